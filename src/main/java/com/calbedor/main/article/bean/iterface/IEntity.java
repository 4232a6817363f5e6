/*
 * Contract for entities that fill their own fields from a JSON object.
 */
package com.calbedor.main.article.bean.iterface;

import org.json.JSONObject;

/**
 * 数据实体，通过JSON解析
 *
 */
public interface IEntity {
	public void parseJSON(JSONObject json) throws Exception;
}
