/*
 * UArticleEntity variant that adds no fields and leaves all parsing to its parent class.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class WeChatUChuangEntity extends UArticleEntity{
	
	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
	}

}
