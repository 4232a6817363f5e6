/*
 * Binds a list of LiveVideoGroupEntity rows to a two-column layout, with one group per row and one
 * live-video card per column. getView inflates or reuses a row and caches both columns' views in a
 * ViewHolderGroup. It fills each side through renderViewHolder, splits the screen width between
 * the two sides and tags each side with its group. The adapter is also the click listener: onClick
 * reads the group back from the tag, opens the live page for the clicked side and reports a click
 * whose position comes from the group's place in mList.
 */
package com.calbedor.main.article.video.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

/**
 * 视频直播列表适配器
 */
public class LiveVideoListAdapter extends ArrayListAdapter<LiveVideoGroupEntity> implements View.OnClickListener {

    /** The pull-down advert model of the page (kept for the list's advert rows). */
    private com.calbedor.main.article.advert.model.AdvertCommonFixedModel mPullAdvertModel;

    public void setPullAdvertModel(com.calbedor.main.article.advert.model.AdvertCommonFixedModel model) {
        mPullAdvertModel = model;
    }


    private String TAG = LiveVideoListAdapter.class.getSimpleName();

    public String mValue;
    public String mType;

    public LiveVideoListAdapter(Activity context) {
        super(context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView: position=>" + position + " size=" + mList.size() + " convertView have=>" + (convertView != null));
        ViewHolderGroup viewHolderGroup;
        // A new row is inflated and its views are looked up only once; the holder kept in the
        // row's tag lets recycled rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_video_list_item, null);
            convertView.setPadding(0, 0, 0, 0);
            viewHolderGroup = new ViewHolderGroup();
            View leftContent = convertView.findViewById(R.id.live_video_list_item_left);
            View rightContent = convertView.findViewById(R.id.live_video_list_item_right);
            viewHolderGroup.topDivider = convertView.findViewById(R.id.live_video_list_item_top_divider);
            viewHolderGroup.left = buildViewHolder(leftContent);
            viewHolderGroup.right = buildViewHolder(rightContent);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        //第一条项的顶部间隔隐藏
        viewHolderGroup.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        // The cast assumes every element of mList is a LiveVideoGroupEntity; either side may still
        // be null or another BaseNewsEntity, and renderViewHolder hides that side.
        LiveVideoGroupEntity entity = (LiveVideoGroupEntity) mList.get(position);
        renderViewHolder(viewHolderGroup.left, entity.left);
        renderViewHolder(viewHolderGroup.right, entity.right);
        int spanCount = 2;
        // Column width is the screen width minus one gap, divided by two; for example a 1080 px
        // screen with a 14 px gap gives (1080 - 14) / 2 = 533 px per column, with integer division
        // dropping any remainder.
        int spliteWidth = ScreenUtils.dpToPxInt(parent.getContext(), 4.5f);
        int width = ScreenUtils.getScreenWidth(parent.getContext()) - spliteWidth;
        width = width / spanCount;
        setLayoutWidth(viewHolderGroup.left.itemView, width, 0);
        // Only the right column gets the gap, as its left margin, so the two columns plus the gap
        // fill the screen width.
        setLayoutWidth(viewHolderGroup.right.itemView, width, spliteWidth);
        // Both sides carry the whole group as their tag, not the side's own item, so onClick works
        // out the side from the view id; these are the column views, not convertView, so the
        // holder tag is not overwritten.
        setOnClickAndTag(viewHolderGroup.left.itemView, entity);
        setOnClickAndTag(viewHolderGroup.right.itemView, entity);
        return convertView;
    }

    private void setOnClickAndTag(View view, LiveVideoGroupEntity entity) {
        if (view != null) {
            view.setOnClickListener(this);
            view.setTag(entity);
        }
    }
    /**
     * Builds new params on each bind, and the margin is set only when it is positive, so the left
     * column, passed 0, never inherits a margin.
     */
    private void setLayoutWidth(View view, int width, int paramsleft) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (paramsleft > 0) {lp.leftMargin = paramsleft;}
        view.setLayoutParams(lp);
    }

