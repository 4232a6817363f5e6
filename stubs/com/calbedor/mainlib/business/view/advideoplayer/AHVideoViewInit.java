// Stand-in for the maker's mainlib AHVideoViewInit: the common setup of an old inline player (AHVideoView).
package com.calbedor.mainlib.business.view.advideoplayer;

import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;

public class AHVideoViewInit {
    public static void commonInit(AHVideoView view) {
        if (view != null) view.mIsHasTopButton = true;
    }
}
