/*
 * Turns lists of feed cards into VideoInfo entries and hands them to VideoLoadManage, so videos
 * start downloading before they are played. Cards that carry a play URL become entries right away,
 * keyed by a hash of that URL. Cards that carry only a video id are gathered, looked up in one
 * comma-joined request through VideoNewsServant, and converted when the response arrives. The
 * entry point preload does this only on Wi-Fi and feeds filterVideoData, which always ends in
 * preLoadVideo. Several values are static and shared across calls: the cached preload flag, the
 * lazily built servant, and the string of ids already requested.
 */
package com.calbedor.main.article.video;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.result.CuePointList;
import com.calbedor.main.article.bean.result.VideoDataResult;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.servant.VideoNewsServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.MD5Utils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.business.view.videoplayer.callback.IVideoInfoListModifyListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.preloading.MediaInfoCache;
import com.calbedor.mainlib.business.view.videoplayer.preloading.VideoLoadManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.videopoint.VideoPointEntity;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.List;

public class VideoPreloadNewDataUtils {
    
    /**
     * Prefix placed before the MD5 of a play URL to form the id of a URL-based entry.
     */
    private static final String VIDEO_ID_PRE = "video_id_pre_";
    /**
     * Service id that preLoadVideo stamps on every entry before it reaches the download manager.
     */
    private static final String VIDEO_PRELOAD_PARAMS_ARTICLE = "video_preload_params_article";
    
    /**
     * -1 means the stored flag has not been read yet; isPreload replaces it on its first call.
     */
    private static int flagPreloadVideo = -1;
    /**
     * Created on the first id lookup and reused by every later one.
     */
    private static VideoNewsServant videoNewsServant;
    
    /**
     * Reads the stored flag only while the cached value is still -1, so a stored value of -1 is
     * read again on each call. Only a value of 1 counts as enabled.
     */
    public static boolean isPreload() {
        if (flagPreloadVideo == -1) {
            // 是否预加载视频的标记
            flagPreloadVideo = SPUtil.getPreloadVideoFlag();
        }

        return flagPreloadVideo == 1;
    }

