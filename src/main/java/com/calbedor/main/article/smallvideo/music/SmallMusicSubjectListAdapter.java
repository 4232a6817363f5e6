/*
 * Displays a music subject's videos as a grid, three cells per list row, with each row backed by
 * one SmallVideoGroupEntity holding left, middle and right SmallVideoEntity slots. getView reuses
 * or inflates a row, caches the three cell holders in a ViewHolderGroup, renders each slot, sizes
 * the cells to split the screen width, and tags each cell with the row entity. A tap on a cell
 * reads that tag, opens ImmersiveVideoListActivity at the video's position in a data set
 * identified by dataShareKey, and records a page-view event with the music id passed to the
 * constructor.
 */
package com.calbedor.main.article.smallvideo.music;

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

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.smallvideo.channel.SmallVideoGroupEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

/**
 * 主题详情适配器
 *
 */
public class SmallMusicSubjectListAdapter extends ArrayListAdapter<SmallVideoGroupEntity> implements View.OnClickListener {
    public String TAG = SmallMusicSubjectListAdapter.class.getSimpleName();
    /**
     * Identifies the shared video data that the immersive screen reads; it stays 0 until
     * setDataShareKey is called, so callers should set it before any cell can be clicked.
     */
    private int dataShareKey;
    /**
     * Music id forwarded with every click page-view event.
     */
    private String musicId;

    public SmallMusicSubjectListAdapter(Activity context,String id) {
        super(context);
        musicId = id;

    }

    public void setDataShareKey(int dataShareKey) {
        this.dataShareKey = dataShareKey;
    }

    /**
     * A recycled convertView already carries its ViewHolderGroup as its tag, so only a null
     * convertView pays for inflation and findViewById lookups.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView: position=>" + position + " size=" + mList.size() + " convertView have=>" + (convertView != null));
        final ViewHolderGroup viewHolderGroup;
        if (convertView == null) {
            Context context = parent.getContext();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_subject_list_item, null);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            viewHolderGroup = new ViewHolderGroup();

            // The three cells are looked up by fixed ids, and onClick switches on these same ids
            // to decide which slot was tapped.
            View left = convertView.findViewById(R.id.small_video_list_item_left);
            left.setBackgroundResource(R.color.color20);
            View middle = convertView.findViewById(R.id.small_video_list_item_middle);
            middle.setBackgroundResource(R.color.color20);
            View right = convertView.findViewById(R.id.small_video_list_item_right);
            right.setBackgroundResource(R.color.color20);
            viewHolderGroup.left = buildViewHolder(left);
            viewHolderGroup.middle = buildViewHolder(middle);
            viewHolderGroup.right = buildViewHolder(right);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }

        // Rendering runs on every call, including reuse, so each cell drops the state left by the
        // row it showed before.
        final SmallVideoGroupEntity entity = mList.get(position);
        renderViewHolder(viewHolderGroup.left, entity.left);
        renderViewHolder(viewHolderGroup.middle, entity.middle);
        renderViewHolder(viewHolderGroup.right, entity.right);

        final int NUM_COLUMN = 3;
        // The screen width less 2dp (the two 1dp gaps) is split evenly; for example, a 1080px
        // screen at density 3 gives (1080 - 6) / 3 = 358px per cell plus 3px margins, which adds
        // up to exactly 1080.
        int itemWidth = ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 2);
        int widthPerItem = itemWidth / (NUM_COLUMN);
        final int margin = ScreenUtils.dpToPxInt(mContext, 1);

        // The left cell gets no margin, and the middle and right cells get a 1dp left margin,
        // which forms the gaps between columns.
        setLayoutWidth(viewHolderGroup.left.itemView, widthPerItem, 0);
        setLayoutWidth(viewHolderGroup.middle.itemView, widthPerItem, margin);
        setLayoutWidth(viewHolderGroup.right.itemView, widthPerItem, margin);

        // Each cell's own tag holds the whole row entity; the ViewHolderGroup tag sits on
        // convertView, so the two tags do not collide.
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
     * Fresh LinearLayout params replace whatever the cell had, so a margin of 0 leaves leftMargin
     * at its default of 0.
     */
    private void setLayoutWidth(View view, int widthPerItem, int margin) {
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(widthPerItem, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (margin > 0) {
            p.leftMargin = margin;
        }
        view.setLayoutParams(p);
    }

    /**
     * A null slot hides its cell, which covers a last row that has fewer than three videos; a
     * non-null slot makes the cell visible again in case a recycled view was hidden.
     */
    private void renderViewHolder(ViewHolder viewHolder, final SmallVideoEntity entity) {
        if (entity == null) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(entity.imgurl4x3)) {
                //AHPictureView加载图片
                Object urlTag = viewHolder.img.getTag();
                // If the URL matches the last one bound to this image, the picture is not
                // reloaded.
                if (!(urlTag != null && String.valueOf(viewHolder.img.getTag()).equals(entity.imgurl4x3))) {
                    viewHolder.img.setPictureUrl(entity.imgurl4x3);
                    viewHolder.img.setTag(entity.imgurl4x3);
                }
            } else {
                // With no image URL, the bitmap and the URL tag are cleared so a later URL is
                // never mistaken for a cached one.
                viewHolder.img.setImageBitmap(null);
                viewHolder.img.setTag(null);
            }

            // Reset to hidden first because recycled views may still show the label from a
            // previous video type.
            viewHolder.tvDemo.setVisibility(View.GONE);
            if (entity.videotype == 1) {
                viewHolder.tvDemo.setVisibility(View.VISIBLE);
            }
            int rankNum = entity.ranknum;
            // A rank badge appears only for a non-1 video type with a rank from 1 to 10; for
            // example, rank 3 gets the bg_small_video_subject_rank background, rank 7 the
            // transparent one, and rank 11 none.
            if (entity.videotype == 1 || rankNum < 1 || rankNum > 10) {
                viewHolder.vRankNum.setVisibility(View.GONE);
            } else {
                viewHolder.vRankNum.setVisibility(View.VISIBLE);
                viewHolder.vRankNum.setText(String.valueOf(rankNum));
                viewHolder.vRankNum.setBackgroundResource((rankNum < 4) ? R.drawable.bg_small_video_subject_rank : R.drawable.bg_small_video_subject_rank_transparent);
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
            Context context = viewHolder.itemView.getContext();
            viewHolder.itemView.setBackground(context.getResources().getDrawable(R.drawable.small_video_default_big_black));
        }
    }

