// Stand-in for the maker's image loader: displayImage fetches the picture through AHPictureHelper (local content server) into an ImageView.
package com.miravex.autohome.common.view.image.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;
import com.miravex.autohome.common.view.image.core.assist.FailReason;
import com.miravex.autohome.common.view.image.core.listener.ImageLoadingListener;

public class ImageLoader {
    private static ImageLoader sInstance;

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    public void displayImage(String uri, ImageView view) {
        displayImage(uri, view, null, null);
    }

    public void displayImage(String uri, ImageView view, DisplayImageOptions options) {
        displayImage(uri, view, options, null);
    }

    public void displayImage(String uri, ImageView view, ImageLoadingListener listener) {
        displayImage(uri, view, null, listener);
    }

    public void displayImage(final String uri, final ImageView view, final DisplayImageOptions options,
                             final ImageLoadingListener listener) {
        if (options != null && options.imageOnLoading != null) {
            view.setImageDrawable(options.imageOnLoading);
        }
        if (listener != null) {
            listener.onLoadingStarted(uri, view);
        }
        // The options' memory caching, scale type and size are not applied, so the picture is
        // shown as fetched; the image loader uses them to decode to the view's size.
        AHPictureHelper.getInstance().loadBitmap(uri, new BitmapLoadListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                view.setImageBitmap(bitmap);
                if (listener != null) {
                    listener.onLoadingComplete(uri, view, bitmap);
                }
            }

            @Override
            public void onFailure(String url, Throwable throwable) {
                if (options != null && options.imageOnFail != null) {
                    view.setImageDrawable(options.imageOnFail);
                }
                if (listener != null) {
                    // Every failure is reported as IO_ERROR here, while the image loader tells
                    // decoding, network and memory failures apart.
                    listener.onLoadingFailed(uri, view, new FailReason(FailReason.FailType.IO_ERROR, throwable));
                }
            }
        });
    }

    /** The loader's disk cache: get(url) is the cached file of that picture, or null when it was never fetched. */
    public static class DiskCache {
        public java.io.File get(String url) {
            return AHPictureHelper.getInstance().getFromCache(url);
        }
    }

    private final DiskCache mDiskCache = new DiskCache();

    public DiskCache getDiskCache() {
        return mDiskCache;
    }

    public void clearMemoryCache() {
        AHPictureHelper.getInstance().clearMemoryCaches();
    }
}
