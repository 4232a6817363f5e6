/*
 * Asks the server for a user's viewing record on one object, such as gold coins earned and view
 * counts, and parses it into a GoldCoinResult. The request carries a timestamp and a signature
 * computed over the other parameters, and it is handed to AbsBaseServant.requestData.
 */
package com.calbedor.main.article.servant;

import android.util.Log;

import com.calbedor.main.article.bean.result.GoldCoinResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleGoldCoinServant extends AbsBaseServant<GoldCoinResult> {

    private static final String TAG = ArticleGoldCoinServant.class.getSimpleName();

    /**
     * The order of steps matters: _timestamp is added before SignHelper runs, so the signature
     * covers userid, pm, objid, objtype and _timestamp. _sign is added after it is computed and is
     * not part of its own input.
     */
    public void getRecord(String objid, String objtype,String userid) {
        List<NameValuePair> que = new LinkedList<>();
        que.add(new BasicNameValuePair("userid", userid));
        que.add(new BasicNameValuePair("pm", "2"));
        que.add(new BasicNameValuePair("objid", objid));
        que.add(new BasicNameValuePair("objtype", objtype));
        String _timestamp = TimeStampHelper.getTimeStamp();
        que.add(new BasicNameValuePair("_timestamp", _timestamp));
        String _sign = SignHelper.getInterfaceSign(que);
        que.add(new BasicNameValuePair("_sign", _sign));
        // EParamInfo.NULL is passed, whereas ArticleContentServant passes PM; pm is already in the
        // signed list here.
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL,que,
                "https://news.app.example/news_v10.0.0/news/userviewrecord");
        String url = urlFormatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        LogUtil.d(TAG,"request getRecord:"+url);
        requestData(url);
    }

    @Override
    public GoldCoinResult parseData(String resultTxt) throws Exception {
        Log.i(TAG, "parseData: data=>" + resultTxt);
        GoldCoinResult result = new GoldCoinResult();
        JSONObject jsonRoot = new JSONObject(resultTxt);
        // getInt and getString sit outside the try, so a missing returncode or message escapes as
        // a raw JSONException.
        result.setReturncode(jsonRoot.getInt("returncode"));
        result.setMessage(jsonRoot.getString("message"));
        try {
            if (result.getReturncode() != 0) {
                throw new ApiException(result.getReturncode(), result.getMessage());
            }
            // A missing result throws inside the try and becomes ApiException -20002. Missing
            // numeric fields read as 0 and a missing isvalid reads as false.
            JSONObject obj = jsonRoot.getJSONObject("result");
            if (obj != null) {
                result.goldcount = obj.optInt("goldcount");
                result.goldnum = obj.optInt("goldnum");
                result.viewcount = obj.optInt("viewcount");
                result.viewcountmax = obj.optInt("viewcountmax");
                result.isvalid = obj.optBoolean("isvalid");
            }
            return result;
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }
}
