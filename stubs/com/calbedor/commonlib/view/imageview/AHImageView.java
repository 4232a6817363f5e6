// Stand-in for the maker's commonlib AHImageView: an ImageView that shows a default picture and loads its url from the content server.
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AHImageView extends ImageView {
    public interface ImageLoadStartListener {
        void onLoadStarted();
    }

    public interface ImageLoadCompletedListener {
        void onLoadCompleted(Bitmap bm);
    }

    public interface ImageLoadFailListener {
        void onLoadFail();
    }

    private String mUrl;
    private Drawable mDefault;
    private ImageLoadStartListener mStart;
    private ImageLoadCompletedListener mCompleted;
    private ImageLoadFailListener mFail;

    public AHImageView(Context context) {
        super(context);
    }

    public AHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHImageView(Context context, AttributeSet attrs, int defStyle) {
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

    public void setImageLoadStartListener(ImageLoadStartListener l) {
        mStart = l;
    }

    public void setImageLoadCompletedListener(ImageLoadCompletedListener l) {
        mCompleted = l;
    }

    public void setImageLoadFailListener(ImageLoadFailListener l) {
        mFail = l;
    }

    public String getImageUrl() {
        return mUrl;
    }

    public void setLocalImagePath(String path) {
        setImageUrl(path);
    }

    public void setLocalImagePath(String path, com.miravex.autohome.common.view.image.core.DisplayImageOptions options) {
        setImageUrl(path);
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
