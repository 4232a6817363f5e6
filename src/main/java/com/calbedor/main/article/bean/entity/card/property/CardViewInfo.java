/*
 * Display data of a card: title, tags, images, feedback options, video and share fields, theme and
 * points. It also holds cardlist, a list of sub-cards that ArticleCardEntity rotates through.
 * parseJSON reads scalars directly and builds each list by parsing every array element with that
 * element type's parseJSON. Through cardlist, each sub-card's own CommonCardData and CardViewInfo
 * are parsed recursively.
 */
package com.calbedor.main.article.bean.entity.card.property;

import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.property.view.CardViewTheme;
import com.calbedor.main.article.bean.entity.card.property.view.FeedbackNegativeElement;
import com.calbedor.main.article.bean.entity.card.property.view.ImageElement;
import com.calbedor.main.article.bean.entity.card.property.view.MoreElement;
import com.calbedor.main.article.bean.entity.card.property.view.NewFeedbackNegativeElement;
import com.calbedor.main.article.bean.entity.card.property.view.PointElement;
import com.calbedor.main.article.bean.entity.card.property.view.TagElement;
import com.calbedor.main.article.bean.iterface.IEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardViewInfo implements IEntity {
    /**
     * The list order is kept from the JSON, so ArticleCardEntity.subCardIndex is a position in
     * this array.
     */
    public List<ArticleCardEntity> cardlist; // 列表数据数组
    public String title; // 多媒体标题[贴图和视频内容都需要显示]
    public List<TagElement> taginfo;
    public MoreElement more; // 更多按钮文案和业务类型[只有贴图需要此内容]
    public List<ImageElement> img; // 图片的大图显示[贴图和视频扩展内容都显示图片]
    //VR图片
    public List<ImageElement> vrimg;


    /**
     * Filled from "feednag".
     */
    public List<FeedbackNegativeElement> feednag;
    /**
     * Filled from the "feednag_new" key, not "feednag".
     */
    public List<NewFeedbackNegativeElement> newfeednag;// 折叠的反馈数组
    public String playtime;//视频播放时长
    public String videoid;//视频id
    public String videourl;//视频的vurl
    public int isjingxuan;
    public String imgicon;//视频图标
    public String size;//直播间视频大小
    public String num;//贴图数量


    public String businessname;
    public String businesstype;
    public String likecount;
    public String replycount;
    public String playcount;

    public String width;
    public String height;

    //分享
    public String sharetitle;
    public String sharelogo;
    public String shareurl;
    public String authorname;
    public String authorheadimg;

    //主题
    public CardViewTheme theme;
    public String seriesids;
    public List<PointElement> points;

    //扩展列表
    public List<CardViewTheme> mCardViewThemeList;


    /**
     * A null object is ignored. Keys absent from the JSON leave their fields unchanged. The
     * getString and getInt readers throw on a value of the wrong type, leaving the object partly
     * filled.
     */
    @Override
    public void parseJSON(JSONObject json) throws Exception {
        if (json != null) {


            if (json.has("title"))
                title = json.getString("title");

            // Every list field follows this pattern. When the key exists, the field is replaced by
            // a new empty list, which stays empty if the value is not an array or has no items.
            // Otherwise, one element object is created per array item, in order. A non-object item
            // reaches the element's parseJSON as null.
            if (json.has("taginfo")) {
                taginfo = new ArrayList<>();
                JSONArray array = json.optJSONArray("taginfo");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = array.optJSONObject(i);
                        TagElement entity = new TagElement();
                        entity.parseJSON(jobj);

                        taginfo.add(entity);

                    }
                }
            }

            if (json.has("more")) {
                more = new MoreElement();
                more.parseJSON(json.optJSONObject("more"));
            }

            if (json.has("img")) {
                img = new ArrayList<>();
                JSONArray array = json.optJSONArray("img");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = array.optJSONObject(i);
                        ImageElement entity = new ImageElement();
                        entity.parseJSON(jobj);

                        img.add(entity);

                    }
                }
            }

            // Same as img, but kept apart for VR images, with the same ImageElement type.
            if (json.has("vrimg")) {
                vrimg = new ArrayList<>();
                JSONArray array = json.optJSONArray("vrimg");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = array.optJSONObject(i);
                        ImageElement entity = new ImageElement();
                        entity.parseJSON(jobj);

                        vrimg.add(entity);

                    }
                }
            }




            if (json.has("feednag")) {
                feednag = new ArrayList<>();
                JSONArray array = json.optJSONArray("feednag");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = array.optJSONObject(i);
                        FeedbackNegativeElement entity = new FeedbackNegativeElement();
                        entity.parseJSON(jobj);

                        feednag.add(entity);

                    }
                }
            }

            if (json.has("feednag_new")) {
                newfeednag = new ArrayList<>();
                JSONArray array = json.optJSONArray("feednag_new");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = array.optJSONObject(i);
                        NewFeedbackNegativeElement entity = new NewFeedbackNegativeElement();
                        entity.parseJSON(jobj);

                        newfeednag.add(entity);

                    }
                }
            }
            // Builds mCardViewThemeList, so a card with "relawords" ends up with a list even when
            // the array is empty.
            if (json.has("relawords")) {
                mCardViewThemeList = new ArrayList<>();
                JSONArray array = json.optJSONArray("relawords");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = array.optJSONObject(i);
                        CardViewTheme entity = new CardViewTheme();
                        entity.parseJSON(jobj);
                        mCardViewThemeList.add(entity);
                    }
                }
            }

            if (json.has("playtime"))
                playtime = json.getString("playtime");

            if (json.has("imgicon"))
                imgicon = json.getString("imgicon");

            if (json.has("videoid"))
                videoid = json.getString("videoid");

            if (json.has("videourl"))
                videourl = json.getString("videourl");

            // Read with getInt, so a non-numeric value throws and the keys after it are not read.
            if (json.has("isjingxuan"))
                isjingxuan = json.getInt("isjingxuan");


            if (json.has("size"))
                size = json.getString("size");

            if (json.has("num"))
                num = json.getString("num");

            if (json.has("businessname"))
                businessname = json.getString("businessname");

            if (json.has("businesstype"))
                businesstype = json.getString("businesstype");


            if (json.has("likecount"))
                likecount = json.getString("likecount");

            if (json.has("replycount"))
                replycount = json.getString("replycount");

            if (json.has("playcount"))
                playcount = json.getString("playcount");

            if (json.has("width"))
                width = json.getString("width");

            if (json.has("height"))
                height = json.getString("height");

            // Here seriesids is read with getString, so it throws on a null or non-string value.
            // CardObjectInfo reads the same key with optString instead.
            if (json.has("seriesids"))
                seriesids = json.getString("seriesids");

            if (json.has("sharetitle"))
                sharetitle = json.getString("sharetitle");
            if (json.has("sharelogo"))
                sharelogo = json.getString("sharelogo");
            if (json.has("shareurl"))
                shareurl = json.getString("shareurl");

            if (json.has("authorname"))
                authorname = json.getString("authorname");
            if (json.has("authorheadimg"))
                authorheadimg = json.getString("authorheadimg");

            // theme is created whenever the key exists. A non-object value passes null to
            // CardViewTheme.parseJSON.
            if (json.has("theme")){
                theme = new CardViewTheme();
                theme.parseJSON(json.optJSONObject("theme"));

            }

            if (json.has("points")) {
                points = new ArrayList<>();
                JSONArray array = json.optJSONArray("points");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj = array.optJSONObject(i);
                        PointElement entity = new PointElement();
                        entity.parseJSON(jobj);

                        points.add(entity);

                    }
                }
            }

            // Each item becomes a full ArticleCardEntity, whose own "data" may hold a further
            // cardinfo with its own cardlist. The depth of nesting follows the JSON.
            if (json.has("cardlist")) {
                cardlist = new ArrayList<ArticleCardEntity>();
                JSONArray jsonArray = json.optJSONArray("cardlist");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.optJSONObject(i);
                        ArticleCardEntity entity = new ArticleCardEntity();
                        entity.parseJSON(jobj);

                        cardlist.add(entity);
                    }
                }
            }
        }
    }
}
