/*
 * News item type that reuses the base JSON parsing without reading any extra fields.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class MaintainServiceEntity extends BaseNewsEntity{
	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
	}

}
