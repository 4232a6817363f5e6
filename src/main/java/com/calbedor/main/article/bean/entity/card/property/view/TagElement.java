/*
 * Holds a recommendation card's article tag from JSON; each field is set only when its key exists,
 * and a null object changes nothing.
 */
package com.calbedor.main.article.bean.entity.card.property.view;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * 为你推荐卡片 文章标签信息
 *
 */
public class TagElement implements IEntity {
	public String iconurl;
	public int position;
	public String scheme;
	public int styletype;
	public String text;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json == null) {
			return;
		}
		// position and styletype must be readable as ints, or getInt throws before the later
		// fields are read.
		if (json.has("position")) {
			position = json.getInt("position");
		}
		if (json.has("scheme")) {
			scheme = json.getString("scheme");
		}
		if (json.has("styletype")) {
			styletype = json.getInt("styletype");
		}
		if (json.has("text")) {
			text = json.getString("text");
		}
		if (json.has("iconurl")) {
			iconurl = json.getString("iconurl");
		}
	}
}
