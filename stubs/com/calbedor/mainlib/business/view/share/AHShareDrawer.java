// Stand-in for the maker's mainlib share drawer (view.share): the share SDK drawer the app's screens place in
// their layouts; shows/hides an ad strip that the stand-in does not have.
package com.calbedor.mainlib.business.view.share;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.ahshare.AHBaseShareDrawer;

public class AHShareDrawer extends AHBaseShareDrawer {
    private boolean mShowAD;

    public AHShareDrawer(Context context) {
        super(context);
    }

    public AHShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showADView() {
        mShowAD = true;
    }

    public void hideADView() {
        mShowAD = false;
    }

    public boolean isADViewShown() {
        return mShowAD;
    }
}
