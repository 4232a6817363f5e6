/*
 * News item that parses the base fields first, then fills a first-item flag, an author name and
 * picture info from a nested data object.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class ShuoKeEntity extends BaseNewsEntity {
	public int skisfirst;
	public String authname;
	public String picinfo;
	public int notallowcomment;
	
	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
		// A missing data object makes getJSONObject throw; each of the three keys is copied only
		// when present, otherwise its field keeps its value.
		JSONObject data = json.getJSONObject("data");
		if (data.has("skisfirst")) {
			skisfirst = data.getInt("skisfirst");
		}
		if (data.has("authname")) {
			authname = data.getString("authname");
		}
		if (data.has("picinfo")) {
			picinfo = data.getString("picinfo");
		}
	}
}
