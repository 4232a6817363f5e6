/*
 * Renders advert items inside a wrapped list adapter, choosing a view holder for each advert style
 * and recycling holders through view tags. getItemViewTypeEx turns an item's viewstyle into a view
 * type. getViewEx unwraps any recycled view, then fetches or builds the matching holder through an
 * inflate method and binds the item. It can also wrap the holder's root in a DividerItemView for a
 * divider or top margin. Some setters are read at each bind and others only when a new holder is
 * built, so the latter affect only views created after the call.
 */
package com.calbedor.main.article.advert.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertItemLayoutBaseHolder;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.holder.AdvertBigPicExtInnerHolder;
import com.calbedor.main.article.advert.holder.AdvertBigPicFuncInnerHolder;
import com.calbedor.main.article.advert.holder.AdvertBigPicGifHolder;
import com.calbedor.main.article.advert.holder.AdvertBigPicNewExtInnerHolder;
import com.calbedor.main.article.advert.holder.AdvertFocusBannerHolder;
import com.calbedor.main.article.advert.holder.AdvertMutilPicInnerHolder;
import com.calbedor.main.article.advert.holder.AdvertPallaxHolder;
import com.calbedor.main.article.advert.holder.AdvertPanoramaHolder;
import com.calbedor.main.article.advert.holder.AdvertSmallPicInnerHolder;
import com.calbedor.main.article.advert.holder.AdvertVideoCardHolder;
import com.calbedor.main.article.play.VideoConstant;
import com.calbedor.main.article.view.DividerItemView;
import com.calbedor.main.article.view.cardview.ParallaxImageCardView;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;

public class AdvertInfoStreamSDKAdapter extends WrapperAdapter<AdvertItemBean> {
    private Context mContext;
    private boolean isIntelligent = false;
    private boolean isAddDivider = false;
    private boolean isSupportFullVideoSize = false;

    /**
     * Key under which the parallax and multi-picture holders are stored. The other holders use the
     * view's plain tag, so each inflate method must read the tag the same way it wrote it.
     */
    private final int ADVERT_TAG = R.id.advert_holder;

    private int pageFrom = 0;
    /**
     * Applied only to video holders built by inflateVideoAdvertView, not to recycled ones.
     */
    private int pageType = VideoConstant.PageType.PAGE_TYPE_FIRST;

    /**
     * 设置页面类型
     */
    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    /**
     * 设置视频广告播放的公播参数，是否静音播放
     */
    private boolean isMute = false;
    /**
     * Passed to small-picture holders on every bind of type 7, so a change also reaches recycled
     * views.
     */
    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    /**
     * 设置视频广告播放的公播参数，是否静音播放
     */
    public void setMute(boolean state) {
        // Read only when a video holder is created; recycled video views keep the mute setting
        // they were built with.
        this.isMute = state;
    }

    /**
     * 设置是否清空广告的发布时间
     *
     * @param isIntelligent true 不展示发布时间
     */
    public void setIntelligent(boolean isIntelligent) {
        // Checked on each bind. When true, the item's pubtime is overwritten with an empty string,
        // which changes the bean itself, not just the view.
        this.isIntelligent = isIntelligent;
    }

    /**
     * 所有广告类型样式都可以灵活配置添加底部分割线效果，及顶部间隔
     *
     * @param isAddDivider 默认是没有展示分割线的，如果显示重写此属性为true
     */
    public void setAddDivider(boolean isAddDivider) {
        this.isAddDivider = isAddDivider;
    }

