/*
 * Declares the two roles in exposure tracking: a reporter that schedules capture and report steps,
 * and an assistant that reads what is on screen and sends a batch of NewsPosition records.
 */
package com.calbedor.main.article.pvpoint.exposure;

import com.calbedor.main.article.bean.NewsPosition;

import java.util.List;

public interface ExposureContract {
    interface Reporter{
        void bindDataCaptor(Assistant assistant);

        void notifyReportVisible();

        void notifyStoreVisible(long delay);

        void cancelStoreVisible();
    }

    interface Assistant{
        // 捕获曝光数据
        List<NewsPosition> captureExposureData();

        // 上报曝光数据
        void reportExposureData(List<NewsPosition> list);
    }
}
