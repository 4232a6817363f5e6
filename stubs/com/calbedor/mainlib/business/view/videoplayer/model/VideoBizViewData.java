// Stand-in for the maker's mainlib video player VideoBizViewData: the copies (qualities) of one video.
package com.calbedor.mainlib.business.view.videoplayer.model;

import java.util.ArrayList;

public class VideoBizViewData {
    private ArrayList<VideoInfo> copieslist = new ArrayList<>();

    public ArrayList<VideoInfo> getCopieslist() { return copieslist; }
    public void setCopieslist(ArrayList<VideoInfo> copieslist) { this.copieslist = copieslist; }
}
