/*
 * Publishes one stored video entry in three network stages: register the file to obtain an upload
 * token, server address and video id; upload the file bytes, resuming from an offset the server
 * reports; then publish the title, description and tag ids for that video id. Progress is saved in
 * ContentDB under the entry's cid as step 1 (video info created) or step 2 (upload finished), so a
 * later run picks up at the matching stage instead of starting over. Outcomes are reported through
 * ContentPublishManager.notifyVideoPublishResult with a result code, and a cancel flag is checked
 * before each next stage starts.
 */
package com.calbedor.main.article.platform.cpm;

import android.text.TextUtils;

import com.calbedor.commonlib.tools.EncryptionUtil;
import com.calbedor.main.article.platform.constant.PlatFormUrlConstant;
import com.calbedor.main.article.platform.cpm.ContentDB.CEntity;
import com.calbedor.main.article.platform.cpm.ContentDB.VProgress;
import com.calbedor.main.article.platform.cpm.SmartFileUploader.FileUploadResult;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.apache.commons.codec.binary.Hex;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoPublisher implements Runnable {

	/**
	 * Entry being published; run fills in its filesize and filemd5, and a successful publish
	 * stores the server's resultid on it.
	 */
	private ContentDB.CEntity mCEntity;
	/**
	 * Result of the most recent ContentDB write, set from the request callbacks before the next
	 * stage is allowed to start.
	 */
	private boolean mIsSuccessed = false;
	/**
	 * Set by cancelPublish; the flag stops the next stage from starting but does not abort a
	 * request already sent, except the upload, which is cancelled directly.
	 */
	private boolean mIsCancel = false;

	/**
	 * Null until startUpload runs; cancelPublish only reaches an upload once this is assigned.
	 */
	private SmartFileUploader uploader;

	public VideoPublisher(ContentDB.CEntity cEntity) {
		mCEntity = cEntity;
	}

	public void cancelPublish() {
		// Cancelling calls the uploader's cancel in addition to setting the flag.
		LogUtil.v("CPMLOG", "#1 cancelPublish " + mCEntity.title);
		mIsCancel = true;
		if (uploader != null) {
			uploader.cancel();
		}
	}

	@Override
	public void run() {
		try {

			// Cancelled before any work started, so nothing is written to ContentDB.
			if (mIsCancel) {
				ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_CANCEL, mCEntity);
				LogUtil.v("CPMLOG", "#2 cancelPublish " + mCEntity.title);
				return;
			}

			// The saved step for this cid picks the resume point: none means a fresh start, 1
			// means re-query the offset, 2 means publish only; any other step value leads to no
			// action and no notification.
			ContentDB.VProgress progress = ContentDB.getInstance().findProgressByContentId(mCEntity.cid);

			// 没提交过
			if (progress == null) {

				// Size and MD5 are computed once here and kept on the entity because
				// CreateVideoInfoServant sends both to the server.
				File file = new File(mCEntity.filepath);

				mCEntity.filesize = String.valueOf(file.length());
				mCEntity.filemd5 = fileMD5(file);

				// fileMD5 returns null when the file cannot be read, so an empty digest is treated
				// as an app error rather than sent.
				if (!TextUtils.isEmpty(mCEntity.filemd5)) {
					createVideoInfo();
				} else {
					// thread文件错
					ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_APP_ERROR, mCEntity);
				}

			} else if (progress.step == 1) // 已创建视频信息，继续上传
			{
				fetchOffset(progress);
			} else if (progress.step == 2) // 提交过，但是视频上传成功，创建失败
			{
				videoPublish(progress, mCEntity);
			}
		} catch (Exception e) {
			// Any exception thrown synchronously in run, including from file access, is reported
			// as an app error.
			ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_APP_ERROR, mCEntity);
			e.printStackTrace();
		}
	}

	/* 申请视频传输地址 */
	private void createVideoInfo() {
		// Takes the text after the last slash, e.g. "/sdcard/v/a.mp4" gives "a.mp4"; with no slash
		// lastIndexOf returns -1 and the whole path is used.
		String filename = mCEntity.filepath.substring(mCEntity.filepath.lastIndexOf("/") + 1, mCEntity.filepath.length());

		new CreateVideoInfoServant().request(mCEntity.title, mCEntity.filesize, filename, mCEntity.filemd5, new ResponseListener<VProgress>() {

			@Override
			public void onReceiveData(VProgress progress, EDataFrom from, Object object) {
				try {
					// parseData leaves step at 0; it is raised to 1 before saving so a restart
					// resumes through fetchOffset.
					progress.step = 1;
					progress.cid = mCEntity.cid;
					mIsSuccessed = ContentDB.getInstance().addProgress(progress);

					if (mIsSuccessed) {

						// The cancel check comes after the progress is saved, so a cancelled job
						// can later resume at step 1 instead of registering the video again.
						if (mIsCancel) {
							LogUtil.v("CPMLOG", "#3 cancelPublish " + mCEntity.title);
							ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_CANCEL, mCEntity);
							return;
						}

						// A freshly registered video always starts uploading at offset 0.
						startUpload(progress, mCEntity, 0);
					}

					else {
						// 说明数据库出问题了
						ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_DB_ERROR, mCEntity);
					}

				} catch (Exception e) {
					ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_APP_ERROR, mCEntity);
					e.printStackTrace();
				}
			}

			public void onFailure(AHError error, Object object) {
				super.onFailure(error, object);
				ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_NET_ERROR, mCEntity);
			};
		});

	}

	/* 获取上传偏移量 */
	private void fetchOffset(final VProgress vprogress) {

		new FetchOffsetServant().request(vprogress, new ResponseListener<FileUploadResult>() {

			@Override
			public void onReceiveData(FileUploadResult result, EDataFrom from, Object object) {

				try {
					// The server already holds the whole file, so the upload is skipped and
					// publishing starts directly.
					if (result.isFinished) {
						if (mIsCancel) {
							LogUtil.v("CPMLOG", "#4 cancelPublish " + mCEntity.title);
							ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_CANCEL, mCEntity);
							return;
						}

						videoPublish(vprogress, mCEntity);

					} else {
						// The server refuses further upload for this video id; the saved progress
						// is deleted so the next run registers the file again from scratch.
						if (!result.canUpload) {
							// 清除上传进度
							ContentDB.getInstance().deleteProgressByCId(vprogress.cid);
							ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_SERVER_ERROR, mCEntity);
						} else {
							if (mIsCancel) {
								LogUtil.v("CPMLOG", "#5 cancelPublish " + mCEntity.title);
								ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_CANCEL, mCEntity);
								return;
							}

							// Resumes the upload at the byte offset returned by the server.
							startUpload(vprogress, mCEntity, result.offset);
						}
					}

				} catch (Exception e) {
					ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_APP_ERROR, mCEntity);
					e.printStackTrace();
				}
			}

			public void onFailure(AHError error, Object object) {
				super.onFailure(error, object);
				ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_NET_ERROR, mCEntity);
			};

		});
	}

	/* 上传 */
	private void startUpload(final VProgress progress, final CEntity entity, int offset) {
		// Replacing the field lets cancelPublish reach the uploader that is currently running.
		uploader = new SmartFileUploader(progress, entity, offset);
		uploader.setFileUploadListener(new SmartFileUploader.FileUploadListener() {

			@Override
			public void onFinish(FileUploadResult result) {
				try {

					if (result.isFinished) {

						// Marks the progress for this video id as step 2, so a failed publish is
						// retried later without uploading again.
						mIsSuccessed = ContentDB.getInstance().updateProgress(progress.videoid, 2);

						if (mIsSuccessed) {
							if (mIsCancel) {
								LogUtil.v("CPMLOG", "#6 cancelPublish " + mCEntity.title);
								ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_CANCEL, mCEntity);
								return;
							}
							videoPublish(progress, entity);
						}

						else {
							// 说明数据库出问题了
							ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_DB_ERROR, mCEntity);
						}

					} else {
						// Same rule as in fetchOffset: a refusal drops the saved progress, while
						// an ordinary failure keeps it for a resumed upload.
						if (!result.canUpload) {
							// 清除上传进度
							ContentDB.getInstance().deleteProgressByCId(progress.cid);
							ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_SERVER_ERROR, mCEntity);
						}

						else {
							// 上传失败
							ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_UPLOAD_FAILED, mCEntity);
						}
					}

				} catch (Exception e) {
					ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_APP_ERROR, mCEntity);
					e.printStackTrace();
				}
			}

			@Override
			public void onError(int code) {

				// Error codes from the uploader are passed through unchanged as the publish
				// result.
				ContentPublishManager.getInstance().notifyVideoPublishResult(code, mCEntity);

			}
		});

		uploader.upload();

	}

	/* 视频发布 */
	private void videoPublish(VProgress vprogress, final CEntity entity) {

		// Tag ids and the video JSON are built in the servant constructor, before the request is
		// sent.
		PublishContentServant servant = new PublishContentServant(entity.title, entity.content, vprogress.videoid, entity.tag);
		servant.request(new ResponseListener<Integer>() {

			@Override
			public void onReceiveData(Integer resultid, EDataFrom from, Object object) {
				try {
					// A positive id means the post exists, so both the content row and its
					// progress are deleted to stop it being published twice.
					if (resultid > 0) {
						ContentDB.getInstance().deleteContentById(entity.cid);
						ContentDB.getInstance().deleteProgressByCId(entity.cid);
						mCEntity.resultid = resultid;
						ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_SUCC, mCEntity);
					} else {
						// A non-positive result keeps the step 2 progress, so a retry calls
						// videoPublish again.
						ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_SERVER_ERROR, mCEntity);
					}

				} catch (Exception e) {
					ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_APP_ERROR, mCEntity);
					e.printStackTrace();
				}
			}

			public void onFailure(AHError error, Object object) {
				super.onFailure(error, object);
				ContentPublishManager.getInstance().notifyVideoPublishResult(ContentPublishManager.CODE_NET_ERROR, mCEntity);
			};
		});

	}

	/*******************************************************************************************/
	/************************************** Servants ********************************************/
	/*******************************************************************************************/

	// 1. 创建视频信息
	class CreateVideoInfoServant extends BaseServant<VProgress> {

		/**
		 * The signature covers only userid, _appid and _timestamp; the parameters added after it
		 * are sent but not signed. Both userid and _appid carry the video platform user id.
		 */
		public void request(String title, String filesize, String filename, String filemd5, ResponseListener<VProgress> listener) {

			List<NameValuePair> list = new LinkedList<NameValuePair>();

			String _timestamp = String.valueOf(System.currentTimeMillis());

			list.add(new BasicNameValuePair("userid", CPCaller.getVideoPlatformUserId()));
			list.add(new BasicNameValuePair("_appid", CPCaller.getVideoPlatformUserId()));

			String _sign = getInterfaceSign(list, CPCaller.getVideoPlatformAppKey(), _timestamp);

			list.add(new BasicNameValuePair("pm", "2"));
			list.add(new BasicNameValuePair("_timestamp", _timestamp));
			list.add(new BasicNameValuePair("_sign", _sign));
			list.add(new BasicNameValuePair("title", title));
			list.add(new BasicNameValuePair("filesize", filesize));
			list.add(new BasicNameValuePair("filename", filename));
			list.add(new BasicNameValuePair("type", "r"));
			list.add(new BasicNameValuePair("callback", ""));
			list.add(new BasicNameValuePair("md5", filemd5));
			list.add(new BasicNameValuePair("mt", "1"));
			list.add(new BasicNameValuePair("iw", "0"));

			URLFormatter videoUrl = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, list, PlatFormUrlConstant.CREATE_VIDEO_INFO);
			String strUrl = videoUrl.getFormatUrl();

			getData(strUrl, listener);
		}

		@Override
		public VProgress parseData(String jsonTxt) throws JSONException {
			// Maps result.token, result.server and result.id; a missing key throws JSONException
			// from getString.
			VProgress vp = new VProgress();
			JSONObject json = new JSONObject(jsonTxt);
			JSONObject jresult = json.getJSONObject("result");

			vp.step = 0;
			vp.token = jresult.getString("token");
			vp.uploadurl = jresult.getString("server");
			vp.videoid = jresult.getString("id");

			return vp;
		}
	}

	// 2. 获取视频传输的偏移量
	class FetchOffsetServant extends BaseServant<FileUploadResult> {

		/**
		 * Sends the token, server address and video id saved at step 1, with no signature.
		 */
		public void request(VProgress vprogress, ResponseListener<FileUploadResult> listener) {

			List<NameValuePair> list = new LinkedList<NameValuePair>();

			list.add(new BasicNameValuePair("pm", "2"));
			list.add(new BasicNameValuePair("userid", CPCaller.getVideoPlatformUserId()));
			list.add(new BasicNameValuePair("serverurl", vprogress.uploadurl));
			list.add(new BasicNameValuePair("mediaid", vprogress.videoid));
			list.add(new BasicNameValuePair("token", vprogress.token));

			URLFormatter fetchUrl = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, list, PlatFormUrlConstant.FETCH_VIDEO_OFFSET);
			String strUrl = fetchUrl.getFormatUrl();

			getData(strUrl, listener);
		}

		@Override
		public FileUploadResult parseData(String jsonTxt) throws Exception {
			JSONObject json = new JSONObject(jsonTxt);
			JSONObject jresult = json.getJSONObject("result");

			// Each of the three keys must be present, or getInt or getBoolean throws.
			int offset = jresult.getInt("offset");
			boolean finished = jresult.getBoolean("finished");
			boolean canupload = jresult.getBoolean("canupload");

			return new FileUploadResult(finished, offset, canupload);
		}
	}

	// 3. 视频发布
	class PublishContentServant extends BaseServant<Integer> {

		private String videoJson;

		/**
		 * tagString must be a JSON array of objects with an int "id", e.g. [{"id":5},{"id":9}]
		 * gives TagIds [5,9]. Any parse failure leaves videoJson as an empty string and no
		 * exception leaves the constructor.
		 */
		public PublishContentServant(String title, String content, String videoId, String tagString) {
			try {

				JSONObject jvideo = new JSONObject();

				jvideo.put("Title", title);
				jvideo.put("Image", "");
				jvideo.put("Description", content);
				jvideo.put("Ownership", 0);
				jvideo.put("VideoId", videoId);

				// 组装tagids
				JSONArray jtagids = new JSONArray();

				JSONArray jtagnames_before = new JSONArray(tagString);

				for (int i = 0; i < jtagnames_before.length(); i++) {
					int id = jtagnames_before.getJSONObject(i).getInt("id");
					jtagids.put(id);
				}

				jvideo.put("TagIds", jtagids);

				videoJson = jvideo.toString();

			} catch (Exception e) {
				videoJson = "";
				e.printStackTrace();
			}
		}

		public void request(ResponseListener<Integer> listener) {
			setMethod(1);
			getData(PlatFormUrlConstant.VIDEO_PUBLISH_URL, listener);
		}

		/**
		 * Builds a key-sorted map; the user token is empty when no user is signed in, and
		 * SignHelper.makePostParamsWithTimeStamp produces the final parameters.
		 */
		public Map<String, String> getPostParams() {
			TreeMap<String, String> paramsMap = new TreeMap<String, String>();

			User current = UserHelper.getUser();
			paramsMap.put("autohomeua", NetConstant.USER_AGENT);
			paramsMap.put("pcpopclub", current == null ? "" : current.getUserToken());
			paramsMap.put("_appid", "app.android");

			paramsMap.put("videoInfo", videoJson);

			return SignHelper.makePostParamsWithTimeStamp(paramsMap);
		}

		@Override
		public Integer parseData(String jsonTxt) throws Exception {

			JSONObject json = new JSONObject(jsonTxt);
			// The "result" field holds the new post id that videoPublish checks for a value above
			// zero.
			return json.getInt("result");
		}
	}
	

	/**
	 * Copying into a TreeMap sorts the pairs by name; a repeated name keeps its last value, and
	 * _timestamp replaces any pair already using that name.
	 */
	public static String getInterfaceSign(List<NameValuePair> listkey, String HOSTKEY, String timeStamp) {
		TreeMap<String, String> tree = new TreeMap<String, String>();
		for (int i = 0; i < listkey.size(); i++) {
			tree.put(listkey.get(i).getName(), listkey.get(i).getValue());
		}
		tree.put("_timestamp", timeStamp);
		return getInterfaceSign(tree, HOSTKEY);
	}

	/**
	 * Concatenates key, then each name and value in ascending name order, then key again, and
	 * upper-cases the MD5. For key K and {_appid:a, _timestamp:1, userid:u} the input is
	 * "K_appida_timestamp1useriduK".
	 */
	public static String getInterfaceSign(TreeMap<String, String> tree, String HOSTKEY) {
		StringBuffer keybuffer = new StringBuffer();
		keybuffer.append(HOSTKEY);
		Iterator<Entry<String, String>> treeit = tree.entrySet().iterator();
		while (treeit.hasNext()) {
			Entry<String, String> treeentry = treeit.next();
			keybuffer.append(treeentry.getKey());
			keybuffer.append(treeentry.getValue());
		}
		keybuffer.append(HOSTKEY);
		String stmd5 = EncryptionUtil.md5s(keybuffer.toString()).toUpperCase();
		return stmd5;
	}

	/**
	 * MD5 of the file content as a hex string, or null if it cannot be read.
	 */
	public static String fileMD5(File inputFile) {
		// Stays null on any failure, such as a missing file, and is returned as is.
		String returnVal = null;
		InputStream input = null;
		DigestInputStream digestInputStream = null;

		try {
			// Create an instance from a DigestInputStream
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			input = new FileInputStream(inputFile);
			digestInputStream = new DigestInputStream(input, messageDigest);
			int bufferLength = 256 * 1024;
			byte[] buffer = new byte[bufferLength];
			// Reading through the DigestInputStream feeds every byte into the digest; the loop
			// stops at end of stream, and an empty file yields the digest of no input.
			while (digestInputStream.read(buffer) > 0)
				;
			messageDigest = digestInputStream.getMessageDigest();

			// Get the message digest as an array of bytes.
			byte[] resultByteArry = messageDigest.digest();
			// Hex.encodeHex gives 32 lowercase hex characters for the 16-byte MD5.
			returnVal = new String(Hex.encodeHex(resultByteArry));

		} catch (Exception ignored) {
		} finally {
			// Either stream is null when opening failed; the resulting NullPointerException is
			// caught here, so the second close still runs.
			try {
				digestInputStream.close();
			} catch (Exception ex) {
			}
			try {
				input.close();
			} catch (Exception ex) {
			}
		}
		return returnVal;
	}

}
