/*
 * Collects timing marks and extra values for one detail screen and hands them to a ReportProxy as
 * a JSONObject. Absolute timestamps, durations and user values all go into one concurrent map,
 * where the first value stored for a key is kept. Timestamps come from recordTimestamp, and
 * durations come from recordStart followed by recordEnd or recordFailure. Web resource cache URLs
 * collect in a separate list. postEvent adds that list as a JSON string, logs everything including
 * differences between the t-numbered marks, and passes the map to the proxy if one is set.
 */
package com.calbedor.main.article.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * 详情页启动时间追踪。
 */
public class StartupRecorder {
    private static final String TAG = StartupRecorder.class.getSimpleName();
    /**
     * Receives the finished report; it is set through StartupRecordHelper.setReportProxy.
     */
    public interface ReportProxy{
        void onReport(JSONObject report);
    }
    private ReportProxy reportProxy;

    /**
     * Step name mapped to the millisecond of its first recordStart.
     */
    private Map<String, Long> startTimestamps = new ConcurrentHashMap<String, Long>();
    /**
     * Everything reported goes here: timestamps, durations and user values share one key space, so
     * a key written by one method blocks the others.
     */
    private Map<String, Object> eventParams = new ConcurrentHashMap<String, Object>();

    /**
     * URLs from recordListWebResCache in call order, duplicates kept.
     */
    private ArrayList<String> mListWebResCacheUrl = new ArrayList<>();

    /*package*/void setReportProxy(ReportProxy reportProxy){
        this.reportProxy = reportProxy;
    }


    /**
     * Stores the absolute current time in ms, not a duration; later calls for the same key are
     * ignored.
     */
    public void recordTimestamp(String event) {
        if (!TextUtils.isEmpty(event) && !eventParams.containsKey(event)) {
            Log.i(TAG, " --recordTimestamp--- event = " + event);
            eventParams.put(event, System.currentTimeMillis());
        }
    }

    public boolean isRecordEvent(String event){
        if (TextUtils.isEmpty(event)){
            return false;
        }
        return eventParams.containsKey(event);
    }

    /**
     * The first value wins, and null values are ignored, since ConcurrentHashMap accepts no null
     * values.
     */
    public void recordUserDefined(String event,Object value){
        if (!TextUtils.isEmpty(event) && value!=null && !eventParams.containsKey(event)) {
            Log.i(TAG, " --recordTimestamp--- event = " + event);
            eventParams.put(event,value);
        }
    }

    public void recordListWebResCache(String urlCache){
        mListWebResCacheUrl.add(urlCache);
    }

    // 记录开始时间
    public void recordStart(String event) {
        // Only the first start counts, so durations measure from the earliest recordStart.
        if (!TextUtils.isEmpty(event) && !startTimestamps.containsKey(event)) {
            Log.i(TAG, " --recordStart--- event = " + event);
            startTimestamps.put(event, System.currentTimeMillis());
        }
    }

    // 记录结束时间
    public void recordEnd(String event) {
        // Because eventParams is shared, a key already set by recordTimestamp or recordUserDefined
        // also makes this return.
        if (TextUtils.isEmpty(event) || eventParams.containsKey(event)
                || !startTimestamps.containsKey(event)) {
            // 若 key 为空
            // 若 已经记录了 结束时间
            // 若 没有记录开始时间
            return;
        }
        Long tempStartTimestamp = startTimestamps.get(event);
        if (tempStartTimestamp != null) {
            // Example: a step started at 5000 and ended at 5420 stores 420.
            long duration = (System.currentTimeMillis() - tempStartTimestamp);
            Log.i(TAG, " -----recordEnd--- event = " + event + ", duration = " + duration);
            eventParams.put(event, duration);
        }
    }

    // 记录失败
    void recordFailure(String event) {
        // Package-private, reached through StartupRecordHelper. It stores 0 in place of a
        // duration, and whichever of end or failure comes first is kept.
        if (TextUtils.isEmpty(event) || eventParams.containsKey(event)
                || !startTimestamps.containsKey(event)) {
            // 若 key 为空
            // 若 已经记录了 结束时间
            // 若 没有记录开始时间
            return;
        }
        Long tempStartTimestamp = startTimestamps.get(event);
        if (tempStartTimestamp != null) {
            Log.i(TAG, " ----------recordFailure--- event = " + event + ", duration = " + 0);
            eventParams.put(event, 0l);
        }
    }

    /**
     * 上报事件
     */
    void postEvent() {
        // The cache list alone never triggers a report: with no other entries, nothing is logged
        // or sent.
        if(eventParams.isEmpty()){
            // 上报事件 不能为空
            return;
        }

        if(!mListWebResCacheUrl.isEmpty()){
            Gson gson = new Gson();
            String listJsonStr = gson.toJson(mListWebResCacheUrl);
            // Gson turns the list into a JSON array string, and put overwrites any earlier value
            // under this key.
            eventParams.put("list_web_res_cache",listJsonStr);
        }

        printLog(eventParams);

        // Without a proxy, the data is only logged.
        if(reportProxy!=null) {
            JSONObject report = generateJSONObject(eventParams);
            reportProxy.onReport(report);
        }
    }

