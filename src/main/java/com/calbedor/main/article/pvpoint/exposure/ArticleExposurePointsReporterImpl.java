/*
 * Buffers JSON exposure payloads from a bound Assistant and hands them back to it for reporting.
 * All work is serialised on a main-looper Handler. notifyStoreVisible schedules a capture after a
 * delay. Each capture appends the assistant's arrays to reportList and immediately queues a
 * report. A report passes reportList to assistant.reportExposureData and then clears it.
 * notifyReportVisible queues a report only if none is pending, and cancelStoreVisible drops
 * scheduled captures.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 列表平台曝光埋点上报实现类
 *
 */
public class ArticleExposurePointsReporterImpl implements ArticleExposurePointsContract.Reporter {
    private static final String TAG = ArticleExposurePointsReporterImpl.class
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
     * Bound to the main looper, so captures, reports and every access to reportList run on the
     * main thread whichever thread calls the notify methods.
     */
    private Handler mHandler = null;

    // -------------------------------------------------------------------------
    // private member
    // -------------------------------------------------------------------------

    /**
     * 需要上报的数据集合
     */
    private List<JSONArray> reportList = new ArrayList<>();

    /**
     * 曝光数据辅助器
     */
    private ArticleExposurePointsContract.Assistant assistant;


    /**
     * 列表平台埋点曝光数据收集器
     */
    public ArticleExposurePointsReporterImpl() {
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Both message kinds come through here. This is the only path that reaches the private
        // capture and report methods.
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
    public void bindDataCaptor(ArticleExposurePointsContract.Assistant assistant) {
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
        // Calls are not merged. Two calls before the delay expires produce two captures.
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(MSG_STORE_VISIBLE, delayTime);
        }
    }


    @Override
    public void cancelStoreVisible() {
        // Removes every pending capture. Reports already queued and captures already run are left
        // alone.
        if (mHandler != null && mHandler.hasMessages(MSG_STORE_VISIBLE)) {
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
        if (assistant != null) {
            // The same list instance is cleared right after this call, so the assistant must use
            // or copy the data during the call. With no assistant bound, the buffer is simply
            // dropped.
            assistant.reportExposureData(reportList);
        }
        reportList.clear();
    }


    /**
     * 获取所有可以上报的曝光数据
     */
    private void captureExposureData() {
        // With no assistant bound, a capture does nothing.
        if (assistant != null && reportList != null) {
            /**
             * 捕获当前可见数据
             */
            List<JSONArray> captureList = assistant.captureExposureData();
            /**
             * 添加到上报列表
             */
            reportList.addAll(captureList);
            // Unlike notifyReportVisible, this sends without checking for a pending report. Each
            // capture therefore queues its own report, which runs after the current message.
            Message.obtain(mHandler, MSG_REPORT_LIGHT).sendToTarget();
        }
    }


}
