/*
 * Analytics parameter set that always starts with this plugin's name and version entries already
 * added.
 */
package com.calbedor.main.article.common.util;

import com.calbedor.mainlib.business.analysis.UmsParams;

public class ArticleUmsParam extends UmsParams{
    public ArticleUmsParam(){
        put("pluginname", "com.calbedor.main.article", 9);
        put("pluginversion", "3.0.0", 10);
    }
}
