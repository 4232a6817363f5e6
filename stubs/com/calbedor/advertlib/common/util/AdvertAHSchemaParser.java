// Stand-in for the maker's advertlib AdvertAHSchemaParser: opens the app link (scheme) of an ad click; true when it took the click.
package com.calbedor.advertlib.common.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class AdvertAHSchemaParser {
    /** Only app links (not web pages) are taken here; web pages are left to the caller. */
    public static boolean clickAction(Activity activity, String url) {
        if (activity == null || url == null) {
            return false;
        }
        Uri uri = Uri.parse(url.trim());
        String scheme = uri.getScheme();
        if (scheme == null || scheme.startsWith("http")) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
