// Stand-in for the maker's mainlib video player ImageCallBack_V2: puts a thumbnail picture (by url, with resize
// options that the stand-in does not need) into an ImageView or an AHPictureView.
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.widget.ImageView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHResizeOptions;

public class ImageCallBack_V2 {
    public void setImageUrl(String url, ImageView imageView, AHResizeOptions options) {
        new ImageCallBackImpl().setImageUrl(url, imageView);
    }

    public void setImageUrl(String url, AHPictureView pictureView, AHResizeOptions options) {
        if (pictureView != null) pictureView.setPictureUrl(url, options);
    }
}
