/*
 * Sends an "up" request for a trip on behalf of a user. Every parameter, together with a
 * timestamp, the app id and a signature, is carried in the URL query. The two boolean overrides
 * return false for their base-class options on this request. parseData copies returncode and
 * message into a BaseResult.
 */
package com.calbedor.main.article.smallvideo;

import android.util.Log;

import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SmallVideoTripLikeServant extends AbsBaseServant<BaseResult> {
    private String TAG = "xxc";

    //点个赞
    public void action(String userid, String tripId) {
        List<NameValuePair> urlParams = new LinkedList<>();
        urlParams.add(new BasicNameValuePair("user_id", userid));
        urlParams.add(new BasicNameValuePair("type", "0"));
        urlParams.add(new BasicNameValuePair("trip_id", tripId));
        urlParams.add(new BasicNameValuePair("source", "app"));

        // The timestamp and app id are added before signing, so the signature covers them.
        String _timestamp = TimeStampHelper.getTimeStamp();
        urlParams.add(new BasicNameValuePair("_timestamp", _timestamp));
        urlParams.add(new BasicNameValuePair("_appid", "app.android"));

        String _sign = SignHelper.getInterfaceSign(urlParams);
        // _sign is appended after getInterfaceSign has read the list, so the signature is not part
        // of its own input.
        urlParams.add(new BasicNameValuePair("_sign", _sign));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, urlParams, "https://you.app-vendor.example/like/zan/v2/up");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        requestData(url);
        Log.i(TAG, "TripLikeServant getList: url=>" + url);
    }

    /**
     * Both of these overrides return false, switching the matching base-class option off for this
     * servant.
     */
    @Override
    public boolean isReverseProxyEnable() {
        return false;
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }


    @Override
    public BaseResult parseData(String obj) throws Exception {

        Log.i(TAG, "TripLikeServant parseData: data=>" + obj);
        BaseResult baseResult = new BaseResult();
        // A response that lacks returncode or message makes getInt or getString throw, and the
        // exception leaves parseData.
        JSONObject jsonObject = new JSONObject(obj);
        baseResult.setReturncode(jsonObject.getInt("returncode"));
        baseResult.setMessage(jsonObject.getString("message"));
        return baseResult;
    }
}
