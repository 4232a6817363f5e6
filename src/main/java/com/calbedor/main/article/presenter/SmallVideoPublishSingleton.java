/*
 * Runs one app-wide small-video publish: it reads the video file's size, duration and dimensions,
 * uploads the file with a VideoPublisher on a shared thread pool, then posts the returned media id
 * and URLs through a publish servant. Progress, success and failure pass through an internal
 * listener that records a publish state and forwards to at most one outside listener, which can
 * have the last outcome replayed when it registers. Local broadcasts announce the upload's info
 * when it starts and its status when it ends. Position, source and image path come only from
 * setters, so they must be set before an upload starts.
 */
package com.calbedor.main.article.presenter;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.commontools.android.concurrent.AHThreadPoolExecutor;
import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.pvpoint.PVPublishSmallVideoUtil;
import com.calbedor.main.article.servant.PublishSmallVideoServant;
import com.calbedor.main.article.storage.disposer.cache.DraftsDBCache;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AHBaseApplication;
import com.calbedor.mainlib.littleVideo.utils.upload.ContentDB;
import com.calbedor.mainlib.littleVideo.utils.upload.VideoPublisher;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.dns.util.NetUtil;
import com.calbedor.net.error.AHError;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the whole publish job in instance fields, so a new start or a retry overwrites what the
 * previous one stored.
 */
public class SmallVideoPublishSingleton {

    public static final String SMALL_VIDEO_UPLOAD_SOURCE = "small_video_upload_source";
    private static final String SMALL_VIDEO_UPLOAD_INFO = "small_video_upload_info";
    public static final String SMALL_VIDEO_UPLOAD_STATUS = "small_video_upload_status";
    /**
     * Static and created only in uploadAndPublishSmallVideo, so the upload callbacks and retry
     * reuse whichever servant the last start created.
     */
    private static PublishSmallVideoServant mPublishSmallVideoServant;
    private String mVideoPath;
    private String mPosition;
    private String mSource;
    private String mImagePath;
    private String mTitle;
    private int typeId;
    private String propInfo = "";   //道具信息
    private String pasterInfo = "";  //贴纸信息
    private String ext = "";         //小视频tag
    private String selectedCover = ""; //选中我发布器的封面
    private int draftId; //草稿ID，用于发布成功后删除草稿
    private VideoPublisher videoPublisher;
    private String mVideoUrl;
    private String mMediaId;
    private String mLogoUrl;
    private String mLocationJson;
    private String seriesid;
    private String brandid;
    private int options;
    private String red_ext_json;
    public String topicid;  //话题Id
    private int group_vid;
    private String musicid;
    private String musictitle;
    private String mSmallImagePath;
    /**
     * 发布状态
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_SUCCESS = 1;
    public static final int STATE_FAILURE = 2;
    public static final int STATE_PUBLISHING = 3;
    private String source;
    //是否公开视频
    private boolean isVideoPublic;

    /**
     * With isJudgeEmpty true and a non-null listener, a finished outcome is delivered at once:
     * after a success the new listener gets onSuccess with the stored id and source, and after a
     * failure it gets onFaile with the stored path. In the idle or publishing state nothing is
     * replayed. In every case the listener then replaces the previous one.
     */
    public void registerProgressListener(OnProgressListener listener, boolean isJudgeEmpty) {
        if (isJudgeEmpty && listener != null) {
            if (state == STATE_SUCCESS) {
                listener.onSuccess(publishSmallVideoId, source);
            } else if (state == STATE_FAILURE) {
                listener.onFaile(failureVideoPath);
            }
        }
        outerOnProgressListener = listener;
    }

    /**
     * 注销上传监听器
     */
    public void unregisterProgressListener() {
        outerOnProgressListener = null;
    }

    public OnProgressListener getOnProgressListener() {
        return outerOnProgressListener;
    }

    //上传进度,小视频发布id,发布渠道来源
    public interface OnProgressListener{
        public void onProgress(float param);
        public void onSuccess(int publishSmallVideoId, String source);
        public void onFaile(String videoPath);
    }

