/*
 * Models one "dislike" feedback option: parseJSON fills its ids and title from one object, and
 * parseFeedbackList builds a list of options from an array. Parsing never sets selected.
 */
package com.calbedor.main.article.bean.entity.card.property.view;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 为你推荐负反馈信息，用于“不喜欢”子元素
 *
 */
public class FeedbackNegativeElement implements IEntity {
	public long dimid;
	public long tagid;
	public String tagtitle;
	
	/**
	 * 是否被选中
	 */
	public boolean selected;

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		if (json == null) {
			return;
		}

		if (json.has("dimid")) {
			dimid = json.getLong("dimid");
		}
		if (json.has("tagid")) {
			tagid = json.getLong("tagid");
		}
		if (json.has("tagtitle")) {
			tagtitle = json.getString("tagtitle");
		}
	}
	
	/**
	 * 解析负反馈列表数据
	 * @param array  负反馈JSONArray数据
	 * @return      负反馈ArrayList
	 */
	public static ArrayList<FeedbackNegativeElement> parseFeedbackList(JSONArray array) {
		// A null array yields an empty list, never null.
		ArrayList<FeedbackNegativeElement> feedbackList = new ArrayList<FeedbackNegativeElement>();
		if(null != array) {
			int count = array.length();
			for(int i = 0; i < count; i++) {
				// Each item has its own try, so one that is not an object or fails parsing is
				// skipped and the rest are kept; three items with a bad second one give two
				// elements.
				try {
					JSONObject itemJsonObject = array.getJSONObject(i);
					FeedbackNegativeElement element = new FeedbackNegativeElement();
					element.parseJSON(itemJsonObject);
					
					feedbackList.add(element);
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		return feedbackList;
	}
}
