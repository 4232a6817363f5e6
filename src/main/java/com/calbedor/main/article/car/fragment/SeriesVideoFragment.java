/*
 * Shows a paged, pull-to-refresh list of videos for one car series, named by the fragment
 * arguments, with SDK adverts mixed into the same list. The lifecycle methods hand AspectJ join
 * points to the visit tracer and the UI injector, and the injector's around advice runs the real
 * view inflation in buildView. loadData fetches page one once the activity exists, and onRefresh
 * restarts at page one. onLoadMore advances pageIndex while it is below totalPage and rolls it
 * back when a load fails. Successful completions set the footer from the server page count, and
 * savePV records page views.
 */
package com.calbedor.main.article.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.common.sdk.model.AdvertInfoStreamModel;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncAdapter;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.car.ArticleCarListActivity;
import com.calbedor.main.article.car.ArticleListBean;
import com.calbedor.main.article.car.ArticleVideoAdapter;
import com.calbedor.main.article.car.VideoServant;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.HashMap;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Acts as its own item-click and refresh/load-more listener, so all paging state lives in the
 * fields below and is shared by every request callback.
 */
public class SeriesVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        RefreshableView.OnRefreshListener {

    // Join points handed to the visit tracer and the UI injector
    private static final JoinPoint.StaticPart ON_CREATE_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_CREATE_VIEW_JOIN_POINT;
    private static final JoinPoint.StaticPart ON_RESUME_JOIN_POINT;

