/*
 * Collects exposure entries for recommended items from a bound assistant and hands them back to it
 * in batches. Every capture and flush runs through a Handler on the main looper, so the pending
 * list is only touched on the UI thread and needs no locking. Callers bind an assistant first.
 * They schedule captures with notifyStoreVisible, drop scheduled captures with cancelStoreVisible,
 * and request a flush with notifyReportVisible. A capture that brings the pending list to 50 or
 * more entries queues a flush by itself.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.main.article.bean.RecommendsPosition;
import com.calbedor.main.article.bean.video.RecommendEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐曝光数据上报器
 */

public class RecommendExposureReporterImpl implements RecommendExposureContract.Reporter {

    private static final String TAG = RecommendExposureReporterImpl.class.getSimpleName();

    /**
     * Message codes read only by this instance's handler: 100 flushes the pending list and 101
     * takes a new capture.
     */
    private final int MSG_REPORT_LIGHT = 100;
    private final int MSG_STORE_VISIBLE = 101;

    private RecommendExposureContract.Assistant assistant;

    private Handler mHandler;
    /** 需要上报的曝光数据数据 */
    private List<RecommendsPosition> reportList = new ArrayList<>();

    public RecommendExposureReporterImpl() {
        // Bound to the main looper, so handleMessage runs on the UI thread even when the notify
        // methods are called from another thread; reportList is only read and written from here.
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
    public void bindDataCaptor(RecommendExposureContract.Assistant assistant) {
        // A null assistant is rejected; a later call replaces the one bound before.
        if(assistant == null){
            throw  new IllegalArgumentException("bindDataCaptor argument is null");
        }
        this.assistant = assistant;
    }

    @Override
    public void notifyReportVisible() {
        // Nothing is posted while a flush is already queued, so several calls before the loop runs
        // produce one report.
        if(mHandler != null && !mHandler.hasMessages(MSG_REPORT_LIGHT)){
            Message.obtain(mHandler, MSG_REPORT_LIGHT).sendToTarget();
        }
    }

    @Override
    public void notifyStoreVisible(long delayMillis) {
        if(mHandler != null){
            // Calls are not merged: each one queues another capture, and cancelStoreVisible
            // removes all of them at once.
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
        // The assistant gets this same list object, which is emptied as soon as the call returns,
        // so it must copy any entries it keeps.
        reportList.clear();
    }

    /**
     * 捕获曝光数据并添加到待上报的列表中
     */
    private void captureExposureData(){
        if(assistant != null && reportList != null){
            List<RecommendsPosition> captures = assistant.captureExposureData();
            printExposureData("打印捕获的曝光数据",captures);
            if(captures != null && captures.size()>0){
                reportList.addAll(captures);
            }

            // 待上报的列表达到50条，立刻上报
            if(reportList.size() >= 50){
                // For example, 45 pending entries plus 8 captured make 53, so a flush is queued at
                // once instead of waiting for notifyReportVisible.
                Message.obtain(mHandler, MSG_REPORT_LIGHT).sendToTarget();
            }
        }
    }

    /**
     * 处理一下待上报的曝光数据
     */
    private void processExposureData(List<RecommendsPosition> reportList) {
        if(CollectionUtils.isEmpty(reportList)){
            return;
        }
        for(int i = 0; i < reportList.size();i++){
            RecommendsPosition recommendsPosition = reportList.get(i);
            if(recommendsPosition.entity != null){

            }
        }
    }

    /**
     * 打印曝光数据
     */
    private void printExposureData(String msg, List<RecommendsPosition> datas) {
        // The header is logged on every call; the per-entry walk below runs only in debug mode
        // with a non-empty list.
        LogUtil.i(TAG,"------- " + msg + " -------");
        if(LogUtil.isDebug() && !CollectionUtils.isEmpty(datas)){
            for (RecommendsPosition position : datas) {
                if(position!= null && position.entity != null){
                    RecommendEntity entity = position.entity;
                }
            }
        }
    }


}
