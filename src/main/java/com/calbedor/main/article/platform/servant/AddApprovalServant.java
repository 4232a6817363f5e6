/*
 * Sends a like request for one object and turns the reply into a CommonResultEntity. The
 * constructor stores the app id, like type, object id and secondary object. addFavorite puts them
 * into the query of a fixed URL and hands that URL to getData; the query also carries a timestamp,
 * the device IMEI as session id, the current user's token and the user agent. parseData then reads
 * the reply's return code, and reads its message only when that code is non-zero.
 */
package com.calbedor.main.article.platform.servant;

import android.content.Context;

import com.calbedor.main.article.util.PhoneHelper;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.IApiDataListener;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 点赞请求
 * 
 */
public class AddApprovalServant extends BaseServant<CommonResultEntity> {

    /**
     * These request values are kept from the constructor and are read only when addFavorite builds
     * its query; none is checked, so a null objid or secobj is added to the parameter list
     * unchanged.
     */
    int appid;
    int liketype;
    String objid;
    String secobj;

    public AddApprovalServant(Context context, IApiDataListener mListener, int appid, int liketype, String objid,
            String secobj) {
        super();
        this.appid = appid;
        this.liketype = liketype;
        this.objid = objid;
        this.secobj = secobj;

    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void addFavorite(ResponseListener<CommonResultEntity> responseListener) {
        // With a null listener no request is made and nothing is reported.
        if (responseListener != null) {

            String url = "http://reply.carportal.example/api/like/set.json";

            List<NameValuePair> urlParams = new ArrayList<NameValuePair>();

            String timeStamp = TimeStampHelper.getTimeStamp();
            User user = UserHelper.getUser();
            // A logged-out user sends an empty authorization value instead of a token.
            String auth = "";
            if (user != null) {
                auth = user.getUserToken();
            }
            urlParams.add(new BasicNameValuePair("_appid", "app.android"));
            urlParams.add(new BasicNameValuePair("_timestamp", timeStamp));
            urlParams.add(new BasicNameValuePair("appid", Integer.toString(appid)));
            urlParams.add(new BasicNameValuePair("liketype", Integer.toString(liketype)));
            urlParams.add(new BasicNameValuePair("objid", objid));
            urlParams.add(new BasicNameValuePair("secobj", secobj));
            urlParams.add(new BasicNameValuePair("sessionid", PhoneHelper.getIMEI()));
            urlParams.add(new BasicNameValuePair("authorization", auth));
            urlParams.add(new BasicNameValuePair("autohomeua", NetConstant.USER_AGENT));
            URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,
                    urlParams, url);

            getData(formatter.getFormatUrl(), responseListener);
        }
    }

    @Override
    public CommonResultEntity parseData(String jsonTxt) throws Exception {
        CommonResultEntity entity = new CommonResultEntity();
        try {
            JSONObject root = new JSONObject("" + jsonTxt);

            // The code is read as a string and then parsed, so both 0 and "0" are accepted; a
            // missing key or non-numeric text ends in the catch below.
            int returncode = Integer.parseInt(root.getString("returncode"));
            entity.setReturnCode(returncode);
            if (returncode != 0) {
                String msg = root.getString("message");
                entity.setMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Every parse failure, including the JSON and number errors above, reaches the caller
            // as an ApiException that wraps the cause.
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return entity;
    }
}
