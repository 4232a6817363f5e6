/*
 * Holds one news-feed card parsed from JSON and lets cards be ordered by their numeric id.
 * parseJSON accepts either a wrapper object whose "data" member holds the card, or the card object
 * itself. For a wrapper it first takes cardtype, position and scheme from the outer level and
 * keeps the whole wrapper text in jsonString; both forms then go through parseRealEntity. That
 * method requires id and title and copies every other field only when its key is present, so
 * absent keys leave earlier values or defaults in place. Nested arrays become lists through the
 * two helper parsers, which never return null.
 */
package com.calbedor.main.article.bean.news;

import android.support.annotation.NonNull;

import com.calbedor.main.article.bean.FeedBackTagEntity;
import com.calbedor.main.article.bean.MultipleImagesEntity;
import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements raw Comparable, so compareTo receives a plain Object and checks its type itself.
 */
public class NewBaseNewsEntity implements Serializable,IEntity,Comparable {
    public static final String FRAGMENT_TYPE_KEY="fragmenttype";
    public static final int FRAGMENT_TYPE_RN=1;
    public static final int FRAGMENT_TYPE_NATIVE=2;

    //广告落地页跳转类型
    public static final int JUMP_ADPAGE = 1;
    public static final int JUMP_BROWSER = 2;

    public static final int BULLETIN_PREPARE=0;
    public static final int BULLETIN_PLAYING=1;
    public static final int BULLETIN_END=2;

    public String medianame;
    public String lasttime;
    public String businessname;
    public String authname;
    public String headimg;

    public String replycount;
    public String playcount;
    public String playtime;

    public String vTabStr;

    public int isheadline;
    public int cardtype;
    public String title;

    public int mediatype;
    public String thirdsource;
    public String content;
    public String time; //发布时间
    public String updatetime;
    public String type;
    public int id;

    public String imgurl; //列表图片
    public String imgurl4x3;
    public String picinfo; //如果有多张图片，则有该属性，例如问答类有多图属性
    public String picinfo4x3;
    /**
     * A fixed serialVersionUID lets serialized instances stay readable after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;
    public boolean isCache;
    public int jumptype; //广告跳转类型
    public String jumpurl; //广告跳转url
    public String appurlscheme; //广告跳转scheme
    public int fromtype;
    public int notallowcomment;
    public boolean isFromBrandShow=false;
	public int position;
    /**
     * Starts as an empty string, not null, so it reads as "" when the JSON has neither
     * newslistpvid nor pvid.
     */
    public String pvid="";
    public String tag;
    public String sourceUrl;
    public int isVisibleFreshView=0;
    public boolean isShowTopicTag=true;

    public String cardSize;
    public String cardImg;
    public String card4x3Img;

    public String vid;
    /**
     * Filled only for the wrapper form, and then with the whole wrapper text rather than just its
     * "data" member.
     */
    public String jsonString;
    /**
     * Becomes -1 when a wrapper lacks "position"; unwrapped input never touches it, so it stays 0
     * there.
     */
    public int insertPosition;
    public String scheme;
    public String session_id;
    /**
     * Stays null unless the JSON carries a "feednag" array; when present, the list is never null.
     */
    public List<FeedBackTagEntity> mFeedBackTagList;
    public int fragmentType;

    public List<MultipleImagesEntity> imageList;
    public List<MultipleImagesEntity> imageList4x3;


    public boolean isTopInfo;


