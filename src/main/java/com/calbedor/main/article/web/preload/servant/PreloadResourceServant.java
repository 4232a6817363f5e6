/*
 * Asks a fixed endpoint for the list of resource URLs to preload and parses the JSON reply into a
 * list of non-empty strings. The query adds an ishttps flag based on the host's configured scheme
 * and a fixed pm value. The parsed list goes to the caller's listener.
 */
package com.calbedor.main.article.web.preload.servant;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreloadResourceServant extends BaseServant<List<String>> {
    public final String TAG = getClass().getSimpleName();

    public void getResources(ResponseListener<List<String>> responseListener){

        String getresources = "https://cont.app.example/cont_v8.2.0/news/getresources.ashx";
        // ishttps is "0" when the host is set to use http and "1" otherwise; pm is always "2".
        Uri uri = Uri.parse(getresources).buildUpon().appendQueryParameter("ishttps", isHttp("cont.app.example")).appendQueryParameter("pm", "2").build();
        getData(uri.toString(), responseListener);
    }

    private static String isHttp(String hostname) {
        boolean isUseHttp = HttpHttpsManager.getInstance().isCurAPIHostUseHttp(hostname);
        return isUseHttp ? "0" : "1";
    }

    @Override
    public List<String> parseData(String rawData) throws Exception {
        List<String> resources = null;
        // A null or empty body gives null, not an empty list, so callers must check for null.
        if(TextUtils.isEmpty(rawData) ){
            return null;
        }
        resources = new ArrayList<>();
        try {
            JSONObject result = new JSONObject(rawData);
            // Entries are read only when returncode is 0 and a "result" object exists; a missing
            // returncode throws and lands in the catch below.
            if(result.getInt("returncode") == 0 && result.has("result")){
                JSONObject object = result.getJSONObject("result");
                JSONArray jsonArray = object.optJSONArray("resources");
                if(jsonArray != null){
                    int len = jsonArray.length();
                    for(int i = 0; i < len; i++){
                        String url = jsonArray.getString(i);
                        // Empty entries in the array are skipped.
                        if(!TextUtils.isEmpty(url)){
                            resources.add(url);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Malformed JSON is logged, and the list gathered so far is returned, which may be
            // empty or partial.
            e.printStackTrace();
        }

        return resources;
    }
}
