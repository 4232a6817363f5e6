// Stand-in for the maker's commonlib AHUpDrawer: a panel that slides up from the bottom over a dimmed screen; subclasses add
// their view with addDrawerChildView; opening/closing tells the IUpDrawerListener (which pauses/resumes page views).
package com.calbedor.commonlib.view.drawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHUpDrawer extends FrameLayout {
    public interface IUpDrawerListener {
        void endPvInDrawer();

        void beginPvInDrawer();
    }

    protected final LinearLayout mDrawerContainer;
    /** Where subclasses put their own views (above the cancel button). */
    protected final LinearLayout content;
    /** The context the drawer was made with (subclasses build their views from it). */
    protected Context context;
    private final TextView vCancel;
    private IUpDrawerListener mListener;
    private boolean mShowing;
    private android.widget.SlidingDrawer.OnDrawerCloseListener mCloseListener;

    public AHUpDrawer(Context context) {
        this(context, null);
    }

    public AHUpDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHUpDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setBackgroundColor(0x66000000);
        mDrawerContainer = new LinearLayout(context);
        mDrawerContainer.setOrientation(LinearLayout.VERTICAL);
        mDrawerContainer.setBackgroundColor(0xFFFFFFFF);
        mDrawerContainer.setClickable(true);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        mDrawerContainer.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vCancel = new TextView(context);
        vCancel.setText("取消");
        vCancel.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        vCancel.setPadding(pad, pad, pad, pad);
        vCancel.setOnClickListener(v -> closeDrawer());
        mDrawerContainer.addView(vCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mDrawerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(v -> closeDrawer());
        setVisibility(GONE);
    }

    /** Adds the drawer's own view above the cancel button. */
    public void addDrawerChildView(View child) {
        content.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setCancelButtonEnable(boolean enable) {
        vCancel.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setOnDrawerListener(IUpDrawerListener listener) {
        mListener = listener;
    }

    public void openDrawer() {
        mShowing = true;
        setVisibility(VISIBLE);
        bringToFront();
        if (mListener != null) {
            mListener.endPvInDrawer();
        }
    }

    /** Opens at once, with no slide. */
    public void openDrawerNoAnim() {
        openDrawer();
    }

    public void closeDrawer() {
        boolean was = mShowing;
        mShowing = false;
        setVisibility(GONE);
        if (was && mListener != null) {
            mListener.beginPvInDrawer();
        }
        if (was && mCloseListener != null) {
            mCloseListener.onDrawerClosed();
        }
    }

    /** Told each time the open drawer closes. */
    public void setOnDrawerCloseListener(android.widget.SlidingDrawer.OnDrawerCloseListener listener) {
        mCloseListener = listener;
    }

    public boolean isOpenDrawer() {
        return mShowing;
    }

    /** A click the drawer's own views pass on (subclasses close the drawer first). */
    public void onClick(View v) {
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void onSkinChanged() {
    }
}
