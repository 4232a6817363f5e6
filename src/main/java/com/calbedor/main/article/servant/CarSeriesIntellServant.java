/*
 * Parses a series news feed reply into a NewsDataResult, building one entity per news item through
 * the factory and stamping each entity with the list's pvid. returncode must be present. For code
 * 0, result, newslist and each item's data.mediatype must also be present, or parseData throws.
 * message, ratio, bsdata and toastmsg are copied only when present.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarSeriesIntellServant extends IntellBaseServant {


    public CarSeriesIntellServant() {
    }

    @Override
    public NewsDataResult parseData(String data) throws Exception {
        NewsDataResult ret = new NewsDataResult();
        JSONObject root = new JSONObject(data);

        int code = root.getInt("returncode");
        // The code is stored both on the news list and as the result's own return code, and the
        // message is copied the same way.
        ret.newlist.success = code;
        ret.setReturnCode(code);
        if (root.has("message")) {
            String message = root.getString("message");
            ret.newlist.message = message;
            ret.setMessage(message);
        }
        if (code == 0) {
            JSONObject result = root.getJSONObject("result");
            ret.newslistpvid = result.optString("newslistpvid");
            ret.setLoadMore(1 == result.optInt("isloadmore"));
            ret.setLastId(result.optString("pageid"));
            if (result.has("ratio")) {
                ret.ratio = result.optInt("ratio");
            }
            if (result.has("bsdata")) {
                ret.bsdata = result.optString("bsdata");
            }
            if (result.has("toastmsg")) {
                ret.toastmsg = result.optString("toastmsg");
            }

            JSONArray newsList = result.getJSONArray("newslist");

            for (int i = 0; i < newsList.length(); i++) {
                JSONObject object = newsList.getJSONObject(i);
                // Unlike a skip, a missing data object or mediatype here throws and ends the whole
                // parse.
                int mediaType = object.getJSONObject("data").getInt("mediatype");
                BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediaType, object, getUrl());
                if (newsEntity != null) {
                    // Each kept entity gets the list's pvid; null factory results are dropped.
                    newsEntity.pvid = ret.newslistpvid;
                    ret.newlist.resourceList.add(newsEntity);
                }
            }
        }
        return ret;
    }
}
