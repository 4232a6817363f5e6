/*
 * Measures how long a video plays and reports each span through PVArticleVideoUtils. onPlay stamps
 * the start time. onPause, onStop and onPlayComplete each report the bean's event time minus that
 * start. The isRecording and isPaused flags decide whether a start is reset and whether a stop
 * repeats a span already reported.
 */
package com.calbedor.main.article.pvpoint;

import com.calbedor.main.article.bean.VideoPlayedTimerPVBean;
import com.calbedor.main.article.util.LogUtil;

public class VideoPlayedTimeRecorder {

    private long mStartTime;
    private String TAG = getClass().getSimpleName();
    private boolean isRecording = false;
    private boolean isPaused = false;

    public VideoPlayedTimeRecorder() {

    }


    /**
     * Sets the start time without setting isRecording, so the first onPlay still replaces it.
     */
    public VideoPlayedTimeRecorder(long startTime,int pageType,String session) {
        LogUtil.d(TAG,"session "+session + " ---- video start at:" + startTime + " on " + getPageType(pageType));
        this.mStartTime = startTime;
    }

    /**
     * Only the first call after a pause, stop or completion resets the start, so repeated play
     * callbacks do not shorten the span.
     */
    public void onPlay(long currentTime){
        if(!isRecording) {
            isRecording = true;
            isPaused = false;
            this.mStartTime = currentTime;
        }
    }

    public void onPause(VideoPlayedTimerPVBean bean) {
        LogUtil.d(TAG,"session:"+ bean.sessionId +" ---- video pause at:" + bean.time + " on " + getPageType(bean.pageType));
        long playTime = bean.time - mStartTime;
        isRecording = false;
        isPaused = true;
        PVArticleVideoUtils.recordVideoPlayTimesStatusClickPV(bean.pvid,bean.objectId,bean.sessionId,bean.typeId,bean.mode,playTime,bean.classId,bean.seriesids,bean.source);
    }


    /**
     * Maps page-type codes to readable names, used only in log lines; unknown codes give an empty
     * string.
     */
    private String getPageType(int type){
        String pageName="";
        switch (type){
            case 448:
                pageName = "small_window";
                break;
            case 8:
                pageName = "immersive_page";
                break;
            case 4:
                pageName = "channel_list_page";
                break;
            case 48:
                pageName = "detail_page";
                break;
            case 68:
                pageName = "small_video_play_page";
                break;
            case 84:
                pageName = "video_list_page";
                break;
        }
        return pageName;
    }

    public void onStop(VideoPlayedTimerPVBean bean) {
        LogUtil.d(TAG,"session:"+ bean.sessionId +" ---- video stop at:" + bean.time + " on " + getPageType(bean.pageType));
        isRecording = false;
        // A span ending in a pause was already reported, so stop then sends 0. Example: play at
        // 1000 and pause at 4000 report 3000, and a stop right after reports 0. Play at 5000 and
        // stop at 7000 report 2000.
        final long sqTime = isPaused ? 0 : bean.time-mStartTime;
        isPaused = false;
        PVArticleVideoUtils.recordVideoPlayTimesStatusClickPV(bean.pvid,bean.objectId,bean.sessionId,bean.typeId,bean.mode,sqTime,bean.classId,bean.seriesids,bean.source);
    }

    public void onPlayComplete(VideoPlayedTimerPVBean bean){
        LogUtil.d(TAG,"session:"+ bean.sessionId +" ---- video playComplete at:" + bean.time + " on " + getPageType(bean.pageType));
        isRecording = false;
        // Unlike onStop, isPaused is left as it is here.
        long playTime = bean.time - mStartTime;
        PVArticleVideoUtils.recordVideoPlayTimesStatusClickPV(bean.pvid,bean.objectId,bean.sessionId,bean.typeId,bean.mode,playTime,bean.classId,bean.seriesids,bean.source);
    }

    public void onOneFinish(String objectId){
        PVArticleVideoUtils.recordAppSmallvideoFinishplayPV(objectId);
    }
}
