/*
 * Asks whether one user follows other users and collects the answer into a MomentsUserResult.
 * getMomentsUserFollowStatus builds the query, passes it through HttpHttpsManager and starts
 * getData. parseDataMakeCache later turns each list entry into a MomentsUserFollowEntity holding a
 * user id and its isconcerned value. Results are never cached.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.smallvideo.MomentsUserFollowEntity;
import com.calbedor.main.article.smallvideo.MomentsUserResult;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class MomentsUserServant extends BaseServant<MomentsUserResult> {

    /**
     * 获取该用户的关注状态
     *
     * @param userId   自己的id
     * @param otherUserid 想要判断的用户id
     * @param responseListener
     */
    public void getMomentsUserFollowStatus(String userId, String otherUserid, ResponseListener<MomentsUserResult> responseListener) {
        // With an empty target id the method returns before any request is made, so the listener
        // is never called.
        if (TextUtils.isEmpty(otherUserid)) { //没有userid 不请求
            return;
        }

        Uri uri = Uri.parse("https://content.example/video_v10.0.0/news/concern").buildUpon()
                // 操作码 2：Android
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("userid", userId)
                .appendQueryParameter("otheruids", otherUserid)
                .build();
        String url = uri.toString();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, responseListener);
    }

    @Override
    public ParseResult parseDataMakeCache(String jsonText) throws Exception {
        MomentsUserResult result = new MomentsUserResult();
        JSONObject jSONObject = new JSONObject(jsonText);
        int success = jSONObject.getInt("returncode");
        // A nonzero returncode, or a missing result or list key, returns an empty entity list
        // rather than failing. Inside the list, an entry without userid or isconcerned throws and
        // aborts the whole parse.
        if (success == 0) {
            if (jSONObject.has("result")) {
                JSONObject resultArray = jSONObject.getJSONObject("result");
                if (resultArray.has("list")) {
                    JSONArray listArray = resultArray.optJSONArray("list");
                    for (int i = 0; i < listArray.length(); i++) {
                        JSONObject object = listArray.getJSONObject(i);
                        MomentsUserFollowEntity followEntity = new MomentsUserFollowEntity();
                        followEntity.userId = object.getString("userid");
                        followEntity.isconcerned = object.getInt("isconcerned");
                        result.entityList.add(followEntity);
                    }
                }
            }
        }
        return new ParseResult(this, result, false);
    }
}
