/*
 * A group-purchase card that adds no fields; its parseJSON only delegates to the base parse.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

/**
 * 汽车团购
 *
 */
public class GroupPurchase extends BaseNewsEntity {

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
	}
}
