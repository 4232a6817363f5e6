/*
 * Groups shortcut entries under a titled module and parses a JSON array of modules with Gson.
 * parseArray returns null for empty text or malformed input. tools can be null when a module's
 * JSON omits it.
 */
package com.calbedor.main.article.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class SugarModuleEntity extends BaseEntity{

	public String title;
	public List<SugarEntity> tools;	//分享内容不分片段
	
	public static List<SugarModuleEntity> parseArray(String jsonArray){
		try {
			if(!TextUtils.isEmpty(jsonArray)){
				Gson gson = new Gson();
				Type type = new TypeToken<List<SugarModuleEntity>>(){}.getType();
				return gson.fromJson(jsonArray, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	


}
