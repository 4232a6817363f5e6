// Stand-in for the maker's mainlib AHShare: the share SDK entry a page uses without a drawer (no real service).
package com.calbedor.mainlib.business.view.share;

import android.app.Activity;

import com.calbedor.ahshare.AHBaseShare;

public class AHShare extends AHBaseShare {
    public AHShare(Activity activity) {
        super(activity);
    }
}
