/*
 * Builds the request URL for the final-page lottery, including a device identifier, and turns the
 * JSON reply into an ArticleFinalPageLotteryEntity. obtainFinalPageLottery passes the URL to the
 * inherited requestData. parseData is the override that converts the raw response string into the
 * entity.
 */
package com.calbedor.main.article.comment;

import android.net.Uri;

import com.calbedor.main.article.bean.ArticleFinalPageLotteryEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;

import org.json.JSONObject;

public class ArticleFinalPageLotteryServant extends AbsBaseServant<ArticleFinalPageLotteryEntity> {
    public void obtainFinalPageLottery() {
        // Uri.Builder encodes each appended query value, so the device identifier is escaped in
        // the final URL.
        Uri uri = Uri.parse("https://news.app.example/cont_v10.0.0/cont/finalpagelottery")
                .buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("deviceid", DeviceHelper.getIMEI())
                .build();
        String requestUrl = uri.toString();
        requestData(requestUrl);
    }

    @Override
    public ArticleFinalPageLotteryEntity parseData(String data) throws Exception {
        // The empty entity is created first, so a null body or a nonzero returncode yields an
        // entity with default fields rather than null.
        ArticleFinalPageLotteryEntity entity = new ArticleFinalPageLotteryEntity();
        if (data == null) // 没有数据
            return entity;
        JSONObject json = new JSONObject(data);
        if (!json.has("returncode")
                || json.getInt("returncode") != 0) {
            return entity;
        }
        JSONObject root = json.getJSONObject("result");
        if (root==null){
            return entity;
        }
        // Each getInt/getString throws a JSONException when its key is absent, so a result missing
        // any of these nine fields makes parseData throw instead of returning a partial entity.
        entity.lottery=root.getInt("lottery");
        entity.message=root.getString("message");
        entity.messageicon=root.getString("messageicon");
        entity.lotterycount=root.getString("lotterycount");
        entity.tips=root.getString("tips");
        entity.cancelbutton=root.getString("cancelbutton");
        entity.okbutton=root.getString("okbutton");
        entity.okbuttonicon=root.getString("okbuttonicon");
        entity.okbuttonscheme=root.getString("okbuttonscheme");
        return entity;
    }

}
