/*
 * Produces report JSON for a grouped card with fixed type -11. It writes the card id, the list
 * position and a "zd" flag that is "1" only when tag equals "置顶". Under "d" it adds one
 * id/type/position object for each non-null subEntities entry, with p starting at 1. pvid is added
 * only when type is 2.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.news.BaseNewsEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndustryEntryEntity extends BaseGroupNewsEntity {

	@Override
	public JSONObject generateReportData(int type, int position) {
		JSONObject object = new JSONObject();
		JSONObject temp = null;
		try {
			object.put("t", -11);
			object.put("id", this.id);//卡片ID
			object.put("p", position);//列表位置
			//置顶
			if (this.tag != null && this.tag.equals("置顶")) {
				object.put("zd", "1");
			} else {
				object.put("zd", "0");
			}

			JSONArray arr = new JSONArray();
			int len = subEntities != null ? subEntities.size() : 0;
			BaseNewsEntity baseNewsEntity;
			for (int k = 0; k < len; k++) {
				baseNewsEntity = subEntities.get(k);
				if (baseNewsEntity != null) {
					// temp is reset on each pass so a failed child is skipped instead of reusing
					// the previous child. The inner catch keeps one bad child from ending the
					// whole array.
					temp = null;
					try {
						JSONObject child = new JSONObject();
						child.put("id", baseNewsEntity.id);
						child.put("t", baseNewsEntity.mediatype);
						child.put("p", k + 1);
						temp = child;
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (temp != null) {
						arr.put(temp);
					}
				}
			}
			object.put("d", arr);

			if (type == 2) {
				object.put("pvid", this.pvid);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object;
	}
}
