// Stand-in for the maker's mainlib RemoteImageView: an ImageView that shows a default picture and loads its url from the content server.
package com.calbedor.mainlib.business.ui.selectimg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;

public class RemoteImageView extends ImageView {
    public interface LoadImageStartListener {
        void onLoadStarted();
    }

    public interface LoadImageCompletedListener {
        void onLoadCompleted(Bitmap bitmap);
    }

    public interface LoadImageFailListener {
        void onLoadFail();
    }

    private String mUrl;
    private Drawable mDefault;
    private LoadImageStartListener mStart;
    private LoadImageCompletedListener mCompleted;
    private LoadImageFailListener mFail;

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDefaultImage(Drawable drawable) {
        mDefault = drawable;
        if (mUrl == null) {
            setImageDrawable(drawable);
        }
    }

    public void setDefaultImage(int resId) {
        setDefaultImage(getResources().getDrawable(resId, null));
    }

    public void setLoadImageStartListener(LoadImageStartListener l) {
        mStart = l;
    }

    public void setLoadImageCompleted(LoadImageCompletedListener l) {
        mCompleted = l;
    }

    public void setLoadFailListener(LoadImageFailListener l) {
        mFail = l;
    }

    public String getImageUrl() {
        return mUrl;
    }

    /** Loads the url like setImageUrl(url); the display options (scale, size) are the loader's concern. */
    public void setImageUrl(String url, com.miravex.autohome.common.view.image.core.DisplayImageOptions options) {
        setImageUrl(url);
    }

    public void setImageUrl(final String url) {
        mUrl = url;
        if (mDefault != null) {
            setImageDrawable(mDefault);
        }
        if (url == null || url.length() == 0) {
            return;
        }
        if (mStart != null) {
            mStart.onLoadStarted();
        }
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String u, Bitmap bitmap) {
                if (!url.equals(mUrl)) {
                    return;
                }
                setImageBitmap(bitmap);
                if (mCompleted != null) {
                    mCompleted.onLoadCompleted(bitmap);
                }
            }

            @Override
            public void onFailure(String u, Throwable throwable) {
                if (url.equals(mUrl) && mFail != null) {
                    mFail.onLoadFail();
                }
            }
        });
    }
}
