/*
 * Same grouped-card report as the parent, but with fixed type -9 instead of data's mediatype.
 */
package com.calbedor.main.article.bean;

import org.json.JSONObject;

/**
 * 用于原创hot资讯
 */
public class NewOriginalHotTopicEntity extends NewBaseGroupNewsEntity {
    @Override
    public JSONObject generateReportData(int type, int position) {
        return generateReportData(type, -9, position);
    }
}
