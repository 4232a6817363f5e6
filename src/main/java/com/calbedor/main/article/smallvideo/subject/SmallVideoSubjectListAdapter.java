/*
 * Binds a list of SmallVideoGroupEntity rows into a grid with three cells per row, where each row
 * holds up to three SmallVideoEntity items (left, middle, right). getView inflates or reuses a row
 * and keeps a ViewHolderGroup of three ViewHolders in the row's tag. It then sizes the three cells
 * from the screen width, renders each item, and stores the row entity as each cell's tag. A cell
 * click reads that tag, picks the item by the cell's view id, opens ImmersiveVideoListActivity at
 * that item's position with the key given to setDataShareKey, and reports the click. If
 * setDataShareKey is never called, the key sent is 0.
 */
package com.calbedor.main.article.smallvideo.subject;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.channel.SmallVideoGroupEntity;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.FontsUtil;

public class SmallVideoSubjectListAdapter extends ArrayListAdapter<SmallVideoGroupEntity> implements View.OnClickListener {
    public String TAG = SmallVideoSubjectListAdapter.class.getSimpleName();
    /**
     * Sent to the immersive activity as the "share_data" extra on every click. It stays 0 until
     * setDataShareKey is called.
     */
    private int dataShareKey;

    public SmallVideoSubjectListAdapter(Activity context) {
        super(context);
    }

