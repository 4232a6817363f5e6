// Stand-in for the maker's mainlib video player ImageCallBackImpl: an IImageCallBack that does nothing.
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.graphics.Bitmap;

public class ImageCallBackImpl implements IImageCallBack {
    public void onSuccess(String url, Bitmap bitmap) {}
    public void onFailure(String url, Throwable throwable) {}
}
