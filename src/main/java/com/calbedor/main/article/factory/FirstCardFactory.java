/*
 * Builds the list card view for a news item, using the same card type codes and media-type switch
 * as the article card factory. It reads a BaseNewsEntity instead and adds an option that affects
 * video card corners. The entity overload checks fragmentType for the React container, then hands
 * cardtype, mediatype and the corner flag to the four-argument overload. The three-argument
 * overload passes false for that flag. Left-text-picture cards are refined by the private
 * media-type switch, and many declared codes, such as the group, entry and ranking codes, have no
 * case and return null.
 */
package com.calbedor.main.article.factory;

import android.app.Activity;
import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.react.ReactCardView;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.view.AutoShowHotChatCardView;
import com.calbedor.main.article.view.cardview.AHArticleCardView;
import com.calbedor.main.article.view.cardview.AutoShowMallCarRecommendView;
import com.calbedor.main.article.view.cardview.CarFriendCardView;
import com.calbedor.main.article.view.cardview.CarPkCardView;
import com.calbedor.main.article.view.cardview.EditorRecommendView;
import com.calbedor.main.article.view.cardview.InterViewCardView;
import com.calbedor.main.article.view.cardview.OriginalListTopicCardView;
import com.calbedor.main.article.view.cardview.PanoramaCardView;
import com.calbedor.main.article.view.cardview.RecommendHotTopicCardView;
import com.calbedor.main.article.view.cardview.RegularHotTopicCardView;
import com.calbedor.main.article.view.cardview.SmallVideoOriginalSlideCardView;
import com.calbedor.main.article.view.cardview.TopicContractCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleAudioCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleVideoCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;

public class FirstCardFactory {
	/**
	 * As in the article factory, -180 has no case in the switch and so yields null.
	 */
	public static final int CARD_EMPTY = -180;
	/**
     * 图文_纯文本 
     */
    public static final int CART_LTEXT_ONLY = 10000;
    /**
     * 图文_左文右图片
     */
    public static final int CART_LEFT_TEXT_PIC = 10100;
    /**
     * 图文_多图
     */
    public static final int CART_MUTI_IMGE = 10200;
    /**
     * 视频_视频＋图文
     */
    public static final int CARD_VIDEO_IMAGE = 10400;
    /**
     * 图文_图片
     */
    public static final int CARD_NORMAL_IMAGE = 10500;
    /**
     * 视频_视频list
     */
    public static final int CARD_VIDEO_IMAGE_LIST = 10600;
    /**
     *  话题_话题PK
     */
    public static final int CARD_TOPIC_PK = 10700;
    /**
     * 话题_全新口碑
     */
    public static final int CARD_BRAND_NEW_KOUBEI = 10800;
    /**
     * 话题_车型PK
     */
    public static final int CARD_CAR_PK = 10900;
    /**
     * 话题_车友圈
     */
    public static final int CARD_CAR_FRIEND_RECOMMEND = 11000;
    /**
     *  话题_车展VR
     */
    public static final int CARD_CAR_SHOW_VR = 11200;
    /**
     *  话题_专家聊车
     */
    public static final int CARD_CAR_FRIEND_CHAT = 12100;
    /**
     * 入驻商家
     */
    public static final int CARD_MALL_CAR_RECOMMEND = 12200;
    /**
     * 话题_访谈视频
     * 定制图文卡片
     */
    public static final int CARD_INTERVIEW = 12300;
    /**
     * 话题_小编大咖聊车
     */
    public static final int SMALL_VIDEO_TYPE = 12500;
    /**
     * 话题_车壳秀
     */
    public static final int CARD_SMALL_VIDEO_SLIDE = 12700;
    /**
     * 话题_关注车圈
     */
    public static final int CARD_TOPIC_FOLLOW = 11900;
    /**
     *  话题_专题列表——常规专题
     */
    public static final int CARD_TOPIC_LIST_REGULAR = 12000;
    /**
     *  话题_车壳秀-自适应版
     */
    public static final int CARD_SMALL_VIDEO_SELF_ADAPTION = 12800;
    /**
     * 编辑推荐；
     */
    public static final int CARD_EDITOR_RECOMMEND = 14000;
    /**
     * AH原创
     */
    public static final int CARD_ORIGINAL_AH_ARTICLE = 20000;
    /**
     * 行业入口；
     * 从feed列表中抽离，归入顶卡区域；
     */
    public static final int CARD_INDUSTRY_ENTRY = 20010;
    /**
     * 曝光入口；
     * 从feed列表中抽离，归入顶卡区域；
     */
    public static final int CARD_TOP_CARD_ENTRY = 20020;
    /**
     * 多图Feed流
     */
    public static final int CARD_GROUP = 50000;
    /**
     * 多图Feed流(三图)
     */
    public static final int CARD_GROUP_THREE_PICTURE = 13400;
    /**
     * 多图Feed流top10
     */
    public static final int CARD_GROUP_TOP_10 = 50800;
    /**
     * 多图Feed流榜单
     */
    public static final int CARD_GROUP_RANKING_LIST = 50900;
    /**
     * 多图Feed流车价精选
     */
    public static final int CARD_GROUP_CAR_PRICE = 50600;
    /**
     * 车市动向
     */
    public static final int CARD_GROUP_SUBJECT_SCROLL = 13100;
    /**
     * 热词搜搜
     */
    public static final int CARD_GROUP_HOT_SEARCH = 13200;
    /**
     * 品牌车系二级反馈详情页回流列表
     */
    public static final int CARD_GROUP_SHOP = 13300;
    /**
     * 车评坊
     */
    public static final int CARD_GROUP_CARISO = 12600;
    /**
     * 品牌_新车口碑
     */
    public static final int CARD_GROUP_CARLIST_KOUBEI = 13500;