    /**
     * Moves from STATE_IDLE to STATE_PUBLISHING on any progress report, then to STATE_SUCCESS or
     * STATE_FAILURE; a new upload sets it back to publishing through its onProgress(0).
     */
    private int state = STATE_IDLE;
    private OnProgressListener outerOnProgressListener;
    /**
     * Every progress path in this class goes through this listener, which forwards to the outside
     * listener first and only then updates state. A listener that re-registers from inside a
     * callback therefore still sees the previous state.
     */
    private OnProgressListener mDefaultOnProgressListener = new OnProgressListener() {

        @Override
        public void onProgress(float param) {
            if(outerOnProgressListener != null) {
                outerOnProgressListener.onProgress(param);
            }
            state = STATE_PUBLISHING;
        }

        @Override
        public void onSuccess(int publishSmallVideoId, String source) {
            if (outerOnProgressListener != null) {
                outerOnProgressListener.onSuccess(publishSmallVideoId, source);
            }
            state = STATE_SUCCESS;
        }

        @Override
        public void onFaile(String videoPath) {
            if (outerOnProgressListener != null) {
                outerOnProgressListener.onFaile(videoPath);
            }
            state = STATE_FAILURE;
            // Kept so that registerProgressListener can replay the failure to a listener that
            // registers later.
            failureVideoPath = videoPath;
        }
    };
    /**
     * Receives the server's answer to the publish request made after the file upload succeeds.
     */
    private ResponseListener<com.calbedor.main.article.bean.iterface.Result<Integer>> mPushlibSmallVideoResponseListener = new ResponseListener<com.calbedor.main.article.bean.iterface.Result<Integer>>() {

        @Override
        public void onReceiveData(com.calbedor.main.article.bean.iterface.Result<Integer> result, EDataFrom cacheType, Object groupIdentify) {
            if (mDefaultOnProgressListener != null) {
                PVPublishSmallVideoUtil.pvPublishSmalVideoScuess(mMediaId, source, pasterInfo, propInfo);
                // Completes the progress bar; upload progress stops at 0.9 because onUploading
                // scales it.
                mDefaultOnProgressListener.onProgress(1);
                // A null result gives an id of 0; the id is stored before onSuccess so that later
                // registrations can replay it.
                publishSmallVideoId = result != null ? result.result:0;
                mDefaultOnProgressListener.onSuccess(publishSmallVideoId, source);
                // Only type 26 publishes a draft, so only then are the draft record, its cover
                // image and the video file deleted using draftId and the paths stored at start.
                if (typeId == 26) { //发布小视频成功后，删除草稿和视频
                    DraftsDBCache.getInstance().deleteDrafts(draftId);
                    DraftsDBCache.getInstance().deleteFile(mSmallImagePath);
                    DraftsDBCache.getInstance().deleteFile(mVideoPath);
                }
            }
            // Broadcasts status "1" after success handling, which includes the draft cleanup for
            // type 26.
            notifyVideoUploadStatus("1");
        }

        @Override
        public void onFailure(AHError error, Object groupIdentify) {
            // Runs the base ResponseListener failure handling before this class reports the
            // failure and broadcasts status "0".
            super.onFailure(error, groupIdentify);
            if (mDefaultOnProgressListener != null) {
                mDefaultOnProgressListener.onFaile(getmVideoPath());
            }
            notifyVideoUploadStatus("0");
        }
    };

    /**
     * Lazy holder idiom: the instance is created when Singleton is first loaded, which happens on
     * the first getInstance call.
     */
    public static SmallVideoPublishSingleton getInstance() {
        return Singleton.SMALL_VIDEO_PUBLISH_SINGLETON;
    }

    private static class Singleton {
        private static final SmallVideoPublishSingleton SMALL_VIDEO_PUBLISH_SINGLETON = new SmallVideoPublishSingleton();
    }

    /**
     * Entry point for a new publish. It stores every argument in fields because the upload-success
     * callback builds the publish request from those fields, not from these parameters. A null
     * pasterInfo, propInfo or ext replaces the "" defaults.
     */
    public void uploadAndPublishSmallVideo(boolean isVideoPublic, String videoPath, String title,
                                           String locationjson, String seriesid, String brandid,
                                           String topicid, String source, int typeid, int draftid,
                                           String smallimagepath, String musicid, String musictitle,
                                           String pasterInfo, String propInfo, String ext, String selectedCover,
                                           int options, String red_ext_json, int group_vid) {
        this.mTitle = title;
        this.mVideoPath = videoPath;
        this.mSmallImagePath = smallimagepath;
        this.mLocationJson = locationjson;
        typeId = typeid;
        draftId = draftid;
        this.seriesid = seriesid;
        this.brandid = brandid;
        this.source = source;
        this.topicid = topicid;
        this.isVideoPublic = isVideoPublic;
        this.musicid = musicid;
        this.musictitle = musictitle;
        this.pasterInfo = pasterInfo;
        this.propInfo = propInfo;
        this.ext = ext;
        this.selectedCover = selectedCover;
        this.options = options;
        this.red_ext_json = red_ext_json;
        this.group_vid = group_vid;
        // publishSmallVideo reads this static servant from the upload-success callback, so it is
        // set before the upload task is queued on the pool.
        mPublishSmallVideoServant = new PublishSmallVideoServant();
        uploadSmallVideo(videoPath, title, locationjson);
    }

    /**
     * Repeats the upload with the path, title and location stored by the last start, reusing the
     * same servant and publish fields.
     */
    public void retry() {
        uploadSmallVideo(mVideoPath, mTitle, mLocationJson);
    }

