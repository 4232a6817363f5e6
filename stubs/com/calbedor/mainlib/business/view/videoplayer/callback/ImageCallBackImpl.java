// Stand-in for the maker's mainlib video player ImageCallBackImpl: loads the thumbnail through commonlib's
// AHPictureHelper (content server / cache) and shows it in the ImageView, unless the view was given another url since.
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.BitmapLoadListener;

public class ImageCallBackImpl implements IImageCallBack {
    static final int TAG_URL = 0x7f3e0001;

    @Override
    public void setImageUrl(final String url, final ImageView imageView) {
        if (imageView == null) return;
        imageView.setTag(TAG_URL, url);
        AHPictureHelper.getInstance().loadBitmap(url, new BitmapLoadListener() {
            @Override
            public void onSuccess(String u, Bitmap bitmap) {
                if (url != null && url.equals(imageView.getTag(TAG_URL))) {
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onFailure(String u, Throwable throwable) {
            }
        });
    }
}
