/*
 * A list adapter in which each row is one Firstlevels group, shown as a two-column grid
 * RecyclerView of that group's seclevels entries. One shared index, seclevelsPositon, marks the
 * selected entry. setOnScrollToPosition sets it by matching a video id, and initData resets it to
 * -1. Each bind builds a fresh entry adapter, scrolls the grid toward the selected index through
 * moveToPosition, and then applies the selection. When the target lies beyond the visible range,
 * the grid jumps with scrollToPosition and sets move, and the scroll listener aligns the entry's
 * top once scrolling stops. The same index is applied to every row's grid.
 */
package com.calbedor.main.article.smallvideo;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Firstlevels;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoSpecificationItemAdapter;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class SmallVideoContainerItemAdapter extends ArrayListAdapter<Firstlevels> {
    public SmallVideoContainerItemAdapter(Activity context) {
        super(context);
    }

    /**
     * This holds the adapter made by the latest bindData call; each bind replaces it.
     */
    private SmallVideoSpecificationItemAdapter itemAdapter;
    private SmallVideoSpecificationItemAdapter.OnclickItemListener onclickItemListener;

    /**
     * An index into a group's seclevels list, where -1 means no selection. It is read by every
     * row's grid, not by one group only.
     */
    private int seclevelsPositon = -1;

    /**
     * This is reassigned for each new ViewHolder, so it refers to the most recently built row's
     * manager; bindData reads the manager from the row's own RecyclerView instead.
     */
    private GridLayoutManager gridLayoutManager;
    /**
     * moveToPosition sets this when the target was past the last visible item; the scroll listener
     * clears it at the next idle state.
     */
    private boolean move;

    public void setOnclickItemListener(SmallVideoSpecificationItemAdapter.OnclickItemListener onclickItemListener) {
        this.onclickItemListener = onclickItemListener;
    }

    public void initData() {
        seclevelsPositon = -1;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 whenever the list is non-empty and -1 when it is null or empty, whether or not a
     * match was found. Only the first video of each entry is compared with videoId. Every group's
     * seclevels must be non-null.
     */
    public int setOnScrollToPosition(int videoId) {
        int isscoll = -1;
        if (null != mList && mList.size() > 0) {
            for (int i = 0; i < mList.size(); i++) {
                Firstlevels firstlevels = mList.get(i);
                for (int j = 0; j < firstlevels.seclevels.size(); j++) {
                    if (firstlevels.seclevels.get(j).list != null && firstlevels.seclevels.get(j).list.size() > 0 && videoId == firstlevels.seclevels.get(j).list.get(0).id) {
                        seclevelsPositon = j;
                        notifyDataSetChanged();
                        // This break leaves only the inner loop, so later groups are still
                        // searched and a later match overwrites the index. Example: a match at
                        // entry 3 of group 0 and entry 1 of group 2 leaves seclevelsPositon at 1.
                        break;
                    }
                }
            }
            isscoll = 0;
        }
        return isscoll;
    }

    @Override
    public int getViewTypeCount() {
        // Every row uses the single layout inflated in getView.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Firstlevels smallVideoEntity = mList.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated without a parent, so the layout_ attributes on the XML root are not
            // resolved against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_small_video_play_no_flex, null);
            viewHolder = buildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        bindData(viewHolder, smallVideoEntity, position);

        return convertView;
    }

    private void bindData(ViewHolder viewHolder, Firstlevels entity, int position) {
        viewHolder.vSpecificationTitle.setVisibility(View.GONE);
        // A new adapter is built on each bind, and the listener and selection are applied again
        // below, so a recycled row always shows the current state.
        itemAdapter = new SmallVideoSpecificationItemAdapter();
        itemAdapter.setList(entity.seclevels);
        // Only the last row gets a 30dp bottom gap. Other rows are reset to 0 because a recycled
        // view may still carry the padding from earlier.
        if (position == mList.size() - 1) {
            viewHolder.vRecyclerView.setPadding(0, 0, 0, ScreenUtils.dpToPxInt(mContext, 30));
        } else {
            viewHolder.vRecyclerView.setPadding(0, 0, 0, 0);
        }
        itemAdapter.setOnclickItemListener(onclickItemListener);
        RecyclerViewListener recyclerViewListener = new RecyclerViewListener();
        // Listeners are cleared before one is added, so a recycled RecyclerView keeps exactly one
        // listener instead of gaining another on each bind.
        viewHolder.vRecyclerView.clearOnScrollListeners();
        viewHolder.vRecyclerView.addOnScrollListener(recyclerViewListener);
        viewHolder.vRecyclerView.setAdapter(itemAdapter);
        GridLayoutManager layoutManager = (GridLayoutManager) viewHolder.vRecyclerView.getLayoutManager();
        // This runs right after setAdapter, before a new layout pass. A freshly built grid has no
        // children, so the first and last visible positions are both -1, and any selection of 0 or
        // more takes the last branch and sets move.
        moveToPosition(viewHolder.vRecyclerView, layoutManager);
        itemAdapter.setSelectedPosition(seclevelsPositon);
        itemAdapter.notifyDataSetChanged();
    }

    private ViewHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.vSpecificationTitle = view.findViewById(R.id.specification_title);
        viewHolder.vRecyclerView = view.findViewById(R.id.rv_small_video_specification);
        viewHolder.vRecyclerView.setNestedScrollingEnabled(true);
        int space = (int) ScreenUtils.dpToPx(mContext, 8);
        viewHolder.vRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        // Two columns, which matches the % 2 check in SpaceItemDecoration.
        gridLayoutManager = new GridLayoutManager(mContext, 2);
        viewHolder.vRecyclerView.setLayoutManager(gridLayoutManager);
        return viewHolder;
    }

    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Even positions form the left column and get no left offset; odd positions get space
            // as the gap between columns. From position 2 on, each cell also gets a top gap.
            // Example with space = 24px: position 3 gets left 24 and top 24, and position 0 gets
            // neither.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = 0;
            } else {
                outRect.left = space;
            }
            if (parent.getChildAdapterPosition(view) >= 2) {
                outRect.top = space;
            }
        }
    }

    private void moveToPosition(RecyclerView mRecyclerView, GridLayoutManager manager) {

        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // Three cases. A target at or above the first visible item is brought into view with
        // scrollToPosition. A target inside the visible range is scrolled to the top by its
        // child's top offset. A target below the range is jumped to and then marked with move, so
        // it can be aligned once scrolling ends.
        if (seclevelsPositon <= firstItem) {
            mRecyclerView.scrollToPosition(seclevelsPositon);
        } else if (seclevelsPositon <= lastItem) {
            // The child index is the target minus the first visible position. Example: first = 4
            // and target = 6 read child 2.
            int top = mRecyclerView.getChildAt(seclevelsPositon - firstItem).getTop();
            mRecyclerView.scrollBy(0,top);
        } else {
            mRecyclerView.scrollToPosition(seclevelsPositon);
            move = true;
        }
    }

    class RecyclerViewListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (move && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // The flag is cleared before aligning, so each marked move is aligned only once.
                move = false;
                // n is the child index of the selected entry, read through the grid manager of
                // this list. The range check skips the scroll when that entry is
                // not laid out.
                int n = seclevelsPositon - ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (0 <= n && n < recyclerView.getChildCount()) {
                    int top = recyclerView.getChildAt(n).getTop();
                    recyclerView.scrollBy(0,top);
                }
            }
        }
    }

    public class ViewHolder {
        RecyclerView vRecyclerView;
        TextView vSpecificationTitle;
    }

}