    /**
     * Read on each bind; any value above zero turns on DividerItemView wrapping even when
     * isAddDivider is false.
     */
    public int topMargin = 0;

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }

    /**
     * 视频广告卡片，是否支持全屏播放
     *
     * @param isSupport 默认false，如果支持重写为true
     */
    public void setSupportFullVideoSize(boolean isSupport) {
        // Like the mute flag, read only when a new video holder is built.
        this.isSupportFullVideoSize = isSupport;
    }

    public AdvertInfoStreamSDKAdapter(BaseAdapter baseAdapter, Context context) {
        super(baseAdapter, context);
        this.mContext = context;
    }

    /**
     * The highest type getItemViewTypeEx returns is 37, one below this count, although only eleven
     * styles are used.
     */
    public int getViewTypeCountEx() {
        return 38;
    }


    @Override
    public int getItemViewTypeEx(AdvertItemBean data) {
        // Supported styles map to themselves and anything else falls back to 7, the small-picture
        // layout. For example, viewstyle 12 is drawn as type 7. data must not be null here.
        switch (data.viewstyle) {
            case 5:     //视频广告
            case 3:     //大图广告（扩展样式）
            case 7:     //小图广告
            case 4:     //大图广告（附加按钮）
            case 31:    //大图广告（gif）
            case 22:    //多图广告
            case 19:
            case 23:
            case 32:
            case 34:
            case 37:
                return data.viewstyle;
            default:
                return 7;
        }
    }

    private ParallaxViewCallBack mCallBack;

    public void setParallaxCallBack(ParallaxViewCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Given to each parallax holder on bind, and each bound holder's card view is passed to
     * setParallaxImageCardViewHolder.
     */
    public interface ParallaxViewCallBack {
        void onParallaxImageClick(String url);

        void onParallaxImageViewLoadFaild(AdvertItemBean advert);

        void setParallaxImageCardViewHolder(ParallaxImageCardView parallaxCardView);
    }


    @Override
    public View getViewEx(AdvertItemBean data, View convertView, ViewGroup parent) {
        int type = getItemViewTypeEx(data);
        AdvertItemLayoutBaseHolder holder = null;

        View realView = null;
        // With margins on, the recycled view is a DividerItemView and the holder root is the view
        // returned by getBaseView. A recycled view of another class leaves realView null, so a
        // fresh holder is built.
        if (convertView != null) {
            if (isShowMargin()) {
                if (convertView instanceof DividerItemView) {
                    realView = ((DividerItemView) convertView).getBaseView();
                }
            } else {
                realView = convertView;
            }
        }
        final AdvertVideoCardHolder advertVideoCardHolder;
        switch (type) {
            case 5:
                // Each inflate method reuses the holder stored on realView when there is one; its
                // cast assumes the recycled view was built for the same type.
                holder = inflateVideoAdvertView(realView, isSupportFullVideoSize);
                break;
            case 3:
                holder = inflateBigImgExtAdvertView(realView, 3);
                break;
            case 7:
                holder = inflateCommonAdvertView(realView);
                // Small-picture holders get pageFrom on every bind, recycled or new.
                if (holder instanceof AdvertSmallPicInnerHolder) {
                    ((AdvertSmallPicInnerHolder) holder).setPageFrom(pageFrom);
                }
                break;
            case 4:
                holder = inflateBigImgFuncAdvertView(realView);
                break;
            case 31:
                holder = inflateBigImgGifFuncAdvertView(realView);
                break;
            case 19:
                holder = inflateBigImgExtAdvertView(realView, 19);
                break;
            case 23:
                holder = inflateBigImgExtAdvertView(realView,
                        23);
                break;
            case 22:
                holder = inflateMutilPicAdvertView(realView);
                break;
            case 32:
                holder = inflateParallaxAdvertView(realView);
                // Wired on every bind, so the card view last handed to the callback belongs to the
                // most recently bound parallax item.
                if (mCallBack != null && holder != null) {
                    final AdvertPallaxHolder mParallaxHolder = (AdvertPallaxHolder) holder;
                    mParallaxHolder.setParallaxClickCallBack(mCallBack);
                    mCallBack.setParallaxImageCardViewHolder(mParallaxHolder.vParallaxCardView);
                }
                break;
            case 34:
                holder = inflateAdvertPanorama(realView);
                break;
            case 37:
                holder = inflateAdvertFocusBanner(realView);
                break;
            default:
                break;
        }

        // holder is null only when a recycled view carried no holder in its tag; the convertView
        // passed in is then returned unchanged.
        if (holder != null) {
            holder.setStyle(1);
            // From here on, convertView is the holder's root, not the view passed in.
            convertView = holder.getRootView();
            convertView.setBackgroundDrawable(mContext.getResources().
                    getDrawable(R.drawable.article_list_item_selector));
            if (isIntelligent) {
                if (data != null
                        && data.addata != null
                        && data.addata.info != null) {
                    data.addata.info.pubtime = "";
                }
            }
            holder.bindData(data, 0);
            // resetAllViewState already ran when a reused holder was fetched; the card is
            // invalidated after the new data is bound.
            if (holder instanceof AdvertSmallPicInnerHolder) {
                ((AdvertSmallPicInnerHolder) holder).invalidateCardView();
            }

            if (isShowMargin()) {
                //如果需要间隔或者分割线显示
                DividerItemView itemView;
                // A root with no parent is new or was never wrapped, so it gets a new wrapper.
                if (convertView.getParent() == null) {
                    // 对于添加广告存在的情况
                    itemView = new DividerItemView(mContext);
                    setItemViewMargin(itemView, convertView);
                } else if (!(convertView.getParent() instanceof DividerItemView)) {
                    // 存在convertView复用的情况
                    ViewGroup parentView = (ViewGroup) convertView.getParent();
                    // A root attached to some other parent is detached first, since an Android
                    // view can have only one parent.
                    parentView.removeView(convertView);
                    itemView = new DividerItemView(mContext);
                    setItemViewMargin(itemView, convertView);
                } else {
                    // 存在convertView复用的情况
                    itemView = (DividerItemView) convertView.getParent();
                }
                // The wrapper, not the holder root, is what gets returned.
                convertView = itemView;
            }

            // For video cards, an anonymous WrappedView is stored on the returned view; its
            // setRealPosition forwards any position except -1 to the video card view.
            if (convertView != null && type == 5) {
                if (holder instanceof AdvertVideoCardHolder) {
                    advertVideoCardHolder = (AdvertVideoCardHolder) holder;
                    convertView.setTag(R.id.mainlib_common_wrapper_tag_key, new WrapperAdapter.WrappedView() {
                        public void setRealPosition(int realPosition) {
                            if (realPosition != -1) {
                                advertVideoCardHolder.mVideoCardView.setListPosition(realPosition);
                            }
                        }
                    });
                }
            }

        }
        return convertView;
    }

    private boolean isShowMargin() {
        // For example, isAddDivider false with topMargin 0 returns false, and the holder root is
        // returned unwrapped.
        return isAddDivider || topMargin > 0;
    }

    /**
     * With only a top margin, setBaseView is not called here; instead setTopMargin receives the
     * root view and the bgcolor01 color resource.
     */
    private void setItemViewMargin(DividerItemView itemView, View convertView) {
        if (topMargin > 0) {
            itemView.setTopMargin(convertView,
                    topMargin,
                    R.color.bgcolor01);
        }
        if (isAddDivider) {
            itemView.setBaseView(convertView);
        }
    }

    /**
     * The parameter shadows the field. The full-size flag, page type and mute setting reach only a
     * new holder, which is stored as the root's plain tag.
     */
    private AdvertItemLayoutBaseHolder inflateVideoAdvertView(View convertView, boolean isSupportFullVideoSize) {
        AdvertVideoCardHolder videoHolder;
        if (convertView != null) {
            videoHolder = (AdvertVideoCardHolder) convertView.getTag();
        } else {
            videoHolder = new AdvertVideoCardHolder(mContext, isSupportFullVideoSize);
            videoHolder.setPageType(pageType);
            videoHolder.setSupportMutePlay(isMute);
            videoHolder.initView();
            videoHolder.getRootView().setTag(videoHolder);
        }
        return videoHolder;
    }

    /**
     * Parallax cards are built with a ratio of one third and stored under ADVERT_TAG.
     */
    private AdvertItemLayoutBaseHolder inflateParallaxAdvertView(View convertView) {
        AdvertPallaxHolder pallaxHolder;
        if (convertView != null) {
            pallaxHolder = (AdvertPallaxHolder) (convertView.getTag(ADVERT_TAG));
        } else {
            float ratio = 1.0F / 3.0F;
            pallaxHolder = new AdvertPallaxHolder(mContext, ratio);
            pallaxHolder.initView();
            pallaxHolder.getRootView().setTag(ADVERT_TAG, pallaxHolder);
        }
        return pallaxHolder;
    }

    private AdvertItemLayoutBaseHolder inflateCommonAdvertView(View convertView) {
        AdvertSmallPicInnerHolder smallPicHolder;
        if (convertView != null) {
            smallPicHolder = (AdvertSmallPicInnerHolder) convertView.getTag();
            // A reused small-picture holder has its view state reset before the caller binds new
            // data.
            smallPicHolder.resetAllViewState();
        } else {
            smallPicHolder = new AdvertSmallPicInnerHolder(mContext);
            smallPicHolder.initView();
            smallPicHolder.getRootView().setTag(smallPicHolder);
        }
        return smallPicHolder;
    }

    /**
     * viewStyle picks the ratio: 3 gives 0.33, 19 gives 0.5, 23 gives 0.5625, and anything else 0.
     * isAddDivider picks the holder class only at creation, so a recycled holder keeps the class
     * it was built with.
     */
    private AdvertItemLayoutBaseHolder inflateBigImgExtAdvertView(View convertView, int viewStyle) {
        AdvertItemLayoutBaseHolder holder;
        if (convertView != null) {
            holder = (AdvertItemLayoutBaseHolder) convertView.getTag();
        } else {
            float ratio = 0.0f;
            switch (viewStyle) {
                case 3:
                    ratio = 0.33f;
                    break;
                case 19:
                    ratio = 0.5f;
                    break;
                case 23:
                    ratio = 0.5625f;
                    break;
            }
            if (isAddDivider) {
                AdvertBigPicNewExtInnerHolder tempHolder = new AdvertBigPicNewExtInnerHolder(mContext, ratio);
                holder = tempHolder;
                tempHolder.initView();
                tempHolder.getRootView().setTag(holder);
            } else {
                AdvertBigPicExtInnerHolder tempHolder = new AdvertBigPicExtInnerHolder(mContext, ratio);
                holder = tempHolder;
                tempHolder.initView();
                tempHolder.getRootView().setTag(holder);
            }
        }
        return holder;
    }


    /**
     * Stored under ADVERT_TAG, like the parallax holder, not in the plain tag.
     */
    private AdvertItemLayoutBaseHolder inflateMutilPicAdvertView(View convertView) {
        AdvertMutilPicInnerHolder mutilPickHolder;
        if (convertView != null) {
            mutilPickHolder = (AdvertMutilPicInnerHolder) convertView.getTag(ADVERT_TAG);
        } else {
            mutilPickHolder = new AdvertMutilPicInnerHolder(mContext);
            mutilPickHolder.initView();
            mutilPickHolder.getRootView().setTag(ADVERT_TAG, mutilPickHolder);
        }
        return mutilPickHolder;
    }


    private AdvertItemLayoutBaseHolder inflateBigImgFuncAdvertView(View convertView) {
        AdvertBigPicFuncInnerHolder innerHolder;
        if (convertView != null) {
            innerHolder = (AdvertBigPicFuncInnerHolder) (convertView.getTag());
        } else {
            innerHolder = new AdvertBigPicFuncInnerHolder(mContext);
            innerHolder.initView();
            innerHolder.getRootView().setTag(innerHolder);
        }
        return innerHolder;
    }

    /**
     * Style 31 uses its own gif holder, stored in the plain tag.
     */
    private AdvertItemLayoutBaseHolder inflateBigImgGifFuncAdvertView(View convertView) {
        AdvertBigPicGifHolder innerHolder;
        if (convertView != null) {
            innerHolder = (AdvertBigPicGifHolder) (convertView.getTag());
        } else {
            innerHolder = new AdvertBigPicGifHolder(mContext);
            innerHolder.initView();
            innerHolder.getRootView().setTag(innerHolder);
        }
        return innerHolder;
    }

    /**
     * Style 34 holder, stored in the plain tag.
     */
    private AdvertItemLayoutBaseHolder inflateAdvertPanorama(View convertView) {
        AdvertPanoramaHolder innerHolder;
        if (convertView != null) {
            innerHolder = (AdvertPanoramaHolder) (convertView.getTag());
        } else {
            innerHolder = new AdvertPanoramaHolder(mContext);
            innerHolder.initView();
            innerHolder.getRootView().setTag(innerHolder);
        }
        return innerHolder;
    }

    /**
     * Style 37 holder, stored in the plain tag.
     */
    private AdvertItemLayoutBaseHolder inflateAdvertFocusBanner(View convertView) {
        AdvertFocusBannerHolder holder;
        if (convertView != null) {
            holder = (AdvertFocusBannerHolder) convertView.getTag();
        } else {
            holder = new AdvertFocusBannerHolder(mContext);
            holder.initView();
            holder.getRootView().setTag(holder);
        }
        return holder;
    }
}
