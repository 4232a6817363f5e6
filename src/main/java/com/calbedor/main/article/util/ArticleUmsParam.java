/*
 * Analytics parameter set for the article module. The constructor pre-fills the plugin name and
 * version through UmsParams.put, and putAllParam merges further pairs into the inherited map.
 */
package com.calbedor.main.article.util;

import com.calbedor.mainlib.business.analysis.UmsParams;

import java.util.HashMap;

public class ArticleUmsParam extends UmsParams {
    public ArticleUmsParam() {
        put("pluginname", "com.calbedor.main.article", 9);
        put("pluginversion", "10.3.5", 10);
    }


    /**
     * Does nothing when the base class has no map. Incoming keys overwrite existing ones with the
     * same name.
     */
    public void putAllParam(HashMap<String, String> paramHashMap) {
        if (getHashMap() != null) {
            getHashMap().putAll(paramHashMap);
        }
    }
}
