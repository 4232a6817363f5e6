/*
 * A news-flash card that adds expresstype and a live state, both read from "data" after the base
 * parse. A missing "data" key throws.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

/**
 * 新闻快报 
 *
 */
public class KuaiBaoEntity extends BaseNewsEntity{

	
	/** 特型快报 （1 直接播的视频、2 结合视频回调更新的视频） */
	public String expresstype;
	
	/** 直播状态 */
	public int state;
	
	public static final int STATE_ADVANCE = 0;//预告
	public static final int STATE_PLAY = 1;//播放
	public static final int STATE_END = 2; //结束
	
	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
		JSONObject data = json.getJSONObject("data");
		if(data.has("expresstype")){
			expresstype = data.getString("expresstype");
		}
		// When the key is absent, state stays 0, which equals STATE_ADVANCE.
		if(data.has("state")){
			state = data.getInt("state");
		}
	}
}
