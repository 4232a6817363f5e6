package com.calbedor.main.article.view.swipeview;

import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * Gives an activity its SwipeBackLayout: the window is made see-through in onActivityCreate, and
 * the layout takes the activity's content, with the theme's window background, in onPostCreate.
 */
public class SwipeBackActivityHelper {
    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
        TypedArray a = mActivity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        mSwipeBackLayout.getChildAt(0).setBackgroundResource(a.getResourceId(0, 0));
        a.recycle();
    }

    public View findViewById(int id) {
        return mSwipeBackLayout == null ? null : mSwipeBackLayout.findViewById(id);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
