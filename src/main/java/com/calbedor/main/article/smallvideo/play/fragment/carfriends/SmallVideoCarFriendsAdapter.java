/*
 * Feeds a staggered-grid RecyclerView of short car-owner videos, with one header row at the top
 * and one footer row at the bottom. allData holds the same videos as mList but begins with an
 * empty SmallVideoEntity placeholder for the header, and getItemCount adds one more slot for the
 * footer, so adapter position p above zero maps to allData[p]. initData replaces the content and
 * addData appends pages. The footer state set through setIsloadmore is applied when the footer
 * binds, or later through hideFooter using the footer views cached at bind time. Tapping a video
 * preloads its stream and opens ImmersiveVideoListActivity with the item's index in the video-only
 * list.
 */
package com.calbedor.main.article.smallvideo.play.fragment.carfriends;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoListContract;
import com.calbedor.main.article.smallvideo.newchannel.view.CarFriendsListFooterViewHolder;
import com.calbedor.main.article.smallvideo.newchannel.view.CarFriendsListHeaderViewHolder;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.preloading.VideoLoadManage;

import java.util.ArrayList;
import java.util.List;

public class SmallVideoCarFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SmallVideoListContract.Adapter {

    private static final int FOOTER = 1;//底部
    public static final int HEADER = 2;//顶部
    public static final int SMALL_VIDEO = 0;//通过配置的type来控制布局
    private Context mContext;
    private int isloadmore; // isloadmore=1时加载中，isloadmore=0时没有更多了
    /**
     * Holds videos only, without the header placeholder; isEmpty and the full-span check read this
     * list, not allData.
     */
    private List<SmallVideoEntity> mList;
    /**
     * Cached by setFooter on every footer bind so hideFooter can change footer visibility later;
     * all three stay null until the footer has been bound once.
     */
    public View mFooter;
    public View mFooterLoadMore;
    public View mFooterNoData;
    /**
     * Index 0 is a placeholder entity for the header, followed by the videos in order; it is
     * created here and never reassigned.
     */
    private List<Object> allData = new ArrayList<>();
    /**
     * Only stored here and passed on to the immersive activity as the share_data extra.
     */
    private int dataShareKey;
    /**
     * Read by setHeader for the header title and the optional info dialog.
     */
    private SmallVideoListResult result;

    public SmallVideoCarFriendsAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Stays null for a view type other than the three constants, but getItemViewType only
        // returns these three.
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == SMALL_VIDEO){/**  如果展现大video的情况，这里边要加一个type来区分  **/
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_video_carfriends_item, viewGroup,
                    false);
            viewHolder =  new SmallVideoCarFriendsItemViewHolder(view);
        }else  if (viewType == HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_video_car_friends_header, viewGroup, false);
            viewHolder = new CarFriendsListHeaderViewHolder(view);
        }else  if (viewType == FOOTER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.small_video_recycler_carfriends_footer, viewGroup, false);
            viewHolder = new CarFriendsListFooterViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The size and type checks matter because with only the header placeholder the slot after
        // it is typed SMALL_VIDEO: allData.size() is 1, position 1 fails the size check, and that
        // holder is left unbound.
        if(getItemViewType(position) == SMALL_VIDEO && allData != null && allData.size() > position && allData.get(position) instanceof SmallVideoEntity) {
            SmallVideoCarFriendsItemViewHolder itemViewHolder = (SmallVideoCarFriendsItemViewHolder) viewHolder;
            setSmallVideoItemData(itemViewHolder, (SmallVideoEntity) allData.get(position));
        } else if (getItemViewType(position) == FOOTER) {
            setFooter(((CarFriendsListFooterViewHolder) viewHolder));
        }else if(getItemViewType(position) == HEADER){
            setHeader(((CarFriendsListHeaderViewHolder) viewHolder));
        }
    }

    @Override
    public int getItemCount() {
        // One more than allData for the footer slot: a header plus 10 videos gives 11 entries and
        // 12 rows. Before initData, allData is empty, which gives a single row typed HEADER.
        return allData != null ? allData.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A footer is only typed when at least one video exists; with allData of 11, position 11
        // is the footer. With an empty allData, position 0 fails the size test and falls through
        // to HEADER.
        if(allData != null && allData.size() > 1 && position == allData.size()) {
            return FOOTER;
        }else if(position == 0){
            return HEADER;
        }else {
            return SMALL_VIDEO;
        }
    }

    /**
     * 设置小视频
     * @param viewHolder
     * @param entity
     */
    private void setSmallVideoItemData(final SmallVideoCarFriendsItemViewHolder viewHolder,
                                       final SmallVideoEntity entity) {
        if(entity == null){
            viewHolder.itemView.setVisibility(View.GONE);
        }else {
            if(viewHolder.itemView.getVisibility() != View.VISIBLE){
                viewHolder.itemView.setVisibility(View.VISIBLE);
            }
            // Only the height is set here; the width comes from the grid column.
            ViewGroup.LayoutParams params1 = viewHolder.img.getLayoutParams();
            // The ratio is width over height, and narrow portrait sources are clamped up to 0.62:
            // 720x1280 (0.5625) becomes 0.62, while 1280x720 stays at about 1.78.
            float ratio = 0.62f;//默认宽高比
            if (entity.width > 0 && entity.height > 0) {
                ratio = (float) entity.width / (float) entity.height;
                if (ratio <= 0.62f) {
                    ratio = 0.62f;
                }
            }
            // VIDEO and UVIDEO items always use 1.77, which overrides the source dimensions.
            if (entity.mediatype == MediaType.VIDEO||entity.mediatype == MediaType.UVIDEO) {//如果是直播/海客视频
                ratio = 1.77f;
            }
            // Column width is half the screen minus 10dp, minus another 10dp. On a 1080px screen
            // at density 3, (1080 - 30) / 2 - 30 = 495px, so a ratio of 0.62 gives a height of
            // 798px.
            int width = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 10)) / 2 - ScreenUtils.dpToPxInt(mContext, 10);
            int height = (int) (width / ratio);
            params1.height = height;
            // The aspect ratio is only applied when the entity reports its size, so a VIDEO item
            // without dimensions gets the height based on 1.77 but no setAspectRatio call.
            if (entity.width > 0 && entity.height > 0){
                viewHolder.img.setAspectRatio(ratio);
            }
            viewHolder.img.setLayoutParams(params1);
            // Both branches set text and visibility because recycled holders would otherwise keep
            // the previous item's title.
            if (!TextUtils.isEmpty(entity.title)) {
                viewHolder.des.setVisibility(View.VISIBLE);
                viewHolder.des.setText(entity.title);
            }else{
                viewHolder.des.setText("");
                viewHolder.des.setVisibility(View.GONE);
            }
            // showItemBg clears the old bitmap in both branches; only a missing URL also sets the
            // default logo background.
            if (!TextUtils.isEmpty(entity.imgurl)) {
                showItemBg(viewHolder, false);
                int radius = (int) ScreenUtils.dpToPx(mContext,4);
                AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources()).setRoundingParams(AHRoundingParams.fromCornersRadius(radius));
                viewHolder.img.setDisplayOptions(options);
                viewHolder.img.setPictureUrl(entity.imgurl);
                viewHolder.img.setTag(entity.imgurl);
            } else {
                showItemBg(viewHolder, true);
            }

            // Setting the placeholder background and clearing the bitmap before loading stops a
            // recycled holder from showing the previous user's avatar while the new one loads.
            viewHolder.header.setBackground(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
            viewHolder.header.setImageBitmap(null);
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            viewHolder.header.setPictureUrl(entity.headimg,imageInfo);

            viewHolder.name.setText(entity.username);

            String playCountStr = entity.playcount;
            viewHolder.playCount.setText(playCountStr);

            //广告模块显示
            if(entity.isAd == 1){
                // Only isAd == 1 counts as an ad; the ad layout and the additional layout are
                // never shown together.
                viewHolder.adLinearLayout.setVisibility(View.VISIBLE);
                viewHolder.additionalLayout.setVisibility(View.GONE);
            }else{
                viewHolder.adLinearLayout.setVisibility(View.GONE);
                viewHolder.additionalLayout.setVisibility(View.VISIBLE);
            }

            //精选模块
            if(entity.seriestag != null && !TextUtils.isEmpty(entity.seriestag.seriestagname)){
                viewHolder.vJingXuan.setText(entity.seriestag.seriestagname);
                viewHolder.vJingXuan.setVisibility(View.VISIBLE);
            }else{
                viewHolder.vJingXuan.setVisibility(View.GONE);
            }

            //海客和直播视频时间长度显示
            if (entity.mediatype == MediaType.VIDEO||entity.mediatype == MediaType.UVIDEO) {//如果是直播/海客视频
                // Uses the same VIDEO/UVIDEO test as the forced 1.77 ratio, so only these types
                // show a duration badge.
                viewHolder.vPlayTime.setText(entity.playtime);
                viewHolder.vPlayTimeLL.setVisibility(View.VISIBLE);
            }else{
                viewHolder.vPlayTimeLL.setVisibility(View.GONE);
            }

            // A new listener on each bind captures this holder's image and entity, so a tap opens
            // the item currently shown.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startImmersiveViewListActivity(viewHolder.img,entity);
                }
            });
        }
    }

    private void setHeader(CarFriendsListHeaderViewHolder headerHolder) {
        // result is read at bind time, so a result set after the header has bound only shows once
        // the header is rebound.
        if(result != null && !TextUtils.isEmpty(result.description)){
            headerHolder.vTitle.setText(result.description);
        }else{
            headerHolder.vTitle.setText("车友交流优质视频社区");
        }

        // The tap dialog is only installed when both the title and the content are non-empty.
        if(result != null && result.toastmessage != null && !TextUtils.isEmpty(result.toastmessage.title) && !TextUtils.isEmpty(result.toastmessage.content)){
            headerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The content gets a trailing newline, and the body of the single button's
                    // listener is empty.
                    AHCustomDialog.showCancelDialog(mContext, result.toastmessage.title,  result.toastmessage.content + "\n", "知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                }
            });
        }
    }

    private void setFooter(CarFriendsListFooterViewHolder footerHolder) {
        // Cached on each bind so hideFooter can reach the footer views without a holder.
        mFooter = footerHolder.itemView;
        mFooterLoadMore = footerHolder.vFooterLoadMore;
        mFooterNoData = footerHolder.vFooterNoData;
        // Any value other than 1 shows the no-more-data view.
        if (isloadmore == 1) {// 加载中
            footerHolder.vFooterLoadMore.setFooterInfo("加载中");
            footerHolder.vFooterLoadMore.setVisibility(View.VISIBLE);
            footerHolder.vFooterNoData.setVisibility(View.GONE);
        } else {
            footerHolder.vFooterLoadMore.setVisibility(View.GONE);
            footerHolder.vFooterNoData.setVisibility(View.VISIBLE);
        }
        footerHolder.itemView.setVisibility(View.VISIBLE);
    }

    /**
     * @param holder
     * @param isLoadFail 是否加载失败
     */
    private void showItemBg(final SmallVideoCarFriendsItemViewHolder holder, final boolean isLoadFail) {
        // Clearing first keeps a recycled holder from flashing its old image.
        holder.img.setImageBitmap(null);
        if(isLoadFail){
            holder.img.setBackgroundResource(R.drawable.logo_default_small);
        }
    }

    @Override
    public boolean isEmpty() {
        // Looks at the video list only, so an adapter holding just the header placeholder counts
        // as empty.
        return mList == null || mList.size() <= 0;
    }

    @Override
    public void initData(List<SmallVideoEntity> list) {
        // Clearing mList also empties the list passed to the previous initData, since mList refers
        // to that same object.
        allData.clear();
        if (null != mList && mList.size() > 0) {
            mList.clear();
        }
        // The notify is issued while allData is empty; the placeholder and the new videos are
        // added afterwards with no further notify in this method.
        notifyDataSetChanged();
        // The placeholder takes index 0 so that allData positions equal adapter positions.
        allData.add(new SmallVideoEntity());//顶部头部
        // With a null or empty list, mList keeps its old reference, now cleared or null, so
        // isEmpty returns true.
        if(null != list && list.size() > 0){
            mList = list;
            allData.addAll(mList);
        }
    }

    @Override
    public void addData(List<SmallVideoEntity> list) {
        // Runs before inserting so the footer reflects isloadmore; it does nothing if no footer
        // has been bound yet.
        hideFooter();
        if (list != null && list.size() > 0) {
            if (mList == null) {
                mList = new ArrayList<>();
            }
            mList.addAll(list);
            // Appended to both lists so allData stays the placeholder plus the same videos. For
            // example, 11 entries plus 6 new gives 17, the inserted range is positions 11 to 16,
            // and the footer moves to 17.
            allData.addAll(list);
            //有新数据加到尾部后，刷新新加的item
            notifyItemRangeInserted(allData.size() - list.size(), list.size());
        }
    }

    public void setIsloadmore(int isloadmore) {
        this.isloadmore = isloadmore;
    }

    /**
     * Returns the footer view type constant, not a View.
     */
    public int getFooterView() {
        return FOOTER;
    }

    public void hideFooter() {
        if (mFooter != null) {
            // While loading, the whole footer is hidden; with 0 it shows the no-more-data view;
            // any other value leaves the footer unchanged.
            if (isloadmore == 1) {
                mFooter.setVisibility(View.GONE);
            } else if (isloadmore == 0) {
                mFooterLoadMore.setVisibility(View.GONE);
                mFooterNoData.setVisibility(View.VISIBLE);
                mFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setDataShareKey(int dataShareKey) {
        this.dataShareKey = dataShareKey;
    }

    public void setSmallVideoListResult(SmallVideoListResult result) {
        // Only stored for setHeader; nothing is refreshed from here.
        this.result = result;
        if(result != null  && !TextUtils.isEmpty(result.description)){
        }
    }

    private void startImmersiveViewListActivity(final ImageView imageView, SmallVideoEntity entity) {
        if (entity != null) {
            // Rapid repeated taps are dropped before any tracking or navigation.
            if(ClickUtil.isFastDoubleClick2()) {
                return ;
            }
            try {
                PVArticleVideoUtils.pvVideoShotCarChatListClick(entity.id+"");
                //预下载视频
                preLoad(entity);
                final Intent mIntent = new Intent(mContext, ImmersiveVideoListActivity.class);
                mIntent.putExtra("share_data", dataShareKey);
                // Subtracting the header placeholder gives the index in the video-only list, so an
                // entity at adapter position 3 sends 2. If indexOf finds no match it returns -1,
                // and -2 is sent.
                mIntent.putExtra("share_index", allData.indexOf(entity) - 1);
                mIntent.putExtra("smallvideo_list_id", entity.id);
                mIntent.putExtra("smallvideo_list_type", entity.type);
                mIntent.putExtra("smallvideo_list_tagid", entity.tagId);
                mIntent.putExtra("smallvideo_list_title", entity.title);
                mIntent.putExtra("smallvideo_list_videourl", entity.videourl);
                //车友小视频
                mIntent.putExtra("carfriends", 1);
                //车友小视频第一个点击的小视频id
                mIntent.putExtra("small_video_list_click_id", entity.vid);
                mIntent.putExtra("showdefaultanimation","1");//不需要原有动画跟着走
                mIntent.putExtra("source",69);//bsid上传source小视频 69
                mIntent.putExtra("bsid",69);//bsid上传source小视频 69
                // Scale-up animation that starts from zero size at the centre of the tapped image.
                ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeScaleUpAnimation(imageView, imageView.getWidth()/2, imageView.getHeight()/2, 0, 0);
                // The startActivity overload that takes an options bundle needs API 16, so older
                // devices launch without the animation.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    mContext.startActivity(mIntent,activityOptionsCompat.toBundle());
                }else{
                    mContext.startActivity(mIntent);
                }
            } catch (Exception e) {
                // Any exception during tracking, preloading or launching is printed and swallowed,
                // so it never leaves the click handler.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // 头部和底部在瀑布流中占满整行
        if(holder instanceof CarFriendsListHeaderViewHolder || (mList != null &&  mList.size() > 0 && holder instanceof CarFriendsListFooterViewHolder) ){
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if(layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams ){
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    /**
     * Returns the internal list itself, so changes made by the caller change the adapter's data.
     */
    public List<SmallVideoEntity> getmList() {
        return mList;
    }

    private void preLoad(SmallVideoEntity entity) {
        if (entity != null) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPlayurl(entity.videourl);
            // Uses a precache ratio of 1.0 and the article preload service id; the video id is
            // derived from the URL.
            videoInfo.setPreCacheRatio(1.f);
            videoInfo.setServiceId("video_preload_params_article");
            videoInfo.setId(VideoPreloadUtils.generateVideoId(entity.videourl));
            // All other media caching is stopped first, so only the tapped video is preloaded;
            // both calls use the PluginContext context rather than mContext.
            VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).stopAllMediaInfoCache();
            VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).startPreloadDownload(new VideoInfo[]{videoInfo});
        }
    }
}
