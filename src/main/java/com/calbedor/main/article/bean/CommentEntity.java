/*
 * Extends Comment with the fields specific to this list and fills the object from a JSON object.
 * parseCommentJSON writes the inherited fields through their setters and the new private fields
 * directly. setUserInfo can then overwrite the user fields from a UserInfo, so when both are used,
 * the one called last wins. The commentCount and advert values are set only through their own
 * setters, not from JSON.
 */
package com.calbedor.main.article.bean;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.bean.owner.UserInfo;

import org.json.JSONObject;

/**
 * 评论列表的一条(Comment 加上神评、主持人、车主等级、关系、插入的广告)。
 */
public class CommentEntity extends Comment {
    private boolean godreply;
    private boolean compere;
    private boolean sourceiscompere;
    private int relationtype;
    private int sourcerelationtype;
    private int carownerlevels;
    private String commentCount;
    /**
     * Attached through setAdvert by whoever builds the list, and never set by parsing.
     */
    private AdvertItemBean advert;
    private UserInfo userInfo;

    /**
     * 解析评论列表接口的一条：必需 id、floor、name、time、content、nameid、namepic、iscarowner、
     * isbusinessauth、upcount；其它可缺省。
     */
    public void parseCommentJSON(JSONObject obj) throws org.json.JSONException {
        // getInt and getString throw JSONException when a required key is missing or of the wrong
        // type. Fields assigned before the failing key keep their new values, so a thrown
        // exception can leave the object partly filled.
        setId(obj.getInt("id"));
        setFloor(obj.getInt("floor"));
        setUsername(obj.getString("name"));
        setReplytime(obj.getString("time"));
        setReplycontent(obj.getString("content"));
        // optBoolean returns a primitive false when the key is missing, so after parsing isadd is
        // never null.
        setIsadd(obj.optBoolean("isadd"));
        setSourcenameId(obj.optInt("sourcenameid"));
        setSourcename(obj.optString("sourcename"));
        setSourcecontent(obj.optString("sourcecontent"));
        setUserId(obj.getInt("nameid"));
        setUserHead(obj.getString("namepic"));
        setIsSocialize(obj.optInt("issocialize"));
        setIsCarAuth(obj.getInt("iscarowner"));
        setIsBusinessAuth(obj.getInt("isbusinessauth"));
        setCarName(obj.optString("carname"));
        setSmallPicUrl(obj.optString("smallimageurl"));
        setBigPicUrl(obj.optString("bigimageurl"));
        setUpCount(obj.getInt("upcount"));
        setSourceUpCount(obj.optInt("sourceupcount"));
        setChatCount(obj.optInt("chatcount"));
        setShowChat(obj.optBoolean("showchat"));
        // The value is compared as text, so a number 1 or the string "1" both give true, while
        // "true" or 2 give false.
        setBigV("1".equals(obj.optString("isbigv")));
        setBlogUrl(obj.optString("blogurl"));
        // A present iscompere key always wins, even when false. For example,
        // {"iscompere":false,"compere":true} gives false, while {"compere":true} alone gives true.
        boolean isCompere = obj.has("iscompere") ? obj.optBoolean("iscompere") : obj.optBoolean("compere");
        setIscompere(isCompere);
        // Copied into both the inherited field and this private one, but a later setIscompere
        // updates only the inherited field.
        compere = isCompere;
        godreply = obj.optBoolean("godreply");
        sourceiscompere = obj.optBoolean("sourceiscompere");
        relationtype = obj.optInt("relationtype");
        sourcerelationtype = obj.optInt("sourcerelationtype");
        carownerlevels = obj.optInt("carownerlevels");
    }

    public boolean isGodreply() {
        return godreply;
    }

    public boolean isCompere() {
        return compere;
    }

    public boolean isSourceiscompere() {
        return sourceiscompere;
    }

    public int getRelationtype() {
        return relationtype;
    }

    public int getSourcerelationtype() {
        return sourcerelationtype;
    }

    public int getCarownerlevels() {
        return carownerlevels;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public AdvertItemBean getAdvert() {
        return advert;
    }

    public void setAdvert(AdvertItemBean advert) {
        this.advert = advert;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** 本人刚发的评论：发表结果里没有的用户名、用户 id、头像、车主/商家认证、车型从登录用户的信息取 */
    public void setUserInfo(UserInfo userInfo) {
        // Passing null clears userInfo but keeps the user fields copied earlier. A non-null value
        // overwrites any id, name, head, auth flags and car name set by an earlier parse.
        this.userInfo = userInfo;
        if (userInfo != null) {
            setUserId(userInfo.userid);
            setUsername(userInfo.name);
            setUserHead(userInfo.minpic);
            setIsCarAuth(userInfo.iscarowner);
            setIsBusinessAuth(userInfo.isbusinessauth);
            setCarName(userInfo.mycarname);
        }
    }
}
