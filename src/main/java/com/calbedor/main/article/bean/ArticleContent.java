/*
 * Holds one piece of video content: parseJSON copies id and title, and reads the body from the
 * "text" key.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * 视频内容
 *
 */
public class ArticleContent implements IEntity {

	public int id;
	public String title; // 视频title
	public String content;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		id = json.optInt("id");
		content = json.optString("text");
		title = json.optString("title");
	}
}
