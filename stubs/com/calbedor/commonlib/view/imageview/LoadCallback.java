// Stand-in for the maker's commonlib LoadCallback: told when AHPictureView has (not) loaded a picture.
package com.calbedor.commonlib.view.imageview;

import android.net.Uri;
import android.view.View;

public interface LoadCallback<INFO, ANIM> {
    void onSuccess(Uri uri, View view, INFO info, ANIM animatable);

    void onFailure(Uri uri, View view, Throwable throwable);
}
