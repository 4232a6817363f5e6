/*
 * Backs a RecyclerView of small videos. It keeps an ordered list of SmallVideoEntity items and
 * creates one view holder per row from a single layout. On each bind it wires a fresh
 * SmallVideoPlayStateListener to the holder, using the callbacks set on the adapter. Pages arrive
 * through initData, addData or addDataNoNotify, and after each one insertData tries to splice in
 * the one pending business entity set through setInsertData. The same list feeds a preloader
 * through DataReader. The click id is copied when a holder is created and the other settings when
 * it is bound, so setters should run before then.
 */
package com.calbedor.main.article.smallvideo.play.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.fragment.SmallVideoFuWrapper;
import com.calbedor.main.article.smallvideo.play.SmallVideoPlayContract;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ScreenUtil;
import com.calbedor.main.article.video.DataReader;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoPlayNewAdapter extends RecyclerView.Adapter<SmallVideoPlayViewHolder>
        implements DataReader, SmallVideoPlayContract.Adapter {
    /**
     * Pending entity spliced in by insertData; it stays null until setInsertData runs, and nothing
     * is inserted while it is null.
     */
    private SmallVideoEntity bussinessEntity;
    /**
     * 1-based slot for that entity; a value of 0 or less disables insertion.
     */
    private int insertPosition;

    /**
     * Set once the entity has gone in and never cleared in this class, so a later setInsertData
     * stores a new entity that insertData will not add.
     */
    private boolean isInsert;

    private Activity activity;
    private LayoutInflater inflate;
    private List<SmallVideoEntity> data = new ArrayList<>();
    /**
     * Copied into every play-state listener at bind time; -1 until setSource is called.
     */
    private int source = -1;
    private String mSmallListClickid = "";
    private SmallVideoPlayStateListener.StartupRecordAssist startupRecordAssist;
    private SmallVideoPlayStateListener.GuideAnimationListener guideAnimationListener;
    private boolean isAllScreenDevice;
    /**
     * 44dp converted to pixels once, used as bottom padding on all-screen devices.
     */
    private int rootPaddingBottom;
    private SmallVideoFuWrapper mFuWrapper;
    private SmallVideoPlayViewHolder.SmallVideoItemBottomClick mSmallVideoItemBottomClick;

    private SmallVideoPlayViewHolder.FragmentBridge fragmentBridge;

    public SmallVideoPlayNewAdapter(Activity activity) {
        this.activity = activity;
        inflate = LayoutInflater.from(activity);
        isAllScreenDevice = ScreenUtil.isAllScreenDevice(activity);
        rootPaddingBottom = ScreenUtils.dpToPxInt(PluginContext.getInstance().getContext(), 44.0F);
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    /**
     * Replaces the whole list and reports a full change, then retries the pending insert. Because
     * pos is -1, insertData reports only the single inserted row. A null or empty list leaves the
     * adapter empty.
     */
    @Override
    public void initData(List<SmallVideoEntity> data) {
        this.data.clear();
        if (!CollectionUtils.isEmpty(data)) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
        insertData(bussinessEntity, insertPosition, -1);
    }

    /**
     * Inserts entity at index position - 1, so position counts from 1: an insertPosition of 3 puts
     * it at index 2. position - 1 must not exceed data.size(), or add throws. When pos is 0 or
     * more, it is the index of a page just appended, which is reported as inserted along with the
     * entity. Returns true when it inserted, so callers skip their own notify.
     */
    private boolean insertData(SmallVideoEntity entity, int position, int pos) {
        boolean isRefresh = false;
        // The business entity is inserted only once, and only when the list holds at least 8 items
        if (!isInsert && bussinessEntity != null && insertPosition > 0) {
            // Below 8 items the attempt is dropped and tried again on the next page or initData.
            if (data != null && data.size() >= 8) {
                data.add(position - 1, entity);
                isInsert = true;
                isRefresh = true;
                if (pos >= 0) {
                    // Example: 6 items plus a page of 4 gives size 10, and the entity goes to
                    // index 2, giving size 11. This reports 4 rows from index 6, then the row at
                    // index 2.
                    notifyItemRangeInserted(pos, data.size() - 1 - pos);
                }
                notifyItemInserted(position - 1);
            }
        }
        return isRefresh;
    }

    @Override
    public void addData(List<SmallVideoEntity> data) {
        if (!CollectionUtils.isEmpty(data)) {
            int pos = this.data.size();
            this.data.addAll(data);
            boolean isRefresh = insertData(bussinessEntity, insertPosition, pos);
            // Without an insert, an append to a non-empty list is reported as a range. Here the
            // parameter data shadows the field, so data.size() is the page size. An append to an
            // empty list reports a full change instead.
            if (!isRefresh) {
                if (pos >= 1) {
                    notifyItemRangeInserted(pos, data.size());
                } else {
                    notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void addDataNoNotify(List<SmallVideoEntity> data) {
        if (!CollectionUtils.isEmpty(data)) {
            this.data.addAll(data);
            boolean isRefresh = insertData(bussinessEntity, insertPosition, 1);
            if (!isRefresh) {
                notifyItemRangeInserted(1, data.size());
            }
        }
    }

    @Override
    public void replaceFirstItem(SmallVideoEntity smallVideoEntity) {
        if (!CollectionUtils.isEmpty(data) && smallVideoEntity != null) {
            data.remove(0);
            data.add(0, smallVideoEntity);
        }
    }

    @Override
    public void setSource(int source) {
        this.source = source;
    }

    @Override
    public void setStartupRecordAssist(SmallVideoPlayStateListener.StartupRecordAssist startupRecordAssist) {
        this.startupRecordAssist = startupRecordAssist;
    }

    public void setGuideAnimationListener(SmallVideoPlayStateListener.GuideAnimationListener guideAnimationListener) {
        this.guideAnimationListener = guideAnimationListener;
    }

    public void setSmallVideoFuWrapper(SmallVideoFuWrapper wrapper) {
        mFuWrapper = wrapper;
    }

    public void setFragmentBridge(SmallVideoPlayViewHolder.FragmentBridge fragmentBridge) {
        this.fragmentBridge = fragmentBridge;
    }

    public void setSmallListClickId(String smallListClickId) {
        mSmallListClickid = smallListClickId;
    }

    public int indexOf(SmallVideoEntity entity) {
        return this.data.indexOf(entity);
    }

    /**
     * Removes the first equal entity and refreshes all rows; an absent entity still triggers the
     * full refresh.
     */
    public void remove(SmallVideoEntity entity) {
        this.data.remove(entity);
        notifyDataSetChanged();
    }

    /**
     * Stores the pending entity and tries to insert it at once; with fewer than 8 items it waits
     * for a later page.
     */
    public void setInsertData(SmallVideoEntity entity, int position) {
        bussinessEntity = entity;
        insertPosition = position;
        insertData(bussinessEntity, insertPosition, -1);
    }

    /**
     * Reports the removal of the entity's row. indexOf yields -1 for an absent entity, and the
     * range check skips it.
     */
    public void removeNoNotify(SmallVideoEntity entity) {
        if (!CollectionUtils.isEmpty(this.data) && entity != null) {
            int postion = indexOf(entity);
            if (postion < data.size() && postion >= 0) {
                if (data.size() == postion) {
                    data.remove(postion);
                    notifyItemRemoved(postion - 1);
                    notifyDataSetChanged();
                } else {
                    data.remove(postion);
                    notifyItemRemoved(postion);
                }
            }
            // An empty list triggers deleteVideoNoneData, if a listener is set, even when the
            // entity was not found.
            if (data != null && data.size() == 0 && mDeleteVideoNoneDataListener != null) {
                mDeleteVideoNoneDataListener.deleteVideoNoneData();
            }
        }
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public SmallVideoEntity getItemData(int position) {
        int count = this.data.size();
        return position >= 0 && position < count ? this.data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    /**
     * Returns the backing list itself; changes made through it send no notifications.
     */
    public List<SmallVideoEntity> getData() {
        return this.data;
    }

    /**
     * Loop flag copied into each holder at bind; true by default.
     */
    private boolean isloopPlay = true;

    public void setLoopPlay(boolean isloopPlay) {
        this.isloopPlay = isloopPlay;
    }

    @Override
    public SmallVideoPlayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflate.inflate(R.layout.layout_small_video_play_list_item, viewGroup, false);
        if (isAllScreenDevice) {
            // This also sets left, top and right padding to 0; other devices keep the layout's own
            // padding.
            view.setPadding(0, 0, 0, rootPaddingBottom);
        }
        // The click id is read here, so setSmallListClickId affects only holders created after it.
        SmallVideoPlayViewHolder holder = new SmallVideoPlayViewHolder(activity, view, mSmallListClickid);
        return holder;
    }

    @Override
    public void onBindViewHolder(SmallVideoPlayViewHolder holder, int position) {
        // Throws for a position outside the list, unlike getItemData.
        SmallVideoEntity entity = this.data.get(position);
        bindData(activity, holder, entity);
    }

    /**
     * Each bind builds a new play-state listener for this entity, so callbacks, source and loop
     * setting take their current adapter values. Any null argument makes the call do nothing.
     */
    public void bindData(Activity activity, SmallVideoPlayViewHolder holder, SmallVideoEntity entity) {
        if (activity != null && holder != null && entity != null) {
            holder.setLoopPlay(isloopPlay);
            holder.ensureInitPlayView(activity, entity);
            // The listener wraps the holder's video view after ensureInitPlayView has run for this
            // entity.
            SmallVideoPlayStateListener playStateListener = new SmallVideoPlayStateListener(holder.getVideoView(), entity);
            playStateListener.setActivity(activity);
            playStateListener.setStartupRecordAssist(startupRecordAssist);
            // Only this callback is guarded; a null progress-bar callback is still passed on.
            if (playCompleteToNext != null) playStateListener.setPlayCompleteToNext(playCompleteToNext);
            playStateListener.setPlayProgressBar(playProgressBar);
            playStateListener.setSource(source);
            playStateListener.setSmallVideoFuWrapper(mFuWrapper);
            holder.setPlayStateListener(playStateListener);
            holder.setSmallVideoBottomClickListener(mSmallVideoItemBottomClick);
            holder.setFragmentBridge(fragmentBridge);
            holder.bindData(entity);
            holder.setStartupRecordAssist(startupRecordAssist);
        }
    }

    @Override
    public int getPreloadCount() {
        return (data != null) ? data.size() : 0;
    }

    @Override
    public BaseNewsEntity getPreloadItem(int position) {
        // Null when position is at or past the end of the list.
        return ((data != null) && (data.size() > position)) ? data.get(position) : null;
    }

    public interface DeleteVideoNoneDataListener {
        void deleteVideoNoneData();
    }

    /**
     * Told when removeNoNotify leaves the list empty.
     */
    private DeleteVideoNoneDataListener mDeleteVideoNoneDataListener;

    public void setSmallVideoBottomClickListener(SmallVideoPlayViewHolder.SmallVideoItemBottomClick smallVideoBottomClickListener) {
        this.mSmallVideoItemBottomClick = smallVideoBottomClickListener;
    }

    public void setDeleteVideoNoneDataListener(DeleteVideoNoneDataListener deleteVideoNoneDataListener) {
        this.mDeleteVideoNoneDataListener = deleteVideoNoneDataListener;
    }

    private SmallVideoPlayStateListener.PlayCompleteToNext playCompleteToNext;

    public void setPlayCompleteToNext(SmallVideoPlayStateListener.PlayCompleteToNext playCompleteToNext) {
        this.playCompleteToNext = playCompleteToNext;
    }

    private SmallVideoPlayStateListener.PlayProgressBar playProgressBar;

    public void setPlayProgressBar(SmallVideoPlayStateListener.PlayProgressBar playProgressBar) {
        this.playProgressBar = playProgressBar;
    }
}
