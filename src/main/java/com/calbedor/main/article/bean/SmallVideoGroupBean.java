/*
 * Parses one card that groups several short videos. It reads the card type and scheme from the
 * outer object. From the nested "data" it reads the media fields and turns each "datalist" element
 * into a new SmallVideoEntity, appended in array order.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallVideoGroupBean implements IEntity
{
    public int mediatype;
    public String medianame;
    public String replycount,title;
    public String sourceUrl;
    public List<SmallVideoEntity> videoEntities= new ArrayList<SmallVideoEntity>();
    public String scheme;
    public int cardtype;
    public int id;
    public String updatetime;
    @Override
    public void parseJSON(JSONObject jsonObject) throws Exception {
        // optInt gives 0 when "cardtype" is missing.
        cardtype=jsonObject.optInt("cardtype");
        if(jsonObject.has("data")){
            JSONObject jo=jsonObject.getJSONObject("data");
            this.mediatype=jo.optInt("mediatype");
            this.medianame=jo.optString("medianame");
            this.replycount=jo.optString("replycount");
            this.title=jo.optString("title");
            if(jo.has("id")){
                this.id=jo.optInt("id");
            }
            this.updatetime=jo.optString("updatetime");
            // optJSONArray returns null when the key is absent or not an array, leaving
            // videoEntities empty.
            JSONArray array=jo.optJSONArray("datalist");
            if(array!=null&&array.length()>0){
                int length=array.length();
                for(int i=0;i<length;i++){
                    // getJSONObject throws on a non-object element, which ends the loop and keeps
                    // the items already added.
                    JSONObject itemJsonObject=array.getJSONObject(i);
                    if(itemJsonObject!=null){
                        SmallVideoEntity smallVideoEntity=new SmallVideoEntity();
                        smallVideoEntity.parseJSON(itemJsonObject);
                        // The list is never cleared, so parsing twice into the same bean appends
                        // the items again.
                        videoEntities.add(smallVideoEntity);
                    }
                }
            }
        }
        // Read from the outer object after "data"; optString yields "" when absent.
        this.scheme=jsonObject.optString("scheme");
    }
}
