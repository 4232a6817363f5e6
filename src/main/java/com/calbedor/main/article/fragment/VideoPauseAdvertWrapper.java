/*
 * Pause advert overlay for the video player: a hidden root FrameLayout holding a centred
 * AdvertView drawn by an AdvertVideoPauseHolder. Callers attach the root to an overlay layout,
 * pass advert data through setAdvertData, and then call showAdvert. The advert only appears after
 * its image has been pre-downloaded, because only a successful load sets advertPicUrl. hideAdvert,
 * which is also wired to the holder's close button, only hides the root and keeps the data, so a
 * later showAdvert can display the same advert again.
 */
package com.calbedor.main.article.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.calbedor.main.article.advert.holder.AdvertVideoPauseHolder;

/**
 * 视频暂停广告封装类
 * @see com.calbedor.main.article.advert.holder.AdvertVideoPauseHolder
 */
public class VideoPauseAdvertWrapper {

    private static final String TAG = VideoPauseAdvertWrapper.class.getSimpleName();
    /**
     * Root that moves between overlay parents; it starts GONE and only showAdvert makes it
     * visible.
     */
    private FrameLayout vRoot;
    private AdvertView vAdvertView;

    private String advertPicUrl;        //广告图片的url，图片预加载成功后赋值
    private AdvertItemBean advertItemBean;
    private AdvertVideoPauseHolder mVideoPauseHolder;

    public VideoPauseAdvertWrapper(Context context) {

        vRoot = new FrameLayout(context);
        vRoot.setVisibility(View.GONE);

        vAdvertView = new AdvertView(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Wrap-content and centred, so the advert sits in the middle of whatever overlay the root
        // is attached to.
        layoutParams.gravity = Gravity.CENTER;
        vRoot.addView(vAdvertView, layoutParams);

        mVideoPauseHolder = new AdvertVideoPauseHolder(context);
        mVideoPauseHolder.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAdvert();
            }
        });
        vAdvertView.setViewHolder(mVideoPauseHolder);
        vAdvertView.setVisibleStatisticsTag("视频暂停广告");     //可视统计
        vAdvertView.setContentView();
    }

    public void attachToParent(ViewGroup overlayLayout) {
        if (vRoot != null && overlayLayout != null) {
            // A view can have only one parent, so it is removed from its previous parent first;
            // addView on a view that still has a parent throws IllegalStateException.
            if (vRoot.getParent() != null) {
                ViewGroup preParent = (ViewGroup) vRoot.getParent();
                preParent.removeView(vRoot);
            }
            overlayLayout.addView(vRoot);
        }
    }

    public void detachFromParent() {
        if (vRoot != null && vRoot.getParent() != null) {
            ViewGroup preParent = (ViewGroup) vRoot.getParent();
            preParent.removeView(vRoot);
        }
    }

    public void showAdvert() {
        // All conditions must hold: with no data, or before the image download has succeeded, the
        // call does nothing and the root stays hidden.
        if (vRoot != null && vAdvertView != null && advertItemBean != null && !TextUtils.isEmpty(advertPicUrl)) {
            vRoot.setVisibility(View.VISIBLE);
            vAdvertView.setPVData(advertItemBean, 0);
        }
    }

    public void hideAdvert() {
        if (vRoot != null) {
            vRoot.setVisibility(View.GONE);
        }
    }

    public void setAdvertData(AdvertItemBean advertItemBean) {

        boolean isSameAdvert = false;

        // Data is accepted only when it carries an image; anything else clears both the bean and
        // the downloaded URL, so showAdvert refuses until valid data arrives.
        if (vAdvertView != null && advertItemBean != null &&
                advertItemBean.addata != null && advertItemBean.addata.img != null) {

            this.advertItemBean = advertItemBean;

            vAdvertView.setViewData(this.advertItemBean);

            // If the image URL matches the one already downloaded, advertPicUrl is kept and the
            // advert can show at once; a new URL clears it, for example switching from a.jpg to
            // b.jpg makes showAdvert do nothing until b.jpg has loaded.
            isSameAdvert = !TextUtils.isEmpty(advertPicUrl) && advertPicUrl.equals(advertItemBean.addata.img.src);

            if (!isSameAdvert) {
                advertPicUrl = null;
                preDownloadAdvertPic(advertItemBean.addata.img.src);
            }
        } else {
            advertPicUrl = null;
            this.advertItemBean = null;
        }
    }

    public void switchScreen(boolean isFullScreen) {
        if (mVideoPauseHolder != null) {
            // Only the holder is told about full screen; the root's size and visibility are
            // unchanged.
            mVideoPauseHolder.switchScreen(isFullScreen);
        }
    }

    private void preDownloadAdvertPic(String url) {
        if (!TextUtils.isEmpty(url)) {
            // On success the URL reported by the loader is stored, and that is the value
            // showAdvert checks; on failure advertPicUrl stays null, so the advert never shows for
            // that image.
            AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    advertPicUrl = url;
                }

                @Override
                public void onFailure(String url, Throwable e) {
                }
            });

            AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    advertPicUrl = url;
                }

                @Override
                public void onFailure(String url, Throwable e) {

                }
            });
        }
    }
}
