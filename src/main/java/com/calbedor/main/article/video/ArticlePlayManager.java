/*
 * Singleton that tracks the single article-list video view allowed to play, with the news entity
 * and video type it was started for. singlePlay resets and replaces the previous view, and
 * clearVideoView drops it subject to a type check. The two moveToSinglePlayManager overloads hand
 * the current view to SinglePlayManage when its media id matches either a UVideoEntity vid or an
 * article card's video id. release discards the instance, so the next getInstance starts empty.
 */
package com.calbedor.main.article.video;

import android.text.TextUtils;

import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.utils.SinglePlayManage;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

public class ArticlePlayManager {
    private static ArticlePlayManager mInstance;
    private int curVideoType = 0;
    private AHVideoBizView curVideoView;
    private BaseNewsEntity curEntity;

    public static final int VIDEO_TYPE_NORMAL = 0;
    public static final int VIDEO_TYPE_AD = 1;
    public static final int VIDEO_TYPE_SMALL_VIDEO_SLIDE = 2;

    public static ArticlePlayManager getInstance() {
        if(mInstance == null) {
            synchronized (ArticlePlayManager.class) {
                if(mInstance == null) {
                    mInstance = new ArticlePlayManager();
                }
            }
        }
        return mInstance;
    }

    private ArticlePlayManager(){}

    public void singlePlay(AHVideoBizView videoView) {
        singlePlay(videoView, VIDEO_TYPE_NORMAL);
    }

    public void singlePlay(AHVideoBizView videoView, int videoType) {
        singlePlay(videoView, null, videoType);
    }

    public void singlePlay(AHVideoBizView videoView, BaseNewsEntity entity, int videoType) {
        // clearVideoInfo defaults to true only when a different view is passed, which is decided
        // before the current view is cleared.
        singlePlay(videoView, entity, videoType, curVideoView != videoView);
    }

    public void singlePlay(AHVideoBizView videoView, BaseNewsEntity entity, int videoType, boolean clearVideoInfo) {
        // Using VIDEO_TYPE_NORMAL forces the clear; the old view is reset only if it is not the
        // one being played now.
        clearVideoView(curVideoView != videoView, clearVideoInfo, VIDEO_TYPE_NORMAL);
        curVideoView = videoView;
        curEntity = entity;
        curVideoType = videoType;
    }

    public AHVideoBizView getVideoView() {
        return curVideoView;
    }

    public BaseNewsEntity getEntity() {
        return curEntity;
    }

    public void clearVideoView(boolean isReset, int videoType) {
        clearVideoView(isReset, true, videoType);
    }

    public void clearVideoView(boolean isReset, boolean clearVideoInfo, int videoType) {
        // NORMAL always clears; AD or SMALL_VIDEO_SLIDE clears only when it equals curVideoType,
        // e.g. current type 2 with videoType 1 does nothing.
        if(videoType == VIDEO_TYPE_NORMAL || videoType == curVideoType) {
            if(isReset && curVideoView != null) {
                curVideoView.resetVideoView(true, clearVideoInfo);
            }
            curVideoView = null;
            curEntity = null;
        }
    }
    public boolean moveToSinglePlayManager(BaseNewsEntity entity) {
        boolean flag = false;
        // instanceof also rejects null, so a null entity returns false with no change.
        if(curVideoView != null && entity instanceof UVideoEntity) {
            UVideoEntity uVideoEntity = (UVideoEntity)entity;
            if(isEqualData(uVideoEntity.vid, curVideoView.getContentMediaInfo())) {
                // The view is handed over without resetVideoView and this manager forgets it; -1
                // is passed through unchanged.
                SinglePlayManage.getInstance().singlePlay(curVideoView, -1);
                curVideoView = null;
                curEntity = null;
                flag = true;
            }
        }
        return flag;
    }
    public boolean moveToSinglePlayManager(AbsCardEntity entity) {
        boolean flag = false;
        if(curVideoView != null && entity instanceof ArticleCardEntity) {
        	ArticleCardEntity uVideoEntity = (ArticleCardEntity)entity;
            // The card's data must be a CommonCardData with a non-null cardinfo, otherwise the
            // cast or field access throws before any comparison.
            if(isEqualData(((CommonCardData)uVideoEntity.data).cardinfo.videoid, curVideoView.getContentMediaInfo())) {
                SinglePlayManage.getInstance().singlePlay(curVideoView, -1);
                curVideoView = null;
                curEntity = null;
                flag = true;
            }
        }
        return flag;
    }
    public void release() {
        mInstance = null;
    }
    
    /**
     * True only for a non-empty id equal to the view's MediaInfo.mVId; an empty id or null media
     * info gives false.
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
