/*
 * Polls for new bulletin reminders once a minute on a background HandlerThread and announces new
 * items by broadcast. A client binds, gets the service through the binder, and calls
 * launchReminder, which sets the last update time and message id and schedules the first poll.
 * Each poll's success or failure callback schedules the next one. cancelReminder or onDestroy
 * stops the chain.
 */
package com.calbedor.main.article.activitys;

import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.calbedor.main.article.bulletin.bean.BulletinReminderEntity;
import com.calbedor.main.article.bulletin.servant.BulletinReminderServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

public class BulletinReminderService extends Service {
	
	public class BulletinReminderBinder extends Binder {
		public BulletinReminderService getService(){
			return BulletinReminderService.this;
		}
	}
	
	private BulletinReminderBinder mBulletinReminderBinder = new BulletinReminderBinder();
	
	private HandlerThread mHandlerThread;
	private Looper mLooper;
	private Handler mHandler;
	
	private boolean isLooped = false;
	/**
	 * Kept as a numeric string because launchReminder parses it as an int to compare with the
	 * caller's value; each successful poll replaces it with the server's last update time.
	 */
	private String lastdatetime = "0";
	private String newsid = "0";
	
	private static final int INTERVAL = 60*1000;
	
	public static final String TAG = "BulletinReminderService";
	
	@Override
	public void onCreate() {
		mHandlerThread = new HandlerThread("NewBulletinThread");
		mHandlerThread.start();
		mLooper = mHandlerThread.getLooper();
		mHandler = new Handler( mLooper ){

			@Override
			public void handleMessage(Message msg) {
				// When cancelReminder has cleared the flag, a message that still arrives sends no
				// request and schedules nothing, so the loop ends.
				if(isLooped){
					BulletinReminderServant servant = new BulletinReminderServant();
					servant.getBulletinReminderData(lastdatetime, newsid, new ResponseListener<BulletinReminderEntity>(){
						@Override
						public void onReceiveData( BulletinReminderEntity data, EDataFrom dataFrom, Object tag) {
							LogUtil.d(TAG, "request bulletin reminder data success!");
							// Only a zero return code counts as success; on null data or another
							// code, lastdatetime is kept and polling still continues.
							if( data != null && data.getReturnCode() == 0 ){
								lastdatetime = data.getLastUpdateTime();
								if(data.getCount()>0){
									//send broadcast
									Intent intent = new Intent("action_bulletin_reminder_new");
									intent.putExtra("bundle_bulletin_reminder_count", data.getCount());
									intent.putExtra("bundle_bulletin_reminder_last_update_time", data.getLastUpdateTime());
									sendBroadcast(intent);
								}
							}
							LogUtil.d(TAG, String.valueOf(data));
							// Rescheduling here and in onFailure keeps the one-minute loop
							// running, so each request's callback owns the next tick.
							mHandler.sendEmptyMessageDelayed(1, INTERVAL);
						}
						
						@Override
						public void onFailure(AHError error, Object tag)
						{
							super.onFailure(error, tag);
							LogUtil.e(TAG, "request bulletin reminder data error :"+error);
							mHandler.sendEmptyMessageDelayed(1, INTERVAL);
						}
					});
			    }
			}
			
		};
		super.onCreate();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return mBulletinReminderBinder;
	}
	
	@Override
	public void unbindService(ServiceConnection conn) {
		super.unbindService(conn);
	}

	@Override
	public void onDestroy() {
		//stop reminder
		if(mHandler != null){mHandler.removeMessages(1);}
		if(mHandlerThread != null && mHandlerThread.isAlive()){mHandlerThread.quit();}
		super.onDestroy();
	}
	
	/**
	 * launch bulletin reminder
	 */
	public void launchReminder(String messageid,String lastDateTime){
		if(mHandler!=null){
			try{
				// Both values must parse as ints, or the method returns without starting the loop.
				// Example: stored "100" with argument "250" gives "250", while argument "50" keeps
				// "100".
				int beforeLasttime = Integer.parseInt(lastdatetime);
				int afterLasttime = Integer.parseInt(lastDateTime);
				if(beforeLasttime<afterLasttime){
					lastdatetime = lastDateTime;
				}
			}catch(NumberFormatException e){
				return ;
			}
			isLooped = true;
			newsid = messageid;
			// Removing any pending tick first leaves a single poll scheduled, so repeated launches
			// do not speed polling up; the first request comes one INTERVAL later.
			mHandler.removeMessages(1);
			mHandler.sendEmptyMessageDelayed(1, INTERVAL);
		}
	}
	
	/**
	 * cancel reminder
	 */
	public void cancelReminder(){
		if(mHandler!=null){
			isLooped = false;
			mHandler.removeMessages(1);
		}
	}
	
	/**
	 * is launched
	 */
	public boolean isLooped(){
		return isLooped;
	}
	
}
