/*
 * Builds the list card view for a feed item from its card type code, and, for the
 * left-text-picture type only, also from its media type. The entity overload checks the React
 * container flag first. Otherwise it passes the card type and the media type from the entity's
 * data node to the int overload, whose switch constructs one view per known code.
 * Left-text-picture cards go on to a private media-type switch that picks a video, audio or plain
 * article card. Unknown codes, and the code mapped to null on purpose, produce a null view, so
 * callers must handle null.
 */
package com.calbedor.main.article.factory;

import android.app.Activity;
import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.react.ReactCardView;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.view.AutoShowHotChatCardView;
import com.calbedor.main.article.view.cardview.AHArticleCardView;
import com.calbedor.main.article.view.cardview.AttentionCardView;
import com.calbedor.main.article.view.cardview.AutoShowMallCarRecommendView;
import com.calbedor.main.article.view.cardview.CarPkCardView;
import com.calbedor.main.article.view.cardview.EditorRecommendView;
import com.calbedor.main.article.view.cardview.HotChatCardView;
import com.calbedor.main.article.view.cardview.InterViewCardView;
import com.calbedor.main.article.view.cardview.NewCarFriendCardView;
import com.calbedor.main.article.view.cardview.NewTopicContractCardView;
import com.calbedor.main.article.view.cardview.OriginalListTopicCardView;
import com.calbedor.main.article.view.cardview.PanoramaCardView;
import com.calbedor.main.article.view.cardview.RecommendHotTopicCardView;
import com.calbedor.main.article.view.cardview.RegularHotTopicCardView;
import com.calbedor.main.article.view.cardview.SmallVideoSlideCardView;
import com.calbedor.main.article.view.cardview.SmallVideoTwoCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleAudioCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleVideoCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;

/**
  *
  * 新的CardView的构造工厂
  *
  */
public class FirstArticleCardFactory {
	/**
	 * -180 matches no case in initCardView, so passing it there returns null.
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
     * 图文_1张图片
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
     * 话题_热门聊聊
     */
    public static final int CARD_HOT_CHAT = 12900;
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
     * 关注VIP；
     */
    public static final int CARD_ATTENTION_VIP = 13000;
    /**
     *  编辑推荐；
     */
    public static final int CARD_EDITOR_RECOMMEND = 14000;

    /**
     * AH原创
     */
    public static final int CARD_ORIGINAL_AH_ARTICLE = 20000;


    /**
     * 车壳秀新增卡片编号
     */
    public static final int CARD_ORIG_LIST_TOPIC = 91000;
    
	/**
	 * Returns null for a null entity and a ReactCardView when schemecontainertype is 1. For any
	 * other value it returns whatever the cardtype switch yields, which may also be null.
	 */
	public static BaseCardView initCardView(Context context, AbsCardEntity entity) {

		if(entity==null){
			return null;
		}
        // The React check comes before any read of entity.data, so React entities never need a
        // data node.
        if(entity.schemecontainertype == 1){
		    return new ReactCardView(context);
        }else{
			// entity.data is dereferenced without a check, so a non-React entity must carry a data
			// node or this throws NullPointerException.
			int type = entity.data.mediatype;
			return initCardView(context, entity.cardtype, type);
        }
	}
	
	/**
	 * 根据cardtype初始化CardView;
	 */
	public static BaseCardView initCardView(Context context, int cardtype, int type) {
		BaseCardView cardView= null;
		// Only cardtype picks the view class; type is read solely by the left-text-picture case.
		// For example, cardtype 10500 gives an ImageCardView_V2 whatever type holds.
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
				// The video card is built on the plugin framework's context, while the caller's
				// context is handed to its video view as the host context. The false argument
				// selects the single-item variant, unlike the true passed for the list type below.
				cardView = new VideoBizCardView_V2(PluginContext.getInstance().getContext(), false);
				((VideoBizCardView_V2)cardView).getVideoView().setHostContext(context);
				break;
			case CARD_VIDEO_IMAGE_LIST:
				cardView = new VideoBizCardView_V2(PluginContext.getInstance().getContext(), true);
				((VideoBizCardView_V2)cardView).getVideoView().setHostContext(context);
				break;
			case CARD_TOPIC_PK:
				cardView = new NewTopicContractCardView(context);
				// Only the topic PK card, the original list topic card and the AH article card get
				// the list item selector as background here.
				cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.article_list_item_selector));
				break;
			case CARD_BRAND_NEW_KOUBEI:
				// This declared code produces no view, the same result an unknown code gives.
				cardView = null;
				break;
			case CARD_CAR_PK:
				cardView = new CarPkCardView(context);
				break;
			//车圈推荐
			case CARD_CAR_FRIEND_RECOMMEND:
				cardView = new NewCarFriendCardView(context);
				break;
			case CARD_CAR_SHOW_VR:
				cardView = new PanoramaCardView(context);
				break;
			case CARD_MALL_CAR_RECOMMEND:
				cardView = new AutoShowMallCarRecommendView(context);
				break;
			//话题聊聊
			case CARD_HOT_CHAT:
				cardView = new HotChatCardView(context);
				break;
			//专家聊车
			case CARD_CAR_FRIEND_CHAT:
				cardView = new AutoShowHotChatCardView(context);
				break;
			//车壳秀（大卡片）
			case CARD_SMALL_VIDEO_SELF_ADAPTION:
				// Built the same way as CARD_VIDEO_IMAGE: the non-list video card on the plugin
				// context, with the caller's context as host.
				cardView = new VideoBizCardView_V2(PluginContext.getInstance().getContext(),false);
				((VideoBizCardView_V2) cardView).getVideoView().setHostContext(context);
				break;
			case CARD_TOPIC_LIST_REGULAR:
				cardView = new RegularHotTopicCardView(context);
				break;
			case CARD_TOPIC_FOLLOW:
				cardView = new RecommendHotTopicCardView(context);
				break;
			//小编大咖聊车
			case SMALL_VIDEO_TYPE:
				cardView = new SmallVideoTwoCardView(context);
				break;
			//车壳秀（自适应播放）
			case CARD_SMALL_VIDEO_SLIDE:
				cardView = new SmallVideoSlideCardView(context);
				break;
			// 定制图文卡片
			case CARD_INTERVIEW:
				cardView = new InterViewCardView(context);
				break;
			//VIP
			case CARD_ATTENTION_VIP:
				cardView = new AttentionCardView(context);
				break;
			// 编辑推荐
			case CARD_EDITOR_RECOMMEND:
				cardView = new EditorRecommendView(context);
				break;
			case CARD_ORIG_LIST_TOPIC:
				cardView  = new OriginalListTopicCardView(context);
				cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.article_list_item_selector));
				break;
			case CARD_ORIGINAL_AH_ARTICLE:
				// The constructor takes an Activity, so this cast throws ClassCastException if the
				// caller passes any other context, such as an application context.
				cardView = new AHArticleCardView((Activity) context);
				cardView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.article_list_item_selector));
				break;
			// Any code without a case leaves cardView at its initial null.
			default:
				break;
		}
		return cardView;
	}

	/**
	 * Maps a media type to an article card variant. The four video media types share one view and
	 * the audio type has its own. Every other value, including unknown ones, falls back to the
	 * plain article card. For example, cardtype 10100 with MediaType.UAUDIO yields
	 * ArticleAudioCardView_V2, and with MediaType.VIDEO it yields ArticleVideoCardView_V2.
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
