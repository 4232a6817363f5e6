// Stand-in for the maker's commonlib AHScreenRotateHelper: tells a listener when the screen's orientation changes (between start and stop).
package com.calbedor.commonlib.view.pad;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

public class AHScreenRotateHelper {
    public interface ScreenRotateListener {
        /** true when handled. */
        boolean onScreenRotate(Configuration newConfig);
    }

    private final Context mContext;
    private ScreenRotateListener mListener;
    private int mOrientation;
    private boolean mStarted;

    private final ComponentCallbacks mCallbacks = new ComponentCallbacks() {
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            if (newConfig.orientation != mOrientation) {
                mOrientation = newConfig.orientation;
                if (mListener != null) {
                    mListener.onScreenRotate(newConfig);
                }
            }
        }

        @Override
        public void onLowMemory() {
        }
    };

    public AHScreenRotateHelper(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mOrientation = mContext.getResources().getConfiguration().orientation;
    }

    public void setRotateListener(ScreenRotateListener listener) {
        mListener = listener;
    }

    public void start() {
        if (!mStarted) {
            mStarted = true;
            mOrientation = mContext.getResources().getConfiguration().orientation;
            mContext.registerComponentCallbacks(mCallbacks);
        }
    }

    public void stop() {
        if (mStarted) {
            mStarted = false;
            mContext.unregisterComponentCallbacks(mCallbacks);
        }
    }
}
