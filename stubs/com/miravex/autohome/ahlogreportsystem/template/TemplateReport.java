// Stand-in for the maker's log-report template: there is no log server, so a report goes to the device log.
package com.miravex.autohome.ahlogreportsystem.template;

import android.util.Log;

public class TemplateReport {

    public static void generalTempReportLog(int eventType, int code, String info, String extra) {
        Log.i("TemplateReport", eventType + " " + code + " " + info + " " + extra);
    }
}
