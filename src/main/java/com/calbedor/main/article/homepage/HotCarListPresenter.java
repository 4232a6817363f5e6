/*
 * Requests hot-car recommendations through a lazily created HotCarRecommendServant and forwards
 * the outcome to the LoadHotCarListListener given at construction. A success is passed on only
 * when its key matches the servant's key, while a failure is forwarded without any check.
 */
package com.calbedor.main.article.homepage;

import com.calbedor.main.article.bean.HotCarRecommendList;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.servant.HotCarRecommendServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

public class HotCarListPresenter implements AbsBaseServant.NetResponseListener {
    private HotCarRecommendServant recommendServant;

    private LoadHotCarListListener mLoadListener;

    private HotCarRecommendList hotCarList;

    public HotCarListPresenter(LoadHotCarListListener listener) {
        mLoadListener = listener;
    }

    public void requestRecommendCars(int mPid, int mId) {
        if (recommendServant == null) {
            recommendServant = new HotCarRecommendServant();
        }
        recommendServant.requestHotCarList(mPid, mId);
        // The listener is attached after the request is issued, and again on every call, and the
        // same servant is reused across calls.
        recommendServant.setNetResponseListener(this);
    }

    @Override
    public void onResponse(int majorKey, Object data, EDataFrom from,
            Object Tag) {
        if (majorKey == recommendServant.getMojorKey()) {
            // Null data ends the call silently, so the listener hears neither finish nor failure.
            if (data == null) {
                return;
            } else {
                hotCarList = (HotCarRecommendList) data;
                mLoadListener.onLoadHotCarListFinish(hotCarList);
            }
        }

    }

    @Override
    public void onFailed(int majorKey, AHError error, Object tag) {
        mLoadListener.onLoadDataFail();

    }

    public interface LoadHotCarListListener {
        void onLoadHotCarListFinish(HotCarRecommendList mHotCarRecommendList);

        void onLoadDataFail();
    }

}
