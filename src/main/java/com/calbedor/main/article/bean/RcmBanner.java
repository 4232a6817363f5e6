/*
 * Describes a banner with an optional nested Statistics block of tracking strings. parseArray
 * turns a JSON array string into a list of banners with Gson. The getters turn a missing
 * statistics block or an empty value into "", so callers always receive a non-null string.
 */
package com.calbedor.main.article.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class RcmBanner implements Serializable{

    public String    id;
    public String    title;
    public String    scheme;
    public String    iconurl;
    public Statistics    statistics;
	public String position;

    public String getPosition(){
		// Null and empty position both come back as "".
		return TextUtils.isEmpty(position)? "": position;
	}


	public String getSite_id(){
		// Returns "" when statistics is null or site_id is null or empty. The other statistics
		// getters below follow the same rule for their own field.
		return statistics!=null && statistics.site_id!=null && !TextUtils.isEmpty(statistics.site_id )? statistics.site_id : "";
	}

	public String getCategory_id(){
		return statistics!=null && statistics.category_id!=null && !TextUtils.isEmpty(statistics.category_id )? statistics.category_id : "";
	}

	public String getSub_category_id(){
		return statistics!=null && statistics.sub_category_id!=null && !TextUtils.isEmpty(statistics.sub_category_id )? statistics.sub_category_id : "";
	}

	public String getActivityid(){
		return statistics!=null &&  statistics.activityid!=null && !TextUtils.isEmpty(statistics.activityid )? statistics.activityid : "";
	}

	public String getPvareaid(){
		return statistics!=null && statistics.pvareaid!=null && !TextUtils.isEmpty(statistics.pvareaid )? statistics.pvareaid : "";
	}

	public String getOperationid(){
		return statistics!=null && statistics.operationid!=null && !TextUtils.isEmpty(statistics.operationid )? statistics.operationid : "";
	}


    /**
     * Each tracking value is a raw string that may be null. The enclosing getters are the
     * null-proof way to read them.
     */
    public class Statistics implements Serializable{
		public String  site_id;//打点功能 网站id
		public String  category_id;//打点功能 栏目id
		public String  sub_category_id;//打点功能 运营位id
		public String  activityid;//打点功能 最明细位置标识
		public String  pvareaid;//打点功能 位置区域标识
		public String  operationid;//打点功能 banner 标识
	}
    
    /**
     * Returns null, not an empty list, when res is null or empty. Malformed JSON makes Gson throw
     * a JsonSyntaxException.
     */
    public static List<RcmBanner> parseArray(String res){
    	List<RcmBanner> list = null;
    	if(!TextUtils.isEmpty(res)){
	        list = new Gson().fromJson(res, new TypeToken<List<RcmBanner>>() {}.getType());
    	}
        return list;
    }
}
