// Stand-in for the maker's operate SDK item bean: one operate card and the pv data it reports.
package com.calbedor.operatesdk.common.bean;

import java.util.Map;

public class OperateItemBean {
    public Map pvdata;

    public void setPvdata(Map pvdata) {
        this.pvdata = pvdata;
    }

    public Map getPvdata() {
        return pvdata;
    }
}
