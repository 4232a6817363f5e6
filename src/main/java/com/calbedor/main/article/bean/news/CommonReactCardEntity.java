/*
 * Parses a card that a React Native module renders, keeping the component name, module name,
 * version and report data, with the whole JSON saved as rnData. It first runs the base parse, then
 * reads the wrapper keys and a few "data" keys again directly, so these values replace the ones
 * the base parse set.
 */
package com.calbedor.main.article.bean.news;

import org.json.JSONObject;

public class CommonReactCardEntity extends BaseNewsEntity {
    public String componentName;
    public String moduleName;
    public String moduleVersion;
    public String reportData;
    public String rnData;


    @Override
    public void parseJSON(JSONObject json) throws Exception {
        super.parseJSON(json);
        if (json == null) {
            return;
        }
        cardtype = json.optInt("cardtype");
        // Stays 0 when the key is absent, which matches neither FRAGMENT_TYPE_RN (1) nor
        // FRAGMENT_TYPE_NATIVE (2).
        if (json.has(FRAGMENT_TYPE_KEY)) {
            fragmentType = json.optInt(FRAGMENT_TYPE_KEY);
        }
        if (json.has("componentname")) {
            componentName = json.getString("componentname");
        }

        if (json.has("modulename")) {
            moduleName = json.getString("modulename");

        }

        if (json.has("moduleversion")) {
            moduleVersion = json.getString("moduleversion");
        }
        if (json.has("reportdata")) {
            reportData = json.getString("reportdata");
        }

        // rnData and jsonString hold the same whole-object text; unlike in the base parse,
        // jsonString is set even when there is no "data" key.
        rnData =json.toString();
        // Overwritten without a check, so it becomes "" when the wrapper has no "scheme",
        // replacing any data-level scheme the base parse fell back to.
        scheme = json.optString("scheme");
        insertPosition = json.optInt("position", -1);
        jsonString = json.toString();
        if (json.has("data")) {
            JSONObject data = json.getJSONObject("data");
            if (data != null && data.has("id")) {
                id = data.getInt("id");
            }
            if (data != null && data.has("mediatype")) {
                mediatype = data.getInt("mediatype");
            }

            if (data != null && data.has("feednag")) {
                mFeedBackTagList = parseFeedBackTag(data.getJSONArray("feednag"));
            }
            if (data != null && data.has("tag")) {
                tag = data.getString("tag");
            }
        }

    }


}
