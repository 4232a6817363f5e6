/*
 * Error state for the video player: it inflates its layout into itself and returns itself both as
 * the displayed view and as the replay view. Any handler that a caller attaches to the replay view
 * therefore covers the whole error area.
 */
package com.calbedor.main.article.video.immersive.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;

public class ImmersiveVideoErrorView extends FrameLayout implements IVideoErrorView {

    public ImmersiveVideoErrorView(@NonNull Context context) {
        this(context, null, 0);
    }

    public ImmersiveVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.video_player_view_immersive_fail, this);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    public View getReplayView() {
        return this;
    }
}
