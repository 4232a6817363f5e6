/*
 * Shows a video's thumbnail and a start button. It is used as both the initial and the completion
 * state view of a video player, and getView returns the view itself. At construction the start
 * button is emptied and hidden, so only the thumbnail is visible. setThumbImage sizes the
 * thumbnail to the screen width and to the screen height minus a 44dp bottom band (and also minus
 * the status bar on all-screen devices), then asks the picture helper for the bitmap.
 * setThumbBitmap and clearThumbImage reset the same three image slots before they act.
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
import android.widget.ImageView;

import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.ScreenUtil;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.utils.ImageUtils;

public class SmallVideoCommonView extends FrameLayout implements IVideoInitialView, IVideoCompleteView {

    private AHPictureView vThumb;
    private ImageView vStart;

    /**
     * Only markOverDrawOptimization sets this, and nothing resets it, so once it is set the
     * INVISIBLE-to-GONE mapping in setVisibility lasts for the life of the view.
     */
    private boolean markOverDrawOptimization = false;// 标记未播放状态显示隐藏优化
    /**
     * This is assigned after inflate and initView have run, so it is still null while they
     * execute; those steps use getContext() instead.
     */
    private Context context;

    public SmallVideoCommonView(@NonNull Context context) {
        this(context, null, 0);
    }

    public SmallVideoCommonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallVideoCommonView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout's children are attached directly to this frame layout. initView must run
        // after this, because it finds thumb and start by id.
        View.inflate(getContext(), R.layout.video_player_view_mute_init, this);
        initView();
        this.context = context;
    }

    public void initView() {
        vThumb = (AHPictureView) findViewById(R.id.thumb);
        vStart = (ImageView) findViewById(R.id.start);
        // The start button keeps no image and is hidden, so getPlayButtonView returns a view that
        // exists but is not drawn.
        vStart.setImageBitmap(null);
        vStart.setVisibility(GONE);
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    public ImageView getThumbImageView() {
        return vThumb;
    }

    @Override
    public View getPlayButtonView() {
        return vStart;
    }

    @Override
    public void setVisibility(int visibility) {
        // While the flag is set, INVISIBLE becomes GONE, so the view also gives up its layout
        // space. VISIBLE and GONE pass through unchanged, and before the flag is set every value
        // passes through as given.
        super.setVisibility(markOverDrawOptimization && visibility == View.INVISIBLE ? GONE : visibility);
    }

    /**
     * 加载缩略图
     *
     * @param imgUrl
     */
    @SuppressWarnings("unused")
    public void setThumbImage(String imgUrl, ImageInfo imageInfo, BitmapLoadListener imageLoadingListener) {
        // The drawable, bitmap and background are all cleared first, so no earlier image stays
        // visible while the new one loads.
        vThumb.setImageDrawable(null);
        vThumb.setImageBitmap(null);
        vThumb.setBackgroundResource(0);
        ImageUtils.setTag(vThumb, imageInfo);
        int statusBarHeight = AppBarThemeHelper.getStatusBarHeight(getContext());
        int rootPaddingBottom = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 44);
        int layoutWidth = ScreenUtils.getScreenWidth(getContext());
        int layoutHeight;
        // Example: with a 2000px screen height, an 80px status bar and 44dp = 132px at 3x density,
        // an all-screen device gets 2000 - 80 - 132 = 1788, and any other device gets 1868.
        if (ScreenUtil.isAllScreenDevice(AHBaseApplication.getContext())) {
            layoutHeight = (ScreenUtil.getScreenHeight(getContext()) - statusBarHeight - rootPaddingBottom);
        } else {
            layoutHeight = (ScreenUtil.getScreenHeight(getContext()) - rootPaddingBottom);
        }
        vThumb.setImageWidth(layoutWidth);
        vThumb.setImageHeight(layoutHeight);
        // vThumb is not passed to the loader here, so the loaded bitmap reaches the view only
        // through what imageLoadingListener does with it.
        AHPictureHelper.getInstance().loadBitmap(imgUrl, imageLoadingListener);

    }

    /**
     * 标记overDraw优化
     */
    public void markOverDrawOptimization() {
        markOverDrawOptimization = true;
    }

    public void setThumbBitmap(Bitmap bitmap) {
        vThumb.setImageDrawable(null);
        vThumb.setImageBitmap(null);
        vThumb.setBackgroundResource(0);
        // The old drawable, bitmap and background are cleared first, and only then is the given
        // bitmap set.
        vThumb.setImageBitmap(bitmap);
    }

    public void clearThumbImage() {
        vThumb.setImageDrawable(null);
        vThumb.setImageBitmap(null);
        vThumb.setBackgroundResource(0);
    }
}