    /**
     * A null entity gives null, and fragmentType 1 gives a ReactCardView whatever cardtype holds.
     * Otherwise mediatype is read directly from the entity, not from a nested data node.
     */
    public static BaseCardView initCardView(Context context, BaseNewsEntity entity,boolean isRoundRadius) {

        if (entity == null) return null;

        if (entity.fragmentType == 1) {
            return new ReactCardView(context);
        } else {
            return initCardView(context, entity.cardtype, entity.mediatype, isRoundRadius);
        }
    }

    /**
     * Fixes the corner flag at false, so video cards built through this overload are left with the
     * corner setting they are constructed with.
     */
    public static BaseCardView initCardView(Context context, int cardtype, int type) {
		return initCardView(context,cardtype,type,false);
	}
	/**
	 * 根据cardtype初始化CardView;
	 */
	public static BaseCardView initCardView(Context context, int cardtype, int type,boolean isRoundRadius) {
		BaseCardView cardView= null;
		// cardtype alone selects the view, and type matters only for left-text-picture. For
		// example, cardtype 10700 gives a TopicContractCardView here, a different class from the
		// article factory's PK card.
		switch (cardtype) {
			case CART_LTEXT_ONLY:
				cardView = new TextSimpleCardView_V2(context);
				break;
			case CART_MUTI_IMGE:
				cardView = new MultiImageCardView_V2(context);
				break;
			case CARD_NORMAL_IMAGE:
				cardView = new ImageCardView_V2(context);
				break;
			case CART_LEFT_TEXT_PIC:
				cardView = initArticleCardView(context, type);
				break;
			case CARD_VIDEO_IMAGE:
				cardView = new VideoBizCardView_V2(PluginContext.getInstance().getContext(), false);
				// When isRoundRadius is true, the card's own corner is disabled with
				// setEnableCorner(false). When it is false, the card is left as constructed.
				if(isRoundRadius){
					((VideoBizCardView_V2) cardView).setEnableCorner(false);
				}
				((VideoBizCardView_V2)cardView).getVideoView().setHostContext(context);
				break;
			case CARD_VIDEO_IMAGE_LIST:
				// This is the list variant of the video card, with the same corner and
				// host-context handling as the single-item variant above.
				cardView = new VideoBizCardView_V2(PluginContext.getInstance().getContext(), true);
				if(isRoundRadius){
					((VideoBizCardView_V2) cardView).setEnableCorner(false);
				}
				((VideoBizCardView_V2)cardView).getVideoView().setHostContext(context);
				break;
			case CARD_TOPIC_PK:
				cardView = new TopicContractCardView(context);
				cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.article_list_item_selector));
				break;
			// This declared code produces no view, the same result an unknown code gives.
			case CARD_BRAND_NEW_KOUBEI:
				cardView = null;
				break;
			case CARD_CAR_PK:
				cardView = new CarPkCardView(context);
				break;
			//车圈推荐
			case CARD_CAR_FRIEND_RECOMMEND:
				// Here this code maps to CarFriendCardView, not the NewCarFriendCardView the
				// article factory uses, so the two factories render the same code with different
				// views.
				cardView = new CarFriendCardView(context);
				break;
			case CARD_CAR_SHOW_VR:
				cardView = new PanoramaCardView(context);
				break;
			case CARD_MALL_CAR_RECOMMEND:
				cardView = new AutoShowMallCarRecommendView(context);
				break;
			//专家聊车
			case CARD_CAR_FRIEND_CHAT:
				cardView = new AutoShowHotChatCardView(context);
				break;
			case CARD_TOPIC_LIST_REGULAR:
				cardView = new RegularHotTopicCardView(context);
				break;
			case CARD_TOPIC_FOLLOW:
				cardView = new RecommendHotTopicCardView(context);
				break;
			//车壳秀（自适应播放）
			case CARD_SMALL_VIDEO_SLIDE:
				// This also differs from the article factory, which uses SmallVideoSlideCardView
				// for the same code.
				cardView = new SmallVideoOriginalSlideCardView(context);
				break;
			// 定制图文卡片
			case CARD_INTERVIEW:
				cardView = new InterViewCardView(context);
				break;
			// 编辑推荐
			case CARD_EDITOR_RECOMMEND:
				cardView = new EditorRecommendView(context);
				break;
			case CARD_ORIGINAL_AH_ARTICLE:
				// The constructor requires an Activity; any other context fails this cast with
				// ClassCastException.
				cardView = new AHArticleCardView((Activity) context);
				cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.article_list_item_selector));
				break;
			// This code is declared only in FirstArticleCardFactory and read from there, so both
			// factories match on the same value, 91000.
			case FirstArticleCardFactory.CARD_ORIG_LIST_TOPIC:
				cardView  = new OriginalListTopicCardView(context);
				cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.article_list_item_selector));
				break;
			// Unknown codes, and declared ones without a case such as CARD_GROUP 50000 or
			// CARD_SMALL_VIDEO_SELF_ADAPTION 12800, leave cardView null.
			default:
				break;
		}
		return cardView;
	}

	/**
	 * Uses the same media-type mapping as the article factory. The four video types give
	 * ArticleVideoCardView_V2, UAUDIO gives ArticleAudioCardView_V2, and any other value gives
	 * ArticleCardView_V2.
	 */
	private static BaseCardView initArticleCardView(Context context, int type){
		BaseCardView cardView;

		// type 为媒体类型：视频类与音频类使用各自的卡片
		switch (type) {
			case MediaType.VIDEO:
			case MediaType.UVIDEO:
			case MediaType.TIEZI_VIDEO:
			case MediaType.U_THIRD_VIDEO:
				cardView = new ArticleVideoCardView_V2(context);
				break;
			case MediaType.UAUDIO:
				cardView = new ArticleAudioCardView_V2(context);
				break;
			default:
				cardView = new ArticleCardView_V2(context);
				break;
		}
		return cardView;
	}

}
