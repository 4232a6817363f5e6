// Stand-in for the maker's ad SDK AdvertSDKConfig: where the host app hangs its ad-click handler.
package com.calbedor.advertsdk.common.util;

import android.view.View;

public class AdvertSDKConfig {
    public interface AdvertViewClickListener {
        void onClick(View view, String url);
    }

    public static AdvertViewClickListener sAdvertViewClickListener;
}
