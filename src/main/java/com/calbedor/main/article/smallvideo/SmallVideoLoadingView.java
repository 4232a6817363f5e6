/*
 * Loading-state view for a video player that shows a thumbnail while loading. initialLoadingStyle
 * shows the thumbnail and bufferLoadingStyle hides it. setThumbImage sizes the thumbnail to the
 * screen width and to the screen height minus a 44dp bottom band (and also minus the status bar on
 * all-screen devices), then hands the URL to the picture view itself. After
 * markOverDrawOptimization, requests to make the view INVISIBLE become GONE.
 */
package com.calbedor.main.article.smallvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.ScreenUtil;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ImageUtils;

public class SmallVideoLoadingView extends FrameLayout implements IVideoLoadingView {

    private AHPictureView vThumb;

    /**
     * Only markOverDrawOptimization sets this, and nothing resets it, so the mapping in
     * setVisibility stays on for the life of the view.
     */
    private boolean markOverDrawOptimization = false;// 标记未播放状态显示隐藏优化

    public SmallVideoLoadingView(@NonNull Context context) {
        this(context, null, 0);
    }

    public SmallVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initView, because initView finds the thumbnail by id in the
        // inflated layout.
        View.inflate(getContext(), R.layout.smallvideo_view_mute_loading, this);
        initView();
    }

    public void initView() {
        vThumb = findViewById(R.id.thumb);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    @Override
    public void initialLoadingStyle() {
        // The thumbnail is shown during the first load of a video.
        vThumb.setVisibility(View.VISIBLE);
    }

    @Override
    public void bufferLoadingStyle() {
        // During buffering the thumbnail is removed from layout entirely, not just made invisible.
        vThumb.setVisibility(View.GONE);
    }

    @Override
    public void setVisibility(int visibility) {
        // While the flag is set, INVISIBLE becomes GONE; every other value, and every value before
        // the flag is set, passes through unchanged.
        super.setVisibility(markOverDrawOptimization && visibility == View.INVISIBLE ? GONE : visibility);
    }

    /**
     * 加载缩略图
     *
     * @param imgUrl
     */
    @SuppressWarnings("unused")
    public void setThumbImage(String imgUrl, ImageInfo imageInfo) {
        // Unlike cleanr, this leaves the background resource in place.
        vThumb.setImageDrawable(null);
        vThumb.setImageBitmap(null);
        ImageUtils.setTag(vThumb, imageInfo);
        int statusBarHeight = AppBarThemeHelper.getStatusBarHeight(getContext());
        int rootPaddingBottom = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 44);
        int layoutWidth = ScreenUtils.getScreenWidth(getContext());
        int layoutHeight;
        // Example: with a 2000px screen height, an 80px status bar and 44dp = 132px, an all-screen
        // device gets 1788 and any other device gets 1868.
        if (ScreenUtil.isAllScreenDevice(AHBaseApplication.getContext())) {
            layoutHeight = (ScreenUtil.getScreenHeight(getContext()) - statusBarHeight - rootPaddingBottom);
        } else {
            layoutHeight = (ScreenUtil.getScreenHeight(getContext()) - rootPaddingBottom);
        }
        vThumb.setImageWidth(layoutWidth);
        vThumb.setImageHeight(layoutHeight);

        // The URL is given straight to the picture view, so the load targets vThumb itself rather
        // than going through a listener.
        vThumb.setPictureUrl(imgUrl);

    }

    public AHPictureView getvThumb() {
        return vThumb;
    }

    /**
     * The background is kept here; only the image slots are reset before the new bitmap is set.
     */
    public void setThumbBitmap(Bitmap bitmap) {
        vThumb.setImageDrawable(null);
        vThumb.setImageBitmap(null);
        vThumb.setImageBitmap(bitmap);
    }

    /**
     * Clears the drawable, the bitmap and the background, leaving the thumbnail empty.
     */
    public void cleanr() {
        vThumb.setImageDrawable(null);
        vThumb.setImageBitmap(null);
        vThumb.setBackgroundResource(0);
    }

    /**
     * 标记overDraw优化
     */
    public void markOverDrawOptimization() {
        markOverDrawOptimization = true;
    }
}
