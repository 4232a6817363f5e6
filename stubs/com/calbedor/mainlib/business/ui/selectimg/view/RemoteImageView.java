// Stand-in for the maker's mainlib RemoteImageView: an ImageView that shows a default picture and loads its url from the content server
// (the loading is AHImageView's; this class gives it mainlib's listener names).
package com.calbedor.mainlib.business.ui.selectimg.view;

import android.content.Context;
import android.util.AttributeSet;

import com.calbedor.commonlib.view.imageview.AHImageView;

public class RemoteImageView extends AHImageView {
    public interface LoadImageStartListener extends ImageLoadStartListener {
    }

    public interface LoadImageCompletedListener extends ImageLoadCompletedListener {
    }

    public interface LoadImageFailListener extends ImageLoadFailListener {
    }

    public RemoteImageView(Context context) {
        super(context);
    }

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadImageStartListener(LoadImageStartListener l) {
        setImageLoadStartListener(l);
    }

    public void setLoadImageCompleted(LoadImageCompletedListener l) {
        setImageLoadCompletedListener(l);
    }

    public void setLoadFailListener(LoadImageFailListener l) {
        setImageLoadFailListener(l);
    }

    /** Loads the url like setImageUrl(url); the display options (scale, size) are the loader's concern. */
    public void setImageUrl(String url, com.miravex.autohome.common.view.image.core.DisplayImageOptions options) {
        setImageUrl(url);
    }
}
