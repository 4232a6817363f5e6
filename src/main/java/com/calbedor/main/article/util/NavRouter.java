/*
 * Holds a static one-shot mapping from a source tag to a target tab tag. addRouter ignores empty
 * tags and replaces any earlier target, and obtainTargetSubNavTag removes the entry as it returns
 * it.
 */
package com.calbedor.main.article.util;

import android.text.TextUtils;

import java.util.HashMap;

public class NavRouter {

    public static interface View{
        void scrollToTargetTab(String targetTag);
    }

    private static HashMap<String,String> routerData;

    public static void addRouter(String sourceTag, String targetTag){
        if(TextUtils.isEmpty(sourceTag) || TextUtils.isEmpty(targetTag)){
            return;
        }
        if(routerData == null){
            routerData = new HashMap<String,String>();
        }
        routerData.put(sourceTag, targetTag);
    }

    public static String obtainTargetSubNavTag(String sourceTag){
        // Returns "" when nothing was ever added or the tag is empty, but null when the map exists
        // without that key; a second lookup of the same tag finds nothing.
        return (routerData == null || TextUtils.isEmpty(sourceTag) ? "" : routerData.remove(sourceTag) );
    }
}
