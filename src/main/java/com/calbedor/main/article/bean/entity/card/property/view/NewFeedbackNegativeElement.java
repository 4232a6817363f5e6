/*
 * Holds one feedback option and, recursively, its child options; parseJSON descends as deep as the
 * JSON nests "list" arrays.
 */
package com.calbedor.main.article.bean.entity.card.property.view;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 折叠的负反馈("不喜欢")选项：一级项可带二级列表 list。
 */
public class NewFeedbackNegativeElement implements IEntity {
	public String title;
	public int type;
	public String iconurl;
	public String summary;
	public int classid;
	public List<NewFeedbackNegativeElement> list;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json == null) {
			return;
		}
		title = json.optString("title");
		type = json.optInt("type");
		iconurl = json.optString("iconurl");
		summary = json.optString("summary");
		classid = json.optInt("classid");
		JSONArray array = json.optJSONArray("list");
		// list stays null when the key is absent or not an array; an empty array gives an empty
		// list.
		if (array != null) {
			list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				NewFeedbackNegativeElement child = new NewFeedbackNegativeElement();
				// A non-object entry yields null here, so parseJSON returns early and a child with
				// default fields is still added.
				child.parseJSON(array.optJSONObject(i));
				list.add(child);
			}
		}
	}
}
