/*
 * Holds a label text and a jump scheme read by parseJSON; a null object is ignored, and missing
 * keys give empty strings.
 */
package com.calbedor.main.article.bean.entity.card.property.view;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * 卡片的"更多"按钮：文案和跳转。
 */
public class MoreElement implements IEntity {
	public String text;
	public String scheme;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json == null) {
			return;
		}
		text = json.optString("text");
		scheme = json.optString("scheme");
	}
}
