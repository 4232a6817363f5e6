/*
 * Requests final-page lottery data through a new ArticleFinalPageLotteryServant and passes the
 * outcome to a callback supplied by the caller. requestLotteryInfo starts the request and
 * registers a NetResponseListener on the servant. A usable response is cast to
 * ArticleFinalPageLotteryEntity, kept in a field and handed to
 * FinalPageLotteryDataCallBack.onSuccess. A failed request is logged and reported through onFail.
 */
package com.calbedor.main.article.comment;

import android.content.Context;

import com.calbedor.main.article.bean.ArticleFinalPageLotteryEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

/**
 * 文章终页抽奖逻辑
 */

public class ArticleFinalPageLotteryProcessor {
    private static final String TAG=ArticleFinalPageLotteryProcessor.class.getSimpleName();
    private Context mContext;
    private ArticleFinalPageLotteryEntity mLotteryEntity;
    /**
     * Replaced on every requestLotteryInfo call, so the response check compares only against the
     * newest servant's major key.
     */
    private ArticleFinalPageLotteryServant mLotteryServant;
    public ArticleFinalPageLotteryProcessor(Context context){
        this.mContext=context;
    }
    public void requestLotteryInfo(final FinalPageLotteryDataCallBack callBack){
        mLotteryServant=new ArticleFinalPageLotteryServant();
        mLotteryServant.obtainFinalPageLottery();
        mLotteryServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
                     @Override
                     public void onResponse(int majorKey, Object data, EDataFrom dataFrom, Object Tag) {
                         // A response with null data or a different major key returns early, so
                         // neither callback method runs for it.
                         if (data==null||majorKey!=mLotteryServant.getMojorKey()){
                             return;
                         }
                         mLotteryEntity= (ArticleFinalPageLotteryEntity) data;
                         callBack.onSuccess(mLotteryEntity);
                     }
                     @Override
                     public void onFailed(int majorKey, AHError error, Object tag) {
                         LogUtil.d(TAG,"请求信息失败");
                         callBack.onFail();
                     }
                 });
    }
    /**
     * Implemented by the caller; onSuccess receives the same entity object that is stored in
     * mLotteryEntity.
     */
    public interface  FinalPageLotteryDataCallBack{
        void onSuccess(ArticleFinalPageLotteryEntity data);
        void onFail();
    }
}
