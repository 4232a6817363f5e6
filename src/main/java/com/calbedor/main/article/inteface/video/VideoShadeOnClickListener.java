/*
 * Callbacks a video overlay sends for replay, continue, back, finish and item-selection events.
 */
package com.calbedor.main.article.inteface.video;

public interface VideoShadeOnClickListener {
    void replayClick();//点击重播

    void onDown();

    void playNow();//点击继续播放

    void back();

    void onFinish();//播放结束

    void replayVideoClick();
    void onItemClick(int mSeriesId, String mReferId, int position, String mRefertypeid, String mTitle);
}
