/*
 * Loads the channel's small video list through a NewVideoListServant built on each loadData call,
 * which forwards results to the caller's listener. The action code picks refresh or load-more, and
 * initParams.mIsBi picks which of two servant requests is sent. release stops the request and
 * detaches the listener.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.smallvideo.channel.NewVideoListServant;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.AHBaseServant;

public class NewVideoModelListImpl implements SmallVideoListContract.Model {

    private NewVideoListServant mListServant;
    private SmallVideoListContract.InitParams initParams;

    String typeId;
    boolean isRefresh;
    private boolean isCache;
    AHBaseServant.ReadCachePolicy readCachePolicy;
    int mRestart;

    public NewVideoModelListImpl(SmallVideoListContract.InitParams initParams) {
        this.initParams = initParams;
    }

    @Override
    public void loadData(int action, AHBaseServant.ReadCachePolicy readCachePolicy, AbsBaseServant.NetResponseListener response) {

        // A new servant replaces the previous one on every call, so the latest listener is
        // attached only to the newest request.
        mListServant = new NewVideoListServant(CacheHelper.getVideoTransformKey("10001"));

        mListServant.setNetResponseListener(response);

        // Action 1 means refresh and also turns on the cache flag. Any other value, for example 2,
        // loads the next page with caching off.
        if (action == 1) {
            // 刷新
            isRefresh = true;
            isCache = true;
        } else {
            // 加载
            isRefresh = false;
            isCache = false;
        }



        // When mIsBi is 1, the request uses the intelligent-list parameters; any other value uses
        // the plain paged request keyed by tagid, backdata and pageid.
        if (initParams.mIsBi == 1) {
            mListServant.requestIntellSmallVideoList(isRefresh, readCachePolicy, initParams.op, initParams.bsdata, initParams.ratio
                    , initParams.restart, "0", initParams.backdata_isbi, initParams.tagid, initParams.tagname, isCache);
        } else {
            mListServant.getDataList(isRefresh, initParams.tagid, initParams.backdata, initParams.pageid, readCachePolicy, false);
        }

    }

    @Override
    public int getInitIndex() {
        return 0;
    }

    @Override
    public void release() {
        RequestUtil.releaseRequest(mListServant);
        if(mListServant != null) {
            mListServant.setNetResponseListener(null);
            mListServant = null;
        }
    }

    public NewVideoListServant getmListServant() {
        return mListServant;
    }

    /**
     * Needs a prior loadData with no release in between, because mListServant is null otherwise.
     */
    public int getMojorKey() {
        return mListServant.getMojorKey();
    }
}
