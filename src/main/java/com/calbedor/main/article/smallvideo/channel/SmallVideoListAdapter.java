/*
 * Shows small videos two per row in a list, with an optional recommended subject card in the first
 * row's left slot. Each notifyDataSetChanged, including the one resetData triggers, first repacks
 * mList through washData. washData flattens all rows to videos, drops any subject entries, puts
 * the current subject row first and refills rows left then right. getView inflates and sizes a row
 * once, caches its holders in a ViewHolderGroup, then binds the row and tags each cell with its
 * row for onClick. onClick turns the row index back into a flat video index, preloads that video
 * and opens the immersive list with dataShareKey and that index.
 */
package com.calbedor.main.article.smallvideo.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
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
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.PVSmallVideoUtils;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.preloading.VideoLoadManage;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoListAdapter extends ArrayListAdapter<SmallVideoGroupEntity> implements View.OnClickListener {
    public String TAG = "xxc";

    /**
     * Holders for one inflated row; the subject card and the left video cell share the left
     * column, and getView shows only one of them at a time.
     */
    public class ViewHolderGroup {
        ViewHolder left;
        ViewHolder right;
        SubjectViewHolder subjectViewHolder;

        View topDivider;
        View bottomDivider;

    }

    /**
     * Only placed into mList by washData, so a new subject takes effect on the next
     * notifyDataSetChanged.
     */
    private SmallVideoRecommendSubjectEntity recommendSubject;
    /**
     * True when washData put the subject in row 0; onClick then subtracts 1 from its computed
     * indexes, because the subject takes the first left slot.
     */
    private boolean hasSubjectData;
    /**
     * Set on each setRecommendSubject and cleared on the first subject render, so the display
     * event is recorded once per subject set, not on every rebind.
     */
    private boolean needRecordActivityShowPV;
    /**
     * Passed unchanged to the immersive activity as the "share_data" extra.
     */
    private int dataShareKey;

    /**
     * Passed through to each item click analytics call.
     */
    private int mIsBi = 0;

    public SmallVideoListAdapter(Activity context ,int isBi) {
        super(context);
        mIsBi = isBi;
    }

    public void setDataShareKey(int dataShareKey) {
        this.dataShareKey = dataShareKey;
    }

    public void setRecommendSubject(SmallVideoRecommendSubjectEntity recommendSubject) {
        this.recommendSubject = recommendSubject;
        needRecordActivityShowPV = true;
    }


    @Override
    public void notifyDataSetChanged() {
        // washData must run before the base notify so the list reads the repacked rows; repeated
        // calls give the same result because subject entries are stripped and re-added once each
        // time.
        washData();
        super.notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * Repacks mList in place. With a subject S and videos v0..v3 the rows become
     * [S,v0],[v1,v2],[v3,null], because the first video fills the empty right slot of the subject
     * row. Without a subject they become [v0,v1],[v2,v3]. Null rows and null slots are dropped,
     * and with no videos and no subject mList ends empty.
     */
    private void washData() {
        if (mList != null) {
            List<SmallVideoEntity> tempSmallEntities = new ArrayList<>();
            final int size = mList.size();
            int i;
            for (i = 0; i < size; i++) {
                final SmallVideoGroupEntity entity = mList.get(i);
                if (entity != null) {
                    if (entity.left != null) {
                        // Subject entries are left out here and re-added from recommendSubject
                        // below, so an old subject never survives a change and is never
                        // duplicated.
                        if (!(entity.left instanceof SmallVideoRecommendSubjectEntity)) {
                            tempSmallEntities.add(entity.left);
                        }
                    }

                    if (entity.right != null) {
                        if (!(entity.right instanceof SmallVideoRecommendSubjectEntity)) {
                            tempSmallEntities.add(entity.right);
                        }
                    }
                }
            }
            // Clearing is done only after collecting, since tempSmallEntities now holds every
            // video.
            mList.clear();
            if (tempSmallEntities.isEmpty()) {
                if (this.recommendSubject != null) {
                    final SmallVideoGroupEntity entity = new SmallVideoGroupEntity();
                    entity.left = recommendSubject;
                    mList.add(entity);
                    hasSubjectData = true;
                } else {
                    hasSubjectData = false;
                }
            } else {
                if (this.recommendSubject != null) {
                    final SmallVideoGroupEntity entity = new SmallVideoGroupEntity();
                    entity.left = recommendSubject;
                    mList.add(entity);
                    hasSubjectData = true;
                } else {
                    hasSubjectData = false;
                }
                for (i = 0; i < tempSmallEntities.size(); i++) {
                    final SmallVideoEntity entity = tempSmallEntities.get(i);
                    SmallVideoGroupEntity lastGroupEntity = null;
                    // A video joins the last row only when that row's right slot is empty;
                    // otherwise it starts a new row.
                    if (!mList.isEmpty()) {
                        final SmallVideoGroupEntity last = mList.get(mList.size() - 1);
                        if (last.right == null) {
                            lastGroupEntity = last;
                        }
                    }
                    if (lastGroupEntity == null) {
                        final SmallVideoGroupEntity lastGroupEntity1 = new SmallVideoGroupEntity();
                        lastGroupEntity1.left = entity;
                        mList.add(lastGroupEntity1);
                    } else {
                        lastGroupEntity.right = entity;
                    }
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView: position=>" + position + " size=" + mList.size() + " convertView have=>" + (convertView != null));
        final ViewHolderGroup viewHolderGroup;
        // A row view is built only once; recycled views reuse the holders stored in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.small_video_list_item, null);
            convertView.setPadding(0, 0, 0, 0);

            viewHolderGroup = new ViewHolderGroup();
            final View recommendSubjectView = convertView.findViewById(R.id.small_video_list_item_left_subject);
            final View left = convertView.findViewById(R.id.small_video_list_item_left);
            final View right = convertView.findViewById(R.id.small_video_list_item_right);
            viewHolderGroup.bottomDivider = convertView.findViewById(R.id.small_video_list_item_bottom_divider);
            int columnCount = 2;
            Context context = parent.getContext();
            // Each column gets half of the screen width minus 3dp, rounded down by integer
            // division; a 1080px screen at density 3 gives (1080-9)/2 = 535px, and the right
            // column also gets a 1dp left margin as the gap.
            int allWidth = ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPxInt(context, 3f);//全局屏幕宽度
            int width = allWidth / columnCount;
            int margin = ScreenUtils.dpToPxInt(context, 1f);
            setLayoutWidth(recommendSubjectView, width, 0);
            setLayoutWidth(left, width, 0);
            setLayoutWidth(right, width, margin);
            // The subject card gets the same width as the left cell it replaces.
            viewHolderGroup.subjectViewHolder = buildSubjectViewHolder(recommendSubjectView);
            viewHolderGroup.left = buildViewHolder(left);
            viewHolderGroup.right = buildViewHolder(right);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        final SmallVideoGroupEntity entity = mList.get(position);
        // A recycled row may have held either kind, so subject rows show the card and hide the
        // left cell, and video rows do the reverse.
        if (entity.left instanceof SmallVideoRecommendSubjectEntity) {
            if (viewHolderGroup.left != null && viewHolderGroup.left.itemView != null) {
                viewHolderGroup.left.itemView.setVisibility(View.GONE);
            }
            if (viewHolderGroup.subjectViewHolder != null && viewHolderGroup.subjectViewHolder.itemView != null) {
                viewHolderGroup.subjectViewHolder.itemView.setVisibility(View.VISIBLE);
            }
            renderSubjectViewHolder(viewHolderGroup.subjectViewHolder, (SmallVideoRecommendSubjectEntity) entity.left);
        } else {
            if (viewHolderGroup.left != null && viewHolderGroup.left.itemView != null) {
                viewHolderGroup.left.itemView.setVisibility(View.VISIBLE);
            }
            if (viewHolderGroup.subjectViewHolder != null && viewHolderGroup.subjectViewHolder.itemView != null) {
                viewHolderGroup.subjectViewHolder.itemView.setVisibility(View.GONE);
            }
            renderViewHolder(viewHolderGroup.left, entity.left);
        }
        // The right slot is bound for both kinds of row; a null right video hides the cell.
        renderViewHolder(viewHolderGroup.right, entity.right);
        // Each cell's plain tag is the whole row, which onClick reads back to find the row; the
        // image_tag keyed tag set in renderViewHolder is a separate slot, so the two do not clash.
        setOnClickAndTag(viewHolderGroup.subjectViewHolder.itemView, entity);
        setOnClickAndTag(viewHolderGroup.left.itemView, entity);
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
     * Builds fresh LinearLayout params, so any width or margin from the layout file is replaced; a
     * margin of 0 or less means none.
     */
    private void setLayoutWidth(View view, int width, int margint) {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        if (margint > 0) {
            params.leftMargin = margint;
        }
        view.setLayoutParams(params);
    }

    /**
     * Binds the subject card, hiding it when entity is null.
     */
    private void renderSubjectViewHolder(SubjectViewHolder viewHolder, SmallVideoRecommendSubjectEntity entity) {
        if (entity == null) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
            if (needRecordActivityShowPV) {
                needRecordActivityShowPV = false;
                PVSmallVideoUtils.recordVideosActivityLightShowPV(entity.topicId + "");
            }

            if (!TextUtils.isEmpty(entity.backgroundUrl)) {
                // Clearing the drawable first keeps a recycled card from showing the previous
                // image while the new URL loads.
                viewHolder.background.setImageDrawable(null);

                final ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
                viewHolder.background.setPictureUrl(entity.backgroundUrl, imageInfo);
                viewHolder.background.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
                    @Override
                    public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable animatable) {

                    }

                    @Override
                    public void onFailure(Uri uri, View view, Throwable throwable) {

                    }
                });

            }
            if (!TextUtils.isEmpty(entity.headImg)) {
                viewHolder.headImg.setImageDrawable(null);
                final ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
                viewHolder.headImg.setPictureUrl(entity.headImg, imageInfo);
            }
            // The head image gets a circular crop and the default placeholder on every bind,
            // whether or not headImg is set.
            viewHolder.headImg.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources()).setPlaceholderImage(R.drawable.userpic_man_default2).setRoundingParams(AHRoundingParams.asCircle()));
            viewHolder.subjectLabel.setText(entity.topicTitle);
            // Shows joinCount followed by a fixed suffix.
            final String participantNumStr = entity.joinCount + "人参与";
            viewHolder.participantNum.setText(participantNumStr);
        }
    }

    /**
     * Binds one video cell and hides it when entity is null, as for the right cell of a last row
     * with an odd video.
     */
    private void renderViewHolder(ViewHolder viewHolder, SmallVideoEntity entity) {
        if (entity == null) {
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            if (viewHolder.itemView.getVisibility() != View.VISIBLE) {
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(entity.title)) {
                viewHolder.des.setText(entity.title);
            } else {
                viewHolder.des.setText("");
            }
            // Titles of 10 characters or fewer get a 5dp top margin; longer ones restore the
            // layout margin saved in buildViewHolder, which has to be set each time because the
            // cell is recycled.
            if (viewHolder.des.length() <= 10) {
                ((LinearLayout.LayoutParams) viewHolder.des.getLayoutParams()).topMargin = ScreenUtils.dpToPxInt(mContext, 5f);
                viewHolder.des.requestLayout();
            } else {
                ((LinearLayout.LayoutParams) viewHolder.des.getLayoutParams()).topMargin = viewHolder.desTopMargin;
                viewHolder.des.requestLayout();
            }
            ImageInfo imageInfo;
            if (!TextUtils.isEmpty(entity.imgurl4x3)) {
                // img's tag holds the URL last loaded into it, so a recycled cell showing the same
                // URL is not reloaded; the video id goes under image_tag on the cell for onClick.
                if (viewHolder.img.getTag() == null || !String.valueOf(viewHolder.img.getTag()).equals(entity.imgurl4x3)) {
                    viewHolder.itemView.setTag(R.id.image_tag, entity.id + "");
                    imageInfo = NewsEntityFactory.generateImageInfo(entity);
                    viewHolder.img.setPictureUrl(entity.imgurl4x3, 0, 0, true, imageInfo);
                    viewHolder.img.setTag(entity.imgurl4x3);
                }
            } else {
                // With no cover URL the image and its remembered URL are cleared, so the next bind
                // with a URL always loads.
                viewHolder.itemView.setTag(R.id.image_tag, entity.id + "");
                viewHolder.img.setImageDrawable(null);
                viewHolder.img.setTag(null);
            }

            imageInfo = NewsEntityFactory.generateImageInfo(entity);
            viewHolder.header.setPictureUrl(entity.headimg, imageInfo);
            viewHolder.name.setText(entity.username);
            String playCountStr = entity.playcount;
            // The play suffix is appended unless the count already contains it; an empty or null
            // count is shown as is.
            if (!TextUtils.isEmpty(playCountStr) && !playCountStr.contains("播放")) {
                playCountStr = playCountStr + "播放";
            }
            viewHolder.playCount.setText(playCountStr);
        }
    }

    private void showItemBg(ViewHolder viewHolder, boolean isFailLoad) {
        viewHolder.img.setImageBitmap(null);
        if (isFailLoad) {
            viewHolder.img.setBackgroundResource(R.drawable.logo_default_small);
        }
    }

    /**
     * Views of one video cell; desTopMargin keeps the description's original top margin from the
     * layout.
     */
    public class ViewHolder {
        View itemView;
        AHPictureView img;
        TextView des;
        int desTopMargin;

        LinearLayout additionalLayout;
        AHPictureView header;
        TextView name;
        TextView playCount;
    }

    public class SubjectViewHolder {
        View itemView;
        AHPictureView background;
        AHPictureView headImg;
        TextView subjectLabel;
        TextView participantNum;
    }

    /**
     * Finds and styles a video cell's views once per inflate: bold description with extra line
     * spacing, a fixed image aspect ratio, the additional info layout shown and a circular author
     * avatar.
     */
    private ViewHolder buildViewHolder(View view) {
        final ViewHolder viewHolder = new ViewHolder();
        viewHolder.itemView = view;
        viewHolder.img = (AHPictureView) view.findViewById(R.id.small_video_list_fra_recycler_item_img);
        viewHolder.des = (TextView) view.findViewById(R.id.small_video_list_fra_recycler_item_des);
        // Read before any bind changes it, so renderViewHolder can restore it for long titles.
        viewHolder.desTopMargin = ((LinearLayout.LayoutParams) viewHolder.des.getLayoutParams()).topMargin;

        viewHolder.des.setLineSpacing(ScreenUtils.dpToPx(view.getContext(), 2.5f), 1.0f);
        viewHolder.des.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        viewHolder.img.setAspectRatio(0.62f);
        viewHolder.additionalLayout = (LinearLayout) view.findViewById(R.id.ll_additional);
        viewHolder.additionalLayout.setVisibility(View.VISIBLE);

        viewHolder.header = (AHPictureView) view.findViewById(R.id.aiv_header);
        viewHolder.header.setDisplayOptions(AHDisplayOptions.newInstance(view.getContext().getResources()).
                setRoundingParams(AHRoundingParams.asCircle()));
        viewHolder.name = (TextView) view.findViewById(R.id.tv_name);
        viewHolder.playCount = (TextView) view.findViewById(R.id.tv_play_count);

        return viewHolder;
    }

    /**
     * Finds the subject card's views once per inflate, giving the background the same aspect ratio
     * as video covers and the head image a circular crop.
     */
    private SubjectViewHolder buildSubjectViewHolder(View view) {
        final SubjectViewHolder viewHolder = new SubjectViewHolder();
        viewHolder.itemView = view;
        viewHolder.background = (AHPictureView) view.findViewById(R.id.ariv_background);
        viewHolder.background.setAspectRatio(0.62f);
        viewHolder.headImg = (AHPictureView) view.findViewById(R.id.aciv_subject);
        viewHolder.headImg.setDisplayOptions(AHDisplayOptions.newInstance(mContext.getResources()).
                setRoundingParams(AHRoundingParams.asCircle()));
        viewHolder.subjectLabel = (TextView) view.findViewById(R.id.subject_label);
        viewHolder.participantNum = (TextView) view.findViewById(R.id.participant_num);
        return viewHolder;
    }

    /**
     * Routes a cell click by the cell's view id; the tag set in getView gives its row.
     */
    @Override
    public void onClick(View v) {
        final Object tag = v.getTag();
        String clickId = "";
        // The id under image_tag is the String set by renderViewHolder; if it has another type the
        // cast error is swallowed and clickId stays empty, while a missing tag gives null.
        try {
            clickId = (String) v.getTag(R.id.image_tag);
        } catch (Exception e) {

        }
        switch (v.getId()) {
            case R.id.small_video_list_item_left:
                if (tag instanceof SmallVideoGroupEntity) {
                    final SmallVideoGroupEntity groupEntity = (SmallVideoGroupEntity) tag;
                    // indexOf finds the row by comparing it with the tagged row object.
                    final int groupIndex = mList.indexOf(tag);
                    // Flat index of the left video: two per row, minus 1 when the subject took row
                    // 0's left slot. With rows [S,v0],[v1,v2], row 1's left gives 1*2-1 = 1, which
                    // is v1.
                    final int itemIndex = groupIndex * 2 - (hasSubjectData ? 1 : 0);
                    Log.i(TAG, "onClick: groupIndex=" + groupIndex + ",itemIndex=>" + itemIndex);
                    preLoad(groupEntity.left);
                    startImmersiveViewListActivity((ImageView) v.findViewById(R.id.small_video_list_fra_recycler_item_img), itemIndex, dataShareKey, clickId);
                    String id = String.valueOf(groupEntity.left.id);
                    // Analytics get the 1-based position.
                    PVArticleVideoUtils.SmallVideoChannelItemClick(id, itemIndex + 1, ((SmallVideoEntity) groupEntity.left).pvid, mIsBi, "", "2");

                }
                break;
            case R.id.small_video_list_item_left_subject:
                if (tag instanceof SmallVideoGroupEntity) {
                    final SmallVideoGroupEntity groupEntity = (SmallVideoGroupEntity) tag;
                    if (groupEntity.left instanceof SmallVideoRecommendSubjectEntity) {
                        final SmallVideoRecommendSubjectEntity subjectEntity = (SmallVideoRecommendSubjectEntity) groupEntity.left;
                        if (!TextUtils.isEmpty(subjectEntity.scheme)) {
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(subjectEntity.scheme));
                            // The subject's scheme URI is opened only when present, but the click
                            // is recorded either way.
                            IntentHelper.startActivity(mContext, intent);
                        }
                        PVSmallVideoUtils.recordVideosActivityEnterClickPV(subjectEntity.topicId + "", "2");
                    }
                }
                break;
            case R.id.small_video_list_item_right:
                if (tag instanceof SmallVideoGroupEntity) {
                    final SmallVideoGroupEntity groupEntity = (SmallVideoGroupEntity) tag;
                    final int groupIndex = mList.indexOf(tag);
                    // With a subject, row 0's right gives 0*2+1-1 = 0, the first video; without
                    // one it gives 1.
                    final int itemIndex = groupIndex * 2 + 1 - (hasSubjectData ? 1 : 0);
                    preLoad(groupEntity.right);
                    startImmersiveViewListActivity((ImageView) v.findViewById(R.id.small_video_list_fra_recycler_item_img), itemIndex, dataShareKey, clickId);
                    String id = String.valueOf(groupEntity.right.id);
                    PVArticleVideoUtils.SmallVideoChannelItemClick(id, itemIndex + 1, ((SmallVideoEntity) groupEntity.right).pvid,mIsBi, "", "2");

                }
                break;
            default:
                break;
        }
    }

    /**
     * 跳转到沉浸式视频列表页
     *
     * @param view
     * @param itemIndex
     * @param dataShareKey
     * @param clickId
     */
    private void startImmersiveViewListActivity(ImageView view, int itemIndex, final int dataShareKey, String clickId) {
        // Extras tell the immersive list which shared data set and start index to use and which
        // item was clicked.
        final Intent intent = new Intent(mContext, ImmersiveVideoListActivity.class);
        intent.putExtra("share_data", dataShareKey);
        intent.putExtra("share_index", itemIndex);
        intent.putExtra("small_video_list_click_id", clickId);
        intent.putExtra("showdefaultanimation", "1");
        intent.putExtra("source", 5);
        try {
            // The new screen scales up from the center of the tapped cover; the options bundle is
            // passed only on Jelly Bean and later, and any failure to start is printed rather than
            // thrown.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getWidth() / 2, view.getHeight() / 2, 0, 0);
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
     * A null list leaves the data unchanged and does not notify; otherwise mList is replaced and
     * washData repacks it through notifyDataSetChanged, so the input rows need not already be
     * paired.
     */
    public void resetData(List<SmallVideoGroupEntity> mLists) {
        if (mLists != null) {
            mList.clear();
            if (mLists.size() != 0) {
                mList.addAll(mLists);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Stops all current media caching before preloading only the tapped video; a null entity does
     * nothing.
     */
    private void preLoad(final SmallVideoEntity entity) {
        if (entity != null) {
            VideoInfo info = new VideoInfo();
            info.setPlayurl(entity.videourl);
            info.setPreCacheRatio(1.f);
            info.setServiceId("video_preload_params_article");
            // The cache id is derived from the play URL through VideoPreloadUtils.
            info.setId(VideoPreloadUtils.generateVideoId(entity.videourl));
            VideoLoadManage loadManager = VideoLoadManage.getInstance(PluginContext.getInstance().getContext());
            loadManager.stopAllMediaInfoCache();
            VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).startPreloadDownload(new VideoInfo[]{info});
        }
    }
}
