package com.calbedor.main.article.pvpoint.exposure;

import com.calbedor.main.article.bean.NewArticlePosition;

import java.util.List;

/**
 * 文章曝光契约类
 */
public interface ArticleExposureContract {
    /**
     * 上报曝光辅助接口
     */
    interface Assistant {
        /**
         * 捕获曝光数据
         *
         * @return 曝光数据集合
         */
        List<NewArticlePosition> captureExposureData();


        /**
         * 上报曝光数据
         *
         * @param exposureData 曝光数据
         */
        void reportExposureData(List<NewArticlePosition> exposureData);
    }


    /**
     * 上报曝光接口
     */
    interface Reporter {


        /**
         * 绑定层级之间数据捕获辅助器
         *
         * @param captor 数据捕获器
         */
        void bindDataCaptor(Assistant captor);


        /**
         * 通知上报可见数据
         */
        void notifyReportVisible();

        /**
         * 通知存储可见数据
         * @param delayTime 延迟时间
         */
        void notifyStoreVisible(long delayTime);

        /**
         * 取消存储可见数据任务
         */
        void cancelStoreVisible();

    }
}
