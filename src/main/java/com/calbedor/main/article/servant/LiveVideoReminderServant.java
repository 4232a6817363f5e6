/*
 * Asks the live service whether new live-video tips exist since a given time and decodes the
 * answer into a LiveVideoRemindEntity. getLiveVideoReminderData signs its parameters and formats
 * them into the URL. HttpHttpsManager then adjusts the URL, and the result goes to the inherited
 * getData with the caller's listener. parseData reads the reply; a non-zero returncode or a
 * malformed result ends in an ApiException instead of an entity.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.LiveVideoRemindEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoReminderServant extends BaseServant<LiveVideoRemindEntity> {
    private static final String TAG = LiveVideoReminderServant.class.getSimpleName();

    public void getLiveVideoReminderData(String lasttime, ResponseListener<LiveVideoRemindEntity> responseListener) {
        List<NameValuePair> urlParams = new LinkedList<>();
        // String.valueOf turns a null lasttime into the text "null" instead of throwing.
        urlParams.add(new BasicNameValuePair("lastTime", String.valueOf(lasttime)));
        urlParams.add(new BasicNameValuePair("_appid", "YOUR_APP_ID"));
        // Order matters: the timestamp must be in the list before SignHelper computes the
        // signature, and _sign is appended only afterwards. The list passed to getInterfaceSign
        // therefore holds lastTime, _appid and _timestamp, but not _sign itself.
        String _timestamp = TimeStampHelper.getTimeStamp();
        urlParams.add(new BasicNameValuePair("_timestamp", _timestamp));
        String _sign = SignHelper.getInterfaceSign(urlParams);
        urlParams.add(new BasicNameValuePair("_sign", _sign));
        URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM,
                URLFormatter.EParamInfo.NULL, urlParams, "https://clientlive.api.example/api/live/GetLiveTipsResult");
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        LogUtil.d(TAG, "request live video reminder:" + url);
        getData(url, responseListener);
    }

    @Override
    public LiveVideoRemindEntity parseData(String data) throws Exception {
        LiveVideoRemindEntity reminderEntity = new LiveVideoRemindEntity();
        JSONObject root = new JSONObject(data);
        // returncode and message are read outside the try. If either key is missing, the
        // JSONException escapes as-is rather than becoming ApiException -20002.
        reminderEntity.setReturnCode(root.getInt("returncode"));
        reminderEntity.setMessage(root.getString("message"));
        try {
            // For returncode 0, result must hold lasttime, hasnewmessage and count. Any missing
            // key is caught below and rethrown as ApiException -20002.
            if (reminderEntity.getReturnCode() == 0) {
                JSONObject result = root.getJSONObject("result");
                if (result != null) {
                    reminderEntity.setLastUpdateTime(result.getString("lasttime"));
                    reminderEntity.setHasNewMessage(result.getInt("hasnewmessage"));
                    reminderEntity.setCount(result.getInt("count"));
                }
            } else {
                // The server's own code and message pass through unchanged, so a reply with
                // returncode 5 surfaces as ApiException(5, message).
                throw new ApiException(reminderEntity.getReturnCode(), reminderEntity.getMessage());
            }
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }

        return reminderEntity;
    }
}
