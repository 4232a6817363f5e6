/*
 * News entity shown as several rows. It owns a list of child entities and, as an IReport, builds a
 * JSON report with its own type, id and position plus one object per child holding that child's
 * id, type and position.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.iterface.IReport;
import com.calbedor.main.article.bean.news.BaseNewsEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName BaseGroupNewsEntity
 * @Description 界面上表现为多条项的节点
 */
public class BaseGroupNewsEntity extends BaseNewsEntity implements IReport {

	public List<BaseNewsEntity> subEntities = new ArrayList<BaseNewsEntity>(); // 子节点
	
	/**
	 * 生成上报的数据
	 */
	@Override
	public JSONObject generateReportData(int from, int p) {
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("t", mediatype);
			jsonObj.put("id", id);
			jsonObj.put("p", p);

			JSONArray jsonData = new JSONArray();
			int len=0;
			if(subEntities!=null){
				len=subEntities.size();
			}
			
			// Null children are skipped but still use up an index, so p reflects the list
			// position, giving 1 and 3 when the second child is null.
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

			// pvid is added only when from is 2. Any JSONException is printed, and the partly
			// filled object is still returned.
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
