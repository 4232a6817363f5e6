// Stand-in for the maker's commonlib default refresh header: a text line whose height follows the pull.
package com.calbedor.commonlib.view.refreshableview;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class RefreshableHeaderView extends AbsRefreshableHeaderView {
    private final TextView vText;
    private int mHeight;

    public RefreshableHeaderView(Context context) {
        super(context);
        vText = new TextView(context);
        vText.setGravity(Gravity.CENTER);
        vText.setText(mPullStatusIndictorText);
        addView(vText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onState(RefreshableView.HeaderState state) {
        switch (state) {
            case STATE_PULL_TO_REFRESH:
            case STATE_RESET:
                vText.setText(mPullStatusIndictorText);
                break;
            case STATE_RELEASE_TO_REFRESH:
                vText.setText(mReleaseStatusIndictorText);
                break;
            case STATE_REFRESHING:
                vText.setText(mRefreshingStatusIndictorText);
                break;
            default:
                break;
        }
    }

    public CharSequence getText() {
        return vText.getText();
    }

    @Override
    public void setVisiableHeight(int height) {
        mHeight = Math.max(0, height);
        android.view.ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.height = mHeight;
            setLayoutParams(lp);
        }
    }

    @Override
    public int getVisiableHeight() {
        return mHeight;
    }
}
