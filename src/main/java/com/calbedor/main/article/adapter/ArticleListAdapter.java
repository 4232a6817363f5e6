/*
 * Binds a mixed list of news entries to ListView rows, using seven row layouts. getItemViewType
 * sorts each entry. Anything that is not a NewsEntity becomes a card row built by FirstCardFactory
 * and bound by BindCardViewUtils. A NewsEntity becomes an article, picture, bulletin,
 * latest-bulletin, picture-text or promoted-ad row, chosen from its media type, type string and ad
 * type. getView inflates a layout only for a new row, caches its views in a ViewHolder or
 * InformationAdvertHolder stored as the row tag, and rebinds the fields on every call because the
 * ListView recycles rows. Read state comes from DataSourceUtil history lookups, and ad video plays
 * and phone-call clicks are reported through UmsAnalytics.
 */
package com.calbedor.main.article.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.AHDesignTextView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.DBTypeEnum;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.factory.FirstCardFactory;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.main.article.util.DataSourceUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.AHDrawableLeftCenterTextView;
import com.calbedor.main.article.view.FixedScaleRemoteImageView;
import com.calbedor.main.play.AdSmallMediaController;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;
import com.calbedor.mainlib.business.ui.selectimg.view.RemoteImageView;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.main.article.common.bean.VideoPlayerEntity;
import com.calbedor.main.article.common.util.ArticleUmsParam;
import com.miravex.autohome.common.view.adv.AdVideoLayout;
import com.calbedor.main.article.common.view.adv.EqualRatioImageView;

/**
 * Works on mList and mContext from ArrayListAdapter; mContext is used as an Activity, both for
 * getLayoutInflater and as the owner of the call confirmation dialog.
 */
public class ArticleListAdapter extends ArrayListAdapter<BaseNewsEntity>{

    private static final String TAG = "ArticleListAdapter";
    /**
     * 普通文章item布局类型
     */
    private static final int ARTICLE_VIEW_TYPE = 0;
    /**
     * 有图item布局类型
     */
    private static final int PIC_VIEW_TYPE = 1;
    /**
     * 普通公告item布局类型
     */
    private static final int BULLETIN_VIEW_TYPE = 2;
    /**
     * 最新公告_item布局类型
     */
    private static final int LASTED_BULLETIN_VIEW_TYPE = 3;
    /**
     * 图文类型
     */
    private static final int PIC_TEXT_TYPE = 4;
    
    /**
     * Promoted ad row. It is chosen for items with no media type, a type other than "5" and an ad
     * type above 1. Its views live in InformationAdvertHolder instead of ViewHolder.
     */
    private static final int ARTICLE_VIEW_TYPE_INFORMATIONADVERT = 5 ;
    /**
     * 资讯卡片(列表接口解析出的 BaseNewsEntity, 不是 NewsEntity)
     */
    private static final int CARD_VIEW_TYPE = 6;
    
    /**
     * Placeholder put into ordinary and latest-bulletin row images before the remote small picture
     * URL is set, so a recycled row does not keep the previous picture.
     */
    private Drawable mDefaultImage;
    /**
     * Larger placeholder put into all three thumbnails of picture rows before any URL is set; it
     * stays visible when the URL list cannot be split into exactly three.
     */
    private Drawable mDefaultImageBig;
    
    /**
     * getView compares this with "2". When it matches, ordinary rows that are not top, video or
     * topic items hide their comment count instead of showing it.
     */
    private String id = "";
    /**
     * Usable width in pixels: the screen width minus 20dp, which matches the 10dp left and right
     * margins given to the bulletin cover. Example: 1080px at density 3 gives 1080 - 60 = 1020.
     */
    private int screenWidth;
    private DisplayMetrics displayMetrics;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/** 列表所属频道的 value(新闻 1、评测 3 ...) */
	private String typeValue;

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public String getTypeValue() {
		return typeValue;
	}

