/*
 * Drives a small-video list screen: it picks a data model at construction, builds request
 * parameters before each load and routes the model's callback into adapter and fragment updates.
 * The constructor fills an InitParams object and picks one of three models from the car-series
 * flag and the share key. bindAdapter must be called before loadData, which reads the adapter.
 * Each loadData derives op and refreshType from the action and the list state, copies paging
 * cursors from the last kept result into InitParams, and allows one request at a time through
 * isDataLoading.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.advert.model.AdvertSmallVideoListModel;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.car.SeriseSmallVideoListModelShareDataImpl;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

public class SmallVideoListPresenterImpl implements SmallVideoListContract.Presenter {

    private SmallVideoListContract.Model model;

    /**
     * Only set when bindAdapter receives a NewSmallVideoListAdapter; the response handlers call
     * methods that the contract Adapter does not declare.
     */
    private NewSmallVideoListAdapter adapter;

    /**
     * Request parameters; this same instance is passed to the model constructor in initModel and
     * is rewritten by setInitParams before every request.
     */
    private SmallVideoListContract.InitParams initParams;

    /**
     * Null unless the constructor's view is a NewSmallVideoListFragment; while it is null,
     * loadData returns at once.
     */
    private NewSmallVideoListFragment mFragment;

    private String name;

    private int type;

    private int value;

    private int op;

    private int orderby;

    private int isZhiNeng;

    /**
     * True while a request that may reach the network is outstanding; both callbacks clear it, and
     * loadData ignores calls while it is set.
     */
    private boolean isDataLoading = false;

    /**
     * Last kept response; setInitParams reads its paging cursors for the next request.
     */
    private SmallVideoListResult result;

    private boolean isCarserise;

    private int smallVideoDataShareKey;

    private boolean mInitSmallVideoList = false;

    private int mIsBi = -1;

    private String mLastId = "0";

    private String mBsData = "";

    private int mRatio = -1;

    /**
     * Sent as InitParams.restart; it starts at 1 and drops to 0 after the first network response.
     */
    private int mRestart = 1;

    /**
     * Backdata from the last refresh of the type 1, value 1 channel; it is sent back only on that
     * channel's next refresh (op 0 or 1).
     */
    private String backdata_isbi = "";

    /**
     * "1" for a first load, "2" for a refresh over existing items, "5" for load more; passed to
     * the list-show report.
     */
    private String refreshType = "1";

    AHBaseServant.ReadCachePolicy readCachePolicy;

    String typeId;

    private AdvertSmallVideoListModel advertSmallVideoListModel;

    /**
     * Stores the channel identifiers and seeds InitParams, with tagid 16 until the first
     * setInitParams overwrites it, and then selects the model. The model choice is made only here.
     */
    public SmallVideoListPresenterImpl(SmallVideoListContract.View view, int type, int value, int isZhiNeng, String name, boolean isCarserise, int smallVideoDataShareKey, int orderby, int seriesid,int publishSmallVideoId,String seriseTagid,String seriesname) {
        if (view instanceof NewSmallVideoListFragment) {
            mFragment = (NewSmallVideoListFragment) view;
        }
        this.isZhiNeng = isZhiNeng;
        this.type = type;
        this.value = value;
        this.name = name;
        this.isCarserise = isCarserise;
        initParams = new SmallVideoListContract.InitParams();
        initParams.tagid = 16;
        initParams.isCarserise = isCarserise;
        initParams.orderby = orderby;
        initParams.seriesid = seriesid;
        initParams.seriseTagid = seriseTagid;
        initParams.seriesname = seriesname;
        initParams.publishSmallVideoId=publishSmallVideoId;
        this.smallVideoDataShareKey = smallVideoDataShareKey;
        initModel();
    }

    @Override
    public void bindAdapter(SmallVideoListContract.Adapter adapter) {
        // Any other Adapter implementation is ignored and the previous adapter stays.
        if (adapter instanceof NewSmallVideoListAdapter) {
            this.adapter = (NewSmallVideoListAdapter) adapter;
        }
    }

    @Override
    public void loadData(final int action, final boolean isBI, AHBaseServant.ReadCachePolicy readCachePolicy) {
        // A dropped call is not queued, and its caller gets no callback.
        if (mFragment == null || model == null || isDataLoading) {
            return;
        }

        // Adverts load only for a network-only initial refresh of the type 1, value 1 channel
        // backed by NewVideoModelListImpl.
        if (model instanceof NewVideoModelListImpl && advertSmallVideoListModel != null && action == SmallVideoListContract.Model.ACTION_REFRESH_INIT && readCachePolicy == AHBaseServant.ReadCachePolicy.ReadNetOnly && type == 1 && value == 1) {
            advertSmallVideoListModel.loadAdvert();
        }

        // Cache-only reads leave the busy flag clear, so a network request issued right after one
        // is not blocked.
        if(readCachePolicy != AHBaseServant.ReadCachePolicy.ReadCacheOnly) {
            isDataLoading = true;
        }
        // Error layout type 4 is shown only while the list has no items.
        if (adapter == null || adapter.isEmpty()) {
            mFragment.showErrorLayout(4);
        }

        // Example: a refresh on an empty adapter gives op 0 and refreshType "1"; a refresh with
        // items gives op 1 and "2"; any other action gives op 2 and "5".
        if (action == SmallVideoListContract.Model.ACTION_REFRESH_INIT) {
            if (adapter.isEmpty()) {
                op = 0;
                refreshType="1";
            } else {
                op = 1;
                refreshType="2";
            }
        } else {
            op = 2;
            refreshType="5";
        }
        // Runs before model.loadData so the parameters carry this op and the previous result's
        // cursors; on the first load result is null, so the paging fields keep their defaults.
        setInitParams(result);

        if (ArticleHomeActivity.isReportStartupTime && "1-1".equals(type + "-" + value)) {
            StartupRecordHelper.recordTimestamp(182006, "t2");
        }

        model.loadData(action, readCachePolicy, new AbsBaseServant.NetResponseListener() {
            @Override
            public void onFailed(int majorKey, AHError error, Object Tag) {
                isDataLoading = false;
                // Failures are split by model type. For the two list models, only a failure whose
                // majorKey matches the model's key is handled; any other failure only clears the
                // busy flag.
                if (model instanceof SmallVideoModelListImpl && majorKey == ((SmallVideoModelListImpl) model).getMojorKey()) {
                    if (ArticleHomeActivity.isReportStartupTime && error.errorFrom == EErrorFrom.NET_ERROR && "1-1".equals(type + "-" + value)) {
                        StartupRecordHelper.recordUserDefined(182006, "pageType", "0xA1");
                        StartupRecordHelper.recordUserDefined(182006, "status", 1);
                        StartupRecordHelper.postEvent(182006);
                    }

                    mFragment.setDataShareResponseFailureListener(error);
                    // Expects this model to pass a Boolean refresh flag as Tag; unboxing a null
                    // Tag throws.
                    boolean isRefresh = (Boolean) Tag;

                    boolean isEmptyPage = adapter.isEmpty();
                    if (!isEmptyPage) {
                        mFragment.onLoadDataFailed(((SmallVideoModelListImpl) model).getmListServant());
                    }
                    if (isRefresh) {
                        // The full-page error appears only when nothing is listed and the failure
                        // did not come from the cache, so a failed cache read alone never shows
                        // it.
                        if (isEmptyPage && error.errorFrom != EErrorFrom.CACHE_ERROR) {
                            mFragment.vAHErrorLayout.setErrorType(1);
                            mFragment.vAHErrorLayout.setVisibility(View.VISIBLE);
                        }
                        mFragment.completeData(null,"");
                        mFragment.notifyRefreshComplete();
                    } else {
                        mFragment.loadMoreComplete(null);
                    }
                } else if (model instanceof SeriseSmallVideoListModelShareDataImpl || model instanceof SeriseSmallVideoModelListImpl) {
                    mFragment.setDataShareResponseFailureListener(error);
                    // Car-series models do not use Tag; the refresh flag comes from the action,
                    // and a failed refresh also empties the list through initData(null).
                    boolean isRefresh = action == SmallVideoListContract.Model.ACTION_REFRESH_INIT;
                    if (action == SmallVideoListContract.Model.ACTION_REFRESH_INIT) {
                        adapter.initData(null);
                    }

                    boolean isEmptyPage = adapter.isEmpty();
                    if(!isEmptyPage) {
                        mFragment.onLoadDataFailed();
                    }
                    if(isRefresh) {
                        if (isEmptyPage && error.errorFrom != EErrorFrom.CACHE_ERROR) {
                            mFragment.vAHErrorLayout.setErrorType(1);
                            mFragment.vAHErrorLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mFragment.loadMoreComplete(null);
                    }
                } else if(model instanceof NewVideoModelListImpl && majorKey == ((NewVideoModelListImpl) model).getMojorKey()) {
                    if (ArticleHomeActivity.isReportStartupTime && error.errorFrom == EErrorFrom.NET_ERROR && "1-1".equals(type + "-" + value)) {
                        StartupRecordHelper.recordUserDefined(182006, "pageType", "0xA1");
                        StartupRecordHelper.recordUserDefined(182006, "status", 1);
                        StartupRecordHelper.postEvent(182006);
                    }

                    mFragment.setDataShareResponseFailureListener(error);
                    boolean isRefresh = (Boolean) Tag;

                    boolean isEmptyPage = adapter.isEmpty();
                    if (!isEmptyPage) {
                        mFragment.onLoadDataFailed(((NewVideoModelListImpl) model).getmListServant());
                    }
                    if (isRefresh) {
                        if (isEmptyPage && error.errorFrom != EErrorFrom.CACHE_ERROR) {
                            mFragment.vAHErrorLayout.setErrorType(1);
                            mFragment.vAHErrorLayout.setVisibility(View.VISIBLE);
                        }
                        mFragment.completeData(null,"");
                        mFragment.notifyRefreshComplete();
                    } else {
                        mFragment.loadMoreComplete(null);
                    }
                }
            }

            @Override
            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                if (ArticleHomeActivity.isReportStartupTime && "1-1".equals(type + "-" + value)) {
                    StartupRecordHelper.recordTimestamp(182006, "t3");
                }
                isDataLoading = false;
                // A response counts as data when it is a SmallVideoListResult whose list is
                // non-empty, or whose recommendSubject is set even if the list is empty; anything
                // else goes to the empty branch below.
                if (data != null && data instanceof SmallVideoListResult && (((SmallVideoListResult) data).list != null && !((SmallVideoListResult) data).list.isEmpty() || ((SmallVideoListResult) data).recommendSubject != null)) {
                    result = (SmallVideoListResult) data;
                    mFragment.vAHErrorLayout.dismiss();
                    mFragment.isloadmore = result == null ? 0 : result.isloadmore;
                    mFragment.setDataShareResponseListener(result,from);
                    // For the type 1, value 1 channel with isBI set, the response only completes
                    // the load-more state and leaves the adapter untouched.
                    if (isBI && type == 1 && value == 1) {
                        mFragment.loadMoreComplete(from);
                    } else {
                        if (action == SmallVideoListContract.Model.ACTION_REFRESH_INIT) {

                            // Cached data on a refresh shows the network error tip only when
                            // offline; network data shows the server's toastmsg, or the default
                            // success tip when it is empty.
                            if (from == EDataFrom.FromCache) {
                                if (!NetUtils.isAvailable()) {
                                    mFragment.showTipMessage(mFragment.getResources().getString(R.string.network_error_info));
                                }
                            } else {
                                if (TextUtils.isEmpty(result.toastmsg)) {
                                    mFragment.showTipMessage(mFragment.getResources().getString(R.string.article_refresh_tips_success));
                                } else {
                                    mFragment.showTipMessage(result.toastmsg);
                                }
                            }

                            // initData replaces the list first; the recommend subject, insert
                            // cards and adverts are then applied to it, and a single
                            // notifyDataSetChanged covers all of them.
                            mFragment.showTopCardListData(result.topcards);
                            mFragment.writeDataToCache(true,result.list,op);
                            adapter.initData(result.list);
                            adapter.setRecommendSubject(result.recommendSubject);
                            adapter.setInsertcards(result.insertcards);
                            adapter.insertAdvert();
                            adapter.setInsertsMap();
                            adapter.notifyDataSetChanged();
                            mFragment.completeData(from,"");
                            // Keeps this refresh's backdata for the channel's next refresh; an
                            // empty value leaves the previous one.
                            if (type == 1 && value == 1 && !TextUtils.isEmpty(result.backdata)) {
                                backdata_isbi = result.backdata;
                            }
                            // Runs 500 ms later on the main looper, after this callback has
                            // returned and the adapter change has been posted.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mFragment.preloadVisibleVideo();
                                }
                            }, 500);
                        } else if (action == SmallVideoListContract.Model.ACTION_LOAD_MORE) {
                            adapter.addData(result.list);
                            mFragment.writeDataToCache(false,result.list,op);
                            mFragment.loadMoreComplete(from);
                        }
                        // Cached responses leave restart unchanged; only network ones set it to 0.
                        if (from == EDataFrom.FromNet) {
                            mRestart = 0;
                        }
                        // List-show reports cover only the type 1, value 1 channel and channels
                        // created with isZhiNeng 1.
                        if (type==1&&value == 1 || isZhiNeng == 1) {
                            PVArticleVideoUtils.pvArticleSVideoListShow(result.pvid, result.list, refreshType, 1,type + "-" + value);
                        }

                        if (ArticleHomeActivity.isReportStartupTime && "1-1".equals(type + "-" + value)) {
                            StartupRecordHelper.recordTimestamp(182006, "t4");
                            StartupRecordHelper.recordUserDefined(182006, "status", 0);
                            StartupRecordHelper.recordUserDefined(182006, "pageType", "0xA1");
                            StartupRecordHelper.postEvent(182006);
                        }
                    }

                } else {
                    // On an empty refresh with nothing listed, the shown empty layout depends on
                    // car-series mode and the series tag id. A refresh over existing items keeps
                    // the list and may only show a toastmsg.
                    if (action == SmallVideoListContract.Model.ACTION_REFRESH_INIT) {
                        if (adapter == null || adapter.isEmpty()) {
                            if (isCarserise) {
                                if ("10000".equals(initParams.seriseTagid)) {
                                    mFragment.vAHErrorLayout.setErrorType(3);
                                    mFragment.vAHErrorLayout.setNoDataContent("暂无数据 请关注");
                                } else {
                                    mFragment.vAHErrorLayout.setErrorType(6);
                                    mFragment.vAHErrorLayout.setNoDataContent("还没人来 占领前排");
                                    mFragment.vAHErrorLayout.setNoDataActionContent("拍摄小视频");
                                }
                            } else {
                                mFragment.vAHErrorLayout.setErrorType(3);
                            }
                            mFragment.vAHErrorLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (data instanceof SmallVideoListResult) {
                                // This replaces result, so the next request's cursors come from
                                // this empty response.
                                result = (SmallVideoListResult) data;
                                if (!TextUtils.isEmpty(result.toastmsg)) {
                                    mFragment.showTipMessage(result.toastmsg);
                                }
                            }
                        }
                        mFragment.completeData(null,"");
                    } else {
                        mFragment.loadMoreComplete(null);
                    }
                }
            }
        });
    }

    @Override
    public void release() {
        if (model != null) {
            model.release();
        }
    }

    /**
     * A car series with a non-zero share key uses SeriseSmallVideoListModelShareDataImpl built
     * from that key, a car series without a key uses SeriseSmallVideoModelListImpl, and every
     * other case uses NewVideoModelListImpl.
     */
    private void initModel() {
        if (initParams != null) {
            if (initParams.isCarserise && smallVideoDataShareKey != 0) {
                model = new SeriseSmallVideoListModelShareDataImpl(smallVideoDataShareKey);
            } else if(initParams.isCarserise && smallVideoDataShareKey == 0){
                model = new SeriseSmallVideoModelListImpl(initParams);
            } else {
                model = new NewVideoModelListImpl(initParams);
            }
        }
    }

    /**
     * Example: a load more (op 2) after a result with pageid "3" sends pageid "3", while a refresh
     * (op 0 or 1) resets it to "0". With a null result only tagname, tagid, op, restart and mIsBi
     * change, and the earlier cursors stay.
     */
    public void setInitParams(SmallVideoListResult result) {
        if(result != null){
            if((op == 0 || op == 1) && type == 1 && value == 1){
                initParams.backdata_isbi = backdata_isbi;
            }else{
                initParams.backdata_isbi = "";
            }
            if (op == 0 || op == 1) {
                initParams.pageid = "0";
            } else {
                initParams.pageid = result.pageid;
            }
            // Car-series results carry the cursor in backData; others carry it in backdata.
            if(isCarserise){
                initParams.backdata = result.backData;
            }else{
                initParams.backdata = result.backdata;
            }
            initParams.bsdata = result.bsdata;
            initParams.ratio = result.ratio;
        }
        initParams.tagname = name;
        initParams.tagid = value;
        initParams.op = op;
        initParams.restart = mRestart;
        // The type 1, value 1 channel always sends mIsBi 1 with an empty tagname and tagid 0,
        // overriding the values set just above; other channels send isZhiNeng.
        if(type ==1 && value == 1){
            initParams.mIsBi=1;
            initParams.tagname = "";
            initParams.tagid = 0;

        }else{
            initParams.mIsBi = isZhiNeng;
        }

    }

    /**
     * A null entity, a missing adapter or an empty list makes this a no-op; otherwise the adapter
     * is redrawn even if nothing matched.
     */
    public void deleteData(SmallVideoEntity entity) {
        if(entity == null || adapter==null || CollectionUtils.isEmpty(adapter.getmList())){
            return;
        }
        // On the type 1, value 1 channel, items are matched by id and only the first match is
        // removed; elsewhere, removal relies on the entity's equals through contains and remove.
        if(type==1 && value == 1){
            for(int i=0; i<adapter.getmList().size(); i++){
                SmallVideoEntity temp = (SmallVideoEntity) adapter.getmList().get(i);
                if (temp != null && temp.id == entity.id) {
                    adapter.getmList().remove(temp);
                    break;
                }
            }
        }else{
            if(adapter.getmList().contains(entity)) {
                adapter.getmList().remove(entity);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Only updates the stored key; initModel does not run again, so the model chosen in the
     * constructor stays.
     */
    public void setShareKey(int shareKey) {
        this.smallVideoDataShareKey = shareKey;
    }

    /**
     * A non-null model enables the advert load on the channel's network-only initial refresh in
     * loadData.
     */
    public void setAdvertSmallVideoListModel(AdvertSmallVideoListModel advertSmallVideoListModel) {
        this.advertSmallVideoListModel = advertSmallVideoListModel;
    }
}
