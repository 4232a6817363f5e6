/*
 * One playable copy of a video, with a quality level, a description and a play address, filled
 * from a JSON object by parseJSON.
 */
package com.calbedor.main.article.bean.result;

import com.calbedor.main.article.bean.iterface.IEntity;

import java.io.Serializable;

import org.json.JSONObject;

public class CopiesList implements Serializable, IEntity {

    public int quality;
    public String desp;
    public String palyurl;

    /**
     * Each key is read only when present, so absent keys leave quality at 0 and the strings at
     * null. The playurl key is stored in palyurl. A present value that cannot be converted makes
     * getInt or getString throw.
     */
    @Override
    public void parseJSON(JSONObject jsonObject) throws Exception {
        if (jsonObject.has("quality"))
            this.quality = jsonObject.getInt("quality");
        if (jsonObject.has("desp"))
            this.desp = jsonObject.getString("desp");
        if (jsonObject.has("playurl"))
            this.palyurl = jsonObject.getString("playurl");
    }
}
