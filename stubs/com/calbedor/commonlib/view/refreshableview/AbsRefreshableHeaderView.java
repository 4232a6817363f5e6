// Stand-in for the maker's commonlib AbsRefreshableHeaderView: the pull-to-refresh header a RefreshableView shows above its content.
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class AbsRefreshableHeaderView extends RelativeLayout {
    protected String mPullText = "下拉刷新";
    protected String mReleaseText = "松开刷新";
    protected String mRefreshingText = "刷新中...";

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

    public abstract void setVisiableHeight(int height);

    public abstract int getVisiableHeight();

    public void setProgress(float progress) {
    }

    public void setPullStatusIndictorText(String text) {
        mPullText = text;
    }

    public void setReleaseStatusIndictorText(String text) {
        mReleaseText = text;
    }

    public void setRefreshingStatusIndictorText(String text) {
        mRefreshingText = text;
    }
}
