/*
 * Builds the report payload for a grouped article entry by overriding the BaseGroupNewsEntity
 * builder. It differs only in using a fixed type code of -10 instead of mediatype and in adding a
 * zd flag.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AHArticleEntity extends BaseGroupNewsEntity {
	/**
	 * 生成上报的数据
	 */
	@Override
	public JSONObject generateReportData(int from, int p) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("t", -10);// 大合集
			jsonObj.put("id", id);
			jsonObj.put("p", p);
			// zd is "1" only when tag equals "置顶" exactly, and a null tag gives "0".
			if (tag != null && tag.equals("置顶")) {
				jsonObj.put("zd", "1");
			} else {
				jsonObj.put("zd", "0");
			}

			JSONArray jsonData = new JSONArray();
			int len=0;
			if(subEntities!=null){
				len=subEntities.size();
			}
			
			// Child p is the 1-based list index and still counts past null children, so a null
			// second child leaves p values 1 and 3.
			for (int i = 0; i < len; i++) {
				BaseNewsEntity entity = subEntities.get(i);
				if (entity != null) {
					JSONObject chilJsonObject = null;
					try {
						chilJsonObject = new JSONObject();
						chilJsonObject.put("id", entity.id);
						chilJsonObject.put("t", entity.mediatype);
						chilJsonObject.put("p", i + 1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (chilJsonObject != null) {
						jsonData.put(chilJsonObject);
					}
				}
			}
			jsonObj.put("d", jsonData);

			if(from == 2)
			{
				jsonObj.put("pvid", pvid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}
}
