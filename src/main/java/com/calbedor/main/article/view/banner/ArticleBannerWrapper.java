/*
 * Builds a banner header view around an ArticleFocusBanner and turns each banner tap into
 * navigation plus a page-view callback. initView inflates the header layout, inserts the banner at
 * index 0 of its root frame and hides the mask; it runs from both constructors and needs a
 * non-null context and listener. On a tap, the item listener debounces, reports operation clicks
 * and unwraps an ad's inner entity. It then picks one route in fixed priority: scheme, then
 * jumptype 2, then jumptype 1, then mediatype. setPageType and setEntryType change only the source
 * codes passed to launches, so they take effect on the next tap.
 */
package com.calbedor.main.article.view.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.AdEntity;
import com.calbedor.main.article.bean.news.ArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.KuaiBaoEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.TieziEntity;
import com.calbedor.main.article.bean.news.TuKuEntity;
import com.calbedor.main.article.bean.news.TuWenEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;

public class ArticleBannerWrapper {
	public static final int PAGE_TYPE_FIRST_INTELLIGENT = 1;//新资讯首页
	public static final int PAGE_TYPE_FIRST_COMMON = 2;//非智能化首页
	public static final int PAGE_TYPE_ORIGINAL = 3;//原创
	public static final int PAGE_TYPE_AUTO_SHOW = 4;
	public static final int PAGE_TYPE_FIRSTINTELL_BANNER = 5;//首页智能化广告
	public static final int PAGE_TYPE_FIRST_BANNER = 6; //首页广告
	
	/**
	 * Root frame of the inflated header; the banner is inserted at index 0, so the layout's own
	 * children draw above it.
	 */
	private FrameLayout bannerParentsView;
	private ArticleFocusBanner bannerView;
	private View contentView;
	private Context context;
	/**
	 * Chooses the source codes handed to video and original-content pages; defaults to the
	 * intelligent home page.
	 */
	private int pageType = PAGE_TYPE_FIRST_INTELLIGENT;
	private BannerClickListener mClickListener;
	/**
	 * When above zero it is passed as an extra argument when opening an article; zero keeps the
	 * shorter call.
	 */
	private int entryType = 0;
	/**
	 * Zero or negative means initView falls back to the screen width in pixels.
	 */
	private int itemWidth;

	/**
	 * Leaves itemWidth at zero, so initView uses the screen width.
	 */
	public ArticleBannerWrapper(Context context, BannerClickListener clickListener) {
		this.context = context;
		this.mClickListener = clickListener;
		initView();
	}

	public ArticleBannerWrapper(Context context,BannerClickListener clickListener, int itemWidth) {
		this.context = context;
		this.mClickListener = clickListener;
		this.itemWidth = itemWidth;
		initView();
	}

	public void setEntryType(int entryType) {
		this.entryType = entryType;
	}

	/**
	 * If either context or listener is null, nothing is inflated and every getter returns null.
	 */
	private void initView() {
		if (context != null && mClickListener != null) {
			if (itemWidth <=0) {
				DisplayMetrics dm = context.getResources().getDisplayMetrics();
				itemWidth = dm.widthPixels;
			}
			contentView = LayoutInflater.from(context).inflate(R.layout.intell_article_header, null);
			bannerParentsView = (FrameLayout) contentView.findViewById(R.id.header_root_view);
			bannerView = new ArticleFocusBanner(context);
			bannerView.setOnItemClickL(mBannerItemClickListenr);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			bannerParentsView.addView(bannerView, 0, layoutParams);
			contentView.findViewById(R.id.v_mask).setVisibility(View.GONE);
		} else {
			LogUtil.e("ArticleBannerWrapper", "initView,context or mClickListener->null");
		}
	}

	public void setPageType(final int pageType) {
		this.pageType = pageType;
	}

	public View getContentView() {
		return contentView;
	}

	public View getBannerParentsView() {
		return bannerParentsView;
	}

	public ArticleFocusBanner getBannerView() {
		return bannerView;
	}

