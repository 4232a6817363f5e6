/*
 * Collects visible article positions from a bound Assistant into reportList and hands the
 * accumulated batch back to it. All work is queued on a main-looper Handler. notifyStoreVisible
 * schedules a capture after a delay. A capture appends the visible items and queues a report only
 * once 50 or more are buffered. notifyReportVisible forces a report if none is pending. Before
 * reporting, entries with an empty pvid get a fixed default written into the card entity itself.
 * The batch is then logged, passed to assistant.reportExposureData and cleared.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.calbedor.main.article.bean.NewArticlePosition;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表曝光上报实现类
 *
 */
public class ArticleExposureReporterImpl implements ArticleExposureContract.Reporter {
    private static final String TAG = ArticleExposureReporterImpl.class
            .getSimpleName();

    /**
     * 上报可见的消息
     */
    private final int MSG_REPORT_LIGHT = 100;
    /**
     * 存储可见的消息
     */
    private final int MSG_STORE_VISIBLE = 101;
    /**
     * Main-looper Handler, so reportList is only touched on the main thread inside message
     * handling.
     */
    private Handler mHandler = null;

    // -------------------------------------------------------------------------
    // private member
    // -------------------------------------------------------------------------

    /**
     * 需要上报的新闻集合
     */
    private List<NewArticlePosition> reportList = new ArrayList<NewArticlePosition>();

    /**
     * 曝光数据辅助器
     */
    private ArticleExposureContract.Assistant assistant;

    public ArticleExposureReporterImpl() {
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Routes the two message kinds to the private report and capture methods. Nothing else
        // calls those methods.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 上报可见的曝光点
                    case MSG_REPORT_LIGHT:
                        reportExposureData();
                        break;
                    // 存储可见的消息
                    case MSG_STORE_VISIBLE:
                        captureExposureData();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    // -------------------------------------------------------------------------
    // public method
    // -------------------------------------------------------------------------


    @Override
    public void bindDataCaptor(ArticleExposureContract.Assistant assistant) {
        // A null argument is rejected. A later call replaces the previously bound assistant.
        if (assistant == null) {
            throw new IllegalArgumentException("bindDataCaptor argument is null");
        }
        this.assistant = assistant;
    }

    @Override
    public void notifyReportVisible() {
        // The hasMessages check merges repeated calls into a single pending report.
        if (mHandler != null && !mHandler.hasMessages(MSG_REPORT_LIGHT)) {
            Message.obtain(mHandler, MSG_REPORT_LIGHT).sendToTarget();
        }
    }

    @Override
    public void notifyStoreVisible(long delayTime) {
        if (mHandler != null) {
            // Each call adds its own delayed capture. Nothing merges or deduplicates them.
            mHandler.sendEmptyMessageDelayed(MSG_STORE_VISIBLE, delayTime);
        }
    }

    @Override
    public void cancelStoreVisible() {
        if (mHandler != null && mHandler.hasMessages(MSG_STORE_VISIBLE)) {
            // Removes all pending captures. A report that is already queued still runs.
            mHandler.removeMessages(MSG_STORE_VISIBLE);
        }
    }


    // -------------------------------------------------------------------------
    // about msg
    // -------------------------------------------------------------------------

    /**
     * 请求上报数据
     */
    private void reportExposureData() {
        // This mutates the card entities themselves, so the default pvid stays on each card after
        // reporting.
        processExposureData(reportList);
        printExposureData("打印需要上报的曝光数据", reportList);
        if (assistant != null) {
            // The same list instance is cleared right after this call, so the assistant must
            // consume or copy it during the call.
            assistant.reportExposureData(reportList);
        }
        reportList.clear();
    }

    /**
     * 获取所有可以上报的曝光数据
     */
    private void captureExposureData() {
        // With no assistant bound, a capture is silently skipped.
        if (assistant != null) {
            /**
             * 捕获当前可见数据
             */
            List<NewArticlePosition> captureList = assistant
                    .captureExposureData();
            printExposureData("打印捕获的曝光数据", captureList);
            /**
             * 添加到上报列表
             */
            reportList.addAll(captureList);
            /**
             * 累计达到50条时上报曝光点
             */
            if (reportList.size() >= 50) {
                Message.obtain(mHandler, MSG_REPORT_LIGHT).sendToTarget();
            }
        }
    }


    /**
     * 处理待上报的曝光数据，pvid为空时填入默认值
     * @param list
     */
    private void processExposureData(List<NewArticlePosition> list) {
        // A null or empty list is left untouched.
        if (!CollectionUtils.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                NewArticlePosition newsPosition = list.get(i);
                // TextUtils.isEmpty treats both null and "" as empty.
                if (TextUtils.isEmpty(newsPosition.entity.pvid)) {
                    newsPosition.entity.pvid = "MORENSHUJUMORENSHUJUMORENSHUJUMO";
                }
            }
        }
    }


    /**
     * 打印曝光数据
     */
    private void printExposureData(String msg, List<NewArticlePosition> list) {
        // The header line is logged on every call. The per-entry loop runs only when
        // LogUtil.isDebug() is true.
        LogUtil.i(TAG, "------- " + msg + " -------");
        if (LogUtil.isDebug()) {
            if (!CollectionUtils.isEmpty(list)) {
                for (NewArticlePosition newsPosition : list) {
                    if (newsPosition != null && newsPosition.entity != null) {
                        AbsCardEntity entity = newsPosition.entity;
                    }
                }
            }
        }
    }
}
