/*
 * Implements StartupRecorder.ReportProxy by forwarding each startup log to LogUtil.reportLog,
 * after passing it through StartupConstant.supplementStartupKey, with two fixed numeric codes and
 * an empty string.
 */
package com.calbedor.main.article.smallvideo.play.fragment;

import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupRecorder;

import org.json.JSONObject;

class StartupReportProxy implements StartupRecorder.ReportProxy {

    final SmallVideoPlayNewFragment fragment;

    StartupReportProxy(SmallVideoPlayNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReport(JSONObject startupLog) {
        LogUtil.reportLog(182000, 182003,
                "", StartupConstant.supplementStartupKey(startupLog));
    }
}
