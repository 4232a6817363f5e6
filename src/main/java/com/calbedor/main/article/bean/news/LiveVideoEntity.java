/*
 * A live-video card that adds the live state, advance time, play count and live_line, read from
 * "data" after the base parse; it throws when "data" is missing.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

/**
 * 直播视频
 *
 */
public class LiveVideoEntity extends BaseNewsEntity{

	/** 直播状态 */
	public int liveState;

	public static final int STATE_ADVANCE = 0;//预告
	public static final int STATE_PLAY = 1;//播放
	public static final int RE_PLAY = 2;//回放
	public static  final  int PAUSE =3;//暂停

	public String advanceTime;
	/**
	 * Hides the inherited playcount. The base parse fills BaseNewsEntity.playcount and this parse
	 * fills this one from the same key, so code reading through a BaseNewsEntity reference sees
	 * the base copy.
	 */
	public String playcount;
	public int live_line;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		super.parseJSON(json);
		JSONObject data = json.getJSONObject("data");
		if(data.has("livestate")){
			liveState = data.getInt("livestate");
		}
		if(data.has("advancetime")){
			advanceTime = data.getString("advancetime");
		}
		if(data.has("playcount")){
			playcount = data.getString("playcount");
		}
		if(data.has("live_line")){
			live_line = data.getInt("live_line");
		}
	}
}
