/*
 * Base for feed card entities that carry a typed data payload T. parseJSON fills the shared header
 * keys of a card and keeps the raw JSON text. Subclasses call it first and then parse their own
 * "data" object into T. compareTo treats two cards as equal only when both payloads exist and
 * their ids match.
 */
package com.calbedor.main.article.bean.entity;

import android.support.annotation.NonNull;

import com.calbedor.main.article.bean.entity.card.BaseCardData;
import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;

import org.json.JSONObject;

public abstract class AbsCardEntity<T extends BaseCardData> implements Serializable, IEntity, Comparable {

        /**
         * These match the values read into cardtype: 0 for a native card, 1 for an RN or web card.
         */
        public static final int CARD_TYPE_NATIVE = 0;
        public static final int CARD_TYPE_RN = 1;
    /**
     * 原生卡片：0
     * RN/WEB卡片：1
     */
    public int cardtype;

    public String scheme; // 容器外的scheme
    public String componentname;//卡片名称
    public String modulename;//卡片特定的module

    public String sourceUrl; //卡片加载的原文地址
    public String pvid; // 扩展PV
    public int position;
    public int schemecontainertype;//容器的fragment类型
    /**
     * This key is used both as the JSON key and as the name of the field it fills.
     */
    public static final String FRAGMENT_TYPE_KEY = "schemecontainertype";


    public boolean isheadline;
    public boolean isInsertData;// 是否为本地插入的数据
    public T data;

    // 是否显示刷新按钮
    public int isVisibleFreshView = 0;

    public boolean isCache;//是否为缓存数据

    public String jsonString;

    public boolean isHead;//是否为头部卡片


    /**
     * A null object is ignored. Each field is assigned only when its key is present, so values not
     * in the JSON keep what they held before. getInt, getString and getBoolean throw on a value of
     * the wrong type, and the exception reaches the caller. The data field is left to subclasses.
     */
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        if (json != null) {

            if (json.has("cardtype"))
                cardtype = json.getInt("cardtype");

            if (json.has("scheme"))
                scheme = json.getString("scheme");

            if (json.has(FRAGMENT_TYPE_KEY))
                schemecontainertype = json.optInt(FRAGMENT_TYPE_KEY);

            if (json.has("componentname"))
                componentname = json.getString("componentname");

            if (json.has("modulename"))
                modulename = json.getString("modulename");

            if (json.has("sourceurl"))
                sourceUrl = json.getString("sourceurl");

            // "pvid" is read after "newslistpvid", so when both keys are present "pvid" wins.
            if (json.has("newslistpvid"))
                pvid = json.getString("newslistpvid");

            if (json.has("pvid"))
                pvid = json.getString("pvid");

            if (json.has("position"))
                position = json.optInt("position");

            if (json.has("isheadline"))
                isheadline = json.getBoolean("isheadline");

            if (json.has("isinsertdata")) {
                isInsertData = json.getBoolean("isinsertdata");

            }
            // This keeps the whole incoming object as text, including keys this class does not
            // read.
            jsonString = json.toString();
        }

    }

    /**
     * Returns 0 only when both cards have data and this card's non-null id equals the other's id.
     * Otherwise it returns 1, or -1 when the other is an AbsCardEntity but either card lacks data.
     * Objects of other types give 1.
     */
    @Override
    public int compareTo(@NonNull Object another) {

        if (another instanceof AbsCardEntity) {
            AbsCardEntity entity = (AbsCardEntity) another;
            if (entity.data != null && data != null) {
                if (data.id != null && data.id.equals(entity.data.id))//等于0
                    return 0;
                else//大于0
                    return 1;
            }

            return -1;
        }
        return 1;
    }

}
