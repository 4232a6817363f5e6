/*
 * A TimerTask that, on each run, posts an empty message with its code to a softly referenced
 * Handler, and skips quietly once that handler has been collected.
 */
package com.calbedor.main.article.play;

import android.os.Handler;

import java.lang.ref.SoftReference;
import java.util.TimerTask;

public class PlayerTimer extends TimerTask {

	int m_iMsg = 0;
	private SoftReference<Handler> handlerRef = null;

	public PlayerTimer(Handler handler, int iMsg) {
		this.m_iMsg = iMsg;
		handlerRef = new SoftReference<Handler>(handler);
	}
	
	public void run() {
		if(handlerRef != null){
			Handler handler = handlerRef.get();
			if(handler!=null){
				handler.sendEmptyMessage(m_iMsg);
			}
		}
	}
	
}
