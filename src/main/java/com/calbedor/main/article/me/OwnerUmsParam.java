/*
 * Parameter set that fills its pluginname and pluginversion entries when constructed.
 */
package com.calbedor.main.article.me;

import com.calbedor.mainlib.business.analysis.UmsParams;

/**
 * 我的UmsParam
 */
public class OwnerUmsParam extends UmsParams {

    public OwnerUmsParam(){
        put("pluginname", "com.calbedor.main.article", 9);
        put("pluginversion", "1.8.5", 10);
    }
}
