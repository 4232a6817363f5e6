/*
 * Shows the video categories of a car series and spec in a list, loading them when the fragment
 * first becomes visible and reloading when a local broadcast reports a different series or spec.
 * Arguments are read in onCreate; onCreateView inflates the layout through the UI analysis aspect
 * and the closure, which call back into createFragmentView and initView. loadData fetches the
 * categories, drops empty ones, fills SpecVideoExplainAdapter and scrolls to the category named by
 * the extend argument. Page-view timing follows visibility and resume/pause, and a tap on a video
 * cover opens its scheme and posts a click event.
 */
package com.calbedor.main.article.car.carvideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.net.URLDecoder;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONObject;

public class CarSeriesSpecVideoFragment extends BaseFragment implements
		View.OnClickListener {

    /**
     * Action of the local broadcast handled by specChangedReceiver; its extras are ints under the
     * series, spec and color keys below.
     */
    public static final String ACTION_SPEC_CHANGED = "com.calbedor.main.car.VIDOE_SPECID_CHANGE";

    public final static String M_SERIES_ID_KEY = "seriesid";
    public final static String M_SPEC_ID_KEY = "specid";
    public final static String M_COLOR_ID_KEY = "colorid";
    public final static String M_FROM_KEY = "fromtype";
    public final static String M_FROM_ID = "id";
    public final static String EXTEND = "extend";
    private int mSeriesId;
    private int mSpecId;
    private int mColorId;
    private int mFromType = 1; // 1:车系概述 2:车款列表
    private int mId;
    private String extend;  //车系下指定车款追加extend属性来打开指定车款视频
    /**
     * Type and spec id taken from extend; both stay 0 when extend is absent or cannot be parsed.
     */
    private int extendType;
    private int extendSpecid;
    private static final String TAG = "CarSeriesSpecVideoFrag";
    private ParallaxListView vList;
    private SpecVideoExplainAdapter mAdapter;
    private List<CarVideoCategoryEntity> mVideoList;
    private int mUserId;

    // Join point descriptions for the woven lifecycle aspects
    private static JoinPoint.StaticPart onCreateStaticPart;
    private static JoinPoint.StaticPart onCreateViewStaticPart;
    private static JoinPoint.StaticPart onResumeStaticPart;

    static {
        initStaticParts();
    }

    /**
     * Builds one static description per intercepted method (onCreate, onCreateView, onResume);
     * each of those methods pairs its own arguments with the matching description in a JoinPoint
     * before handing it to an aspect.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("CarSeriesSpecVideoFragment.java", CarSeriesSpecVideoFragment.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate",
                "com.calbedor.main.article.car.carvideo.CarSeriesSpecVideoFragment", "android.os.Bundle",
                "savedInstanceState", "", "void"), 81);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView",
                "com.calbedor.main.article.car.carvideo.CarSeriesSpecVideoFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 118);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume",
                "com.calbedor.main.article.car.carvideo.CarSeriesSpecVideoFragment", "", "", "", "void"), 234);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The visit path tracer is told before the base class runs its own onCreate.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        mUserId = UmsAnalytics.getUserId();
        if (getArguments() != null) {

        }
        // Arguments are read after super.onCreate, so the series, spec and source values are set
        // before any view is built or data is loaded.
        initBundleParams();
    }

    private void initBundleParams() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Series, spec and id must be numeric strings; Integer.parseInt throws out of onCreate
            // otherwise.
            mSeriesId = Integer.parseInt(bundle.getString(M_SERIES_ID_KEY));
            mSpecId = Integer.parseInt(bundle.getString(M_SPEC_ID_KEY));
            mColorId = bundle.getInt(M_COLOR_ID_KEY);
            mId = Integer.parseInt(bundle.getString(M_FROM_ID));
            // The source type may be stored as any type: String.valueOf then parseInt accepts both
            // an Integer 2 and a String "2". Without the key it stays 1.
            Object fromType = bundle.get(M_FROM_KEY);
            if (fromType != null) {
                mFromType = Integer.parseInt(String.valueOf(fromType));
            }
            extend = bundle.getString(EXTEND);
        }
        if (!TextUtils.isEmpty(extend)) {
            try {
                // extend is URL-encoded JSON such as {"type":1,"specid":123}; both keys must exist
                // for either to be taken, and any decode or parse error is logged and ignored.
                extend = URLDecoder.decode(extend);
                JSONObject root = new JSONObject(extend);
                if (root.has("specid") && root.has("type")) {
                    extendType = root.getInt("type");
                    extendSpecid = root.getInt("specid");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int M_FROM_OVERVIEW = 1;
    private int M_FROM_SPEC = 2;


    /**
     * One instance serves every loadData call.
     */
    private CarVideoServant mCarVideoServant = new CarVideoServant();

    /**
     * Static entry the create-view closure calls with the unpacked argument array. The layout is
     * inflated without attaching it to container because the fragment manager attaches the view
     * that onCreateView returns.
     */
    static final View createFragmentView(CarSeriesSpecVideoFragment fragment, LayoutInflater inflater,
                                         ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View view = inflater.inflate(R.layout.fragment_spec_video_explain,
                container, false);

        fragment.initView(view);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The closure reads this array by position: fragment, inflater, container, saved state,
        // join point.
        Object[] args = {this, inflater, container, savedInstanceState, point};
        // View creation is routed through the UI analysis aspect
        return injector.aroundAllFragmentCreateView(new CarSeriesSpecVideoFragmentCreateViewClosure(args)
                .linkClosureAndJoinPoint(69648));
    }

    /**
     * Index scrolled to after a load; it starts at 0 and keeps its last value between loads.
     */
    private int selectedPostion = 0;

    private void initView(View view) {
        mErrorLayout = (AHErrorLayout) view.findViewById(R.id.video_explain_errorlayout);
        mErrorLayout.setNoDataContent("暂无内容");
        mErrorLayout.getLoadResultTextView().setTypeface(Typeface.DEFAULT_BOLD);
        mErrorLayout.getLoadResultTextView().setTextColor(Color.parseColor("#111e36"));
		// Retry on the failure state reloads; the no-data state has no action.
		mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

			public void onFailStatusAction(View v) {
                loadData();
            }

            public void onNoDataStatusAction(View v) {
            }
        });
        vList = (ParallaxListView) view.findViewById(R.id.pull_to_refresh_view);
        // The whole category set is shown at once, so paging and pull-to-refresh are switched off.
        vList.setLoadMoreEnabled(false);
		vList.setPullRefreshEnabled(false);

        // Paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).registerReceiver(specChangedReceiver, new IntentFilter(ACTION_SPEC_CHANGED));
    }

    private BroadcastReceiver specChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras read as 0. A nonzero color replaces the current one without a reload;
            // only a change of series or spec reloads, e.g. spec 100 to 101 on the same series.
            int seriesId = intent.getIntExtra(M_SERIES_ID_KEY, 0);
            int specId = intent.getIntExtra(M_SPEC_ID_KEY, 0);
            int colorId = intent.getIntExtra(M_COLOR_ID_KEY, 0);
            if (colorId != 0) {
                mColorId = colorId;
            }
            if (seriesId != mSeriesId || specId != mSpecId) {
                mSeriesId = seriesId;
                mSpecId = specId;
                loadData();
            }
        }
    };

    public void loadData() {
        _handler.sendEmptyMessage(4);
        // Clearing the adapter makes each successful response build a new adapter rather than
        // reuse the old one.
        mAdapter = null;
        mCarVideoServant.getCarVideoData(mSeriesId, mSpecId, new ResponseListener<List<CarVideoCategoryEntity>>() {
            @Override
            public void onFailure(AHError error, Object o) {
                super.onFailure(error, o);

                _handler.sendEmptyMessage(1);
            }

            @Override
            public void onReceiveData(List<CarVideoCategoryEntity> result, EDataFrom eDataFrom, Object o) {
                // A response that arrives after the fragment is detached or while it is being
                // removed is dropped, since building the adapter needs the activity.
                if (!isAdded() || getActivity() == null
                        || isRemoving()) {
                    return;
                }
                if (result != null) {
                    mVideoList = result;
                    if (mVideoList.size() > 0) {
                        // Walks from the end so removing an empty category does not shift indices
                        // still to visit; e.g. with video counts [3,0,2], index 1 is removed and
                        // index 0 is then checked unchanged.
                        for (int i = mVideoList.size() - 1; i >= 0; i--) {
                            List<SmallVideoEntity> list = mVideoList.get(i).getVideolist();
                            if (list == null || list.size() == 0) {
                                mVideoList.remove(i);
                            }
                        }
                    }
                    if (mVideoList.size() > 0) {
                        _handler.sendEmptyMessage(5);
                        if (mAdapter == null) {
                            mAdapter = new SpecVideoExplainAdapter(getActivity(), CarSeriesSpecVideoFragment.this);
                        }
                        vList.setAdapter(mAdapter);
                        mAdapter.initData(mVideoList);

                        // Selects the first category whose type and spec id equal those from
                        // extend; if none matches, the previous selectedPostion is kept.
                        if (extendType >= 0 && extendSpecid >= 0) {
                            for (int i = 0; i < mVideoList.size(); i++) {
                                if (extendType == mVideoList.get(i).getType() && extendSpecid == mVideoList.get(i).getSpecid()) {
                                    selectedPostion = i;
                                    break;
                                }
                            }
                        }
                        vList.setSelection(selectedPostion);
                        // Called only here, after the list is known to be non-empty, which
                        // recordPvPageShow relies on.
                        recordPvPageShow();
                    } else {
                        _handler.sendEmptyMessage(3);
                    }
                } else {
                    _handler.sendEmptyMessage(1);
                }
            }
        });
    }

    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    public void refreshDataFragment() {
        loadData();
    }

    public void onSkinChangedFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).unregisterReceiver(specChangedReceiver);
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeStaticPart, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // Timing starts only when this fragment is the visible page; setUserVisibleHint covers
        // visibility changes while resumed.
        if (getUserVisibleHint()) {
            beginSeriesSpecPv();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the timing begun in onResume, under the same visibility condition.
        if (getUserVisibleHint()) {
            endSeriesSpecPv();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the fragment is added only the hint is stored. Timing begins on every change to
        // visible, but data loads only the first time, after which the first-visible flag is
        // cleared so later visits keep the loaded list.
        if (isAdded()) {
            if (isVisibleToUser) {
                beginSeriesSpecPv();
            }
            if (isVisibleToUser && isFirstVisible()) {
                tryRefreshData();
                setFirstVisible(false);
            } else if (!isVisibleToUser) {
                endSeriesSpecPv();
            }
        }
    }

    private void tryRefreshData() {
        refreshDataFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_item_cover:
                // Fast repeat taps are ignored. The cover view carries two tags: the keyed one
                // holds the category and the plain one holds the video.
                if (!ClickUtil.isFastDoubleClick2() && v.getTag() != null) {
                    CarVideoCategoryEntity categoryEntity = (CarVideoCategoryEntity) v.getTag(R.id.iv_video_item_cover);
                    SmallVideoEntity videoBean = (SmallVideoEntity) v.getTag();
                    // A video without a scheme neither opens anything nor records a click.
                    if (videoBean != null && !TextUtils.isEmpty(videoBean.videoScheme)) {
                        SchemaUtil.startActivity(getContext(), videoBean.videoScheme);
                        recordCarVideoClickPV(videoBean, categoryEntity);
                    }
                }
                break;
        }
    }

    //车系详情页点击事件PV:车型视频列表
    private void recordCarVideoClickPV(SmallVideoEntity videoBean, CarVideoCategoryEntity categoryEntity) {
        // Posts five numbered parameters: category type, video id, author id, second-level class
        // id and the category's show type.
        String typeid = "" + categoryEntity.getType();
        ArticleUmsParam articleUmsParam = new ArticleUmsParam();
        articleUmsParam.put("typeid", typeid, 1);
        articleUmsParam.put("objectid", "" + videoBean.id, 2);
        articleUmsParam.put("authorid", videoBean.userid, 3);
        articleUmsParam.put("classid", "" + videoBean.secondlevelid, 4);
        articleUmsParam.put("module", "" + categoryEntity.getVideoshowtype(), 5);
        UmsAnalytics.postEventWithParams("car_series_spec_pic_video_details", articleUmsParam);
    }


    /**
     * Source 1 uses the series list timer with the color id and source 2 the spec list timer; for
     * any other source neither this nor endSeriesSpecPv records anything.
     */
    private void beginSeriesSpecPv() {
        if (mFromType == M_FROM_OVERVIEW) {
            PVArticleVideoUtils.pvSeriesImageListBegin(mSeriesId, mSpecId, mUserId, "" + mId, "" + mColorId);
        } else if (mFromType == M_FROM_SPEC) {
            PVArticleVideoUtils.pvSpecsImageListBegin(mSeriesId, mSpecId, mUserId, "" + mId);
        }
    }

    private void endSeriesSpecPv() {
        if (mFromType == M_FROM_OVERVIEW) {
            PVArticleVideoUtils.pvSeriesImageListEnd();
        } else if (mFromType == M_FROM_SPEC) {
            PVArticleVideoUtils.pvSpecsImageListEnd();
        }
    }

    /**
     * Sums up which category types the list holds into one typeid: types 1 and 2 give 3, only 1
     * gives 2, only 2 gives 0, and neither gives an empty string. mVideoList must be non-empty,
     * since module is read from its first category.
     */
    private void recordPvPageShow() {
        boolean flagCreator = false;
        boolean flagCar = false;
        for (int i = 0; i < mVideoList.size(); i++) {
            if (mVideoList.get(i).getType() == 2) {
                flagCreator = true;
            }
            if (mVideoList.get(i).getType() == 1) {
                flagCar = true;
            }
        }
        String typeId = "";
        if (flagCar && flagCreator) {
            typeId = "3";
        } else if (flagCar) {
            typeId = "2";
        } else if (flagCreator) {
            typeId = "0";
        }
        ArticleUmsParam articleUmsParam = new ArticleUmsParam();
        articleUmsParam.put("typeid", typeId, 1);
        articleUmsParam.put("module", "" + mVideoList.get(0).getVideoshowtype(), 2);
        UmsAnalytics.postEventWithShowParams("car_series_spec_pic_video_details", articleUmsParam);
    }

}
