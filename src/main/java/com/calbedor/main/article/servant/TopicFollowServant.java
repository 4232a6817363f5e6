/*
 * Follows or unfollows a topic for the current user and reads back the server's return code and
 * message. The caller's current follow state picks the endpoint, the user ticket and topic id go
 * in the query, and the response is parsed without caching.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONObject;

/**
 * topic详情页关注话题
 */
public class TopicFollowServant extends AbsBaseServant<BaseResult> {

    /**
     * @param isFollow 当前是否是已关注状态
     * @param tid      话题id
     * @param listener
     */
    public void followTopic(boolean isFollow, int tid, ResponseListener<BaseResult> listener) {
        String requestURL;
        // isFollow is the state before the tap, so true sends the cancel request and false sends
        // the follow request.
        if (isFollow) {//当前已关注，点击取消关注
            requestURL = "https://qing.calbedor.com.cn/topic/cancelfollow";
        } else {//当前未关注，点击关注
            requestURL = "https://qing.calbedor.com.cn/topic/follow";
        }
        Uri.Builder builder = Uri.parse(requestURL).buildUpon()
                .appendQueryParameter("uc_ticket", UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "")
                .appendQueryParameter("tid", tid + "");
        final String requestUrl = builder.build().toString();
        // HttpHttpsManager supplies the URL that is actually requested.
        String currentUrl = HttpHttpsManager.getInstance().getCurrentUrl(requestUrl);
        getData(currentUrl, listener);
    }

    @Override
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonText) throws Exception {
        BaseResult result = new BaseResult();
        JSONObject jsonObject = new JSONObject(jsonText);
        // getInt and getString throw when a key is missing, so a reply without returncode or
        // message fails parsing instead of producing defaults.
        result.setReturncode(jsonObject.getInt("returncode"));
        result.setMessage(jsonObject.getString("message"));
        return new AHBaseServant.ParseResult(this, result, false);
    }
}
