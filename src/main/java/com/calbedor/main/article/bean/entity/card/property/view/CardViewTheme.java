/*
 * Holds a recommendation card's theme, copied from JSON; each field is written only when its key
 * exists, so absent keys keep earlier values.
 */
package com.calbedor.main.article.bean.entity.card.property.view;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * 为你推荐卡片 主题定义
 *
 */
public class CardViewTheme implements IEntity {

	public String iconurl;
	public String keyword;
	public String rcmtext;
	public String scheme;
	public int keytype;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json == null) {
			return;
		}

		if (json.has("iconurl")) {
			iconurl = json.getString("iconurl");
		}
		if (json.has("keyword")) {
			keyword = json.getString("keyword");
		}
		if (json.has("rcmtext")) {
			rcmtext = json.getString("rcmtext");
		}
		if (json.has("scheme")) {
			scheme = json.getString("scheme");
		}
		// A keytype that cannot be read as an int makes getInt throw JSONException, after the four
		// string fields are already set.
		if (json.has("keytype")) {
			keytype = json.getInt("keytype");
		}
	}
}