    /**
     * Orders ascending by id: ids 3 and 7 give -1, and equal ids give 0. Any argument that is not
     * a NewBaseNewsEntity yields 1, so this card sorts after it. The final return is reached by no
     * pair of ints, because the three id tests cover every case.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        if(another instanceof NewBaseNewsEntity) {
            NewBaseNewsEntity entity = (NewBaseNewsEntity) another;
            if (this.id < entity.id) {
                return -1;
            } else if (this.id == entity.id) {
                return 0;
            } else if (this.id > entity.id) {
                return 1;
            }
        }else{
            return 1;
        }
        return 1;

    }

    /**
     * The presence of "data" alone selects the wrapper form, and getJSONObject then throws if that
     * member is not an object. optInt gives 0 for a missing cardtype, and optString gives "" for a
     * missing scheme.
     */
    @Override
    public void parseJSON(JSONObject bj) throws Exception {
        if(bj.has("data")) {
            this.cardtype =bj.optInt("cardtype");
            insertPosition=bj.optInt("position",-1);
            scheme=bj.optString("scheme");
            JSONObject json=bj.getJSONObject("data");
            this.jsonString=bj.toString();
            parseRealEntity(json);
        }else{
            parseRealEntity(bj);
        }

    }
    /**
     * id and title use getInt and getString, so a card missing either throws JSONException and
     * stops before any later field is read. id is assigned before title is looked up, so a card
     * with no title keeps its new id.
     */
    private void parseRealEntity(JSONObject json) throws JSONException{
        this.id = json.getInt("id");
        this.title = json.getString("title");
        if (json.has("mediatype"))
            this.mediatype = json.getInt("mediatype");
        if (json.has("thirdsource"))
            this.thirdsource = json.getString("thirdsource");
        if (json.has("content"))
            this.content = json.getString("content");
        if (json.has("time"))
            this.time = json.getString("time");
        if( json.has("replycount") ){
            this.replycount = json.getString("replycount");
        }
        if (json.has("updatetime"))
            this.updatetime = json.getString("updatetime");
        if (json.has("type"))
            this.type = json.getString("type");
        // smallpic is used only when the imgurl key is absent; an imgurl that is present but empty
        // still wins.
        if (json.has("imgurl"))
            this.imgurl = json.getString("imgurl");
        else if( json.has("smallpic")){
            this.imgurl = json.getString("smallpic");
        }

        // The 4x3 image follows the same rule, with smallpic4x3 as the fallback.
        if (json.has("imgurl4x3"))
            this.imgurl4x3 = json.getString("imgurl4x3");
        else if( json.has("smallpic4x3")){
            this.imgurl4x3 = json.getString("smallpic4x3");
        }

        if (json.has("jumptype"))
            this.jumptype = json.getInt("jumptype");
        if (json.has("jumpurl"))
            this.jumpurl = json.getString("jumpurl");
        if(json.has("appurlscheme")){//urlscheme
            this.appurlscheme = json.getString("appurlscheme");
        }
        if (json.has("fromtype"))
            this.fromtype = json.getInt("fromtype");
        if (json.has("medianame")) {
            this.medianame = json.getString("medianame");
        }
        if (json.has("isheadline")) {
            this.isheadline = json.getInt("isheadline");
        }
        if (json.has("lasttime")) {
            this.lasttime = json.getString("lasttime");
        }
        if (json.has("notallowcomment")) {
            this.notallowcomment = json.getInt("notallowcomment");
        }
        // When both keys are present, newslistpvid wins over pvid.
        if(json.has("newslistpvid") || json.has("pvid")) {
            this.pvid = json.has("newslistpvid") ? json.getString("newslistpvid") : json.getString("pvid");
        }
        if(json.has("cardsize")){
            cardSize =json.getString("cardsize");
        }
        if(json.has("cardimg")){
            cardImg=json.getString("cardimg");
        }
        if(json.has("cardimg4x3")){
            card4x3Img=json.getString("cardimg4x3");
        }
        if(json.has("videoid")){
            vid=json.getString("videoid");
        }
        if(json.has("playcount")){
            playcount=json.getString("playcount");
        }
        if(json.has("feednag")){
            mFeedBackTagList=parseFeedBackTag(json.getJSONArray("feednag"));
        }
        if(json.has("imglist")){
            imageList =parseMultipleImages(json.getJSONArray("imglist"));
        }
        if(json.has("businessname")){
            businessname=json.getString("businessname");
        }
        if(json.has("imglist4x3")){
            imageList4x3 =parseMultipleImages(json.getJSONArray("imglist4x3"));
        }
        if (json.has("picinfo"))
            this.picinfo = json.getString("picinfo");
        if (json.has("picinfo4x3"))
            this.picinfo4x3 = json.getString("picinfo4x3");
        if (json.has("tag"))
            this.tag = json.getString("tag");
        if (json.has("sourceurl"))
            this.sourceUrl = json.getString("sourceurl");
    }

    /**
     * Builds one FeedBackTagEntity per element and returns an empty list for null or empty input.
     * A JSONException inside an element is printed, and the entity is still added with whatever
     * was filled before the failure. The list size therefore always equals the array length. For
     * example, an element lacking tagid keeps its dimid but has no tagid or tagtitle.
     */
    protected List<FeedBackTagEntity> parseFeedBackTag(JSONArray jsonArray){
        List<FeedBackTagEntity> mList=new ArrayList<>();
        if (jsonArray==null||jsonArray.length()==0)
            return mList;
        for (int i=0;i<jsonArray.length();++i){
            FeedBackTagEntity mFeedBackTagEntity=new FeedBackTagEntity();
            try {
                JSONObject job=jsonArray.getJSONObject(i);
                mFeedBackTagEntity.dimid=job.getInt("dimid");
                mFeedBackTagEntity.tagid=job.getInt("tagid");
                mFeedBackTagEntity.tagtitle=job.getString("tagtitle");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mList.add(mFeedBackTagEntity);
        }
        return mList;
    }

    /**
     * The opt reads never throw, so a missing id becomes 0, imgurl becomes "" and attr becomes
     * null. Only an element that is not an object raises an exception, and it still adds an entity
     * with default fields, which keeps positions aligned with the array.
     */
    private List<MultipleImagesEntity> parseMultipleImages(JSONArray jsonArray) {
        List<MultipleImagesEntity> mList = new ArrayList<>();
        if (jsonArray == null || jsonArray.length() == 0)
            return mList;
        for (int i = 0; i < jsonArray.length(); ++i) {
            MultipleImagesEntity multipleImagesEntity = new MultipleImagesEntity();
            try {
                JSONObject job = jsonArray.getJSONObject(i);
                multipleImagesEntity.id = job.optInt("id");
                multipleImagesEntity.imgurl = job.optString("imgurl");
                multipleImagesEntity.attr = job.optJSONObject("attr");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mList.add(multipleImagesEntity);
        }
        return mList;
    }
}