    public void printLog(Map<String, Object> eventParams) {
        if (eventParams == null) {
            return;
        }
        try {
            Log.i(TAG,
                    "------------------------------------------------------------------------------");
            for (Map.Entry<String, Object> entry : eventParams.entrySet()) {
                Log.i(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            // Each t value is cast to Long. A key holding another type throws ClassCastException,
            // which the catch prints. The difference lines after it are then skipped, though the
            // per-entry lines above were already written.
            Long t0 = (Long) eventParams.get("t0");

            Long t1 = (Long) eventParams.get("t1");
            Long t2 = (Long) eventParams.get("t2");
            Long t3 = (Long) eventParams.get("t3");
            Long t4 = (Long) eventParams.get("t4");
            Long t5 = (Long) eventParams.get("t5");
            Long t6 = (Long) eventParams.get("t6");
            Long t7 = (Long) eventParams.get("t7");
            Long t9 = (Long) eventParams.get("t9");
            Long t10 = (Long) eventParams.get("t10");
            Long t11 = (Long) eventParams.get("t11");
            Long t12 = (Long) eventParams.get("t12");
            Long t13 = (Long) eventParams.get("t13");
            Long t14 = (Long) eventParams.get("t14");
            Boolean use_web_res_cache = null;
            if(eventParams.containsKey("use_web_res_cache")){
                use_web_res_cache = (Boolean) eventParams.get("use_web_res_cache");
            }
            String list_web_res_cache = null;
            if(eventParams.containsKey("list_web_res_cache")){
                list_web_res_cache = (String) eventParams.get("list_web_res_cache");
            }

            // Each difference is logged only when both marks exist; for example, t0 = 1000 and t1
            // = 1120 log 120.
            if (t0 != null && t1 != null) {
                Log.i(TAG, "onCreate-onResume(t1-t0):" + (t1 - t0));
            }
            if (t2 != null && t1 != null) {
                Log.i(TAG, "onResume-workThreadStart(t2-t1):" + (t2 - t1));
            }
            if (t3 != null && t2 != null) {
                Log.i(TAG, "startLoadCache-endLoadCache(t3-t2):" + (t3 - t2));
            }
            if (t4 != null && t3 != null) {
                Log.i(TAG, "loadCache-changeToMainThread(t4-t3):" + (t4 - t3));
            }
            if (t5 != null && t2 != null) {
                Log.i(TAG, "workThreadStart-startNet(t5-t2):" + (t5 - t2));
            }
            if (t6 != null && t5 != null) {
                Log.i(TAG, "startNet-endNet(t6-t5):" + (t6 - t5));
            }
            if (t7 != null && t6 != null) {
                Log.i(TAG, "setData-endNet(t7-t6):" + (t7 - t6));
            }
            if (t9 != null && t0 != null) {
                Log.i(TAG, "allJsLoadComplete(t9-t0):" + (t9 - t0));
            }
            if (t10 != null && t0 != null) {
                Log.i(TAG, "allWebViewLoadComplete(t10-t0):" + (t10 - t0));
            }
            if (t11 != null && t0 != null) {
                Log.i(TAG, "onCreate-onPageStartTime(t11-t0):" + (t11 - t0));
            }
            if (t12 != null && t0 != null) {
                Log.i(TAG, "onCreate-setUrl(t12-t0):" + (t12 - t0));
            }
            if (t13 != null && t11 != null) {
                Log.i(TAG, "onPageStartTime-onPageFinish(t11-t13):" + (t13 - t11));
            }
            if (t14 != null && t11 != null) {
                Log.i(TAG, "onPageStartTime-onJsLoadComplete(t11-t14):" + (t14 - t11));
            }
            // The URL list is logged only when use_web_res_cache was recorded as true.
            if(use_web_res_cache != null && use_web_res_cache){
                if(list_web_res_cache!=null){
                    Log.i(TAG,"useWebResCache:"+list_web_res_cache);
                }
            }

            Log.i(TAG,
                    "------------------------------------------------------------------------------");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null or empty map; otherwise it builds one JSON field per entry. If put
     * throws, the object built so far is returned.
     */
    private JSONObject generateJSONObject(Map<String, Object> eventParams){
        JSONObject report = null;
        try {
            if (eventParams == null || eventParams.isEmpty()) {
                return report;
            }

            for(Map.Entry<String,Object> entry : eventParams.entrySet()){
                if(report == null){
                    report = new JSONObject();
                }
                report.put(entry.getKey(),entry.getValue());
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return report;
    }
}