    static {
        // The descriptors are built once per class, and each makeJP call below pairs one of them
        // with a single invocation's target and arguments.
        Factory factory = new Factory("SeriesVideoFragment.java", SeriesVideoFragment.class);
        ON_CREATE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.car.fragment.SeriesVideoFragment",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 85);
        ON_CREATE_VIEW_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.car.fragment.SeriesVideoFragment",
                        "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                        "inflater:container:savedInstanceState", "", "android.view.View"), 95);
        ON_RESUME_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.car.fragment.SeriesVideoFragment", "",
                        "", "", "void"), 116);
    }

    /**
     * Inflated in buildView, and fillStaticUIData looks up every other view from it, so view
     * creation must come first.
     */
    private View mainView;
    private int mCurArticleTypeId = 0;
    private AHErrorLayout mErrorLayout;
    private AHRefreshableListView vSeriesVideoListView;
    private int mClickType = 2;
    private ArticleVideoAdapter mArticleVideoAdapter;
    private ArticleCarListActivity mActivity;
    private int mSeriesId = 0;
    private int pageSize = 20;
    /**
     * Holds the 1-based page last requested; onLoadMore raises it before the request and every
     * failed load lowers it again, so it ends at the last page actually shown.
     */
    private int pageIndex = 1;
    /**
     * Holds the page count from the latest successful response; it stays zero until then, so
     * onLoadMore makes no request before a first load succeeds.
     */
    private int totalPage;
    private ArticleListBean mArticleListBean;
    /**
     * Holds only the most recent request, because each load creates a new one; onDestroy releases
     * this one.
     */
    private VideoServant mVideoServant = null;
    private String mCityId;
    private String mSeiresName;
    private AdvertInfoStreamModel mInfoStreamModel;
    private AdvertInfoStreamSDKAdapter mInfoStremSDKAdapter;
    private AdvertVisFuncAdapter mVisFuncAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracer is called before the base onCreate and before any of the fragment's own
        // setup.
        JoinPoint point = Factory.makeJP(ON_CREATE_JOIN_POINT, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        // The cast requires the host to be an ArticleCarListActivity, whose showSnackBar is used
        // whenever the network is unavailable.
        mActivity = (ArticleCarListActivity) getActivity();
        // The arguments must carry seriesid and seriesname; Bundle.getInt returns 0 when seriesid
        // is absent.
        mSeriesId = getArguments().getInt("seriesid");
        mSeiresName = getArguments().getString("seriesname");
    }

    /**
     * Does the actual view creation for onCreateView: it inflates without a parent and sets two
     * inherited flags before returning the root.
     */
    static final View buildView(SeriesVideoFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        fragment.mainView = inflater.inflate(R.layout.series_video, null);
        fragment.openThread = false;
        fragment.isShowErrorLayout = true;
        return fragment.mainView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(ON_CREATE_VIEW_JOIN_POINT, this, this,
                new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        // The slot order must match the casts in SeriesVideoFragmentOnCreateViewClosure.run:
        // fragment, inflater, container, saved state, join point.
        Object[] state = {this, inflater, container, savedInstanceState, point};
        // the injector wraps the actual view creation in buildView
        return injector.aroundAllFragmentCreateView(
                new SeriesVideoFragmentOnCreateViewClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here, after view creation, once the host activity exists.
        loadData();
    }
    
    public void onSkinChangedFragment() {
    }
    
    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(ON_RESUME_JOIN_POINT, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();

        // The adapter is null until fillStaticUIData has run; when it exists, rows already loaded
        // are redrawn on each resume.
        if (mArticleVideoAdapter != null) {
            mArticleVideoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 描述：填充静态视图数据.
     *
     */
    public void fillStaticUIData() {
        mErrorLayout = (AHErrorLayout) mainView.findViewById(R.id.series_article_errorlayout);
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(4);
        mErrorLayout.setNoDataContent(getResources().getString(R.string.series_video_list_no_data));
        mErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {

            @Override
            public void onNoDataStatusAction(View v) {
            }

            @Override
            public void onFailStatusAction(View v) {
                // Only the failure state offers a retry, and the no-data action does nothing.
                reLoadData();

            }
        });

        vSeriesVideoListView = (AHRefreshableListView) mainView.findViewById(R.id.series_article_video_ListView);
        ((ListView) vSeriesVideoListView.getListView()).setDividerHeight(1);
        // The footer stays hidden until a response shows that more pages exist.
        vSeriesVideoListView.showFooter(false);
        vSeriesVideoListView.setAutoLoadMore(true);
        vSeriesVideoListView.setOnItemClickListener(this);
        vSeriesVideoListView.setOnRefreshListener(this);
        mArticleVideoAdapter = new ArticleVideoAdapter(getActivity());
        mArticleVideoAdapter.setmClickType(mClickType);
        
        // Adapters are wrapped in order: video rows, then SDK adverts mixed in, then visibility
        // tracking. The outermost one is set on the list, so positions and getItem results come
        // from the combined list.
        mInfoStremSDKAdapter = new AdvertInfoStreamSDKAdapter(mArticleVideoAdapter,getActivity());
        mVisFuncAdapter = new AdvertVisFuncAdapter(mInfoStremSDKAdapter);
        mVisFuncAdapter.setVisibleStatisticsTag("资讯视频");
        // The model feeds loaded adverts into both wrappers, and loadAdvert does nothing while it
        // is null.
        mInfoStreamModel = new AdvertInfoStreamModel(mInfoStremSDKAdapter,mVisFuncAdapter);
        vSeriesVideoListView.setAdapter(mVisFuncAdapter);
        // The city id is read once here and sent with every page view.
        mCityId = "" + DataCache.getMycityid();
    }

    protected AHErrorLayout getErrorLayout() {
        return mErrorLayout;
    }

    /**
     * 描述：loadData.
     */
    public void loadData() {
        // With no network, a message goes to the inherited handler and no request is sent.
        if (!NetUtils.isAvailable()) {
            _handler.sendEmptyMessage(1);
        } else {
            loadAdvert();
            // The page and page size are fixed when the servant is built, so each later page needs
            // a new VideoServant.
            mVideoServant = new VideoServant(getActivity(), mSeriesId + "", pageIndex, pageSize);
            mVideoServant.getVideoList(new ResponseListener<ArticleListBean>() {
                @Override
                public void onReceiveData(ArticleListBean data, EDataFrom from, Object tag) {
                    // Responses that arrive after the fragment has left its activity are dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    mArticleListBean = data;
                    fillUI();
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    mErrorLayout.setErrorType(1);
                }
            });
        }
    }
    
    private void loadAdvert(){
        // Adverts are requested only after fillStaticUIData has built the model, and never after
        // onDestroy clears it.
        if(mInfoStreamModel != null){
			HashMap<String,String> requestParams = new HashMap<String,String> ();
			requestParams.put("series", String.valueOf(mSeriesId));
			requestParams.put("wdc", "3");
			requestParams.put("wdt", String.valueOf(mSeriesId));
			requestParams.put("wd", mSeiresName);
			requestParams.put("areaid", "2613,2614");
				
			requestParams.put("v", AHClientConfig.getInstance().getAhClientVersion());
			requestParams.put("deviceid", DeviceHelper.getIMEI());
			requestParams.put("city", "0");
			requestParams.put("lng", LocationHelper.getInstance().getCurrentLongitude());
			requestParams.put("lat", LocationHelper.getInstance().getCurrentLatitude());
			requestParams.put("gps_city",LocationHelper.getInstance().getCurrentCityId(false));
			
		     //请求广告数据
			mInfoStreamModel.loadSDKAdvert(requestParams);
        }
    }

    /**
     * 描述：initUI填充UI.
     *
     */
    public void fillUI() {
        if (getActivity() == null) {
            return;
        }
        // There are three outcomes: a null bean or non-zero code sets one error type, an empty
        // list sets another, and rows hide the error layout and replace the adapter data.
        if (mArticleListBean != null && mArticleListBean.getReturncode() == 0) {
            if (mArticleListBean.getmLists().size() == 0) {
                mErrorLayout.setErrorType(3);
            } else {
                mErrorLayout.setVisibility(View.GONE);
                mArticleVideoAdapter.initData(mArticleListBean.getmLists());
                totalPage = mArticleListBean.getPagecount();
                // For example, with pagecount 3 and pageIndex 1 the footer shows; on page 3 it is
                // hidden.
                if (pageIndex < totalPage) {
                    vSeriesVideoListView.showFooter(true);
                } else {
                    vSeriesVideoListView.showFooter(false);
                }
            }
        } else {
            mErrorLayout.setErrorType(1);
        }
        // A page view is recorded for every outcome once the activity is present.
        savePV();
    }

    /**
     * 点击帖子.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The outer adapter returns both video rows and advert entities, so the item is dispatched
        // by its type, and any other type is ignored.
        if (position <= parent.getAdapter().getCount()) {
            Object o = parent.getAdapter().getItem(position);
            if (o instanceof ArticleListBean.ArticleBean) {
                ArticleListBean.ArticleBean entity = (ArticleListBean.ArticleBean) o;

                String videofrom = "10";
                String pvid = "";
                boolean scrollToComment = false;
                SchemaUtil.startVideoPageActivity(
                        getActivity(),
                        entity.getId() + "",
                        mSeriesId + "",
                        videofrom,
                        pvid,
                        scrollToComment
                );
            } else if(o instanceof NewsAdvertEntity){
            	NewsAdvertEntity sdkAdvert = (NewsAdvertEntity) o;
            	// A tapped advert opens its own jump URL instead of the video page.
            	AdvertAHSchemaParser.clickAction(getActivity(), sdkAdvert.jumpBrowserUrl);
            }
        }
    }

    /**
     * 保存PV数据.
     *
     */
    private void savePV() {
        // The parameters are stored in the inherited mPvParams and the label is set before
        // endCurrentDataBeginPv runs, so both are in place for that call.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("seriesid", String.valueOf(mSeriesId), 1);
        params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        params.put("c_cityId", String.valueOf(mCityId), 3);
        params.put("cs_seriesArticleType", String.valueOf(mCurArticleTypeId), 4);
        mPvParams = params;
        setPvLabel("car_series_channel_series_video_list");
        this.endCurrentDataBeginPv(mPvParams);
    }

    /**
     * 描述：加载更多数据完成.
     *
     */
    public void onLoadMoreListDataComplete(ArticleListBean t) {
        // A null result only rolls back the page index and records no page view. The caller
        // still ends the load-more indicator.
        if (t == null) {
            pageIndex--;
            return;
        }
        if (t.getReturncode() != 0) {
            // On a non-zero code the server message is shown and the page index is rolled back.
            // Rows and the footer stay as they were.
            pageIndex--;
            AHCustomToast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT);
        } else {
            // On success the footer follows the new page count, and the rows are appended to the
            // list rather than replacing it.
            totalPage = t.getPagecount();
            if (pageIndex < totalPage) {
                vSeriesVideoListView.showFooter(true);
            } else {
                vSeriesVideoListView.showFooter(false);
            }
            List<ArticleListBean.ArticleBean> mLists = t.getmLists();

            mArticleVideoAdapter.loadMoreData(mLists);

        }
        savePV();
    }

    /**
     * 描述：刷新加载完成.
     *
     */
    public void onRefreshListDataComplete(ArticleListBean t) {
        // Connectivity is checked again when the response arrives; if it has dropped, only the
        // snackbar shows, and both the result and the page view are skipped.
        if (!NetUtils.isAvailable()) {
            mActivity.showSnackBar();
        } else {
            if (t == null) {
                // A null result leaves the rows unchanged and records nothing, and onRefresh still
                // ends the refresh indicator after this returns.
                return;
            }
            if (t.getReturncode() != 0) {
                AHCustomToast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT);
            } else {
                totalPage = t.getPagecount();
                if (pageIndex < totalPage) {
                    vSeriesVideoListView.showFooter(true);
                } else {
                    vSeriesVideoListView.showFooter(false);
                }
                List<ArticleListBean.ArticleBean> mLists = t.getmLists();
                mArticleVideoAdapter.initData(mLists);
                vSeriesVideoListView.onRefreshComplete();
            }
            savePV();
        }
    }

    public void onRefresh() {
        if (!NetUtils.isAvailable()) {
            mActivity.showSnackBar();
            vSeriesVideoListView.onRefreshComplete();
        } else {
            // A refresh reloads the adverts and restarts at page one; totalPage changes only if
            // the response succeeds.
            loadAdvert();
            pageIndex = 1;
            mVideoServant = new VideoServant(getActivity(), mSeriesId + "", pageIndex, pageSize);
            mVideoServant.getVideoList(new ResponseListener<ArticleListBean>() {
                @Override
                public void onReceiveData(ArticleListBean data, EDataFrom from, Object tag) {
                    if (getActivity() == null) {
                        return;
                    }
                    onRefreshListDataComplete(data);
                    vSeriesVideoListView.onRefreshComplete();
                }

                @Override
                public void onFailure(AHError error, Object tag) {
                    super.onFailure(error, tag);
                    if (getActivity() == null) {
                        return;
                    }
                    // On failure the rows and pageIndex stay as they were, and only the indicator
                    // ends.
                    vSeriesVideoListView.onRefreshComplete();
                }
            });
        }
    }

    public void onLoadMore() {
        if (!NetUtils.isAvailable()) {
            mActivity.showSnackBar();
            vSeriesVideoListView.onLoadMoreComplete();
        } else {
            // For example, with totalPage 3 and pageIndex 2, page 3 is requested; at pageIndex 3
            // no request is sent and the indicator just ends.
            if (pageIndex < totalPage) {
                // pageIndex goes up before the request, which is why the failure callback and a
                // non-zero return code each lower it by one.
                pageIndex++;
                mVideoServant = new VideoServant(getActivity(), mSeriesId + "", pageIndex, pageSize);
                mVideoServant.getVideoList(new ResponseListener<ArticleListBean>() {
                    @Override
                    public void onReceiveData(ArticleListBean data, EDataFrom from, Object tag) {
                        if (getActivity() == null) {
                            return;
                        }
                        onLoadMoreListDataComplete(data);
                        vSeriesVideoListView.onLoadMoreComplete();
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        if (getActivity() == null) {
                            return;
                        }
                        // Lowered so that the next load-more retries the same page.
                        pageIndex--;
                        vSeriesVideoListView.onLoadMoreComplete();
                    }
                });
            } else {
                vSeriesVideoListView.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the most recent request is released, since mVideoServant holds just the last one
        // created.
        RequestUtil.releaseRequest(mVideoServant);
        if(mInfoStreamModel != null){
            // Cancelling and then nulling the model stops any pending advert load and turns later
            // loadAdvert calls into no-ops.
            mInfoStreamModel.cancelSDKAdvert();
            mInfoStreamModel = null;
        }
        super.onDestroy();
    }
}
