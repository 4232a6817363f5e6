/*
 * Requests the red-dot bubble count for the publishing platform and parses the reply into a
 * BulletinReminderEntity. getBubbleReminderData builds a query from the current user token, the
 * last seen id and a type. It passes that query through URLFormatter and HttpHttpsManager and
 * hands the URL to BaseServant.getData. parseData turns the response text into the entity and
 * raises ApiException for a nonzero return code or for JSON it cannot read.
 */
package com.calbedor.main.article.platform.servant;

import com.calbedor.main.article.bulletin.bean.BulletinReminderEntity;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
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
 *  发布平台红点提示数据Servant
 */
public class PlatformBubbleReminderServant extends BaseServant<BulletinReminderEntity>
{

    public void getBubbleReminderData(String lastid, int type, ResponseListener<BulletinReminderEntity> responseListener)
    {
        List<NameValuePair> urlParams   =   new LinkedList<NameValuePair>();
        // With no logged-in user the token stays an empty string, so the au parameter is still
        // sent, only blank.
        String au = "";
        if (UserHelper.getUser() != null) {
            au = UserHelper.getUser().getUserToken();
        }
        urlParams.add(new BasicNameValuePair("au", au));
        urlParams.add(new BasicNameValuePair("lastid", lastid));
        urlParams.add(new BasicNameValuePair("type", String.valueOf(type)));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.A_PM_V,
                urlParams, "http://news.app.example/newspf_v7.3.0/newspf/NPBubbleCount.ashx");
        String url= formatter.getFormatUrl();
        url= HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListener);


    }

    @Override
    public BulletinReminderEntity parseData(String jsonTxt) throws ApiException
    {
        BulletinReminderEntity ret   =   new BulletinReminderEntity();

        try
        {
            JSONObject jsonObject    =   new JSONObject(jsonTxt);

            ret.setReturnCode(jsonObject.getInt("returncode"));
            ret.setMessage(jsonObject.getString("message"));

            // This ApiException is not a JSONException, so it passes through the catch below and
            // keeps the server's own code and message.
            if(ret.getReturnCode() != 0)
            {
                throw  new ApiException(ret.getReturnCode(), ret.getMessage());
            }
            else
            {
                JSONObject jsonResult   =   jsonObject.getJSONObject("result");

                if(jsonResult != null)
                {
                    // The reply's lastid is stored as the last update time; optString and optInt
                    // give "" and 0 when a field is absent.
                    ret.setLastUpdateTime(jsonResult.optString("lastid"));
                    ret.setCount(jsonResult.optInt("count"));

                }
            }

        }
        catch (JSONException e)
        {
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return  ret;
    }
}