    /**
     * preloadByVid returns true whatever preload returns, so this call always reports true.
     */
    public static boolean preloadLowQuality(List<AbsCardEntity> entities) {
        return preloadByVid(entities, new IVideoInfoListModifyListener() {
            @Override
            public int getVideoIndex(List<VideoInfo> videoInfoList) {
                return obtainLowQualityPosition(videoInfoList);
            }
        });
    }
    /**
     * Starts preloading straight from card URLs, with no lookup and no Wi-Fi check. It returns
     * false only when CollectionUtils reports the list empty, and true even when no card qualified
     * and an empty array is handed on.
     */
    public static boolean preloadByVideoUrl(List<AbsCardEntity> entities){
        if (CollectionUtils.isEmpty(entities)){
            return false;
        }
        List<VideoInfo> videoInfoList = new ArrayList<>();
        for (int i = 0, length = entities.size();i < length;i++) {
            AbsCardEntity entity = entities.get(i);
            if (canPreloadByVideoUrl(entity)) {
                String videoUrl = ContinuedPlayUtils.obtainVideoUrl(entity);
                if (!TextUtils.isEmpty(videoUrl)) {
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setPlayurl(videoUrl);
                    videoInfo.setId(generateVideoId(videoUrl));
                    videoInfoList.add(videoInfo);
                }
            }
        }
        VideoInfo[] videoInfoArray = videoInfoList.toArray(new VideoInfo[videoInfoList.size()]);
        VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).startPreloadingVideo(videoInfoArray);
        return true;
    }

    /**
     * The same URL always yields the same id, so a video repeated across cards maps to one entry
     * key. An empty URL gives an empty id.
     */
    public static String generateVideoId(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            return "";
        }
        return VIDEO_ID_PRE + MD5Utils.md5(videoUrl);
    }

    private static boolean preloadByVid(List<AbsCardEntity> infoList, IVideoInfoListModifyListener listener) {
        preload("",infoList);
        return true;
    }

    public static boolean preload(List<AbsCardEntity> infoList) {
        return preload("", infoList);
    }

    /**
     * The && short-circuits, so an empty list returns false without reaching the Wi-Fi check.
     */
    public static boolean preload(String batchId, List<AbsCardEntity> infoList) {
        return !CollectionUtils.isEmpty(infoList) && preload(batchId, infoList, new IVideoInfoListModifyListener() {
            @Override
            public int getVideoIndex(List<VideoInfo> videoInfoList) {
                return obtainLowQualityPosition(videoInfoList);
            }
        });
    }

    /**
     * True means filtering was started on Wi-Fi with a non-empty list, not that anything was
     * preloaded; the lookup finishes later in a callback.
     */
    private static boolean preload(String batchId, List<AbsCardEntity> infoList, IVideoInfoListModifyListener listener) {
        boolean result = false;
        if (NetUtil.isWifi()) {
            if (!CollectionUtils.isEmpty(infoList)) {
                try {
                    // Exceptions from filterVideoData, including a failed cast of an id-only card,
                    // are dropped here, and the call still reports true.
                    filterVideoData(infoList);
                } catch (Exception e) {

                }
                result = true;
            }
        }
        return result;
    }

    /**
     * Hands a prepared cache object to the manager. A null, as generateMediaInfoCache returns for
     * incomplete input, is skipped.
     */
    private static void tryPreload(MediaInfoCache mediaInfoCache) {
        if (mediaInfoCache != null) {
            VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).preloadingVideo(mediaInfoCache);
        }
    }

    /**
     * Cache type 0 wraps a MediaInfo together with the given listener. It returns null when the
     * media info or its vid is missing.
     */
    @Nullable
    private static MediaInfoCache generateMediaInfoCache(String batchId, IVideoInfoListModifyListener listener, MediaInfo mediaInfo) {
        MediaInfoCache mediaInfoCache = null;
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.mVId)) {
            return mediaInfoCache;
        }
        mediaInfoCache = new MediaInfoCache();
        mediaInfoCache.setMediaInfo(mediaInfo);
        mediaInfoCache.setCacheType(0);
        mediaInfoCache.setBatchId(batchId);
        mediaInfoCache.setVideoInfoListModifyListener(listener);
        return mediaInfoCache;
    }

    /**
     * Cache type 1 wraps a single VideoInfo and needs both its play URL and its id; otherwise it
     * returns null.
     */
    @Nullable
    private static MediaInfoCache generateMediaInfoCache(String batchId, VideoInfo videoInfo) {
        MediaInfoCache mediaInfoCache = null;
        if (videoInfo == null || TextUtils.isEmpty(videoInfo.getPlayurl()) || TextUtils.isEmpty(videoInfo.getId())) {
            return mediaInfoCache;
        }
        mediaInfoCache = new MediaInfoCache();
        mediaInfoCache.setCacheType(1);
        mediaInfoCache.setVideoInfo(videoInfo);
        mediaInfoCache.setBatchId(batchId);
        return mediaInfoCache;
    }

    /**
     * Only card types 10600 and 10400 qualify, and the card must yield a vid.
     */
    private static boolean canPreloadByVid(AbsCardEntity entity) {
        return entity != null
                && (entity.cardtype == 10600 || entity.cardtype == 10400)
                && !TextUtils.isEmpty(ContinuedPlayUtils.obtainVid(entity));
    }
    /**
     * Uses the same card types as canPreloadByVid but requires a play URL. filterVideoData checks
     * this first, so a card with both a URL and a vid takes the URL route.
     */
    private static boolean canPreloadByVideoUrl(AbsCardEntity entity){
        return entity != null &&(entity.cardtype == 10600|| entity.cardtype == 10400)
                && !TextUtils.isEmpty(ContinuedPlayUtils.obtainVideoUrl(entity));
    }
    /**
     * Returns the index of the entry to preload, chosen by quality-code preference.
     */
    public static int obtainLowQualityPosition(List<VideoInfo> videoInfoList) {
        int position = 0;

        int length = 0;
        if (CollectionUtils.isEmpty(videoInfoList)) {
            return position;
        }

        length = videoInfoList.size();
        // -1 means no entry with that quality was seen. Each index ends at the last entry with
        // that code, because later matches overwrite earlier ones.
        int qualitySDIndex = -1;
        int qualityHDTIndex = -1;
        int qualityUHDIndex = -1;
        int qualityFHDIndex = -1;

        for (int i = 0; i < length; i++) {
            VideoInfo videoInfo = videoInfoList.get(i);
            int quality = 0;
            // A null entry counts as quality 0 and matches no case.
            if (videoInfo != null) {
                quality = videoInfo.getQuality();
            }
            switch (quality) {
                case 100:
                    qualitySDIndex = i;
                    break;
                case 200:
                    qualityHDTIndex = i;
                    break;
                case 300:
                    qualityUHDIndex = i;
                    break;
                case 400:
                    qualityFHDIndex = i;
                    break;
                default:
                    break;
            }
        }
        // 优先 HDT，其次 SD、UHD、FHD，都没有时取第一个
        int result = 0;
        // Example: qualities [400, 100, 100] set FHD to 0 and SD to 2. With no 200 present, SD
        // wins, giving 2. An empty list, or one with no known codes, gives 0.
        if (qualityHDTIndex != -1) {
            result = qualityHDTIndex;
        } else if (qualitySDIndex != -1) {
            result = qualitySDIndex;
        } else if (qualityUHDIndex != -1) {
            result = qualityUHDIndex;
        } else if (qualityFHDIndex != -1) {
            result = qualityFHDIndex;
        }

        return result;
    }
    /**
     * Splits cards into URL entries and id-only cards, requests URLs for ids not seen before, then
     * submits everything in one preLoadVideo call, either directly or from the response callback.
     * Each id-only card must be an ArticleCardEntity whose data is CommonCardData, or the cast
     * throws.
     */
    public static void filterVideoData(List<AbsCardEntity> mList){

        List<VideoInfo> videoInfoList = new ArrayList<>();
        List<AbsCardEntity> newData = new ArrayList<>();
        for(int i = 0,length = mList.size();i < length;i++){
            AbsCardEntity entity = mList.get(i);
            if(canPreloadByVideoUrl(entity)){
                String videoUrl = ContinuedPlayUtils.obtainVideoUrl(entity);
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPlayurl(videoUrl);
                videoInfo.setId(generateVideoId(videoUrl));
                videoInfoList.add(videoInfo);
            }else if(canPreloadByVid(entity)){
                newData.add(entity);
            }

        }
        if(!CollectionUtils.isEmpty(newData)){


            String mids = "";
            List<AbsCardEntity> requestedData = new ArrayList<>();
            for(int i = 0;i < newData.size();i++ ){
                ArticleCardEntity baseNewsEntity = (ArticleCardEntity)newData.get(i);
                // Both sides are wrapped in commas so only whole ids match. With cache "12,345",
                // the id "34" is checked as ",34," against ",12,345," and is not found. Ids
                // repeated within this same list are not checked against each other, since the
                // cache is extended only after the loop.
                if(!TextUtils.isEmpty(((CommonCardData) baseNewsEntity.data).cardinfo.videoid) &&!("," + mCacheMids + ",").contains("," + ((CommonCardData) baseNewsEntity.data).cardinfo.videoid + ",")){
                    requestedData.add(baseNewsEntity);
                    // The first id starts the string and later ones follow after a comma; the
                    // isEmpty branch covers a first card that was skipped. Example: ids "a"
                    // (cached), "b" and "c" give "b,c".
                    if(i == 0){
                        mids = ((CommonCardData) baseNewsEntity.data).cardinfo.videoid;
                    }else if(TextUtils.isEmpty(mids)){
                        mids = ((CommonCardData) baseNewsEntity.data).cardinfo.videoid;
                    }else{
                        mids =mids + "," + ((CommonCardData) baseNewsEntity.data).cardinfo.videoid;
                    }
                }
            }
            // The new ids are recorded before the request is sent, so later calls skip them
            // whatever the response.
            if(TextUtils.isEmpty(mCacheMids)){
                mCacheMids = mids;
            }else {
                mCacheMids =mCacheMids + "," + mids;
            }
            // There is nothing new to ask for, so only the URL entries are preloaded.
            if(TextUtils.isEmpty(mids)){
                preLoadVideo(videoInfoList);
                return;
            }
            if (videoNewsServant == null)
                videoNewsServant = new VideoNewsServant();
            // The request carries the comma-joined ids and the screen width and height as strings.
            // The URL entries built above wait in videoInfoList until the callback.
            videoNewsServant.requestVideoUrlByid(mids, 1, "mp4", ScreenUtils.getScreenWidth(PluginContext.getInstance().getContext()) + "", ScreenUtils.getScreenHeight(PluginContext.getInstance().getContext()) + "", "", true, "", new ResponseListener<VideoDataResult>(){
                @Override
                public void onReceiveData(@Nullable VideoDataResult result, EDataFrom from, Object responseCode) {
                    // A null or empty result still reaches preLoadVideo below, so URL entries are
                    // preloaded even when the lookup returns nothing.
                    if(result != null && !CollectionUtils.isEmpty(result.videoBaseDataEntities)){
                        for (int j = 0;j < result.videoBaseDataEntities.size();j++ ){
                            VideoInfo info = new VideoInfo();
                            if(!CollectionUtils.isEmpty(result.videoBaseDataEntities.get(j).copieslist)){
                                // Only the first copy's play URL is used; with no copies, the
                                // entry keeps no URL.
                                info.setPlayurl(result.videoBaseDataEntities.get(j).copieslist.get(0).palyurl);
                            }
                            // The id is taken from the requested card at the same position j. The bound
                            // check leaves extra results without an id.
                            if(requestedData.size() > j){
                                info.setId(((CommonCardData) ((ArticleCardEntity)requestedData.get(j)).data).cardinfo.videoid);
                            }
                            if(!CollectionUtils.isEmpty(result.videoBaseDataEntities.get(j).cuepointlist)){
                                ArrayList<CuePointList> list = result.videoBaseDataEntities.get(j).cuepointlist;
                                if (list != null) {
                                    List<VideoPointEntity> videoPointList = new ArrayList<>();
                                    // Each cue point becomes a VideoPointEntity carrying its time
                                    // and description.
                                    for (int i = 0; i < list.size(); i++) {
                                        VideoPointEntity videoPointEntity = new VideoPointEntity();
                                        videoPointEntity.setTimePointMills(list.get(i).time);
                                        videoPointEntity.setDesc(list.get(i).desc);
                                        videoPointList.add(videoPointEntity);
                                    }
                                    info.setVideoPointList(videoPointList);
                                }
                            }
                            videoInfoList.add(info);
                        }
                    }
                    preLoadVideo(videoInfoList);
                }
            });
        }else {
            preLoadVideo(videoInfoList);
        }
    }
    // 已请求过的视频 id，逗号分隔
    private static String mCacheMids = "";
    /**
     * Tags every entry with the article service id and hands them all to the manager as one array.
     * An empty list submits nothing.
     */
    private static void preLoadVideo(List<VideoInfo> videoInfoList){

        if (!CollectionUtils.isEmpty(videoInfoList)) {
            for (VideoInfo info : videoInfoList) {
                info.setServiceId(VIDEO_PRELOAD_PARAMS_ARTICLE);
            }
            VideoLoadManage videoLoadManage = VideoLoadManage.getInstance(PluginContext.getInstance().getContext());
            videoLoadManage.startPreloadDownload(videoInfoList.toArray(new VideoInfo[videoInfoList.size()]));
        }
    }
    private static SparseIntArray preloadRecordList = new SparseIntArray();
}