    /**
     * Each cell image is fixed at a 0.75 aspect ratio, matching the imgurl4x3 picture field.
     */
    private ViewHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemView = view;
        viewHolder.img = (AHPictureView) view.findViewById(R.id.small_video_list_fra_recycler_item_img);
        viewHolder.img.setAspectRatio(0.75f);
        viewHolder.tvDemo = (TextView) view.findViewById(R.id.small_video_subject_item_demo);
        viewHolder.vRankNum = (TextView) view.findViewById(R.id.tv_rank_num);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Each case reads the matching slot of the tagged row entity, and the instanceof check
        // skips any view whose tag is not a row entity.
        switch (v.getId()) {
            case R.id.small_video_list_item_left:
                if (tag instanceof SmallVideoGroupEntity) {
                    SmallVideoGroupEntity entity = (SmallVideoGroupEntity) tag;
                    // The slot's position field, not the adapter position, is the index into the
                    // shared data set.
                    startImmersiveViewListActivity(v, entity.left.position, dataShareKey);

                    //声音页进入SmallVideo混排页PV
                    String contentid = String.valueOf(entity.left.id);
                    LogUtil.d("dev","musicid = " + musicId);
                    PVSmallMusicUtils.recordMusicActivityEnterClickPV(contentid,musicId,"2");
                }
                break;
            case R.id.small_video_list_item_right:
                if (tag instanceof SmallVideoGroupEntity) {
                    SmallVideoGroupEntity entity = (SmallVideoGroupEntity) tag;
                    startImmersiveViewListActivity(v, entity.right.position, dataShareKey);

                    //声音页进入SmallVideo混排页PV
                    String contentid = String.valueOf(entity.right.id);
                    LogUtil.d("dev","musicid = " + musicId);
                    PVSmallMusicUtils.recordMusicActivityEnterClickPV(contentid,musicId,"2");
                }
                break;
            case R.id.small_video_list_item_middle:
                if (tag instanceof SmallVideoGroupEntity) {
                    SmallVideoGroupEntity entity = (SmallVideoGroupEntity) tag;
                    startImmersiveViewListActivity(v, entity.middle.position, dataShareKey);

                    //声音页进入SmallVideo混排页PV
                    String contentid = String.valueOf(entity.middle.id);
                    LogUtil.d("dev","musicid = " + musicId);
                    PVSmallMusicUtils.recordMusicActivityEnterClickPV(contentid,musicId,"2");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The extras hand the target screen the shared-data key and index along with fixed display and
     * source values.
     */
    private void startImmersiveViewListActivity(View view, int dataIndex, int dataShareKey) {
        Intent intent = new Intent(mContext, ImmersiveVideoListActivity.class);
        intent.putExtra("share_data", dataShareKey);
        intent.putExtra("share_index", dataIndex);
        intent.putExtra("showdefaultanimation", "1");
        intent.putExtra("source", 6);

        // Any exception during the launch is printed and swallowed, so a failed start leaves the
        // list in place instead of crashing.
        try {
            // The scale-up animation starts from the centre of the tapped cell with zero starting
            // size.
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
            // The options bundle is passed only from Jelly Bean on; older versions launch without
            // the animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContext.startActivity(intent, optionsCompat.toBundle());
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views of a single grid cell, built once per cell by buildViewHolder.
     */
    public class ViewHolder {
        AHPictureView img;
        View itemView;
        TextView tvDemo;
        TextView vRankNum;
    }

    /**
     * The three cell holders of one row, stored as the row view's tag.
     */
    public class ViewHolderGroup {
        ViewHolder left;
        ViewHolder middle;
        ViewHolder right;
    }

}
