// Stand-in for the maker's commonlib AbsRefreshableHeaderView: the pull-to-refresh header a RefreshableView shows above its content.
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbsRefreshableHeaderView extends RelativeLayout {
    protected String mPullStatusIndictorText = "下拉刷新";
    protected String mReleaseStatusIndictorText = "松开刷新";
    protected String mRefreshingStatusIndictorText = "刷新中...";

    public AbsRefreshableHeaderView(Context context) {
        super(context);
    }

    public AbsRefreshableHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsRefreshableHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void onState(RefreshableView.HeaderState state);

    private int mVisiableHeight;

    private boolean mHiddenByMargin;

    /**
     * Shows this much of the header: its height follows the pull, or, for a header laid out at its full height and
     * hidden above by an equal negative top margin (the pull-advert header), the margin uncovers that much of it.
     */
    public void setVisiableHeight(int height) {
        mVisiableHeight = Math.max(0, height);
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            if (lp instanceof MarginLayoutParams && ((MarginLayoutParams) lp).topMargin < 0 && lp.height > 0) {
                mHiddenByMargin = true;
            }
            if (mHiddenByMargin) {
                ((MarginLayoutParams) lp).topMargin = Math.min(0, mVisiableHeight - lp.height);
            } else {
                lp.height = mVisiableHeight;
            }
            setLayoutParams(lp);
        }
    }

    public int getVisiableHeight() {
        return mVisiableHeight;
    }

    public void setProgress(float progress) {
    }

    public void setPullStatusIndictorText(String text) {
        mPullStatusIndictorText = text;
    }

    public void setReleaseStatusIndictorText(String text) {
        mReleaseStatusIndictorText = text;
    }

    public void setRefreshingStatusIndictorText(String text) {
        mRefreshingStatusIndictorText = text;
    }
}
