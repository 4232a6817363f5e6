/*
 * Deletes one of the user's own posts by sending its id with the user token, and parses the reply
 * into a CardDeleteEntity. deleteCard stores the id in a field before getData, and getPostParams
 * reads that field, so the id must be set first. The post parameters pass through SignHelper with
 * a timestamp and are declared as gb2312.
 */
package com.calbedor.main.article.platform.servant;

import com.calbedor.main.article.platform.bean.CardDeleteEntity;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UpDeleteServant extends BaseServant<CardDeleteEntity> {

    /**
     * Set by deleteCard and read by getPostParams as the id of the post to delete.
     */
    private String newsid;

    public Map<String, String> getPostParams() {
        List<NameValuePair> postParams = new LinkedList<NameValuePair>();
        postParams.add(new BasicNameValuePair("_appid", "app.android"));
        // Without a logged-in user the pcpopclub token is sent as an empty string.
        postParams.add(new BasicNameValuePair("pcpopclub", UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken()));
        postParams.add(new BasicNameValuePair("infoId", newsid));
        return SignHelper.makePostParamsWithTimeStamp(postParams);
    }

    public String getPostParamEncoding() {
        return "gb2312";
    }

    /**
     *  1 = POST
     */
    public int getMethod() {
        return 1;
    }

    public void deleteCard(String newsid, ResponseListener<CardDeleteEntity> responseListener) {
        this.newsid = newsid;

        String url = HttpHttpsManager.getInstance().getCurrentUrl("http://open.api.example/OpenInfoService.svc/DeleteForUserSelf");
        getData(url, responseListener);
    }

    @Override
    public CardDeleteEntity parseData(String jsonTxt) throws Exception
    {
        CardDeleteEntity ret = new CardDeleteEntity();

        JSONObject jsonObject = new JSONObject(jsonTxt);
        // optInt and optString default to 0 and "", and a nonzero returncode raises nothing here;
        // only malformed JSON throws, from the JSONObject constructor.
        ret.setReturncode(jsonObject.optInt("returncode"));
        ret.setResult(jsonObject.optInt("result"));
        ret.setMessage(jsonObject.optString("message"));


        return ret;
    }
}
