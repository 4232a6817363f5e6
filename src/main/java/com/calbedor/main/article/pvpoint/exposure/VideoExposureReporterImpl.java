/*
 * Batches video exposure entries: captures are pulled from a bound VideoExposureContract.Assistant
 * and later handed back to it for reporting. A main-looper Handler runs every capture and flush,
 * so the pending list is only touched on the UI thread. notifyStoreVisible schedules a delayed
 * capture, cancelStoreVisible drops scheduled captures, and notifyReportVisible requests a flush.
 * Reaching 50 pending entries also triggers a flush.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.main.article.bean.VideosPosition;
import com.calbedor.main.article.bean.video.PlayItem;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频曝光数据上报器, 持有数据捕获者的回调
 */

public class VideoExposureReporterImpl implements VideoExposureContract.Reporter {

    private static final String TAG = VideoExposureReporterImpl.class.getSimpleName();

    /**
     * Private message codes for this handler: 100 flushes and 101 captures.
     */
    private final int MSG_REPORT_LIGHT = 100;
    private final int MSG_STORE_VISIBLE = 101;

    private VideoExposureContract.Assistant assistant;

    private Handler mHandler;
    /** 需要上报的曝光数据数据 */
    private List<VideosPosition> reportList = new ArrayList<>();

    public VideoExposureReporterImpl() {
        // The main looper keeps captures on the UI thread, where the assistant reads view
        // positions.
        this.mHandler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case MSG_REPORT_LIGHT :
                        reportExposureData();
                        break;
                    case MSG_STORE_VISIBLE :
                        captureExposureData();
                        break;
                }
            }
        };
    }

    @Override
    public void bindDataCaptor(VideoExposureContract.Assistant assistant) {
        // A null assistant is rejected; binding again replaces the one before.
        if(assistant == null){
            throw  new IllegalArgumentException("bindDataCaptor argument is null");
        }
        this.assistant = assistant;
    }

    @Override
    public void notifyReportVisible() {
        // At most one flush from this path waits in the queue at a time.
        if(mHandler != null && !mHandler.hasMessages(MSG_REPORT_LIGHT)){
            Message.obtain(mHandler, MSG_REPORT_LIGHT).sendToTarget();
        }
    }

    @Override
    public void notifyStoreVisible(long delayMillis) {
        if(mHandler != null){
            // Calls are not merged; calling cancelStoreVisible first leaves only the newly
            // scheduled capture pending.
            mHandler.sendEmptyMessageDelayed(MSG_STORE_VISIBLE,delayMillis);
        }
    }

    @Override
    public void cancelStoreVisible() {
        if(mHandler != null){
            if(mHandler.hasMessages(MSG_STORE_VISIBLE)){
                mHandler.removeMessages(MSG_STORE_VISIBLE);
            }

        }
    }

    private void reportExposureData() {
        processExposureData(reportList);
        printExposureData("打印需要上报的曝光数据",reportList);
        if(assistant != null){
            assistant.reportExposureData(reportList);
        }
        // The assistant received this same list object, so it is emptied here after the call
        // returns.
        reportList.clear();
    }

    /**
     * 捕获曝光数据并添加到待上报的列表中
     */
    private void captureExposureData(){
        if(assistant != null && reportList != null){
            List<VideosPosition> captures = assistant.captureExposureData();
            printExposureData("打印捕获的曝光数据",captures);
            // A null or empty capture leaves the pending list unchanged; this includes the null
            // returned when nothing is laid out.
            if(captures != null && captures.size()>0){
                reportList.addAll(captures);
            }

            // 待上报的列表达到50条，立刻上报
            if(reportList.size() >= 50){
                // For example, 48 pending entries plus 4 captured make 52 and queue an immediate
                // flush.
                Message.obtain(mHandler, MSG_REPORT_LIGHT).sendToTarget();
            }
        }
    }

    /**
     * 处理一下待上报的曝光数据
     */
    private void processExposureData(List<VideosPosition> reportList) {
        if(CollectionUtils.isEmpty(reportList)){
            return;
        }
    }

    /**
     * 打印曝光数据
     */
    private void printExposureData(String msg, List<VideosPosition> datas) {
        // The header is always logged; entries are walked only in debug mode with a non-empty
        // list.
        LogUtil.i(TAG,"------- " + msg + " -------");
        if(LogUtil.isDebug() && !CollectionUtils.isEmpty(datas)){
            for (VideosPosition position : datas) {
                if(position!= null && position.entity != null){
                    PlayItem entity = position.entity;
                }
            }
        }
    }


}
