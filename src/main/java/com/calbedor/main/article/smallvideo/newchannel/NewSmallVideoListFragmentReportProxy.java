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
    final /* synthetic */ NewSmallVideoListFragment this$0;

    NewSmallVideoListFragmentReportProxy(NewSmallVideoListFragment this$0) {
        this.this$0 = this$0;
    }

    @Override // com.calbedor.main.article.util.StartupRecorder.ReportProxy
    public void onReport(JSONObject userDefined) {
        LogUtil.reportLog(182000, 182006, "", StartupConstant.supplementStartupKey(userDefined));
    }
}
