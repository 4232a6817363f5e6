/*
 * Holds one image read by parseJSON; a null object leaves fields unset. Missing width or height
 * read as 0, so callers sizing views from them should allow for zero.
 */
package com.calbedor.main.article.bean.entity.card.property.view;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * 卡片里的一张图：地址、点击跳转、宽高。
 */
public class ImageElement implements IEntity {
	public String url;
	public String scheme;
	public int width;
	public int height;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json == null) {
			return;
		}
		url = json.optString("url");
		scheme = json.optString("scheme");
		width = json.optInt("width");
		height = json.optInt("height");
	}
}
