// Stand-in for the maker's mainlib video player AHVideoBizViewUtils: the common setup of a player view.
package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class AHVideoBizViewUtils {
    /** The callers set their AHVideoViewSetting just before this call; the stand-in keeps them (a new view already has
     *  the default settings) and has nothing more to set. */
    public static void commonInit(AHVideoBizView view) {
    }
}
