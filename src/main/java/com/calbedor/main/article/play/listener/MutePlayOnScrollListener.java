/*
 * Picks the one video card in a list that starts playing once scrolling stops, and releases
 * players that scroll out while scrolling. When the list goes idle and auto-play is on, visible
 * adapter items of playable types are gathered into playList. The first of them in position order
 * that is a middle row, or an edge row at least half on screen, is started through mutePlay.
 * onScroll trims the visible range with the same half-visible test before passing it to
 * VideoUtils. mutePlay resumes from progress saved in PlayRecorder when an entry exists.
 */
package com.calbedor.main.article.play.listener;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.main.article.advert.holder.AdvertVideoCardHolder;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.UVideoEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.video.ArticlePlayManager;
import com.calbedor.main.article.video.PlayRecorder;
import com.calbedor.main.article.video.VideoUtils;
import com.calbedor.main.article.view.DividerItemView;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.callback.AbsShowVideo234GAlertCallback;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

/**
 * 整体列表滚动的监听器，负责滚动所有视频播放为静音模式
 */
public class MutePlayOnScrollListener extends BaseMutePlayOnScrollListener {

    /**
     * Maps adapter position to item for the playable rows found in the last idle pass; it is
     * cleared each pass, and SparseArray keeps keys ascending, so the loop below checks rows from
     * top to bottom.
     */
    private SparseArray<Object> playList = new SparseArray<Object>();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Nothing is started when auto-play is off for this context.
            if (ContinuedPlayUtils.isAutoPlay(view.getContext())) {
                int firstVisiblePosition = view.getFirstVisiblePosition();
                int lastVisiblePos = view.getLastVisiblePosition();
                Adapter mAdapter = view.getAdapter();
                Object o;
                playList.clear();
                for (int i = firstVisiblePosition; i <= lastVisiblePos; i++) {
                    // A missing adapter or a position beyond its count gives null, which matches
                    // no case below.
                    if (null != mAdapter && i < mAdapter.getCount()) {
                        o = mAdapter.getItem(i);
                    } else {
                        o = null;
                    }
                    // Playable rows are those with card type 10400 in any of these entity types,
                    // adverts with view style 5, and card entities of type 12800.
                    if ((o instanceof UVideoEntity) && ((UVideoEntity) o).cardtype == 10400) {
                        playList.put(i, o);
                    } else if ((o instanceof SmallVideoEntity) && ((SmallVideoEntity) o).cardtype == 10400) {
                        playList.put(i, o);
                    } else if ((o instanceof VideoEntity) && ((VideoEntity) o).cardtype == 10400) {
                        playList.put(i, o);
                    } else if ((o instanceof BaseNewsEntity) && ((BaseNewsEntity) o).cardtype == 10400) {
                        playList.put(i, o);
                    } else if (o instanceof AdvertItemBean && ((AdvertItemBean) o).viewstyle == 5) {
                        playList.put(i, o);
                    } else if (o instanceof AbsCardEntity &&
                            ((AbsCardEntity) o).cardtype == 10400) {
                        playList.put(i, o);
                    } else if (o instanceof AbsCardEntity &&
                            ((AbsCardEntity) o).cardtype == 12800) {
                        playList.put(i, o);
                    }
                }

                if (playList.size() != 0) {
                    int listSize = playList.size();
                    int position = 0;
                    boolean invaid = false;
                    // Only the first acceptable candidate plays. Example: rows 3 to 6 are visible
                    // and 3 and 5 are candidates; if row 3's video is less than half shown, the
                    // loop moves on and plays 5, a middle row that needs no check.
                    for (int i = 0; i < listSize; i++) {
                        position = playList.keyAt(i);
                        if (position == firstVisiblePosition) {
                            invaid = isFirstItemValid(view);
                            if (invaid) {
                                mutePlay(view, position);
                                return;
                            }
                        } else if (position == lastVisiblePos) {
                            invaid = isLastItemValid(view);
                            if (invaid) {
                                mutePlay(view, position);
                                return;
                            }
                        } else {
                            //如果中间状态出现未播放项，则切换为静音播放
                            mutePlay(view, position);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Drops a partly hidden first or last row from the range. Example: first 4, count 5, total
        // 20, with both edges under half shown, becomes first 5 and count 3, covering rows 5 to 7.
        boolean firstItemValid = isFirstItemValid(view);
        boolean lastItemValid = isLastItemValid(view);
        if (!firstItemValid) {
            firstVisibleItem++;
            visibleItemCount--;
        }
        // Keeps first inside the list when skipping the first row pushed it past the end.
        if (firstVisibleItem >= totalItemCount)
            firstVisibleItem--;

        if (!lastItemValid)
            visibleItemCount--;
        // The count never drops below 1.
        if (visibleItemCount < 1)
            visibleItemCount = 1;

        // Casts to ListView, so any other AbsListView throws ClassCastException here.
        VideoUtils.relaseVideoWhenScrollOut((ListView) view, firstVisibleItem, visibleItemCount);
    }

    /**
     * 是否第一项超出一半
     */
    private boolean isFirstItemValid(AbsListView view) {
        // False when there is no view or no first child; true when the child holds no video card,
        // since only video cards go through the visibility test.
        boolean result = false;
        View first = null;
        if (null != view) {
            first = view.getChildAt(0);
        }
        if (null != first) {
            VideoBizCardView_V2 firstVideo = tryObtainVideoCard(first);
            if (null == firstVideo) {
                result = true;
            } else {
                result = isValidItem(firstVideo.getVideoView());
            }
        }
        return result;
    }

    /**
     * 当前列表最后一个Item是否超出一半
     */
    private boolean isLastItemValid(AbsListView view) {
        // Applies the same rules as isFirstItemValid to the last child.
        boolean result = false;
        int i = 0;
        if (null != view) {
            i = view.getChildCount();
        }
        if (i != 0) {
            View lastView = view.getChildAt(i - 1);
            if (null != lastView) {
                VideoBizCardView_V2 lastVideoView = tryObtainVideoCard(lastView);
                if (null == lastVideoView) {
                    result = true;
                } else {
                    result = isValidItem(lastVideoView.getVideoView());
                }
            }
        }

        return result;
    }

    /**
     * 是否校验item的展示度，可见度超过一半
     */
    public static boolean isValidItem(AHVideoBizView videoBizView) {
        // A null view counts as valid. The visible rectangle must either start at the view's top
        // or be clipped at the top, and its height must reach half the view's height, using
        // integer division. Example: with a height of 400, a rect with top 0 and height 150 fails
        // because 150 < 200, while a rect with top 120 and height 280 passes.
        if (null != videoBizView) {
            int height = videoBizView.getHeight();
            Rect r = new Rect();
            videoBizView.getLocalVisibleRect(r);
            boolean b = (r.top == 0) || ((r.top > 0) && (r.height() < height));
            if (b) {
                if (r.height() < (height / 2)) {
                    b = false;
                }
            }
            return b;
        } else {
            return true;
        }
    }

    /**
     * 尝试获取VideoCard 对象并在base_card_view 判断
     */
    public static VideoBizCardView_V2 tryObtainVideoCard(View cardView) {
        // Unwraps FirstItemView recursively and returns a VideoBizCardView_V2 as it is. It reads
        // the card from an AdvertVideoCardHolder tag on the view or on a DividerItemView's base
        // view. Anything else, including null, gives null.
        VideoBizCardView_V2 videoBizCardView = null;
        if (cardView instanceof FirstItemView) {
            videoBizCardView = tryObtainVideoCard(((FirstItemView) cardView).mBaseCardView);
        } else if (cardView instanceof VideoBizCardView_V2) {
            videoBizCardView = (VideoBizCardView_V2) cardView;
        } else if (null != cardView && cardView.getTag() instanceof AdvertVideoCardHolder) {
            AdvertVideoCardHolder holder = (AdvertVideoCardHolder) cardView.getTag();
            videoBizCardView = holder.mVideoCardView;
        } else if (cardView instanceof DividerItemView) {
            DividerItemView div = (DividerItemView) cardView;
            if (null != div && null != div.getBaseView() && div.getBaseView().getTag() instanceof AdvertVideoCardHolder) {
                AdvertVideoCardHolder holder = (AdvertVideoCardHolder) div.getBaseView().getTag();
                videoBizCardView = holder.mVideoCardView;
            }

        }
        return videoBizCardView;
    }


    /**
     * 进行静音播放
     */
    private void mutePlay(AbsListView view, int position) {
        LogUtil.i(TAG, "mutePlay method is called");
        // Turns the adapter position into a child index; getChildAt returns null when the index is
        // outside the children, and tryObtainVideoCard then returns null.
        View v = view.getChildAt(position - view.getFirstVisiblePosition());

        VideoBizCardView_V2 objVideo = tryObtainVideoCard(v);
        // A card that is already playing is left alone.
        if (null != objVideo && !objVideo.getVideoView().isPlay()) {
            boolean isAdvert = isAdvertVideo(v);
            if (isAdvert) {
                objVideo.getVideoView().setQuietPlayMode(true);
                // Advert videos play in quiet mode with a callback whose onInterceptAlert always
                // returns true.
                objVideo.getVideoView().setShowVideo234GAlertCallback(new AbsShowVideo234GAlertCallback() {
                    @Override
                    public boolean onInterceptAlert() {
                        return true;
                    }
                });
            }
            // 播放类型按是否广告视频区分
            ArticlePlayManager.getInstance().singlePlay(objVideo.getVideoView(), null, isAdvert ? 1 : 0, false);

            // Resume progress comes from the PlayRecorder singleton, which
            // FirstVideoPlayStateListener.onStop also writes to, keyed by pageType and the content
            // vId. Without a vId, the current video info's id is used if it has a play URL; if
            // neither is present, singlePlay has run but startPlay is never called.
            MediaInfo mediaInfo = objVideo.getVideoView().getContentMediaInfo();
            if (mediaInfo != null && !TextUtils.isEmpty(mediaInfo.mVId)) {
                // 获取已经播放完条的进度
                int progress = PlayRecorder.getInstance().getProgress(FirstPlayStateListener.getPlayRecordKey(pageType), mediaInfo.mVId);
                // A progress of zero, or no saved entry, starts playback from the beginning.
                if (progress > 0) {
                    objVideo.getVideoView().startPlay(progress);
                } else {
                    objVideo.getVideoView().startPlay();
                }
            } else {
                VideoInfo videoInfo = objVideo.getVideoView().getCurrentVideoInfo();
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getPlayurl())) {
                    // 获取已经播放完条的进度
                    int progress = PlayRecorder.getInstance().getProgress(FirstPlayStateListener.getPlayRecordKey(pageType), videoInfo.getId());
                    if (progress > 0) {
                        objVideo.getVideoView().startPlay(progress);
                    } else {
                        objVideo.getVideoView().startPlay();
                    }
                }
            }
        }
    }

    /**
     * 是否广告视频
     */
    public static boolean isAdvertVideo(View view) {
        // Unwraps a DividerItemView to its base view and then checks for an AdvertVideoCardHolder
        // tag; unlike tryObtainVideoCard, it does not unwrap a FirstItemView.
        View temView = view;
        if (view instanceof DividerItemView) {
            temView = ((DividerItemView) view).getBaseView();
        }

        if (null != temView && temView.getTag() instanceof AdvertVideoCardHolder) {
            return true;
        }
        return false;
    }

}
