/*
 * Contract for building an item's JSON report data from its position and a type code.
 */
package com.calbedor.main.article.bean.iterface;

import org.json.JSONObject;

public interface IReport {

    public static final int TYPE_REQUEST = 1;
    public static final int TYPE_VISIBLE = 2;

    public JSONObject generateReportData(int position, int type);

}
