/*
 * Binds a list of video entries to ImmersiveVideoCardView rows for a vertical feed in which one
 * row at a time is current. setSelection maps a vid to mCurrentPosition, and getView brightens
 * only that row, or row 0 when none is set. A change of current video is reported once through
 * BrightListener, and playback starts once per autoplay request while visible. Player data is
 * reset only when a recycled card gets a different vid, so rebinding the playing row does not
 * interrupt it.
 */
package com.calbedor.main.article.video.immersive;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.listener.OnCommentClickListener;
import com.calbedor.main.article.listener.OnShareClickListener;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.video.immersive.listener.ImmersiveContract;
import com.calbedor.main.article.video.immersive.listener.ImmersivePlayListener;
import com.calbedor.main.article.video.immersive.view.ImmersiveVideoCardView;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import java.util.ArrayList;
import java.util.List;

/**
 * 沉浸式视频列表的适配器。每行是一张 ImmersiveVideoCardView：选中的一行（setSelection 的 vid）是亮的，
 * 其余变暗；needAutoPlay 时选中的一行绑定后自动播放。没有下一页（!isLoadMord）时末尾多一个空行，高度是列表高度减一张卡片，
 * 让最后一张卡片也能滚到顶部播放，空行底边到列表底边时显示"还有更多类似视频"。
 */
public class ImmersiveListAdapter extends BaseAdapter {

    /**
     * 某一行变成选中（亮）时回调：视频 id 和它的数据
     */
    public interface BrightListener {
        void onBright(int videoId, BaseNewsEntity videoEntity);
    }

    private Activity mActivity;
    /**
     * Public, and returned directly by getList. Changes made through either reference reach the
     * rows only after notifyDataSetChanged.
     */
    public List<BaseNewsEntity> mList = new ArrayList<>();
    private ImmersiveContract.View mView;
    private OnCommentClickListener mCommentListener;
    private OnShareClickListener mShareListener;
    private BrightListener mBrightListener;
    private int mFromType;
    private String mSelectionVid;
    /**
     * -1 means no selection. getView then treats row 0 as selected and stores 0 here.
     */
    private int mCurrentPosition = -1;
    /**
     * True when more pages can load. It decides whether the trailing spacer row exists.
     */
    private boolean mLoadMord;
    private boolean mNeedAutoPlay;
    /**
     * Defaults to true, so autoplay works before setVisibleToUser is ever called.
     */
    private boolean mVisibleToUser = true;
    private boolean mVideoMute;
    /**
     * Id of the entry last reported to BrightListener. It starts at -1 so that the first selected
     * row is reported.
     */
    private int mBrightVideoId = -1;

    public ImmersiveListAdapter(Activity activity) {
        this.mActivity = activity;
    }

    public void setList(List<BaseNewsEntity> list) {
        mList = list != null ? list : new ArrayList<BaseNewsEntity>();
        notifyDataSetChanged();
    }

    public List<BaseNewsEntity> getList() {
        return mList;
    }

    public void setView(ImmersiveContract.View view) {
        this.mView = view;
    }

    public void setCommentListener(OnCommentClickListener listener) {
        this.mCommentListener = listener;
    }

    public void setShareListener(OnShareClickListener listener) {
        this.mShareListener = listener;
    }

    public void setBrightListener(BrightListener listener) {
        this.mBrightListener = listener;
    }

    public void setFromType(int fromType) {
        this.mFromType = fromType;
    }

