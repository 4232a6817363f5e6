// Stand-in for the maker's mainlib AHSkinMainDrawer: an AHMainDrawer that follows the skin (and may carry a title).
package com.calbedor.mainlib.common.view.drawerview;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.drawer.AHMainDrawer;

public class AHSkinMainDrawer extends AHMainDrawer {
    protected String mTitle;

    public AHSkinMainDrawer(Context context) {
        super(context);
    }

    public AHSkinMainDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHSkinMainDrawer(Context context, String title) {
        super(context);
        mTitle = title;
    }
}
