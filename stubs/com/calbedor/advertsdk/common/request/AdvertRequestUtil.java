// Stand-in for the maker's ad SDK AdvertRequestUtil: parses an ad answer {"returncode","message","result":{"list":[...]}}; reports go nowhere.
package com.calbedor.advertsdk.common.request;

import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class AdvertRequestUtil {
    /** The parsed answer, or null when the text is not an ad answer. */
    public static AdvertResultBean parseData(String json) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonElement result = root.get("result");
            AdvertResultBean bean = result != null && result.isJsonObject()
                    ? new Gson().fromJson(result, AdvertResultBean.class) : new AdvertResultBean();
            if (root.has("returncode")) {
                bean.returncode = root.get("returncode").getAsInt();
            }
            if (root.has("message") && !root.get("message").isJsonNull()) {
                bean.message = root.get("message").getAsString();
            }
            if (bean.list == null) {
                bean.list = new ArrayList<>();
            }
            return bean;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Third-party exposure reports: the stand-in sends none. */
    public static void thirdReport(AdvertResultBean result) {
    }
}
