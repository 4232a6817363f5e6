/*
 * Holds author details of a recommendation card, filled from JSON by parseJSON; a key absent from
 * the input leaves its field unchanged, and a null object leaves every field untouched.
 */
package com.calbedor.main.article.bean.entity.card.property.view;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * 为你推荐卡片 作者信息
 *
 */
public class Author implements IEntity {
	public String headimage;
	public int userid;
	public String username;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json == null) {
			return;
		}

		if (json.has("headimage")) {
			headimage = json.getString("headimage");
		}
		if (json.has("userid")) {
			userid = json.getInt("userid");
		}
		if (json.has("username")) {
			username = json.getString("username");
		}
	}
}
