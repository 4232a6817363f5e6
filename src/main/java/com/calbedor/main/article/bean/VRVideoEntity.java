/*
 * Parses a VR video exactly as its parent video entity does; the override only calls super.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.news.UVideoEntity;

import org.json.JSONObject;

//VR视频
public class VRVideoEntity extends UVideoEntity {

	@Override
	public void parseJSON(JSONObject jsonObject) throws Exception {
		super.parseJSON(jsonObject);
	}
}
