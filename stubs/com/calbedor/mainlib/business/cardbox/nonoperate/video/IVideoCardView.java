// Stand-in for the maker's mainlib IVideoCardView: a card that plays a video.
package com.calbedor.mainlib.business.cardbox.nonoperate.video;

public interface IVideoCardView {
}
