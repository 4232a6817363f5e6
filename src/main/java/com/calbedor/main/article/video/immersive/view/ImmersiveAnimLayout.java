/*
 * Builds a full-screen overlay whose single child is an image view that carries a screenshot for a
 * transition animation. The constructor creates that child, paints the layout's own background
 * from a parsed ARGB color and asks to fill the parent in both directions. setScreenshot then
 * shows a bitmap at its exact pixel size, and getAnimView hands the image view to callers so they
 * can animate it.
 */
package com.calbedor.main.article.video.immersive.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 过渡动画View，用来承载截屏
 */
public class ImmersiveAnimLayout extends FrameLayout {

    private ImageView animView;

    public ImmersiveAnimLayout(@NonNull Context context) {
        this(context, null);
    }

    public ImmersiveAnimLayout(@NonNull Context context,
                               @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImmersiveAnimLayout(@NonNull Context context,
                               @Nullable AttributeSet attrs,
                               @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The image view is created in code rather than inflated, and all three constructors end
        // up here, so each instance holds exactly one child.
        animView = new ImageView(context);
        addView(animView);
        this.setBackgroundColor(Color.parseColor("#e6000000"));
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScreenshot(Bitmap b) {
        if (animView != null && null != b) {
            animView.setImageBitmap(b);
            // Sizing the image view to the bitmap keeps it unscaled: a 1080×1920 screenshot takes
            // 1080×1920 px at the frame's top-left. A null bitmap leaves the previous image and
            // size as they were.
            animView.setLayoutParams(new FrameLayout.LayoutParams(b.getWidth(),b.getHeight()));
        }
    }

    public ImageView getAnimView() {
        return animView;
    }
}
