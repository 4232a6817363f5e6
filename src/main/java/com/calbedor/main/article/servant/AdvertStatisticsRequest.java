/*
 * Sends ad statistics hits: executeReport requests the given URL with retries off and no listener,
 * and parseData returns the body unchanged.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;

/**
 * 广告统计请求类
 */
public class AdvertStatisticsRequest extends BaseServant<String> {

    public AdvertStatisticsRequest() {

    }

    /**
     * 执行监测
     */
	public void executeReport(String url){
		// Null or empty URLs are ignored, so no request is made.
		if(!TextUtils.isEmpty(url)){
			//更改在广告统计中接口，不调用重新策略。
			setRetryPolicyEnable(false);
			getData(url, null);
		}
	}
     
    @Override
    public String parseData(String s) throws Exception {
        return s;
    }

	/**
	 * Returns a fixed false, as do the flags below, whatever any setter was given.
	 */
	public boolean isCanCombineReq() {
		return false;
	};
    
	public boolean isRetryPolicyEnable() {
		return false;
	}
    
	public boolean isHttpDNSEnable() {
		return false;
	};
    
	public boolean isReverseProxyEnable() {
		return false;
	};
	
	public boolean isAntiHijackEnable() {
		return false;
	}
}
