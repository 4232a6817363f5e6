/*
 * ShuoKeEntity variant that parses exactly the same fields as its parent.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class WeChatShuoKeEntity extends ShuoKeEntity{
	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
	}
}
