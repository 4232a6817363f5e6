/*
 * Base play-state listener for video views that holds the current article id, series id and popup
 * and playing flags for subclasses to read.
 */
package com.calbedor.main.article.listener.video;

import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;

/**
 * 视频播放事件监听
 * 
 */
public abstract class VideoAbstractPlayStateListener extends AbstractPlayStateListener {
	
	protected String newid;
	protected String seriesId;
	protected boolean popisshow = false;
	protected boolean mIsPlaying = false;
	
	public void setNewId(String id){
		this.newid = id;
	}
}
