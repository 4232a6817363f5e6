/*
 * Holds one video category of a car series: its name, spec, type, display type and the videos in
 * it, filled from JSON by parseJSON. The fragment uses the type and spec id to pick the category
 * to scroll to, the show type for analytics, and the video list to drop empty categories.
 */
package com.calbedor.main.article.car.carvideo;

import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.iterface.IEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CarVideoCategoryEntity implements IEntity {
    private String name;
    private String specname;
    private int specid;
    private int type;
    private int videoshowtype ;
    /**
     * Starts as an empty list, so getVideolist returns non-null unless setVideolist is given null.
     */
    private List<SmallVideoEntity> videolist = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpecname() {
        return specname;
    }

    public void setSpecname(String specname) {
        this.specname = specname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSpecid() {
        return specid;
    }

    public void setSpecid(int specid) {
        this.specid = specid;
    }

    public List<SmallVideoEntity> getVideolist() {
        return videolist;
    }

    public void setVideolist(List<SmallVideoEntity> videolist) {
        this.videolist = videolist;
    }

    public int getVideoshowtype() {
        return videoshowtype;
    }

    public void setVideoshowtype(int videoshowtype) {
        this.videoshowtype = videoshowtype;
    }

    @Override
    public void parseJSON(JSONObject object) throws Exception {
        if (object != null) {
            if (object.has("name")) {
                name = object.optString("name");
            }
            if (object.has("specid")) {
                specid = object.optInt("specid");
            }
            if (object.has("specname")) {
                specname = object.optString("specname");
            }
            if (object.has("type")) {
                type = object.optInt("type");
            }
            if (object.has("videoshowtype")) {
                videoshowtype = object.optInt("videoshowtype");
            }
            // Videos are appended to the existing list rather than replacing it, so parsing a
            // second object adds to the first one's videos. An element that is not a JSON object
            // makes getJSONObject throw.
            if (object.has("videolist")) {
                JSONArray jsonArray = object.optJSONArray("videolist");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SmallVideoEntity itemEntity = new SmallVideoEntity();
                        itemEntity.parseJSON(jsonObject);
                        if (itemEntity != null) {
                            videolist.add(itemEntity);
                        }
                    }
                }
            }
        }
    }
}
