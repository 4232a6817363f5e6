/*
 * Fetches the QR code for a shared object from the news server. getQrCode sends the type, the
 * object id and the device id as request parameters, and parseData turns the JSON reply into the
 * SmallAppQrCodeResult that the listener receives. The read policy is network only.
 */
package com.calbedor.main.article.util.share;

import com.calbedor.main.article.bean.result.SmallAppQrCodeResult;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.RequestParams;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SmallAppQrCodeServant extends BaseServant<SmallAppQrCodeResult> {

    /**
     * 参数列表
     * type
     * 对象类型
     * objid
     * 对象ID
     * deviceid
     * 设备ID
     */
    public void getQrCode(int type, String id, ResponseListener<SmallAppQrCodeResult> responseListener) {

        List<NameValuePair> htmlParams = new LinkedList<>();
        RequestParams rqParams = new RequestParams(8);

        // type is sent as its decimal string; id and the device ID are sent as given.
        htmlParams.add(new BasicNameValuePair("type", "" + type));//type
        htmlParams.add(new BasicNameValuePair("objid", id));//objid
        htmlParams.add(new BasicNameValuePair("deviceid", UmsAnalytics.getDeviceID()));

        rqParams.setParams(htmlParams);

        // The three pairs are formatted onto the fixed endpoint, and the resulting URL is
        // requested with the listener.
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, htmlParams, "https://news.app.vendor.example/news_v10.0.0/news/newqrcode");
        String url =  urlFormatter.getFormatUrl();
        getData(url, responseListener);

    }

    @Override
    public AHBaseServant.ReadCachePolicy getReadPolicy() {
        return AHBaseServant.ReadCachePolicy.ReadNetOnly;
    }

    @Override
    public SmallAppQrCodeResult parseData(String response) throws Exception {
        SmallAppQrCodeResult result = null;
        JSONObject json = new JSONObject(response);
        int errorCode = json.getInt("returncode");
        if(errorCode == 0 && json.has("result")){
            JSONObject resultObject = json.getJSONObject("result");
            result = new SmallAppQrCodeResult();
            result.objid = resultObject.optString("objid");

            result.type = resultObject.optInt("type");

            result.qrcode = resultObject.optString("qrcode");
        }
        return result;
    }
}
