/*
 * Turns NewsAdvertEntity items into one of six advert card layouts for a news list, inside a
 * WrapperAdapter that also holds another BaseAdapter. For each row, getViewEx maps item.adType to
 * a card type with getItemViewTypeEx. It then reuses the recycled row or inflates a new one,
 * keeping a holder of child views in the row's tag, and fills that holder from the item. Two
 * fields are shared across all binds: smallPicWidth, computed once from the parent's measured
 * width, and isIntellUI, which hides date labels on some cards. Video cards embed an AHVideoView
 * and put a position callback on the row for the wrapper to call. Phone buttons open a confirm
 * dialog that dials the number and send a click report.
 */
package com.calbedor.main.article.advert.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.business.view.common.CharLimitTextView;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.view.advideoplayer.AHVideoViewInit;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.mainlib.common.view.AHCustomRatioImageView;
import com.calbedor.videoplayer.widget.adview.util.VideoADUtil;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoPlayOperateListener;
import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;
import com.calbedor.videoplayer.widget.videoplayer.MediaInfo;

/**
 * 新闻信息流广告适配器
 */
public class AdvertInfoStreamAdapter extends WrapperAdapter<NewsAdvertEntity> {
    /**
     * Used to inflate layouts, read resources, show the call dialog and start the dial activity.
     */
    private Context mContext;
    /**
     * The six card types run from 0 to 5, and getViewTypeCountEx returns 6 to match, so adding a
     * type means changing both.
     */
    private static final int ADVERT_CARD_TYPE_SMALL_PIC = 0;
    private static final int ADVERT_CARD_TYPE_BIG_PIC = 1;
    private static final int ADVERT_CARD_TYPE_BIG_PIC_FUNC = 2;
    private static final int ADVERT_CARD_TYPE_VIDEO = 3;
    private static final int ADVERT_CARD_TYPE_VIDEO_FUNC = 4;
    private static final int ADVERT_CARD_TYPE_BIG_PIC_EXT = 5;
    /**
     * Stays zero or negative until a bind sees a measured parent. After it turns positive it is
     * never recomputed. Example: a parent 1080px wide with 36dp equal to 108px gives (1080 - 108)
     * / 3 = 324.
     */
    private int smallPicWidth;
    /**
     * When true, the date label is hidden on the small, big and plain video cards. The ext big
     * card and the two phone cards do not read it.
     */
    private boolean isIntellUI;

    public AdvertInfoStreamAdapter(BaseAdapter wrapped, Context context) {
        super(wrapped, context);
        mContext = context;
    }

    /**
     * Only read while binding, so rows already on screen keep their old date visibility until they
     * are bound again.
     */
    public void setIntellUI(boolean isIntellUI) {
        this.isIntellUI = isIntellUI;
    }

    /**
     * Removes 36dp of horizontal space from the parent width and splits the rest three ways with
     * integer division. If the parent is not measured yet, the width is 0 and the result is
     * negative, for example (0 - 108) / 3 = -36.
     */
    private int getSmallPicWidthPx(ViewGroup parent) {
        int imgWidth = (parent.getMeasuredWidth() - ScreenUtils.dpToPxInt(mContext, 36.0F)) / 3;
        return imgWidth;
    }