    public void setDataShareKey(int dataShareKey) {
        this.dataShareKey = dataShareKey;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderGroup viewHolderGroup;
        if (convertView == null) {
            Context context = parent.getContext();
            // Inflated without a parent, so the layout params from the XML root are not applied.
            // The cell sizes are set in code on every bind instead.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_subject_list_item_new, null);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            viewHolderGroup = new ViewHolderGroup();
            View left = convertView.findViewById(R.id.small_video_list_item_left);
            View middle = convertView.findViewById(R.id.small_video_list_item_middle);
            View right = convertView.findViewById(R.id.small_video_list_item_right);
            viewHolderGroup.left = buildViewHolder(left);
            viewHolderGroup.middle = buildViewHolder(middle);
            viewHolderGroup.right = buildViewHolder(right);
            // The row view's tag holds the holder group, while each cell view's own tag later
            // holds the row entity. Because these are different views, the two tags never
            // overwrite each other.
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        SmallVideoGroupEntity entity = mList.get(position);
        int column = 3;
        int space = ScreenUtils.dpToPxInt(mContext, 2f);
        int rightspace = ScreenUtils.dpToPxInt(mContext, 10f); //设置右侧的边距
        // Three equal columns fill the screen width after removing two inner gaps and two outer
        // edges. For example, at a 1080px screen where 2dp is 6px and 10dp is 30px: (1080 - 6*2 -
        // 30*2) / 3 = 1008 / 3 = 336px per cell.
        int itemWidth = (ScreenUtils.getScreenWidth(mContext) - space * (column - 1) - rightspace * 2) / column;
        // The left cell takes the outer edge (rightspace) as its left margin. The middle and right
        // cells take the inner gap (space).
        setLayoutWidth(viewHolderGroup.left.itemView, itemWidth, rightspace);
        setLayoutWidth(viewHolderGroup.middle.itemView, itemWidth, space);
        setLayoutWidth(viewHolderGroup.right.itemView, itemWidth, space);
        // Replaces the params set on the line above for the right cell, keeping the same size and
        // left margin and adding rightspace as a right margin. This mirrors the left cell's outer
        // edge.
        setLayoutRight(viewHolderGroup.right.itemView, itemWidth, space, rightspace);//设置右侧的边距
        renderViewHolder(viewHolderGroup.left, entity.left);
        renderViewHolder(viewHolderGroup.middle, entity.middle);
        renderViewHolder(viewHolderGroup.right, entity.right);
        // All three cells get the whole row entity as their tag. onClick tells them apart by view
        // id, not by tag.
        setOnClickAndTag(viewHolderGroup.left.itemView, entity);
        setOnClickAndTag(viewHolderGroup.middle.itemView, entity);
        setOnClickAndTag(viewHolderGroup.right.itemView, entity);

        return convertView;
    }

    private void setOnClickAndTag(View view, SmallVideoGroupEntity entity) {
        if (view != null) {
            view.setOnClickListener(this);
            view.setTag(entity);
        }
    }

    /**
     * Height is width * 1.33, truncated to an int; for example, a 336px cell is 446px tall. A
     * margin of zero or less is ignored. The params type assumes the cell's parent is a
     * LinearLayout.
     */
    private void setLayoutWidth(View view, int width, int leftmargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * 1.33f));
        if (leftmargin > 0) {
            layoutParams.leftMargin = leftmargin;
        }
        view.setLayoutParams(layoutParams);
    }

    //设置右侧的边距
    private void setLayoutRight(View view, int width, int leftmargin, int rightspace) {
        // The right margin is set only inside the positive-left-margin branch, so both margins are
        // applied together or not at all.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, (int) (width * 1.33f));
        if (leftmargin > 0) {
            layoutParams.leftMargin = leftmargin;
            layoutParams.rightMargin = rightspace;
        }
        view.setLayoutParams(layoutParams);
    }

    private void renderViewHolder(ViewHolder viewHolder, SmallVideoEntity entity) {
        // A null item, such as a missing middle or right slot in the last row, hides its cell
        // entirely.
        if (entity == null) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            // A recycled cell may still be GONE from an earlier null item, so it has to be made
            // visible again.
            if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
            // Corner radius of 4dp, converted to pixels, for the picture's rounded corners.
            float roundRadius = ScreenUtils.dpToPx(mContext, 4f);
            AHDisplayOptions ahDisplayOptions = AHDisplayOptions.newInstance(mContext.getResources()).setRoundingParams(AHRoundingParams.fromCornersRadius(roundRadius));
            AHRoundingParams ahRoundingParams = AHRoundingParams.fromCornersRadius(roundRadius);
            ahDisplayOptions.setRoundingParams(ahRoundingParams);
            viewHolder.img.setDisplayOptions(ahDisplayOptions);
            // An empty URL clears both the picture and its tag.
            if (!TextUtils.isEmpty(entity.imgurl4x3)) {
                // 图片地址未变时不再重复绑定
                if (viewHolder.img.getTag() == null || !String.valueOf(viewHolder.img.getTag()).equals(entity.imgurl4x3)) {
                    // This line is reached only when the image's tag differs from the URL, so a
                    // recycled cell already showing this picture is not reloaded. The tag records
                    // the URL just requested.
                    viewHolder.img.setTag(entity.imgurl4x3);
                    viewHolder.img.setPictureUrl(entity.imgurl4x3);
                }
            } else {
                viewHolder.img.setTag(null);
                viewHolder.img.setImageBitmap(null);
            }
            //videotype 为 1 时显示标签
            viewHolder.tvDemo.setVisibility(View.GONE);
            // The label was hidden just above so a recycled cell never keeps it. Only videotype 1
            // shows it again.
            if (entity.videotype == 1) {
                viewHolder.tvDemo.setVisibility(View.VISIBLE);
            }
            //是否显示排序数据
            int ranknum = entity.ranknum;
            // A rank shows only for items that are not videotype 1 and have a rank from 1 to 99.
            // For example, 2 shows "TOP2" in vRankNum, 15 shows "15" in vRankNum1, and 0 or 100
            // hides both.
            if (entity.videotype != 1 && ranknum >= 1 && ranknum <= 99) {
                viewHolder.vRankNum.setVisibility(View.VISIBLE);
                if (ranknum < 4) {
                    viewHolder.vRankNum.setText("TOP" + ranknum);
                    viewHolder.vRankNum.setVisibility(View.VISIBLE);
                    viewHolder.vRankNum1.setVisibility(View.GONE);
                } else {
                    viewHolder.vRankNum1.setText(String.valueOf(ranknum));
                    viewHolder.vRankNum.setVisibility(View.GONE);
                    viewHolder.vRankNum1.setVisibility(View.VISIBLE);
                }
                // Both rank views get the bold font whichever one is visible, so a later bind that
                // switches views needs no extra work.
                viewHolder.vRankNum.setTypeface(FontsUtil.getAlternateBoldFont());
                viewHolder.vRankNum1.setTypeface(FontsUtil.getAlternateBoldFont());
            } else {
                viewHolder.vRankNum.setVisibility(View.GONE);
                viewHolder.vRankNum1.setVisibility(View.GONE);
            }
            //显示下面的点赞数
            if (!TextUtils.isEmpty(entity.likecount)) {
                // The like count is shown exactly as the server string. An empty or null string
                // hides the whole like row.
                viewHolder.vLikeNum.setText(entity.likecount);
                viewHolder.vLikeNumLL.setVisibility(View.VISIBLE);
                viewHolder.vLikeNum.setTypeface(FontsUtil.getAlternateBoldFont());
            } else {
                viewHolder.vLikeNumLL.setVisibility(View.GONE);
            }
        }
    }

    private void showItemBg(ViewHolder viewHolder, boolean isFailLoad) {

        if (isFailLoad) {
            Log.i(TAG, "onLoadFail: ");
            Context context = viewHolder.itemView.getContext();
            viewHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.small_video_default_big_black));
            viewHolder.img.setImageBitmap(null);
        } else {
            viewHolder.img.setImageBitmap(null);
            Context context = viewHolder.itemView.getContext();
            viewHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.small_video_default_big_black));
        }
    }

    /**
     * Looks up the same child ids inside each cell's subtree, so the three cells share one child
     * layout. The picture is fixed at a 0.75 aspect ratio.
     */
    private ViewHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemView = view;
        viewHolder.img = (AHPictureView) view.findViewById(R.id.small_video_list_fra_recycler_item_img);
        viewHolder.img.setAspectRatio(.75f);
        viewHolder.tvDemo = (TextView) view.findViewById(R.id.small_video_subject_item_demo);
        viewHolder.vRankNum = (TextView) view.findViewById(R.id.tv_rank_num);
        viewHolder.vRankNum1 = (TextView) view.findViewById(R.id.tv_rank_num1);
        viewHolder.vLikeNum = (TextView) view.findViewById(R.id.tv_like_number);
        viewHolder.vLikeNumLL = (LinearLayout) view.findViewById(R.id.ll_like_number);
        return viewHolder;
    }

    @Override
    public void onClick(View view) {

        Object tag = view.getTag();
        // When ClickUtil.isFastDoubleClick2 returns true, the click is ignored entirely.
        if (!ClickUtil.isFastDoubleClick2()) {
            // The clicked cell's id picks left, middle or right from the shared row entity.
            switch (view.getId()) {
                case R.id.small_video_list_item_left:
                    if (tag instanceof SmallVideoGroupEntity) {
                        SmallVideoGroupEntity groupEntity = (SmallVideoGroupEntity) tag;
                        // The activity gets the item's position as is, while the report adds 1 to
                        // it. For example, position 0 is reported as 1.
                        startImmersiveViewListActivity(view, groupEntity.left.position, dataShareKey);
                        String vid = String.valueOf(groupEntity.left.id);
                        PVArticleVideoUtils.SmallVideoActivityVideoItemClick(vid, groupEntity.left.position + 1, "0");
                    }
                    break;
                case R.id.small_video_list_item_right:
                    if (tag instanceof SmallVideoGroupEntity) {
                        SmallVideoGroupEntity groupEntity = (SmallVideoGroupEntity) tag;
                        startImmersiveViewListActivity(view, groupEntity.right.position, dataShareKey);
                        String vid = String.valueOf(groupEntity.right.id);
                        PVArticleVideoUtils.SmallVideoActivityVideoItemClick(vid, groupEntity.right.position + 1, "0");
                    }
                    break;
                case R.id.small_video_list_item_middle:
                    if (tag instanceof SmallVideoGroupEntity) {
                        SmallVideoGroupEntity groupEntity = (SmallVideoGroupEntity) tag;
                        startImmersiveViewListActivity(view, groupEntity.middle.position, dataShareKey);
                        String vid = String.valueOf(groupEntity.middle.id);
                        PVArticleVideoUtils.SmallVideoActivityVideoItemClick(vid, groupEntity.middle.position + 1, "0");
                    }
                    break;
            }
        }
    }

    /**
     * 进入视屏播放连续播放列表
     */
    private void startImmersiveViewListActivity(View view, int position, int dataShareKey) {
        // The receiving activity reads the shared list key and the start index from these extras.
        // The other two extras are fixed values.
        Intent intent = new Intent(mContext, ImmersiveVideoListActivity.class);
        intent.putExtra("share_data", dataShareKey);
        intent.putExtra("share_index", position);
        intent.putExtra("showdefaultanimation", "1");
        intent.putExtra("source", 6);

        try {
            // The new screen scales up from the centre of the tapped cell, starting at zero width
            // and height.
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
            // The options bundle is passed only on JELLY_BEAN and later; older versions start the
            // activity without the animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContext.startActivity(intent, activityOptionsCompat.toBundle());
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception from building the options or starting the activity is printed and
            // swallowed, so the click then has no visible effect.
            e.printStackTrace();
        }
    }

    /**
     * The three cell holders for one row, kept in the row view's tag.
     */
    public class ViewHolderGroup {
        ViewHolder left;
        ViewHolder middle;
        ViewHolder right;
    }

    /**
     * Cached child views for one cell. The image view's tag holds the URL last bound to it.
     */
    public class ViewHolder {
        View itemView;
        AHPictureView img;
        TextView tvDemo;
        TextView vRankNum;
        TextView vRankNum1;
        TextView vLikeNum;
        LinearLayout vLikeNumLL;
    }
}