	/**
	 * Computes screenWidth and loads the placeholders before any row is bound. context must be an
	 * Activity, because rows are inflated through its layout inflater and the call dialog is built
	 * on it.
	 */
	public ArticleListAdapter(Activity context) {
		super(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenWidth = screenWidth - ScreenUtils.dpToPxInt(context, 20);
		resetDrawbleAndColor();
        notifyDataSetChanged();
	}

    /**
     * Reloads both placeholder drawables from the current resources. Rows bound after the call use
     * the new drawables; rows already on screen keep theirs until they are rebound.
     */
    public void resetDrawbleAndColor() {
    	mDefaultImage = mContext.getResources().getDrawable(R.drawable.logo_180_135);
        mDefaultImageBig = mContext.getResources().getDrawable(R.drawable.logo_208_156);
    }

    /** NewsEntity keeps mediatype as an int; 0 means the server sent none. */
    private static String mediaTypeOf(NewsEntity item) {
        // Example: media type 6 becomes "6" and 0 becomes "". Callers therefore test
        // TextUtils.isEmpty to detect a missing media type and compare strings to pick a row kind.
        return item.getMediaType() == 0 ? "" : String.valueOf(item.getMediaType());
    }

    /**
     * The order of tests matters. A non-NewsEntity always wins. A non-empty media type then
     * decides on its own value and ignores type and ad type. Only items with no media type look at
     * type and ad type. Examples: media type 7 gives LASTED_BULLETIN_VIEW_TYPE; media type 3 falls
     * through to ARTICLE_VIEW_TYPE; no media type, type "1" and ad type 4 give
     * ARTICLE_VIEW_TYPE_INFORMATIONADVERT; ad type 1 stays ARTICLE_VIEW_TYPE.
     */
    @Override
    public int getItemViewType(int position) {
        int type = ARTICLE_VIEW_TYPE;
        if (!(mList.get(position) instanceof NewsEntity)) {
            return CARD_VIEW_TYPE;
        }
        NewsEntity item = (NewsEntity) mList.get(position);
        if(!TextUtils.isEmpty(mediaTypeOf(item))){
            if (mediaTypeOf(item).equals("6")) {
                type = PIC_VIEW_TYPE;
            } else if (mediaTypeOf(item).equals("7")) {
                type = LASTED_BULLETIN_VIEW_TYPE;
            }  else if(mediaTypeOf(item).equals("10")){
                type = PIC_TEXT_TYPE;
            }
        }else{
            // getType() is dereferenced directly, so an item without a media type must carry a
            // non-null type string.
            if (item.getType().equals("5")) {
                type = BULLETIN_VIEW_TYPE;
            } else
                if(item.getAdtype() > 1){
                    type = ARTICLE_VIEW_TYPE_INFORMATIONADVERT;
                }
        }
        return type;
    }
    
    /**
     * ListView keeps one recycle pool per view type. This count must be at least one more than the
     * largest type constant (6), otherwise a returned type falls outside the recycler's range.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    /**
     * Becomes true when the first item with data type 2 has had its app icon requested, so the
     * icon preload in getView runs at most once per adapter instance.
     */
    private boolean getAppicon = false;

    /** 卡片行: 由 FirstCardFactory 按 cardtype/mediatype 生成, BindCardViewUtils 绑定 */
    private View getCardView(BaseNewsEntity entity, View convertView) {
        FirstItemView view;
        com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView baseCardView;
        // 卡片行共用一个 view type: 复用的行只给它生成时的 cardtype/mediatype
        String made = entity.cardtype + "/" + entity.mediatype;
        // Example: cardtype 3 with mediatype 1 gives the tag "3/1". A recycled row tagged "3/2"
        // fails this test, so a fresh card view is built rather than binding card data into a
        // layout made for another card.
        if (convertView instanceof FirstItemView && made.equals(convertView.getTag())) {
            view = (FirstItemView) convertView;
            baseCardView = view.mBaseCardView;
        } else {
            baseCardView = FirstCardFactory.initCardView(mContext, entity.cardtype, entity.mediatype);
            view = new FirstItemView(mContext);
            view.setBaseCardView(baseCardView);
            view.setTag(made);
        }
        // Binding runs on reused and newly built views alike, so the card always shows this
        // entity's data whatever it showed before.
        BindCardViewUtils.bindCardViewData(mContext, baseCardView, entity, false, false);
        // Only the value 1 shows the refresh strip; any other value hides it with GONE, which also
        // clears a strip left visible on a recycled card.
        view.mRefreshView.setVisibility(entity.isVisibleFreshView == 1 ? View.VISIBLE : View.GONE);
        return view;
    }
    /**
     * Card entries leave early through getCardView. For a NewsEntity a layout is inflated only
     * when convertView is null. Otherwise the holder is read back from the tag, which relies on
     * the recycler handing back a row of the same view type. The branches below reset most of the
     * fields they use, because a recycled row still carries the previous item's text, colours and
     * visibility.
     */
    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder holder = null;
        InformationAdvertHolder informationHolder = null;
        if (!(mList.get(position) instanceof NewsEntity)) {
            return getCardView(mList.get(position), convertView);
        }
        NewsEntity item = (NewsEntity) mList.get(position);
        NewsEntity previousItem = null;
        // previousItem is the entry directly above only when that entry is a NewsEntity. It is
        // null at position 0 and under a card row, and ad rows change how they show the time in
        // that case.
        if(position > 0){
            previousItem = mList.get(position - 1) instanceof NewsEntity ? (NewsEntity) mList.get(position - 1) : null;
        }
        int type = getItemViewType(position);
        if (row == null) {
        	switch (type) {
			case ARTICLE_VIEW_TYPE_INFORMATIONADVERT:
				// Layouts are inflated with a null parent, so the ListView gives the row its own
				// default layout params when it is attached.
				row = mContext.getLayoutInflater().inflate(R.layout.article_list_row_ad_bigimg, null);
				 informationHolder = new InformationAdvertHolder();
				 informationHolder.article_list_item_title = (TextView) row.findViewById(R.id.article_list_item_title);
				 informationHolder.article_list_item_label = (TextView) row.findViewById(R.id.article_list_item_label);
				 informationHolder.article_list_item_video_img_container = (RelativeLayout) row.findViewById(R.id.article_list_item_video_img_container);
				 informationHolder.article_list_item_img = (EqualRatioImageView) row.findViewById(R.id.article_list_item_img);
				 informationHolder.article_list_item_tiem_container = (RelativeLayout) row.findViewById(R.id.article_list_item_tiem_container);
				 informationHolder.article_list_item_time = (TextView) row.findViewById(R.id.article_list_item_time);
				 informationHolder.article_list_item_series = (TextView) row.findViewById(R.id.article_list_item_series);
				 informationHolder.article_list_item_play_count = (TextView) row.findViewById(R.id.article_list_item_play_count);
				 informationHolder.article_list_item_video_icon = (ImageView) row.findViewById(R.id.article_list_item_video_icon);
				 // The play-count icons are set once at inflation; later binds only switch their
				 // visibility.
				 informationHolder.article_list_item_video_icon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_video_playcount));
				 
				 
				 informationHolder.article_list_item_tel_container = (LinearLayout) row.findViewById(R.id.article_list_item_tel_container);
				 informationHolder.article_list_item_dealer = (TextView) row.findViewById(R.id.article_list_item_dealer);
				 informationHolder.article_list_item_dealer_tel = (TextView) row.findViewById(R.id.article_list_item_dealer_tel);
				 informationHolder.article_list_item_button_tel = (TextView) row.findViewById(R.id.article_list_item_button_tel);
				 informationHolder.article_list_item_play_count_tel = (TextView) row.findViewById(R.id.article_list_item_play_count_tel);
				 informationHolder.article_list_item_video_icon_tel = (ImageView) row.findViewById(R.id.article_list_item_video_icon_tel);
				 informationHolder.article_list_item_video_icon_tel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.icon_video_playcount));
				// This tag is read back as InformationAdvertHolder only when the recycled row's
				// type is the ad type; every other NewsEntity type casts its tag to ViewHolder.
				row.setTag(informationHolder);
				break;
			// ARTICLE_VIEW_TYPE and any unlisted type share the plain article layout. Of the four
			// ViewHolder layouts, only this one fills speakerlabel, which the default bind branch
			// uses.
			case ARTICLE_VIEW_TYPE:
			default:
                row = mContext.getLayoutInflater().inflate(R.layout.article_list_row, null);
                holder = new ViewHolder();
                holder.image = (FixedScaleRemoteImageView) row.findViewById(R.id.article_list_item_image);
                holder.title = (TextView) row.findViewById(R.id.article_list_item_title);
                holder.date = (TextView) row.findViewById(R.id.article_list_item_date);
                holder.label = (TextView) row.findViewById(R.id.article_list_item_label);
                holder.count = (TextView) row.findViewById(R.id.article_list_item_count);
                holder.speakerlabel = (TextView) row.findViewById(R.id.article_list_item_speakerlabel);
                row.setTag(holder);
				break;
			case PIC_VIEW_TYPE:
			case PIC_TEXT_TYPE:
                row = mContext.getLayoutInflater().inflate(R.layout.article_list_pic_text, null);
                // getCommonListItem also stores the holder as the row tag, so this case needs no
                // setTag of its own.
                holder = getCommonListItem(row);
				break;
			case BULLETIN_VIEW_TYPE:
                row = mContext.getLayoutInflater().inflate(R.layout.article_bulletin_list_row, null);
                holder = new ViewHolder();
                holder.image = (RemoteImageView)row.findViewById(R.id.article_list_item_image);
                // The bulletin cover is sized in code at 2:1 of screenWidth, with 10dp side
                // margins and a 12dp top margin, and is placed below the title. Example:
                // screenWidth 1020 gives a 1020 x 510 image.
                int margin = ScreenUtils.dpToPxInt(mContext, 10);
                int marginTop = ScreenUtils.dpToPxInt(mContext, 12);
                RelativeLayout.LayoutParams originalParam = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 2);
                originalParam.addRule(RelativeLayout.BELOW,R.id.article_list_item_title);
                originalParam.setMargins(margin, marginTop, margin, 0);
                holder.image.setLayoutParams(originalParam);
                holder.type = (TextView)row.findViewById(R.id.article_list_item_type);
                holder.title = (TextView)row.findViewById(R.id.article_list_item_title);
                holder.bulletinLabel = (AHDesignTextView)row.findViewById(R.id.article_list_item_label);
                holder.date = (TextView)row.findViewById(R.id.article_list_item_date);
                holder.count = (TextView)row.findViewById(R.id.article_list_item_count);
                row.setTag(holder);
				break;
			case LASTED_BULLETIN_VIEW_TYPE:
                row = mContext.getLayoutInflater().inflate(R.layout.bulletin_lasted_list_row, null);
                holder = new ViewHolder();
                holder.image = (FixedScaleRemoteImageView) row.findViewById(R.id.bulletin_lasted_list_item_image);
                holder.title = (TextView) row.findViewById(R.id.bulletin_lasted_list_item_title);
                holder.date = (TextView) row.findViewById(R.id.bulletin_lasted_list_item_date);
                holder.label = (TextView) row.findViewById(R.id.bulletin_lasted_list_item_label);
                // In this layout the count slot is the type text view; the latest-bulletin bind
                // code writes item.getType() into it.
                holder.count = (TextView) row.findViewById(R.id.bulletin_lasted_list_item_type);
                row.setTag(holder);
				break;
			}
        } else {
        	if(type == ARTICLE_VIEW_TYPE_INFORMATIONADVERT){
        		informationHolder = (InformationAdvertHolder) row.getTag();
	   		}else{
	   			holder = (ViewHolder) row.getTag();
	   		}
        }
		// The selector background is applied again on every bind, so recycled and new rows get the
		// same pressed-state drawable.
		row.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.article_list_item_selector));
        switch (type) {
		case ARTICLE_VIEW_TYPE_INFORMATIONADVERT:
			// The placeholder goes in before the URL so a recycled ad row does not show the
			// previous ad's picture while the new one loads.
			informationHolder.article_list_item_img.setImageDrawable(ResUtil.getDrawable(mContext, "ahlib_logo_600_200"));
			informationHolder.article_list_item_img.setImageUrl(item.getSmallpic());
			
			informationHolder.article_list_item_title.setText(item.getTitle());
			// History table 5 decides read state for ads: a read ad gets textcolor01 and an unread
			// one textcolor04.
			informationHolder.article_list_item_title.setTextColor(ResUtil.getColor(mContext, DataSourceUtil.isHistoryExist(5, item.getId()) ? "ahlib_textcolor01" : "ahlib_textcolor04"));
			informationHolder.article_list_item_label.setText("推广");
			setItemLableBorderRed(informationHolder.article_list_item_label);
			
			informationHolder.article_list_item_time.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
			informationHolder.article_list_item_series.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
			informationHolder.article_list_item_dealer.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
			informationHolder.article_list_item_dealer_tel.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
			informationHolder.article_list_item_button_tel.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
			informationHolder.article_list_item_play_count.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
			informationHolder.article_list_item_play_count_tel.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
			informationHolder.article_list_item_button_tel.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_article_aditem_button));
			
			// A recycled ad row may still hold an AdVideoLayout added by an earlier bind. Children
			// are walked from the last index down, so removing one does not shift indexes still to
			// be visited. Playback is stopped before each removal.
			int videoChildCount = informationHolder.article_list_item_video_img_container.getChildCount();
			for (int i = videoChildCount - 1;i >= 0;i--) {
				View view = informationHolder.article_list_item_video_img_container.getChildAt(i);
				if(view instanceof AdVideoLayout){
					((AdVideoLayout)view).stopPlayVideo();
					informationHolder.article_list_item_video_img_container.removeView(view);
				}
			}
			
			// Ad types 4 and 5 hide the static picture and add a freshly built AdVideoLayout. The
			// position given to it is 1-based, so the first list row reports 1.
			if(item.getAdtype() == 4 || item.getAdtype() == 5){
				informationHolder.article_list_item_img.setVisibility(View.GONE);

				VideoPlayerEntity vpEntity = new VideoPlayerEntity();
				vpEntity.setImgUrl(item.getSmallpic());
				vpEntity.VId = item.VId;
				vpEntity.id = item.getId() + "";
				vpEntity.position = position + 1;
				vpEntity.setClickVideoUrl(item.getClickvideo());
				// Only logged. The VideoPlayerEntity receives the small picture, VId, id, position
				// and click video URL, not this video URL.
				Log.i("VideoPlayerEntity", item.getVideourl());
				final AdVideoLayout adVideo = new AdVideoLayout(mContext);
				adVideo.setData(vpEntity);
				adVideo.setVisibility(View.VISIBLE);
				// When playback starts, the play is reported with adtype "1" for ad type 4 and "2"
				// otherwise, together with id, pvid and area id. The layout then registers its
				// observer and broadcast receiver and calls stopRadio. The pause, end and
				// full-screen callbacks do nothing.
				adVideo.setPlayStateObserve(new AdSmallMediaController.PlayStateObServe() {
					
					@Override
					public void startPlayState() {
						ArticleUmsParam params = new ArticleUmsParam();
		                params.put("adtype", item.getAdtype() == 4 ? "1" : "2",  1);
		                params.put("materialid", item.getId() + "",  2);
		                params.put("pvid", item.getPvid(),  3);
		                params.put("splashid", item.getAreaid() + "",  4);
						UmsAnalytics.postEventWithParams("ad_infolist_video_play", params);
						adVideo.registerObserver();
						adVideo.registerBroadcastReceiver();
						adVideo.stopRadio();
					}
					
					@Override
					public void pauseState() {
					}
					
					@Override
					public void endPlayState() {
					}
					
					@Override
					public void openLargeScreen() {
					}
				});
				informationHolder.article_list_item_video_img_container.addView(adVideo);
			}else{
				informationHolder.article_list_item_img.setVisibility(View.VISIBLE);
			}
			
			// Ad types 3 and 5 show the dealer line with a call button, and 2 and 4 show the time
			// and series line; 4 and 5 also show a play count. Any other ad type leaves both
			// containers as the recycled row had them.
			switch (item.getAdtype()) {
			case 3:
				informationHolder.article_list_item_tiem_container.setVisibility(View.GONE);
				informationHolder.article_list_item_tel_container.setVisibility(View.VISIBLE);
				informationHolder.article_list_item_play_count_tel.setVisibility(View.GONE);
				informationHolder.article_list_item_dealer.setText(item.getDealername());
				informationHolder.article_list_item_dealer_tel.setText("电话：" + item.getDealertel());
				// A new PhoneClick is attached on every bind. It replaces the previous item's
				// listener on a recycled row, so a tap always dials the number of the ad currently
				// shown.
				informationHolder.article_list_item_button_tel.setOnClickListener(new PhoneClick(item));
				informationHolder.article_list_item_video_icon_tel.setVisibility(View.GONE);
				break;
			case 5:
				informationHolder.article_list_item_tiem_container.setVisibility(View.GONE);
				informationHolder.article_list_item_tel_container.setVisibility(View.VISIBLE);
				informationHolder.article_list_item_dealer.setText(item.getDealername());
				informationHolder.article_list_item_dealer_tel.setText("电话：" + item.getDealertel());
				informationHolder.article_list_item_button_tel.setOnClickListener(new PhoneClick(item));
				informationHolder.article_list_item_play_count_tel.setVisibility(View.VISIBLE);
				informationHolder.article_list_item_play_count_tel.setText(item.getVideonumber() + "");
				informationHolder.article_list_item_video_icon_tel.setVisibility(View.VISIBLE);
				break;
			case 2:
				informationHolder.article_list_item_tiem_container.setVisibility(View.VISIBLE);
				informationHolder.article_list_item_tel_container.setVisibility(View.GONE);
				if (previousItem != null) {
	                // An ad row shows the time of the article above it, and falls back to its own
	                // time at the top of the list or under a card row.
	                informationHolder.article_list_item_time.setText(previousItem.getTime());
	            } else {
	                informationHolder.article_list_item_time.setText(item.getTime());
	            }
				informationHolder.article_list_item_series.setText(item.getSeriesname());
				informationHolder.article_list_item_play_count.setVisibility(View.GONE);
				informationHolder.article_list_item_video_icon.setVisibility(View.GONE);
				informationHolder.article_list_item_video_icon_tel.setVisibility(View.GONE);
				break;
			case 4:
				informationHolder.article_list_item_tiem_container.setVisibility(View.VISIBLE);
				informationHolder.article_list_item_tel_container.setVisibility(View.GONE);
				if (previousItem != null) {
	                informationHolder.article_list_item_time.setText(previousItem.getTime());
	            } else {
	                informationHolder.article_list_item_time.setText(item.getTime());
	            }
				informationHolder.article_list_item_series.setText(item.getSeriesname());
				informationHolder.article_list_item_play_count.setVisibility(View.VISIBLE);
				informationHolder.article_list_item_video_icon.setVisibility(View.VISIBLE);
				informationHolder.article_list_item_play_count.setText(item.getVideonumber() + "");
				informationHolder.article_list_item_video_icon_tel.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
			
			break;
        // Both picture kinds share one layout and holder; setPicText picks the image source and
        // read-state rule by type.
        case PIC_VIEW_TYPE:
        case PIC_TEXT_TYPE:
            LogUtil.e(TAG, "--------------4.9.5----------------------setPic_text");
            setPicText(holder, item,type);
            break;
        case LASTED_BULLETIN_VIEW_TYPE:
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageDrawable(mDefaultImage);
            holder.image.setImageUrl(item.getSmallpic());
            if(item.getTitle()!=null)
                holder.title.setText(item.getTitle().trim());
            else
                holder.title.setText("");
            
            // Read state comes from the latest-bulletin history table. It colours the title only
            // for non-topic items (subjectId <= 0); a topic keeps whatever title colour the
            // recycled row had.
            boolean isExistHistory = DataSourceUtil.isHistoryExist(DBTypeEnum.LastedBulletin.value(),item.getId());
            if (item.subjectId <= 0) {
                holder.title.setTextColor(ResUtil.getColor(mContext, isExistHistory ? "ahlib_textcolor01" : "ahlib_textcolor04"));
            }

            holder.date.setText(item.getTime());
            holder.date.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
            holder.count.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
            // For this row type the count view shows the item's type string rather than a number.
            holder.count.setText(item.getType());
            // The broadcast state travels in the reply count field. A non-number counts as -1,
            // and values other than 0, 1 or 2 leave the recycled label text.
            int bulletinState = -1;
            try {
                bulletinState = Integer.parseInt(item.getReplycount());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // A topic label takes precedence over the broadcast state, so a topic row never shows
            // a state label even when the state parsed.
            if( item.subjectId>0){
                holder.label.setText("专题");
                setItemLableBorderBlue(holder.label);
                holder.label.setVisibility(View.VISIBLE);
            }else{
                switch (bulletinState) {
                case 0:
                    holder.label.setText("即将播报");
                    setItemLableBorderGreen(holder.label);
                    break;
                case 1:
                    holder.label.setText("播报中");
                    setItemLableBorderBlue(holder.label);
                    break;
                case 2:
                    holder.label.setText("播报结束");
                    setItemLableBorderGray(holder.label);
                    break;
                }
            }
            break;
        case BULLETIN_VIEW_TYPE:
                String bgimage = item.getBulletinBgimage();
                // The default banner drawable goes in first. With no background URL the cover
                // becomes INVISIBLE rather than GONE, so the 2:1 space it takes stays in the
                // layout.
                holder.image.setImageDrawable(ResUtil.getDrawable(mContext, "ahlib_logo_640_320"));
                if(!TextUtils.isEmpty(bgimage)){
                    holder.image.setVisibility(View.VISIBLE);
                    holder.image.setImageUrl(bgimage);
                }else{
                    holder.image.setVisibility(View.INVISIBLE);
                }
                String bulletinType = item.getBulletinTypeName();
                String bulletinTitle = item.getTitle();
                String bulletinCreateTime = item.getBulletinCreateTime();
                // The count is built by concatenation, so it reads as the review number followed
                // by the viewers suffix.
                String bulletinReviewCount = item.getBulletinReviewCount() + "人浏览";
                
                if(!TextUtils.isEmpty(bulletinType)) {
                    holder.type.setText(bulletinType);
                }else{
                    holder.type.setText("");
                }
                
                if(bulletinTitle!=null) {
                    holder.title.setText(bulletinTitle);
                }else{
                    holder.title.setText("");
                }
                
                if(bulletinCreateTime!=null) {
                    holder.date.setText(bulletinCreateTime);
                }else{
                    holder.date.setText("");
                }
                
                if(bulletinReviewCount!=null) {
                    holder.count.setText(bulletinReviewCount);
                }else{
                    holder.count.setText("");
                }
                
                holder.type.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor02"));
                holder.title.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor06"));
                holder.date.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
                holder.count.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
                // setTextSize(float) takes sp units, so the label text is 10sp.
                holder.bulletinLabel.setTextSize(10); //设置大小
                holder.bulletinLabel.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor09"));
                holder.count.setVisibility(View.VISIBLE);
                
                holder.title.setVisibility(View.VISIBLE);
                holder.type.setVisibility(View.VISIBLE);
                holder.date.setVisibility(View.VISIBLE);
                // States 0, 1 and 2 each set the text, colour, background and visibility. Any
                // other value leaves the label as the recycled row had it.
                switch (item.getBullentinState()) {
                case 0:
                    holder.bulletinLabel.setText("即将播报");
                    holder.bulletinLabel.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor09"));
                    holder.bulletinLabel.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor21"));
                    holder.bulletinLabel.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.bulletinLabel.setText("播报中");
                    holder.bulletinLabel.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor09"));
                    holder.bulletinLabel.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor12"));
                    holder.bulletinLabel.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.bulletinLabel.setText("播报结束");
                    holder.bulletinLabel.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor09"));
                    holder.bulletinLabel.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor40"));
                    holder.bulletinLabel.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
                }
                break;
        default:
            // 预加载 appicon
            if (!getAppicon && item.getDataType() == 2) {
                getAppicon = true;
                // The RemoteImageView is never added to a layout. It only starts the icon URL
                // request, and the flag stops later rows from repeating it.
                RemoteImageView iv = new RemoteImageView(mContext);
                iv.setImageUrl(item.getIconUrl());
            }
            if(!TextUtils.isEmpty(mediaTypeOf(item))){
                // The media type is parsed only to choose which history table decides read state;
                // unlisted values such as 4 keep the News table. Example: media type 2 checks the
                // ShuoKe table, and -1 checks Quotation.
                int mediaType = Integer.parseInt(mediaTypeOf(item));
                DBTypeEnum mDBTypeEnum = DBTypeEnum.News;
                switch (mediaType) {
                case -1:     //报价
                    mDBTypeEnum = DBTypeEnum.Quotation;
                    break;
                case 1:  //新闻
                    mDBTypeEnum = DBTypeEnum.News;
                    break;
                case 2:  //说客
                    mDBTypeEnum = DBTypeEnum.ShuoKe;
                    break;
                case 3:  //视频
                    mDBTypeEnum = DBTypeEnum.Video;
                    break;
                case 5:  //话题
                    mDBTypeEnum = DBTypeEnum.Topic;
                    break;
                }
                boolean isRead = DataSourceUtil.isHistoryExist(mDBTypeEnum.value(),item.getId());
                // Topic items (subjectId > 0) always use textcolor04. Other items use textcolor01
                // when read and textcolor04 when unread.
                if (item.subjectId <= 0) {
                    holder.title.setTextColor(ResUtil.getColor(mContext, isRead ? "ahlib_textcolor01" : "ahlib_textcolor04"));
                } else {
                    holder.title.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor04"));
                }
            }
            // The speaker label starts hidden on every bind and is shown only by label type 1 or 2
            // in the media-type "2" branch below.
            holder.speakerlabel.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageDrawable(mDefaultImage);
            holder.image.setImageUrl(item.getSmallpic());
            if(item.getTitle()!=null)
                holder.title.setText(item.getTitle().trim());
            else
                holder.title.setText("");

            // Ads borrow the previous article's time. When there is no previous NewsEntity, the
            // date keeps whatever text the recycled row held.
            if (item.isAD()) {
                if (previousItem != null){
                    holder.date.setText(previousItem.getTime());
                }
            }else {
                holder.date.setText(item.getTime());
            }
            holder.date.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
            holder.count.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
            
            // Top items show their type string in the count slot and leave the switch here. They
            // skip the label chain and the no-comment check below, so their count stays visible.
            if (item.isTop()) {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(item.getType());
                
                holder.label.setVisibility(View.GONE);

                holder.title.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor04"));
                break;
            } else if (item.isVideo()) {
                holder.count.setText(item.getPlaycount() + "播放");
            } else if (!TextUtils.isEmpty(mediaTypeOf(item)) && mediaTypeOf(item).equals("5")) {
                holder.count.setText(item.getReplycount() + "回帖");
            } else if ("2".equals(id)) {
                holder.count.setVisibility(View.GONE);
            } else {
                holder.count.setVisibility(View.VISIBLE);
                holder.count.setText(item.getReplycount() + "评论");
            }
                          
            // Label priority is headline, then media type "2", then ad, then topic, then no label;
            // only the first match applies.
            if (item.isIsheadline()) {
                holder.label.setText("头条");
                setItemLableBorderBlue(holder.label);
                holder.label.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.VISIBLE);
            } else if ("2".equals(mediaTypeOf(item))) {
                if( item.subjectId>0){
                    holder.label.setText("专题");
                    setItemLableBorderBlue(holder.label);
                    holder.label.setVisibility(View.VISIBLE);
                    holder.count.setVisibility(View.VISIBLE);
                } else {
                    // Label type 1 or 2 fills the second speaker label. Any other value leaves it
                    // hidden by the GONE set earlier in this branch.
                    if(item.getLabelType()==1){    //首发
                        holder.speakerlabel.setText("首发");
                        holder.speakerlabel.setVisibility(View.VISIBLE);
                        setItemLableBorderOrange(holder.speakerlabel);
                    }else if(item.getLabelType()==2){ //独家
                        holder.speakerlabel.setText("独家");
                        holder.speakerlabel.setVisibility(View.VISIBLE);
                        setItemLableBorderBlue(holder.speakerlabel);
                    } 
                    // Label source 2 hides the main label; any other source shows it with the
                    // orange border.
                    if (item.getLabelFrom()==2) {
                        holder.label.setVisibility(View.GONE);
                    } else {
                        holder.label.setText("说客");
                        setItemLableBorderOrange(holder.label);
                        holder.label.setVisibility(View.VISIBLE);
                    }
                    holder.count.setVisibility(View.VISIBLE);
                }
            } else if (item.isAD()) {
                holder.label.setText("推广");
                holder.label.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the count's space in the layout for ad rows,
                // while the label shows the promotion mark.
                holder.count.setVisibility(View.INVISIBLE);

                holder.title.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor04"));
                setItemLableBorderRed(holder.label);
            } else if (item.subjectId > 0) {
                holder.label.setText("专题");
                setItemLableBorderBlue(holder.label);
                holder.label.setVisibility(View.VISIBLE);
            } else {
                holder.label.setVisibility(View.GONE);
                holder.count.setVisibility(View.VISIBLE);
            }
            
            // 不可评论时评论数不可见
            if(item.getNotallowcomment()==1){
                holder.count.setVisibility(View.GONE);
            }
            break;
        }
        return row;
    }
    
    /**
     * Fills a ViewHolder for the picture layout, where image, image1 and image2 are its three
     * thumbnails, and stores it as the row tag.
     */
    private ViewHolder getCommonListItem(View row){
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView)row.findViewById(R.id.article_list_item_title);
        holder.image = (FixedScaleRemoteImageView)row.findViewById(R.id.newslist_img1);
        holder.image1 = (FixedScaleRemoteImageView)row.findViewById(R.id.newslist_img2);
        holder.image2 = (FixedScaleRemoteImageView)row.findViewById(R.id.newslist_img3);
        holder.label = (TextView)row.findViewById(R.id.article_list_item_label);
        holder.pic_text_type = (AHDrawableLeftCenterTextView)row.findViewById(R.id.pic_text_type);
        holder.date = (TextView)row.findViewById(R.id.article_list_item_date);
        holder.count = (TextView)row.findViewById(R.id.article_list_item_count);
        row.setTag(holder);
        return holder;
    }

    /**
     * PIC_TEXT_TYPE rows take three image URLs straight from the split index detail and use the
     * News history table for read state. PIC_VIEW_TYPE rows take a comma-separated list from the
     * third part and use item.isRead. In both cases the images change only when exactly three URLs
     * are found; otherwise all three keep the big placeholder set first.
     */
    private void setPicText(ViewHolder holder, NewsEntity item,int type) {
        holder.title.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor04"));
        holder.image.setVisibility(View.VISIBLE);
        holder.image.setImageDrawable(mDefaultImageBig);
        holder.image1.setImageDrawable(mDefaultImageBig);
        holder.image2.setImageDrawable(mDefaultImageBig);
        // Splits the index detail on a fixed separator character; getIndexdetail must not return
        // null here.
        String[] data = item.getIndexdetail().split("\u32a3");
        holder.date.setText(item.getTime());
        holder.date.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
        holder.count.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
        if (type == PIC_TEXT_TYPE) {
            boolean isRead = DataSourceUtil.isHistoryExist(DBTypeEnum.News.value(), item.getId());
            LogUtil.e("Jsmith", "-------isRead=" + isRead);
            holder.title.setTextColor(ResUtil.getColor(mContext, isRead ? "ahlib_textcolor01" : "ahlib_textcolor04"));
            holder.title.setText(item.getTitle() != null ? item.getTitle().trim() : "");
            // Example: three parts a, b, c load into the three thumbnails in order; two or four
            // parts leave all three placeholders showing.
            if (data.length == 3) {
                holder.image.setImageUrl(data[0]);
                holder.image1.setImageUrl(data[1]);
                holder.image2.setImageUrl(data[2]);
            }
            holder.pic_text_type.setVisibility(View.VISIBLE);
            holder.pic_text_type.setTextColor(ResUtil.getColor(mContext, "ahlib_textcolor01"));
            holder.pic_text_type.setCompoundDrawablesWithIntrinsicBounds(
                    mContext.getResources().getDrawable(R.drawable.pic_text_icon), null, null, null);
            if (item.getNotallowcomment() == 1) {
                holder.count.setText("");
                holder.count.setPadding(0, 0, 0, 0);
                holder.count.setVisibility(View.INVISIBLE);
            } else {
                holder.count.setText(item.getReplycount() + "评论");
                // The left padding of 16 is in raw pixels. It is set back to 0 when comments are
                // off, so a recycled view does not keep it.
                holder.count.setPadding(16, 0, 0, 0);
                holder.count.setVisibility(View.VISIBLE);
            }
            holder.title.setSingleLine(false);
        } else {
            holder.title.setTextColor(ResUtil.getColor(mContext, item.isRead ? "ahlib_textcolor01" : "ahlib_textcolor04"));
            holder.title.setText(item.getTitle() != null ? item.getTitle().trim() : "");
            if (data.length == 3) {
                // Example: a third part of "u1,u2,u3" gives three URLs for the three thumbnails;
                // "u1,u2" gives two, and no image changes.
                String[] pics = data[2].split(",");
                if (pics.length == 3) {
                    holder.image.setImageUrl(pics[0]);
                    holder.image1.setImageUrl(pics[1]);
                    holder.image2.setImageUrl(pics[2]);
                }
            }
            holder.pic_text_type.setVisibility(View.GONE);
            holder.count.setText(item.getReplycount() + "图片");
            holder.title.setSingleLine(true);
        }
        // Topic beats headline. A headline label also forces a single-line title, overriding the
        // multi-line title set earlier for picture-text rows.
        if (item.subjectId > 0) {
            holder.label.setText("专题");
            setItemLableBorderBlue(holder.label);
            holder.label.setVisibility(View.VISIBLE);
        } else if (item.isIsheadline()) {
            holder.label.setText("头条");
            setItemLableBorderBlue(holder.label);
            holder.label.setVisibility(View.VISIBLE);
            holder.title.setSingleLine(true);
        } else {
            holder.label.setVisibility(View.GONE);

        }
    }

    /**
     * One holder class serves four layouts, and each inflater fills only the fields its layout
     * has. Bind code for a type must therefore touch only those fields or it meets null: type and
     * bulletinLabel exist only for bulletin rows, speakerlabel only for plain article rows, and
     * image1, image2 and pic_text_type only for picture rows.
     */
    class ViewHolder {
        public TextView label;
        public TextView title;
        public AHDrawableLeftCenterTextView pic_text_type;
        public TextView speakerlabel;
        public TextView count;
        public TextView date;
        public FixedScaleRemoteImageView image1;
        public FixedScaleRemoteImageView image2;
        
        public RemoteImageView image;//封面控件
        public TextView type;//公告文章类型文本控件
        public AHDesignTextView bulletinLabel;//公告文章状态label
    }
    
    
    /**
     * Views of the promoted-ad layout, looked up once at inflation and kept as the row tag, so
     * rebinding needs no findViewById calls.
     */
    class InformationAdvertHolder{
    	public ImageView article_list_item_video_icon_tel;
    	public TextView article_list_item_play_count_tel;
    	public TextView article_list_item_button_tel;
    	public TextView article_list_item_dealer_tel;
    	public TextView article_list_item_dealer;
    	public LinearLayout article_list_item_tel_container;
    	public ImageView article_list_item_video_icon;
    	public TextView article_list_item_play_count;
    	public RelativeLayout article_list_item_tiem_container;
    	public TextView article_list_item_series;
    	public TextView article_list_item_time;
    	public EqualRatioImageView article_list_item_img;
    	public RelativeLayout article_list_item_video_img_container;
    	public TextView article_list_item_label;
    	public TextView article_list_item_title;
    }
    
    
    /**
     * 设置标签边框 - 蓝色
     * 
     * @param label 标签栏控件
     */
    private void setItemLableBorderBlue(TextView label) {
        // Each border helper sets both the text colour and the background drawable, so applying
        // one fully replaces a style left on a recycled label by another helper.
        label.setTextColor(mContext.getResources().getColor(R.color.textcolor02));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.article_list_item_label_border_blue);
        label.setBackgroundDrawable(drawable);
    }

    /**
     * 设置标签边框 - 橙色
     * 
     * @param label 标签栏控件
     */
    private void setItemLableBorderOrange(TextView label) {
        label.setTextColor(mContext.getResources().getColor(R.color.textcolor08));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.article_list_item_label_border_orange);
        label.setBackgroundDrawable(drawable);
    }

    /**
     * 设置标签边框 - 绿色（公告样式：即将播报）
     * 
     * @param label 标签栏控件
     */
    private void setItemLableBorderGreen(TextView label) {
        label.setTextColor(mContext.getResources().getColor(R.color.textcolor11));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.article_list_item_label_border_green);
        label.setBackgroundDrawable(drawable);
    }
    
    /**
     * 设置标签边框 - 红色（推广）
     * 
     * @param label 标签栏控件
     */
    private void setItemLableBorderRed(TextView label) {
        label.setTextColor(mContext.getResources().getColor(R.color.textcolor07));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.article_list_item_label_border_red);
        label.setBackgroundDrawable(drawable);
    }

    /**
     * 设置标签边框 - 灰色（公告样式：播报结束）
     * 
     * @param label 标签栏控件
     */
    private void setItemLableBorderGray(TextView label) {
        label.setTextColor(mContext.getResources().getColor(R.color.textcolor23));
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.article_list_item_label_border_gray);
        label.setBackgroundDrawable(drawable);
    }
    
    /**
     * Captures the dealer number when the listener is attached. A click with an empty number does
     * nothing. Otherwise it reports the call event, shows a confirmation dialog, and sends the
     * click-phone report at once, whether or not the user then dials.
     */
    class PhoneClick implements View.OnClickListener{
		
    	String photoNumber = "";
    	NewsEntity item;
		public PhoneClick(NewsEntity item){
			photoNumber = item.getDealertel();
			this.item = item;
		}
		@Override
		public void onClick(View v) {
			if(!TextUtils.isEmpty(photoNumber)){
				ArticleUmsParam params = new ArticleUmsParam();
                // Ad type 3 is reported as "1" and any other as "2". The bind code attaches this
                // listener only for ad types 3 and 5.
                params.put("adtype", item.getAdtype() == 3 ? 1 + "" : 2 + "",
                        1);
                params.put("materialid", item.getId() + "",  2);
                params.put("pvid", item.getPvid(),  3);
                params.put("splashid", item.getAreaid() + "",  4);
                UmsAnalytics.postEventWithParams("ad_infolist_call", params);
				final String callNumber = "tel:" + photoNumber;
				new AlertDialog.Builder(mContext).setMessage(photoNumber).setPositiveButton("呼叫", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
						    // ACTION_CALL places the call directly and needs the call-phone
						    // permission. Any exception, including the security error raised
						    // without that permission, is caught and only printed.
						    Intent call = new Intent(Intent.ACTION_CALL);
						    call.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						    call.setData(Uri.parse(callNumber));
						    mContext.startActivity(call);
						} catch (Exception e) {
						    e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", null).show();
				AdvertStatisticsRequest advRequest = new AdvertStatisticsRequest();
				advRequest.executeReport(item.getClickphone());
			}
		}

	}
    
}
