/*
 * Shows a flat list of live-video and bulletin entities as a two-column grid, pairing entries two
 * by two into rows and opening the tapped entry. getCount and getItem turn list indices into rows,
 * and getView inflates or reuses a row, fills both halves through renderViewHolder and sizes them
 * to split the screen width. Each half keeps the row's pair object as its tag, and onClick reads
 * that tag back to pick the side, launch it and send a click event built from the public mType and
 * mValue fields.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.app.Activity;
import android.content.Context;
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
import com.calbedor.main.article.autoshow.PVAutoShowUtil;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.KuaiBaoEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.video.live.LiveVideoGroupEntity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class AutoShowLiveVideoListAdapter extends ArrayListAdapter< BaseNewsEntity > implements View.OnClickListener {

    private String TAG = AutoShowLiveVideoListAdapter.class.getSimpleName();


    /**
     * 类型
     */
    public int mType;

    /**
     * 值
     */
    public String mValue;

    public AutoShowLiveVideoListAdapter(Activity context) {
        super( context);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Builds a fresh pair object on each call rather than returning a stored one, so the object
     * tagged on views during getView is not shared with later calls.
     */
    @Override
    public Object getItem(int position) {
        // Row position maps to list index position * 2, so row 2 reads list entries 4 and 5.
        int index = position * 2;
        LiveVideoGroupEntity entity = null;
        if (index < mList.size()) {
            entity = new LiveVideoGroupEntity();
            entity.left = mList.get(index);
        }
        // With an odd list size, the last row gets only a left entry; for five entries, row 2 has
        // left = entry 4 and right = null.
        if (index + 1 < mList.size()) {
            if (entity != null) {
                entity.right = mList.get(index + 1);
            }
        }
        return entity;
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // Rounds the row count up so an odd last entry still gets a row: 5 entries give 5 / 2 + 1
        // = 3 rows, and 4 entries give 2.
        return count / 2 + (count % 2 == 0 ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView: position=>" + position + " size=" + mList.size() + " convertView have=>" + (convertView != null));
        ViewHolderGroup viewHolderGroup;
        // A new row gets its holder group built once and stored as the row's tag; a recycled row
        // reuses that holder, so every field below must be reset on each call.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_video_list_item, null);
            convertView.setPadding(0, 0, 0, 0);
            viewHolderGroup = new ViewHolderGroup();
            View leftView = convertView.findViewById(R.id.live_video_list_item_left);
            View rightView = convertView.findViewById(R.id.live_video_list_item_right);
            viewHolderGroup.topDivider = convertView.findViewById(R.id.live_video_list_item_top_divider);
            viewHolderGroup.left = buildViewHolder(leftView);
            viewHolderGroup.right = buildViewHolder(rightView);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }


        // Only the first row hides its top divider, so dividers appear only between rows.
        viewHolderGroup.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        LiveVideoGroupEntity entity = (LiveVideoGroupEntity) getItem(position);

        // A null right entry hides the right half, which covers the odd last row.
        renderViewHolder(viewHolderGroup.left, entity.left);
        renderViewHolder(viewHolderGroup.right, entity.right);


        int viewCount = 2;
        float pandding = 4.5F;

        Context activity = parent.getContext();
        // Screen width minus one 4.5dp gap is split between two columns, and the gap becomes the
        // right half's left margin; if 4.5dp is 14px on a 1080px screen, each half is 533px, and
        // 533 + 14 + 533 = 1080.
        int contentWidth = ScreenUtils.getScreenWidth(activity) - ScreenUtils.dpToPxInt(activity, pandding);
        int itemWidth = contentWidth / viewCount;
        int leftMargin = ScreenUtils.dpToPxInt(activity, pandding);
        setLayoutWidth(viewHolderGroup.left.itemView, itemWidth, 0);
        setLayoutWidth(viewHolderGroup.right.itemView, itemWidth, leftMargin);

        // Both halves carry the same pair object and its row position; onClick tells them apart by
        // view id, not by the tag.
        setOnClickAndTag(viewHolderGroup.left.itemView, entity,position);
        setOnClickAndTag(viewHolderGroup.right.itemView, entity,position);

        return convertView;
    }

    /**
     * Writes the row position into the pair so onClick can put it into the scheme's syndynamicfrom
     * parameter.
     */
    private void setOnClickAndTag(View currentview, LiveVideoGroupEntity entity,int position) {
        if (currentview != null) {
            currentview.setOnClickListener(this);
            entity.position = position;
            currentview.setTag(entity);
        }
    }

    /**
     * Replaces the layout params outright, so any margin set in the layout is lost; a margin of 0
     * or less leaves leftMargin at its default.
     */
    private void setLayoutWidth(View currentview, int width, int leftMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (leftMargin > 0) {
            layoutParams.leftMargin = leftMargin;
        }
        currentview.setLayoutParams(layoutParams);
    }


    /**
     * A null entry hides the half; otherwise every field is written, including empty text, so
     * values from a recycled row do not leak in.
     */
    private void renderViewHolder(ViewHolder viewHolder, BaseNewsEntity baseNewsEntity) {
        if (baseNewsEntity == null) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
            // Clears the old bitmap when there is no URL or the URL differs from the one the view
            // already holds, so a recycled row does not flash the previous image; an unchanged URL
            // keeps its bitmap.
            if (TextUtils.isEmpty(baseNewsEntity.imgurl) || !baseNewsEntity.imgurl.equals(viewHolder.vThumb.getUrl())) {
                viewHolder.vThumb.setImageBitmap(null);
            }
            if (!TextUtils.isEmpty(baseNewsEntity.imgurl)) {
                ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(baseNewsEntity);
                viewHolder.vThumb.setPictureUrl(baseNewsEntity.imgurl, imageInfo);
            }
            // Only live-video and bulletin entities update the state label; for any other type the
            // label keeps its previous state from a recycled row.
            if (baseNewsEntity instanceof LiveVideoEntity) {
                setLiveState(viewHolder, (LiveVideoEntity) baseNewsEntity);
            } else if (baseNewsEntity instanceof KuaiBaoEntity) {
                setLiveState(viewHolder, (KuaiBaoEntity) baseNewsEntity);
            }
            if (!TextUtils.isEmpty(baseNewsEntity.title)) {
                viewHolder.vTitle.setText(baseNewsEntity.title);
            } else {
                viewHolder.vTitle.setText("");
            }

            if (!TextUtils.isEmpty(baseNewsEntity.thirdsource)) {
                viewHolder.vSource.setText(baseNewsEntity.thirdsource);
            } else {
                viewHolder.vSource.setText("");
            }

            if (!TextUtils.isEmpty(baseNewsEntity.playcount)) {
                viewHolder.vNumber.setText(baseNewsEntity.playcount);
            } else {
                viewHolder.vNumber.setText("");
            }

        }
    }


    /**
     * Maps the bulletin state to label text, background and text colour; states 1, 0 and 2 each
     * get a label, with only 1 using the living background and colour.
     */
    private void setLiveState(ViewHolder holder, KuaiBaoEntity entity) {

        if (entity != null) {
            int state = entity.state;
            String liveState = "";
            int bg = R.drawable.bg_live_state_common;
            int textColor = R.color.c_a1;
            switch (state) {
                case 1:
                    liveState = "直播中";
                    bg = R.drawable.bg_live_state_living;
                    textColor = R.color.c_b9;
                    break;
                case 0:
                    liveState = "预告";
                    bg = R.drawable.bg_live_state_common;
                    textColor = R.color.c_a1;

                    break;
                case 2: //直播结束
                    bg = R.drawable.bg_live_state_common;
                    textColor = R.color.c_a1;
                    liveState = "重播";
                    break;
            }

            // Any state other than 0, 1 or 2 leaves the label text empty, which hides the label.
            if (TextUtils.isEmpty(liveState)) {
                holder.vLiveState.setVisibility(View.GONE);
            } else {
                holder.vLiveState.setVisibility(View.VISIBLE);
                holder.vLiveState.setBackgroundResource(bg);
                holder.vLiveState.setText(liveState);
                holder.vLiveState.setTextColor(mContext.getResources().getColor(textColor));
            }
        }
    }


    /**
     * Same mapping as the bulletin version, except that live state 3 is shown the same way as 1.
     */
    private void setLiveState(ViewHolder holder, LiveVideoEntity entity) {
        if (entity != null) {
            int liveState = entity.liveState;
            String stateName = "";
            int bg = R.drawable.bg_live_state_common;
            int textColor = R.color.c_a1;
            switch (liveState) {
                case 1:
                case 3:
                    stateName = "直播中";
                    bg = R.drawable.bg_live_state_living;
                    textColor = R.color.c_b9;
                    break;
                case 0:
                    stateName = "预告";
                    bg = R.drawable.bg_live_state_common;
                    textColor = R.color.c_a1;
                    break;
                case 2: //直播结束
                    bg = R.drawable.bg_live_state_common;
                    textColor = R.color.c_a1;
                    stateName = "重播";
                    break;
            }

            if (TextUtils.isEmpty(stateName)) {
                holder.vLiveState.setVisibility(View.GONE);
            } else {
                holder.vLiveState.setVisibility(View.VISIBLE);
                holder.vLiveState.setBackgroundResource(bg);
                holder.vLiveState.setText(stateName);
                holder.vLiveState.setTextColor(mContext.getResources().getColor(textColor));
            }
        }
    }


    /**
     * Looks up all child views once per half so getView does not search the view tree on each
     * bind.
     */
    private ViewHolder buildViewHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.itemView = view;
        holder.vThumb = (AHPictureView) view.findViewById(R.id.live_video_list_fra_recycler_item_img);
        // Fixes the thumbnail's width-to-height ratio so both halves keep the same image height at
        // the width set in getView.
        holder.vThumb.setAspectRatio(1.7932693F);
        holder.vLiveState = (TextView) view.findViewById(R.id.tv_live_state);
        holder.vTitle = (TextView) view.findViewById(R.id.tv_live_title);
        holder.vSource = (TextView) view.findViewById(R.id.tv_live_source);
        holder.vNumber = (TextView) view.findViewById(R.id.tv_live_number);
        return holder;
    }


    /**
     * Holds the child views of one half of a row.
     */
    public class ViewHolder {

        View itemView;

        AHPictureView vThumb;
        TextView vLiveState;
        TextView vTitle;
        TextView vSource;
        TextView vNumber;

    }

    /**
     * Holds both halves of a row plus its dividers; it is stored as the tag of the inflated row
     * view.
     */
    public class ViewHolderGroup {

        View topDivider;
        View bottomDivider;
        ViewHolder left;
        ViewHolder right;

    }

    /**
     * Routes on the view id because both halves share the same tag object.
     */
    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        switch (v.getId()) {
            case R.id.live_video_list_item_left:
                if (tag instanceof LiveVideoGroupEntity) {
                    LiveVideoGroupEntity liveVideoGroupEntity = (LiveVideoGroupEntity) tag;
                    // Finds the entity's index in the flat list; the click event reports it as
                    // index + 1, while the scheme path uses the row position.
                    int position=mList.indexOf(liveVideoGroupEntity.left);
                    String id = String.valueOf(liveVideoGroupEntity.left.id);
                    // With a scheme, appends syndynamicfrom as mValue--mType--row; for mValue "0",
                    // mType 3 and row 2 it becomes "0--3--2".
                    if (liveVideoGroupEntity.left != null && !TextUtils.isEmpty(liveVideoGroupEntity.left.scheme)) {
                        String syndynamicfrom=mValue+"--"+mType+"--"+liveVideoGroupEntity.position;
                        String scheme= liveVideoGroupEntity.left.scheme+"&syndynamicfrom="+syndynamicfrom;
                        SchemaUtil.handleSchemaInvoke2( mContext, scheme);
                    }else{
                        // Without a scheme, bulletins open their own page and anything else opens
                        // the live-video page by id.
                        if (liveVideoGroupEntity.left instanceof KuaiBaoEntity) {
                            ActivityUtils.startBulletinPageActivity(mContext, (KuaiBaoEntity) liveVideoGroupEntity.left);
                        } else {
                            SchemaUtil.startLiveVideoPageActivity(mContext, id);
                        }
                    }

                    int typeId= PVAutoShowUtil.obtainTypeId(liveVideoGroupEntity.left);
                    int position2=position+1;
                    PVAutoShowUtil.pvAutoShowListItemClick(typeId,id,String.valueOf(position2), mType,mValue);

                }
                break;
            // Mirrors the left case using the right entry.
            case R.id.live_video_list_item_right:
                if (tag instanceof LiveVideoGroupEntity) {
                    LiveVideoGroupEntity liveVideoGroupEntity = (LiveVideoGroupEntity) tag;
                    int position=mList.indexOf(liveVideoGroupEntity.right);
                    String id = String.valueOf(liveVideoGroupEntity.right.id);
                    if (liveVideoGroupEntity.right != null && !TextUtils.isEmpty(liveVideoGroupEntity.right.scheme)) {
                        String syndynamicfrom=mValue+"--"+mType+"--"+liveVideoGroupEntity.position;
                        String scheme= liveVideoGroupEntity.right.scheme+"&syndynamicfrom="+syndynamicfrom;
                        SchemaUtil.handleSchemaInvoke2( mContext, scheme);
                    }else{
                        if (liveVideoGroupEntity.right instanceof KuaiBaoEntity) {
                            ActivityUtils.startBulletinPageActivity(mContext, (KuaiBaoEntity) liveVideoGroupEntity.right);
                        } else {
                            SchemaUtil.startLiveVideoPageActivity(mContext, id);
                        }
                    }

                    int typeId= PVAutoShowUtil.obtainTypeId(liveVideoGroupEntity.right);
                    int position2=position+1;
                    PVAutoShowUtil.pvAutoShowListItemClick(typeId,id,String.valueOf(position2), mType,mValue);
                }
                break;
        }
    }
}
