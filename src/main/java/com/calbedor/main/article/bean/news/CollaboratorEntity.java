/*
 * Holds a user id, a user name and a jump scheme read from JSON. parseJSON ignores null input and
 * sets each field only when its key is present; the opt getters turn mistyped values into 0 or "".
 */
package com.calbedor.main.article.bean.news;

import com.calbedor.main.article.bean.iterface.IEntity;

import org.json.JSONObject;

public class CollaboratorEntity   implements IEntity {
    /** id **/
    public int userid;
    /**用户名 **/
    public String username;
    /** 跳转链接 **/
    public String scheme;

    @Override
    public void parseJSON(JSONObject json) throws Exception {
        if(json == null){
            return;
        }
        if(json.has("userid")){
            userid = json.optInt("userid");
        }
        if(json.has("username")){
        	username = json.optString("username");
        }

        if(json.has("scheme")){
        	scheme = json.optString("scheme");
        }
    }
}
