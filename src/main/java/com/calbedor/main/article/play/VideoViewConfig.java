/*
 * Holds a video player's configuration as plain public fields: its state layouts, separate
 * settings for normal and full-screen mode, an alert callback and a listener that picks an entry
 * from the video info list.
 */
package com.calbedor.main.article.play;

import com.calbedor.mainlib.business.view.videoplayer.callback.IShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.model.AHVideoViewSetting;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete.IVideoCompleteView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error.IVideoErrorView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.loading.IVideoLoadingView;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.play.IVideoPlayView;

public class VideoViewConfig {
	public IVideoInitialView initialView;
	public IVideoCompleteView completeView;
	public IVideoErrorView errorView;
	public IVideoPlayView playView; 
	public AHVideoViewSetting normalSetting;
	public AHVideoViewSetting fullScreenSetting;
	public IShowVideo234GAlertCallback video234GAlertCallback;
	public IVideoLoadingView loadingView;
	/**
	 * Defaults: focus gaining is on, while quiet play and touch interception are off until
	 * changed.
	 */
	public boolean isAutoGainFocusEnabled = true;
	public boolean isQuietPlayMode = false;
	public boolean isInterceptTouchEvent = false;
	public IVideoInfoListModifyListener videoInfoListModifyListener;
}
