/*
 * Asks the activity service for the blessing that belongs to a small video and parses the reply
 * into a BlessingEntity with a video id, a show flag, a redirect URL and a message. The request
 * goes through AbsBaseServant.requestData, and parseData converts the reply text.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.BlessingEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;

import org.json.JSONObject;

public class BlessingServant extends AbsBaseServant {

    /**
     * A null device id and a logged-out user both become empty parameters. This URL is used as
     * built and does not go through HttpHttpsManager.
     */
    public void obtainBlessing(String tid, String vid){
        String deviceid = DeviceHelper.getIMEI();
        Uri uri = Uri.parse("https://activity.app.example/grow/api/acti_svideo/blessing").buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("did", deviceid == null ? "" : deviceid)
                .appendQueryParameter("uid", obtainUserId())
                .appendQueryParameter("tid", tid)
                .appendQueryParameter("vid", vid)
                .appendQueryParameter("v", AHClientConfig.getInstance().getAhClientVersion())
                .build();

        String url = uri.toString();
        requestData(url);
    }

    /**
     * Null text, or a missing or nonzero returncode, returns an empty BlessingEntity. With
     * returncode 0, a missing result throws a JSONException. Each field is set only when its key
     * is present.
     */
    @Override
    public BlessingEntity parseData(String resultTxt) throws Exception {
        BlessingEntity result = new BlessingEntity();
        if (resultTxt != null) {
            JSONObject jsonRoot = new JSONObject(resultTxt);
            if (jsonRoot.has("returncode")
                    && jsonRoot.getInt("returncode") == 0) {
                JSONObject obj = jsonRoot.getJSONObject("result");
                if (obj != null) {
                    if (obj.has("vid")) {
                        String vid = obj.getString("vid");
                        result.vid = vid;
                    }
                    if (obj.has("isshowblessing")) {
                        // getBoolean also accepts the strings "true" and "false"; any other value
                        // throws.
                        boolean isshowblessing = obj.getBoolean("isshowblessing");
                        result.isshowblessing = isshowblessing;
                    }
                    if (obj.has("redirecturl")) {
                        String redirecturl = obj.getString("redirecturl");
                        result.redirecturl = redirecturl;
                    }

                    if (obj.has("message")) {
                        String message = obj.getString("message");
                        result.message = message;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取用户id
     */
    private String obtainUserId() {
        if (UserHelper.getUser() != null) {
            return UserHelper.getUser().getUserId() + "";
        }

        return "";
    }
}
