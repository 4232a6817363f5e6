// Shared base of the stand-in panels AHBaseShareDrawer, AHShareDrawer and CommonBrowserMenu (no maker class of its own):
// a drawer that opens by showing itself and closes by hiding, and tells whether it is open.
package com.calbedor.commonlib.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VisibilityDrawer extends FrameLayout {
    private boolean mOpen;

    public VisibilityDrawer(Context context) {
        super(context);
    }

    public VisibilityDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VisibilityDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void openDrawer() {
        mOpen = true;
        setVisibility(VISIBLE);
    }

    public void closeDrawer() {
        mOpen = false;
        setVisibility(GONE);
    }

    public boolean isOpenDrawer() {
        return mOpen;
    }
}
