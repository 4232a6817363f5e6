/*
 * Builds the JSON page-view payload for one feed card, picking one of three builders by the card's
 * cardtype. Every payload carries t, id and p. The builders add cardtypeid and basicid when the
 * data allows. The two group builders also add a d array of child points, either flat with 1-based
 * positions or wrapped in one outer card object. Only in mode 2 are the request-level keys pvid,
 * isrec, recid and cyid added. The small-video slide card in mode 2 instead drains positions
 * gathered in static lists on SmallVideoSlideCardView.
 */
package com.calbedor.main.article.pvpoint;

import android.text.TextUtils;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.view.cardview.SmallVideoSlideCardView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDataHelper {

    /**
     * Returns null for a null entity. Otherwise it dispatches on cardtype: 50000 goes to the
     * inquiry group builder, the listed types and 11000 go to the group builder, and all other
     * types go to the normal builder. The result can still be null when the normal builder finds
     * no data or hits a JSONException.
     */
    public static JSONObject generateReportData(ArticleCardEntity articleCardEntity, int mode, int position) {
        if (articleCardEntity == null)
            return null;

        JSONObject pvdata = null;
        if (articleCardEntity.cardtype == 50000) {//汽车报价卡片
            pvdata = generateBuInquiryGroupCardReportData(articleCardEntity, mode, position);
        } else if (articleCardEntity.cardtype == 12700 ||
                articleCardEntity.cardtype == 11700 ||
                articleCardEntity.cardtype == 11800 ||
                articleCardEntity.cardtype == 50200 ||
                articleCardEntity.cardtype == 50300 ||
                articleCardEntity.cardtype == 11300 ||
                articleCardEntity.cardtype == 12500 ||
                articleCardEntity.cardtype == 50600 ||
                articleCardEntity.cardtype == 12600 ||
                articleCardEntity.cardtype == 50700 ||
                articleCardEntity.cardtype == 13000 ||
                articleCardEntity.cardtype == 13300 ||
                articleCardEntity.cardtype == 13400 ||
                articleCardEntity.cardtype == 50800 ||
                articleCardEntity.cardtype == 50900 ||
                articleCardEntity.cardtype == 13100 ||
                articleCardEntity.cardtype == 13200 ||
                articleCardEntity.cardtype == 13500) {
            pvdata = generateGroupCardReportData(articleCardEntity, mode, position);
        } else if (articleCardEntity.cardtype == 11000) {
            pvdata = generateGroupCardReportData(articleCardEntity, mode, position);
        } else {
            pvdata = generateNormalReportData(articleCardEntity, mode, position);
        }

        return pvdata;
    }

    /**
     * Sends fixed t and id of 10000 with the card position, then a d array holding one wrapper
     * object for the gathered points. On a JSONException the partly filled object is still
     * returned, unlike the normal builder.
     */
    private static JSONObject generateBuInquiryGroupCardReportData(final ArticleCardEntity articleCardEntity, final int mode, final int position) {
        JSONObject json = null;
        if (articleCardEntity == null) return json;

        json = new JSONObject();
        try {
            json.put("t", 10000);

            json.put("id", 10000);

            json.put("p", position);

            // Card types 50600 and 12500 read points from this card itself; all other types merge
            // the points of the child cards.
            final List<PointElement> points;
            if (articleCardEntity.cardtype == 50600
                    || articleCardEntity.cardtype == 12500) {
                points = obtainBuSmallVideoGroupCardPoints(articleCardEntity, mode);
            } else {
                points = obtainBuInquiryGroupCardPoints(articleCardEntity, mode);
            }
            final JSONArray jsonArray = generatePointsReportData(articleCardEntity, points);

            json.put("d", jsonArray);

            // cardtypeid 取子卡片列表中第一个卡片的类型
            if (articleCardEntity.data != null
                    && articleCardEntity.data.cardinfo != null
                    && !CollectionUtils.isEmpty(articleCardEntity.data.cardinfo.cardlist)) {
                // Needs a non-empty cardlist; otherwise cardtypeid is sent only for 50600 or
                // 12500, and is absent for other types.
                json.put("cardtypeid", articleCardEntity.data.cardinfo.cardlist.get(0).cardtype);
            } else if (articleCardEntity.cardtype == 50600
                    || articleCardEntity.cardtype == 12500) {
                json.put("cardtypeid", articleCardEntity.cardtype);
            }

            //卡片pvcontent 上报 basicid
            if (articleCardEntity.data != null
                    && articleCardEntity.data.objinfo != null) {
                // basicid is sent as an empty string when pvcontent is empty, but the key is left
                // out entirely when objinfo is null.
                String pvcontent = "";
                if (!TextUtils.isEmpty(articleCardEntity.data.objinfo.pvcontent)) {
                    pvcontent = articleCardEntity.data.objinfo.pvcontent;
                }
                json.put("basicid", pvcontent);
            }
            // isref is sent only by this builder, as "1" or "0" from isLocalRefresh.
            if (mode == 2) {
                json.put("pvid", articleCardEntity.pvid);
                json.put("isref", articleCardEntity.isLocalRefresh ? "1" : "0");
            }
            if (mode == 2) {
                if (articleCardEntity.isExtendShow) {//是否推荐
                    json.put("isrec", "1");
                } else {
                    json.put("isrec", "0");
                }
                // Reads data.cardinfo without checking data, so in mode 2 data must be non-null
                // here.
                if (articleCardEntity.data.cardinfo != null
                        && articleCardEntity.data.cardinfo.theme != null) {
                    // recid is theme.keytype turned into a string, or an empty string when there
                    // is no theme.
                    json.put("recid", "" + articleCardEntity.data.cardinfo.theme.keytype);
                } else {
                    json.put("recid", "");
                }
            }
            if (mode == 2) {
                // cyid falls back to an empty string, so in mode 2 the key is always present.
                if (articleCardEntity.data != null
                        && articleCardEntity.data.objinfo != null
                        && !TextUtils.isEmpty(articleCardEntity.data.objinfo.cyid)) {
                    json.put("cyid", articleCardEntity.data.objinfo.cyid);
                } else {
                    json.put("cyid", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns this card's own cardinfo.points. In mode 2, data and cardinfo are read without null
     * checks, so both must be set. In other modes the method returns null when either is missing.
     */
    private static List<PointElement> obtainBuSmallVideoGroupCardPoints(
            final ArticleCardEntity articleCardEntity, int mode) {

        List<PointElement> points = null;
        if (articleCardEntity == null) return points;

        if (mode == 2) {
            ArticleCardEntity subCardEntity = articleCardEntity;
            points = subCardEntity.data.cardinfo.points;
        } else {
            if (articleCardEntity.data != null
                    && articleCardEntity.data.cardinfo != null) {
                points = articleCardEntity.data.cardinfo.points;
            }
        }

        return points;
    }

    /**
     * In mode 2, reads the points of the entity returned by obtainSubCardEntity(). In other modes
     * it joins the points of each cardlist child in list order, skipping children without data,
     * cardinfo or points. Children with points [A, B] and [C] give [A, B, C]. Later positions
     * therefore continue across child boundaries. With no children the result is an empty list,
     * not null.
     */
    private static List<PointElement> obtainBuInquiryGroupCardPoints(
            final ArticleCardEntity articleCardEntity, int mode) {

        List<PointElement> points = null;
        if (articleCardEntity == null) return points;

        if (mode == 2) {
            ArticleCardEntity subCardEntity = articleCardEntity.obtainSubCardEntity();
            if (subCardEntity.data != null && subCardEntity.data.cardinfo != null) {
                points = subCardEntity.data.cardinfo.points;
            }
        } else {
            List<ArticleCardEntity> cardList = null;
            points = new ArrayList<>();
            if (articleCardEntity.data != null
                    && articleCardEntity.data.cardinfo != null) {
                cardList = articleCardEntity.data.cardinfo.cardlist;
            }
            if (cardList != null) {
                for (ArticleCardEntity item : cardList) {
                    List<PointElement> subPoints = null;
                    if (item.data != null
                            && item.data.cardinfo != null) {
                        subPoints = item.data.cardinfo.points;
                    }
                    if (subPoints != null) {
                        points.addAll(subPoints);
                    }
                }
            }
        }

        return points;
    }

    /**
     * Chooses t and id by cardtype and always sends the card's own cardtype as cardtypeid. The d
     * array takes one of three shapes: wrapped for 50200/50300, drained from the slide-card static
     * lists for 12700 in mode 2, or flat for all other cases.
     */
    private static JSONObject generateGroupCardReportData(final ArticleCardEntity articleCardEntity, final int mode, final int position) {
        JSONObject json = null;
        if (articleCardEntity == null) return json;

        json = new JSONObject();
        try {
            if (articleCardEntity.cardtype == 50200 || articleCardEntity.cardtype == 50300) {
                json.put("t", 10000);
                json.put("id", 10000);
            } else if (articleCardEntity.cardtype == 11700 || articleCardEntity.cardtype == 11800) {
                // t is the card's mediatype, or 0 when data is null; id is fixed at 0.
                json.put("t", articleCardEntity.data != null ? articleCardEntity.data.mediatype : 0);
                json.put("id", 0);
            } else if (articleCardEntity.cardtype == 11300) {
                json.put("t", 10003);

                json.put("id", 0);
            } else if (articleCardEntity.cardtype == 12500) {
                json.put("t", articleCardEntity.data.mediatype);
                json.put("id", articleCardEntity.data.objinfo.id);
            } else {
                // Needs data.objinfo to be non-null, since its id is read directly.
                json.put("t", PVNewDataHomeUtil.getPVMediaType(articleCardEntity));
                json.put("id", articleCardEntity.data.objinfo.id);
            }

            json.put("p", position);

            json.put("cardtypeid", articleCardEntity.cardtype);

            //卡片pvcontent 上报 basicid
            if (articleCardEntity.data != null
                    && articleCardEntity.data.objinfo != null) {
                String pvcontent = "";
                if (!TextUtils.isEmpty(articleCardEntity.data.objinfo.pvcontent)) {
                    pvcontent = articleCardEntity.data.objinfo.pvcontent;
                }
                json.put("basicid", pvcontent);
            }

            List<PointElement> points = null;
            if (articleCardEntity.data != null
                    && articleCardEntity.data.cardinfo != null) {
                points = articleCardEntity.data.cardinfo.points;
            }

            JSONArray jsonArray;
            if (articleCardEntity.cardtype == 50200 || articleCardEntity.cardtype == 50300) {
                jsonArray = generatePointsReportData(articleCardEntity, points);
            } else if (articleCardEntity.cardtype == 12700
                    && mode == 2) {//小视频滑动卡片合并上报已记录的点
                jsonArray = new JSONArray();
                // When nothing was recorded, the fallback list is adopted. newsPositions then
                // refers to the same list as pvArticleCardEntity, so the clear below empties both.
                if (SmallVideoSlideCardView.newsPositions.size() <= 0) {
                    SmallVideoSlideCardView.newsPositions = SmallVideoSlideCardView.pvArticleCardEntity;
                }
                // Copies every recorded JSONArray into one flat d array in recording order, so
                // points from several slides are reported together.
                for (int i = 0; i < SmallVideoSlideCardView.newsPositions.size(); i++) {
                    for (int j = 0; j < SmallVideoSlideCardView.newsPositions.get(i).length(); j++) {
                        jsonArray.put(SmallVideoSlideCardView.newsPositions.get(i).get(j));
                    }
                }
                // Clearing after the copy keeps the next report from sending the same points
                // again.
                SmallVideoSlideCardView.newsPositions.clear();
            } else {
                jsonArray = generatePointsReportData(points);
            }
            json.put("d", jsonArray);
            if (mode == 2) {
                json.put("pvid", articleCardEntity.pvid);
            }
            if (mode == 2) {
                if (articleCardEntity.isExtendShow) {
                    json.put("isrec", "1");
                } else {
                    json.put("isrec", "0");
                }
                if (articleCardEntity.data.cardinfo != null
                        && articleCardEntity.data.cardinfo.theme != null) {
                    json.put("recid", "" + articleCardEntity.data.cardinfo.theme.keytype);
                } else {
                    json.put("recid", "");
                }
            }
            if (mode == 2) {
                if (articleCardEntity.data != null
                        && articleCardEntity.data.objinfo != null
                        && !TextUtils.isEmpty(articleCardEntity.data.objinfo.cyid)) {
                    json.put("cyid", articleCardEntity.data.objinfo.cyid);
                } else {
                    json.put("cyid", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Turns points into {id, p} entries, where p is the 1-based index in the source list. Null
     * points are skipped but still use up an index: [A, null, B] gives p values 1 and 3. Null or
     * empty input returns an empty array, never null.
     */
    public static JSONArray generatePointsReportData(List<PointElement> points) {

        JSONArray jsonArray = null;

        if (points == null || points.isEmpty()) {
            return new JSONArray();
        }

        jsonArray = new JSONArray();
        final int len = points.size();
        JSONObject tempJSON = null;
        PointElement point = null;
        for (int i = 0; i < len; i++) {
            tempJSON = null;
            point = points.get(i);

            if (point != null) {
                try {
                    tempJSON = new JSONObject();
                    tempJSON.put("id", point.id);
                    tempJSON.put("p", i + 1);
                } catch (JSONException e) {
                    // A failed entry is still put as null, so the loop goes on with the remaining
                    // points.
                    tempJSON = null;
                    e.printStackTrace();
                }
                jsonArray.put(tempJSON);
            }
        }

        return jsonArray;
    }

    /**
     * 普通卡片pv上报
     */
    private static JSONObject generateNormalReportData(ArticleCardEntity articleCardEntity, int mode, int position) {
        // Returns null when the entity or its data is missing. It also returns null on any
        // JSONException, because pvdata is set only after every key has been put.
        JSONObject pvdata = null;
        if (articleCardEntity == null || articleCardEntity.data == null) return null;

        int mediatype = articleCardEntity.data.mediatype;
        try {
            final JSONObject tempJSON = new JSONObject();
            // t is chosen in priority order: 42 for topic PK vote cards, the live state id for
            // mediatype 20 or 21, and the generic media type for everything else.
            if (PVNewDataHomeUtil.isTopicPKVoteType(articleCardEntity)) {
                tempJSON.put("t", 42);
            } else if (mediatype == 20 ||
                    mediatype == 21) {
                tempJSON.put("t", PVNewDataHomeUtil.getLiveStateID(articleCardEntity));
            } else {
                tempJSON.put("t", PVNewDataHomeUtil.getPVMediaType(articleCardEntity));
            }
            // For 11900 and 12000, id carries the first point's id and is left out when there are
            // no points; objinfo.id moves to authorid below.
            if (articleCardEntity.cardtype != 11900 && articleCardEntity.cardtype != 12000) {
                tempJSON.put("id", articleCardEntity.data.objinfo.id);
            } else if (articleCardEntity.data.cardinfo != null
                    && articleCardEntity.data.cardinfo.points != null
                    && !CollectionUtils.isEmpty(articleCardEntity.data.cardinfo.points)) {
                // 11900 & 12000 卡片ID传第一个点的ID
                List<PointElement> points = articleCardEntity.data.cardinfo.points;
                tempJSON.put("id", points.get(0).id);
            }

            if (articleCardEntity instanceof ArticleCardEntity) {
                if (articleCardEntity.cardtype == 11900 || articleCardEntity.cardtype == 12000) {
                    tempJSON.put("authorid", articleCardEntity.data.objinfo.id);
                }
            }
            //卡片pvcontent 上报 basicid
            if (articleCardEntity.data != null
                    && articleCardEntity.data.objinfo != null) {
                String pvcontent = "";
                if (!TextUtils.isEmpty(articleCardEntity.data.objinfo.pvcontent)) {
                    pvcontent = articleCardEntity.data.objinfo.pvcontent;
                }
                tempJSON.put("basicid", pvcontent);
            }
            tempJSON.put("p", position);

            tempJSON.put("cardtypeid", articleCardEntity.cardtype);

            if (mode == 2) {
                tempJSON.put("pvid", articleCardEntity.pvid);
            }

            if (mode == 2) {
                if (articleCardEntity.isExtendShow) {//是否推荐
                    tempJSON.put("isrec", "1");
                } else {
                    tempJSON.put("isrec", "0");
                }
                if (articleCardEntity.data.cardinfo != null
                        && articleCardEntity.data.cardinfo.theme != null) {
                    tempJSON.put("recid", "" + articleCardEntity.data.cardinfo.theme.keytype);
                } else {
                    tempJSON.put("recid", "");
                }
            }
            if (mode == 2) {
                if (articleCardEntity.data != null
                        && articleCardEntity.data.objinfo != null
                        && !TextUtils.isEmpty(articleCardEntity.data.objinfo.cyid)) {
                    tempJSON.put("cyid", articleCardEntity.data.objinfo.cyid);
                } else {
                    tempJSON.put("cyid", "");
                }
            }
            pvdata = tempJSON;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pvdata;
    }

    private static List<JSONArray> pointsJSONArray;

    /**
     * Wraps all points under one outer card object. Its id is objinfo.type parsed as an integer (0
     * when empty), its p is 1, and its d is the flat point list. For example, type "7" with points
     * [A, B] gives [{id:7, p:1, d:[{id:A,p:1},{id:B,p:2}]}]. Empty points return an empty array
     * with no wrapper. The entity's data must be non-null.
     */
    private static JSONArray generatePointsReportData(ArticleCardEntity articleCardEntity,
                                                      List<PointElement> points) {

        JSONArray jsonArray = null;

        if (points == null || points.isEmpty()) {
            return new JSONArray();
        }

        jsonArray = new JSONArray();

        JSONObject cardJson = new JSONObject();
        try {
            //卡片id取objinfo.type，没有时传0
            if (articleCardEntity.data.objinfo != null
                    && !TextUtils.isEmpty(articleCardEntity.data.objinfo.type)) {
                cardJson.put("id", Integer.valueOf(articleCardEntity.data.objinfo.type));
            } else {
                cardJson.put("id", 0);
            }
            cardJson.put("p", 1);
            JSONArray childArray = new JSONArray();
            JSONObject tempJSON = null;
            final int len = points.size();
            PointElement point = null;
            for (int i = 0; i < len; i++) {
                tempJSON = null;
                point = points.get(i);

                if (point != null) {
                    try {
                        tempJSON = new JSONObject();
                        tempJSON.put("id", point.id);
                        tempJSON.put("p", i + 1);
                    } catch (JSONException e) {
                        tempJSON = null;
                        e.printStackTrace();
                    }
                    childArray.put(tempJSON);
                }
            }
            cardJson.put("d", childArray);
            jsonArray.put(cardJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
