// Stand-in for the maker's mainlib AHShare: the share SDK entry a page uses without a drawer (no real service).
package com.calbedor.mainlib.business.view.share;

import android.app.Activity;

import com.calbedor.ahshare.AHBaseShare;

public class AHShare extends AHBaseShare {
    public AHShare(Activity activity) {
        super(activity);
    }

    /** The share link with the given parameters added to its query (where the share went, where it came from). */
    public String generateUrl(String url, java.util.Map<String, String> params) {
        if (url == null || url.length() == 0 || params == null || params.isEmpty()) {
            return url;
        }
        android.net.Uri.Builder b = android.net.Uri.parse(url).buildUpon();
        for (java.util.Map.Entry<String, String> e : params.entrySet()) {
            b.appendQueryParameter(e.getKey(), e.getValue());
        }
        return b.build().toString();
    }

    /** The text of a weibo share: the title and the app's mark. */
    public static String generateSinaWBDesc(String title) {
        return (title == null ? "" : title) + " 分享自@示例应用";
    }
}
