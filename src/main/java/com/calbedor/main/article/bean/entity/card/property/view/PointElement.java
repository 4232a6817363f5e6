/*
 * Holds one content item of a recommendation card, copied from JSON, with nested Author, ExtendMap
 * and image objects each filled by their own parseJSON. A failing getInt or getString stops
 * parsing and leaves the fields read before it set.
 */
package com.calbedor.main.article.bean.entity.card.property.view;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

/**
 * 为你推荐卡片 内容元素
 *
 */
public class PointElement implements IEntity {
	public Author author;
	/**
	 * Kept at 0 when the cpstype key is absent.
	 */
	public int cpstype = 0;

	public String btnscheme;
	public String btntitle;
	public String content;
	
	public ExtendMap extendmap;
	public ImageElement img;
	
	public int id;
	public int isjingxuan;
	
	public int iscps;
	public String partinnum;
	public String scheme;

	public String title;
	public int type;
	public String videourl;
	
	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json == null) {
			return;
		}

		if (json.has("id")) {
			id = json.getInt("id");
		}
		if (json.has("iscps")) {
			iscps = json.getInt("iscps");
		}
		if (json.has("cpstype")) {
			cpstype = json.getInt("cpstype");
		}
		if (json.has("title")) {
			title = json.getString("title");
		}
		if (json.has("content")) {
			content = json.getString("content");
		}
		if (json.has("scheme")) {
			scheme = json.getString("scheme");
		}

		if (json.has("img")) {
			img = new ImageElement();
			img.parseJSON(json.optJSONObject("img"));
		}

		
		if (json.has("partinnum")) {
			partinnum = json.getString("partinnum");
		}
		if (json.has("type")) {
			type = json.getInt("type");
		}
		if (json.has("btntitle")) {
			btntitle = json.getString("btntitle");
		}
		if (json.has("btnscheme")) {
			btnscheme = json.getString("btnscheme");
		}

		// optJSONObject gives null when the value is not an object; ExtendMap then returns early,
		// so extendmap becomes an all-null instance rather than null.
		if (json.has("extendmap")) {
			extendmap = new ExtendMap();
			extendmap.parseJSON(json.optJSONObject("extendmap"));
		}
		
		if (json.has("videourl")) {
			videourl = json.getString("videourl");
		}

		// Same for author: a key that is present but not an object still yields a non-null, empty
		// Author.
		if (json.has("author")) {
			author = new Author();
			author.parseJSON(json.optJSONObject("author"));
		}

		if (json.has("isjingxuan")) {
			isjingxuan = json.getInt("isjingxuan");
		}
	}
}
