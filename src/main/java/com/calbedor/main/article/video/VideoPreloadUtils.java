/*
 * Preloads videos for news list entries while the device is on Wi-Fi. Entries whose card already
 * carries a play URL become VideoInfo records at once, with ids hashed from the URL. Entries with
 * only a vid are joined into one comma-separated request to VideoNewsServant, and each result is
 * turned into another VideoInfo. Both groups reach VideoLoadManage through preLoadVideo. Static
 * state persists across calls: the cached preload flag, a lazily created servant, a growing string
 * of vids already requested, and the last start position per reader.
 */
package com.calbedor.main.article.video;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.CuePointList;
import com.calbedor.main.article.bean.result.VideoDataResult;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.servant.VideoNewsServant;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.MD5Utils;
import com.calbedor.main.article.util.NetUtils;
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

/**
 * 预加载工具类
 */
public class VideoPreloadUtils {

    /**
     * Stamped as the service id on every VideoInfo that preLoadVideo hands to VideoLoadManage.
     */
    public static final String VIDEO_PRELOAD_PARAMS_ARTICLE = "video_preload_params_article";

    /**
     * -1 means the stored flag has not been read yet; after the first isPreload call it holds the
     * value from SPUtil.
     */
    private static int flagPreloadVideo = -1;

    /**
     * Created on the first vid request in filterVideoData and reused for every later request.
     */
    private static VideoNewsServant videoNewsServant;

    private static final String VIDEO_ID_PRE = "video_id_pre_";
    /**
     * 判断是否进行预加载
     */
    public static boolean isPreload() {
        // The stored flag is read once; later calls use the cached value, and nothing shown here
        // resets it to -1.
        if (flagPreloadVideo == -1) {
            flagPreloadVideo = SPUtil.getPreloadVideoFlag();
        }
        return flagPreloadVideo == 1;
    }

    /**
     * 预加载视频
     */
    public static boolean preloadLowQuality(List<BaseNewsEntity> entities) {
        // Delegates to preload with an empty batch id; the low-quality selector built here is
        // passed on but not used further down.
        return preloadByVid(entities, new IVideoInfoListModifyListener() {
            @Override
            public int getVideoIndex(List<VideoInfo> videoInfos) {
                return obtainLowQualityPosition(videoInfos);
            }
        });
    }

