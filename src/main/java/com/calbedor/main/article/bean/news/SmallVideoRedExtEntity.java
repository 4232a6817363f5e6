/*
 * Parses a rectangle from the "frame" object and a list of begin and end times from the
 * "timeSegment" array. Every key is optional: missing coordinates or times stay at 0.0, and a null
 * input changes nothing. Segments are appended, so parsing twice into the same object doubles the
 * list.
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmallVideoRedExtEntity implements IEntity {
    public double xPos;
    public double yPos;
    public double width;
    public double height;

    public ArrayList<TimeSegment> timeSegment = new ArrayList<>();

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        if (json != null) {
            if (json.has("frame")) {
                JSONObject frame = json.getJSONObject("frame");
                if (frame.has("xPos")) {
                    xPos = frame.getDouble("xPos");
                }
                if (frame.has("yPos")) {
                    yPos = frame.getDouble("yPos");
                }
                if (frame.has("width")) {
                    width = frame.getDouble("width");
                }
                if (frame.has("height")) {
                    height = frame.getDouble("height");
                }
            }
            // Each array element becomes one TimeSegment, even one lacking both times, so the list
            // grows by exactly the array length.
            if (json.has("timeSegment")) {
                JSONArray timeSegmentArray = json.getJSONArray("timeSegment");
                if (timeSegmentArray != null && timeSegmentArray.length() > 0) {
                    TimeSegment temp = null;
                    for (int i = 0; i < timeSegmentArray.length(); i++) {
                        temp = new TimeSegment();
                        JSONObject segmentJson = timeSegmentArray.getJSONObject(i);
                        if (segmentJson.has("beginTime")) {
                            temp.beginTime = segmentJson.getDouble("beginTime");
                        }
                        if (segmentJson.has("endTime")) {
                            temp.endTime = segmentJson.getDouble("endTime");
                        }
                        timeSegment.add(temp);
                    }
                }
            }
        }
    }

    /**
     * Inner, non-static class, so each instance is bound to an enclosing SmallVideoRedExtEntity;
     * instances are created inside parseJSON.
     */
    public class TimeSegment {
        public double beginTime;
        public double endTime;
    }
}
