/*
 * Flat description of the object a card points to: ids, title, author, share data, counts, size
 * and business keys. parseJSON copies each present key into a field of the same name and leaves
 * absent ones untouched. Numbers such as counts and sizes are kept as strings, except id and
 * liveid.
 */
package com.calbedor.main.article.bean.entity.card.property;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

public class CardObjectInfo implements IEntity {
    /**
     * Read with getLong, so a non-numeric id throws out of parseJSON.
     */
    public long id;
    public String title;
    public String session_id;//视频
    public String type;
    public String liveline;
    public int liveid;
    public String publishtime;
    public String authorname;
    public String authorheadimg;
    public String authorscheme;
    public String sharetitle;
    public String shareurl;
    public String sharelogo;
    public String likecount;
    public String width;
    public String height;

    public String replycount;
    public String playcount;

    public String businessname;
    public String businesstype;
    public String islogin;
    public String lastupdatetime;

    public String seriesid;
    public String seriesids;
    public String pvcontent;


    //晒图
    public String clubid;
    public String cyid;

    /**
     * A null object is ignored. The getX readers throw on a value of the wrong type and end the
     * parse part-way, with the earlier fields already set. The optX readers from seriesids onward
     * fall back to "" or 0 instead.
     */
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        if (json != null) {

            if (json.has("id"))
                id = json.getLong("id");

            if (json.has("title"))
                title = json.getString("title");

            if (json.has("lastupdatetime"))
                lastupdatetime = json.getString("lastupdatetime");

            if (json.has("islogin"))
                islogin = json.getString("islogin");

            if (json.has("replycount"))
                replycount = json.getString("replycount");

            if (json.has("playcount"))
                playcount = json.getString("playcount");


            if (json.has("seriesid"))
                seriesid = json.getString("seriesid");

            if (json.has("session_id"))
                session_id = json.getString("session_id");

            if (json.has("type"))
                type = json.getString("type");

            if (json.has("liveline"))
                liveline = json.getString("liveline");

            if (json.has("publishtime"))
                publishtime = json.getString("publishtime");

            if (json.has("authorname"))
                authorname = json.getString("authorname");

            if (json.has("authorheadimg"))
                authorheadimg = json.getString("authorheadimg");

            if (json.has("authorscheme"))
                authorscheme = json.getString("authorscheme");

            if (json.has("sharetitle"))
                sharetitle = json.getString("sharetitle");

            if (json.has("shareurl"))
                shareurl = json.getString("shareurl");

            if (json.has("sharelogo"))
                sharelogo = json.getString("sharelogo");

            if (json.has("likecount"))
                likecount = json.getString("likecount");

            if (json.has("width"))
                width = json.getString("width");

            if (json.has("height"))
                height = json.getString("height");

            if (json.has("businessname"))
                businessname = json.getString("businessname");

            if (json.has("businesstype"))
                businesstype = json.getString("businesstype");

            if (json.has("seriesids"))
                seriesids = json.optString("seriesids");

            // optInt gives 0 when the value cannot be read as an int.
            if (json.has("liveid"))
                liveid = json.optInt("liveid");

            if (json.has("pvcontent"))
                pvcontent = json.optString("pvcontent");


            //晒图
            if (json.has("clubid"))
                clubid = json.optString("clubid");
            if (json.has("cyid"))
                cyid = json.optString("cyid");

        }
    }


}
