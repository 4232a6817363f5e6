// Stand-in for the maker's mainlib Umeng share listener: the result of a direct share.
package com.calbedor.mainlib.business.third.login.IF;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMengListener {
    void onError(int requestCode, int status, SHARE_MEDIA media);

    void onComplete(Bundle bundle, SHARE_MEDIA media);

    void onCancel(SHARE_MEDIA media);
}
