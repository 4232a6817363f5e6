/*
 * Drives the small-video play screen. initModel picks one data-source model from the launch
 * parameters. loadData asks that model for a page of entities, and the response callback feeds the
 * adapter and view and switches the placeholder and error layouts. Action 1 fills the adapter and
 * places the view at a start index; other actions append, with special handling when a page
 * repeats the launch video. When isbi is 1 and a first cached page holds one entity or fewer, the
 * model is swapped for an intelligence model. flagNeedRecordT8 carries startup-timing state
 * between recordPv, the response callback and the adapter's StartupRecordAssist calls.
 */
package com.calbedor.main.article.smallvideo.play;

import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.advert.model.AdvertSmallVideoPlayBusinessModel;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.smallvideo.NewSmallVideoIntelligenceModelVidImpl;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayStateListener;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ScreenUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmallVideoPlayPresenterImpl implements SmallVideoPlayContract.Presenter,SmallVideoPlayStateListener.StartupRecordAssist {

    /**
     * 渠道
     * */
    public static final int SMALL_VIDEO_PLAY_SOURCE_COURSE = 1020;
    /*系列书籍渠道**/
    public static final int SMALL_VIDEO_PLAY_SOURCE_SERIES_BOOK = 10010;
    /**
     * 精选小视频跳转页面 文案
     */
    public static final String SMALL_VIDEO_INTELLIGENCE_INTERFACE = ABTestManager.obtainVersionSync
            ("android_smallvideojumintelligence");
    /**
     * IS_INTELLIGENCE compares this text with the A/B version read once at class initialization,
     * so the result stays fixed for the life of the process.
     */
    public static final String SMALL_VIDEO_INTELLIGENCE_TEXT = "intelligence";

    /**
     * 判断精选小视频跳转页面是否为精选小视频
     */
    public static final boolean IS_INTELLIGENCE = SMALL_VIDEO_INTELLIGENCE_TEXT.equals(SMALL_VIDEO_INTELLIGENCE_INTERFACE);

    /**
     * 记录该小视频状态，默认为-1，不需要记录
     */
    private int flagNeedRecordT8 = -1;

    private SmallVideoPlayContract.View view;

    private SmallVideoPlayContract.Model model;

    /**
     * Holds the model that was active before the isbi switch in the response callback, so release
     * and deleteFeedbackItem can still reach it.
     */
    private SmallVideoPlayContract.Model modelIsbi;

    private SmallVideoPlayContract.Adapter adapter;

    private SmallVideoPlayContract.InitParams initParams;

    /**
     * Guards against overlapping requests: loadData sets it, and both callbacks clear it.
     */
    private boolean isDataLoading = false;

    /**
     * Id of the launch video, taken from initParams.id or, when the entity is parsed from JSON
     * data, from the parsed id. A later page whose first item has this id is treated as a repeat
     * of the launch video.
     */
    private int mInitParams;
    // 大图基础数据
    private AdvertSmallVideoPlayBusinessModel mAdvertModel;
    /**
     * Set only when initModel falls back to the intelligence model with type 4.
     */
    private boolean isLoadMoreIs4;

    /**
     * No model is created here, so loadData does nothing until initModel has run.
     */
    public SmallVideoPlayPresenterImpl(SmallVideoPlayContract.View view, SmallVideoPlayContract.InitParams initParams) {
        this.view = view;
        this.initParams = initParams;
    }

    @Override
    public void bindAdapter(SmallVideoPlayContract.Adapter adapter) {
        this.adapter = adapter;
        // Lets the adapter query and reset flagNeedRecordT8 through the StartupRecordAssist
        // methods below.
        this.adapter.setStartupRecordAssist(this);
        if (initParams != null) {
            this.adapter.setSource(initParams.source);
        }
    }

    @Override
    public void loadData(final int action) {
        // A call made while a request is in flight is dropped, not queued.
        if (view == null || model == null || isDataLoading == true) {
            return;
        }
        if (view.isShowErrorView()) {
            return;
        }
        isDataLoading = true;
        // With nothing shown yet, the default image is used if initParams carries an imgurl;
        // otherwise error layout 4 is shown.
        if (null == this.adapter || this.adapter.isEmpty()) {
            if (!TextUtils.isEmpty(initParams.imgurl)) {
                view.showDefaultImg();
            } else{
                view.showErrorLayout(4);
            }
        }
        model.loadData(action, new SmallVideoPlayContract.Model.DataResponse() {
            @Override
            public void onResponse(int action, List<SmallVideoEntity> data, EDataFrom eDataFrom, Object tag, boolean isLoadMore) {
                // Cleared first so that any early return below does not leave later loads blocked.
                isDataLoading = false;
                if(null == SmallVideoPlayPresenterImpl.this.adapter) {
                    return;
                }

                if(null == data) {
                    return;
                }

                if(null == SmallVideoPlayPresenterImpl.this.view) {
                    return;
                }

                view.hideDefaultImg();

                if (view.isShowErrorView()) {
                    return;
                }

                // Captured before this page is merged, so the tryLoadVideo step below fires only
                // for the page that first fills the adapter.
                boolean isFirstLoad = adapter.isEmpty();

                // Action 1 hands the whole page to initData and positions the view; every other
                // action appends.
                if (action == 1) {
                    int initIndex = 0;
                    if (model != null) {
                        initIndex = model.getInitIndex();
                    }
                    // 定位到与初始 id 相同的视频
                    if(initParams.loadmodel == SMALL_VIDEO_PLAY_SOURCE_SERIES_BOOK){
                        // For series books, the model's index is replaced by the position of the
                        // entity whose id matches the launch id. For example, ids [5, 9, 12] with
                        // launch id 9 give initIndex 1. If nothing matches, the model's index
                        // stands.
                        for(int i=0;i<data.size();i+=1){
                            if(data.get(i).id==initParams.id){
                                initIndex = i;
                                break;
                            }
                        }
                    }

                    // Startup timing is decided from the entity at the index the view will open
                    // at.
                    recordPv(data, initIndex);
                    adapter.initData(data);
                    view.setInitIndex(initIndex);
                    view.notifyOnSwitchPageAction();
                    view.tryStartPagePvIfNeed();

                } else {
                    recordPv(data, 0);
                    try{
                        // When an appended page starts with the launch video again, that entity
                        // replaces the adapter's first item instead of being added a second time.
                        // Its follow status is requested alone, the view is told about it, the
                        // rest of the page is added without a notify, and playback starts.
                        // Example: launch id 7 and page [7, 8, 9] add 8 and 9 and put 7 into the
                        // first slot.
                        if(data.size()>0 && data.get(0).id == mInitParams){
                            SmallVideoEntity smallVideoEntity = data.get(0);
                            List<SmallVideoEntity> dataVidRequestFollow =new ArrayList<>();
                            dataVidRequestFollow.add(smallVideoEntity);
                            view.requestFollowStatus(dataVidRequestFollow);
                            view.notifyFirData(smallVideoEntity);
                            data.remove(0);
                            adapter.addDataNoNotify(data);
                            adapter.replaceFirstItem(smallVideoEntity);
                            view.startVideo();
                        }else{
                            adapter.addData(data);
                        }
                    }catch(Exception e){
                    }

                }
                // On the repeat path, data no longer holds the launch entity, whose follow status
                // was already requested on its own.
                view.requestFollowStatus(data);
                view.notifyLoadMoreStatus(isLoadMore);
                // Error layout 3 covers an adapter that is still empty after merging, such as an
                // empty first page.
                if (adapter.isEmpty()) {
                    view.showErrorLayout(3);
                } else {
                    view.hideErrorLayout();
                }
                // isbi flows skip this step and start playback through isIsBiFirstLoad once the
                // intelligence model returns more than one entity.
                if (isFirstLoad && initParams.isbi != 1) {
                    view.tryLoadVideo(false);
                }
                // Set by the model switch below; the first later response with more than one
                // entity starts the video and clears the flag.
                if (isIsBiFirstLoad) {
                    if (data.size() > 1) {
                        view.tryLoadVideo(false);
                        isIsBiFirstLoad = false;
                    }
                }
                isDataLoading = false;

                // A first page from cache with at most one entity and more to load triggers an
                // immediate action-2 load. isDataLoading was cleared above, so this nested call is
                // not dropped.
                if (action == 1 && isLoadMore && eDataFrom == EDataFrom.FromCache
                        && data != null && data.size() <= 1 && initParams.isbi != 1) {
                    loadData(2);
                }

                // Same condition for isbi 1. Here the current model is parked in modelIsbi and
                // replaced by a type-3 intelligence model seeded from the launch entity, and
                // action 2 then loads from that new model.
                if (action == 1 && isLoadMore && eDataFrom == EDataFrom.FromCache
                        && data != null && data.size() <= 1 && initParams.isbi == 1) {
                    // 加载大图文章
                    if (mAdvertModel != null) {
                        mAdvertModel.loadAdvert();
                    }
                    isDataLoading = false;
                    SmallVideoEntity initEntity = generateInitEntity(initParams);
                    modelIsbi = model;
                    model = new NewSmallVideoIntelligenceModelVidImpl(initEntity, 3, initParams.topicid, initParams.bsid);
                    loadData(2);
                    isIsBiFirstLoad = true;
                }

                // Once recordPv has set a state, t7 is stamped. The event is posted here only for
                // state 0; state 1 is what isNeedRecordT8 reports.
                if(flagNeedRecordT8 != -1) {
                    StartupRecordHelper.recordTimestamp(182003, "t7");
                    if(flagNeedRecordT8 != 1) {
                        StartupRecordHelper.postEvent(182003);
                    }
                }

                // A non-empty list records startup with false; onFailure records it with true.
                if (!adapter.isEmpty()) {
                    view.recordStartup(false);
                }
            }

            @Override
            public void onFailure(int action, AHError error, Object tag) {
                StartupRecordHelper.recordUserDefined(182003,"pageType","0xB1");
                StartupRecordHelper.recordUserDefined(182003,"status", 1);
                isDataLoading = false;
                // Only an empty screen switches to error layout 1. A failed load-more with items
                // already shown leaves the list as it is.
                if ((null == adapter || adapter.isEmpty()) && view != null) {
                    view.hideDefaultImg();
                    if (!view.isShowErrorView()) {
                        view.showErrorLayout(1);
                        view.recordStartup(true);
                    }
                }
            }
        });
    }

    /**
     * Acts only while flagNeedRecordT8 is -1 and the page has data, so it runs once per reset. If
     * the entity at initIndex can continue playing, t4 is stamped, the event is posted and the
     * flag becomes 0. Otherwise the flag becomes 1, marking that T8 still needs recording.
     */
    private void recordPv(List<SmallVideoEntity> data, int initIndex) {
        if (flagNeedRecordT8 == -1 && !CollectionUtils.isEmpty(data)) {
            boolean recordT4 = isCanContinuePlay(data, initIndex);
            if (!recordT4) {
                flagNeedRecordT8 = 1;
            } else {
                StartupRecordHelper.recordUserDefined(182003,"pageType","0xA1");
                StartupRecordHelper.recordTimestamp(182003, "t4");
                StartupRecordHelper.postEvent(182003);
                flagNeedRecordT8 = 0;
            }
            StartupRecordHelper.recordUserDefined(182003, "status", 0);
        }
    }

    /**
     * Null data or an index outside the list gives false; for example, index 3 on a 3-item list.
     */
    private boolean isCanContinuePlay(List<SmallVideoEntity> data, int initIndex) {
        if(data != null && initIndex >= 0 && initIndex < data.size()) {
            SmallVideoEntity entity = data.get(initIndex);
            return ContinuedPlayUtils.isContinuedToList(entity);
        }
        return false;
    }

    @Override
    public void syncSmallVideoPosition(int position) {
        // Only the shared-data model tracks position; with any other model the call has no effect.
        if (model instanceof SmallVideoModelShareDataImpl) {
            SmallVideoModelShareDataImpl m = (SmallVideoModelShareDataImpl) model;
            m.syncSmallVideoPosition(position);
        }
    }

    @Override
    public void release() {
        if (model != null) {
            model.release();
        }
        // The model replaced during the isbi switch is released as well, not just the current one.
        if (modelIsbi != null) {
            modelIsbi.release();
        }
    }

    /**
     * With loadmodel -1, the model is chosen in this order: share key, intelligence for sources 7
     * or 10, course source, positive id, launch entity, cache key, then the series fallback. Other
     * loadmodel values are checked as 999, 5, series book, and sources 0, 21 or 25. The last cases
     * are intelligence types 3 and 4 or the generic vid model, seeded from the launch entity when
     * one was built and from the id otherwise. Every path with non-null initParams assigns a
     * model.
     */
    public void initModel() {
        if(null == initParams) {
            return;
        }

        // Set before generateInitEntity, which overwrites it with the parsed id when the entity
        // comes from JSON data.
        mInitParams = initParams.id;

        SmallVideoEntity initEntity = generateInitEntity(initParams);

        if (initParams.loadmodel == -1) {
            if (initParams.smallVideoDataShareKey != 0) {
                model = new SmallVideoModelShareDataImpl(initParams.smallVideoDataShareKey, initParams.smallVideoDataShareIndex);
            } else if((initParams.source == 7 || initParams.source == 10) && IS_INTELLIGENCE) {
                model = new SmallVideoIntelligenceModelVidImpl(initEntity, initParams.datatype, initParams.source, initParams.topicid);
            } else if (initParams.source == SMALL_VIDEO_PLAY_SOURCE_COURSE) {
                model = new SmallVideoModelSmcourseImpl(initParams.id, initParams.datatype);
            } else if (initParams.id > 0) {
                model = new SmallVideoModelVidImpl(initParams.id, initParams.datatype, initParams.source, initParams.topicid);
            } else if (null != initEntity) {
                model = new SmallVideoModelVidImpl(initEntity, initParams.datatype, initParams.source, initParams.topicid);
            } else if (!TextUtils.isEmpty(initParams.cachekey)) {
                model = new SmallVideoModelCacheKeyImpl(initParams.cachekey, initParams.index, initParams.source, initParams.topicid);
            } else {
                model = new SmallVideoModelCommonImpl(initParams.seriesid);
            }
        } else if ( initParams.loadmodel == 999) {
            model = new SmallVideoModelCacheKeyImpl(initParams.cachekey, initParams.index, initParams.bsid, initParams.topicid);
        } else if(initParams.loadmodel == 5) {
            model = new NewSmallVideoModelCommonImpl(initParams);
        } else if(initParams.loadmodel == SMALL_VIDEO_PLAY_SOURCE_SERIES_BOOK) {
            model = new SmallVideoPlaySeriesBookImpl(initParams.seriesid, initParams.specid, initParams.bsid, initParams.source);
        }else if (initParams.source == 0 || initParams.source == 21 || initParams.source == 25) {
            model = new SmallVideoModelCommonImpl(initParams.seriesid);
        } else if (null != initEntity) {
            int loadmodel = initParams.loadmodel;
            if (loadmodel == 3
                    || loadmodel == 4) {
                // Type 3 is used only when the A/B flag selects intelligence; otherwise type 4 is
                // requested and isLoadMoreIs4 is set.
                if (loadmodel == 3
                        && IS_INTELLIGENCE) {
                    model = new NewSmallVideoIntelligenceModelVidImpl(initEntity,
                            3, initParams.topicid, initParams.bsid);
                } else {
                    model = new NewSmallVideoIntelligenceModelVidImpl(initEntity,
                            4, initParams.topicid, initParams.bsid);
                    isLoadMoreIs4 = true;
                }
                // The ad model loads here only if setAdvertLoadListener was called before
                // initModel.
                if (mAdvertModel != null) {
                    mAdvertModel.loadAdvert();
                }
            } else {
                model = new NewSmallVideoModelVidImpl(initEntity, loadmodel, initParams.bsid, initParams.topicid, initParams.order);
            }
        } else {
            int loadmodel = initParams.loadmodel;
            if (loadmodel == 3
                    || loadmodel == 4) {
                if (loadmodel == 3
                        && IS_INTELLIGENCE) {
                    model = new NewSmallVideoIntelligenceModelVidImpl(initParams.id,
                            3,initParams.topicid, initParams.bsid);
                } else {
                    model = new NewSmallVideoIntelligenceModelVidImpl(initParams.id,
                            4,initParams.topicid, initParams.bsid);
                    isLoadMoreIs4 = true;
                }
                if (mAdvertModel != null) {
                    mAdvertModel.loadAdvert();
                }

            } else {
                model = new NewSmallVideoModelVidImpl(initParams.id, loadmodel, initParams.bsid, initParams.topicid, initParams.order);
            }
        }
    }
    private boolean isIsBiFirstLoad;

    /**
     * Builds the launch entity from the url fields when a url is given, and otherwise by parsing
     * the JSON in initParams.data. Returns null when neither is present or building fails. A width
     * or height of 0 or -1 means the screen size: width comes from the display metrics, and height
     * is screen height plus status-bar height. For example, width -1 on a 1080-pixel-wide display
     * gives 1080.
     */
    private SmallVideoEntity generateInitEntity(SmallVideoPlayContract.InitParams initParams) {
        SmallVideoEntity initEntity = null;
        if (initParams != null && !TextUtils.isEmpty(initParams.url)) {
            try {
                initEntity = new SmallVideoEntity();
                initEntity.videourl = initParams.url;
                initEntity.id = initParams.id;
                initEntity.businessname = initParams.bussinessName;
                DisplayMetrics dm = PluginContext.getInstance().getContext().getResources().getDisplayMetrics();
                initEntity.width = (initParams.width == 0 || initParams.width == -1) ? dm.widthPixels : initParams.width;
                if (initParams.height == 0 || initParams.height == -1) {
                    initEntity.height
                            = ScreenUtil.getScreenHeight(PluginContext.getInstance().getContext()) + ScreenUtil.getStatusBarHeight(PluginContext.getInstance().getContext());
                } else {
                    initEntity.height = initParams.height;
                }
                initEntity.title = initParams.title;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else if (!TextUtils.isEmpty(initParams.data)) {
            try {
                initEntity = new SmallVideoEntity();
                JSONObject initObject = new JSONObject(initParams.data);
                initEntity.parseJSON(initObject);
                // This also changes the launch id used to detect a repeated first item.
                mInitParams = initEntity.id;
            } catch (Exception e) {
                return null;
            }
        }

        return initEntity;
    }

    @Override
    public boolean isNeedRecordT8() {
        // True only for state 1, which recordPv sets when the start entity cannot continue play.
        return flagNeedRecordT8 == 1;
    }

    @Override
    public void resetNeedRecordT8() {
        // Returning to -1 lets recordPv decide again on the next page.
        flagNeedRecordT8 = -1;
    }

    @Override
    public void resetNeedRecordT80() {
        // State 0 keeps recordPv from acting, and the response callback then posts the event after
        // stamping t7.
        flagNeedRecordT8 = 0;
    }

    /**
     * Removal goes to the current model when it shares data. Otherwise, for isbi 1, it goes to the
     * parked pre-switch model when that one shares data; in all other cases nothing happens.
     */
    public void deleteFeedbackItem(SmallVideoEntity data) {
        if (model instanceof SmallVideoModelShareDataImpl) {
            SmallVideoModelShareDataImpl m = (SmallVideoModelShareDataImpl) model;
            m.deleteFeedbackItem(data);

        } else if (initParams.isbi == 1 && modelIsbi != null && modelIsbi instanceof SmallVideoModelShareDataImpl) {

            SmallVideoModelShareDataImpl m = (SmallVideoModelShareDataImpl) modelIsbi;
            m.deleteFeedbackItem(data);
        }
    }

    // 设置 加载大图基础数据的监听器
    public void setAdvertLoadListener(AdvertSmallVideoPlayBusinessModel advertCommonModel) {
        mAdvertModel = advertCommonModel;
    }

    /**
     * 加载广告数据的开关
     */
    public boolean isLoadMoreIs4() {
        return isLoadMoreIs4;
    }
}
