/*
 * Shows the signed-in user's published small videos in a paged list, with local drafts listed
 * first, and lets the user start recording a new one. On view creation it reads launch arguments,
 * loads drafts from the local database and requests the first page. The request reads network-only
 * when connected and cache-only otherwise, and the result switches the screen between the list, an
 * empty state and a failure state. Paging values from each response feed the next load-more
 * request. It also registers itself with SmallVideoDataSharer under its hash code, and listens for
 * a delete broadcast carrying comma-separated ids to prune the list.
 */
package com.calbedor.main.article.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.abtest.utils.UriUtils;
import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.car.fragment.VideoReleaseAdapter;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.servant.VideoReleaseServant;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.main.article.storage.DraftsDb;
import com.calbedor.main.article.storage.disposer.cache.DraftsDBCache;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.dns.util.NetUtil;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Serves as its own load-more callback for the list, as the click listener for the back and
 * publish views, and as the data provider for SmallVideoDataSharer.
 */
public class VideoReleaseFragment extends BaseFragment implements SmallVideoDataSharer.DataProvider, RefreshableView.LoadMoreCallback,View.OnClickListener {
    /**
     * Result object kept across loads: set by each first-page response, extended in place by
     * load-more and pruned by delete broadcasts. obtainData hands this same object out.
     */
    private SmallVideoListResult mSmallVideoListResult;
    private ParallaxListView mGridView;
    private ImageView mBack;
    private VideoReleaseAdapter mAdapter;
    private RelativeLayout mNonePage;
    private RelativeLayout mTitle;
    private TextView mVideoDes;
    private TextView mVideoRelease;
    private VideoReleaseServant vs;
    private AHErrorLayout mVideoDataType;

    /**
     * Key under which this instance registers with SmallVideoDataSharer and is removed in
     * onDestroy. It is also passed to the adapter through setDataShareKey.
     */
    private int dataShareKey = hashCode();

    /**
     * Listener installed by the sharer through loadMore. refreshAdapter and loadMoreData push the
     * accumulated result to it, and releaseDataShareResponseListener clears it.
     */
    private ResponseListener<SmallVideoListResult> dataShareResponseListener;
    /**
     * Action of the delete broadcast; its VIDEO_DELETE_RESULT_NAME extra holds comma-separated
     * video ids.
     */
    public static final String VIDEO_DELETE_BROARDCAST_ACTION = "VIDEO_DELETE_BROARDCAST_ACTION";
    public static final int VIDEO_DELETE_RESULT = 101;
    public static final String VIDEO_DELETE_RESULT_NAME = "VIDEO_DELETE_RESULT_NAME";
    public static final int VIDEO_SMALLVIDEO_RESULT = 102;
    public static final String FROM = "from";
    public static final String COME_FROM = "comefrom";
    public static final String IMAGEPATH = "imagePath";
    public static final String VIDEOPATH = "videoPath";
    /**
     * When the FROM argument equals this value, initView hides the toolbar.
     */
    public static final int FROM_PERSONAL = 2;
    private int mFrom;

    /**
     * Paging values start empty and are replaced from responses, then sent with the next request.
     */
    private String mBackData = "";
    private boolean isFristEntry = false;
    private String mPageId = "";
    private DynamicReceiver dynamicReceiver;
    private ArrayList<SmallVideoEntity> draftsEntities;
    private String videoPath;//小视频视频路径
    private String imagePath;//小视频图片路径
    public static final String BUNDLE = "bundle";
    private String come_form;
    /**
     * Stays -1 until a state is shown, becomes 201 after a failure and 200 after an empty result.
     * Only 201 makes a click on the error layout retry the request.
     */
    private int mButtonType = -1;
    private int mIsShowMore;
    public static final String IS_SHOW_MORE = "isShowMore";

    public static final String PUBLISH_SMALL_VIDEO = "PublishSmallVideo";

