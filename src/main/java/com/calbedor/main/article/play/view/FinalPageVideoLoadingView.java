/*
 * Supplies a loading overlay that is only an inflated layout: the constructor chain attaches it to
 * this frame, and getView hands this frame to the player.
 */
package com.calbedor.main.article.play.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;

public class FinalPageVideoLoadingView extends FrameLayout implements IVideoLoadingView {

    public FinalPageVideoLoadingView(@NonNull Context context) {
        // Each shorter constructor forwards to the next with a null attribute set and a zero
        // default style, so all three paths reach the same inflation.
        this(context, null);
    }

    public FinalPageVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinalPageVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.layout_final_page_video_loading, this);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    /**
     * Leaves the layout unchanged, as bufferLoadingStyle also does, so the first load and a
     * buffering pause look alike.
     */
    public void initialLoadingStyle() {

    }

    public void bufferLoadingStyle() {

    }

}