	/**
	 * banner点击监听,跳转逻辑
	 */
    private BaseBanner.OnItemClickL mBannerItemClickListenr = new BaseBanner.OnItemClickL() {

		// Returns after the first matching route, so only entities with no scheme and a jumptype
		// other than 1 or 2 reach the mediatype switch.
		@Override
		public void onItemClick(Object object, int position) {
			// Taps that ClickUtil treats as a fast double click are dropped before any report or
			// launch.
			if (ClickUtil.isFastDoubleClick()) {
				return;
			}
			BaseNewsEntity newsEntity = null;
			if (object != null && object instanceof BaseNewsEntity) {
				newsEntity = (BaseNewsEntity) object;
				// The operation click report fires only for entities carrying banner pv content,
				// and it uses the outer entity even when an ad wraps another one.
				if (!TextUtils.isEmpty(newsEntity.pvcontentBanner)) {
					// 统计轮播点击
					OperateReportManager.reportOperateClick(BaseNewsEntity.createPerateItemBean(newsEntity));
				}
			}
			// Items that are not news entities are logged and dropped.
			if (newsEntity == null) {
				LogUtil.e("ArticleBannerWrapper", "OnItemClickL NewsEntity->null");
				return;
			}
			
			//广告落地页跳转
			if(newsEntity instanceof AdEntity){
				// An ad with an inner entity is routed by that inner entity's fields, so the
				// AdEntity checks below fail for it.
				AdEntity adEntity = (AdEntity)newsEntity;
				if(adEntity.newsEntity!=null){
					newsEntity = adEntity.newsEntity;
				}
			}
			
			//建议优先处理跳转scheme
			String scheme = newsEntity.scheme;
			// A non-empty scheme wins over every other field and is opened as an ACTION_VIEW
			// intent; the pv type comes from mediatype and is reported after the launch.
			if (!TextUtils.isEmpty(scheme)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(scheme));
				IntentHelper.startActivity(context, intent);
				int pvBannerType = PVType.mediaTypeToPvType(newsEntity.mediatype);
				mClickListener.onBannerPvClick(pvBannerType, position, newsEntity);
				return;
			} else if (newsEntity.jumptype == 2) {// 站外链接
				mClickListener.onBannerPvClick(6, position, newsEntity);
				if(newsEntity instanceof AdEntity){
					// The cast requires the context to be an Activity; the third-party report is
					// sent only when the parser returns true and the title is non-empty.
					boolean isSDKLoad = AdvertAHSchemaParser.clickAction((Activity)context, newsEntity.jumpurl);
					if (!TextUtils.isEmpty(newsEntity.title) && isSDKLoad) {
						ADPVPushManager.sendThirdAdReport(new String[]{newsEntity.title});
					}
				}else{
					SchemaUtil.startInsideBrowserActivity(context, newsEntity.jumpurl, false);
				}
				return;
			}
			else if (newsEntity.jumptype == 1){// 站内链接
				// Jump type 1 with fromtype 1 reports pv type 7 and opens the in-app browser with
				// flag true; an ad reports 6 and uses the parser; any other entity returns with no
				// launch and no report.
				if(1==newsEntity.fromtype){
					mClickListener.onBannerPvClick(7, position, newsEntity);
					SchemaUtil.startInsideBrowserActivity(context, newsEntity.jumpurl, true);
				}else if(newsEntity instanceof AdEntity){
					mClickListener.onBannerPvClick(6, position, newsEntity);
					boolean isSDKLoad = AdvertAHSchemaParser.clickAction((Activity)context, newsEntity.jumpurl);
					if (!TextUtils.isEmpty(newsEntity.title) && isSDKLoad) {
						ADPVPushManager.sendThirdAdReport(new String[]{newsEntity.title});
					}
				}
				return;
			}

			int mediaType = newsEntity.mediatype;
			// The pv report is sent before the switch, so media types not listed below are
			// reported but open nothing.
			int pvBannerType = PVType.mediaTypeToPvType(mediaType);
			mClickListener.onBannerPvClick(pvBannerType, position, newsEntity);
			switch (mediaType) {
				case 1 ://文章 
					// Casts without a type check: mediatype 1, 3, 7 and 10 must arrive as
					// ArticleEntity, VideoEntity, KuaiBaoEntity and TuWenEntity, or a
					// ClassCastException is thrown.
					if(entryType > 0){
						ActivityUtils.startArticlePageActivity(context, (ArticleEntity)newsEntity, "2", String.valueOf(entryType));
					}else{
						ActivityUtils.startArticlePageActivity(context, (ArticleEntity)newsEntity, "2");
					}
					break;
				case 3 ://视频
					ActivityUtils.startVideoPageActivity(context, (VideoEntity)newsEntity, getVideoFrom(pageType), false);
					break;
				case 5 :// 新贴吧
					if(newsEntity instanceof TieziEntity){
						 SchemaUtil.startTieziPageActivity(context, (TieziEntity)newsEntity,"7");
					}
				break;
				case 6 ://车模组图									
					if(newsEntity instanceof TuKuEntity){
						TuKuEntity data1 = (TuKuEntity)newsEntity;
						String carinfo = data1.carinfo;
		        		if(!TextUtils.isEmpty(carinfo)){
		        			//将要去这个车型-加入 历史
		        			final String splitChar = "\u32a3";
		        			// carinfo must hold at least two parts joined by the separator: the
		        			// first is the series id, the second the spec id, so "12<sep>345"
		        			// gives series 12 and spec 345.
		        			String[] infoSplit = carinfo.split(splitChar);
		        			// History is recorded whenever carinfo is non-empty, even when the
		        			// split yields fewer than two parts and no page opens.
		        			ProviderUtil.insertHistoryData(""+DBTypeEnum.Picture.value(),""+data1.id,data1.title);
		        			if(infoSplit.length >= 2){
		        				String seriesId = infoSplit[0];
		        				String specId = infoSplit[1];
		        				SchemaUtil.startCarPictureViewActivity(context, data1.title,seriesId, specId,"0");
		        			}
		        		}
					}

					break;
				case 7 ://速报
					KuaiBaoEntity kuaibao = (KuaiBaoEntity)newsEntity;
					ActivityUtils.startBulletinPageActivity(context, kuaibao.id, kuaibao.state, "");
					break;
				case 10://图文
					ActivityUtils.startPictureActivity(context, (TuWenEntity)newsEntity, "");
					break;
				case 12 ://原创三张图
				case 13 ://原创四张图
				case 14 ://原创右图
				case 15 ://原创组图
				case 82 ://原创大图
					// The source code depends on pageType; for example PAGE_TYPE_FIRST_BANNER
					// passes "20019".
					ActivityUtils.startUchuangPageActivity(context, newsEntity, getCheJiaHaoFrom(pageType), false);
					break;
				case 20://直播
					// Both live cases share one helper and differ only in the history type stored.
					clickLiveVideoOnBanner(newsEntity, DBTypeEnum.LiveVideo);
					break;
				case 21://直播回放
					clickLiveVideoOnBanner(newsEntity, DBTypeEnum.REPLAY_VIDEO);
					break;
				case 10020://专题tab跳转
					// A fixed scheme is opened for this media type, independent of the entity's
					// own fields.
					String schemestr = "autohome://apptabswitch?tab=article&scheme=autohome%3a%2f%2farticle%2fhome%3ftype%3d10%26value%3d550";
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(schemestr));
					IntentHelper.startActivity(context, intent);
					break ;
			}
			
		}
	};
	
	/**
	 * pvType is PVType.mediaTypeToPvType of the entity's mediatype, 6 or 7, depending on the route
	 * taken; position is the one delivered with the tap.
	 */
	public static interface BannerClickListener {
		public void onBannerPvClick(int pvType, int position,BaseNewsEntity newsEntity);
	}
	
	/**
	 * Non-live entities are ignored; for a live entity the page opens by id and then the id is
	 * added to the history cache under the given type.
	 */
	private void clickLiveVideoOnBanner(BaseNewsEntity obj, DBTypeEnum dbTypeEnum) {
		if (obj instanceof LiveVideoEntity) {
			LiveVideoEntity tempEntity = (LiveVideoEntity) obj;
			SchemaUtil.startLiveVideoPageActivity(context, String.valueOf(tempEntity.id));
			HistoryCache.getInstance().addHistory(tempEntity.id, dbTypeEnum.value());
		}
	}
	
	/**
	 * Only PAGE_TYPE_ORIGINAL yields 16; every other page type, unlisted ones included, yields 1.
	 */
	private int getVideoFrom(int pageType){
		int videoFrom = 1;
		switch (pageType) {
			case PAGE_TYPE_FIRST_INTELLIGENT:
				videoFrom = 1;
				break;
			case PAGE_TYPE_ORIGINAL:
				videoFrom = 16;
				break;
			case PAGE_TYPE_FIRST_COMMON:
				videoFrom = 1;
				break;
			case PAGE_TYPE_AUTO_SHOW:
				videoFrom = 1;
				break;
		}
		return videoFrom;
	}
	
	/**
	 * Unlisted page types keep the default "20005"; FIRST_COMMON and ORIGINAL share "20006".
	 */
	private String getCheJiaHaoFrom(int pageType){
		String  cheJiaHaoFrom = "20005";
		switch (pageType) {
			case PAGE_TYPE_FIRST_INTELLIGENT:
				cheJiaHaoFrom = "20005";
				break;
			case PAGE_TYPE_FIRSTINTELL_BANNER:
				cheJiaHaoFrom = "20018";
				break;
			case PAGE_TYPE_FIRST_BANNER:
				cheJiaHaoFrom = "20019";
				break;
			case PAGE_TYPE_FIRST_COMMON:
				cheJiaHaoFrom = "20006";
				break;
			case PAGE_TYPE_ORIGINAL:
				cheJiaHaoFrom = "20006";
				break;
			case PAGE_TYPE_AUTO_SHOW:
				cheJiaHaoFrom = "20007";
				break;
		}
		return cheJiaHaoFrom;
		
	}
}