    // AspectJ 织入使用的连接点
    private static JoinPoint.StaticPart onCreatePart;
    /**
     * Static descriptions of the three lifecycle methods, built once in the static initializer.
     * Each call uses them to make a join point that it passes to the tracing or UI aspect.
     */
    private static JoinPoint.StaticPart onCreateViewPart;
    private static JoinPoint.StaticPart onResumePart;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoReleaseFragment.java", VideoReleaseFragment.class);
        onCreatePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.VideoReleaseFragment",
                "android.os.Bundle", "bundle", "", "void"), 105);
        onCreateViewPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.fragment.VideoReleaseFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 122);
        onResumePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.fragment.VideoReleaseFragment", "",
                "", "", "void"), 427);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point is reported to the tracer before super.onCreate runs.
        JoinPoint point = Factory.makeJP(onCreatePart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments default to 0 for show-more and -1 for FROM, so the toolbar stays
            // visible unless FROM is 2.
            mIsShowMore = bundle.getInt(IS_SHOW_MORE, 0);
            mFrom = bundle.getInt(FROM, -1);
            // The nested BUNDLE holds the source tag and the generated image and video paths.
            Bundle bundle0 = bundle.getBundle(BUNDLE);
            if(bundle0!=null){
                come_form = bundle0.getString(COME_FROM);
                imagePath = bundle0.getString(IMAGEPATH);//小视频图片路径
                videoPath = bundle0.getString(VIDEOPATH);//小视频视频路径
            }
        }

    }

    /**
     * The view-creation body, which the UI aspect's around advice invokes through the closure.
     * initView must run before initData, because initData uses mBack and the list views that
     * initView looks up.
     */
    static final View onCreateViewAroundBody(VideoReleaseFragment fragment, LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState, JoinPoint point) {
        View view = inflater.inflate(R.layout.fragment_video_release, null);
        fragment.initView(view);
        fragment.initData();
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateViewPart, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, point};
        // The state array carries the fragment and the arguments, so the advice can call
        // onCreateViewAroundBody; the view returned is whatever that advice returns.
        return injector.aroundAllFragmentCreateView(new VideoReleaseFragmentOnCreateViewClosure(state).linkClosureAndJoinPoint(69648));
    }

    private void initData() {
        // Runs only when the source tag equals PUBLISH_SMALL_VIDEO. The back icon becomes a close
        // icon, and each path containing the generateFinal directory segment is deleted; other
        // paths are left alone.
        if(!TextUtils.isEmpty(come_form) && PUBLISH_SMALL_VIDEO.equals(come_form)){
            mBack.setImageResource(R.drawable.close_list);
            if(!TextUtils.isEmpty(imagePath) && imagePath.contains("ahlittleav/generateFinal")){
                // 删除生成目录中的文件
                DraftsDBCache.getInstance().deleteFile(imagePath);
            }
            if(!TextUtils.isEmpty(videoPath) && videoPath.contains("ahlittleav/generateFinal")){
                DraftsDBCache.getInstance().deleteFile(videoPath);
            }
        }
        // Any exception from getData is caught, so the sharer registration and the receiver
        // registration below still happen.
        try{
            getData();
        }catch(Exception e){
            e.printStackTrace();
        }
        // From here the sharer can call obtainData and loadMore on this fragment.
        SmallVideoDataSharer.addDataProvider(dataShareKey, this);
        registerBroadCast();
    }

    private void initView(View view) {
        mGridView = (ParallaxListView) view.findViewById(R.id.video_release_gv);
        // One dp converted to pixels for the white divider; at density 3.0 this gives 3 px.
        final int dividerHeight = ScreenUtils.dpToPxInt(getContext(),1.0F);
        mGridView.setMagic(true);
        // Pull-to-refresh is off while load-more runs automatically; the load-more callback is
        // this fragment, set further down.
        mGridView.setPullRefreshEnabled(false);
        mGridView.setLoadMoreEnabled(true);
        mGridView.setDivider(new ColorDrawable(Color.WHITE));
        mGridView.setDividerHeight(dividerHeight);
        mGridView.setBackgroundColor(getResources().getColor(R.color.color09));
        mGridView.setAutoLoadMore(true);
        mAdapter = new VideoReleaseAdapter(getActivity());
        mAdapter.setDataShareKey(dataShareKey);
        mGridView.setAdapter(mAdapter);

        mVideoDes = (TextView) view.findViewById(R.id.video_data_des);
        mVideoRelease = (TextView) view.findViewById(R.id.video_entry_release);
        mVideoRelease.setClickable(true);
        mVideoRelease.setEnabled(true);
        mVideoRelease.setOnClickListener(this);
        mBack = (ImageView) view.findViewById(R.id.video_release_back_iv);
        mBack.setOnClickListener(this);
        mNonePage = (RelativeLayout) view.findViewById(R.id.video_release_none);
        mVideoDataType = (AHErrorLayout) view.findViewById(R.id.video_data_type);
        mVideoDataType.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a failure (201) the click reloads the first page. In any other state it
                // opens the recorder, or the login screen if the user is signed out.
                if(mButtonType == 201){
                    try{
                        getData();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }else{
                    openLocalVideoRelease();
                }

            }
        });
        mGridView.setLoadMoreCallback(this);
        mTitle =(RelativeLayout) view.findViewById(R.id.video_release_tool_bar);
        if (mFrom == FROM_PERSONAL) {
            mTitle.setVisibility(View.GONE);
        }
    }


    /**
     * Any earlier receiver is unregistered first, so repeated calls leave a single registration on
     * the fragment's context.
     */
    private void registerBroadCast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(VIDEO_DELETE_BROARDCAST_ACTION);
        if (dynamicReceiver != null) {
            getContext().unregisterReceiver(dynamicReceiver);
        }
        dynamicReceiver = new DynamicReceiver();
        getContext().registerReceiver(dynamicReceiver, intentFilter);
    }


    /**
     * Passes the id list from the broadcast to handleData. Exceptions are swallowed, so a
     * malformed broadcast leaves the list as it was.
     */
    class DynamicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                try{
                    String mDeletedata =  intent.getStringExtra(VIDEO_DELETE_RESULT_NAME);
                    handleData(mDeletedata);
                }catch (Exception e){

                }

            }
        }

    }

    /**
     * Loading state shown before each first-page request: the placeholder page is visible with
     * error type 4, and the list and texts are hidden.
     */
    private void getDataUI(){
        mNonePage.setVisibility(View.VISIBLE);
        mVideoDataType.setErrorType(4);
        mGridView.setVisibility(View.GONE);
        mVideoDes.setVisibility(View.GONE);
        mVideoRelease.setVisibility(View.GONE);
    }

    private void getData() {
        getDataUI();
        // Drafts for the current user id are read synchronously before the request, so the
        // response callback can attach them.
        draftsEntities = DraftsDb.getInstance().displayDraftsData(26, UserHelper.getUser().getUserId() + "");
        // Network only when a connection is available, otherwise only the cached response;
        // loadMoreData uses the same rule.
        AHBaseServant.ReadCachePolicy cachePolicy = NetUtil.isNetworkAvailable(getContext()) ? AHBaseServant.ReadCachePolicy.ReadNetOnly : AHBaseServant.ReadCachePolicy.ReadCacheOnly;
        vs = new VideoReleaseServant();
        // Requests 30 items using the current paging values together with the device and user
        // credentials.
        vs.requestVideoData(cachePolicy, mPageId, "30", DeviceHelper.getIMEI(), UserHelper.getUser().getUserToken(), UserHelper.getUser().getUserId(), mBackData, new ResponseListener<SmallVideoListResult>() {
            @Override
            public void onReceiveData(SmallVideoListResult videoReleaseResult, EDataFrom eDataFrom, Object tag) {
                // Attaching the drafts makes refreshAdapter list them before the published videos.
                // With no drafts, the response's own draftsList is kept.
                if((draftsEntities != null) && (draftsEntities.size() > 0)) {

                    videoReleaseResult.draftsList = draftsEntities;

                }
                refreshAdapter(videoReleaseResult);
            }

            @Override
            public void onFailure(AHError error, Object cancelType) {
                super.onFailure(error, cancelType);
                requestFailure();
            }

            @Override
            public void onCancel(Object cancelType) {
                super.onCancel(cancelType);
                // Shows the failure layout but leaves mButtonType unchanged, so a click on the
                // layout follows the previous state.
                mNonePage.setVisibility(View.VISIBLE);
                mVideoDataType.setErrorType(1);
                mGridView.setVisibility(View.GONE);
                mVideoDes.setVisibility(View.VISIBLE);
                mVideoRelease.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * A result counts as non-empty if either its published list or its drafts list has items. For
     * example, 0 published videos and 2 drafts still show a list of 2 rows.
     */
    private void refreshAdapter(SmallVideoListResult videoReleaseResult) {
        this.mSmallVideoListResult = videoReleaseResult;
        if ((videoReleaseResult != null && videoReleaseResult.list != null && videoReleaseResult.list.size() != 0) || videoReleaseResult!= null && videoReleaseResult.draftsList != null && videoReleaseResult.draftsList.size() != 0) {
            if (dataShareResponseListener != null) {
                // The sharer's listener receives the new result before the list is rebuilt.
                dataShareResponseListener.onReceiveData(this.mSmallVideoListResult, EDataFrom.FromCache, "");
            }
            mGridView.setVisibility(View.VISIBLE);
            mNonePage.setVisibility(View.GONE);
            mVideoDes.setVisibility(View.GONE);
            mVideoRelease.setVisibility(View.GONE);
            // Rows are rebuilt with drafts first, then published videos, and setDraftCount records
            // how many leading rows are drafts. For example, 2 drafts plus 30 videos give 32 rows
            // with a draft count of 2.
            mAdapter.mList.clear();
            if(videoReleaseResult.draftsList != null && videoReleaseResult.draftsList.size()>0){
                mAdapter.mList.addAll(videoReleaseResult.draftsList);
                mAdapter.setDraftCount(videoReleaseResult.draftsList.size());
            }
            if(videoReleaseResult.list != null && videoReleaseResult.list.size()>0){
                mAdapter.mList.addAll(videoReleaseResult.list);
                // Paging values advance only when the published list has items.
                mBackData = videoReleaseResult.backData;
                mPageId = mSmallVideoListResult.pageid;
                // An isloadmore of 0 turns off further loading; any other value leaves the earlier
                // setting in place.
                if (videoReleaseResult.isloadmore == 0) {
                    mGridView.setLoadMoreEnabled(false);
                }
            }

            mAdapter.notifyDataSetChanged();
            mGridView.setSelection(0);
        } else {
            noneData();
        }
    }

    /**
     * Failure state. The tag and mButtonType are set to 201 so that a click on the error layout
     * reruns getData.
     */
    private void requestFailure() {
        mNonePage.setVisibility(View.VISIBLE);
        mVideoDataType.setErrorType(1);
        mGridView.setVisibility(View.GONE);
        mVideoDes.setVisibility(View.VISIBLE);
        mVideoDes.setText("加载失败");
        mVideoRelease.setVisibility(View.GONE);
        mVideoDataType.setTag(201);
        mButtonType = 201;
    }

    /**
     * Empty state with a publish action. Both the action listener and the layout click
     * (mButtonType 200) open the recorder.
     */
    private void noneData() {
        mNonePage.setVisibility(View.VISIBLE);
        mVideoDataType.setErrorType(6);
        mVideoDataType.setNoDataActionContent("去发布");
        mVideoDataType.setVisibility(View.VISIBLE);
        mGridView.setVisibility(View.GONE);
        mVideoDes.setVisibility(View.GONE);
        mVideoDes.setText("暂时没有发布的小视频");
        mVideoRelease.setText("去发布");
        mVideoRelease.setVisibility(View.GONE);
        mVideoDataType.setTag(200);
        mButtonType = 200;
        mVideoRelease.setVisibility(View.GONE);
        mVideoDataType.setNoDataContent("暂时没有发布的小视频");
        mVideoDataType.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
            }

            @Override
            public void onNoDataStatusAction(View view) {
                openLocalVideoRelease();
            }
        });
    }


    /**
     * Undoes the sharer registration and the receiver registration made in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SmallVideoDataSharer.deleteDataProvider(dataShareKey);
        getContext().unregisterReceiver(dynamicReceiver);
    }

    public void onSkinChangedFragment() {
    }

    /**
     * Clears isloadmore on the shared result object itself before returning it, so the change is
     * also visible to this fragment.
     */
    @Override
    public SmallVideoListResult obtainData() {
        mSmallVideoListResult.isloadmore = 0;
        return mSmallVideoListResult;
    }

    /**
     * Sends no request; it only stores the listener, which gets the accumulated result on the next
     * first-page or load-more response.
     */
    @Override
    public void loadMore(ResponseListener<SmallVideoListResult> listener) {
        this.dataShareResponseListener = listener;
    }

    @Override
    public void syncSmallVideoPosition(int position) {

    }

    @Override
    public void releaseDataShareResponseListener() {
        dataShareResponseListener = null;
    }

    /**
     * Deletions reach this fragment only through the broadcast; this hook does nothing.
     */
    @Override
    public void deleteItem(SmallVideoEntity entity) {

    }

    /**
     * Starts an asynchronous page request, ignores any exception it throws, and returns false
     * whatever the argument.
     */
    public boolean onLoadMore(boolean stopLoadMore) {
        try{
            loadMoreData();
        }catch(Exception e){

        }

        return false;
    }

    private void loadMoreData() {
        AHBaseServant.ReadCachePolicy cachePolicy;
        if (NetUtil.isNetworkAvailable(getContext())) {
            cachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
        } else {
            cachePolicy = AHBaseServant.ReadCachePolicy.ReadCacheOnly;
        }
        // vs is set only by getData, so a load-more before the first request does nothing.
        if (vs != null) {
            vs.requestVideoData(cachePolicy, mPageId + "", "30", DeviceHelper.getIMEI(), UserHelper.getUser().getUserToken(),
                    UserHelper.getUser().getUserId(), mBackData, new ResponseListener<SmallVideoListResult>() {
                @Override
                public void onReceiveData(SmallVideoListResult videoReleaseResult, EDataFrom eDataFrom, Object tag) {
                    if (videoReleaseResult != null) {
                        // New items go to both the adapter and the shared result, keeping the two
                        // in step; for example, 30 and then 30 more give 60. Only the page id
                        // advances here, while mBackData keeps its last value.
                        mAdapter.mList.addAll(videoReleaseResult.list);
                        mPageId = videoReleaseResult.pageid;
                        mSmallVideoListResult.list.addAll(videoReleaseResult.list);
                        if (dataShareResponseListener != null) {
                            dataShareResponseListener.onReceiveData(mSmallVideoListResult, EDataFrom.FromCache, "");
                        }
                        if (videoReleaseResult.isloadmore == 0) {
                            mGridView.setLoadMoreEnabled(false);
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                    // Both completion calls run whether or not a result arrived, ending the list's
                    // loading indicator.
                    mGridView.onLoadMoreComplete();
                    mGridView.onRefreshComplete();
                }

                @Override
                public void onFailure(AHError error, Object cancelType) {
                    super.onFailure(error, cancelType);
                    mGridView.onLoadMoreComplete();
                    mGridView.onRefreshComplete();
                    // Any failure shows the same network-unavailable toast.
                    AHCustomToast.makeTextShow(getContext(), 2, "当前网络不可用,请检查网络设置");
                }

                @Override
                public void onCancel(Object cancelType) {
                    super.onCancel(cancelType);
                    mGridView.onLoadMoreComplete();
                    mGridView.onRefreshComplete();
                }
            });
        }

    }


    @Override
    public void onResume() {
        // Reports the resume to the tracer before super.onResume, then records the page view.
        JoinPoint point = Factory.makeJP(onResumePart, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        PVArticleVideoUtils.pvVideoReleasePage();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Records the end of the page statistic on each stop.
        PVArticleVideoUtils.pvReleaseCommentEnd();
    }

    /**
     * Acts only when the published list has items. For example, "12,34," splits into "12" and
     * "34"; each id is removed, and the screen is rebuilt once at the end.
     */
    private void handleData(String mDeletedata) {
        if (!TextUtils.isEmpty(mDeletedata)) {
            if (mSmallVideoListResult != null && mSmallVideoListResult.list != null && mSmallVideoListResult.list.size() > 0) {
                String [] dd=  mDeletedata.split(",");
                for(String string :dd){
                    deleteData(string);
                }
                refreshUI();
            }
        }

    }

    /**
     * Compares against the string form of each entity's id and removes only the first match, then
     * stops.
     */
    private void deleteData(String dd) {
        if(!TextUtils.isEmpty(dd)){
            int size = mSmallVideoListResult.list.size();
            for (int i = 0; i < size; i++) {
                if (dd.equals(mSmallVideoListResult.list.get(i).id + "")) {
                    mSmallVideoListResult.list.remove(i);
                    break;
                }
            }
        }

    }

    /**
     * Rebuilds the rows from the kept result. With published items it shows drafts then published
     * videos; with only drafts it shows just the drafts; with neither it shows the empty state.
     */
    private void refreshUI() {
        if(mAdapter!=null&&mAdapter.mList!=null){
            if(mSmallVideoListResult != null && mSmallVideoListResult.list!=null && mSmallVideoListResult.list.size()>0){
                mAdapter.mList.clear();
                if(mSmallVideoListResult.draftsList != null && mSmallVideoListResult.draftsList.size()>0){
                    mAdapter.mList.addAll(mSmallVideoListResult.draftsList);
                    mAdapter.setDraftCount(mSmallVideoListResult.draftsList.size());
                }
                mAdapter.mList.addAll(mSmallVideoListResult.list);
                mAdapter.notifyDataSetChanged();
            }else if(mSmallVideoListResult.draftsList != null && mSmallVideoListResult.draftsList.size()>0){
                mAdapter.mList.clear();
                mAdapter.mList.addAll(mSmallVideoListResult.draftsList);
                mAdapter.setDraftCount(mSmallVideoListResult.draftsList.size());
                mAdapter.notifyDataSetChanged();
            }else{
                noneData();
            }


        }

    }

    @Override
    public void onClick(View view) {
        // The back view finishes the host activity; the publish view opens the recorder.
        switch (view.getId()){
            case R.id.video_release_back_iv:
                getActivity().finish();
                break;
            case R.id.video_entry_release:
                openLocalVideoRelease();
                break;
        }
    }

    /**
     * A signed-out user is sent to login with request code 2. A signed-in user gets a view intent
     * to the recording URI with fixed query parameters.
     */
    private void openLocalVideoRelease() {
        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(this, 2);
        } else {
            PVNewDataHomeUtil.pvNavMoreClick("23");
            String uriLocalVideo = "autohome://littlevideorecord";//小视频录制地址
            Map<String, String> paramsLoc = new HashMap<>();
            paramsLoc.put("targetpage", "autohome://article/publishsmallvideo");
            paramsLoc.put("source", "2");
            paramsLoc.put("position", "2");
            paramsLoc.put("detail_source", "23");
            paramsLoc.put("playtype", "10001");
            if (UserHelper.isLogin() && UserHelper.getUser() != null){
                // The duration permission for the user id is added as a string, and only when a
                // user object is present.
                int canChangeDuration = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                paramsLoc.put("canChangeDuration",canChangeDuration+"");
            }
            // The parameter map is appended to the recorder URI before it is set as the intent
            // data.
            Uri uri = UriUtils.addParameterMap(UriUtils.createUri(uriLocalVideo), paramsLoc);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            IntentHelper.startActivity(getContext(), intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Redraws the rows after a configuration change, once the adapter exists.
        if(mAdapter!=null){
            mAdapter.notifyDataSetChanged();
        }
    }



}
