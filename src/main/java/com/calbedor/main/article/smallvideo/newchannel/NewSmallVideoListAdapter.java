/*
 * Adapter that feeds a RecyclerView list of small videos mixed with a post-a-photo entry card, a
 * recommended topic card, inserted link cards and adverts, always followed by one footer row.
 * allList is the display list, and an item's adapter position is its index in it; smallVideoList
 * holds only the video entities from loaded pages and is used to locate a clicked video and to
 * hand data to the immersive page. The usual call order is initData, then setRecommendSubject,
 * setInsertcards and setAdvert; addData then appends later pages and splices queued cards from
 * insertsMap into allList. getItemViewType picks a view type from the runtime class of each
 * element, and onBindViewHolder dispatches to one render method per type. Clicks record page-view
 * statistics and open other pages, and isCarSerise switches both the statistics calls and whether
 * the photo entry card is added.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.service.AdvertReporter;
import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commonlib.view.imageview.LoadCallback;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Insertcards;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoRecommendSubjectEntity;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.play.ContinuedPlayUtils;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.PVSmallVideoUtils;
import com.calbedor.main.article.smallvideo.newchannel.view.CarFriendsListFooterViewHolder;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.video.VideoPreloadUtils;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.mainlib.business.view.videoplayer.model.VideoInfo;
import com.calbedor.mainlib.business.view.videoplayer.preloading.VideoLoadManage;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewSmallVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SmallVideoListContract.Adapter {

    /**
     * The view-type constants are compared directly against getItemViewType results in both
     * onCreateViewHolder and onBindViewHolder, so every type value must stay distinct. Video and
     * advert share a layout, and so do topic and insert cards.
     */
    public static final int SMALLVIDEOL_LIST_TYPE_VIDEO = 1;
    public static final int SMALLVIDEOL_LIST_TYPE_PHOTO = 3;
    public static final int SMALLVIDEOL_LIST_TYPE_COLLOCATE = 4;
    public static final int SMALLVIDEOL_LIST_TYPE_ADVERT = 5;
    public static int SMALLVIDEOL_LIST_TYPE_TOPIC = 0;

    /**
     * Footer type is reported only for the index equal to allList.size(). Any unmatched type,
     * including -1, also falls through to the footer layout in onCreateViewHolder.
     */
    private int SMALLVIDEOL_LIST_TYPE_FOOTER = 2;
    private Context mContext;
    /**
     * The footer views are captured on each footer bind so that hideFooter can change them without
     * a rebind. They stay null until the footer has been bound once.
     */
    public View vFooter;
    public View mFooterLoadMore;
    public View mFooterNoData;
    private int TOPIC_COUNT=0;
    /**
     * Kept only so that initData can clear it. Because setInsertcards stores the caller's list
     * object, that clear also empties the caller's list.
     */
    private ArrayList<Insertcards> insertcards;
    /**
     * Cards waiting to be spliced into allList, keyed by zero-based target index. The TreeMap
     * iterates keys in ascending order, so each insertion lands at its own key even after earlier
     * ones shift the list. Example: keys 2 and 5 put the first card at index 2, then the second at
     * index 5 of the already-shifted list. Insert cards and adverts share this map, so a later put
     * with the same key replaces the earlier card.
     */
    private TreeMap<Integer, Object> insertsMap = new TreeMap<>();
    /**
     * Mixed element types: SmallVideoEntity (video, photo entry or advert),
     * SmallVideoRecommendSubjectEntity and Insertcards. getItemViewType relies on these runtime
     * classes.
     */
    private List<Object> allList = new ArrayList<>();
    private List<SmallVideoEntity> advertList;
    /**
     * Holds only server entities, with no photo card, topic or inserted cards, so an index found
     * here can differ from the adapter position.
     */
    private List<SmallVideoEntity> smallVideoList = new ArrayList<>();
    private SmallVideoRecommendSubjectEntity recommendSubject;
    private boolean isCarSerise;
    private int orderby;
    private int seriesid;
    private String seriesname;
    private int brandid;
    private String brandname;
    private int sec_classid;

    /**
     * type and value are joined as "type-value" in every channel click statistic. The pair 1 and 1
     * also forces mIsBi to 1 in the constructor.
     */
    private int type;

    private int value;
    /**
     * A value of 1 means more pages may load, so the footer shows the loading row. A value of 0
     * means no more data. It is read only when the footer is bound and in hideFooter.
     */
    private int isloadmore;

    /**
     * Example: type 1, value 1 and isZhiNeng 0 gives mIsBi 1. Any other type/value pair copies
     * isZhiNeng instead.
     */
    public NewSmallVideoListAdapter(Context context, int type,int value,int isZhiNeng) {
        mContext = context;
        this.type = type;
        this.value = value;
        if (type == 1&&value==1) {
            mIsBi = 1;
        } else {
            mIsBi = isZhiNeng;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the layout and holder class depend on viewType here. All data binding happens in
        // onBindViewHolder.
        RecyclerView.ViewHolder holder = null;
        if (viewType == SMALLVIDEOL_LIST_TYPE_TOPIC) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.small_video_list_recommend_subject_jion_subject2, parent, false);
            holder = new SmallVideoListTopicJoinSubjectHolder(view);
        } else if (viewType == SMALLVIDEOL_LIST_TYPE_VIDEO || viewType == SMALLVIDEOL_LIST_TYPE_ADVERT) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.small_video_recycler_item, parent, false);
            holder = new SmallVideoListViewHolder(view);
        } else if (viewType == SMALLVIDEOL_LIST_TYPE_PHOTO) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.small_video_list_recommend_subject_shot, parent, false);
            holder = new SmallVideoListTopicShotHolder(view);
        } else if (viewType == SMALLVIDEOL_LIST_TYPE_COLLOCATE) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.small_video_list_recommend_subject_jion_subject, parent, false);
            holder = new SmallVideoListTopicJoinSubjectHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.small_video_recycler_carfriends_footer, parent, false);
            holder = new CarFriendsListFooterViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each cast below depends on getItemViewType having derived the type from the same
        // element. The topic branch re-checks the class before casting.
        if (getItemViewType(position) == SMALLVIDEOL_LIST_TYPE_VIDEO && allList != null && allList.size() > 0) {
            SmallVideoEntity entity = (SmallVideoEntity) allList.get(position);
            renderViewHolder((SmallVideoListViewHolder) holder, entity, position);
        } else if (getItemViewType(position) == SMALLVIDEOL_LIST_TYPE_ADVERT) {
            SmallVideoEntity entity = (SmallVideoEntity) allList.get(position);
            advertViewHolder((SmallVideoListViewHolder) holder, entity);
        } else if (getItemViewType(position) == SMALLVIDEOL_LIST_TYPE_TOPIC) {//相关话题
            if (allList.get(position) instanceof SmallVideoRecommendSubjectEntity) {
                SmallVideoRecommendSubjectEntity recommendSubject = (SmallVideoRecommendSubjectEntity) allList.get(position);
                setTopicViewHolder(recommendSubject, (SmallVideoListTopicJoinSubjectHolder) holder, position);
            }
        } else if (getItemViewType(position) == SMALLVIDEOL_LIST_TYPE_FOOTER) {//尾部
            // The footer is rebound whenever it scrolls back into view. This refreshes the
            // captured views and its state from isloadmore.
            setFooter((CarFriendsListFooterViewHolder) holder);
        } else if (getItemViewType(position) == SMALLVIDEOL_LIST_TYPE_PHOTO) {
            setPhotoViewHolder((SmallVideoListTopicShotHolder) holder);
        } else if (getItemViewType(position) == SMALLVIDEOL_LIST_TYPE_COLLOCATE) {
            setCollocateViewHolder((SmallVideoListTopicJoinSubjectHolder) holder, (Insertcards) allList.get(position), position);
        }
    }

    /**
     * Stores the footer's views and then shows exactly one of its two rows, based on isloadmore.
     * The whole item is made visible again because hideFooter may have set it to GONE.
     */
    private void setFooter(CarFriendsListFooterViewHolder holder) {
        vFooter = holder.itemView;
        mFooterLoadMore = holder.vFooterLoadMore;
        mFooterNoData = holder.vFooterNoData;
        if (isloadmore == 1) {
            holder.vFooterLoadMore.setFooterInfo("加载中");
            holder.vFooterLoadMore.setVisibility(View.VISIBLE);
            holder.vFooterNoData.setVisibility(View.GONE);
        } else {
            holder.vFooterLoadMore.setVisibility(View.GONE);
            holder.vFooterNoData.setVisibility(View.VISIBLE);
        }
        holder.itemView.setVisibility(View.VISIBLE);

    }

    /**
     * Changing this does not refresh the footer by itself. The new value takes effect at the next
     * footer bind or the next hideFooter call.
     */
    public void setIsloadmore(int isloadmore) {
        this.isloadmore = isloadmore;
    }

    /**
     * Does nothing until setFooter has run once, because mFooterLoadMore and mFooterNoData are
     * assigned together with vFooter. With isloadmore 1 the footer is hidden; with 0 it shows the
     * no-data row. Any other value leaves it unchanged.
     */
    public void hideFooter() {
        if (vFooter != null) {
            if (isloadmore == 1) {
                vFooter.setVisibility(View.GONE);
            } else if (isloadmore == 0) {
                mFooterLoadMore.setVisibility(View.GONE);
                mFooterNoData.setVisibility(View.VISIBLE);
                vFooter.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setTopicViewHolder(final SmallVideoRecommendSubjectEntity recommendSubject, SmallVideoListTopicJoinSubjectHolder holder, final int position) {
        if (recommendSubject == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // The height matches the photo and insert cards: half the screen width minus 10dp,
            // then minus 5dp. Example: a 1080px screen at density 3 gives (1080 - 30) / 2 - 15 =
            // 510px.
            int cardHeight = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 10)) / 2 - ScreenUtils.dpToPxInt(mContext, 5);
            layoutParams.height = cardHeight;
            holder.itemView.setLayoutParams(layoutParams);
            // This flag is armed by setRecommendSubject and cleared on the first bind. The show
            // statistic is therefore sent once per topic added, not on every rebind while
            // scrolling.
            if (needRecordActivityShowPV) {
                needRecordActivityShowPV = false;
                PVSmallVideoUtils.recordVideosActivityLightShowPV("" + recommendSubject.topicId);
            }
            if (!TextUtils.isEmpty(recommendSubject.topicTitle)) {
                holder.vtopicTitle.setText(recommendSubject.topicTitle);
            }
            // The statistic is recorded even when scheme is empty and nothing opens. The
            // car-series call gets the raw position, while the channel call gets position + 1.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(recommendSubject.scheme)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(recommendSubject.scheme));
                        IntentHelper.startActivity(mContext, intent);
                    }
                    if (isCarSerise) {
                        PVArticleListUtil.recordSeriesSmallVideoClickPv("" + recommendSubject.topicId, position, 3, orderby, seriesid, sec_classid, -1);
                    } else {
                        PVArticleVideoUtils.SmallVideoChannelItemClick("" + recommendSubject.topicId, position + 1,
                                recommendSubject.pvid, mIsBi, "" + type + "-" + value, "1");
                    }

                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty list still reports one item, and that item is
        // the footer.
        return allList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // An index inside the list whose element is null, or has an unknown class, returns -1.
        // Index size() gives the footer. A SmallVideoEntity is checked for isPhoto first and then
        // for isAd == 1.
        if (allList != null && allList.size() > 0 && position < allList.size() && allList.get(position) != null) {
            if (allList.get(position) instanceof SmallVideoRecommendSubjectEntity) {
                return SMALLVIDEOL_LIST_TYPE_TOPIC;
            } else if (allList.get(position) instanceof SmallVideoEntity) {
                return ((SmallVideoEntity) allList.get(position)).isPhoto ? SMALLVIDEOL_LIST_TYPE_PHOTO : (((SmallVideoEntity) allList.get(position)).isAd == 1 ? SMALLVIDEOL_LIST_TYPE_ADVERT : SMALLVIDEOL_LIST_TYPE_VIDEO);
            } else if (allList.get(position) instanceof Insertcards) {
                return SMALLVIDEOL_LIST_TYPE_COLLOCATE;
            }
        } else if (allList.size() == position) {
            return SMALLVIDEOL_LIST_TYPE_FOOTER;
        }
        return -1;
    }

    private void renderViewHolder(final SmallVideoListViewHolder holder, final SmallVideoEntity entity, final int position) {
        if (entity == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
            // The ratio is width over height and is floored at 0.62 so that very tall images stay
            // bounded. Video media types always use 1.77, whatever size they report.
            float rect = 0.62f;
            if (entity.width > 0 && entity.height > 0) {
                rect = (float)entity.width / entity.height;
                if (rect <= 0.62f) {
                    rect = 0.62f;
                }
            }
            if (entity.mediatype == MediaType.VIDEO||entity.mediatype == MediaType.UVIDEO) {
                rect = 1.77f;
            }
            // Example: a 1080px screen at density 3 gives (1080 - 30) / 2 - 30 = 495px wide. A
            // 720x1280 image gives a ratio of 0.5625, which is raised to 0.62, so the height is
            // (int)(495 / 0.62) = 798px. A video gets (int)(495 / 1.77) = 279px.
            int cardWidth = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 10)) / 2 - ScreenUtils.dpToPxInt(mContext, 10);
            int cardHeight = (int) (cardWidth / rect);
            layoutParams.height = cardHeight;
            // The aspect ratio is applied only when the entity reports both dimensions. Otherwise
            // only the computed height is set.
            if (entity.width > 0 && entity.height > 0) {
                holder.img.setAspectRatio(rect);
            }
            holder.img.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(entity.title)) {
                holder.des.setVisibility(View.VISIBLE);
                holder.des.setText(entity.title);
            } else {
                holder.des.setText("");
                holder.des.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(entity.imgurl)) {
                showItemBg(holder, false);
                // TODO: 要不要 当加载失败时，显示其他错误图
                float radiusVal = com.calbedor.commontools.android.ScreenUtils.dpToPx(mContext, 4);
                AHDisplayOptions options = AHDisplayOptions.newInstance(mContext
                        .getResources()).setRoundingParams(AHRoundingParams.fromCornersRadius(radiusVal));
                AHRoundingParams roundP = AHRoundingParams.fromCornersRadius(radiusVal);
                options.setRoundingParams(roundP);
                holder.img.setDisplayOptions(options);
                holder.img.setPictureUrl(entity.imgurl);
                holder.img.setTag(entity.imgurl);
            } else {
                showItemBg(holder, true);
            }
            // The default avatar is set as the background and is removed only in onSuccess, so it
            // stays visible when loading the avatar fails.
            holder.header.setBackground(mContext.getResources().getDrawable(R.drawable.userpic_man_default));
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(entity);
            holder.header.setLoadCallback(new LoadCallback<ImageInfo, Animatable>() {
                @Override
                public void onFailure(Uri uri, View view, Throwable throwable) {
                }

                @Override
                public void onSuccess(Uri uri, View view, ImageInfo imageInfo, Animatable gifAnimation) {
                    holder.header.setBackground(null);
                }
            });
            holder.header.setPictureUrl(entity.headimg, imageInfo);
            holder.name.setText(entity.username);
            String playCountStr = entity.playcount;
            holder.playCount.setText(playCountStr);
            // isAd decides whether the advert label row or the normal author and play-count row is
            // shown.
            if (entity.isAd == 1) {
                holder.adLinearLayout.setVisibility(View.VISIBLE);
                holder.additionalLayout.setVisibility(View.GONE);
            } else {
                holder.adLinearLayout.setVisibility(View.GONE);
                holder.additionalLayout.setVisibility(View.VISIBLE);
            }
            if (entity.isjingxuan == 1) {//精选标签
                holder.vJingXuan.setVisibility(View.VISIBLE);
            } else {
                holder.vJingXuan.setVisibility(View.GONE);
            }
            if (entity.mediatype == MediaType.VIDEO||entity.mediatype == MediaType.UVIDEO) {//时长
                holder.vPlayTime.setText(entity.playtime);
                holder.vPlayTimeLL.setVisibility(View.VISIBLE);
            } else {
                holder.vPlayTimeLL.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Channel statistics pass a different fixed last argument for video and
                    // non-video media. Car-series statistics pass the entity's isjingxuan value
                    // instead.
                    if (isCarSerise) {
                        PVArticleListUtil.recordSeriesSmallVideoClickPv("" + entity.id, position + 1, 2, orderby, seriesid, sec_classid, entity.isjingxuan);
                    } else {
                        if (entity.mediatype == MediaType.VIDEO||entity.mediatype == MediaType.UVIDEO) {
                            PVArticleVideoUtils.SmallVideoChannelItemClick("" + entity.id, position + 1,
                                    ((SmallVideoEntity) entity).pvid, mIsBi, "" + type + "-" + value, "4");
                        } else {
                            PVArticleVideoUtils.SmallVideoChannelItemClick("" + entity.id, position + 1,
                                    ((SmallVideoEntity) entity).pvid, mIsBi, "" + type + "-" + value, "2");
                        }
                    }

                    // Video media opens through ActivityUtils with request code 100. Other media
                    // look up their index in smallVideoList, which leaves out the photo, topic and
                    // inserted cards, and that index becomes the share index. indexOf returns -1
                    // when the entity is not in that list.
                    if (entity.mediatype == MediaType.VIDEO||entity.mediatype == MediaType.UVIDEO) {
                        startImmersiveListPage(entity);
                    } else {
                        int indexTemp = smallVideoList.indexOf(entity);
                        startImmersiveViewListActivity(holder.img, indexTemp, dataShareKey, "" + entity.id, entity);
                    }

                }
            });
        }
    }

    /**
     * Uses the same layout as a normal video but always uses the 1.77 ratio, and it does not fill
     * in the avatar, name or play count.
     */
    private void advertViewHolder(final SmallVideoListViewHolder holder, final SmallVideoEntity entity) {
        if (entity == null) {
            holder.itemView.setVisibility(View.GONE);
        } else {
            if (holder.itemView.getVisibility() != View.VISIBLE) {
                holder.itemView.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
            float rect = 1.77f;
            int cardWidth = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 10)) / 2 - ScreenUtils.dpToPxInt(mContext, 10);
            int cardHeight = (int) (cardWidth / rect);
            layoutParams.height = cardHeight;
            holder.img.setAspectRatio(rect);
            holder.img.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(entity.title)) {
                holder.des.setText(entity.title);
            } else {
                holder.des.setText("");
            }
            if (!TextUtils.isEmpty(entity.imgurl)) {
                showItemBg(holder, false);
                // TODO: 要不要 当加载失败时，显示其他错误图
                float radiusVal = com.calbedor.commontools.android.ScreenUtils.dpToPx(mContext, 4);
                AHDisplayOptions options = AHDisplayOptions.newInstance(mContext
                        .getResources()).setRoundingParams(AHRoundingParams.fromCornersRadius(radiusVal));
                AHRoundingParams roundP = AHRoundingParams.fromCornersRadius(radiusVal);
                options.setRoundingParams(roundP);
                holder.img.setDisplayOptions(options);
                holder.img.setPictureUrl(entity.imgurl);
                holder.img.setTag(entity.imgurl);
            } else {
                showItemBg(holder, true);
            }

            if (entity.isAd == 1) {
                holder.adLinearLayout.setVisibility(View.VISIBLE);
                holder.additionalLayout.setVisibility(View.GONE);
            } else {
                holder.adLinearLayout.setVisibility(View.GONE);
                holder.additionalLayout.setVisibility(View.VISIBLE);
            }
            if (entity.isjingxuan == 1) {//精选标签
                holder.vJingXuan.setVisibility(View.VISIBLE);
            } else {
                holder.vJingXuan.setVisibility(View.GONE);
            }
            if (entity.mediatype == MediaType.VIDEO||entity.mediatype == MediaType.UVIDEO) {//时长
                holder.vPlayTime.setText(entity.playtime);
                holder.vPlayTimeLL.setVisibility(View.VISIBLE);
            } else {
                holder.vPlayTimeLL.setVisibility(View.GONE);
            }
            // A click does something only when a global advert click listener is registered and
            // the entity has a scheme. The report for links is then sent through sendReportOnce,
            // and no page-view statistic is recorded.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AdvertSDKConfig.sAdvertViewClickListener != null && !TextUtils.isEmpty(((SmallVideoEntity) entity).scheme)) {
                        AdvertSDKConfig.sAdvertViewClickListener.onClick(holder.itemView, ((SmallVideoEntity) entity).scheme);
                        if (entity.links != null) {
                            AdvertReporter.sendReportOnce(entity.links);
                        }
                    }
                }
            });
        }
    }


    /**
     * Clears any recycled bitmap before a new load starts. The default logo background is set only
     * when there is no image URL.
     */
    private void showItemBg(SmallVideoListViewHolder holder, boolean isFailLoad) {
        holder.img.setImageBitmap(null);
        if (isFailLoad) {
            holder.img.setBackgroundResource(R.drawable.logo_default_small);
        }
    }

    @Override
    public boolean isEmpty() {
        // Counts every display element, including the topic, photo and inserted cards, not just
        // videos.
        return allList == null || allList.size() <= 0;
    }

    @Override
    public void initData(List<SmallVideoEntity> list) {
        // All queued inserts and the prepended cards are dropped. This means setInsertcards and
        // setAdvert must be called after initData for a fresh page.
        if (insertsMap != null) {
            insertsMap.clear();
        }
        if (insertcards != null) {
            insertcards.clear();
        }
        if (allList != null && allList.size() > 0) {
            allList.clear();
        }
        smallVideoList.clear();
        if (recommendSubject != null) {
            recommendSubject = null;
        }

        // Within this method the notification happens while both lists are still empty. The new
        // page is added after it.
        notifyDataSetChanged();
        if (list != null && list.size() > 0) {
            smallVideoList.addAll((List<SmallVideoEntity>) list);
            allList.addAll((List<SmallVideoEntity>) list);
            // The photo entry card goes only into allList, at index 0. After setRecommendSubject
            // prepends a topic, the order becomes topic, photo, then videos.
            if (isCarSerise) {
                SmallVideoEntity photoEntity = new SmallVideoEntity();
                photoEntity.isPhoto = true;
                allList.add(0, photoEntity);
            }
        }

    }

    @Override
    public void addData(List<SmallVideoEntity> list) {
        // The footer is updated using the current isloadmore before new rows arrive. Inserts are
        // spliced only after the new page is appended, so keys that were past the end of the old
        // list can now fit.
        hideFooter();
        allList.addAll(list);
        smallVideoList.addAll(list);
        setInsertsMap();
        notifyDataSetChanged();
    }

    /**
     * A subject is prepended to allList but not to smallVideoList. It is not kept in the
     * recommendSubject field.
     */
    public void setRecommendSubject(SmallVideoRecommendSubjectEntity recommendSubject) {
        if (recommendSubject == null) {
            TOPIC_COUNT = 0;
        } else {
            allList.add(0, recommendSubject);
            needRecordActivityShowPV = true;
        }
    }

    /**
     * Only cards with a non-empty scheme and isExist false are queued. Their one-based position
     * becomes a zero-based key: position 3 becomes key 2, and position 0 becomes key -1, which
     * setInsertsMap skips. The map is not cleared here, so cards accumulate until initData runs.
     */
    public void setInsertcards(ArrayList<Insertcards> insertcards) {
        if (insertcards != null && insertcards.size() > 0) {
            this.insertcards = insertcards;
            for (int i = 0; i < insertcards.size(); i++) {
                if (!TextUtils.isEmpty(insertcards.get(i).scheme) && !insertcards.get(i).isExist) {
                    insertsMap.put(insertcards.get(i).position - 1, insertcards.get(i));
                }
            }
        }
    }

    private boolean needRecordActivityShowPV;

    /**
     * A key is spliced only when it is within the current list (0 to size-1) and the element
     * already at that index is not the very same object. Within this class only addData calls it,
     * so queued cards appear once a later page is added.
     */
    public void setInsertsMap() {
        if (allList != null && allList.size() > 0 && insertsMap.size() > 0) {
            for (Integer key : insertsMap.keySet()) {
                if (key >= 0 && allList.size() - 1 >= key && allList.get(key) != insertsMap.get(key)) {
                    allList.add(key, insertsMap.get(key));
                }
            }
        }
    }

    /**
     * Advert keys are posIndex - 1, in the same zero-based scheme as insert cards. Nothing is
     * queued while allList is empty, so adverts set before data loads are dropped.
     */
    public void insertAdvert() {
        if (allList != null && allList.size() > 0 && advertList != null && advertList.size() > 0) {
            for (int i = 0; i < advertList.size(); i++) {
                SmallVideoEntity smallVideoEntity = advertList.get(i);
                insertsMap.put(smallVideoEntity.posIndex - 1, smallVideoEntity);
            }
        }
    }

    /**
     * A value of 1 makes the immersive page start at share index 0 with the clicked entity passed
     * in extras, and it makes the fragment cache the list first.
     */
    private int mIsBi = 0;

    /**
     * 进入沉浸式页面
     *
     * @param view
     * @param itemIndex
     * @param dataShareKey
     * @param id
     */
    private void startImmersiveViewListActivity(final ImageView view, final int itemIndex, final int dataShareKey, final String id, SmallVideoEntity entity) {
        // The clicked video is preloaded before the activity starts, so caching begins while the
        // page opens.
        preLoad(entity);
        Intent intent = new Intent(mContext, ImmersiveVideoListActivity.class);
        intent.putExtra("share_data", dataShareKey);
        if (mIsBi == 1) {
            intent.putExtra("share_index", 0);
            intent.putExtra("-1", 1);
            intent.putExtra("smallvideo_list_id", entity.id);
            intent.putExtra("smallvideo_list_type", entity.type);
            intent.putExtra("smallvideo_list_tagid", entity.tagId);
            intent.putExtra("smallvideo_list_title", entity.title);
            intent.putExtra("smallvideo_list_videourl", entity.videourl);
        } else {
            intent.putExtra("share_index", itemIndex);
        }
        intent.putExtra("small_video_list_click_id", id);
        intent.putExtra("showdefaultanimation", "1");
        if (isCarSerise) {
            intent.putExtra("source", 25);
        } else {
            intent.putExtra("source", 5);
        }
        // Any exception from the cache write or the activity launch is caught and printed, so a
        // failed launch leaves the list as it was. The launch bundle is used only on API 16 and
        // up, where ActivityOptions are supported. The scale-up animation grows from the centre of
        // the clicked image.
        try {
            if (mIsBi == 1 && mFragment != null) {
                mFragment.writeDataToCacheOnlyOne(smallVideoList, itemIndex);
            }
            ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view,
                    view.getWidth() / 2, view.getHeight() / 2, 0, 0);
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
     * Passed unchanged to the immersive page as the "share_data" extra.
     */
    private int dataShareKey;

    public void setDataShareKey(int dataShareKey) {
        this.dataShareKey = dataShareKey;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        holder.getLayoutPosition();
        // In a StaggeredGridLayoutManager the footer is made to span all columns. This happens
        // only while the list has data.
        if (allList != null && allList.size() > 0) {
            if (holder instanceof CarFriendsListFooterViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
                    p.setFullSpan(true);
                }
            }
        }
    }


    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in the
     * adapter's own lookups.
     */
    public List<SmallVideoEntity> getmList() {
        return smallVideoList;
    }

    private NewSmallVideoListFragment mFragment;

    public void setFragment(NewSmallVideoListFragment fragment) {
        mFragment = fragment;
    }

    /**
     * Stops every other pending media cache and then queues this single URL for a full (ratio 1.0)
     * preload. The preload id is derived from the URL.
     */
    private void preLoad(final SmallVideoEntity entity) {

        if (entity != null) {
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.setPlayurl(entity.videourl);
            videoInfo.setPreCacheRatio(1.0f);
            videoInfo.setServiceId("video_preload_params_article");
            videoInfo.setId(VideoPreloadUtils.generateVideoId(entity.videourl));
            VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).stopAllMediaInfoCache();
            VideoLoadManage.getInstance(PluginContext.getInstance().getContext()).startPreloadDownload(new VideoInfo[]{videoInfo});
        }
    }

    private void setPhotoViewHolder(SmallVideoListTopicShotHolder holder) {
        ViewGroup.LayoutParams layoutParams = holder.photoView.getLayoutParams();
        // Same height formula as the topic card: half the screen width minus 10dp, then minus 5dp.
        int cardHeight = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 10)) / 2 - ScreenUtils.dpToPxInt(mContext, 5);
        layoutParams.height = cardHeight;
        holder.photoView.setLayoutParams(layoutParams);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistic is recorded before the login check. mContext must be an Activity
                // for the login launch, whose result code comes from SmallVideoPlayNewFragment.
                PVArticleListUtil.recordSeriesSmallVideoClickPv("", 1, 1, orderby, seriesid, sec_classid, -1);
                if (!UserHelper.isLogin()) {
                    ActivityUtils.startLoginActivityForResult(((Activity) mContext), SmallVideoPlayNewFragment.REQUEST_ACTION_POST_CODE);
                } else {
                    PVArticleVideoUtils.SmallVideoPostPlusClick("25");
                    String url = "autohome://littlevideorecord";
                    Map<String, String> parameters = new HashMap<>();
                    parameters.put("targetpage", "autohome://article/publishsmallvideo");
                    parameters.put("source", "2");
                    parameters.put("position", "1.25");
                    parameters.put("detail_source", "25");
                    parameters.put("playtype", "10001");
                    // canChangeDuration is added only when a user object is available. The series
                    // and brand values are concatenated into strings, so a null name becomes the
                    // text "null".
                    if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                        int canChangeDuration = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                        parameters.put("canChangeDuration", "" + canChangeDuration);
                    }
                    parameters.put("seriesid", "" + seriesid);
                    parameters.put("brandid", "" + brandid);
                    parameters.put("seriesname", "" + seriesname);
                    parameters.put("brandname", "" + brandname);
                    Uri uri = UriUtils.addParameters(url, parameters);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    IntentHelper.startActivity(mContext, intent);
                }

            }
        });
    }

    private void setCollocateViewHolder(SmallVideoListTopicJoinSubjectHolder holder, final Insertcards entity, final int position) {
        if (entity == null) {
            return;
        } else {
            ViewGroup.LayoutParams layoutParams = holder.collocateView.getLayoutParams();
            int cardHeight = (ScreenUtils.getScreenWidth(mContext) - ScreenUtils.dpToPxInt(mContext, 10)) / 2 - ScreenUtils.dpToPxInt(mContext, 5);
            layoutParams.height = cardHeight;
            holder.collocateView.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(entity.title)) {
                holder.vtopicTitle.setText(entity.title);
                holder.vtopicTitle.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the title's space in the layout, where GONE would collapse it.
                holder.vtopicTitle.setVisibility(View.INVISIBLE);
            }

            if (!TextUtils.isEmpty(entity.btntext)) {
                holder.vtopicBtn.setText(entity.btntext);
                holder.vtopicBtn.setVisibility(View.VISIBLE);
            } else {
                holder.vtopicBtn.setVisibility(View.GONE);
            }

            // This check runs last, so showbtn decides the button's visibility. Its text is
            // updated only when btntext is non-empty.
            if (entity.showbtn == 1) {
                holder.vtopicBtn.setVisibility(View.VISIBLE);
            } else {
                holder.vtopicBtn.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks on a card without a scheme do nothing, and no statistic is recorded
                    // for them. The car-series call gets the raw position, while the channel call
                    // gets position + 1.
                    if (!TextUtils.isEmpty(entity.scheme)) {
                        if (isCarSerise) {
                            PVArticleListUtil.recordSeriesSmallVideoClickPv("" + entity.objid, position, 3, orderby, seriesid, sec_classid, -1);
                        } else {
                            PVArticleVideoUtils.SmallVideoChannelItemClick("" + entity.objid, position + 1, "" + entity.pvid, mIsBi, "" + type + "-" + value, "3");
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(entity.scheme));
                        IntentHelper.startActivity(mContext, intent);
                    }

                }
            });
        }
    }

    private void startImmersiveListPage(SmallVideoEntity mEntity) {
        // The continued-to-list flag is cleared before the immersive page opens. The launch casts
        // mContext to Activity and uses request code 100.
        ContinuedPlayUtils.setContinuedToList(false);
        ActivityUtils.startImmersiveVideoListForResult((Activity) mContext, mEntity, 100, -1);
    }

    /**
     * Read at initData time to decide whether to add the photo card, and again at each click. It
     * must therefore be set before initData.
     */
    public void setCarSerise(boolean carSerise) {
        isCarSerise = carSerise;
    }

    public void setSeriesid(int seriesid) {
        this.seriesid = seriesid;
    }

    public void setSec_classid(int sec_classid) {
        this.sec_classid = sec_classid;
    }

    public void setBrandid(int brandid) {
        this.brandid = brandid;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }


    /**
     * The previous advert list is discarded first. Entries already queued in insertsMap are kept
     * and are replaced only by keys that collide.
     */
    public void setAdvert(List<SmallVideoEntity> advert) {
        this.advertList = null;
        if (advert != null && advert.size() > 0) {
            advertList = advert;
            insertAdvert();
        }
    }

    /**
     * Only the list reference is dropped. Adverts already queued in insertsMap or spliced into
     * allList stay in place.
     */
    public void clearAdvert() {
        this.advertList = null;
    }
}
