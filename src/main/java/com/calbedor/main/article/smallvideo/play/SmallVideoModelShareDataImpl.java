/*
 * Adapts a DataProvider registered in SmallVideoDataSharer to the player model. The provider is
 * looked up once, in the constructor. Action 1 takes its current data synchronously as cached
 * data, and other actions delegate to loadMore and forward the results. Position syncs and
 * deletions pass straight to the provider, and release tells it to drop its listener and then
 * forgets it.
 */
package com.calbedor.main.article.smallvideo.play;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

/**
 * <pre>
 *     desc   : 数据共享工具类的数据源提供方，数据进行二次处理
 * </pre>
 */

public class SmallVideoModelShareDataImpl implements SmallVideoPlayContract.Model {
    private SmallVideoDataSharer.DataProvider dataProvider;
    private int dataShareIndex;

    public SmallVideoModelShareDataImpl(int dataShareKey, int dataShareIndex) {
        // If the code was never registered, or the provider has been collected, each later load
        // with a non-null response reports NET_UNKNOWN_ERROR.
        dataProvider = SmallVideoDataSharer.getDataProvider(dataShareKey);
        this.dataShareIndex = dataShareIndex;
    }

    @Override
    public void loadData(final int action, final DataResponse response) {

        if (response == null) {
            return;
        }
        if (dataProvider == null) {
            AHError ahError = new AHError();
            ahError.errorType = EErrorType.NET_UNKNOWN_ERROR;
            ahError.errorMsg = "dataProvider为空--";
            response.onFailure(action, ahError, "");
            return;
        }
        if (action == 1) {
            // The provider's current list is returned as is, and its isloadmore decides whether
            // paging continues.
            SmallVideoListResult smallVideoListResult = dataProvider.obtainData();
            response.onResponse(action, smallVideoListResult.list, EDataFrom.FromCache, "", smallVideoListResult.isloadmore > 0 ? true : false);
            return;
		}else{
			dataProvider.loadMore(new ResponseListener<SmallVideoListResult>() {
				@Override
				public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object o) {
					// A null page sends no callback at all.
					if (smallVideoListResult != null) {
						response.onResponse(action, smallVideoListResult.list, eDataFrom, o, smallVideoListResult.isloadmore > 0);
					}
				}

				@Override
				public void onFailure(AHError ahError, Object o) {
					response.onFailure(action, ahError, o);
				}
			});
		}
	}

    @Override
    public int getInitIndex() {
        // A negative index is clamped to 0, so -1 becomes 0. There is no upper bound check.
        if (dataShareIndex < 0) {
            dataShareIndex = 0;
        }
        return dataShareIndex;
    }

    @Override
    public void release() {
        if (dataProvider != null) {
            dataProvider.releaseDataShareResponseListener();
            // After release, loads fail with the null-provider error, and syncs and deletions do
            // nothing.
            dataProvider = null;
        }
    }

    public void syncSmallVideoPosition(int position) {
        if (dataProvider != null) {
            dataProvider.syncSmallVideoPosition(position);
        }
    }

    public void deleteFeedbackItem(SmallVideoEntity mSmallVideoEntity) {
        if (dataProvider != null) {
            dataProvider.deleteItem(mSmallVideoEntity);
        }
    }
}
