/*
 * Shows a muted video's loading overlay, built around a thumbnail from a fixed layout. The player
 * switches its look with initialLoadingStyle, which shows the thumbnail, and bufferLoadingStyle,
 * which hides it, while setThumbImage fills the picture. initView must follow inflation, or the
 * thumbnail lookup finds nothing and these methods fail on a null field.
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

import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.utils.ImageUtils;

public class MuteVideoLoadingView extends FrameLayout implements IVideoLoadingView {

    private ImageView vThumb;

    public MuteVideoLoadingView(@NonNull Context context) {
        this(context, null);
    }

    public MuteVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MuteVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        inflate(getContext(), R.layout.video_player_view_mute_loading, this);
        initView();
    }

    public void initView() {
        vThumb = (ImageView) findViewById(R.id.thumb);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public void initialLoadingStyle() {
        // Shows the thumbnail so the overlay covers the first load with a picture.
        vThumb.setVisibility(VISIBLE);
    }

    public void bufferLoadingStyle() {
        // GONE rather than INVISIBLE also frees the thumbnail's layout space while buffering.
        vThumb.setVisibility(GONE);
    }

    public void setThumbImage(String imgUrl, ImageInfo imageInfo, AHResizeOptions displayImageOptions) {
        // The image is cleared and reloaded whether or not the thumbnail is currently shown, so a
        // later initialLoadingStyle needs no second load call.
        vThumb.setImageDrawable(null);
        ImageUtils.setTag(vThumb, imageInfo);
        // A fresh callback per call passes the URL, the target view and the resize options to the
        // loader.
        ImageCallBack_V2 callback = new ImageCallBack_V2();
        callback.setImageUrl(imgUrl, vThumb, displayImageOptions);
    }

}
