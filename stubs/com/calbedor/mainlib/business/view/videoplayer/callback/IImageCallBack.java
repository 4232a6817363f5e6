// Stand-in for the maker's mainlib video player IImageCallBack: result of loading a thumbnail.
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.graphics.Bitmap;

public interface IImageCallBack {
    void onSuccess(String url, Bitmap bitmap);
    void onFailure(String url, Throwable throwable);
}
