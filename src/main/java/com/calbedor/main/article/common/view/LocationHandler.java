/*
 * Uses a location client keyed by the context to find the device's city and, when it differs from
 * the saved city, asks the user once whether to switch. initLocationClient registers the callback
 * and starts a high-accuracy request. Each result, whether an error or a location, goes to the
 * caller's listener first, and then the client is stopped. On success, the city name with 市
 * removed is compared with the cached city name, and a prompt is shown if they differ and the
 * switch flag is not yet set. Choosing the right-hand button looks the city up in the province
 * list, stores the new province and city, and reports them through onClickOK.
 */
package com.calbedor.main.article.common.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.util.ViewUtils;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.mainlib.business.location.bean.ProvinceEntity;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.map.AHLocation;
import com.calbedor.mainlib.common.map.AHMapLocationFactory;
import com.calbedor.mainlib.common.map.IAHMapLocation;
import com.calbedor.mainlib.common.map.ILocationOKListener;

import java.util.ArrayList;
import java.util.List;

public class LocationHandler {
	/**
	 * Adds the user's confirmed city choice to the location callbacks.
	 */
	public interface ILocationListener extends ILocationOKListener{
		public void onClickOK(int cityId, String cityName);
	}
	private IAHMapLocation mIahMapLocation;
	ILocationListener mILocationListener;
	
	/**
	 * Starts empty, so without setProvinceList a confirmed switch finds no city and changes
	 * nothing.
	 */
	List<ProvinceEntity> mProvinceList = new ArrayList<ProvinceEntity>();
	
	/**
	 * Has to be an Activity for the switch prompt, because onComplete casts it to one.
	 */
	Context mContext;
	
	public LocationHandler(Context context,ILocationListener locationListener){
		this.mILocationListener = locationListener;
		this.mContext = context;
	}
	
	/**
	 * 设置用于匹配定位城市的省份列表
	 * @param list
	 */
	public void setProvinceList(List<ProvinceEntity> list){
		mProvinceList = list;
	}
	
	public void initLocationClient(){
		// The client is keyed by the context's hash code, and startLocating asks the factory again
		// with the same key.
		mIahMapLocation = AHMapLocationFactory.getLocationInstance(String.valueOf(mContext.hashCode()), true, ArticleApplication.getContext());
		mIahMapLocation.initLocation(new ILocationOKListener() {
			@Override
			public void onError(AHLocation location) {
				mILocationListener.onError(location);
				// Locating stops after one error, so a new request needs another call to
				// startLocating.
				stopLocating();
			}
			
			@Override
			public void onComplete(AHLocation location) {
				// The caller is notified before the city comparison and the prompt.
				mILocationListener.onComplete(location);
				
				String cCityName  = location.getCity();
                // Every 市 is removed, not only a trailing one; for example, 北京市 becomes 北京.
                if(cCityName != null && cCityName.contains("市")){
                    cCityName = cCityName.replace("市", "");
                }
                
                String myCityName = DataCache.getMycityname();
                // Uses contains rather than equals, so a located name that includes the cached
                // name counts as the same city. Once the flag is set, later results never prompt
                // again while it stays true.
                if (!TextUtils.isEmpty(cCityName) && !TextUtils.isEmpty(myCityName) && !cCityName.contains(myCityName) && !SpHelper.getIsSwitchFlag()) {
                    Activity mDialogActivity = (Activity)mContext;
                    if (mDialogActivity != null) {
                        ViewUtils.showDialogPrompt(mDialogActivity, "提示", "当前城市为" + myCityName + "，是否切换为" + cCityName
                                + "？", "取消", "确定",new DeffrentLocationPrompt(cCityName));
                        // Set as soon as the dialog is shown, whichever button the user then
                        // picks.
                        SpHelper.setIsSwitchedFlag(true);
                    }
                }
                stopLocating();
			}
		});
		startLocating();
	}
	
	/**
	 * 开始定位
	 */
	public void startLocating() {
		mIahMapLocation = AHMapLocationFactory.getLocationInstance(String.valueOf(mContext.hashCode()), true, ArticleApplication.getContext());
		// High-accuracy mode is set again before every request.
		mIahMapLocation.setHightAccuracyMode(true);
		mIahMapLocation.locationRequest();
	}

	/**
	 * 停止定位
	 */
	private void stopLocating() {
		
		if (mIahMapLocation != null) {
			mIahMapLocation.locationStop();
		}
	}
	
	/**
	 * 释放定位
	 */
	public void locationRelease() {
		if (mIahMapLocation != null) {
			mIahMapLocation.locationRelease();
		}
	}
	
	/**
	 * Holds the located city name so the button handler can match it against the province list.
	 */
	private class DeffrentLocationPrompt implements ViewUtils.PromptListener{

		private String cCityName = "";
		public DeffrentLocationPrompt(String str){
			cCityName = str;
		}
		
		@Override
        public void onClick(ViewUtils.CLICK_LISTENER whick) {
            switch (whick) {
                // Only the RITHT choice switches cities; any other button does nothing.
                case RITHT: // 切换到该城市
                    for (ProvinceEntity provinceEntity : mProvinceList) {
                        List<CityEntity> cityList = provinceEntity.getCityList();
                        for (CityEntity cityEntity : cityList) {
                            // Matches by prefix against the located name, for example 北京 matches a
                            // city named 北京. Every matching city in every province is processed,
                            // not only the first one.
                            if (cCityName.startsWith(cityEntity.getName())) {

                                // Skips the switch when no city id is cached (zero or less) or
                                // when the match is already the current city. The city id has to
                                // be a numeric string, otherwise parseInt throws
                                // NumberFormatException.
                                if (DataCache.getMycityid() > 0
                                        && DataCache.getMycityid() != Integer
                                                .parseInt(cityEntity.getId())) {
                                    String provinceId = provinceEntity.getId();
                                    // Both DataCache and LocationHelper receive the new province
                                    // and city, so each holds the same choice.
                                    DataCache.setMyProvinceId(provinceId);
                                    DataCache.setMycityname(cityEntity.getName());
                                    DataCache.setMycityid(Integer.parseInt(cityEntity.getId()));
                                    LocationHelper.getInstance().setChoseCityId(cityEntity.getId());
                                    LocationHelper.getInstance().setChoseCityName(cityEntity.getName());
                                    LocationHelper.getInstance().setChoseProvinceId(provinceId);
                                    // Read back from DataCache, so the listener receives the
                                    // values that were just stored.
                                    int cityId = DataCache.getMycityid();
                                    String cityName = DataCache.getMycityname();
                                    
                                    mILocationListener.onClickOK(cityId, cityName);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
		}
	}
}
