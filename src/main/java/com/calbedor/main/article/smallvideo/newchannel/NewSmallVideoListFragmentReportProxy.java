/*
 * onReport adds nothing of its own: the JSON passes through StartupConstant.supplementStartupKey
 * and the result goes to LogUtil.reportLog with two fixed codes and an empty string, one log per
 * call.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupRecorder;

import org.json.JSONObject;

/**
 * Forwards the recorder's custom JSON to LogUtil after passing it through
 * StartupConstant.supplementStartupKey.
 */
class NewSmallVideoListFragmentReportProxy implements StartupRecorder.ReportProxy {
    final NewSmallVideoListFragment fragment;

    NewSmallVideoListFragmentReportProxy(NewSmallVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override // com.calbedor.main.article.util.StartupRecorder.ReportProxy
    public void onReport(JSONObject userDefined) {
        LogUtil.reportLog(182000, 182006, "", StartupConstant.supplementStartupKey(userDefined));
    }
}
