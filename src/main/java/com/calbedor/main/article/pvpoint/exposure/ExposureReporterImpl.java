/*
 * Buffers exposure records and flushes them through a bound assistant, driving both steps with
 * messages on a main-thread Handler. notifyStoreVisible schedules a delayed capture, which appends
 * the assistant's current visible items to the buffer. notifyReportVisible queues a report, which
 * rewrites the pvid of cached entities, hands the buffer to the assistant and then clears it.
 * Until bindDataCaptor is called, captures add nothing and reports only clear the buffer.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ExposureReporterImpl implements ExposureContract.Reporter{
    private static final String TAG = ExposureReporterImpl.class.getSimpleName();
    // 任务队列
    private List<NewsPosition> reportList = new ArrayList<NewsPosition>();
    private Handler mHandler;
    private ExposureContract.Assistant assistant;
    private final int MSG_REPORT_LIGHT = 100; // 上报曝光数据
    private final int MSG_STORE_VISIBLE = 101; // 捕获曝光数据

    public ExposureReporterImpl(){
        // Binding to the main looper makes every handler callback, and so every read and write of
        // reportList, run on the main thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_REPORT_LIGHT:
                        reportExposureData();
                        break;
                    case MSG_STORE_VISIBLE:
                        captureExposureData();
                        break;
                    default:
                        break;
                }
            }

        };
    }

    @Override
    public void bindDataCaptor(ExposureContract.Assistant assistant) {
        // Rejecting null here means the assistant field is null only before the first successful
        // bind.
        if (null == assistant){
            throw new IllegalArgumentException("bindDataCaptor argument is null");
        }
        this.assistant = assistant;
    }

    @Override
    public void notifyReportVisible() {
        // Skips queueing when a report is already pending, so repeated calls before it runs
        // collapse into one flush.
        if (mHandler != null && !mHandler.hasMessages(MSG_REPORT_LIGHT)) {
            Message.obtain(mHandler, MSG_REPORT_LIGHT).sendToTarget();
        }
    }

    @Override
    public void notifyStoreVisible(long delay) {
        if (mHandler != null) {
            // Each call adds another delayed capture without replacing earlier pending ones.
            // cancelStoreVisible is what discards them.
            mHandler.sendEmptyMessageDelayed(MSG_STORE_VISIBLE, delay);
        }
    }

    @Override
    public void cancelStoreVisible() {
        // removeMessages drops every pending capture at once and leaves queued reports in place.
        if (mHandler != null && mHandler.hasMessages(MSG_STORE_VISIBLE)) {
            mHandler.removeMessages(MSG_STORE_VISIBLE);
        }
    }

    /**
     * 上报曝光数据
     */
    private void reportExposureData() {
        // Runs before the hand-off, so the assistant receives the rewritten pvid values.
        processExposureData(reportList);
        printExposureData("打印需要上报的曝光数据",reportList);

        if (null != this.assistant){
            // 由数据代理辅助类具体实现上报工作
            this.assistant.reportExposureData(reportList);
        }
        // The same list object was passed to the assistant, so an assistant that keeps the
        // reference will see it emptied here. Clearing happens whether or not an assistant is
        // bound.
        reportList.clear();
    }

    /**
     * 捕获曝光数据
     */
    private void captureExposureData() {
        if (null != this.assistant){
            // 由数据代理辅助类捕获当前需要曝光的信息
            List<NewsPosition> tempList = this.assistant.captureExposureData();
            printExposureData("打印捕获的曝光数据",tempList);
            // ArrayList.addAll throws on a null argument, so the assistant's capture must return a
            // list, possibly empty.
            reportList.addAll(tempList);
            // 曝光数据太多，立即上报
            if (reportList.size() >= 50) {
                Message.obtain(mHandler, MSG_REPORT_LIGHT).sendToTarget();
            }
        }

    }

    private void processExposureData(List<NewsPosition> reportList) {
        if (CollectionUtils.isEmpty(reportList))
            return;

        for (int i = 0; i < reportList.size(); i++) {
            NewsPosition newsPosition = reportList.get(i);
            // Only entities flagged as cached are changed, and the change is written onto the
            // entity object itself.
            if (newsPosition.entity != null && newsPosition.entity.isCache) {
                // 如果上报的内容是缓存的数据，此处更改PVID
                newsPosition.entity.pvid = "MORENSHUJUMORENSHUJUMORENSHUJUMO";
            }
        }
    }
    private void printExposureData(String action,List<NewsPosition> list){
        LogUtil.i(TAG,"------- "+action+" -------");
        // The header line is logged on every call; the per-item lines are logged only in debug
        // mode and for a non-empty list.
        if (!LogUtil.isDebug() || CollectionUtils.isEmpty(list))
            return;

        for (NewsPosition newsPosition : list){
            if (newsPosition == null || newsPosition.entity == null)
                continue;

            BaseNewsEntity entity = newsPosition.entity;
            LogUtil.i(TAG,"------- class："+newsPosition.entity.getClass().getSimpleName()+" - position："+(newsPosition.postion+1)+" - title："+entity.title+" - id："+entity.id);
        }
    }
}
