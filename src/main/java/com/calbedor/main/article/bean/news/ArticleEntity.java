/*
 * Parses an article feed item on top of the base parse, reading from a nested "data" object when
 * present (keeping the outer JSON in jsonString) or else from the top level. Several fields are
 * filled only when still empty or zero, so values set earlier win.
 */
package com.calbedor.main.article.bean.news;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ArticleEntity extends BaseNewsEntity {
    public String serializeOrders;
    public int newstype;

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        if (json.has("data")) {
            JSONObject data = json.getJSONObject("data");
            this.jsonString = json.toString();
            parseRealEntity(data);
        } else {
            parseRealEntity(json);
        }
    }

    private void parseRealEntity(JSONObject data) throws JSONException {
        // Both capitalisations are accepted; "Newstype" wins when both exist.
        if (data.has("Newstype")) {
            newstype = data.getInt("Newstype");
        } else if (data.has("newstype")) {
            newstype = data.getInt("newstype");
        }

        // indexdetail is a fallback used only when picinfo is absent.
        if (data.has("picinfo")) {
            picinfo = data.getString("picinfo");
        } else if (data.has("indexdetail")) {
            picinfo = data.getString("indexdetail");
        }

        if (data.has("picinfo4x3")) {
            picinfo4x3 = data.getString("picinfo4x3");
        }

        if (data.has("ver")) {
            serializeOrders = data.getString("ver");
        }
        if (TextUtils.isEmpty(scheme)) {
            scheme = data.optString("scheme");
        }

        // The view count is stored in replycount.
        if (data.has("viewcount")) {
            replycount = data.getString("viewcount");
        }

        if (TextUtils.isEmpty(imgurl) && data.has("coverimg")) {
            imgurl = data.optString("coverimg");
        }

        // A nonzero cardtype set earlier is never overwritten.
        if (cardtype == 0 && data.has("cardtype")) {
            cardtype = data.getInt("cardtype");
        }

        if (data.has("lasttime") && TextUtils.isEmpty(this.updatetime)) {
            this.updatetime = data.getString("lasttime");
        }
    }
}
