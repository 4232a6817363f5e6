/*
 * Loads the small-video list through a NewSmallVideoListServant, built from the parameters given
 * at construction. Each loadData call drops the previous servant and creates a new one. It then
 * picks one of two request calls depending on whether the smart mode flag is set. Call release
 * only after a load, because it and getMojorKey use the current servant without a null check.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.smallvideo.channel.NewSmallVideoListServant;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.AHBaseServant;

public class SmallVideoModelListImpl implements SmallVideoListContract.Model {
    private SmallVideoListContract.InitParams initParams;

    public SmallVideoModelListImpl(SmallVideoListContract.InitParams param) {
        this.initParams = param;
    }

    @Override
    public void loadData(int requestType, AHBaseServant.ReadCachePolicy readCachePolicy, AbsBaseServant.NetResponseListener responseListener) {
        // The fixed id is only used to derive the cache transform key passed to the new servant.
        String _id = "10001";
        String transFormKey = CacheHelper.getVideoTransformKey(_id);
        // Releases the earlier request and detaches its listener before replacing it, so a late
        // response from the old request does not reach the new listener.
        if (mListServant != null) {
            RequestUtil.releaseRequest(mListServant);
            mListServant.setNetResponseListener(null);
        }
        mListServant = new NewSmallVideoListServant(transFormKey);
        mListServant.setNetResponseListener(responseListener);
        // A request type of 1 turns on both the refresh and cache flags; every other value turns
        // both off.
        int REQUEST_REFRESH = 1;
        if (requestType == REQUEST_REFRESH) {
            isRefresh = true;
            isCache = true;
        } else {
            isRefresh = false;
            isCache = false;
        }
        // When mIsBi is 1 the smart endpoint is used, and the cache flag is passed through.
        // Otherwise the older list call gets the page id and back data, and its last argument is
        // always false.
        if (initParams.mIsBi == 1) {//走智能模式
            mListServant.requestIntellSmallVideoList(isRefresh, readCachePolicy, initParams.op, initParams.bsdata
                    , initParams.ratio, initParams.restart, "0", initParams.backdata_isbi, initParams.tagid, initParams.tagname, isCache);
        } else {//旧接口
            mListServant.getDataList(isRefresh, initParams.tagid, initParams.backdata, initParams.pageid, readCachePolicy, false);
        }

    }

    @Override
    public int getInitIndex() {
        // The list always starts at index 0.
        return 0;
    }

    @Override
    public void release() {
        RequestUtil.releaseRequest(mListServant);
        mListServant.setNetResponseListener(null);
        mListServant = null;
    }

    public NewSmallVideoListServant getmListServant() {
        return mListServant;
    }

    private NewSmallVideoListServant mListServant;
    int mRestart;
    AHBaseServant.ReadCachePolicy readCachePolicy;
    String typeId;
    boolean isRefresh;
    private boolean isCache;


    /**
     * Forwards to the current servant, so it has the same precondition as release.
     */
    public int getMojorKey() {
        return mListServant.getMojorKey();
    }
}
