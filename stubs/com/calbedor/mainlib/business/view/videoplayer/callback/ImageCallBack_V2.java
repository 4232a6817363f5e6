// Stand-in for the maker's mainlib video player ImageCallBack_V2: result of loading a thumbnail (second form).
package com.calbedor.mainlib.business.view.videoplayer.callback;

import android.graphics.Bitmap;

public interface ImageCallBack_V2 {
    void onSuccess(String url, Bitmap bitmap);
    void onFailure(String url, Throwable throwable);
}
