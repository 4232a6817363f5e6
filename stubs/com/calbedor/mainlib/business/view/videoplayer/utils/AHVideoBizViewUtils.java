// Stand-in for the maker's mainlib video player AHVideoBizViewUtils: the common setup of a player view.
package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class AHVideoBizViewUtils {
    public static void commonInit(AHVideoBizView view) {
        if (view == null) return;
        view.initVideoViewSetting(new AHVideoViewSetting(), AHVideoViewSetting.createFullScreenSetting());
    }
}
