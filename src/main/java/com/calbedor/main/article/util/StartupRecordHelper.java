/*
 * Static entry points that route timing calls to one StartupRecorder per int id.
 * initStartupRecorder must run first for an id. Until then, and after release, every other call
 * for that id does nothing, and isRecordEvent returns false. postEvent reports through the
 * recorder and then drops the id, so later calls for it are ignored until it is initialized again.
 */
package com.calbedor.main.article.util;

import android.util.SparseArray;

import com.calbedor.net.core.AHBaseServant;

import org.json.JSONObject;

/**
 * 詳情頁啓動上報工具類
 */
public class StartupRecordHelper {

    /**
     * Maps each id to its recorder; an entry is removed by release, which postEvent also calls.
     */
    private static SparseArray<StartupRecorder> sInstances = new SparseArray<StartupRecorder>();

    private static StartupRecorder getInstance(int id) {
        return sInstances.get(id);
    }

    /**
     * Creates a recorder only if none exists for the id, so a second call keeps the existing
     * recorder and its data.
     */
    public static void initStartupRecorder(int id) {
        if (sInstances.get(id) == null) {
            synchronized (StartupRecorder.class) {
                if (sInstances.get(id) == null) {
                    StartupRecorder startupReport = new StartupRecorder();
                    sInstances.put(id, startupReport);
                }
            }
        }
    }

    /**
     * With no recorder for the id the proxy is discarded, so call this after initStartupRecorder.
     */
    public static void setReportProxy(int id,StartupRecorder.ReportProxy proxy){
        StartupRecorder recorder = getInstance(id);
        if(recorder == null){
            return;
        }
        recorder.setReportProxy(proxy);
    }

    /**
     * 以PV servant形式上报的代理：上报时交给调用方，recordInfo 记录上报结果。
     */
    public interface RecordProxy {
        void postPV(StartupRecordInfo recordInfo, AHBaseServant<?> pvServant);
    }

    /**
     * 没有单独的启动PV servant，pvServant 传 null。
     */
    public static void setReportProxy(int id, final RecordProxy proxy) {
        // The adapter ignores the JSON report. Each time the recorder reports, it calls postPV
        // with a new StartupRecordInfo and a null servant. A bare null proxy argument does not
        // compile, because it matches both overloads.
        setReportProxy(id, new StartupRecorder.ReportProxy() {
            @Override
            public void onReport(JSONObject report) {
                proxy.postPV(new StartupRecordInfo(), null);
            }
        });
    }

    public static void recordTimestamp(int id,String key) {
        StartupRecorder recorder = getInstance(id);
        if(recorder == null){
            return;
        }
        recorder.recordTimestamp(key);
    }

    /**
     * Returns false both when the id has no recorder and when the key was never recorded.
     */
    public static boolean isRecordEvent(int id, String key){
        StartupRecorder recorder = getInstance(id);
        if(recorder == null){
            return false;
        }
        return recorder.isRecordEvent(key);
    }

    public static void recordUserDefined(int id,String key,Object value){
        StartupRecorder recorder = getInstance(id);
        if(recorder == null){
            return;
        }
        recorder.recordUserDefined(key,value);
    }

    /**
     * Each call appends, duplicates included; the list is reported only if postEvent also finds
     * other data.
     */
    public static void recordAddListWebResCache(int id,String urlCache){
        StartupRecorder recorder = getInstance(id);
        if(recorder == null){
            return;
        }
        recorder.recordListWebResCache(urlCache);
    }

    // 记录开始时间
    public static void recordStart(int id, String event) {
        StartupRecorder recorder = getInstance(id);
        if(recorder==null){
            return;
        }
        recorder.recordStart(event);
    }

    // 记录结束时间
    public static void recordEnd(int id, String event) {
        StartupRecorder recorder = getInstance(id);
        if(recorder==null){
            return;
        }
        recorder.recordEnd(event);
    }

    // 记录失败
    public static void recordFailure(int id, String event) {
        StartupRecorder recorder = getInstance(id);
        if(recorder==null){
            return;
        }
        recorder.recordFailure(event);
    }

    /**
     * 上报事件
     */
    public static void postEvent(int id) {
        StartupRecorder recorder = getInstance(id);
        if(recorder==null){
            return;
        }
        // Release follows even when the recorder had nothing to report, so the id must be
        // initialized again before new data is kept.
        recorder.postEvent();
        release(id);
    }

    /**
     * Removing an id that has no entry changes nothing.
     */
    public static void release(int id) {
        if (sInstances == null) {
            return;
        }
        sInstances.remove(id);
    }

    public static void postArticleEvent(int id){
        StartupRecordHelper.postEvent(id);
    }
}
