/*
 * Adds the evluateinfo string read from "data" after the base parse. It needs the wrapper form,
 * because getJSONObject("data") throws without it.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

/**
 * 口碑
 * 
 */
public class KouBeiEntity extends BaseNewsEntity {

	/** 评分等信息 */
	public String evluateinfo;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
			JSONObject data = json.getJSONObject("data");
			if (data.has("evluateinfo")) {
				evluateinfo = data.getString("evluateinfo");
			}
		
	}
}
