// Stand-in for the maker's advertsdk AbsExpandableLayout: an expandable ad body (collapsed or expanded), telling its listener of expand actions.
package com.calbedor.advertsdk.business.view.common;

public class AbsExpandableLayout extends android.widget.FrameLayout {
    /** Actions: 10 = the body is about to expand to full height. */
    public interface ExpandListener {
        void onAction(int action);
    }

    public static final int ACTION_FULL_EXPAND = 10;

    private ExpandListener mExpandListener;
    private boolean mExpanded;

    public AbsExpandableLayout(android.content.Context context) {
        super(context);
    }

    public AbsExpandableLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsExpandableLayout(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpandListener(ExpandListener l) {
        mExpandListener = l;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void expand() {
        if (mExpandListener != null) {
            mExpandListener.onAction(ACTION_FULL_EXPAND);
        }
        mExpanded = true;
        setVisibility(VISIBLE);
    }

    public void collapse() {
        mExpanded = false;
        setVisibility(GONE);
    }
}
