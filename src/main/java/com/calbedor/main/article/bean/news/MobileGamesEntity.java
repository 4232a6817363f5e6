package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

/**
 * 手游新闻
 *
 */
public class MobileGamesEntity extends BaseNewsEntity{
	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
	}
}
