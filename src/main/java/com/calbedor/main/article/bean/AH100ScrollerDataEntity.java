/*
 * Holds a top offset and a height parsed from JSON. A null object leaves both fields untouched,
 * and each key overwrites its field only when it is present. A present but non-numeric value
 * becomes NaN through optDouble.
 */
package com.calbedor.main.article.bean;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class AH100ScrollerDataEntity implements IEntity {
    public float top;
    public float height;
    
    public AH100ScrollerDataEntity()
    {
        
    }

    @Override
    public void parseJSON(JSONObject json) throws JSONException
    {
        if(json==null)
            return;
        
        if(json.has("top"))
            top=(float)json.optDouble("top");
        
        if(json.has("height"))
            height=(float)json.optDouble("height");
    }
}
