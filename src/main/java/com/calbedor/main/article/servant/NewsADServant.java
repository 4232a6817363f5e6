/*
 * Loads the ad slots for a news list page and turns them into NewsEntity items flagged as ads.
 * getNewsAdData collects app, device, network and location parameters plus a fresh random page id
 * into the query string of the ad endpoint; getRetryInterceptor supplies ADRetryInterceptor for
 * retries. parseData keeps slots without an ad, so each slot's position, pvid and report URL still
 * reach the caller.
 */
package com.calbedor.main.article.servant;

import android.os.Build;

import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.business.ad.request.ADRetryInterceptor;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.antihijack.interceptor.RetryInterceptor;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class NewsADServant extends BaseServant<List<NewsEntity>> {

	public void getNewsAdData(String choseCityId,String pageindex,int newstype,ResponseListener<List<NewsEntity>> responseListener){
		List<NameValuePair> cacheparams = new LinkedList<NameValuePair>();
		cacheparams.add(new BasicNameValuePair("appid","2"));
		cacheparams.add(new BasicNameValuePair("platform","2"));
		cacheparams.add(new BasicNameValuePair("version",AHClientConfig.getInstance().getAhClientVersion()));
		cacheparams.add(new BasicNameValuePair("newstype",""+newstype));
		cacheparams.add(new BasicNameValuePair("pageindex",pageindex));
		// Network provider and device identifiers come from DeviceHelper, and the location values
		// from LocationHelper, at the time of the call.
		cacheparams.add(new BasicNameValuePair("networkid", "" + DeviceHelper.getNetProvider()));
		cacheparams.add(new BasicNameValuePair("idfa","0"));
		cacheparams.add(new BasicNameValuePair("deviceid", DeviceHelper.getIMEI()));
		cacheparams.add(new BasicNameValuePair("mac", DeviceHelper.getMACAddress()));
		cacheparams.add(new BasicNameValuePair("cityid", choseCityId));
		cacheparams.add(new BasicNameValuePair("lon", LocationHelper.getInstance().getCurrentLongitude()));
		cacheparams.add(new BasicNameValuePair("lat", LocationHelper.getInstance().getCurrentLatitude()));
		cacheparams.add(new BasicNameValuePair("gps_city", LocationHelper.getInstance().getCurrentCityId(false)));
		// A new UUID on each call gives every page load its own pageid.
		cacheparams.add(new BasicNameValuePair("pageid", UUID.randomUUID().toString()));
		// Every request built here sends isretry as 0.
		cacheparams.add(new BasicNameValuePair("isretry", "0"));
		// Spaces are stripped from brand and model, and a null value becomes an empty string.
		String devicebrand = Build.BRAND != null ? Build.BRAND.replace(" ", "") : "";
		cacheparams.add(new BasicNameValuePair("devicebrand", devicebrand));
		String devicemodel = Build.MODEL != null ? Build.MODEL.replace(" ", "") : "";
		cacheparams.add(new BasicNameValuePair("devicemodel", devicemodel));
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, cacheparams, "http://ad.example/v5.6.0/ad/focusadandnewslistad.ashx");
		String urlstr=formatter.getFormatUrl();
		getData(urlstr, responseListener);
    }

	/**
	 * Every request shares the same empty key, whatever city, page or news type it asks for.
	 */
	public String getCachekey() {
		return "";
	}

	public RetryInterceptor getRetryInterceptor() {
		return new ADRetryInterceptor();
	}

	@Override
	public List<NewsEntity> parseData(String jsonText)throws Exception {
		LogUtil.d("ADDATA","news:"+jsonText);
		ArrayList<NewsEntity> ret = new ArrayList<>();
        // "result" is required, and no return code is checked before the ads are read.
        JSONObject jresult = new JSONObject(jsonText).getJSONObject("result");
        // Without "adlist" the method returns an empty list.
        if(jresult.has("adlist")){
        	JSONArray jadList = jresult.getJSONArray("adlist");
        	for(int i = 0; i < jadList.length(); i ++){
        		NewsEntity newsEntity = new NewsEntity();
        		JSONObject adObject = jadList.getJSONObject(i);
        		// Only ishavead equal to 1 counts as having an ad; any other number gives false.
        		newsEntity.setIshavead(adObject.getInt("ishavead")==1?true:false);
        		newsEntity.setPvid(adObject.getString("pvid"));
        		newsEntity.setRdposturl(adObject.getString("rdposturl"));
        		newsEntity.setPosindex(adObject.getInt("posindex"));
        		newsEntity.setAD(true);
        		// For an empty slot only ishavead, pvid, rdposturl, posindex and the ad flag are
        		// set; the display fields below are read only for real ads.
        		if(newsEntity.getIshavead()){
        			newsEntity.setId(adObject.getInt("id"));
            		newsEntity.setType(adObject.getString("type"));
            		newsEntity.setTitle(adObject.getString("title").trim());
            		newsEntity.setTime(adObject.getString("pubtime"));
            		newsEntity.setSmallpic(adObject.getString("imgpath"));
            		newsEntity.setJumpBrowserUrl(adObject.getString("url"));
            		// Real ads get jump type 1 and an empty indexdetail whatever the reply
            		// contains.
            		newsEntity.setJumpTo (1);
            		newsEntity.setIndexdetail("");
            		
                    newsEntity.setThirdadurl(adObject.getString("thirdadurl"));
        		}
        		ret.add(newsEntity);
        		
        	}
        }
        return ret;
	}
	
	
}
