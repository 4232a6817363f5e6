/*
 * Parses the card-style video response into a NewArticleDataResult, reading only the result object
 * and never a top-level return code. Each list item goes through NewCardEntityFactory and is
 * tagged with the response pvid. Any parse error is caught and printed, so callers never get an
 * exception or null.
 */
package com.calbedor.main.article.video;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.result.NewArticleDataResult;
import com.calbedor.main.article.factory.NewCardEntityFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 视频列表的兜底数据解析（卡片实体版，Injection 的 NewArticleDataResult 孪生）：
 * {result:{isloadmore,pvid,upcount,pageid,toastmsg,bsdata,list:[{cardtype,scheme,data:{...}}]}}。
 * 卡片自带原始 json（AbsCardEntity.parseJSON 保存），便于写入缓存表；解析失败时返回已解析的部分。
 */
public class NewInjection {

    public static NewArticleDataResult generateVideos(String json) {
        NewArticleDataResult dataResult = new NewArticleDataResult();
        try {
            JSONObject result = new JSONObject(json).getJSONObject("result");
            dataResult.setLoadMore(result.optBoolean("isloadmore"));
            // The response's pvid fills newslistpvid and is copied onto every parsed card below.
            dataResult.newslistpvid = result.optString("pvid");
            dataResult.newslistupcount = result.optInt("upcount");
            dataResult.toastmsg = result.optString("toastmsg");
            dataResult.bsdata = result.optString("bsdata");
            dataResult.setLastId(result.optString("pageid"));
            JSONArray list = result.optJSONArray("list");
            // A missing list leaves resourceList empty. An item that is not an object throws and
            // ends the loop, keeping the cards added before it.
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.getJSONObject(i);
                AbsCardEntity entity = NewCardEntityFactory.parseNewsJson(item);
                if (entity != null) {
                    entity.pvid = dataResult.newslistpvid;
                    dataResult.newlist.resourceList.add(entity);
                }
            }
        } catch (Exception e) {
            // After this, the result still holds every field set before the failing line.
            e.printStackTrace();
        }
        return dataResult;
    }
}
