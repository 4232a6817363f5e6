// Stand-in for the maker's commonlib AHMainDrawer: a panel that slides in from the right over a dimmed screen; its view comes
// from getMainView(); when the drawer is in no layout it puts itself over the activity's content on opening.
package com.calbedor.commonlib.view.drawer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AHMainDrawer extends FrameLayout {
    public interface IMainDrawerListener {
        void endPvInDrawer();

        void beginPvInDrawer();
    }

    protected Context context;
    protected final FrameLayout mMainContainer;
    protected View mMainView;
    private IMainDrawerListener mListener;
    private boolean mShowing;

    public AHMainDrawer(Context context) {
        this(context, (AttributeSet) null);
    }

    public AHMainDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setBackgroundColor(0x66000000);
        mMainContainer = new FrameLayout(context);
        mMainContainer.setBackgroundColor(0xFFFFFFFF);
        mMainContainer.setClickable(true);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
        addView(mMainContainer, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.END));
        mMainView = getMainView();
        if (mMainView != null) {
            mMainContainer.addView(mMainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setOnClickListener(v -> closeDrawer());
        setVisibility(GONE);
    }

    /** The drawer's own view (subclasses give it). */
    public View getMainView() {
        return null;
    }

    public View findMainViewById(int id) {
        return mMainView == null ? null : mMainView.findViewById(id);
    }

    public void setOnDrawerListener(IMainDrawerListener listener) {
        mListener = listener;
    }

    public void openDrawer() {
        if (getParent() == null && context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            if (content != null) {
                content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        mShowing = true;
        setVisibility(VISIBLE);
        bringToFront();
        if (mListener != null) {
            mListener.endPvInDrawer();
        }
        onOpenFinishedCall();
    }

    /** Called once the drawer is open. */
    protected void onOpenFinishedCall() {
    }

    public void closeDrawer() {
        boolean was = mShowing;
        mShowing = false;
        setVisibility(GONE);
        if (was && mListener != null) {
            mListener.beginPvInDrawer();
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void onSkinChanged() {
    }
}
