/*
 * Radio album news item that parses the base fields first, then reads album id, album name and
 * play count from a nested data object.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class RadioEntity extends BaseNewsEntity {
	
	public int album_id;
	public String album_name;
	public String playcount;
	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
		// getJSONObject throws if data is absent; each key below is optional, and a missing key
		// leaves its field unchanged.
		JSONObject data = json.getJSONObject("data");
		if (data.has("albumid")) {
			album_id = data.getInt("albumid");
		}
		if(data.has("albumname")){
			album_name = data.getString("albumname");
		}
		if (data.has("playcount")) {
			playcount = data.getString("playcount");
		}
	}
}