    private String failureVideoPath;
    private int publishSmallVideoId;

    /**
     * Reports progress 0 first, so a listener sees the publishing state even when the method then
     * fails at once.
     */
    private void uploadSmallVideo(String videoPath, String title, String locationjson) {
        if (mDefaultOnProgressListener != null) {
            mDefaultOnProgressListener.onProgress(0);
        }
        // With an empty path nothing is measured or uploaded, and the failure is recorded with an
        // empty path.
        if (TextUtils.isEmpty(videoPath)) {
            if (mDefaultOnProgressListener != null) {
                mDefaultOnProgressListener.onFaile("");
            }
            return;
        }
        this.mVideoPath = videoPath;
        this.mTitle = title;
        this.mLocationJson = locationjson;

        File file = new File(videoPath);

        ContentDB.CEntity cEntity = new ContentDB.CEntity();
        cEntity.title = title;
        cEntity.filepath = videoPath;
        // mImagePath is read from the field and is not a parameter, so setmImagePath must be
        // called before this.
        cEntity.imgfilepath = mImagePath;

        User user = UserHelper.getUser();

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();

        long fileSize = 0;
        String duration = "0";
        String width = "0";
        String height = "0";
        // An unreadable source ends the attempt here. The retriever is released first, and no
        // start broadcast is sent.
        try {
            mmr.setDataSource(cEntity.filepath);
        } catch (IllegalArgumentException e) {
            releaseRetriever(mmr);
            if (mDefaultOnProgressListener != null) {
                mDefaultOnProgressListener.onFaile(videoPath);
            }
            return;
        }

        // Each value keeps its default of 0 once an extraction throws. Because duration is parsed
        // before width and height, a missing duration also leaves both dimensions at "0", while
        // fileSize is already set.
        try {
            fileSize = file.length();
            // Converts milliseconds to whole seconds by integer division: 12345 ms gives "12".
            duration = String.valueOf(Integer.valueOf(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000);
            width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseRetriever(mmr);
        }

        // Without a logged-in user, both the token and the member id are sent as empty strings.
        final String sessionid = user != null ? user.getUserToken() : "";
        final String memberid = user != null ? "" + user.getUserId() : "";
        videoPublisher = new VideoPublisher(cEntity, memberid, sessionid);

        // The callback below runs after this method returns, so it needs final copies of the
        // measured values.
        final long finalFilesize = fileSize;
        final String finalDuration = duration;
        final String finalWidth = width;
        final String finalHeight = height;
        // Sent before the upload is queued, so listeners learn of the upload before any progress
        // arrives.
        notifyVideoUpload(title, duration, videoPath, mImagePath);

        videoPublisher.setOnFileUploadFinishListener(new VideoPublisher.OnFileUploadFinishListener() {

            @Override
            public void onUploadSuccess(String videoId, String url, String logo) {
                // Stored in fields so that the publish listener can log mMediaId when the publish
                // succeeds.
                mVideoUrl = url;
                mMediaId = videoId;
                mLogoUrl = logo;

                String netmode = NetUtil.getNetworkType(ArticleApplication.getContext());

                // mPosition and mSource come from their setters, while the remaining values are
                // the ones stored at start or measured above.
                publishSmallVideo(mPosition, mSource, netmode, mTitle, mVideoUrl, mMediaId, mLogoUrl,
                        finalFilesize, finalDuration, finalWidth, finalHeight, mLocationJson, seriesid, brandid
                        , musicid, musictitle, SmallVideoPublishSingleton.this.ext, SmallVideoPublishSingleton.this.selectedCover,
                        SmallVideoPublishSingleton.this.options, SmallVideoPublishSingleton.this.red_ext_json, group_vid, mPushlibSmallVideoResponseListener);

            }

            @Override
            public void onUploadFail(int videoId) {
                Log.d("PublishSmallVideo", "上传失败");
                if (mDefaultOnProgressListener != null) {
                    mDefaultOnProgressListener.onFaile(SmallVideoPublishSingleton.this.getmVideoPath());
                }
                // Broadcasts failure status "0", as the publish failure path does.
                notifyVideoUploadStatus("0");
            }

            @Override
            public void onUploading(float param) {
                // The file upload fills 0 to 90 percent of the bar and the publish request the
                // rest: an upload at 0.5 reports 0.45.
                if (mDefaultOnProgressListener != null) {
                    //拆分进度
                    mDefaultOnProgressListener.onProgress(param * 0.90f);
                }
            }

            //上传取消回调
            @Override
            public void onUploadCancle() {
                // Marks the attempt as failed, but unlike onUploadFail it sends no status
                // broadcast.
                Log.d("PublishSmallVideo", "上传失败");
                if (mDefaultOnProgressListener != null) {
                    mDefaultOnProgressListener.onFaile(SmallVideoPublishSingleton.this.getmVideoPath());
                }
            }
        });
        //开始执行上传操作
        AHThreadPoolExecutor.getInstance().execute(videoPublisher);
    }

    /**
     * A failure while releasing is only logged, so it cannot replace the outcome of the caller's
     * own path.
     */
    private static void releaseRetriever(MediaMetadataRetriever mmr) {
        try {
            mmr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送广播通知视频上传信息
     */
    private void notifyVideoUpload(String title, String duration, String path, String cropImgPath) {
        // Sent on the same action as the status broadcast, but carrying the info extra as a JSON
        // string; setPackage limits it to this app's package.
        String data = generateVideoJson(title, duration, path, cropImgPath);
        Intent localIntent = new Intent("com.calbedor.main.article.ACTION_SMALL_VIDEO_UPLOAD");
        localIntent.putExtra(SMALL_VIDEO_UPLOAD_INFO, data);
        localIntent.setPackage(AHBaseApplication.getContext().getPackageName());
        LocalBroadcastManager.getInstance(AHBaseApplication.getContext()).sendBroadcast(localIntent);
    }

    private void notifyVideoUploadStatus(String uploadStatus) {
        Intent localIntent = new Intent("com.calbedor.main.article.ACTION_SMALL_VIDEO_UPLOAD");

        localIntent.putExtra(SMALL_VIDEO_UPLOAD_STATUS, uploadStatus);
        // Adds the source extra "6" only when mSource is "2" and mPosition is not "2"; otherwise
        // the intent carries only the status.
        if ("2".equals(mSource) && !"2".equals(mPosition)) {
            localIntent.putExtra(SMALL_VIDEO_UPLOAD_SOURCE, "6");
        }
        localIntent.setPackage(AHBaseApplication.getContext().getPackageName());
        LocalBroadcastManager.getInstance(AHBaseApplication.getContext()).sendBroadcast(localIntent);
    }

    /**
     * @return the videopath of last time.
     */
    public String getmVideoPath() {
        return mVideoPath;
    }

    /**
     * 设置小视频地址
     *
     * @param videoPath
     */
    public void setmVideoPath(String videoPath) {
        this.mVideoPath = videoPath;
    }

    public String getPosition() {
        return mPosition;
    }

    public void setPosition(String position) {
        this.mPosition = position;
    }

    public String getmSource() {
        return this.mSource;
    }

    public void setmSource(String source) {
        this.mSource = source;
    }

    public String getmImagePath(){
        return this.mImagePath;
    }

    public void setmImagePath(String mImagePath){
        this.mImagePath = mImagePath;
    }

    public String getmTitle(){
        return mTitle;
    }

    public void setmTitle(String title){
        this.mTitle = title;
    }

    /**
     * The JSON is built before the upload, so the publish id is not yet known. smallvideo_id holds
     * the id from the previous successful publish, or 0 if there has been none. A JSONException is
     * only logged, and whatever was added before it is still returned.
     */
    private String generateVideoJson(String title, String duration, String filepath, String cropimgpath) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", "");
            json.put("title", title);
            json.put("content", "");
            json.put("type", "0");
            json.put("duration", duration);
            json.put("tag", "");
            json.put("filepath", filepath);
            json.put("cropimgpath", cropimgpath);
            json.put("timestamp", System.currentTimeMillis());
            json.put("smallvideo_id", publishSmallVideoId);
            // A non-empty ext is nested under "out" and stored as a string: with ext "abc",
            // ext_json becomes the text {"out":"abc"}.
            if (!TextUtils.isEmpty(ext)) {
                JSONObject extJson = new JSONObject();
                extJson.put("out", ext);
                json.put("ext_json", extJson.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 上传完成后发布小视频
     *
     * @param seriesid     车系id
     * @param brandid      品牌id
     * @param musictitle   音乐标签
     * @param exttag       小视频tag
     */
    private void publishSmallVideo(String pos, String source, String netType, String title,
                                   String videourl, String mediaid, String logo, long size,
                                   String playtime, String width, String height, String gpsLocation,
                                   String seriesid, String brandid, String musicId, String musictitle,
                                   String exttag, String selectedCover, int options, String red_ext_json, int group_vid,
                                   ResponseListener<com.calbedor.main.article.bean.iterface.Result<Integer>> listener) {
        // Copies the topic id onto the shared servant just before the call, because topicid is not
        // among the publish arguments.
        mPublishSmallVideoServant.topicId = this.topicid;
        mPublishSmallVideoServant.publishSmallVideo(pos, source, netType, title, isVideoPublic, videourl, mediaid, logo
                , size, playtime, width, height, gpsLocation, seriesid, brandid, musicId, musictitle, exttag,
                selectedCover, options, red_ext_json, group_vid, listener);
    }
}
