/*
 * Uploads a video file from a given byte position to the platform upload endpoint on a background
 * thread, then reports the server's verdict to a listener. The constructor builds the request URL
 * from the upload info and the start range. upload runs one RandomFileUploadTool post, and
 * parseResult turns a 200 reply into a FileUploadResult holding a finished flag, an offset and
 * whether uploading may continue. cancel flags the uploader and forwards to the running tool, so a
 * cancelled run reports CODE_CANCEL instead of parsing.
 */
package com.calbedor.main.article.platform.cpm;

import com.calbedor.main.article.platform.constant.PlatFormUrlConstant;
import com.calbedor.mainlib.common.util.LogUtil;

import org.json.JSONObject;

/**
 * VideoPlatform断点续传上传器
 * 
 */
public class SmartFileUploader {
	/**
	 * Per-request cap of 500 MiB, which is 524288000 bytes, passed to the tool as maxOffset.
	 */
	public static final int MAX_OFFSET = 500 * 1024 * 1024;
	private String mUploadUrl;
	private String mFilePath;
	private String mVideoId;
	private String mToken;
	private int mRange;
	private FileUploadListener mListener;

	private volatile boolean mIsInterrupted;
	private volatile RandomFileUploadTool tool;

	public SmartFileUploader(ContentDB.VProgress vp, ContentDB.CEntity entity, int range) {
		mUploadUrl = vp.uploadurl;
		mFilePath = entity.filepath;
		mVideoId = vp.videoid;
		mToken = vp.token;
		mRange = range;
		// The range goes into the query here and into the file seek in upload, so the server and
		// the streamed bytes start at the same offset.
		mUploadUrl = mUploadUrl + PlatFormUrlConstant.VIDEO_UPLOAD_INTERFACE
				+ "?" + ("mediaid=" + mVideoId)
				+ ("&userid=" + CPCaller.getVideoPlatformUserId())
				+ ("&token=" + mToken) + ("&range=" + mRange);

		mIsInterrupted = false;
	}
	
	public void cancel() {
		LogUtil.v("CPMLOG", "#7 cancelPublish ");
		// Set before the tool is cancelled, so the worker thread sees the flag when post returns
		// and reports CODE_CANCEL rather than parsing a partial or cancelled reply.
		mIsInterrupted = true;	
		if(tool != null) {
			tool.cancel();
		}
	}

	public void upload() {
		new Thread() {
			@Override
			public void run() {
				try {
					tool = new RandomFileUploadTool(mUploadUrl,
							"");
					tool.setData("data", mFilePath, mRange, MAX_OFFSET);
					// If cancelled before posting, no request is made and response stays null; the
					// flag never resets, so the next check takes the cancel branch and parseResult
					// never gets null.
					RandomFileUploadTool.ResponseBody response = mIsInterrupted ? null : tool.post();
					if(SmartFileUploader.this.mIsInterrupted) {
						LogUtil.v("CPMLOG", "#8 cancelPublish ");	
						if (mListener != null) {
							mListener.onError(ContentPublishManager.CODE_CANCEL);
						}
					}
					else {
						parseResult(response);
					}

				} catch (Exception e) {
					if (mListener != null) {
						mListener.onError(ContentPublishManager.CODE_APP_ERROR);
					}
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void parseResult(RandomFileUploadTool.ResponseBody response) {
		try {
			// Only 200 is parsed; the tool's 504 and 400 results fall to the else branch as
			// CODE_SERVER_ERROR, and a body missing the result object or its fields throws into
			// the catch with the same code.
			if (response.responseCode == 200) {
				JSONObject jo = new JSONObject(response.responseMsg)
						.getJSONObject("result");
				boolean isFinished = jo.getBoolean("finished");
				int offset = jo.getInt("offset");
				boolean canUpload = jo.getBoolean("canupload");
				
				FileUploadResult result = new FileUploadResult(isFinished,
						offset, canUpload);
				if (mListener != null) {
					mListener.onFinish(result);
				}
			} else {
				if (mListener != null) {
					mListener.onError(ContentPublishManager.CODE_SERVER_ERROR);
				}
			}
		} catch (Exception e) {
			if (mListener != null) {
				mListener.onError(ContentPublishManager.CODE_SERVER_ERROR);
			}
			e.printStackTrace();
		}
	}


	/**
	 * Server-reported state after one request: whether the file is complete, the offset it gave,
	 * and whether uploading may continue.
	 */
	public static class FileUploadResult {
		public boolean isFinished;
		public int offset;
		public boolean canUpload;

		public FileUploadResult(boolean isFinished, int offset,
				boolean canUpload) {
			super();
			this.isFinished = isFinished;
			this.offset = offset;
			this.canUpload = canUpload;
		}
	}

	public void setFileUploadListener(FileUploadListener listener) {
		mListener = listener;
	}

	public interface FileUploadListener {
		void onFinish(FileUploadResult result);

		void onError(int errorCode);
	}
}
