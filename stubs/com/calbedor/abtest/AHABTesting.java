// Stand-in for the maker's AB test library: keeps the variable -> version map of the last config
// answer (in the app's preferences, so it survives restarts); an unknown variable has version "".
package com.calbedor.abtest;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AHABTesting {
    private static final String PREFS = "ahabtesting";
    private static final AHABTesting INSTANCE = new AHABTesting();

    private ABTestConfig config;
    private final Map<String, String> versions = new HashMap<>();
    private ABTestConfig.ILogReporter reporter;

    public static AHABTesting get() {
        return INSTANCE;
    }

    public synchronized void init(ABTestConfig config) {
        this.config = config;
        if (config.logReporterFactory != null) {
            reporter = config.logReporterFactory.createReporter();
        }
        SharedPreferences sp = prefs();
        if (sp != null) {
            for (Map.Entry<String, ?> e : sp.getAll().entrySet()) {
                versions.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    /** Asks the network client for the config on a worker thread and stores the answer. */
    public void requestConfig() {
        final ABTestConfig c = config;
        if (c == null || c.networkClient == null) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> params = c.paramsGetter != null ? c.paramsGetter.getParams() : new HashMap<String, String>();
                    String answer = c.networkClient.requestConfig(c.appKey, params);
                    if (answer != null && answer.length() > 0) {
                        apply(new JSONObject(answer));
                    }
                } catch (Exception e) {
                    // no config: every variable keeps its stored or empty version
                }
            }
        }, "AHABTesting");
        t.setDaemon(true);
        t.start();
    }

    private synchronized void apply(JSONObject json) {
        SharedPreferences sp = prefs();
        SharedPreferences.Editor editor = sp != null ? sp.edit() : null;
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            String value = json.optString(key);
            versions.put(key, value);
            if (editor != null) {
                editor.putString(key, value);
            }
        }
        if (editor != null) {
            editor.apply();
        }
    }

    /** The version of a variable as last stored; "" when the config never named it. */
    public synchronized String getTestVersionWithVariable(String variable) {
        String version = versions.get(variable);
        if (version == null) {
            version = "";
        }
        if (reporter != null) {
            reporter.report(variable, version);
        }
        return version;
    }

    /** Same lookup, for callers that need the answer right away (e.g. static initialisers). */
    public String getTestVersionWithVariableSync(String variable) {
        return getTestVersionWithVariable(variable);
    }

    private SharedPreferences prefs() {
        Context ctx = config != null ? config.context : null;
        return ctx != null ? ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE) : null;
    }
}
