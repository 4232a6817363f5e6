/*
 * Mirrors ExposureContract for recommendation lists: a reporter schedules capture and report
 * steps, and an assistant captures visible RecommendsPosition records and sends a batch of them.
 */
package com.calbedor.main.article.pvpoint.exposure;

import com.calbedor.main.article.bean.RecommendsPosition;

import java.util.List;

public interface RecommendExposureContract {
    interface Reporter{
        void bindDataCaptor(Assistant assistant);

        void notifyReportVisible();

        void notifyStoreVisible(long delay);

        void cancelStoreVisible();
    }

    interface Assistant{
        // 捕获曝光数据
        List<RecommendsPosition> captureExposureData();

        // 上报曝光数据
        void reportExposureData(List<RecommendsPosition> list);
    }
}
