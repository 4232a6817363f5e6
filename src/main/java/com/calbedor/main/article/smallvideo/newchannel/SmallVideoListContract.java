/*
 * Declares the view, presenter, model and adapter roles for a paged small-video list, plus the
 * parameter holder the presenter fills before each request. The presenter calls Model.loadData
 * with one of the two action codes and a cache policy, gets results back through a
 * NetResponseListener, and pushes lists into the Adapter either as a replacement (initData) or as
 * an append (addData).
 */
package com.calbedor.main.article.smallvideo.newchannel;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.net.core.AHBaseServant;

import java.util.List;

public interface SmallVideoListContract {

    interface View {

        void showErrorLayout(int type);

        void hideErrorLayout();
    }

    interface Presenter {

        void bindAdapter(Adapter adapter);

        void loadData(int action, boolean isBI, AHBaseServant.ReadCachePolicy readCachePolicy);

        void release();
    }

    interface Model {

        /**
         * Used for the first load and for refreshes; its results replace the adapter list.
         */
        int ACTION_REFRESH_INIT = 1;

        /**
         * Its results are appended to the adapter list.
         */
        int ACTION_LOAD_MORE = 2;

        int getInitIndex();

        void loadData(int action, AHBaseServant.ReadCachePolicy readCachePolicy, AbsBaseServant.NetResponseListener listener);

        void release();
    }

    interface Adapter {

        void initData(List<SmallVideoEntity> list);

        void addData(List<SmallVideoEntity> list);

        boolean isEmpty();

    }

    class InitParams {
        public String seriesname;

        public boolean isCarserise;

        public int orderby;

        public int seriesid;

        public String seriseTagid;

        public int tagid;

        public int op;

        public int restart;

        //是否为比一比
        public int mIsBi = -1;

        public String tagname;

        /**
         * Paging cursors start at "0"; the presenter resets pageid to "0" on every refresh.
         */
        public String pageid = "0";

        public String backdata = "0";

        public String bsdata;

        public int ratio = -1;
        //比一比backdata
        public String backdata_isbi = "";

        public int publishSmallVideoId;

        public String typeId;

        public String subjectids;

        public AHBaseServant.ReadCachePolicy readCachePolicy;

        public AHBaseServant.ReadCachePolicy mReadCachePolicy;

        public String lasttime;

        public int smallVideoDataShareKey;

        public boolean isRefresh;
    }

}
