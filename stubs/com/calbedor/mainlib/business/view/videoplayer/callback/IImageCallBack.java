// Stand-in for the maker's mainlib video player IImageCallBack: puts a thumbnail picture (by url) into an ImageView.
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.widget.ImageView;

public interface IImageCallBack {
    void setImageUrl(String url, ImageView imageView);
}
