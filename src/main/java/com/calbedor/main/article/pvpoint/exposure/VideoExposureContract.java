package com.calbedor.main.article.pvpoint.exposure;

import com.calbedor.main.article.bean.VideosPosition;

import java.util.List;

/**
 * 视频-曝光契约
 */

public interface VideoExposureContract {

    /**
     * 视频-上报者
     */
    interface Reporter {

        /**
         * 添加数据捕获者
         */
        void bindDataCaptor(VideoExposureContract.Assistant assistant);

        /**
         * 提示上报已经显示数据
         */
        void notifyReportVisible();

        /**
         * 提示存储已经显示过的数据, 由于显示数据过于频繁因此添加延时操作
         */
        void notifyStoreVisible(long delayMillis);

        /**
         * 取消存储已经显示过的数据
         */
        void cancelStoreVisible();

    }

    /**
     * 曝光数据捕获辅助者
     */
    interface Assistant {
        /**
         * 必须实现此抽象方法进行业务上报操作
         */
        void reportExposureData(List<VideosPosition> data);

        /**
         * 捕获曝光数据
         */
        List<VideosPosition> captureExposureData();

    }
}