    /**
     * 选中 vid 对应的一行
     */
    public void setSelection(String vid) {
        this.mSelectionVid = vid;
        // Resolved once against the list held now. setList does not recompute it, so the selection
        // follows a new list only if setSelection is called again.
        mCurrentPosition = indexOfVid(vid);
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setLoadMord(boolean loadMord) {
        this.mLoadMord = loadMord;
        // Refreshes because the row count depends on this flag.
        notifyDataSetChanged();
    }

    public boolean isLoadMord() {
        return mLoadMord;
    }

    public void setNeedAutoPlay(boolean needAutoPlay) {
        this.mNeedAutoPlay = needAutoPlay;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.mVisibleToUser = visibleToUser;
    }

    public void setVideoMute(boolean mute) {
        this.mVideoMute = mute;
    }

    private int indexOfVid(String vid) {
        // A null or empty vid never matches and gives -1.
        if (TextUtils.isEmpty(vid)) {
            return -1;
        }
        for (int i = 0; i < mList.size(); i++) {
            // Returns the first match, so a duplicated vid selects the earlier row.
            if (vid.equals(ContinuedPlayUtils.obtainVid(mList.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        // Three entries with mLoadMord false give 4 rows, the last one being the spacer. With
        // mLoadMord true, or with an empty list, the count is just the list size, so an empty list
        // never shows a lone spacer.
        return mLoadMord || mList.isEmpty() ? mList.size() : mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The spacer row has no data and returns null.
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The spacer uses type 1, so the ListView recycles spacers only into spacers and cards
        // only into cards.
        return position < mList.size() ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The spacer row is handled first and returns before any card binding.
        if (position >= mList.size()) {
            // 末尾空行：列表高度减去它上面那张卡片；上面没有卡片时（空行先排版）留用原来的高度
            View card = parent.getChildAt(parent.getChildCount() - 1);
            View empty = convertView != null ? convertView : new View(mActivity);
            // A recycled spacer is resized only when a card is laid out above it. A new spacer is
            // always sized, using the full height below the top padding when no card precedes it.
            if (card instanceof ImmersiveVideoCardView || convertView == null) {
                // A list 1920 pixels high, with top padding 0 and a 600-pixel card above, gives a
                // 1320-pixel spacer. Math.max keeps the height from going negative.
                int height = parent.getHeight() - parent.getPaddingTop() - (card instanceof ImmersiveVideoCardView ? card.getHeight() : 0);
                empty.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(height, 0)));
            }
            return empty;
        }
        ImmersiveVideoCardView cardView;
        // Any other convertView, null included, is replaced by a new card.
        if (convertView instanceof ImmersiveVideoCardView) {
            cardView = (ImmersiveVideoCardView) convertView;
        } else {
            cardView = new ImmersiveVideoCardView(mActivity);
        }
        final BaseNewsEntity entity = mList.get(position);
        // Text and click handlers are rebound on every call, so a reused card shows this
        // position's entry.
        cardView.setImmersiveView(mView);
        ImmersiveVideoCardView.VideoCardViewHolder holder = cardView.getViewHolder();
        holder.getTitle().setText(entity.title);
        // An empty play count leaves the label blank rather than showing the suffix alone.
        holder.getPlayNum().setText(TextUtils.isEmpty(entity.playcount) ? "" : entity.playcount + "次播放");
        holder.getvCommentNumber().setText(TextUtils.isEmpty(entity.replycount) ? "" : entity.replycount);
        // Only a VideoEntity carries the play time and tab name used for these labels.
        if (entity instanceof VideoEntity) {
            holder.getDurationLabelView().setText(((VideoEntity) entity).playtime);
            holder.getSource().setText(((VideoEntity) entity).tabName);
        }
        // New listeners capture this row's entity, so clicks on a reused card go to the entry
        // shown now. A null listener makes the click do nothing.
        holder.getvComment().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentListener != null) {
                    mCommentListener.onCommentClick(entity);
                }
            }
        });
        holder.getvShare().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mShareListener != null) {
                    mShareListener.onShareClick(entity);
                }
            }
        });

        String vid = ContinuedPlayUtils.obtainVid(entity);
        AHVideoBizView videoView = cardView.getVideoView();
        // 复用的行换了视频才重新给播放器数据，正在播放的同一条视频不打断
        MediaInfo old = videoView.getContentMediaInfo();
        // A null MediaInfo means the card has never been given video data.
        if (old == null || !TextUtils.equals(old.mVId, vid)) {
            videoView.resetVideoView();
            cardView.setVideoData(new MediaInfo("", vid, true, 1, false, null));
            videoView.setThumbImageUrl(entity.imgurl);
            videoView.setVideoTitle(entity.title);
            // A single listener serves both the state and the operation callbacks for this card
            // and entity. It is set up only when the vid changes.
            ImmersivePlayListener listener = new ImmersivePlayListener(cardView, entity);
            videoView.registerAHVideoPlayBizStateListener(listener);
            videoView.setVideoPlayOperateListener(listener);
        }
        // Mute and list position are applied on every bind, even when the video data is kept.
        videoView.setQuietPlayMode(mVideoMute);
        cardView.setListPosition(position);

        // With no selection, row 0 counts as selected. Storing it below makes getCurrentPosition
        // match what is drawn.
        boolean selected = position == mCurrentPosition || (mCurrentPosition < 0 && position == 0);
        if (selected) {
            mCurrentPosition = position;
        }
        cardView.updateVideoBrightness(selected);
        cardView.updateInfoBrightness(selected, false);
        // Comparing with the last reported id keeps repeated getView calls for the same row from
        // firing onBright again.
        if (selected && mBrightVideoId != entity.id) {
            mBrightVideoId = entity.id;
            if (mBrightListener != null) {
                mBrightListener.onBright(entity.id, entity);
            }
        }
        // Autoplay also needs the list to be visible and the player not to be playing already.
        if (selected && mNeedAutoPlay && mVisibleToUser && !videoView.isPlay()) {
            // Clearing the flag first makes autoplay a one-shot request. Later binds do not start
            // playback until setNeedAutoPlay(true) is called again.
            mNeedAutoPlay = false;
            videoView.startPlay();
        }
        return cardView;
    }
}
