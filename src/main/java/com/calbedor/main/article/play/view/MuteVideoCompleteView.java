/*
 * Shows a muted video's completed state: a thumbnail with a repeat icon, both taken from a fixed
 * layout that the constructor chain inflates. initView must run after inflation to find those two
 * children. The player then reads them back through the getters and can refill the thumbnail at
 * any time with setThumbImage.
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

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.utils.ImageUtils;

public class MuteVideoCompleteView extends FrameLayout implements IVideoCompleteView {

    private AHPictureView vThumb;
    private ImageView vRepeat;

    public MuteVideoCompleteView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoCompleteView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.video_player_view_mute_complete, this);
        initView();
    }

    private void initView() {
        vThumb = (AHPictureView) findViewById(R.id.thumb);
        vRepeat = (ImageView) findViewById(R.id.repeat);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public ImageView getThumbImageView() {
        return vThumb;
    }

    /**
     * Returns the repeat icon as the view that callers treat as the play button for this state.
     */
    public View getPlayButtonView() {
        return vRepeat;
    }

    public void setThumbImage(String imgUrl, ImageInfo imageInfo, AHResizeOptions displayImageOptions) {
        // Clearing first removes the previous picture before the new URL is passed on, so an
        // earlier thumbnail does not stay on screen while the new request is made.
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        // A fresh callback on each call carries the URL, the target view and the resize options to
        // the loader.
        ImageCallBack_V2 callback = new ImageCallBack_V2();
        callback.setImageUrl(imgUrl, vThumb, displayImageOptions);
    }

}
