// Stand-in for the maker's commonlib AHPictureView: an ImageView that shows its placeholder, keeps the url and loads the picture from the content server.
package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AHPictureView extends ImageView {
    private String mUrl;
    private AHDisplayOptions mOptions;
    private LoadCallback<ImageInfo, Animatable> mLoadCallback;
    private float mAspectRatio;
    private int mImageWidth;
    private int mImageHeight;

    public AHPictureView(Context context) {
        super(context);
        init();
    }

    public AHPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AHPictureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setDisplayOptions(AHDisplayOptions options) {
        mOptions = options;
        if (options != null && options.getScaleType() != null) {
            setScaleType(options.getScaleType());
        }
        if (mUrl == null && options != null && options.getPlaceholderImage() != null) {
            setImageDrawable(options.getPlaceholderImage());
        }
    }

    public AHDisplayOptions getDisplayOptions() {
        return mOptions;
    }

    public void setLoadCallback(LoadCallback<ImageInfo, Animatable> callback) {
        mLoadCallback = callback;
    }

    /** width / height; the view's height follows its width. */
    public void setAspectRatio(float ratio) {
        if (mAspectRatio != ratio) {
            mAspectRatio = ratio;
            requestLayout();
        }
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    public void setImageWidth(int width) {
        mImageWidth = width;
    }

    public void setImageHeight(int height) {
        mImageHeight = height;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setPictureUrl(String url) {
        setPictureUrl(url, 0, 0, false, null);
    }

    public void setPictureUrl(String url, ImageInfo info) {
        setPictureUrl(url, 0, 0, false, info);
    }

    public void setPictureUrl(String url, int width, int height) {
        setPictureUrl(url, width, height, false, null);
    }

    public void setPictureUrl(String url, AHResizeOptions resize) {
        setPictureUrl(url, resize == null ? 0 : resize.width, resize == null ? 0 : resize.height, false, null);
    }

    public void setPictureUrl(String url, int width, int height, boolean isGif, ImageInfo info) {
        mUrl = url;
        if (width > 0) {
            mImageWidth = width;
        }
        if (height > 0) {
            mImageHeight = height;
        }
        if (info != null) {
            info.sourceurl = url;
        }
        showPlaceholder();
        if (url == null || url.length() == 0) {
            return;
        }
        final ImageInfo imageInfo = info != null ? info : new ImageInfo();
        imageInfo.sourceurl = url;
        final String asked = url;
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String u, Bitmap bitmap) {
                if (!asked.equals(mUrl)) {
                    return;
                }
                imageInfo.width = bitmap.getWidth();
                imageInfo.height = bitmap.getHeight();
                setImageBitmap(bitmap);
                if (mLoadCallback != null) {
                    mLoadCallback.onSuccess(Uri.parse(asked), AHPictureView.this, imageInfo, null);
                }
            }

            @Override
            public void onFailure(String u, Throwable throwable) {
                if (!asked.equals(mUrl)) {
                    return;
                }
                if (mOptions != null && mOptions.getFailureImage() != null) {
                    setImageDrawable(mOptions.getFailureImage());
                }
                if (mLoadCallback != null) {
                    mLoadCallback.onFailure(Uri.parse(asked), AHPictureView.this, throwable);
                }
            }
        });
    }

    public void setPictureURI(Uri uri) {
        if (uri != null && "res".equals(uri.getScheme())) {
            mUrl = uri.toString();
            try {
                setImageResource(Integer.parseInt(uri.getLastPathSegment()));
            } catch (RuntimeException e) {
                showPlaceholder();
            }
            return;
        }
        setPictureUrl(uri == null ? null : uri.toString());
    }

    /** As setPictureUrl(url, width, height, isGif, info), from a Uri. */
    public void setPictureURI(Uri uri, int width, int height, boolean isGif, ImageInfo info) {
        setPictureUrl(uri == null ? null : uri.toString(), width, height, isGif, info);
    }

    private void showPlaceholder() {
        Drawable d = mOptions != null ? mOptions.getPlaceholderImage() : null;
        setImageDrawable(d != null ? d : new ColorDrawable(0xFFE5E5E5));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mAspectRatio > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = (int) (w / mAspectRatio);
            setMeasuredDimension(w, h);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
