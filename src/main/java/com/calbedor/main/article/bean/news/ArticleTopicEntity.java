/*
 * Parses a topic article whose points feed favor and disfavor fields: after the ArticleEntity
 * parse, its own pass reads each point into a TopicPointEntity, copies type "0" into the favor
 * fields and type "1" into the disfavor fields, decides whether the card is text only and whether
 * login is needed, then logs what it read.
 */
package com.calbedor.main.article.bean.news;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.main.article.bean.TopicPointEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleTopicEntity extends ArticleEntity {
    public String favorID;
    public String favorImg;
    public String favorImg4x3;
    /**
     * Stays "0" only until a type "0" point is read, which copies that point's partinnum as is.
     */
    public String favorNum = "0";
    public String favorText;
    public String disfavorID;
    public String disfavorImg;
    public String disfavorImg4x3;
    public String disfavorNum = "0";
    public String disfavorText;
    public boolean isVoted = false;
    public boolean isTextPkCard = true;
    public String needLogin;
    public String votePkId;
    public String state = "0";
    /**
     * Stays true when the needlogin key is absent.
     */
    public boolean needLoginBool = true;
    public boolean isProgressDraw = false;
    public List<TopicPointEntity> points = new ArrayList<>();
    private String TAG = "ArticleTopicEntity";

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        // super.parseJSON already runs ArticleEntity's own private parseRealEntity on the same
        // object; the private method below is a separate one, not an override, so both passes run.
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
        if (data.has("viewcount")) {
            replycount = data.getString("viewcount");
        }

        // Unlike ArticleEntity this does not check for coverimg: optString gives "" when it is
        // absent, so imgurl stays empty.
        if (TextUtils.isEmpty(imgurl)) {
            imgurl = data.optString("coverimg");
        }

        // optJSONArray gives null for a missing or non-array points value, which skips the loop;
        // an element that is not an object makes getJSONObject throw and stops parsing.
        JSONArray arr = data.optJSONArray("points");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                TopicPointEntity e = new TopicPointEntity();

                if (obj.has("id")) {
                    e.id = obj.optString("id");
                }
                if (obj.has("title")) {
                    e.title = obj.optString("title");
                }
                if (obj.has("partinnum")) {
                    e.partinnum = obj.optString("partinnum");
                }
                if (obj.has("type")) {
                    e.type = obj.optString("type");
                }
                if (obj.has("imgs")) {
                    JSONArray imgArr = obj.optJSONArray("imgs");
                    if (imgArr != null) {
                        for (int j = 0; j < imgArr.length(); j++) {
                            e.imgs.add(imgArr.optString(j));
                        }
                    }
                }

                if (obj.has("imgs4x3")) {
                    JSONArray imgArr = obj.optJSONArray("imgs4x3");
                    if (imgArr != null) {
                        for (int j = 0; j < imgArr.length(); j++) {
                            e.imgs4x3.add(imgArr.optString(j));
                        }
                    }
                }

                // Any point with images, in either list, marks the card as not text only; the flag
                // is never set back to true here.
                if (!e.imgs.isEmpty() || !e.imgs4x3.isEmpty()) {
                    isTextPkCard = false;
                }

                // Points whose type is null or other than "0" or "1" are still added but fill no
                // favor or disfavor field; a later point of the same type overwrites text, count
                // and id, and the images when it has some.
                if (e.type != null) {
                    if (e.type.equals("0")) {
                        if (!e.imgs.isEmpty()) {
                            favorImg = e.imgs.get(0);
                        }
                        if (!e.imgs4x3.isEmpty()) {
                            favorImg4x3 = e.imgs4x3.get(0);
                        }
                        favorText = e.title;
                        favorNum = e.partinnum;
                        favorID = e.id;
                    }
                    if (e.type.equals("1")) {
                        if (!e.imgs.isEmpty()) {
                            disfavorImg = e.imgs.get(0);
                        }
                        if (!e.imgs4x3.isEmpty()) {
                            disfavorImg4x3 = e.imgs4x3.get(0);
                        }
                        disfavorText = e.title;
                        disfavorNum = e.partinnum;
                        disfavorID = e.id;
                    }
                }
                // points is appended to, so parsing the same instance twice duplicates its
                // entries.
                points.add(e);
            }
        }

        if (data.has("needlogin")) {
            needLogin = data.optString("needlogin");
            // Any non-empty value other than "0" needs login: "1" gives true, while "0" or ""
            // gives false.
            if (!TextUtils.isEmpty(needLogin) && !needLogin.equals("0")) {
                needLoginBool = true;
            } else {
                needLoginBool = false;
            }
        }
        if (data.has("state")) {
            state = data.optString("state");
        }
        if (data.has("objid")) {
            votePkId = data.optString("objid");
        }
        Log.i(TAG, "parseRealEntity: " + "needLogin=>" + needLogin + ",state=>" + state + ",votePkId=>" + votePkId);
    }
}
