/*
 * Loads the series-book video list from the network with one request per loadData call and
 * forwards the result to the presenter's DataResponse. The start index is always 0, so the
 * presenter locates the launch video by id itself.
 */
package com.calbedor.main.article.smallvideo.play;

import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.smallvideo.channel.NewSmallVideoSeriesBookServant;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

public class SmallVideoPlaySeriesBookImpl implements SmallVideoPlayContract.Model {
    private int seriesid;
    private int specid;
    private int businessid;
    private int source;

    private NewSmallVideoSeriesBookServant smallVideoSeriesBookServant;

    public SmallVideoPlaySeriesBookImpl(int seriesid, int specid, int businessid, int source) {
        this.seriesid = seriesid;
        this.specid = specid;
        this.businessid = businessid;
        this.source = source;
    }

    /**
     * A null response makes no request at all.
     */
    @Override
    public void loadData(int action, SmallVideoPlayContract.Model.DataResponse response) {
        if (response != null) {
            loadNetData(action, response);
        }
    }

    @Override
    public int getInitIndex() {
        return 0;
    }

    @Override
    public void release() {
        RequestUtil.releaseRequest(smallVideoSeriesBookServant);
    }

    private void loadNetData(final int action, final SmallVideoPlayContract.Model.DataResponse response) {
        if (response != null) {
            // The servant is kept in a field so that release can free the latest request. action
            // is not sent with the request; it is only echoed back to the callback.
            smallVideoSeriesBookServant = new NewSmallVideoSeriesBookServant();
            smallVideoSeriesBookServant.requestSmallVideoSeriesBook(null, seriesid, specid, businessid, source, new ResponseListener<SmallVideoListResult>() {
                @Override
                public void onReceiveData(SmallVideoListResult smallVideoListResult, EDataFrom eDataFrom, Object o) {
                    // A null result calls neither response method. An isloadmore value above 0
                    // means more pages are available.
                    if(smallVideoListResult != null) {
                        response.onResponse(action, smallVideoListResult.list, eDataFrom, o, smallVideoListResult.isloadmore > 0);
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    // Failures are forwarded with the original action so the presenter can clear
                    // its loading flag.
                    response.onFailure(action, ahError, o);
                }
            });
        }
    }
}