    @Override
    public View getViewEx(NewsAdvertEntity item, View cnvtView, ViewGroup parent) {
        // A non-positive result leaves the check true, so the width is computed again on the next
        // bind until the parent has been measured.
        if (smallPicWidth <= 0)
            smallPicWidth = getSmallPicWidthPx(parent);
        int adType = getItemViewTypeEx(item);
        switch (adType) {
            case ADVERT_CARD_TYPE_SMALL_PIC:
                // Each cast below expects a recycled row to come from the same card type. That
                // holds while getItemViewTypeEx and the inflate methods agree on which layout
                // belongs to which type.
                cnvtView = inflateCommonAdvertView(cnvtView);
                AdvertSmallPicHolder holder = (AdvertSmallPicHolder) cnvtView.getTag();
                fillCommonAdvertData(holder, item);
                break;
            case ADVERT_CARD_TYPE_BIG_PIC:
                cnvtView = inflateBigImgAdvertView(cnvtView);
                AdvertBigPicHolder holderBigPic = (AdvertBigPicHolder) cnvtView.getTag();
                fillBigImgAdvertView(holderBigPic, item);
                break;
            case ADVERT_CARD_TYPE_BIG_PIC_FUNC:
                cnvtView = inflateBigImgFuncAdvertView(cnvtView);
                AdvertBigPicFuncHolder holderbigPicFunc = (AdvertBigPicFuncHolder) cnvtView.getTag();
                fillBigImgFuncAdvertView(holderbigPicFunc, item);
                break;
            case ADVERT_CARD_TYPE_VIDEO:
                cnvtView = inflateVideoAdvertView(cnvtView);
                AdvertVideoHolder videoHolder = (AdvertVideoHolder) cnvtView.getTag();
                fillVideoAdvertView(cnvtView, videoHolder, item);
                break;
            case ADVERT_CARD_TYPE_VIDEO_FUNC:
                cnvtView = inflateVideoFuncAdvertView(cnvtView);
                AdvertVideoFuncHolder videoFuncHolder = (AdvertVideoFuncHolder) cnvtView.getTag();
                fillVideoFuncAdvertView(cnvtView, videoFuncHolder, item);
                break;
            case ADVERT_CARD_TYPE_BIG_PIC_EXT:
                cnvtView = inflateBigImgExtAdvertView(cnvtView);
                AdvertBigPicExtHolder holderBigPicExt = (AdvertBigPicExtHolder) cnvtView.getTag();
                fillBigImgExtAdvertView(holderBigPicExt, item);

            default:
                break;
        }

        // Every card type gets the list item selector background on every bind, whether the row is
        // new or recycled.
        cnvtView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.article_list_item_selector));
        return cnvtView;
    }

    /**
     * 加载小图样式
     */
    private View inflateCommonAdvertView(View cnvtView) {
        // A new row and its holder are built only when there is nothing to recycle. Otherwise the
        // holder in the row's tag is reused as it is.
        if (cnvtView == null) {
            AdvertSmallPicHolder holder = new AdvertSmallPicHolder();
            cnvtView = LayoutInflater.from(mContext).inflate(R.layout.advert_small_pic_item, null);
            holder.image = (AHCustomRatioImageView) cnvtView.findViewById(R.id.advert_small_pic_item_pic);
            holder.title = (TextView) cnvtView.findViewById(R.id.advert_small_pic_item_normal_title);
            holder.extTitle = (TextView) cnvtView.findViewById(R.id.advert_small_pic_item_ext_title);
            holder.normalFooter = cnvtView.findViewById(R.id.advert_small_pic_item_normal_footer);
            holder.date = (TextView) cnvtView.findViewById(R.id.advert_small_pic_item_normal_footer_date);
            holder.dsp = (CharLimitTextView) cnvtView.findViewById(R.id.advert_small_pic_item_normal_footer_dsp);
            holder.extFooter = cnvtView.findViewById(R.id.advert_small_pic_item_ext_footer);
            holder.extDate = (TextView) cnvtView.findViewById(R.id.advert_small_pic_item_ext_footer_date);
            holder.extDsp = (CharLimitTextView) cnvtView.findViewById(R.id.advert_small_pic_item_ext_footer_dsp);

            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_small));

            ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
            // The width is applied when the row is inflated and again on each bind once
            // smallPicWidth is positive, so recycled rows pick up a width computed later.
            lp.width = smallPicWidth;
            holder.image.setLayoutParams(lp);
            holder.image.setRatio(0.56f);

            cnvtView.setTag(holder);
        }

        return cnvtView;
    }

    /**
     * Binds a small picture card. Both title views and both footers get the same data because
     * which pair shows is only decided after layout, in adjustLayoutByTitle.
     */
    private void fillCommonAdvertData(AdvertSmallPicHolder holder, NewsAdvertEntity item) {
        ViewGroup.LayoutParams imageLp = holder.image.getLayoutParams();
        // Rows inflated while smallPicWidth was still 0 or negative get the real width here.
        // Example: inflated with width 0, then bound after the width became 324, so the image is
        // resized to 324.
        if (smallPicWidth > 0 && imageLp.width != smallPicWidth) {
            imageLp.width = smallPicWidth;
            holder.image.setLayoutParams(imageLp);
        }
        // The placeholder is put back before the item's URL is set, so a recycled row starts from
        // the default drawable on every bind.
        holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_small));
        holder.image.setImageUrl(item.smallPic);

        // An empty or null title clears both title views. Otherwise the trimmed title goes into
        // both, so the later line count is measured on the same text that is displayed.
        if (TextUtils.isEmpty(item.title)) {
            holder.title.setText("");
            holder.extTitle.setText("");
        } else {
            holder.title.setText(item.title.trim());
            holder.extTitle.setText(item.title.trim());
        }
        if (isIntellUI) {
            holder.date.setVisibility(View.GONE);
            holder.extDate.setVisibility(View.GONE);
        } else {
            holder.date.setText(item.dateTime);
            holder.date.setVisibility(View.VISIBLE);
            holder.extDate.setText(item.dateTime);
            holder.extDate.setVisibility(View.VISIBLE);
        }

        // The dsp labels are hidden when dspName is empty. Because each branch sets visibility, a
        // recycled row never keeps the previous item's state.
        if (TextUtils.isEmpty(item.dspName)) {
            holder.dsp.setVisibility(View.GONE);
            holder.extDsp.setVisibility(View.GONE);
        } else {
            holder.dsp.setVisibility(View.VISIBLE);
            holder.dsp.setText(item.dspName);
            holder.extDsp.setVisibility(View.VISIBLE);
            holder.extDsp.setText(item.dspName);
        }
        // Must run after the title text is set, since it reads the title's line count after the
        // next layout pass.
        holder.adjustLayoutByTitle();
    }

    /**
     * 加载大图样式
     */
    private View inflateBigImgAdvertView(View cnvtView) {
        if (cnvtView == null) {
            cnvtView = LayoutInflater.from(mContext).inflate(R.layout.advert_big_pic_item, null);
            AdvertBigPicHolder holder = new AdvertBigPicHolder();
            holder.title = (TextView) cnvtView.findViewById(R.id.advert_big_pic_item_title);
            holder.image = (AHCustomRatioImageView) cnvtView.findViewById(R.id.advert_big_pic_item_pic);
            holder.date = (TextView) cnvtView.findViewById(R.id.advert_big_pic_item_date);
            holder.seriesName = (TextView) cnvtView.findViewById(R.id.advert_big_pic_item_series);

            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
            holder.image.setRatio(0.33f);
            cnvtView.setTag(holder);
        }
        return cnvtView;
    }

    /**
     * The big card loads its image from item.smallPic. Empty titles and series names clear the
     * text, so a recycled row shows nothing from the previous item.
     */
    private void fillBigImgAdvertView(AdvertBigPicHolder holder, NewsAdvertEntity item) {
        holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
        holder.image.setImageUrl(item.smallPic);
        if (TextUtils.isEmpty(item.title))
            holder.title.setText("");
        else
            holder.title.setText(item.title);
        if (TextUtils.isEmpty(item.seriesName))
            holder.seriesName.setText("");
        else
            holder.seriesName.setText(item.seriesName);

        if (isIntellUI) {
            holder.date.setVisibility(View.GONE);
        } else {
            holder.date.setText(item.dateTime);
            holder.date.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载原生大图样式
     */
    private View inflateBigImgExtAdvertView(View cnvtView) {
        if (cnvtView == null) {
            cnvtView = LayoutInflater.from(mContext).inflate(R.layout.advert_big_pic_ext_item, null);
            AdvertBigPicExtHolder holder = new AdvertBigPicExtHolder();
            holder.title = (TextView) cnvtView.findViewById(R.id.advert_big_pic_ext_item_title);
            holder.image = (AHCustomRatioImageView) cnvtView.findViewById(R.id.advert_big_pic_ext_item_pic);
            holder.date = (TextView) cnvtView.findViewById(R.id.advert_big_pic_ext_item_date);
            holder.dsp = (CharLimitTextView) cnvtView.findViewById(R.id.advert_big_pic_ext_item_dsp);

            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
            holder.image.setRatio(0.5f);
            cnvtView.setTag(holder);
        }
        return cnvtView;
    }

    /**
     * Unlike the other picture cards, the date is always shown here and is blanked only when
     * dateTime is empty. isIntellUI has no effect on this card.
     */
    private void fillBigImgExtAdvertView(AdvertBigPicExtHolder holder, NewsAdvertEntity item) {
        holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
        holder.image.setImageUrl(item.smallPic);
        if (TextUtils.isEmpty(item.title))
            holder.title.setText("");
        else
            holder.title.setText(item.title);
        if (TextUtils.isEmpty(item.dateTime))
            holder.date.setText("");
        else
            holder.date.setText(item.dateTime);
        if (TextUtils.isEmpty(item.dspName)) {
            holder.dsp.setVisibility(View.GONE);
        } else {
            holder.dsp.setVisibility(View.VISIBLE);
            holder.dsp.setText(item.dspName);
        }
    }

    /**
     * 加载含服务的大图样式
     */
    private View inflateBigImgFuncAdvertView(View cnvtView) {
        if (cnvtView == null) {
            cnvtView = LayoutInflater.from(mContext).inflate(R.layout.advert_big_pic_func_item, null);
            AdvertBigPicFuncHolder holder = new AdvertBigPicFuncHolder();
            holder.title = (TextView) cnvtView.findViewById(R.id.advert_big_pic_func_item_title);
            holder.image = (AHCustomRatioImageView) cnvtView.findViewById(R.id.advert_big_pic_func_item_pic);

            holder.dealer = (TextView) cnvtView.findViewById(R.id.advert_big_pic_func_item_dealer);
            holder.tel = (TextView) cnvtView.findViewById(R.id.advert_big_pic_func_item_tel);
            holder.callBtn = (TextView) cnvtView.findViewById(R.id.advert_big_pic_func_item_call);

            holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
            holder.image.setRatio(0.33f);
            cnvtView.setTag(holder);
        }
        return cnvtView;
    }

    /**
     * Binds a big picture card with dealer details and a call button. A new PhoneClick is attached
     * on each bind, replacing the old listener, so a recycled row always dials the number of the
     * item it currently shows.
     */
    private void fillBigImgFuncAdvertView(AdvertBigPicFuncHolder holder, NewsAdvertEntity item) {
        holder.image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_default_big));
        holder.image.setImageUrl(item.smallPic);
        if (TextUtils.isEmpty(item.title))
            holder.title.setText("");
        else
            holder.title.setText(item.title);

        holder.dealer.setText(item.dealerName);
        // The label is joined to dealerTel by string concatenation, which turns a null dealerTel
        // into the text "null".
        String dealerPrice = "电话：";
        holder.tel.setText(dealerPrice + item.dealerTel);

        holder.callBtn.setOnClickListener(new PhoneClick(item));
    }

    /**
     * 加载原生视频样式
     */
    private View inflateVideoAdvertView(View cnvtView) {
        // The AHVideoView is created in code once per new row and added to the container. Later
        // binds reuse that same player and only change its media and callbacks.
        if (cnvtView == null) {
            cnvtView = LayoutInflater.from(mContext).inflate(R.layout.advert_video_item, null);
            AdvertVideoHolder holder = new AdvertVideoHolder();
            holder.title = (TextView) cnvtView.findViewById(R.id.advert_video_item_title);
            holder.videoContainer = (RelativeLayout) cnvtView.findViewById(R.id.advert_video_item_video_container);
            holder.date = (TextView) cnvtView.findViewById(R.id.advert_video_item_date);
            holder.seriesName = (TextView) cnvtView.findViewById(R.id.advert_video_item_series);
            holder.palyCount = (TextView) cnvtView.findViewById(R.id.advert_video_item_play_count);

            AHVideoView ahVideoView = new AHVideoView(mContext);
            ahVideoView.setContentVideoType(0);
            ahVideoView.setBackgroundColor(mContext.getResources().getColor(R.color.textcolor001));
            ahVideoView.setRatio(9f, 16f);
            holder.ahVideoView = ahVideoView;

            holder.videoContainer.addView(ahVideoView);

            cnvtView.setTag(holder);
        }
        return cnvtView;
    }

    /**
     * The play count is videoNumber followed by a fixed label. The video itself is set up by the
     * shared fillVideoView.
     */
    private void fillVideoAdvertView(View convertView, AdvertVideoHolder holder, NewsAdvertEntity item) {
        if (TextUtils.isEmpty(item.title))
            holder.title.setText("");
        else
            holder.title.setText(item.title);
        holder.seriesName.setText(item.seriesName);
        holder.palyCount.setText(item.videoNumber + "播放");
        if (isIntellUI) {
            holder.date.setVisibility(View.GONE);
        } else {
            holder.date.setText(item.dateTime);
            holder.date.setVisibility(View.VISIBLE);
        }
        fillVideoView(convertView, holder.ahVideoView, item);
    }

    /**
     * 加载含服务的原生视频样式
     */
    private View inflateVideoFuncAdvertView(View cnvtView) {
        if (cnvtView == null) {
            cnvtView = LayoutInflater.from(mContext).inflate(R.layout.advert_video_func_item, null);
            AdvertVideoFuncHolder holder = new AdvertVideoFuncHolder();
            holder.title = (TextView) cnvtView.findViewById(R.id.advert_video_func_item_title);
            holder.videoContainer = (RelativeLayout) cnvtView.findViewById(R.id.advert_video_func_item_video_container);
            holder.callBtn = (TextView) cnvtView.findViewById(R.id.advert_video_func_item_call);
            holder.dealer = (TextView) cnvtView.findViewById(R.id.advert_video_func_item_dealer);
            holder.tel = (TextView) cnvtView.findViewById(R.id.advert_video_func_item_tel);
            holder.palyCount = (TextView) cnvtView.findViewById(R.id.advert_video_func_item_play_count);

            AHVideoView ahVideoView = new AHVideoView(mContext);
            ahVideoView.setContentVideoType(0);
            ahVideoView.setBackgroundColor(mContext.getResources().getColor(R.color.textcolor001));
            ahVideoView.setRatio(9f, 16f);
            holder.ahVideoView = ahVideoView;

            holder.videoContainer.addView(ahVideoView);

            cnvtView.setTag(holder);
        }
        return cnvtView;
    }

    private void fillVideoFuncAdvertView(View convertView, AdvertVideoFuncHolder holder, NewsAdvertEntity item) {
        if (TextUtils.isEmpty(item.title))
            holder.title.setText("");
        else
            holder.title.setText(item.title);
        // The phone video card shows the bare videoNumber with no label. Its call button is
        // rebound on each bind just as on the big phone card.
        holder.palyCount.setText(item.videoNumber + "");
        holder.dealer.setText(item.dealerName);

        String dealerPrice = "电话：";
        holder.tel.setText(dealerPrice + item.dealerTel);
        holder.callBtn.setOnClickListener(new PhoneClick(item));
        fillVideoView(convertView, holder.ahVideoView, item);
    }

    /**
     * Shared by both video cards. Nothing is set up when the row or the item is null. Otherwise it
     * sets the media, the thumbnail, the first-play report and the position callback, in that
     * order.
     */
    private void fillVideoView(View convertView, AHVideoView ahVideoView, NewsAdvertEntity item) {
        if (convertView != null && item != null) {
            // Ads are turned off on this embedded player before its content is set.
            ahVideoView.setADEnabled(false);
            String url = "";
            String vid = item.videoId;
            // The content is identified by item.videoId with an empty URL. The other constructor
            // arguments are fixed values that are the same for every row.
            MediaInfo mediaInfo = new MediaInfo(url, vid, true, 1, false, null);
            ahVideoView.setContentMediaInfo(mediaInfo);
            // Runs after setContentMediaInfo, so the common setup sees this item's media.
            AHVideoViewInit.commonInit(ahVideoView);
            String imgUrl = item.smallPic;
            ahVideoView.setThumbImageUrl(imgUrl);
            ahVideoView.setVideoPlayOperateListener(new AHVideoPlayOperateListener() {
                @Override
                public void showDurationLabelView(boolean isShow) {

                }

                @Override
                public void onChangeTopBottomLayoutVisibility(int visibility) {

                }

                // The first tap on start sends item.clickVideo as a third-party report when it is
                // not empty, and returns false in both cases.
                @Override
                public boolean onFirstClickStartButton() {
                    String url = item.clickVideo;
                    if (!TextUtils.isEmpty(url)) {
                        ADPVPushManager.sendThirdAdReport(new String[]{url});
                    }
                    return false;
                }

                @Override
                public void clickStartInMobile() {
                }
            });

            // The position callback is stored on the row under mainlib_common_wrapper_tag_key (the key the wrapper reads) and
            // replaced on each bind.
            convertView.setTag(R.id.mainlib_common_wrapper_tag_key, new WrapperAdapter.WrappedView() {

                // The wrapper passes the row's real position. The value plus one is given to both
                // calls, so they agree. Example: realPosition 4 becomes 5 for
                // stopVideoPlayByListView and for setListPosition.
                @Override
                public void setRealPosition(int realPosition) {
                    final int position = realPosition + 1;
                    VideoADUtil.stopVideoPlayByListView(position, ahVideoView);
                    ahVideoView.setListPosition(position);
                }
            });
        }
    }

    /**
     * Must equal the number of card type constants, 0 to 5.
     */
    @Override
    public int getViewTypeCountEx() {
        return 6;
    }

    /**
     * Maps adType to a card type: 2 to big picture, 3 to big picture with dealer, 4 to video, 5 to
     * video with dealer, 6 to ext big picture. Any other value, such as 0, 1 or 7, stays a small
     * picture card.
     */
    @Override
    public int getItemViewTypeEx(NewsAdvertEntity item) {
        int res = ADVERT_CARD_TYPE_SMALL_PIC;//0

        if (item.adType != 0) {
            if (item.adType == 2) {//大图,1
                res = ADVERT_CARD_TYPE_BIG_PIC;
            } else if (item.adType == 3) {//含服务大图,2
                res = ADVERT_CARD_TYPE_BIG_PIC_FUNC;
            } else if (item.adType == 4) {//原生视频,3
                res = ADVERT_CARD_TYPE_VIDEO;
            } else if (item.adType == 5) {//原生视频含服务,4
                res = ADVERT_CARD_TYPE_VIDEO_FUNC;
            } else if (item.adType == 6) {
                res = ADVERT_CARD_TYPE_BIG_PIC_EXT;//5
            }

        }

        return res;
    }

    /**
     * Reads dealerTel once when built. A later change to the item's dealerTel does not change the
     * number dialled, but clickPhone is read from the item at click time.
     */
    class PhoneClick implements View.OnClickListener {
        String photoNumber = "";
        NewsAdvertEntity item;

        public PhoneClick(NewsAdvertEntity item) {
            this.photoNumber = item.dealerTel;
            this.item = item;
        }

        @Override
        public void onClick(View v) {

            // With an empty number, a tap does nothing at all: no dialog opens and no report is
            // sent.
            if (!TextUtils.isEmpty(photoNumber)) {
                final String callNumber = "tel:" + photoNumber;

                // Opens a confirm dialog with an empty title and the number as its message. Only
                // the confirm button dials, and the cancel button has no listener.
                AHCustomDialog.showOKAndCancelDialog(
                        mContext,
                        "",
                        photoNumber,
                        "呼叫",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // startActivity can throw, for example SecurityException when the
                                // CALL_PHONE permission is not granted. The catch prints the stack
                                // trace so the tap does not crash the app.
                                try {
                                    // 调用系统拨号
                                    Intent call = new Intent(Intent.ACTION_CALL);
                                    call.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    call.setData(Uri.parse(callNumber));
                                    mContext.startActivity(call);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, "取消", null);
                // The click report is sent as soon as the dialog is shown, before the user
                // confirms or cancels.
                if (!TextUtils.isEmpty(item.clickPhone)) {
                    ADPVPushManager.sendThirdAdReport(new String[]{item.clickPhone});
                }
            }
        }
    }

    /**
     * Holds two versions of the title and of the footer. adjustLayoutByTitle shows exactly one of
     * each pair.
     */
    class AdvertSmallPicHolder {
        public AHCustomRatioImageView image;
        public TextView title;
        public TextView extTitle;
        public View normalFooter;
        public View extFooter;
        public TextView date;
        public TextView extDate;
        public CharLimitTextView dsp;
        public CharLimitTextView extDsp;

        /**
         * The check is posted to the title so getLineCount is read after layout. Up to two lines
         * shows the normal title and footer. A three-line title shows the ext title and ext footer
         * and hides the normal pair.
         */
        public void adjustLayoutByTitle() {
            title.post(new Runnable() {
                @Override
                public void run() {
                    if (title.getLineCount() <= 2) {
                        title.setVisibility(View.VISIBLE);
                        extTitle.setVisibility(View.GONE);
                        normalFooter.setVisibility(View.VISIBLE);
                        extFooter.setVisibility(View.GONE);
                    } else {
                        title.setVisibility(View.GONE);
                        extTitle.setVisibility(View.VISIBLE);
                        normalFooter.setVisibility(View.GONE);
                        extFooter.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Child views of the big picture card, looked up once when the row is inflated.
     */
    class AdvertBigPicHolder {
        public TextView title;
        public AHCustomRatioImageView image;
        public TextView seriesName;
        public TextView date;
    }

    /**
     * Child views of the big picture card with dealer name, number and call button.
     */
    class AdvertBigPicFuncHolder {
        public TextView title;
        public AHCustomRatioImageView image;
        public TextView dealer;
        public TextView tel;
        public TextView callBtn;
    }

    /**
     * Child views of the ext big picture card, whose dsp label is hidden when dspName is empty.
     */
    class AdvertBigPicExtHolder {
        public TextView title;
        public AHCustomRatioImageView image;
        public TextView date;
        public CharLimitTextView dsp;
    }

    /**
     * Child views of the video card. ahVideoView is the player added to videoContainer when the
     * row is inflated.
     */
    class AdvertVideoHolder {
        public TextView title;
        public RelativeLayout videoContainer;
        public AHVideoView ahVideoView;
        public TextView seriesName;
        public TextView date;
        public TextView palyCount;
    }

    /**
     * Child views of the video card with dealer details. It keeps its own player in the same way
     * as AdvertVideoHolder.
     */
    class AdvertVideoFuncHolder {
        public TextView title;
        public RelativeLayout videoContainer;
        public AHVideoView ahVideoView;
        public TextView callBtn;
        public TextView dealer;
        public TextView tel;
        public TextView palyCount;
    }
}