    private void renderViewHolder(final ViewHolder viewHolder, BaseNewsEntity newsEntity) {
        // A null or non-LiveVideoEntity item hides the whole column instead of showing stale
        // content from a recycled row.
        if (!(newsEntity instanceof LiveVideoEntity)) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
            LiveVideoEntity entity = (LiveVideoEntity) newsEntity;
            if (!TextUtils.isEmpty(entity.imgurl)) {
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
                // Clearing the bitmap before loading means a recycled cell does not keep the
                // previous item's picture while the new URL loads.
                viewHolder.vThumb.setImageBitmap(null);
                viewHolder.vThumb.setPictureUrl(entity.imgurl, imageInfo);
            } else {
                viewHolder.vThumb.setImageBitmap(null);
            }
            String stateStr = "";
            int backgroundRes = R.drawable.bg_live_state_common;
            int textColor = R.color.c_a1;
            // States 1 and 3 both show the live label on the live background, 0 shows the preview
            // label and 2 the replay label; any other value leaves stateStr empty, so the badge is
            // hidden below.
            switch (entity.liveState) {
                case 0:
                    stateStr = "预告";
                    backgroundRes = R.drawable.bg_live_state_common;
                    textColor = R.color.c_a1;
                    break;
                case 1:
                    stateStr = "直播中";
                    backgroundRes = R.drawable.bg_live_state_living;
                    textColor = R.color.c_b9;
                    break;
                case 2:
                    stateStr = "重播";
                    backgroundRes = R.drawable.bg_live_state_common;
                    textColor = R.color.c_a1;
                    break;
                case 3:
                    stateStr = "直播中";
                    backgroundRes = R.drawable.bg_live_state_living;
                    textColor = R.color.c_b9;
                    break;
            }
            if (TextUtils.isEmpty(stateStr)) {
                viewHolder.vLiveState.setVisibility(View.GONE);
            } else {
                viewHolder.vLiveState.setVisibility(View.VISIBLE);
                viewHolder.vLiveState.setBackgroundResource(backgroundRes);
                viewHolder.vLiveState.setText(stateStr);
                viewHolder.vLiveState.setTextColor(mContext.getResources().getColor(textColor));
            }
            // Each text field is reset to empty when the item has no value, so a recycled cell
            // never keeps the old text.
            if (!TextUtils.isEmpty(entity.title)) {
                viewHolder.vTitle.setText(entity.title);
            } else {
                viewHolder.vTitle.setText("");
            }
            if (!TextUtils.isEmpty(entity.thirdsource)) {
                viewHolder.vSource.setText(entity.thirdsource);
            } else {
                viewHolder.vSource.setText("");
            }
            if (!TextUtils.isEmpty(entity.playcount)) {
                viewHolder.vNumber.setText(entity.playcount);
            } else {
                viewHolder.vNumber.setText("");
            }
        }
    }

    /**
     * Runs once per column when a row is inflated, so the fixed thumbnail ratio, title colour and
     * non-bold typeface are applied here rather than on every bind.
     */
    private ViewHolder buildViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemView = convertView;
        viewHolder.vThumb = (AHPictureView) convertView.findViewById(R.id.live_video_list_fra_recycler_item_img);
        viewHolder.vThumb.setAspectRatio(1.79326928f);
        viewHolder.vLiveState = (TextView) convertView.findViewById(R.id.tv_live_state);
        viewHolder.vTitle = (TextView) convertView.findViewById(R.id.tv_live_title);
        viewHolder.vTitle.setTextColor(Color.parseColor("#111E36"));
        viewHolder.vTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//去掉粗体
        viewHolder.vSource = (TextView) convertView.findViewById(R.id.tv_live_source);
        viewHolder.vNumber = (TextView) convertView.findViewById(R.id.tv_live_number);
        return viewHolder;
    }

    public class ViewHolderGroup {
        ViewHolder left;
        ViewHolder right;
        View topDivider;
        View bottomDivider;
    }

    public class ViewHolder {
        View itemView;
        AHPictureView vThumb;
        TextView vLiveState;
        TextView vTitle;
        TextView vSource;
        TextView vNumber;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        switch (v.getId()) {
            //左边的列
            case R.id.live_video_list_item_left: {
                if (tag instanceof LiveVideoGroupEntity) {
                    LiveVideoGroupEntity entity = (LiveVideoGroupEntity) tag;
                    // indexOf matches the group by identity, because LiveVideoGroupEntity defines
                    // no equals; the left item's flat index is twice the group index, so group 3
                    // gives index 6.
                    int groupIndex = mList.indexOf(tag);
                    int index = groupIndex * 2;
                    Log.i(TAG, "onClick: groupIndex=" + groupIndex + ",index=>" + index);
                    String newsid = String.valueOf(entity.left.id);
                    SchemaUtil.startLiveVideoPageActivity(mContext,newsid);
                    int pvType = PVType.mediaTypeToPvType(entity.left.mediatype);
                    int contentid = entity.left.id;
                    // The reported position is 1-based: for group 3 the left item reports 7.
                    int position = index + 1;
                    PVHomeUtil.pvArticleOriginalChannelListItemClick(position, pvType, "" + contentid);
                }
            }
            break;
            //右边的列
            case R.id.live_video_list_item_right: {
                if (tag instanceof LiveVideoGroupEntity) {
                    LiveVideoGroupEntity entity = (LiveVideoGroupEntity) tag;
                    int groupIndex = mList.indexOf(tag);
                    // The right item follows the left one in the flat order, so group 3 gives
                    // index 7 and reports position 8.
                    int index = groupIndex * 2+1;
                    String newsid = String.valueOf(entity.right.id);
                    SchemaUtil.startLiveVideoPageActivity(mContext,newsid);
                    int pvType = PVType.mediaTypeToPvType(entity.right.mediatype);
                    int contentid = entity.right.id;
                    int position = index + 1;
                    PVHomeUtil.pvArticleOriginalChannelListItemClick(position, pvType, "" + contentid);
                }
            }
            break;
        }
    }
}
