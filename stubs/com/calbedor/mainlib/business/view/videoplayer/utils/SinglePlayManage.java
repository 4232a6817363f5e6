// Stand-in for the maker's mainlib video player SinglePlayManage: keeps one playing player; starting another stops it.
package com.calbedor.mainlib.business.view.videoplayer.utils;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class SinglePlayManage {
    private static final SinglePlayManage INSTANCE = new SinglePlayManage();
    private AHVideoBizView current;
    private int type;

    public static SinglePlayManage getInstance() { return INSTANCE; }

    public void singlePlay(AHVideoBizView view, int type) {
        if (current != null && current != view && current.isPlay()) {
            current.stopPlay();
        }
        current = view;
        this.type = type;
    }

    public AHVideoBizView getSingleAHVideoBizView() { return current; }
    public int getType() { return type; }

    public void release() {
        if (current != null) current.stopPlay();
        current = null;
    }
}
