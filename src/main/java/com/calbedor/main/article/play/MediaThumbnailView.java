/*
 * A contract for a view that shows a video thumbnail and follows playback: it builds its view,
 * binds an entity, and switches between start, pause and end states.
 */
package com.calbedor.main.article.play;

import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.common.bean.VideoPlayerEntity;

public interface MediaThumbnailView {
	public View initView(ViewGroup parent);
	public void initUI(VideoPlayerEntity entity,boolean isShowPlayButton);
	public void startPlayState();
	public void endPlayState();
	public void pauseState();
	public void openLargeScreen();
	public void seekTo();
	public void clearBitmap();
	public void onSeekComplete();
}
