/*
 * Loading overlay that fills the player's IVideoLoadingView slot. It inflates
 * video_player_new_view_mute_loading into itself and returns itself from getView. The thumbnail is
 * shown for the initial load and hidden while buffering. The progress bar, mask layer and
 * thumbnail are exposed for callers to adjust.
 */
package com.calbedor.main.article.video;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.videoplayer.callback.ImageCallBack_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.utils.ImageUtils;

public class MuteVideoLoadingNewView extends FrameLayout implements IVideoLoadingView {

    private ImageView vThumb;

    private ProgressBar vLoading;
    private View vMaskLayer;

    public MuteVideoLoadingNewView(@NonNull Context context) {
        // Both shorter constructors chain into the three-argument one, so inflation and initView
        // run on every construction path.
        this(context,null);
    }

    public MuteVideoLoadingNewView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MuteVideoLoadingNewView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.video_player_new_view_mute_loading, this);
        // Must follow inflate, because findViewById only finds the children once the layout has
        // been attached to this view.
        initView();
    }

    public void initView() {
        vThumb = (ImageView)findViewById(R.id.thumb);
        vLoading = (ProgressBar) findViewById(R.id.loading);
        vMaskLayer = findViewById(R.id.mask_layer);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public void initialLoadingStyle() {
        vThumb.setVisibility(VISIBLE);
    }

    public void bufferLoadingStyle() {
        vThumb.setVisibility(GONE);
    }

    public void setThumbImage(String imgUrl,
                              ImageInfo imageInfo,
                              AHResizeOptions displayImageOptions) {
        // Clearing first keeps a reused view from showing the previous thumbnail while the new one
        // loads.
        vThumb.setImageDrawable(null);
        // The view is tagged with imageInfo before ImageCallBack_V2 starts the load.
        ImageUtils.setTag(vThumb, imageInfo);
        ImageCallBack_V2 imageCallBack = new ImageCallBack_V2();
        imageCallBack.setImageUrl(imgUrl,vThumb,displayImageOptions);
    }

    public ProgressBar getProgressBar() {
        return vLoading;
    }

    public View getvMaskLayer() {
        return vMaskLayer;
    }

    public View getvThumb() {
        return vThumb;
    }
	
}