    /**
     * 根据卡片直接提供的播放地址进行预加载
     */
    public static boolean preloadByVideoUrl(List<BaseNewsEntity> entities) {
        // A null or empty list returns false, while a non-empty list returns true even if no entry
        // yields a URL, in which case an empty array is handed over.
        if (CollectionUtils.isEmpty(entities)) {
            return false;
        }

        List<VideoInfo> mVideoInfoList = new ArrayList<>();
        int size = entities.size();
        for (int i = 0; i < size; i++) {
            BaseNewsEntity entity = entities.get(i);
            // Only the card types accepted by canPreloadByVideoUrl are used here; vid-only entries
            // are skipped, unlike in filterVideoData.
            if (!canPreloadByVideoUrl(entity)) {
                continue;
            }
            String videoUrl = ContinuedPlayUtils.obtainVideoUrl(entity);
            if (TextUtils.isEmpty(videoUrl)) {
                continue;
            }
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPlayurl(videoUrl);
            // The id comes from the URL hash, so the same URL always maps to the same preload id.
            videoInfo.setId(generateVideoId(videoUrl));

            mVideoInfoList.add(videoInfo);
        }
        VideoInfo[] videoInfoArray = mVideoInfoList.toArray(new VideoInfo[mVideoInfoList.size()]);
        VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).startPreloadingVideo(videoInfoArray);
        return true;
    }

    /**
     * Returns "" for a null or empty URL, otherwise the fixed prefix followed by the MD5 of the
     * URL.
     */
    public static String generateVideoId(String videoUrl) {
        return  TextUtils.isEmpty(videoUrl) ? "" : VIDEO_ID_PRE + MD5Utils.md5(videoUrl);
    }

    /**
     * Whatever preload returns, this method returns true.
     */
    private static boolean preloadByVid(List<BaseNewsEntity> entities, IVideoInfoListModifyListener modifyListener) {
        preload("", entities);
        return true;
    }

    public static boolean preload(List<BaseNewsEntity> entities) {
        return preload("", entities);
    }

    /**
     * The three-argument overload re-checks the list, but rejecting an empty list here avoids
     * creating the listener.
     */
    public static boolean preload(String batchId, List<BaseNewsEntity> entities) {
        if (CollectionUtils.isEmpty(entities)) {
            return false;
        }
        return preload(batchId, entities, new IVideoInfoListModifyListener() {
            @Override
            public int getVideoIndex(List<VideoInfo> videoInfos) {
                return obtainLowQualityPosition(videoInfos);
            }
        });
    }

    /**
     * Gets here with batchId and modifyListener, but only the entity list reaches filterVideoData.
     */
    private static boolean preload(String batchId, List<BaseNewsEntity> entities, IVideoInfoListModifyListener modifyListener) {

        // Off Wi-Fi nothing is requested or downloaded and false is returned.
        if (!NetUtil.isWifi()) {
            return false;
        }

        if (CollectionUtils.isEmpty(entities)) {
            return false;
        }
        try {
            filterVideoData(entities);
        } catch (Exception e) {

        }

        // Returns true once the Wi-Fi and non-empty checks pass, whether or not filterVideoData
        // finished without throwing.
        return true;
    }

    /**
     * A null cache is ignored; otherwise the cache goes to VideoLoadManage.preloadingVideo.
     */
    private static void tryPreload(MediaInfoCache mediaInfoCache) {
        if (mediaInfoCache == null) {
            return;
        }
        VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).preloadingVideo(mediaInfoCache);

    }

    @Nullable
    private static MediaInfoCache generateMediaInfoCache(String batchId, IVideoInfoListModifyListener modifyListener, MediaInfo mediaInfo) {
        MediaInfoCache mediaInfoCache = null;
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.mVId)) {
            return mediaInfoCache;
        }
        mediaInfoCache = new MediaInfoCache();
        mediaInfoCache.setMediaInfo(mediaInfo);
        mediaInfoCache.setCacheType(0);
        mediaInfoCache.setBatchId(batchId);
        mediaInfoCache.setVideoInfoListModifyListener(modifyListener);

        return mediaInfoCache;
    }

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
     * Both predicates accept the same two card types; filterVideoData tests the URL predicate
     * first, so an entry with both a URL and a vid goes the URL route.
     */
    private static boolean canPreloadByVid(BaseNewsEntity entity) {
        return entity != null && (entity.cardtype == 10600
                || entity.cardtype == 10400)
                && !TextUtils.isEmpty(ContinuedPlayUtils.obtainVid(entity));
    }

    private static boolean canPreloadByVideoUrl(BaseNewsEntity entity) {
        return entity != null && (entity.cardtype == 10600
                || entity.cardtype == 10400)
                && !TextUtils.isEmpty(ContinuedPlayUtils.obtainVideoUrl(entity));
    }

    /**
     * Keyed by the reader's hashCode; the value is the last start position preloaded. A missing
     * key reads as -1, so a reader that has never been seen is not treated as already done.
     */
    private static SparseIntArray preloadRecordList = new SparseIntArray();
    /**
     * Comma-separated vids already sent to the server by filterVideoData, kept across calls so a
     * vid is requested at most once while this class stays loaded.
     */
    private static String mCacheMids = "";

    /**
     * 获取 低码率对应的position
     */
    public static int obtainLowQualityPosition(List<VideoInfo> infoList) {
        // A null or empty list gives size 0 and therefore position 0.
        int size = CollectionUtils.isEmpty(infoList) ? 0 : infoList.size();
        int sdPosition = -1;
        int hdtPosition = -1;
        int uhdPosition = -1;
        int fhdPosition = -1;
        for (int i = 0; i < size; i++) {
            VideoInfo videoInfo = infoList.get(i);
            int quality = videoInfo == null ? 0 : videoInfo.getQuality();
            // If two entries share a quality, the later index overwrites the earlier one.
            switch (quality) {
                case 100:
                    sdPosition = i;
                    break;
                case 200:
                    hdtPosition = i;
                    break;
                case 300:
                    uhdPosition = i;
                    break;
                case 400:
                    fhdPosition = i;
                    break;
            }
        }
        // Preference order is 200, then 100, then 300, then 400. For qualities [300, 100, 200] the
        // result is 2; for [400, 300] it is 1; with none of these values it is 0.
        if (hdtPosition != -1) {
            return hdtPosition;
        }
        if (sdPosition != -1) {
            return sdPosition;
        }
        if (uhdPosition != -1) {
            return uhdPosition;
        }
        if (fhdPosition != -1) {
            return fhdPosition;
        }
        return 0;
    }

    /**
     * 根据videoid获取播放地址，预加载视频
     */
    public static void filterVideoData(final List<BaseNewsEntity> list) {
        // URL entries are collected now; results for vid entries are appended to this same list
        // inside the response callback.
        final List<VideoInfo> videoInfoList = new ArrayList<>();
        final List<BaseNewsEntity> videoIdList = new ArrayList<>();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            BaseNewsEntity entity = list.get(i);
            if (canPreloadByVideoUrl(entity)) {
                String videoUrl = ContinuedPlayUtils.obtainVideoUrl(entity);
                VideoInfo videoInfo = new VideoInfo();
                videoInfo.setPlayurl(videoUrl);
                // URL entries are given a pre-cache ratio of 1.0 before download.
                videoInfo.setPreCacheRatio(1.0f);
                videoInfo.setId(generateVideoId(videoUrl));

                videoInfoList.add(videoInfo);
                // An entry with a URL never reaches the vid check below.
                continue;
            }
            if (canPreloadByVid(entity)) {
                videoIdList.add(entity);
            }
        }
        if(!CollectionUtils.isEmpty(videoIdList)) {
            String mids = "";
            final List<BaseNewsEntity> requestedList = new ArrayList<>();
            // requestedList keeps the entries whose vids go into mids, in the same order, so
            // results can be matched to them by position.
            for (int i = 0; i < videoIdList.size(); i++) {
                BaseNewsEntity cell = videoIdList.get(i);
                // 如果mids包含此mid，或者为空跳过
                if (TextUtils.isEmpty(cell.vid) || ("," + mCacheMids + ",").contains("," + cell.vid + ",")) {
                    continue;
                }
                requestedList.add(cell);
                // Since mids starts empty, the else branch alone would give the same result;
                // either way the first kept vid starts the list without a leading comma.
                if (i == 0) {
                    mids = cell.vid;
                } else {//mids用逗号分隔
                    if (TextUtils.isEmpty(mids)) {
                        mids = cell.vid;
                    } else {
                        mids = mids + "," + cell.vid;
                    }
                }
            }
            // The new vids are recorded before the request is sent, so they stay marked as
            // requested even if no response arrives.
            if (TextUtils.isEmpty(mCacheMids)) {
                mCacheMids = mids;
            } else {
                mCacheMids = mCacheMids + "," + mids;
            }
            // When every vid was skipped, only the URL entries are preloaded and no request is
            // made.
            if (TextUtils.isEmpty(mids)) {
                preLoadVideo(videoInfoList);
                return;
            }
            if (videoNewsServant == null) {
                videoNewsServant = new VideoNewsServant();
            }
            // Asks for URLs for all collected vids in one call, sending the screen width and
            // height as strings.
            videoNewsServant.requestVideoUrlByid(mids,
                    1, "mp4",
                    "" + ScreenUtils.getScreenWidth(PluginContext.getInstance().getContext()),
                    "" + ScreenUtils.getScreenHeight(PluginContext.getInstance().getContext()),
                    "", true, "", new ResponseListener<VideoDataResult>() { // 播放器预加载接口+VideoUrl+批量接口
                        @Override
                        public void onReceiveData(VideoDataResult videoDataResult, EDataFrom eDataFrom, Object o) {
                            // One VideoInfo is built per result; it is reset to null after each
                            // append so the next iteration creates a fresh object.
                            VideoInfo videoInfo = null;
                            if (videoDataResult != null && !CollectionUtils.isEmpty(videoDataResult.videoBaseDataEntities)) {
                                for (int i = 0; i < videoDataResult.videoBaseDataEntities.size(); i++) {
                                    if (videoInfo == null) {
                                        videoInfo = new VideoInfo();
                                    }
                                    if (!CollectionUtils.isEmpty(videoDataResult.videoBaseDataEntities.get(i).copieslist)) {
                                        // Only the first entry of copieslist supplies the play
                                        // URL; a result with no copies is still added, without a
                                        // URL.
                                        videoInfo.setPlayurl(videoDataResult.videoBaseDataEntities.get(i).copieslist.get(0).palyurl);
                                    }
                                    // Ids are taken by position. The i-th result gets the vid of
                                    // the i-th entry in requestedList.
                                    if (requestedList.size() > i) {
                                        videoInfo.setId(requestedList.get(i).vid);
                                    }
                                    if (!CollectionUtils.isEmpty(videoDataResult.videoBaseDataEntities.get(i).cuepointlist)) {
                                        // Each cue point becomes a VideoPointEntity with its time
                                        // and description.
                                        ArrayList<CuePointList> cuepointlist = videoDataResult.videoBaseDataEntities.get(i).cuepointlist;
                                        if (cuepointlist != null) {
                                            List<VideoPointEntity> list = new ArrayList<>();
                                            for (int j = 0; j < cuepointlist.size(); j++) {
                                                VideoPointEntity entity = new VideoPointEntity();
                                                entity.setTimePointMills(cuepointlist.get(j).time);
                                                entity.setDesc(cuepointlist.get(j).desc);
                                                list.add(entity);
                                            }
                                            videoInfo.setVideoPointList(list);
                                        }
                                    }


                                    videoInfoList.add(videoInfo);
                                    videoInfo = null;
                                }
                            }
                            // Runs even for a null or empty result, so the URL entries gathered
                            // earlier are still preloaded.
                            preLoadVideo(videoInfoList);

                        }
                    });

        } else {
            // No entry had a usable vid, so only URL entries are preloaded.
            preLoadVideo(videoInfoList);
        }

    }

    /**
     * An empty or null list does nothing.
     */
    private static void preLoadVideo(List<VideoInfo> videoInfoList) {
        if(!CollectionUtils.isEmpty(videoInfoList)){
            for(VideoInfo info :videoInfoList){
                info.setServiceId(VIDEO_PRELOAD_PARAMS_ARTICLE);
            }
            // A non-empty string from the first call leads to stopping all media caches and
            // submitting the same array a second time; the second call's result is not checked.
            String returnStr = VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).startPreloadDownload(videoInfoList.toArray(new VideoInfo[videoInfoList.size()]));
            if(!TextUtils.isEmpty(returnStr)){
                VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).stopAllMediaInfoCache();
                VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).startPreloadDownload(videoInfoList.toArray(new VideoInfo[videoInfoList.size()]));
            }
        }
    }

    /**
     * 预加载视频
     *
     * @param reader        底层页面数据Reader
     * @param curPosition   列表的当前position
     * @param needCheck     是否对上一次的预加载记录进行检查重复
     * @param videoNumble   预加载视频个数
     */
    public static void tryLoadVideo(DataReader reader, int curPosition, boolean needCheck, int videoNumble) {
        // Needs a reader with items, the stored preload flag set to 1 and Wi-Fi; otherwise nothing
        // is recorded or loaded.
        if (reader == null || reader.getPreloadCount() == 0 || !isPreload() || !NetUtils.isWifi()) {
            return;
        }
        // The reader's hashCode keys the record, so two readers with the same hash share one
        // entry.
        int recordKey = reader.hashCode();
        int preloadPosition = preloadRecordList.get(recordKey, -1);

        int startPosition = curPosition + 1;
        int count = reader.getPreloadCount();
        // With needCheck true, asking again from the same start returns early. Example:
        // curPosition 4 gives start 5; a second call with curPosition 4 stops here.
        if (startPosition < 0 || startPosition >= count || (needCheck && preloadPosition == startPosition)) {
            return;
        }

        int preloadCount = videoNumble;
        List<BaseNewsEntity> preloadEntities = new ArrayList<>();
        // Loads at most videoNumble items from start, clipped at count. Example: curPosition 8,
        // count 10, videoNumble 3 gives only item 9.
        for (int i = startPosition; i < count && i < startPosition + preloadCount; i++) {
            BaseNewsEntity item = reader.getPreloadItem(i);
            if (item != null) {
                preloadEntities.add(item);
            }
        }
        try {
            filterVideoData(preloadEntities);
        } catch (Exception e) {

        }
        // The start position is recorded even when filterVideoData threw.
        preloadRecordList.put(recordKey, startPosition);
    }
}
