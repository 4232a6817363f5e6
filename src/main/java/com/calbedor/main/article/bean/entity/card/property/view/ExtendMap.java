/*
 * Holds extra fields of a recommendation card parsed from JSON, keeping every value, prices and
 * sizes included, as a string; a null object or an absent key leaves fields as they were, and
 * PointElement builds one from its extendmap key.
 */
package com.calbedor.main.article.bean.entity.card.property.view;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * 为你推荐卡片扩展字段
 *
 */
public class ExtendMap implements IEntity {

	public String price1;
	public String price2;
	public String pricemode;
	public String height;
	public String width;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json == null) {
			return;
		}

		if (json.has("price1")) {
			price1 = json.getString("price1");
		}
		if (json.has("price2")) {
			price2 = json.getString("price2");
		}
		if (json.has("pricemode")) {
			pricemode = json.getString("pricemode");
		}
		if (json.has("height")) {
			height = json.getString("height");
		}
		if (json.has("width")) {
			width = json.getString("width");
		}
	}
}
