/*
 * Process-wide singleton that tracks the one article video view currently allowed to play, along
 * with the card entity and video type it was started for. singlePlay resets the old view and
 * records the new one. clearVideoView drops the tracked view depending on its type.
 * moveToSinglePlayManager passes a matching view to SinglePlayManage without resetting it. After
 * release, the next getInstance call builds a fresh instance with empty state.
 */
package com.calbedor.main.article.video;

import android.text.TextUtils;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class ArticleNewPlayManager {
    private static ArticleNewPlayManager mInstance;
    /**
     * Holds the type given to the last singlePlay call; clearVideoView compares its videoType
     * argument against this value.
     */
    private int curVideoType = 0;
    private AHVideoBizView curVideoView;
    private AbsCardEntity curEntity;

    public static final int VIDEO_TYPE_NORMAL = 0;
    public static final int VIDEO_TYPE_AD = 1;

    public static ArticleNewPlayManager getInstance() {
        if(mInstance == null) {
            synchronized (ArticleNewPlayManager.class) {
                if(mInstance == null) {
                    mInstance = new ArticleNewPlayManager();
                }
            }
        }
        return mInstance;
    }

    private ArticleNewPlayManager(){}

    public void singlePlay(AHVideoBizView videoView) {
        singlePlay(videoView, VIDEO_TYPE_NORMAL);
    }

    public void singlePlay(AHVideoBizView videoView, int videoType) {
        singlePlay(videoView, null, videoType);
    }

    public void singlePlay(AHVideoBizView videoView, AbsCardEntity entity, int videoType) {
        // The default for clearVideoInfo is worked out before anything is cleared, so replaying
        // the same view keeps its media info while a new view gets it cleared.
        singlePlay(videoView, entity, videoType, curVideoView != videoView);
    }

    public void singlePlay(AHVideoBizView videoView, AbsCardEntity entity, int videoType, boolean clearVideoInfo) {
        // Passing VIDEO_TYPE_NORMAL makes the clear unconditional, but the old view is reset only
        // if it differs from the new one, so a second call with the same view leaves it untouched.
        clearVideoView(curVideoView != videoView, clearVideoInfo, VIDEO_TYPE_NORMAL);
        curVideoView = videoView;
        curEntity = entity;
        curVideoType = videoType;
    }

    public AHVideoBizView getVideoView() {
        return curVideoView;
    }
    
    public AbsCardEntity getEntity() {
        return curEntity;
    }

    public void clearVideoView(boolean isReset, int videoType) {
        clearVideoView(isReset, true, videoType);
    }

    public void clearVideoView(boolean isReset, boolean clearVideoInfo, int videoType) {
        // A NORMAL request always clears; any other type clears only when it equals the current
        // type, e.g. current type 0 with videoType 1 changes nothing.
        if(videoType == VIDEO_TYPE_NORMAL || videoType == curVideoType) {
            if(isReset && curVideoView != null) {
                curVideoView.resetVideoView(true, clearVideoInfo);
            }
            curVideoView = null;
            curEntity = null;
        }
    }
    
    public boolean moveToSinglePlayManager(AbsCardEntity entity) {
        boolean flag = false;
        // The entity's pvid is compared with the playing view's media id; a null view or entity
        // returns false and keeps the current state.
        if(curVideoView != null && entity != null && isEqualData(entity.pvid, curVideoView.getContentMediaInfo())) {
        	// References are dropped here without calling resetVideoView, leaving the view to
        	// SinglePlayManage; the -1 is passed through unchanged.
        	SinglePlayManage.getInstance().singlePlay(curVideoView, -1);
        	curVideoView = null;
            curEntity = null;
            flag = true;
        }
        return flag;
    }
    
    public void release() {
        mInstance = null;
    }
    
    /**
     * Matches only on a non-empty id equal to the view's MediaInfo.mVId; an empty id or missing
     * media info gives false.
     */
    private boolean isEqualData(String vid, MediaInfo mediaInfo) {
        boolean flag = false;
        if(!TextUtils.isEmpty(vid) && mediaInfo != null) {
            String cardVid = mediaInfo.mVId;
            flag = vid.equals(cardVid);
        }
        return flag;
    }
}
