/*
 * Requests recommendations for one news item: each call creates a RelatedRecommendServant, sets
 * its cache policy from network availability, picks one of three endpoints by page type and
 * forwards the parsed result to the callback. releaseReference detaches the listener so a late
 * response no longer reaches the caller.
 */
package com.calbedor.main.article.finalpage;

import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

/**
 * 相关推荐表现层，请求推荐接口获取推荐内容
 */
public class RelatedRecommendPresenter {

    private String mNewsId;
    private String mTitle;
    private String mSeriesId;
    private String mPVid;
    private String mCid;

    private RelatedRecommendServant mServant = null;

    public RelatedRecommendPresenter(String id, String title, String seriesId, String pvid, String cid) {
        this.mNewsId = id;
        this.mTitle = title;
        this.mSeriesId = seriesId;
        this.mPVid = pvid;
        this.mCid = cid;
    }

    /**
     * 请求推荐信息
     */
    public void getRelatedRecommendContent(int pageType, final RelatedRecommendRequestCallBack callBack) {
        // Each request gets a new servant, replacing the one from the previous call.
        mServant = new RelatedRecommendServant();
        // Online requests read only the network; offline requests read only the cache.
        if (NetUtil.CheckNetState()) {
            mServant.setReadCachePolicy(AHBaseServant.ReadCachePolicy.ReadNetOnly, true);

        } else {
            mServant.setReadCachePolicy(AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);

        }
        // Type 1 is article recommendations and 2 is evaluation recommendations, which are sent
        // without the title. Any other value uses the third-party endpoint.
        if (pageType == 1) {
            mServant.obtainRelatedArticleRecommendContent(mNewsId, mTitle, mSeriesId, mPVid, mCid);
        } else if (pageType == 2) {
            mServant.obtainRelatedAhEvaluationRecommendContent(mNewsId, mSeriesId, mPVid, mCid);
        } else {
            mServant.obtainRelatedThirdPartyRecommendContent(mNewsId, mTitle, mSeriesId, 16, mPVid, mCid);
        }
        mServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object data, EDataFrom fromType, Object Tag) {
                // The data is cast without a check, and null data reaches onSuccess as null.
                RelatedRecommendResult relatedRecommendResult = (RelatedRecommendResult) data;
                callBack.onSuccess(relatedRecommendResult);
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                callBack.onFailed();
            }
        });
    }

    /**
     * 释放请求句柄
     */
    public void releaseReference() {
        // Repeated calls do nothing; a later request creates a new servant.
        if (mServant != null) {
            mServant.setNetResponseListener(null);
            mServant = null;
        }
    }

    public interface RelatedRecommendRequestCallBack {

        void onSuccess(RelatedRecommendResult successData);

        void onFailed();

    }

}
