// Stand-in for the maker's mainlib IVideoCardView: a card that plays a video; continued play swaps its player view.
package com.calbedor.mainlib.business.cardbox.nonoperate.video;

import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public interface IVideoCardView {
    AHVideoBizView getVideoView();

    void replaceVideoView(AHVideoBizView videoView);
}
