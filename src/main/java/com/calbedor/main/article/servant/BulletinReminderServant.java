/*
 * Asks the server whether one-line news newer than a given refresh time exists and parses the
 * reply into a BulletinReminderEntity. A non-zero return code or a JSON failure is raised as an
 * ApiException instead of returning an entity.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bulletin.bean.BulletinReminderEntity;
import com.calbedor.main.article.constant.UrlConstant;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻间隔多少时间之前信息
 * 
 */
public class BulletinReminderServant extends BaseServant<BulletinReminderEntity> {

	/**
	 * @param lastdatetime  上次刷新时间
	 * @param newsid 新闻编号
	 * @param responseListener  回调接口
	 */
	public void getBulletinReminderData(String lastdatetime,String newsid,ResponseListener<BulletinReminderEntity> responseListener){
		List<NameValuePair> urlParams = new LinkedList<NameValuePair>();
		// The news id is sent under the key "messageid"; String.valueOf turns a null argument into
		// the text "null".
		urlParams.add(new BasicNameValuePair("messageid", String.valueOf(newsid)));
		urlParams.add(new BasicNameValuePair("lastdatetime", String.valueOf(lastdatetime)));
		// Parameters go into the query string (URL_PARAM) of the GetFastNewsTip endpoint on the
		// NOC base URL.
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL , urlParams, UrlConstant.FASTNEWS_NOC_URL + "/news/GetFastNewsTip.ashx");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url,responseListener);
    }

	@Override
	public BulletinReminderEntity parseData(String jsonTxt) throws ApiException {
		BulletinReminderEntity ret = new BulletinReminderEntity();
		try {

            JSONObject root = new JSONObject(jsonTxt);
            ret.setReturnCode(Integer.parseInt(root.get("returncode").toString()));
            ret.setMessage(root.get("message").toString());
            
            // The exception carries the server's own code and message to the caller.
            if (ret.getReturnCode() != 0) {
				throw new ApiException(ret.getReturnCode(),
						ret.getMessage());
			}

            // A missing "result" throws JSONException, which surfaces as code -20002.
            JSONObject resultJson = root.getJSONObject("result");
            if (resultJson != null) {
            	ret.setLastUpdateTime(resultJson.getString("lastupdatetime"));
            	ret.setHasNewMessage(resultJson.getInt("hasnewmessage"));
            	ret.setCount(resultJson.getInt("count"));
            }
            
        } catch (JSONException e) {
            // Only JSONException is mapped here; a non-numeric returncode throws
            // NumberFormatException unchanged.
            throw new ApiException(-20002, "解析Json异常", e);
        }

		return ret;
	}
	
}
