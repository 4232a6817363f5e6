/*
 * Measures how long named steps take for one article screen and hands the collected numbers off
 * when the screen reports. Each int id gets one shared instance from a static registry. Callers
 * open a step with recordStart, close it with recordEnd or recordFailure, may add extra values
 * with recordDefinedData, and finish with postEvent. postEvent logs every entry, may send them
 * through LogUtil in debug builds, then calls a static method on a class found by name, passing
 * the activity and the map. Two concurrent maps hold the state: start times per step, and the
 * results that get reported.
 */
package com.calbedor.main.article.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class StartupHelper {
    private static final String TAG = StartupHelper.class.getSimpleName();
    /**
     * Subtype passed to the debug report; the default of 0 turns that report off in postEvent.
     */
    private int reportLogSubType;

    /**
     * Registry keyed by the int id given to getInstance; an entry stays until something removes
     * it.
     */
    private static SparseArray<StartupHelper> sInstances = new SparseArray<StartupHelper>();

    /**
     * Synchronized on the class, so lookup and creation never interleave. The first call for an id
     * creates an instance, and every later call for that id returns the same one while its entry
     * remains.
     */
    public static synchronized StartupHelper getInstance(int article_id) {
        if (sInstances.get(article_id) == null) {
            synchronized (StartupHelper.class) {
                if (sInstances.get(article_id) == null) {
                    StartupHelper startupHelper = new StartupHelper();
                    sInstances.put(article_id, startupHelper);
                }
            }
        }

        return sInstances.get(article_id);
    }

    /**
     * Removes the registry entry keyed by activity.hashCode(); a null activity removes nothing.
     */
    private static synchronized void release(Activity activity) {
        if (activity == null || sInstances == null) {
            return;
        }
        sInstances.remove(activity.hashCode());
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private StartupHelper() {

    }

    /**
     * Step name mapped to the wall-clock millisecond at which recordStart first saw it.
     */
    private Map<String, Long> startTimestamps = new ConcurrentHashMap<String, Long>();
    /**
     * Reported values: durations from recordEnd, 0 from recordFailure and anything from
     * recordDefinedData, all sharing one key space.
     */
    private Map<String, Long> eventParams = new ConcurrentHashMap<String, Long>();

    public void setReportLogSubType(int reportLogSubType) {
        this.reportLogSubType = reportLogSubType;
    }

    // 记录开始时间
    public void recordStart(String event) {
        // Only the first start for a name counts. A repeated recordStart keeps the earlier time,
        // so a later recordEnd measures from the first call.
        if (!TextUtils.isEmpty(event) && !startTimestamps.containsKey(event)) {
            Log.i(TAG, " --recordStart--- event = " + event);
            startTimestamps.put(event, System.currentTimeMillis());
        }
    }

    // 记录结束时间
    public void recordEnd(String event) {
        // Results and defined data share eventParams, so a key already set through
        // recordDefinedData also blocks the end.
        if (TextUtils.isEmpty(event) || eventParams.containsKey(event)
                || !startTimestamps.containsKey(event)) {
            // 若 key 为空
            // 若 已经记录了 结束时间
            // 若 没有记录开始时间
            return;
        }
        Long tempStartTimestamp = startTimestamps.get(event);
        if (tempStartTimestamp != null) {
            // Example: a start stored at 1000 and an end called at 1350 give a duration of 350 ms.
            long duration = (System.currentTimeMillis() - tempStartTimestamp);
            Log.i(TAG, " -----recordEnd--- event = " + event + ", duration = " + duration);
            eventParams.put(event, duration);
        }
    }

    // 记录失败
    public void recordFailure(String event) {
        // Same guards as recordEnd, so a step can be closed only once, by either an end or a
        // failure, and whichever comes first is kept.
        if (TextUtils.isEmpty(event) || eventParams.containsKey(event)
                || !startTimestamps.containsKey(event)) {
            // 若 key 为空
            // 若 已经记录了 结束时间
            // 若 没有记录开始时间
            return;
        }
        Long tempStartTimestamp = startTimestamps.get(event);
        if (tempStartTimestamp != null) {
            Log.i(TAG, " ----------recordFailure--- event = " + event + ", duration = 0");
            // A failure is stored as a duration of 0, which looks the same in the report as a step
            // that took no time.
            eventParams.put(event, 0l);
        }
    }

    /**
     * Unlike the step methods, this overwrites any earlier value for the key and needs no start
     * time.
     */
    public void recordDefinedData(String key, Long value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        eventParams.put(key, value);
    }

    /**
     * 上报事件
     */
    public void postEvent(Activity activity) {
        // With a null activity, release returns at once, so nothing is removed from the registry.
        if (activity == null) {
            release(activity);
            return;
        }
        // When nothing was recorded, release runs without any logging or reporting.
        if (eventParams.isEmpty()) {
            // 上报事件 不能为空
            release(activity);
            return;
        }
        printLog(eventParams);

        // The debug report runs only when LogUtil.isDebug() is true and a non-zero subtype was
        // set.
        if (LogUtil.isDebug() && reportLogSubType != 0) {
            reportLogInDebug(eventParams,reportLogSubType);
        }
        try {
            // The target is found by name at run time. If the class or a static method taking
            // (Activity, Map) is absent, the exception is printed and reporting is skipped.
            Class<?> threadClazz = Class.forName("com.miravex.autohome.util.MainActivityInit");
            Method method = threadClazz.getMethod("pushInvokeCostTimeReport", Activity.class, Map.class);
            // The receiver is null because the method is invoked as static; the live eventParams
            // map itself is passed.
            method.invoke(null, activity, eventParams);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so release runs whether or not the reflective call succeeded.
            release(activity);
        }
    }

    /**
     * Copies each entry into a JSONObject created on the first entry and passes it to
     * LogUtil.reportLog with the given subtype. Any exception is printed and swallowed.
     */
    private void reportLogInDebug(Map<String, Long> eventParams, int subtype) {
        if(eventParams==null || eventParams.isEmpty()){
            return;
        }
        JSONObject report = null;
        try {
            for(Map.Entry<String,Long> entry : eventParams.entrySet()){
                if(report == null){
                    report = new JSONObject();
                }
                report.put(entry.getKey(),entry.getValue());
            }

            LogUtil.reportLog(180000,subtype,"",report);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs each key and value between two separator lines; a null map logs nothing.
     */
    private void printLog(Map<String, Long> eventParams) {
        if (eventParams == null) {
            return;
        }
        try {
            Log.i(TAG,
                    "------------------------------------------------------------------------------");

            for (Map.Entry<String, Long> entry : eventParams.entrySet()) {
                Log.i(TAG, "Key = " + entry.getKey() + ", Value = " + String.valueOf(entry.getValue()));
            }
            Log.i(TAG,
                    "------------------------------------------------------------------------------");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step names to pass as the event argument; each string is the key under which that step's
     * value appears in the report.
     */
    public interface Event {

        // article详情预加载HTML 请求回调
        String PRELOAD_HTML = "article_preload_html";
        // article详情预加载HTML 加载缓存
        String PRELOAD_HTML_LOAD_CACHE = "article_preload_html_load_cache";
        // article详情预加载HTML 加载网络
        String PRELOAD_HTML_LOAD_NET = "article_preload_html_load_net";
        // article详情预加载HTML 加载网络_请求返回
        String PRELOAD_HTML_LOAD_NET_RESPONSE = "article_preload_html_load_net_response";
        // article详情预加载HTML 加载网络_解析返回数据
        String PRELOAD_HTML_LOAD_NET_PARSE = "article_preload_html_load_net_parse";
        // article详情预加载HTML 加载缓存_请求返回
        String PRELOAD_HTML_LOAD_CACHE_RESPONSE = "article_preload_html_load_cache_data_response";
        // article详情预加载HTML 发送消息
        String PRELOAD_HTML_SEND_MESSAGE = "article_preload_html_send_message";
        // article详情预加载HTML 加载网络_开始
        String PRELOAD_HTML_LOAD_NET_START = "article_preload_html_load_net_start";

        //网页完整加载的范围
        String ARTICLE_WEB_LOAD_URL = "article_web_load_url";
        String ARTICLE_WEB_ON_PAGE_START = "article_web_on_page_start";
        String ARTICLE_WEB_ON_PAGE_RENDER_START = "article_web_on_page_render_start";
        String ARTICLE_WEB_ON_PAGE_FINISH = "article_web_on_page_finish";
        //网页首屏渲染完成
        String WEB_ON_PAGE_RENDER_FINISH = "article_web_on_page_render_finish";
        String ARTICLE_WEB_LOAD_FROM_PAGE_INIT = "article_web_load_from_init";
        String ARTICLE_WEB_LOAD_RENDER_FROM_INIT = "articleWebLoadRenderFromInit";
        String ARTICLE_WEB_PRELOAD_HTML = "articleWebPreloadHtml";

        // 请求play bill 开始发起请求
        String VIDEO_PLAY_BILL_START = "article_play_bill_start";
        // 请求play bill 请求结束
        String VIDEO_PLAY_BILL_REQUEST = "article_play_bill_request";
        // 请求play bill 请求返回
        String VIDEO_PLAY_BILL_RESPONSE = "article_play_bill_response";
        // 请求play bill 请求数据解析完成
        String VIDEO_PLAY_BILL_PARSE = "article_play_bill_parse";


        String VIDEO_PAGE_ACTIVITY_INIT = "videoPageActivityInit";

        String VIDEO_PAGE_FRAGMENT_INIT_VIEW = "videoPageFragmentInitView";

        // 播放 请求play bill结束
        String VIDEO_PAGE_LOAD_PLAY_BILL_COMPLETE_FROM_INIT = "videoPageLoadPlayBillCompleteFromInit";

        String VIDEO_PAGE_FRAGMENT_INIT_VIEW_REST = "videoPageFragmentInitViewRest";

        String VIDEO_PAGE_FRAGMENT_ON_CREATE = "videoPageFragmentOnCreate";
        String VIDEO_PAGE_FRAGMENT_ATTACH = "videoPageFragmentAttach";
        String VIDEO_PAGE_FRAGMENT_LOAD_PLAY_BILL = "videoPageFragmentLoadPlayBill";

    }
}
