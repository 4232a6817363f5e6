// Stand-in for the maker's operate SDK report manager: hands each shown or clicked operate card to
// the reporter the app registered (cards from cache are not reported again as shown).
package com.calbedor.operatesdk.common.visibility;

import com.calbedor.operatesdk.common.bean.OperateItemBean;

import java.util.List;

public class OperateReportManager {
    public static final String EVENT_SHOW = "operate_card_show";
    public static final String EVENT_CLICK = "operate_card_click";

    public interface PVReporter {
        void reportPV(OperateItemBean item, String eid, String suf);
    }

    private static PVReporter sReporter;
    private static String sVersion;
    private static int sOperatorCardState;

    public static void init(PVReporter reporter, String version, int operatorCardState) {
        sReporter = reporter;
        sVersion = version;
        sOperatorCardState = operatorCardState;
    }

    public static void reportOperateData(List<OperateItemBean> items, boolean isFromCache) {
        if (sReporter == null || items == null || isFromCache) {
            return;
        }
        for (OperateItemBean item : items) {
            sReporter.reportPV(item, EVENT_SHOW, "show");
        }
    }

    public static void reportOperateClick(OperateItemBean item) {
        if (sReporter != null && item != null) {
            sReporter.reportPV(item, EVENT_CLICK, "click");
        }
    }

    public static String getVersion() {
        return sVersion;
    }

    public static int getOperatorCardState() {
        return sOperatorCardState;
    }
}
