// Stand-in for the maker's older videoplayer lib AbsAHVideoView: the base of the old inline player view.
package com.calbedor.videoplayer.widget.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class AbsAHVideoView extends FrameLayout {
    public interface VideoBigScreenCallback {
        void onVideoBigScreenStart();
        void onVideoBigScreenEnd();
    }

    public AbsAHVideoView(Context context) { super(context); }
    public AbsAHVideoView(Context context, AttributeSet attrs) { super(context, attrs); }
}
