/*
 * Startup report hook: onReport passes the user-defined JSON through
 * StartupConstant.supplementStartupKey and logs the result with LogUtil.reportLog under two fixed
 * numeric codes and an empty string argument.
 */
package com.calbedor.main.article.video.immersive;

import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupRecorder;

import org.json.JSONObject;

class ImmersiveVideoListFragmentReportProxy implements StartupRecorder.ReportProxy {
    final ImmersiveVideoListFragment fragment;

    ImmersiveVideoListFragmentReportProxy(ImmersiveVideoListFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onReport(JSONObject userDefined) {
        LogUtil.reportLog(
                182000,
                182002,
                "", StartupConstant.supplementStartupKey(userDefined));
    }
}
