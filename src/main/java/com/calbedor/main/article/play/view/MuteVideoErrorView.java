/*
 * Shows a muted video's error state using the same layout as the initial state: a thumbnail, a
 * start icon and a duration label. The constructor inflates that layout, and initView then finds
 * the three children and styles the label. getReplayView returns the start icon, so the retry
 * target is the same control used to start. setThumbImage fills the thumbnail and the duration
 * together, and setPlayIcon can swap the icon.
 */
package com.calbedor.main.article.play.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.util.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.common.view.AHLabelView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ImageUtils;

public class MuteVideoErrorView extends FrameLayout implements IVideoErrorView {

    private ImageView vThumb;

    private ImageView vStart;

    private AHLabelView vDuration;

    public MuteVideoErrorView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoErrorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.video_player_view_mute_init, this);
        initView();
    }

    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
        vDuration = (AHLabelView) findViewById(R.id.duration);
        (vDuration).setStyle(18);
        (vDuration).setVisibility(View.VISIBLE);
        // The label is forced visible, and its text gets 3dp of horizontal padding on each side,
        // converted to pixels with the application context; at density 2 that is 6px per side. The
        // null check skips the padding when the label exposes no text view.
        if (vDuration.getTextView() != null) {
            vDuration.getTextView().setPadding(ScreenUtils.dpToPx(AHBaseApplication.getContext(), 3.0F), 0, ScreenUtils
                    .dpToPx(AHBaseApplication.getContext(), 3.0F), 0);
        }
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    public View getReplayView() {
        return vStart;
    }

    public ImageView getThumbImageView() {
        return vThumb;
    }

    public void setThumbImage(String imgUrl, String videoDuration, ImageInfo imageInfo, AHResizeOptions
            displayImageOptions) {
        // Clearing first removes the old picture before the new URL is handed to the loader.
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        ImageCallBack_V2 callback = new ImageCallBack_V2();
        callback.setImageUrl(imgUrl, vThumb, displayImageOptions);
        // The duration string is shown as given, with no formatting done here.
        vDuration.setText(videoDuration);
    }

    public void setPlayIcon(int id) {
        // Swaps only the start icon's drawable; the click target that getReplayView returns stays
        // the same view.
        vStart.setImageResource(id);
    }

}
