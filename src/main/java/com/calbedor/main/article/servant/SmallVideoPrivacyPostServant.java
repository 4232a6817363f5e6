/*
 * Sends a POST that sets one short video's privacy state and reads back only the return code and
 * message. postSmallVideoPrivacyStatus stores the video id and privacy value in fields, then
 * starts the request; getPostParams reads those fields when the form body is built. The body
 * combines fixed app values, device and network details, the user's token and the two stored
 * values, and is then passed through SignHelper.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SmallVideoPrivacyPostServant
 * @Description: 小视频隐私设置
 */
public class SmallVideoPrivacyPostServant extends AbsBaseServant<Result<String>> {

    @Override
    public int getMethod() {
        // POST
        return 1;
    }

    private int videoId;
    private int privacy;

    /**
     * 小视频隐私状态设置
     *  @param videoId     ： 小视频id
     * @param privacy     : 隐私状态
     * @param listener
     */
    public void postSmallVideoPrivacyStatus(int videoId, int privacy, ResponseListener<Result<String>> listener) {
        // Both values are kept in fields because getPostParams takes no arguments and reads them
        // from here.
        this.videoId = videoId;
        this.privacy = privacy;
        getData("https://agvclient.api.calbedor.com.cn/100/video/setprivate", listener);
    }

    public Map<String, String> getPostParams() {
        // The TreeMap keeps parameter names in ascending order, so they reach the signing helper
        // sorted.
        Map<String, String> urlParams = new TreeMap<String, String>();
        User user = UserHelper.getUser();
        // With no logged-in user the token stays empty, and an empty pcpopclub value is still
        // sent.
        String token = "";
        if (null != user) {
            token = UserHelper.getUser().getUserToken();
        }

        urlParams.put("_appid", "app.android");
        // A fresh random integer from 0 to 9999 on each call, so two calls normally produce
        // different parameters.
        urlParams.put("_random", String.valueOf((new Random()).nextInt(10000)));
        urlParams.put("autohomeua", NetConstant.USER_AGENT);
        urlParams.put("imei", DeviceHelper.getIMEI());
        String cm = NetUtils.getNetWorkName().toLowerCase();
        String netmode = cm;
        urlParams.put("netmode", netmode);
        urlParams.put("pcpopclub", token);
        // Both ints are sent as decimal strings, for example videoId 52 becomes "52".
        urlParams.put("vs_id", videoId + "");
        urlParams.put("is_private",privacy+"");

        // The map returned by SignHelper, not urlParams itself, becomes the request body.
        return SignHelper.makePostParamsWithTimeStamp((Map<String, String>) urlParams);
    }

    @Override
    public Result<String> parseData(String jsonTxt) throws ApiException {
        Result<String> result = new Result<>();
        try{
            JSONObject jsonObject = new JSONObject(jsonTxt);

            // Only status fields are filled; optInt and optString give 0 and "" when a key is
            // absent, and the result's payload is left unset.
            result.returncode = jsonObject.optInt("returncode");
            result.message = jsonObject.optString("message");
        }catch (JSONException e) {
            throw new ApiException(-20002,
                    "解析Json异常", e);
        }
        return result;
    }
}
