/*
 * Submits a user's choice in a two-option topic vote through a signed GET request and reads back a
 * status. postData collects the app id, timestamp, device id, user token, vote id and chosen
 * option, signs them, appends the signature and sends the URL, then stores the choice and vote id
 * as the servant's tag. parseData never throws: malformed JSON leaves a default BaseResult.
 */
package com.calbedor.main.article.servant;

import android.util.Log;

import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新版话题投票
 */
public class TopicPkVoteServant extends AbsBaseServant<BaseResult> {

    /**
     * 给外部的接口，方便调用
     *
     * @param isVoteFavor 需要处理的投票状态
     * @param votePkId    接口所需参数
     */
    public void postData(boolean isVoteFavor, String votePkId) {
        LinkedList<NameValuePair> urlParams = new LinkedList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("_appid", "app"));
        String _timestamp = TimeStampHelper.getTimeStamp();
        urlParams.add(new BasicNameValuePair("_timestamp", _timestamp));
        User user = UserHelper.getUser();
        urlParams.add(new BasicNameValuePair("source", "app"));
        urlParams.add(new BasicNameValuePair("noLoginId", DeviceHelper.getIMEI()));
        urlParams.add(new BasicNameValuePair("auth", user != null ? user.getUserToken() : ""));
        urlParams.add(new BasicNameValuePair("votePkId", votePkId));
        // The favour choice maps to option "0" and the other choice to option "1".
        urlParams.add(new BasicNameValuePair("optionIds", isVoteFavor ? "0" : "1"));
        urlParams.add(new BasicNameValuePair("type", "1"));
        // The signature covers only the parameters added so far, so any parameter added after this
        // line is outside it, and _sign itself must be appended last.
        String _sign = SignHelper.getInterfaceSign(urlParams);
        urlParams.add(new BasicNameValuePair("_sign", _sign));

        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, urlParams,
                "https://cmsopen.api.calbedor.com.cn/api/VotePk/SubmitVotePkSubject");
        String requestUrl = formatter.getFormatUrl();
        // 请求地址带有用户token，不写入日志
        LogUtil.i("TopicPkVoteServant", "topic_vote ----->votePkId: " + votePkId);
        requestData(requestUrl);
        // The tag is set after requestData, holding the boolean choice and the vote id.
        Map<String, Object> tag = new HashMap<String, Object>();
        tag.put("isVoteFavor", isVoteFavor);
        tag.put("votePkId", votePkId);
        setTag(tag);
    }

    /**
     * 返回是否启用反劫持服务，默认为不启用
     *
     * @return
     */
    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }

    /**
     * 返回是否启用反向代理服务,默认为不启用
     *
     * @return
     */
    @Override
    public boolean isReverseProxyEnable() {
        return false;
    }

    @Override
    public BaseResult parseData(String data) {
        LogUtil.i("TopicPkVoteServant", "topic_vote ----->data: " + data);
        BaseResult result = new BaseResult();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // Each field is set only if its key exists, so a reply without returncode leaves the
            // result's default code.
            if (jsonObject.has("returncode")) { // 尝试性解析实体信息
                result.setReturncode(jsonObject.optInt("returncode"));
            }
            if (jsonObject.has("result")) { // 尝试性解析实体信息
                // The message becomes "ok" whenever a result key is present, whatever the return
                // code is.
                result.setMessage("ok");
            }
        } catch (JSONException e) {
            Log.e("TopicPkVoteServant", "topic_vote ----->JSONException: " + e.getMessage());
            e.printStackTrace();
            // A parse error is logged and the default result is returned rather than thrown, so
            // callers must check the result's fields.
            return result;
        }

        return result;
    }

}
