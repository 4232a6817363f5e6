/*
 * Declares the contract between the small-video play screen's view, presenter, adapter and data
 * model, plus InitParams, a holder for launch values. The Model reports results asynchronously
 * through DataResponse and tags each one with the action that started it, ACTION_REFRESH_INIT or
 * ACTION_LOAD_MORE. That tag lets the receiver tell an initial list from an appended page.
 * InitParams is a set of public fields with defaults and contains no logic.
 */
package com.calbedor.main.article.smallvideo.play;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.result.SmallVideoConfig;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayStateListener;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.util.List;

public interface SmallVideoPlayContract {

    interface View {
        void startVideo();

        void tryLoadVideo(boolean isManual);

        void notifyFirData(SmallVideoEntity firVideoEntity);

        void notifyLoadMoreStatus(boolean success);

        void showErrorLayout(int type);

        void hideErrorLayout();

        void tryStartPagePvIfNeed();

        void hideDefaultImg();

        void showDefaultImg();

        void recordStartup(boolean isError);

        void notifyOnSwitchPageAction();

        void requestFollowStatus(List<SmallVideoEntity> list);

        void setInitIndex(int initIndex);

        boolean isShowErrorView();
    }

    interface Model {
        /**
         * These action codes are passed to loadData and returned unchanged in the matching
         * DataResponse callback.
         */
        int ACTION_REFRESH_INIT = 1;
        int ACTION_LOAD_MORE = 2;

        void loadData(int action, DataResponse response);

        /**
         * Position of the item shown first; both model implementations here return 0.
         */
        int getInitIndex();

        interface DataResponse {
            /**
             * bl is the more-pages flag; both models derive it as isloadmore > 0.
             */
            void onResponse(int action, List<SmallVideoEntity> list, EDataFrom dataFrom, Object tag, boolean bl);

            void onFailure(int action, AHError ahError, Object tag);
        }

        /**
         * Implementations release their pending request servants here.
         */
        void release();
    }

    interface Adapter {
        void addData(List<SmallVideoEntity> list);

        void initData(List<SmallVideoEntity> list);

        void addDataNoNotify(List<SmallVideoEntity> list);

        void replaceFirstItem(SmallVideoEntity entity);

        void setSource(int source);

        boolean isEmpty();

        void setStartupRecordAssist(SmallVideoPlayStateListener.StartupRecordAssist startupRecordAssist);
    }

    interface Presenter {
        void bindAdapter(Adapter adapter);

        void loadData(int action);

        void release();

        void syncSmallVideoPosition(int page);
    }

    class InitParams {
        public int smallVideoDataShareKey;
        public String bussinessName = "";
        public String cachekey;
        public int businessline;
        public String categoryid;
        public int topbar;
        public String title;
        public int id;
        public int datatype;
        public int seriesid;
        public int bsid;
        public int specid;
        public String data;
        public String topicid;
        public String smallVideoClickId = "";
        public int source; //0-资讯短视频，1-视频tab短视频
        public int width;
        public int height;
        public String pvdata;
        public boolean isFromSingleSmallVideo;
        public int smallVideoDataShareIndex = 0;
        public String notshowrecord;
        public int notShowPublish = 0;
        public int showMore = 0;
        public int iscontinue = 0;
        /**
         * The default of -1 matches neither of the two listed modes.
         */
        public int loadmodel = -1; //0:播放当前页 id,1:根据id播放其他列表页
        public int order = 0;
        public String url = "";
        public String imgurl = "";
        public int notfeedback = 0;
        public SmallVideoConfig smallVideoConfig;
        public int isbi = 0;
        public int index;
    }
}
