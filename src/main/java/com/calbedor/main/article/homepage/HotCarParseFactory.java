/*
 * Turns a hot-car recommendation JSON response into a HotCarRecommendList. The top-level object
 * must parse, or the exception reaches the caller. After that, JSON errors are caught and leave
 * fields at their defaults, so the caller gets a list object, possibly empty. Card settings come
 * from result.data, and its "list" and "feedbacklist" arrays become entities and feedback tags.
 */
package com.calbedor.main.article.homepage;

import com.calbedor.main.article.bean.FeedBackTag;
import com.calbedor.main.article.bean.HotCarRecommendEntity;
import com.calbedor.main.article.bean.HotCarRecommendList;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotCarParseFactory {

    public static HotCarRecommendList getHotCarListEntity(String data)
            throws Exception {
        HotCarRecommendList recommendList = new HotCarRecommendList();

        JSONObject json = new JSONObject(data);
        // optInt gives 0 when "returncode" is absent or not numeric, so a response without it
        // counts as success; any other code returns the empty list object.
        int returnCode = json.optInt("returncode");
        if (returnCode == 0) {
            try {
                if (json.has("result")) {
                    // The raw response is kept only when "result" exists; if "result" is not an
                    // object, getJSONObject throws and the caught exception leaves the remaining
                    // fields unset.
                    recommendList.jsonString = data;
                    JSONObject resultObject = json.getJSONObject("result");
                    recommendList.cardtype = resultObject.optInt("cardtype");
                    if (resultObject.has("data")) {
                        JSONObject dataObject = resultObject
                                .getJSONObject("data");
                        recommendList.title = dataObject.optString("title");
                        recommendList.firstshowcount = dataObject
                                .optInt("firstshowcount");
                        recommendList.moreflushcount = dataObject
                                .optInt("moreflushcount");
                        recommendList.listcount = dataObject
                                .optInt("listcount");
                        // Missing numeric fields read as 0 and missing strings as "", as with the
                        // other opt reads here.
                        recommendList.isshow = dataObject.optInt("isshow");
                        recommendList.hotCarRecommendEntities = getHotCarList(dataObject);
                        recommendList.feedBackTags = getFeedBackTags(dataObject);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recommendList;
    }

    /** 热门车数据解析 */
    private static LinkedList<HotCarRecommendEntity> getHotCarList(
            JSONObject dataObject) {
        LinkedList<HotCarRecommendEntity> hotCarRecommendEntities = new LinkedList<HotCarRecommendEntity>();
        JSONArray listArray = dataObject.optJSONArray("list");
        if (listArray != null && listArray.length() != 0) {
            for (int i = 0; i < listArray.length(); i++) {
                // The entity is created before parsing and added even when the element is not an
                // object, so the result keeps one entry per array element, with defaults for
                // unparsable ones.
                HotCarRecommendEntity entity = new HotCarRecommendEntity();
                try {
                    JSONObject object = listArray.getJSONObject(i);
                    entity.jsonString = String.valueOf(object);
                    entity.index = object.optInt("index");
                    entity.imgforcard = object.optString("imgforcard");
                    entity.img = object.optString("img");
                    entity.seriesid = object.optInt("seriesid");
                    entity.seriesname = object.optString("seriesname");
                    entity.pricetext = object.optString("pricetext");
                    // The entity's schema field is read from the "scheme" key.
                    entity.schema = object.optString("scheme");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                hotCarRecommendEntities.add(entity);
            }
        }
        return hotCarRecommendEntities;
    }

    /** 反馈标签数据解析 */
    private static LinkedList<FeedBackTag> getFeedBackTags(JSONObject dataObject) {
        LinkedList<FeedBackTag> tags = new LinkedList<>();
        JSONArray tagArray = dataObject.optJSONArray("feedbacklist");
        if (tagArray != null && tagArray.length() != 0) {
            for (int i = 0; i < tagArray.length(); i++) {
                // As with the entity list, a non-object element still adds a default tag, so the
                // tag count equals the array length.
                FeedBackTag tag = new FeedBackTag();
                try {
                    JSONObject object = tagArray.getJSONObject(i);
                    tag.id = object.optInt("id");
                    tag.name = object.optString("name");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                tags.add(tag);
            }
        }
        return tags;
    }
}
