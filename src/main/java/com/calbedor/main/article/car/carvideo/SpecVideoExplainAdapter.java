/*
 * Fills a vertical list in which each row shows a category title above a horizontal RecyclerView
 * of that category's videos. Rows are recycled through a VideoViewHolder kept in the view tag. The
 * nested RecyclerView gets its layout manager, spacing decoration and SpecVideoItemAdapter once,
 * and every bind then pushes the row's CarVideoCategoryEntity into that adapter. The click
 * listener given to the constructor goes to every item adapter, so taps on any cover reach the
 * same listener.
 */
package com.calbedor.main.article.car.carvideo;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class SpecVideoExplainAdapter extends ArrayListAdapter<CarVideoCategoryEntity> {
    private View.OnClickListener onClickListener;

    public SpecVideoExplainAdapter(Activity context, View.OnClickListener onClickListener){
        super(context);
        this.onClickListener = onClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoViewHolder videoHolder = null;
        View row = null;
        // A new row inflates the layout and caches both views in its tag. A recycled row reads
        // them back, which avoids repeated findViewById calls.
        if (convertView == null) {
            videoHolder = new VideoViewHolder();
            row = LayoutInflater.from(mContext).inflate(R.layout.layout_spec_vido_explain_item, null);
            videoHolder.mVideoTitle = (TextView) row.findViewById(R.id.layout_video_title);
            videoHolder.mHRecyclerView = (BaseHRecyclerView) row.findViewById(R.id.h_recyclerView);
            row.setTag(videoHolder);
        } else {
            row = convertView;
            videoHolder = (VideoViewHolder) row.getTag();
        }

        CarVideoCategoryEntity videoEntity = mList.get(position);

        videoHolder.mVideoTitle.setText(videoEntity.getName());
        // Setup runs only while the nested list has no adapter, so once per inflated row. Doing it
        // on every bind would add one more decoration each time and stack the spacing.
        if (videoHolder.mHRecyclerView.getAdapter() == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            videoHolder.mHRecyclerView.setLayoutManager(layoutManager);

            SpecVideoItemAdapter itemAdapter = new SpecVideoItemAdapter(onClickListener);
            VideoItemDecoration itemDecoration = new VideoItemDecoration();
            videoHolder.mHRecyclerView.addItemDecoration(itemDecoration);
            videoHolder.mHRecyclerView.setAdapter(itemAdapter);
        }
        ((SpecVideoItemAdapter)videoHolder.mHRecyclerView.getAdapter()).updateData(videoEntity);
        // Without this, a recycled row would keep the horizontal scroll offset of the category it
        // showed before.
        videoHolder.mHRecyclerView.scrollToPosition(0);
        return row;
    }

    static class VideoViewHolder {
        TextView mVideoTitle;
        BaseHRecyclerView mHRecyclerView;
    }

    public class VideoItemDecoration extends RecyclerView.ItemDecoration{
        /**
         * The 10 dp gap is converted to px once, when each decoration is created.
         */
        private int mDividerWidth = ScreenUtils.dpToPxInt(mContext,10);
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Spacing before every item except the first
            if (parent.getChildAdapterPosition(view) > 0) {
                // If 10 dp is 30 px, items 1, 2 and so on each get a 30 px left inset, while item
                // 0 stays flush with the start edge.
                outRect.left = mDividerWidth;
            }
        }
    }

}
