/*
 * Loads a car series' small video list through one SeriseSmallVideoListServant that is kept across
 * calls until release. Every request is fully described by initParams, such as series id, backdata
 * paging, order and the published video id.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import com.calbedor.main.article.car.SeriseSmallVideoListServant;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.AHBaseServant;

public class SeriseSmallVideoModelListImpl implements SmallVideoListContract.Model {

    private SeriseSmallVideoListServant mListServant;
    private SmallVideoListContract.InitParams initParams;

    public SeriseSmallVideoModelListImpl(SmallVideoListContract.InitParams initParams) {
        this.initParams = initParams;
    }

    @Override
    public void loadData(int action, AHBaseServant.ReadCachePolicy readCachePolicy, AbsBaseServant.NetResponseListener response) {

        // The servant is created lazily and reused, so repeated loads share one request object.
        if (mListServant == null) {
            mListServant = new SeriseSmallVideoListServant("shortvideochannel");
        }

        // The listener is replaced on each call, so only the most recent caller gets results.
        mListServant.setNetResponseListener(response);

        // 系列视频接口
        mListServant.getVideoList(initParams.pageid, initParams.seriesid, initParams.backdata, initParams.publishSmallVideoId
                , initParams.orderby, initParams.seriseTagid, initParams.seriesname);

    }

    @Override
    public int getInitIndex() {
        return 0;
    }

    @Override
    public void release() {
        RequestUtil.releaseRequest(mListServant);
        // Clearing the field makes the next loadData build a fresh servant.
        mListServant = null;
    }
}
