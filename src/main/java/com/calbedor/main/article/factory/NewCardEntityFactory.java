/*
 * Turns a feed item's JSON into a card entity and builds image info that carries a source URL.
 * parseNewsJson first writes the source URL into the JSON, never overwriting an existing one, and
 * then lets an ArticleCardEntity parse it, so that parse sees the URL. The generateImageInfo
 * overloads each return a new ImageInfo, never null, filled from an entity or a string.
 */
package com.calbedor.main.article.factory;

import android.text.TextUtils;

import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
  *
  * 新的CardEntity工厂类,
  * 专门用于构造json->CardEntity
  *
  */
public class NewCardEntityFactory {
	private static final String TAG = NewCardEntityFactory.class.getSimpleName();

	public static AbsCardEntity parseNewsJson(JSONObject json) throws Exception {
		// With a null source URL, the insert step only logs an error, and the JSON is parsed
		// unchanged.
		return parseNewsJson(json, null);
	}

	public static AbsCardEntity parseNewsJson(JSONObject json, String sourceUrl) throws Exception {
		// 尝试将sourceurl注入json,方便对json进行操作;
		tryInsertSourceUrlNode(json, sourceUrl);

		//react
		AbsCardEntity entity;
		// Both branches yield an ArticleCardEntity; the React flag only decides which path creates
		// it.
		if(json!=null && json.optInt("schemecontainertype")==1){
			entity =  new ArticleCardEntity();
		}else{
			entity = generateInstance();
		}

		if(entity!=null){
			entity.parseJSON(json);
		}
		return entity;
	}

	public static void tryInsertSourceUrlNode(JSONObject json, String sourceUrl) {
		if(json!=null && !TextUtils.isEmpty(sourceUrl)){
			// 将 sourceurl注入data节点，没有data节点时注入顶层;
			try {
				// If data is present but is not a JSON object, getJSONObject throws JSONException.
				// The exception is caught and logged, and the JSON is left unchanged.
				if(json.has("data")){
					JSONObject dataObject = json.getJSONObject("data");
					if(!dataObject.has("sourceurl")){
						dataObject.put("sourceurl", sourceUrl);
					}
				} else{
					if(!json.has("sourceurl")){
						json.put("sourceurl",sourceUrl);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				LogUtil.e(TAG, "----------插入sourceUrl节点失败：JSON操作失败");
			}
		}else{
			LogUtil.e(TAG, "----------插入sourceUrl节点失败：参数非法");
		}
	}

	public static ImageInfo generateImageInfo(BaseNewsEntity entity){
		ImageInfo imageInfo = new ImageInfo();
		if(entity!=null){
			// Copies the entity's sourceUrl even when it is empty or null, unlike the other two
			// overloads, which copy only a non-empty value.
			imageInfo.sourceurl = entity.sourceUrl;
		}
		return imageInfo;
	}

	public static ImageInfo generateImageInfo(String sourceUrl){
		ImageInfo imageInfo = new ImageInfo();
		if(!TextUtils.isEmpty(sourceUrl)){
			imageInfo.sourceurl = sourceUrl;
		}
		return imageInfo;
	}

	public static ImageInfo generateImageInfo(AbsCardEntity cardEntity){
		ImageInfo imageInfo = new ImageInfo();
		if(cardEntity!=null && !TextUtils.isEmpty(cardEntity.sourceUrl)){
			imageInfo.sourceurl = cardEntity.sourceUrl;
		}
		return imageInfo;
	}

	/**
	 * 在这里 创建具体的业务逻辑ArticleCardEntity等;
	 */
	private static AbsCardEntity generateInstance() {
		return new ArticleCardEntity();
	}


}
