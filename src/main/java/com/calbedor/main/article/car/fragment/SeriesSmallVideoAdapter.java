/*
 * Turns a flat list of small-video entries into rows of two side-by-side tiles for a list view.
 * getCount and getItem regroup the flat mList into pairs, and getView inflates a row with one
 * sub-view per column and keeps their holders in a group stored as the row's tag. bindData then
 * fills each tile, or hides it when the last row is short. Tapping a tile opens the immersive
 * video list at that entry's flat index, passing the key set through setDataShareKey, and records
 * a click.
 */
package com.calbedor.main.article.car.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SeriesSmallVideoAdapter extends ArrayListAdapter<SmallVideoEntity> {
    private String TAG = SeriesSmallVideoAdapter.class.getSimpleName();
    /**
     * Tiles per row; the row grouping, row count and width math all derive from this value.
     */
    private static int COLUMN_COUNT = 2;
    private int itemWidth;
    private int itemOffset;
    private int gap;
    /**
     * Sent as the "share_data" extra when a tile is tapped; it stays 0 until setDataShareKey is
     * called.
     */
    private int dataShareKey;
    private Context cto;

    /**
     * Splits the screen width into equal tiles separated by 1dp gaps. For example, a 1080px screen
     * with a 3px gap leaves 1077px, giving itemWidth 538 and itemOffset 1, so the tiles plus the
     * gap fill the row exactly.
     */
    public SeriesSmallVideoAdapter(Activity context) {
        super(context);
        cto = context;
        gap = ScreenUtils.dpToPxInt(context, 1);
        int width = ScreenUtils.getScreenWidth(context) - (COLUMN_COUNT - 1) * gap;
        itemWidth = width / COLUMN_COUNT;
        itemOffset = width % COLUMN_COUNT;
    }

    /**
     * Holds the entries shown in one row, at most COLUMN_COUNT of them.
     */
    private class SmallVideoGroup {
        List<SmallVideoEntity> entities;

        public SmallVideoGroup() {
            entities = new ArrayList<SmallVideoEntity>(COLUMN_COUNT);
        }

        /**
         * Returns null for a column with no entry, which renderViewHolder treats as an empty slot
         * to hide.
         */
        private SmallVideoEntity obtain(int position) {
            return (entities != null && position >= 0 && entities.size() > position) ? entities.get(position) : null;
        }
    }

    public int getColumnCount() {
        return COLUMN_COUNT;
    }

    public void setDataShareKey(int dataShareKey) {
        this.dataShareKey = dataShareKey;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Maps a row index to its slice of the flat list. With 5 entries, row 2 starts at 4, and only
     * index 4 exists, so the group has one entry. A row past the end returns null.
     */
    @Override
    public Object getItem(int position) {
        int start = position * COLUMN_COUNT;
        position = start;
        SmallVideoGroup result = null;
        for (int i = 0; i < COLUMN_COUNT; i++) {
            if (position + i < mList.size()) {
                if (result == null) {
                    result = new SmallVideoGroup();
                }
                result.entities.add(mList.get(position + i));
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        // Ceiling division of entries by columns: 5 entries give 2 + 1 = 3 rows, and 0 entries
        // give 0 rows.
        int count = super.getCount();
        return count / COLUMN_COUNT + (count % COLUMN_COUNT == 0 ? 0 : 1);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView: position=>" + position + " size=" + mList.size() + " convertView have=>" + (convertView != null));
        ViewHolderGroup holder;
        // Builds a new row and recomputes the widths through setItemWidth. Otherwise it reuses the
        // holder group stored in the view's tag.
        if (convertView == null || itemWidth != ScreenUtils.getScreenWidth(cto)) {
            setItemWidth();
            holder = new ViewHolderGroup();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            convertView = inflater.inflate(R.layout.layout_small_video_list_item, parent, false);
            LinearLayout llContainer = (LinearLayout) convertView.findViewById(R.id.ll_container);
            for (int i = 0; i < COLUMN_COUNT; i++) {
                View childView = inflater.inflate(R.layout.series_small_video_item_sub, llContainer, false);
                llContainer.addView(childView);
                // The last column also takes the leftover pixels in itemOffset, and every column
                // after the first gets the gap as its left margin.
                setLayoutWidth(childView, itemWidth + (i == COLUMN_COUNT - 1 ? itemOffset : 0), i == 0 ? 0 : gap);
                ViewHolder viewHolder = buildViewHolder(childView);
                holder.viewHolderList.add(viewHolder);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        SmallVideoGroup itemEntity = (SmallVideoGroup) getItem(position);
        bindData(holder, itemEntity);
        return convertView;
    }

    /**
     * Renders every column slot. A slot with no entry is hidden, and a click listener is attached
     * only when an entry exists.
     */
    private void bindData(ViewHolderGroup holder, SmallVideoGroup itemEntity) {
        if (holder != null && itemEntity != null) {
            for (int i = 0; i < COLUMN_COUNT; i++) {
                ViewHolder viewHolder = holder.obtain(i);
                if (viewHolder != null) {
                    SmallVideoEntity video = itemEntity.obtain(i);
                    renderViewHolder(viewHolder, video);
                    addClickListener(viewHolder.itemView, video);
                }
            }
        }
    }

    private void addClickListener(View view, SmallVideoEntity video) {
        if (view != null && video != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // indexOf finds the entry's position in the flat list, so the immersive list
                    // opens on the same entry. The reported position is one-based.
                    int index = mList.indexOf(video);
                    startImmersiveViewListActivity((ImageView) v.findViewById(R.id.small_video_list_fra_recycler_item_img), index);
                    String clicktype = String.valueOf(video.id);
                    int position = index + 1;
                    PVArticleListUtil.recordSeriesSmallVideoClickPv(
                            clicktype, position, -1, -1, -1, -1, -1);
                }
            });
        }
    }

    private void setLayoutWidth(View childView, int width, int leftMargin) {
        // Tiles are 4:3 portrait, with integer division: a width of 538 gives a height of 717.
        int height = width * 4 / 3;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        if (leftMargin > 0) {
            layoutParams.leftMargin = leftMargin;
        }
        childView.setLayoutParams(layoutParams);
    }

    private void renderViewHolder(ViewHolder viewHolder, SmallVideoEntity itemEntity) {
        if (itemEntity == null) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            // A recycled tile may have been hidden as an empty slot in an earlier row, so it is
            // made visible again.
            if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(itemEntity.title)) {
                viewHolder.des.setText(itemEntity.title);
            } else {
                viewHolder.des.setText("");
            }
            // Titles of 10 characters or fewer get a 5dp top margin.
            if (viewHolder.des.length() <= 10) {
                LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) viewHolder.des.getLayoutParams();
                mParams.topMargin = ScreenUtils.dpToPxInt(mContext, 5);
                viewHolder.des.requestLayout();
            }
            ImageInfo headImageInfo;
            String playCountStr;
            if (!TextUtils.isEmpty(itemEntity.imgurl4x3)) {
                // When the image view's tag already holds this URL, the method returns here, so
                // the header, name and play count are not updated on this pass.
                if (viewHolder.img.getTag() != null && String.valueOf(viewHolder.img.getTag()).equals(itemEntity.imgurl4x3)) {
                    return;
                }
                showItemBg(viewHolder, false);
                AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources())
                        .setPlaceholderImage(R.drawable.logo_default_small);
                viewHolder.img.setDisplayOptions(options);
                ImageInfo mInfo = NewsEntityFactory.generateImageInfo(itemEntity);
                viewHolder.img.setPictureUrl(itemEntity.imgurl4x3, 0, 0, true, mInfo);
                // Records the loaded URL for the early-return check above.
                viewHolder.img.setTag(itemEntity.imgurl4x3);
            } else {
                // With no 4:3 URL, the bitmap is cleared and the fallback background is shown
                // instead.
                showItemBg(viewHolder, true);
            }
            viewHolder.header.setBackground(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
            headImageInfo = NewsEntityFactory.generateImageInfo(itemEntity);
            viewHolder.header.setPictureUrl(itemEntity.headimg, headImageInfo);
            viewHolder.name.setText(itemEntity.username);
            playCountStr = itemEntity.playcount;
            // Appends the fixed suffix unless the text already contains it. An empty or null count
            // is set unchanged.
            if (!TextUtils.isEmpty(playCountStr) && !playCountStr.contains("播放")) {
                playCountStr = playCountStr + "播放";
            }
            viewHolder.playCount.setText(playCountStr);
        }
    }

    /**
     * Always clears the current bitmap. When failLoad is true, it also sets the fallback
     * background drawable.
     */
    private void showItemBg(ViewHolder viewHolder, boolean failLoad) {
        viewHolder.img.setImageBitmap(null);
        if (failLoad) {
            viewHolder.img.setBackgroundResource(R.drawable.small_video_default_big_black);
        }
    }

    private ViewHolder buildViewHolder(View childView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemView = childView;
        viewHolder.img = (AHPictureView) childView.findViewById(R.id.small_video_list_fra_recycler_item_img);
        viewHolder.des = (TextView) childView.findViewById(R.id.small_video_list_fra_recycler_item_des);
        // Sets the picture view's aspect ratio to 0.62.
        viewHolder.img.setAspectRatio(0.62f);
        viewHolder.additionalLayout = (LinearLayout) childView.findViewById(R.id.ll_additional);
        viewHolder.additionalLayout.setVisibility(View.VISIBLE);
        viewHolder.header = (AHPictureView) childView.findViewById(R.id.aiv_header);
        // Draws the avatar as a circle.
        AHDisplayOptions options = AHDisplayOptions.newInstance(childView.getContext().getResources()).
                setRoundingParams(AHRoundingParams.asCircle());
        viewHolder.header.setDisplayOptions(options);
        viewHolder.name = (TextView) childView.findViewById(R.id.tv_name);
        viewHolder.playCount = (TextView) childView.findViewById(R.id.tv_play_count);
        return viewHolder;
    }

    /**
     * Passes the share key and flat index so the target activity can locate the same data and
     * start on the tapped entry.
     */
    private void startImmersiveViewListActivity(ImageView img, int position) {
        Intent intent = new Intent(mContext, ImmersiveVideoListActivity.class);
        intent.putExtra("share_data", dataShareKey);
        intent.putExtra("share_index", position);
        intent.putExtra("showdefaultanimation", "1");
        intent.putExtra("source", 25);
        try {
            // The scale-up animation grows from the center of the tapped image. The options bundle
            // is passed only on API 16 and above, where startActivity accepts it. Any exception is
            // caught and printed, so a failed launch does not propagate out of the click handler.
            ActivityOptionsCompat mOptions = ActivityOptionsCompat.makeScaleUpAnimation(img, img.getWidth() / 2, img.getHeight() / 2, 0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContext.startActivity(intent, mOptions.toBundle());
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the constructor's width split using the current screen width.
     */
    private void setItemWidth() {
        gap = ScreenUtils.dpToPxInt(cto, 1);
        int width = ScreenUtils.getScreenWidth(cto) - (COLUMN_COUNT - 1) * gap;
        itemWidth = width / COLUMN_COUNT;
        itemOffset = width % COLUMN_COUNT;
    }

    /**
     * One holder per column, stored as the row view's tag so a recycled row can be rebound without
     * further view lookups.
     */
    public class ViewHolderGroup {
        List<ViewHolder> viewHolderList;

        public ViewHolderGroup() {
            viewHolderList = new ArrayList<ViewHolder>(COLUMN_COUNT);
        }

        /**
         * Returns null for a column index beyond the holders that were built, and bindData then
         * skips that column.
         */
        private ViewHolder obtain(int position) {
            return viewHolderList != null && position >= 0 && viewHolderList.size() > position ? viewHolderList.get(position) : null;
        }
    }

    public class ViewHolder {
        View itemView;
        AHPictureView img;
        TextView des;
        LinearLayout additionalLayout;
        AHPictureView header;
        TextView name;
        TextView playCount;
    }
}
