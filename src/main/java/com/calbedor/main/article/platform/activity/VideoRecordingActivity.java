/*
 * Records one video take to a file on external storage and hands its path and length back to the
 * screen that started it. After storage checks, a VideoRecordingManager drives the camera on the
 * surface view, and RecordHandler runs a mm:ss on-screen timer that stores the elapsed
 * milliseconds when stopped. That stored duration also marks whether a take exists: when it is
 * nonzero, re-recording, deleting and finishing act on the existing take, and re-recording or
 * deleting first asks for confirmation. Finishing returns RESULT_OK with the extras; closing,
 * cancelling and failed checks return RESULT_CANCELED.
 */
package com.calbedor.main.article.platform.activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.platform.recorder.AdaptiveSurfaceView;
import com.calbedor.main.article.platform.recorder.CameraManager;
import com.calbedor.main.article.platform.recorder.DiskHelper;
import com.calbedor.main.article.platform.recorder.VideoRecordingManager;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.core.BaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class VideoRecordingActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Minimum gap in milliseconds between two accepted clicks, enforced by isFastClick.
	 */
	private static final long MIN_TIME_DIFF_WHEN_OPERATE = 1500;
	private TextView mTimeTv;
	private AdaptiveSurfaceView mVideoSurface;
	private ImageButton mRecordBtn;
	private ImageButton mSwitchBtn;
	private RecordHandler mHandler;
	/**
	 * Time of the last accepted click, not a difference; 0 lets the first click through.
	 */
	private long minTimeDiff = 0;
	private VideoRecordingManager mRecordingManager;
	private String mVideoFilePath;
	/**
	 * The launching intent, reused as the result intent so the extras ride back on it.
	 */
	private Intent mIntent;

	public final static String VIDEO_PATH = "video_path";
	public final static String TOTAL_TIME = "total_time";

	/**
	 * The result arrives in the fragment's onActivityResult; on RESULT_OK it carries VIDEO_PATH
	 * and TOTAL_TIME.
	 */
	public static final void invoke(Fragment fragment, int requestCode)
	{
		Intent intent = new Intent(fragment.getContext(), VideoRecordingActivity.class);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Storage is checked before the layout is inflated, so a failed check finishes the
		// activity without any views or recorder being created.
		if (!DiskHelper.isExistSDcard())
		{
			AHCustomToast.makeTextShow(this, Toast.LENGTH_SHORT, "缺少SDCard");
			goBack();
			return;
		}

		if (DiskHelper.getAvailableSpace() < DiskHelper.MIN_VIDEO_SPACE)
		{
			AHCustomToast.makeTextShow(this, Toast.LENGTH_SHORT, "存储空间小于10M，请检查内存");
			goBack();
			return;
		}
		setContentView(R.layout.platform_video_recording);

		mVideoSurface = (AdaptiveSurfaceView) findViewById(R.id.platform_video_recording_surface);
		mTimeTv = (TextView) findViewById(R.id.platform_video_recording_time);
		mRecordBtn = (ImageButton) findViewById(R.id.platform_video_recording_record);
		mRecordBtn.setOnClickListener(this);
		findViewById(R.id.platform_video_recording_close).setOnClickListener(this);
		mSwitchBtn = (ImageButton) findViewById(R.id.platform_video_recording_camera_change);
		mSwitchBtn.setOnClickListener(this);
		findViewById(R.id.platform_video_recording_finish).setOnClickListener(this);
		findViewById(R.id.platform_video_recording_delete).setOnClickListener(this);

		mIntent = getIntent();
		// Must run after the views are bound, because the manager is built on mVideoSurface and
		// the switch button's visibility is set here.
		prepareRecord();
	}

	private void prepareRecord()
	{
		mRecordingManager = new VideoRecordingManager(mVideoSurface, new VideoRecordingManager.VideoRecordingListener()
		{
			@Override
			public void onOpenCamera(boolean isSucc)
			{
				if (!isSucc)
				{
					AHCustomToast.makeText(VideoRecordingActivity.this, "打开摄像头失败，请检查是否启用摄像头权限", Toast.LENGTH_LONG).show();
				}
			}
		});
		CameraManager cameraManager = mRecordingManager.getCameraManager();
		// The switch button is only shown when there is more than one camera to switch to.
		if (cameraManager.hasMultipleCameras())
		{
			mSwitchBtn.setVisibility(View.VISIBLE);
		}
		else
		{
			mSwitchBtn.setVisibility(View.GONE);
		}
		mHandler = new RecordHandler();
	}

	private void switchCamera()
	{
		mRecordingManager.switchCamera();
	}

	private boolean isFastClick()
	{
		long currTime = System.currentTimeMillis();
		boolean isFast;
		// Rejected clicks do not move the timestamp, so the gap is measured from the last accepted
		// one. Example: accepted at 10000, then 11000 gives 1000 ≤ 1500 and is ignored, then 11600
		// gives 1600 and is accepted.
		if (currTime - minTimeDiff > MIN_TIME_DIFF_WHEN_OPERATE)
		{
			isFast = false;
			minTimeDiff = currTime;
		}
		else
		{
			isFast = true;
		}
		return isFast;
	}

	private void stopRecording()
	{
		if (mRecordingManager.isRecording())
		{
			boolean isSucc = mRecordingManager.stopRecording();
			// Timer and icon change only when the stop succeeds.
			if (isSucc)
			{
				mHandler.stopTick();
				mRecordBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video_record));
			}
		}
	}

	private void startRecording()
	{
		if (!mRecordingManager.isRecording())
		{
			// A new path is created per take, replacing the previous one in mVideoFilePath; an
			// empty path aborts before the recorder is touched.
			mVideoFilePath = DiskHelper.createVideoFilePath();
			LogUtil.d("video_recorder", "filepath:" + mVideoFilePath);
			if (TextUtils.isEmpty(mVideoFilePath))
			{
				AHCustomToast.makeText(VideoRecordingActivity.this, "磁盘错误，请检查内存", Toast.LENGTH_LONG).show();
				return;
			}
			boolean isSucc = mRecordingManager.startRecording(mVideoFilePath);
			if (!isSucc)
			{
				AHCustomToast.makeText(VideoRecordingActivity.this, "录制错误，请检查是否启用摄像头权限", Toast.LENGTH_LONG).show();
			}
			else {
				mHandler.startTick();
				mRecordBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_video_recording));
			}
		}
	}

	private void toggleRecord()
	{
		if (mRecordingManager.isRecording())
		{
			stopRecording();
		}
		else
		{
			// A nonzero duration means an earlier take is still kept, so the user must confirm
			// before it is discarded.
			if (mHandler.getDuration() != 0) {
				checkStartRecording();
			} else {
				mHandler.resetTime();
				startRecording();
			}
		}
	}

	@Override
	public void onResume()
	{
		// onPause stops recording, which stores a duration, so coming back after a recorded take
		// offers to record again.
		if(mHandler.getDuration() != 0)
		{
			checkStartRecording();
		}
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		stopRecording();
		super.onPause();
	}

	@Override
	public void onClick(View v)
	{
		if (isFastClick())
		{
			return;
		}
		switch (v.getId())
		{
			case R.id.platform_video_recording_close:
				checkCloseUI();
				break;
			case R.id.platform_video_recording_camera_change:
				// Switching is refused mid-take; otherwise the current take is discarded without a
				// prompt before the camera changes.
				if (mRecordingManager.isRecording())
				{
					AHCustomToast.makeTextShow(this, Toast.LENGTH_SHORT, "正在录制中...");
					return;
				}
				mHandler.resetTime();
				deleteFile();
				switchCamera();
				break;
			case R.id.platform_video_recording_finish:
				// With no take and nothing in progress there is nothing to return, so the user is
				// asked whether to cancel instead.
				if(mHandler.getDuration() == 0 && !mRecordingManager.isRecording())
				{
					checkRecordedFinish();
					return;
				}
				stopRecording();
				// Still 0 when no take was stored before this click and the stop just attempted
				// did not succeed, so no result is returned.
				if (mHandler.getDuration() == 0)
				{
					return;
				}
				// The duration passed back is in milliseconds, set by stopTick above.
				goBack(mHandler.getDuration(), mVideoFilePath);
				break;
			case R.id.platform_video_recording_record:
				toggleRecord();
				break;
			case R.id.platform_video_recording_delete:
				// Delete needs either a stored take or a take in progress.
				if(mHandler.getDuration() == 0 && !mRecordingManager.isRecording())
				{
					AHCustomToast.makeTextShow(this, Toast.LENGTH_SHORT, "没有录制");
					return;
				}
				checkDelete();
				break;
		}
	}
	
	private void checkCloseUI()
	{
		AHCustomDialog.showOKAndCancelDialog(this, "温馨提示", "是否放弃录制？", "是",
			new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					stopRecording();
					deleteFile();
					goBack();
				}
			}, "否",
			null);
	}

	private void checkStartRecording()
	{
		// Confirming discards the old take and starts a fresh one; declining keeps the old take
		// and its duration.
		AHCustomDialog.showOKAndCancelDialog(this, "温馨提示", "录制已停止，确认重新录制？", "重新录制", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mHandler.resetTime();
				deleteFile();
				startRecording();
			}
		}, "不再录制",null);
	}

	private void checkDelete()
	{
		AHCustomDialog.showOKAndCancelDialog(this, "温馨提示", "确认删除？", "是", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Stopping first lets the recorder finish with the file before it is removed.
				stopRecording();
				mHandler.resetTime();
				deleteFile();
				AHCustomToast.makeTextShow(VideoRecordingActivity.this, Toast.LENGTH_LONG, "删除成功");
			}
		}, "否",null);
	}
	
	private void checkRecordedFinish()
	{
		AHCustomDialog.showOKAndCancelDialog(this, "温馨提示", "您还没有录制，是否要取消录制？", "是",new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				deleteFile();
				stopRecording();
				goBack();
			}
		}, "否",null);
	}

	private void deleteFile()
	{
		if(!TextUtils.isEmpty(mVideoFilePath))
		{
			File file = new File(mVideoFilePath);
			if(file != null) file.delete();
			// let the media store drop the removed file
			MediaScannerConnection.scanFile(this, new String[] { mVideoFilePath} , null ,null);
		}
	}

	private void goBack()
	{
		setResult(Activity.RESULT_CANCELED, mIntent);
		finish();
	}

	/**
	 * Scanning the finished file makes it visible in the media store before the caller receives
	 * its path.
	 */
	private void goBack(int duration, String filePath)
	{
		MediaScannerConnection.scanFile(this, new String[] { filePath} , null ,null);
		mIntent.putExtra(TOTAL_TIME,  duration);
		mIntent.putExtra(VIDEO_PATH, filePath);

		setResult(Activity.RESULT_OK, mIntent);
		finish();
	}

	public void onSkinChangedActivity()
	{

	}

	@Override
	protected void onDestroy()
	{
		if (mRecordingManager != null)
		{
			mRecordingManager.dispose();
			mRecordingManager = null;
		}
		if(mHandler != null)
		{
			mHandler.stopTick();
			mHandler = null;
		}
		super.onDestroy();
	}

	/**
	 * Runs on the main thread's looper, since the activity creates it there and tick updates
	 * mTimeTv directly.
	 */
	private class RecordHandler extends Handler
	{
		private static final int TIME_TICK = 0x90;
		private SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
		private long currentTimeMillis;
		private boolean isTicking = false;
		private int duration;

		{
			// elapsed time is formatted as a duration, not a local clock time
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case TIME_TICK:
					if (isTicking)
					{
						tick();
					}
					break;
			}
			super.handleMessage(msg);
		}

		/**
		 * Resets the display and takes the start time that both tick and stopTick measure from.
		 */
		public void startTick()
		{
			isTicking = true;
			resetTime();
			currentTimeMillis = System.currentTimeMillis();
			tick();
		}

		public void resetTime()
		{
			duration = 0;
			mTimeTv.setText("00:00");
		}

		private void tick()
		{
			// Elapsed milliseconds are formatted as a UTC time, so 75000 ms shows as "01:15";
			// hours are not shown, so 3675000 ms also shows "01:15".
			mTimeTv.setText(sdf.format(System.currentTimeMillis() - currentTimeMillis));
			sendEmptyMessageDelayed(TIME_TICK, 1000);
		}

		public void stopTick()
		{
			isTicking = false;
			// The elapsed milliseconds since startTick, narrowed to int; this is the value finish
			// returns and the other checks test against zero.
			duration = (int) (System.currentTimeMillis() - currentTimeMillis);
			removeMessages(TIME_TICK);
		}

		public int getDuration()
		{
			return duration;
		}
	}
}
