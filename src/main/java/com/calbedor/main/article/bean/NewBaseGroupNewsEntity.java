/*
 * Builds report JSON for a card that groups child cards in subEntities. The public
 * generateReportData casts data to CommonCardData, reads its mediatype and hands off to the
 * protected overload. Subclasses call that overload with a fixed type instead. The overload writes
 * the type, the card id from objinfo, the position and a "d" array of child id/type/position
 * entries. It adds pvid only when type is 2.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于记录多图或者hot资讯item 实体对象
 */
public class NewBaseGroupNewsEntity extends ArticleCardEntity {

    public List<AbsCardEntity> subEntities =
            new ArrayList<AbsCardEntity>();


    @Override
    public JSONObject generateReportData(int type, int position) {
        // A null data gives mediatype 0. The overload then writes nothing, because it also checks
        // data.
        return generateReportData(type, data != null ? ( (CommonCardData) data).mediatype : 0, position);
    }

    /**
     * When data is null, no field is written and an empty JSONObject is returned.
     */
    protected JSONObject generateReportData(int type, int mediatype, int position) {
        JSONObject object = new JSONObject();
        JSONObject temp = null;
        if (data != null) {
            try {

                object.put("t", mediatype);
                // A null objinfo reports card id 0L.
                object.put("id", ( (CommonCardData) data).objinfo != null ? ( (CommonCardData) data).objinfo.id : 0L);//卡片ID
                object.put("p", position);//列表位置

                JSONArray arr = new JSONArray();
                int len = subEntities != null ? subEntities.size() : 0;
                AbsCardEntity baseNewsEntity;
                for (int k = 0; k < len; k++) {
                    baseNewsEntity = subEntities.get(k);
                    if (baseNewsEntity != null && baseNewsEntity.data != null) {
                        temp = null;
                        try {
                            // The child id defaults to data.id. An ArticleCardEntity child with
                            // objinfo uses objinfo.id turned into a string instead, so a child's
                            // "id" is always a string while the card's "id" is a number.
                            String id = baseNewsEntity.data.id;

                            if (baseNewsEntity instanceof ArticleCardEntity) {
                                if (null != ( (ArticleCardEntity) baseNewsEntity ).data && null != ( (CommonCardData) ( (ArticleCardEntity) baseNewsEntity ).data ).objinfo) {
                                    id = ( (CommonCardData) ( (ArticleCardEntity) baseNewsEntity ).data ).objinfo.id + "";
                                }
                            }
                            JSONObject child = new JSONObject();
                            child.put("id", id);
                            child.put("t", baseNewsEntity.data.mediatype);
                            // Child positions start at 1. Skipped children still use up their
                            // index, so children at indexes 0 and 2 report p 1 and 3.
                            child.put("p", k + 1);
                            temp = child;
                        } catch (JSONException e) {
                            // A failed child is logged and left out while the rest of the array is
                            // still built.
                            e.printStackTrace();
                        }
                        if (temp != null) {
                            arr.put(temp);
                        }
                    }
                }
                object.put("d", arr);

                if (type == 2) {
                    object.put("pvid", this.pvid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return object;
    }
}
