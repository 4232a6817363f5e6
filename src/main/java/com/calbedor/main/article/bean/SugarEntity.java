/*
 * Models one floating-entry shortcut and manages the user's custom list of them. getJSONObject
 * serializes an entry and getJsonString caches that text. saveDataLocal stores a list of entries
 * as one JSON array through SPUtil. checkDataAndFillDefault matches the custom list against the
 * module catalogue and tops it up from cached defaults. It then appends the custom list's last
 * item unchanged and saves the result. Other helpers copy icons across lists by index, parse lists
 * with Gson and build a statistics string.
 */
package com.calbedor.main.article.bean;

import android.text.TextUtils;

import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.servant.SugerQuestionnaireServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//糖心悬浮窗
public class SugarEntity implements Serializable{
	
	public String id;				//对应id
	public String iconurl;			//对应入口的图片url
	public String title; 			//对应入口的图片名
	public String scheme; 			//跳转scheme
	public int position;
	public String operationIcon;
	
	/**
	 * Caches the serialized form, with "" meaning not yet built; it is never rebuilt, so fields
	 * changed after the first getJsonString call leave it stale.
	 */
	private String jsonString = "";

	public SugarEntity(String iconurl, String title) {
		this.iconurl = iconurl;
		this.title = title;
	}


	/**
	 * operationIcon is not written, and org.json's put drops a key whose value is null; any
	 * failure returns null.
	 */
	public JSONObject getJSONObject(){
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("id", id);
			jsonObject.put("iconurl", iconurl);
			jsonObject.put("title", title);
			jsonObject.put("scheme", scheme);
			jsonObject.put("position", position);
		} catch (Exception e) {
			e.printStackTrace();
			jsonObject = null;
		}
		
