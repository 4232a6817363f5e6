/*
 * Video playback data parsed from JSON: a status, a session id, the available copies and the cue
 * points. parseJSON reads the scalar values first. It then builds one CopiesList or CuePointList
 * per array element, delegating each element to that class's own parseJSON. Both lists start empty
 * and are only ever appended to.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoBaseDataEntity implements Serializable, IEntity {

    public ArrayList<CopiesList> copieslist = new ArrayList<CopiesList>();
    public ArrayList<CuePointList> cuepointlist = new ArrayList<CuePointList>();
    public int status;
    public String sessionid;

    /**
     * Absent keys are skipped. A present key whose value is not an array, or an array element that
     * is not an object, makes getJSONArray or getJSONObject throw, and the entity is left with
     * whatever was filled before that point. Calling parseJSON again on the same instance appends
     * duplicate copies and cue points.
     */
    @Override
    public void parseJSON(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("status"))
            this.status = jsonObject.getInt("status");
        if (jsonObject.has("sessionid"))
            this.sessionid = jsonObject.getString("sessionid");
        if (jsonObject.has("copieslist")) {
            JSONArray bannerList = jsonObject.getJSONArray("copieslist");
            // Keeps array order. For example, a copieslist array with two objects yields two
            // CopiesList entries, index 0 first.
            for (int i = 0; i < bannerList.length(); i++) {
                JSONObject ob = bannerList.getJSONObject(i);
                CopiesList entity = new CopiesList();
                entity.parseJSON(ob);
                this.copieslist.add(entity);
            }
        }
        if (jsonObject.has("cuepointlist")) {
            JSONArray cuepointarray = jsonObject.getJSONArray("cuepointlist");
            // Same per-element pattern as copieslist, so an exception in one element's parse stops
            // the loop and skips the rest.
            for (int i = 0; i < cuepointarray.length(); i++) {
                JSONObject ob = cuepointarray.getJSONObject(i);
                CuePointList entity = new CuePointList();
                entity.parseJSON(ob);
                this.cuepointlist.add(entity);
            }
        }
    }

}
