/*
 * Startup report callback for SmallVideoListFragment: each report passes the user-defined JSON
 * through StartupConstant.supplementStartupKey and sends it with LogUtil.reportLog under fixed
 * codes.
 */
package com.calbedor.main.article.smallvideo.channel;

import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupRecorder;

import org.json.JSONObject;

class SmallVideoListFragmentReportProxy implements StartupRecorder.ReportProxy {

    final SmallVideoListFragment fragment;

    SmallVideoListFragmentReportProxy(SmallVideoListFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public void onReport(JSONObject userDefined) {
        LogUtil.reportLog(182000, 182006, "", StartupConstant.supplementStartupKey(userDefined));
    }
}