		return jsonObject;
	}
	
	/**
	 * When serialization fails this returns "" without caching, so the next call tries again.
	 */
	public String getJsonString(){
		if(!TextUtils.isEmpty(jsonString)){
			return jsonString;
		}else{
			JSONObject jsonObject = getJSONObject();
			if(jsonObject != null){
				jsonString = jsonObject.toString();
			}else{
				return "";
			}
		}
		return jsonString;
	}
	
	/**
	 * 判断两个sugar数据的对象id是否相等
	 * @param entity1
	 * @param entity2
	 * @return
	 */
	public static boolean isEqual(SugarEntity entity1, SugarEntity entity2){
		// Same reference, including two nulls, gives true and one null gives false; otherwise an
		// empty id on the first entry gives false even when both ids are empty, and ids "3" and
		// "3" give true.
		boolean isEqual = true;
		
		if(entity1 != entity2){
			if(entity1 == null || entity2 == null){
				isEqual = false;
			}else if(TextUtils.isEmpty(entity1.id) 
					|| !entity1.id.equals(entity2.id)){
				isEqual = false;
			}
		}
		
		return isEqual;
	}
	
	/**
	 * 保存到本地
	 * @param dataList
	 */
	public static void saveDataLocal(List<SugarEntity> dataList){
		try {
			//持久化
			JSONArray jsonArray = new JSONArray();
			SugarEntity entity = null;
			// A null list or null element throws inside the try, so nothing is saved.
			for(int i = 0; i < dataList.size(); i++){
				entity = dataList.get(i);
				entity.getJSONObject();
				jsonArray.put(dataList.get(i).getJSONObject());
			}
			String sugar2String = jsonArray.toString();
			SPUtil.savedUserCustomSugarData(AHBaseApplication.getInstance(), sugar2String);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 用户自定义和全集数据比较，过滤掉全集里本身没有的
	 * @param customDataList
	 * @param wholeDataList
	 * @return
	 */
	public static List<SugarEntity> checkDataAndFillDefault(List<SugarEntity> customDataList
			, List<SugarModuleEntity> wholeDataList){
		// Starts as the caller's list, so the early return and the failure path hand that list
		// back unchanged and unsaved.
		List<SugarEntity> results = customDataList;
		try {
			if(CollectionUtils.isEmpty(wholeDataList)
					|| CollectionUtils.isEmpty(customDataList)){
				return results;
			}
			
			//总模块数据按照sugar格式进行拆分
			List<SugarEntity> wholeSugarList = new ArrayList<SugarEntity>();
			// Flattens every module's tools into one catalogue list, skipping null modules and
			// empty tool lists.
			for(SugarModuleEntity module : wholeDataList){
				if(module != null){
					if(!CollectionUtils.isEmpty(module.tools)){
						wholeSugarList.addAll(module.tools);
					}
				}
			}
			//总sugar数据
			//list1:作用是存储用户自定义数据和总数据比较后得出的结果
			List<SugarEntity> list1 = new ArrayList<SugarEntity>();
			
			//list1填充null
			for(int i = 0; i < customDataList.size(); i++){
				list1.add(null);
			}
			
			//遍历总sugar数据
			for(SugarEntity sugarEntity : wholeSugarList){
				// The last custom entry is never matched here and is appended separately below; a
				// matched slot holds the catalogue's entity, and with duplicate catalogue ids the
				// later one wins.
				for(int i = 0; i < customDataList.size() - 1; i++){	//非最后一个分享数据
					if(SugarEntity.isEqual(sugarEntity, customDataList.get(i))){	//数据相同
						list1.set(i, sugarEntity);
					}
				}
			}
			
			StringBuilder noExistSugar = new StringBuilder(",");

			
			List<SugarEntity> list2 = new ArrayList<SugarEntity>();
			
			//list1过滤为null的位置
			for(int i = 0; i < list1.size(); i++){
				SugarEntity sugarEntity = list1.get(i);
				if(sugarEntity != null){
					list2.add(sugarEntity);
					// Collects the kept ids comma-joined. The fill step tests them with
					// contains() on the comma-wrapped id.
					noExistSugar.append(sugarEntity.id + ",");
				}
			}
			results = list2;
			
			// For kept ids 5 and 12 the text is ",5,12,", so a cached id of 1 is not mistaken for
			// part of 12.
			String noExistSugarStr = noExistSugar.toString();
			
			//过滤数据是否需要补空
			if(results.size() < customDataList.size() - 1){
				//本地拿缓存的数据
				NewArticleDataResult result = SugerQuestionnaireServant.parse(
						SPUtil.getSugerQuestionnaire(AHBaseApplication.getContext())
						, "DATA_CACHE");
				if(result != null && !CollectionUtils.isEmpty(result.sugarEntities)){
					for(int i = 0; i < result.sugarEntities.size(); i++){
						SugarEntity entity = result.sugarEntities.get(i);
						//不存在的时候补进来
						if(!noExistSugarStr.contains("," + entity.id + ",")){
							results.add(entity);
						}
						// If the cache runs out first, the result stays shorter than the custom
						// list.
						if(results.size() == customDataList.size() - 1){	//补全的条件达到
							break;
						}
					}
				}
			}
			
			// With a one-entry custom list the target is 0, no fill runs, and the result is just
			// that entry.
			results.add(customDataList.get(customDataList.size() - 1));
			
			saveDataLocal(results);
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception during the reconcile returns the input list unchanged.
			results = customDataList;
		}
		
		return results;
	}

	//将缓存在iCustomSugarList中的operation icon赋值到afterFilterCustomSugarList
	public static void replaceOperationIcon(List<SugarEntity> afterFilterCustomSugarList,List<SugarEntity> iCustomSugarList){
		if(CollectionUtils.isEmpty(afterFilterCustomSugarList)
				|| CollectionUtils.isEmpty(iCustomSugarList)){
			return;
		}
		// Entry i takes the iconurl of iCustomSugarList entry i as its operationIcon; indexes past
		// that list, or with an empty iconurl, keep their current value, and a null entry here
		// throws.
		for(int i = 0; i < afterFilterCustomSugarList.size(); i++){
			if(i <= (iCustomSugarList.size() - 1)){
				SugarEntity sugarEntity = iCustomSugarList.get(i);
				if(sugarEntity != null && !TextUtils.isEmpty(sugarEntity.iconurl)){
					afterFilterCustomSugarList.get(i).operationIcon = sugarEntity.iconurl;
				}
			}
		}

	}
	
	/**
	 * Returns null for empty text or on a parse failure, so callers must check for null.
	 */
	public static List<SugarEntity> parseArray(String jsonArray){
		try {
			if (!TextUtils.isEmpty(jsonArray)) {
				Gson gson = new Gson();
				Type type = new TypeToken<List<SugarEntity>>(){}.getType();
				return gson.fromJson(jsonArray, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	/**
	 * 创建上报字符串
	 * @param datas
	 * @param isHomePage
	 * @return
	 */
	public static String createPVListString(List<SugarEntity> datas, boolean isHomePage){
		String statPVListString = "";
		try {
			
			JSONArray statPVListArray = new JSONArray();
			JSONObject statPVListObject = null;
			for(int i = 0; i < datas.size(); i++){
				SugarEntity sugarEntity = datas.get(i);
				// One-based list order; the third entry with position 7 reports user_position "3"
				// on the home page and "7" elsewhere.
				int userPos =  i + 1;
				statPVListObject = new JSONObject();
				// Null title and scheme are written as "", and all numbers are written as strings.
				statPVListObject.put("title", sugarEntity.title != null ? sugarEntity.title : "");
				statPVListObject.put("position", "" + sugarEntity.position);
				statPVListObject.put("user_position", isHomePage ? "" + userPos : "" + sugarEntity.position);
				statPVListObject.put("url", sugarEntity.scheme != null ? sugarEntity.scheme : "");
				statPVListArray.put(statPVListObject);
			}
			
			statPVListString = statPVListArray.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return statPVListString;
	}
	
	
}
