/*
 * Shows a flat list of small-video entries as a two-column list, pairing consecutive entries into
 * one row. getCount halves the entry count, rounding up, and getItem builds the left/right pair
 * for a row. getView inflates or reuses a row, hides the subject cell, sizes the cells to half the
 * screen width and binds each half. Every cell uses the adapter as its click listener and carries
 * the row pair as its tag. onClick maps the pair back to a flat index, opens
 * ImmersiveVideoListActivity with the data share key and that index, and records a click event.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.autoshow.PVAutoShowUtil;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.smallvideo.PVSmallVideoUtils;
import com.calbedor.main.article.smallvideo.channel.SmallVideoGroupEntity;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.common.util.IntentHelper;

public class AutoShowSmallVideoListAdapter extends ArrayListAdapter<SmallVideoEntity> implements View.OnClickListener{
    private String TAG = AutoShowSmallVideoListAdapter.class.getSimpleName();

    /**
     * Put into the launch intent as "share_data". It stays 0 until setDataShareKey is called.
     */
    private int dataShareKey;
    /**
     * mType and mValue are passed unchanged to the list-item click event and are set by callers
     * directly.
     */
    public int mType;
    public String mValue;
    public AutoShowSmallVideoListAdapter(Activity activity) {
        super(activity);
    }

    public void setDataShareKey(int dataShareKey) {
        this.dataShareKey = dataShareKey;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        SmallVideoGroupEntity small = null;
        // A row index maps to the first flat index of its pair, so row 2 covers entries 4 and 5.
        // The method returns null when the row starts past the end of the list.
        position *= 2;
        if (position < mList.size()) {
            small = new SmallVideoGroupEntity();
            small.left = mList.get(position);
        }

        // The right slot stays null when the pair has one entry. For example, row 2 of a 5-entry
        // list holds only entry 4.
        if (position + 1 < mList.size() && small != null) {
            small.right = mList.get(position + 1);
        }
        return small;
    }

    @Override
    public int getCount() {
        // Rounds up, so 5 entries give 2 + 1 = 3 rows and 4 entries give 2 rows.
        boolean isEvenSide = (super.getCount() % 2) == 0;
        return super.getCount() / 2 + (isEvenSide ? 0 : 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView: position=>" + position + " size=" + mList.size() + " convertView have=>" + (convertView != null));

        ViewHolderGroup holderGroup;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_list_item, null);
            //初始化paddingtop
            convertView.setPadding(0, 0, 0, 0);
            // The cell holders are built once per inflated row and cached in the row's tag, so
            // recycled rows skip the findViewById lookups.
            holderGroup = new ViewHolderGroup();
            View subject = convertView.findViewById(R.id.small_video_list_item_left_subject);
            View left = convertView.findViewById(R.id.small_video_list_item_left);
            View right = convertView.findViewById(R.id.small_video_list_item_right);
            holderGroup.bottomDivider = convertView.findViewById(R.id.small_video_list_item_bottom_divider);
            holderGroup.subjectViewHolder = buildSubjectViewHolder(subject);
            holderGroup.left = buildViewHolder(left);
            holderGroup.right = buildViewHolder(right);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup)convertView.getTag();
        }
        // The pair is dereferenced below without a null check, so position must be below getCount.
        SmallVideoGroupEntity smallVideoGroupEntity = (SmallVideoGroupEntity)getItem(position);

        if (holderGroup.left != null && holderGroup.left.itemView != null) {
            holderGroup.left.itemView.setVisibility(View.VISIBLE);
        }

        if (holderGroup.subjectViewHolder != null && holderGroup.subjectViewHolder.itemView != null){
            // The subject cell is hidden on every bind, and this adapter never fills its views.
            holderGroup.subjectViewHolder.itemView.setVisibility(View.GONE);
        }

        // A null right entry hides the right cell, so the last row of an odd-sized list shows only
        // its left cell.
        renderViewHolder(holderGroup.left, smallVideoGroupEntity.left);
        renderViewHolder(holderGroup.right, smallVideoGroupEntity.right);

        int columnCount = 2;
        final Context context = parent.getContext();
        // Worked example: on a 1080 px screen at density 3, 3 dp is 9 px. That gives w = 1071 and
        // itemWidth = 535 after integer division, and the right cell gets a 9 px left margin as
        // the column gap.
        int w = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 3);
        final int itemWidth = w / columnCount;
        final int margin = ScreenUtils.dpToPxInt(context, 3);
        setLayoutWidth(holderGroup.subjectViewHolder.itemView, itemWidth, 0);
        setLayoutWidth(holderGroup.left.itemView, itemWidth, 0);
        setLayoutWidth(holderGroup.right.itemView, itemWidth, margin);

        // The same pair becomes the tag of all three cells. onClick uses the tapped view's id to
        // tell which half was hit. The row's own tag, the holder group, is on convertView and is
        // not touched.
        setOnClickAndTag(holderGroup.subjectViewHolder.itemView, smallVideoGroupEntity);
        setOnClickAndTag(holderGroup.left.itemView, smallVideoGroupEntity);
        setOnClickAndTag(holderGroup.right.itemView, smallVideoGroupEntity);

        return convertView;
    }

    private void setOnClickAndTag(View view, SmallVideoGroupEntity smallVideoGroupEntity) {
        if (view != null) {
            view.setOnClickListener(this);
            view.setTag(smallVideoGroupEntity);
        }
    }


    private void setLayoutWidth(View view, int itemWidth, int margin) {
        // New LinearLayout params replace the inflated ones on every bind, so any margin the
        // layout gave a cell is reset. When margin is 0, leftMargin keeps its default of 0.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (margin > 0)
            layoutParams.leftMargin = margin;
        view.setLayoutParams(layoutParams);
    }

    /**
     * For a null entry the cell is hidden. Otherwise the method shows the cell, sets the title,
     * adjusts the title's top margin and loads the cover, but only when its URL differs from the
     * one last loaded into that image view.
     */
    private void renderViewHolder(ViewHolder viewHolder, SmallVideoEntity smallVideoEntity) {
        if (smallVideoEntity == null) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            if (viewHolder.itemView.getVisibility() != View.VISIBLE)
                viewHolder.itemView.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(smallVideoEntity.title)){
                viewHolder.des.setText(smallVideoEntity.title);
            }else {
                viewHolder.des.setText("");
            }

            // Titles of at most 10 characters get a fixed 5 dp top margin, and longer ones get
            // back the margin read from the layout. Both branches set the margin because a
            // recycled cell keeps whatever value the previous bind left.
            if (viewHolder.des.length() <= 10){
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.des.getLayoutParams();
                layoutParams.topMargin = ScreenUtils.dpToPxInt(mContext,5);
                viewHolder.des.requestLayout();
            } else {
                ((LinearLayout.LayoutParams) viewHolder.des.getLayoutParams()).topMargin = viewHolder.desTopMargin;
                viewHolder.des.requestLayout();
            }

            if (!TextUtils.isEmpty(smallVideoEntity.imgurl4x3)) {
                // The image tag holds the URL last loaded into this view, so rebinding the same
                // entry skips the reload. The tag is cleared when there is no URL, so the next URL
                // always loads.
                if (viewHolder.img.getTag() == null || !String.valueOf(viewHolder.img.getTag()).equals(smallVideoEntity.imgurl4x3)) {
                    // Clears the old bitmap first so a recycled cell does not show the previous
                    // cover while the new one loads behind the placeholder.
                    showItemBg(viewHolder, false);
                    ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(smallVideoEntity);
                    viewHolder.img.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources())
                            .setPlaceholderImage(R.drawable.logo_default_big, ImageView.ScaleType.FIT_CENTER)
                    );
                    viewHolder.img.setPictureURI(Uri.parse(smallVideoEntity.imgurl4x3), 0, 0, true, imageInfo);
                    viewHolder.img.setTag(smallVideoEntity.imgurl4x3);
                }
            }else {
                showItemBg(viewHolder, true);
                viewHolder.img.setTag(null);
            }
        }
    }

    /**
     * Always drops the current bitmap. Only when show is true does it also set the default
     * background.
     */
    private void showItemBg(ViewHolder holder, boolean show) {
        holder.img.setImageBitmap(null);
        if (show) {
            holder.img.setBackgroundResource(R.drawable.logo_default_small);
        }
    }

    private ViewHolder buildViewHolder(View view) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemView = view;
        viewHolder.img = (AHPictureView)view.findViewById(R.id.small_video_list_fra_recycler_item_img);
        viewHolder.des = (TextView)view.findViewById(R.id.small_video_list_fra_recycler_item_des);
        // Captures the title's top margin from the freshly inflated layout, before any bind
        // changes it. renderViewHolder restores this value for titles longer than 10 characters.
        viewHolder.desTopMargin = ((LinearLayout.LayoutParams) viewHolder.des.getLayoutParams()).topMargin;

        // The cover and the subject background both use an aspect ratio of 0.62.
        viewHolder.img.setAspectRatio(0.62f);
        return viewHolder;
    }

    private SubjectViewHolder buildSubjectViewHolder(View view) {
        SubjectViewHolder viewHolder = new SubjectViewHolder();
        viewHolder.itemView = view;
        viewHolder.background = view.findViewById(R.id.ariv_background);
        viewHolder.background.setAspectRatio(0.62f);
        viewHolder.headImg = view.findViewById(R.id.aciv_subject);
        viewHolder.subjectLabel = view.findViewById(R.id.subject_label);
        viewHolder.participantNum = view.findViewById(R.id.participant_num);
        return viewHolder;
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as a fast double click are ignored.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        Object object = v.getTag();
        switch (v.getId()) {
            // Acts only when the left entry is a SmallVideoRecommendSubjectEntity. A non-empty
            // scheme is opened through a VIEW intent, and the click event is recorded whether or
            // not a scheme was present.
            case R.id.small_video_list_item_left_subject:
                if (object instanceof SmallVideoGroupEntity){
                    SmallVideoGroupEntity group = (SmallVideoGroupEntity)object;
                    if (group.left instanceof SmallVideoRecommendSubjectEntity){
                        SmallVideoRecommendSubjectEntity entity = (SmallVideoRecommendSubjectEntity)group.left;
                        if (!TextUtils.isEmpty(entity.scheme)) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(entity.scheme));
                            IntentHelper.startActivity(mContext, intent);
                        }
                        PVSmallVideoUtils.recordVideosActivityEnterClickPV(entity.topicId + "", "2");
                    }
                }
                break;
            case R.id.small_video_list_item_left:
                if (object instanceof SmallVideoGroupEntity) {
                    SmallVideoGroupEntity smallVideoGroupEntity = (SmallVideoGroupEntity)object;
                    // indexOf finds the entry's flat position by equals, so duplicate entries
                    // resolve to the first match, and an entry no longer in the list gives -1.
                    // That index goes to the activity as is and is logged plus one.
                    int index = mList.indexOf(smallVideoGroupEntity.left);
                    ImageView view = v.findViewById(R.id.small_video_list_fra_recycler_item_img);
                    startImmersiveViewListActivity(view, index);

                   String id_value = smallVideoGroupEntity.left.id + "";
                   int show_type = PVAutoShowUtil.obtainTypeId(smallVideoGroupEntity.left);
                   int index_value =  index + 1;//列表点击的positioin是从1开始算的
                    PVAutoShowUtil.pvAutoShowListItemClick(show_type, id_value, String.valueOf(index_value), mType, mValue);
                }
                break;
            case R.id.small_video_list_item_right:
                if (object instanceof SmallVideoGroupEntity) {
                    SmallVideoGroupEntity smallVideoGroupEntity = (SmallVideoGroupEntity)object;
                    // This is the same flow as the left cell, using the right entry. The right
                    // cell is visible only when that entry is non-null.
                    int index = mList.indexOf(smallVideoGroupEntity.right);
                    ImageView view = v.findViewById(R.id.small_video_list_fra_recycler_item_img);
                    startImmersiveViewListActivity(view, index);

                    String id_value = smallVideoGroupEntity.right.id + "";
                    int show_type = PVAutoShowUtil.obtainTypeId(smallVideoGroupEntity.right);
                    int index_value =  index + 1;//列表点击的positioin是从1开始算的
                    PVAutoShowUtil.pvAutoShowListItemClick(show_type, id_value, String.valueOf(index_value), mType, mValue);
                }
                break;
        }
    }

    /**
     * Passes the share key and flat index as extras and scales the new screen up from the center
     * of the tapped cover image. The animation bundle is used only on API 16 and above. Any
     * exception from building the options or starting the activity is printed and swallowed, so a
     * failed launch leaves the list unchanged.
     */
    private void startImmersiveViewListActivity(ImageView view, int index) {
        Intent intent = new Intent(mContext, ImmersiveVideoListActivity.class);
        intent.putExtra("share_data", dataShareKey);
        intent.putExtra("share_index", index);
        intent.putExtra("showdefaultanimation", "1");
        intent.putExtra("source", 12);

        try {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                    view.getWidth() / 2, view.getHeight() / 2,0, 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mContext.startActivity(intent, options.toBundle());
            } else {
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the views of one row and is stored as the row's tag. Its left and right holders are
     * reused for every pair bound to that row.
     */
    public class ViewHolderGroup {
        View topDivider;
        SubjectViewHolder subjectViewHolder;
        ViewHolder left;
        ViewHolder right;
        View bottomDivider;
    }

    public class SubjectViewHolder{
        View itemView;
        AHPictureView background;
        AHPictureView headImg;
        TextView subjectLabel;
        TextView participantNum;
    }

    /**
     * desTopMargin keeps the title margin from the inflated layout so renderViewHolder can restore
     * it after applying the short-title margin.
     */
    public class ViewHolder {
        View itemView;
        AHPictureView img;
        TextView des;
        int desTopMargin;
    }
}
