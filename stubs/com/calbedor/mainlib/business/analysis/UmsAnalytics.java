// Stand-in for the maker's mainlib UmsAnalytics: no analytics service here; it keeps every event it
// is given (kind, name, page id, a copy of the params) in memory, in order, so the app's page-view and
// exposure code runs and tests can read what was reported.
package com.calbedor.mainlib.business.analysis;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmsAnalytics {

    public static final String KIND_CLICK = "click";
    public static final String KIND_SHOW = "show";
    public static final String KIND_PV_BEGIN = "pvBegin";
    public static final String KIND_PV_END = "pvEnd";

    /** One reported event. */
    public static class Event {
        public final String kind;
        public final String name;
        public final String pageId;
        public final Map<String, String> params;

        Event(String kind, String name, String pageId, Map<String, String> params) {
            this.kind = kind;
            this.name = name;
            this.pageId = pageId;
            this.params = params == null ? new HashMap<String, String>() : new HashMap<>(params);
        }

        @Override
        public String toString() {
            return kind + ":" + name + params;
        }
    }

    private static final List<Event> sEvents = Collections.synchronizedList(new ArrayList<Event>());
    private static final Map<String, Map<String, String>> sOpenPvs = Collections.synchronizedMap(new HashMap<String, Map<String, String>>());
    private static boolean sDebug;
    private static UserIdSource sUserIdSource;

    /** Where getUserId() reads the signed-in user from (the login stand-in sets it). */
    public interface UserIdSource {
        int getUserId();
    }

    public static void setUserIdSource(UserIdSource source) {
        sUserIdSource = source;
    }

    private static void record(String kind, String name, String pageId, Map<String, String> params) {
        sEvents.add(new Event(kind, name, pageId, params));
    }

    private static Map<String, String> map(UmsParams p) {
        return p == null ? null : p.getHashMap();
    }

    /** Every event kept so far, oldest first (a copy). */
    public static List<Event> getEvents() {
        synchronized (sEvents) {
            return new ArrayList<>(sEvents);
        }
    }

    /** The events of one name, oldest first. */
    public static List<Event> getEvents(String name) {
        List<Event> out = new ArrayList<>();
        for (Event e : getEvents()) {
            if (e.name != null && e.name.equals(name)) {
                out.add(e);
            }
        }
        return out;
    }

    public static void clearEvents() {
        sEvents.clear();
    }

    public static boolean isPvOpen(String name) {
        return sOpenPvs.containsKey(name);
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static int getUserId() {
        UserIdSource s = sUserIdSource;
        return s == null ? 0 : s.getUserId();
    }

    public static String getDeviceID() {
        return android.os.Build.SERIAL == null ? "" : android.os.Build.SERIAL;
    }

    public static void postEvent(String name) {
        record(KIND_CLICK, name, null, null);
    }

    public static void postEvent(Context context, String name, String pageId, HashMap params) {
        record(KIND_CLICK, name, pageId, params);
    }

    public static void postEventWithParams(String name, UmsParams params) {
        record(KIND_CLICK, name, null, map(params));
    }

    public static void postEventWithShowParams(String name, UmsParams params) {
        record(KIND_SHOW, name, null, map(params));
    }

    public static void postEventWithParamsStatus(String name, UmsParams params) {
        record("status", name, null, map(params));
    }

    public static void postEventWithSpecialParams(String name, UmsParams params) {
        record("special", name, null, map(params));
    }

    public static void postEventWithSuccessParams(String name, UmsParams params) {
        record("success", name, null, map(params));
    }

    public static void postEventSelectWithParams(String name, UmsParams params) {
        record("select", name, null, map(params));
    }

    public static void postEventWithUserIdParams(String name) {
        HashMap<String, String> p = new HashMap<>();
        p.put("userid", String.valueOf(getUserId()));
        record(KIND_CLICK, name, null, p);
    }

    /** Params of the click on the first (headline) article of a list. */
    public static UmsParams generatePvForAriticleHeadClick(String articleId, String type) {
        UmsParams p = new UmsParams();
        p.put("userid", String.valueOf(getUserId()), 1);
        p.put("articleid", articleId, 2);
        p.put("typeid", type, 3);
        return p;
    }

    public static void pvBegin(String name, UmsParams params) {
        sOpenPvs.put(name, map(params));
        record(KIND_PV_BEGIN, name, null, map(params));
    }

    public static void pvEnd(String name) {
        Map<String, String> p = sOpenPvs.remove(name);
        record(KIND_PV_END, name, null, p);
    }
}
