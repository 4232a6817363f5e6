// Stand-in for the maker's advertlib PullAdvertCountDown: the count down and label shown on the pull ad (seconds left, counted down once a second while the ad is on screen).
package com.calbedor.advertlib.business.pulladvert;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.advertlib.business.entity.PullAdvertItemBean;

/**
 * Counts a pull ad down from three seconds on the main looper, one tick a second, showing 3s, 2s,
 * 1s, then 0s; setCountDownData resets it, and startCountDown runs only for an item whose count
 * down shows.
 */
public class PullAdvertCountDown {
    /** Seconds counted down on a pull ad. */
    public static final int DEFAULT_SECONDS = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LinearLayout mRootView;
    private TextView mLabelView;
    private TextView mCountView;
    private PullAdvertItemBean mItem;
    private int mSecondsLeft = DEFAULT_SECONDS;
    private boolean mRunning;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (mSecondsLeft > 0) {
                mSecondsLeft--;
            }
            showCount();
            if (mSecondsLeft > 0) {
                mHandler.postDelayed(this, 1000);
            } else {
                mRunning = false;
            }
        }
    };

    public View getRootView() {
        return mRootView;
    }

    public void inflateDefault(Context context) {
        mRootView = new LinearLayout(context);
        mRootView.setOrientation(LinearLayout.HORIZONTAL);
        mRootView.setGravity(Gravity.CENTER_VERTICAL);
        mLabelView = new TextView(context);
        mCountView = new TextView(context);
        mRootView.addView(mLabelView);
        mRootView.addView(mCountView);
        showCount();
    }

    public void setCountDownData(PullAdvertItemBean item) {
        mItem = item;
        mSecondsLeft = DEFAULT_SECONDS;
        showCount();
    }

    public void setLabelText(String text) {
        if (mLabelView != null) {
            mLabelView.setText(text);
        }
    }

    public int getSecondsLeft() {
        return mSecondsLeft;
    }

    public void startCountDown() {
        if (mRunning || mItem == null || !mItem.isShowCountDown()) {
            return;
        }
        mRunning = true;
        mHandler.postDelayed(mTick, 1000);
    }

    public void stopCountDown() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    private void showCount() {
        if (mCountView != null) {
            boolean show = mItem != null && mItem.isShowCountDown();
            mCountView.setVisibility(show ? View.VISIBLE : View.GONE);
            mCountView.setText(mSecondsLeft + "s");
        }
    }
}
