/*
 * Shows a video player's error state as a full-size overlay. The constructor chain inflates a
 * fixed layout into this frame, sets the background colour, then looks up the retry label. The
 * player reaches the overlay through getView and the retry target through getReplayView, and both
 * return views owned by this instance.
 */
package com.calbedor.main.article.play.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;

public class FinalPageVideoErrorView extends FrameLayout implements IVideoErrorView {

    private TextView vRetry;

    public FinalPageVideoErrorView(@NonNull Context context) {
        this(context, null);
    }

    public FinalPageVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinalPageVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        // Inflation must come before initView, because findViewById only finds children already
        // attached to this frame.
        inflate(getContext(), R.layout.layout_final_page_video_error, this);
        setBackgroundResource(R.color.c_b1);
        initView();
    }

    public void initView() {
        vRetry = (TextView) findViewById(R.id.tv_retry);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    public View getReplayView() {
        return vRetry;
    }
}
