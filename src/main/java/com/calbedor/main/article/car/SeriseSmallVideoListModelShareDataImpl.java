/*
 * Serves a detail page's small-video list from data already loaded elsewhere, looked up in
 * SmallVideoDataSharer by the key given to the constructor. loadData answers the first page
 * straight from the shared provider as cached data and passes later pages to the provider's
 * loadMore. It relays success or failure to the caller with the same action code. Position syncs
 * and deletions are forwarded to the provider. release detaches the provider's listener and drops
 * the reference, after which loadData reports failure and the other provider calls are skipped.
 */
package com.calbedor.main.article.car;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoListContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

/**
 * 详情页小视频列表Model实现（小视频流车系列表数据共享给详情页）
 */

public class SeriseSmallVideoListModelShareDataImpl implements SmallVideoListContract.Model {

    private SmallVideoDataSharer.DataProvider dataProvider;
    private int dataShareIndex;

    public SeriseSmallVideoListModelShareDataImpl(int dataShareKey) {
        this.dataProvider = SmallVideoDataSharer.getDataProvider(dataShareKey);
    }

    @Override
    public void loadData(int action, AHBaseServant.ReadCachePolicy readCachePolicy, AbsBaseServant.NetResponseListener response) {
        if (response != null) {
            // Without a provider the caller gets NET_UNKNOWN_ERROR at once instead of waiting for
            // a response.
            if (dataProvider == null) {
                AHError ahError = new AHError();
                ahError.errorType = EErrorType.NET_UNKNOWN_ERROR;
                ahError.errorMsg = "dataProvider为空--";
                response.onFailed(action, ahError, "");
                return;
            }
            // 1 为首页，直接取共享数据
            if (action == 1) {
                SmallVideoListResult smallVideoListResult = dataProvider.obtainData();
                response.onResponse(action, smallVideoListResult, EDataFrom.FromCache, smallVideoListResult.isloadmore);
            } else {
                dataProvider.loadMore(new ResponseListener<SmallVideoListResult>() {
                    @Override
                    public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object o) {
                        // A null page from the provider produces no callback at all, neither a
                        // response nor a failure.
                        if (smallVideoListResult != null) {
                            response.onResponse(action, smallVideoListResult, eDataFrom, o);
                        }
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        response.onFailed(action, error, tag);
                    }
                });
            }

        }
    }

    @Override
    public int getInitIndex() {
        // A negative index is clamped to 0, so the list starts at its first item.
        if (dataShareIndex < 0) {
            dataShareIndex = 0;
        }
        return dataShareIndex;
    }

    public void syncSmallVideoPosition(int position) {
        if (dataProvider == null) {
            return;
        }
        dataProvider.syncSmallVideoPosition(position);
    }

    public void deleteFeedbackItem(SmallVideoEntity entity) {
        if (dataProvider == null) {
            return;
        }
        dataProvider.deleteItem(entity);
    }

    @Override
    public void release() {
        if (dataProvider != null) {
            // The provider's listener is released before the reference is dropped, because it
            // can't be reached afterwards.
            dataProvider.releaseDataShareResponseListener();
            dataProvider = null;
        }
    }
}
