/*
 * Defines the string keys and event names that the app passes to UMS tracking calls for article
 * lists, picture pages, videos, comments, ads, shares and sales-lead screens. The class holds only
 * public static final String constants, with no methods or state, and the banner comments group
 * them by screen or feature. Each constant is a compile-time constant, so Java copies its value
 * into every class that uses it, and changing a value means recompiling those classes. Some names
 * share the same string, so those keys cannot be told apart once sent.
 */
package com.calbedor.main.article.constant;

/**
 * UMS埋点常量
 *
 */
@SuppressWarnings("all")
public class AHUMSContants {
	
	// --------------------公共key-------------------//
	/** LOT**/
	public static final String LOT = "lot";
	/** MIP**/
	public static final String MIP = "mip";
	/** LAT**/
	public static final String LAT = "lat";
	/** MAP**/
	public static final String MAP = "map";
	/** CITYID **/
	public static final String CITYID = "cityid";
	/** PROVINCEID **/
	public static final String PROVINCEID = "provinceId";
	/** PVID**/
	public static final String PVID = "pvid";
	/** URL**/
	public static final String URL = "url";
	// --------------------公共key-------------------//
	
	// --------------------资讯导购方案首页-------------------//
	/** 资讯导购方案首页title **/
	public static final String ARTICLE_SEARCH = "article_search";
	/** 搜索分类 **/
	public static final String SEARCHCATEGORY = "searchCategory";
	/**
	 * The only key whose value is an upper-case letter; Java string comparison is case-sensitive,
	 * so "Q" and "q" are different keys.
	 */
	public static final String Q = "Q";
	/** 文章列表，图片区宣传图 **/
	public static final String ARTICLE_FOCUSPIC = "article_focuspic";
	/** 最新专题页刷新 **/
	public static final String ARTICLE_NEWEST_LIST_REFRESH = "article_newest_list_refresh";
	/** list item **/
	public static final String ARTICLE_LIST_ITEM = "article_list_item";
	/** 广告加载活动 **/
	public static final String ARTICLE_LOADING_AD = "article_loadingad";
	/** 图文列表推荐位 **/
	public static final String ARTICLE_PIC_TEXT_RECOMMEND = "article_pic_text_recommend";
	/**点击活动 EventID**/
	public static final String ARTICLE_EVENT_BULLETINPAGE = "article_event_bulletinpage";
	// 活动通告
	/**活动通告页**/
	public static final String BULLETIN_PAGE = "bulletin_page";
	/**活动 EventID**/
	public static final String EVENTID = "eventid";
	/**分享事件**/
	public static final String SHARE_EVENT = "share_event";
	//--------------------资讯导购方案首页-------------------//
	//最新-专题-评测
	/** pageName**/
	public static final String PAGENAME = "pagename";
	/**
	 * Lower-case and run together, like most keys here, so it has to be written exactly this way
	 * wherever it is matched.
	 */
	public static final String SPECIALID = "specialid";
	//最新-专题-评测
	public static final String ARITLCE_NEWEST_ARTICLE_LIST = "aritlce_newest_article_list";
	/**
	 * From here to ARITLCE_COMMENT_PAGE, each identifier and its value begin with "aritlce_", so a
	 * text search has to use that spelling to find them.
	 */
	public static final String ARITLCE_NEWEST_HEADLINE = "aritlce_newest_headline";
	public static final String ARITLCE_NEWS_ARTICLE_LIST = "aritlce_news_article_list";
	public static final String ARITLCE_GUIDE_ARTICLE_LIST = "aritlce_guide_article_list";
	public static final String ARITLCE_EVALUATE_ARTICLE_LIST = "aritlce_evaluate_article_list";
	public static final String ARITLCE_CULTURE_ARTICLE_LIST = "aritlce_culture_article_list";
	public static final String ARITLCE_TRAVELS_ARTICLE_LIST = "aritlce_travels_article_list";
	public static final String ARITLCE_BULLETIN_ARTICLE_LIST = "aritlce_bulletin_article_list";
	public static final String ARITLCE_BULLETIN_ARTICLE_PAGE = "aritlce_bulletin_article_page";
	/**
	 * The value keeps the capital C in "useCar", so it does not equal an all-lower-case form.
	 */
	public static final String ARITLCE_USECAR_ARTICLE_LIST = "aritlce_useCar_article_list";
	public static final String ARITLCE_PRICE_ARTICLE_LIST = "aritlce_price_article_list";
	public static final String ARITLCE_PRICE_ARTICLE_PAGE = "aritlce_price_article_page";
	public static final String ARITLCE_TECH_ARTICLE_LIST = "aritlce_tech_article_list";
	/**
	 * Camel case inside the value ("originalVideo"), unlike its lower-case neighbours in this
	 * group.
	 */
	public static final String ARITLCE_ORIGINALVIDEO_LIST = "aritlce_originalVideo_list"; //原创视频
	public static final String ARITLCE_CHANGE_ARTICLE_LIST = "aritlce_change_article_list"; //活动车文pv
	public static final String ARITLCE_COMMENT_PAGE = "aritlce_comment_page";
	// 車主页面
	public static final String OWNER_CHAT_COMMENT_HISTORY = "owner_chat_comment_history";
	/**
	 * The digits are part of the key, so the value is exactly "phone400".
	 */
	public static final String PHONE400 = "phone400";
	/**
	 * Not the same key as OBJECTID ("objectid"), since this value ends in "typeid".
	 */
	public static final String OBJECTTYPEID = "objecttypeid";
	
	// 最新专题页面（滚动贴列表）
	public static final String ARTICLE_LATEST_SPECIALSUM_PAGE = "article_latest_specialSum_page";
	
	// 最新-专题-评测
	// 文章列表
	/** rowid，对应文章列表中第几个 **/
	public static final String ROWID = "rowid";
	/** 类型 **/
	public static final String TYPE = "type";
	/** 新闻图片页 **/
	public static final String NEWS_ARITLCE_PIC_PAGE = "news_aritlce_pic_page";
	/**导购图片页**/
	public static final String GUIDE_ARITLCE_PIC_PAGE = "guide_aritlce_pic_page";
	/** 评测图片页**/
	public static final String EVALUATE_ARITLCE_PIC_PAGE = "evaluate_aritlce_pic_page";
	/** 用车图片页 **/
	public static final String USECAR_ARITLCE_PIC_PAGE = "useCar_aritlce_pic_page";
	/** 技术图片页 **/
	public static final String TECH_ARITLCE_PIC_PAGE = "tech_aritlce_pic_page";
	/** 价格图片页 **/
	public static final String PRICE_ARITLCE_PIC_PAGE = "price_aritlce_pic_page";
	/** 活动车文图片页 **/
	public static final String CHANGE_ARITLCE_PIC_PAGE = "change_aritlce_pic_page";
	/** 文化游记图片页 **/
	public static final String CULTURE_TRAVELS_ARITLCE_PIC_PAGE = "culture_travels_aritlce_pic_page";
	
	/** 文章类型 **/
	public static final String NT_ARTICLETYPE = "nt_articleType";
	/** 车系ID **/
	public static final String SERIES_ID = "seriesid";
	/** 新闻ID **/
	public static final String N_NEWSID = "n_newsId";
	/** 排序 **/
	public static final String O_RANKORDER = "o_rankOrder";
	
	/**评论历史页**/
	public static final String CHECK_ALL_COMMENT_CONVERSATION = "check_all_comment_conversation";
	
	/**网友点评页面**/
	public static final String REPUTATION_COMMENT_PAGE = "reputation_comment_page";
	/**劝购员列表**/
	public static final String PERSUADER_LIST = "persuader_list";
	/**劝购员点击**/
	public static final String PERSUADER_PAGE = "persuader_page";
	/**劝购员评论点击**/
	public static final String PERSUADER_COMMENT_PAGE = "persuader_comment_page";
	/**视频点击**/
	public static final String VIDEO_PAGE = "video_page";
	/**视频列表点击**/
	public static final String VIDEO_LIST = "video_list";
	/**视频评论页面**/
	public static final String VIDEO_COMMENT_PAGE = "video_comment_page";
	/**系列页车展**/
	public static final String BULLETIN_SERIES_CAR_SHOW = "bulletin_series_car";
	
	/**车展公共车型点击查看大图**/
	public static final String CAR_PICBROWSER_HIGHIMAGE = "car_picbrowser_highimage";
	/**图片页查看大图**/
	public static final String CAR_SERIES_CHANNEL_PIC_PAGE = "car_series_channel_pic_page";
	/**图片页查看大图**/
	public static final String CAR_SPEC_CHANNEL_PIC_PAGE = "car_spec_channel_pic_page";
	/**图片页 车型选择**/
	public static final String CAR_SPEC_PRICE_LIST = "car_spec_price_list";
	
	
	// --------------------资讯导购方案我的版块-------------------//
	/** banner资源ID **/
	public static final String MATERIALID = "materialid";
	/**
	 * The identifier ends in ID but the value sent is just "position".
	 */
	public static final String POSITIONID = "position";
	// 广告投放相关
	
	public static final String ADTYPE = "adtype";
	/**
	 * Holds the same string as AD_SPLASHID, so either constant yields one key.
	 */
	public static final String SPLASHID = "splashid";
	/**
	 * Not the same as OBJECTTYPEID; this value is just "typeid".
	 */
	public static final String TYPEID = "typeid";
	/**
	 * OBJECTID and OBJECT_ID below both hold "objectid", so data keyed by either name lands under
	 * one key.
	 */
	public static final String OBJECTID = "objectid";
	/**
	 * Holds the same string as OBJECTID, despite the underscore in the identifier.
	 */
	public static final String OBJECT_ID = "objectid";
	// --------------------资讯导购方案我的版块-------------------//

	
	// --------------------M端广告-------------------//
	/** 广告点击位置【ElementClick】发送 ClickLocation*/
	public static final String CLICKLOCATION = "clicklocation";
	
	//--------------------新版弹层话题接入UMS-------------
	public static final String CLUBID = "clubId";
	/**
	 * Camel case with a capital T; it must match case exactly.
	 */
	public static final String CLUBTYPE = "clubType";
	/**
	 * Camel case like CLUBTYPE, with a capital T.
	 */
	public static final String TOPICTYPE = "topicType";
	/**
	 * Mixes an underscore with a capital C ("topic_Category"), unlike the camel-case keys beside
	 * it.
	 */
	public static final String TOPIC_CATEGORY = "topic_Category";
	
	//--------------------新版弹层话题接入UMS-------------
	
	// --------------------正在开的车title-------------------//
	/** 来源入口 **/
	public static final String ENTRANCE = "entrance";
	/** 品牌ID **/
	public static final String BRANDID = "brandid";
	/** 车系ID 有车系ID的时候填**/
	public static final String SERIAL = "serial";
	/** 车型ID，有车型id的时候填**/
	public static final String SPECID = "specid";
	/** 车型类别，有车型id的时候填**/
	public static final String SPECID_TYPE = "specid_Type";
	/**
	 * Plain lower-case key with no Javadoc of its own.
	 */
	public static final String BOXID = "boxid";
	/** 城市ID **/
	public static final String C_CITYID = "c_cityId";
  /**
   * Uses the same "c_" prefix as C_CITYID.
   */
  public static final String C_COUNTRY = "c_country";
	/**
	 * A one-letter prefix and underscore before the name, the same pattern as C_CITYID and
	 * C_COUNTRY.
	 */
	public static final String L_LEVEL = "l_level";
	//--------------------正在开的车title-------------------//
	//--------------------文章tag-------------------//
	public static final String SECTION_ID = "sectionId";
	/**
	 * Follows the short-prefix pattern, here "cs_", followed by a camel-case name.
	 */
	public static final String CS_SERIESARTICLETYPE = "cs_seriesArticleType";
	
	
	/**
	 * Not the same key as SOURCE_ID below; this value has no "id" suffix.
	 */
	public static final String SOURCE = "source";
	/**
	 * Lower-case with no underscore in the value, even though the identifier has one.
	 */
	public static final String SOURCE_ID = "sourceid";
	//--------------------文章tag-------------------//
	
	//----------------清晰度----------------
	public static final String T_BRANDTYPE = "t_brandType";//品牌
	/**
	 * Each key in this group is a short prefix, an underscore, then a camel-case name; T_BRANDTYPE
	 * gives "t_brandType".
	 */
	public static final String CL_IMGCOLOR = "cl_imgColor";//车身颜色
	/**
	 * The identifier has extra spaces before "=" and ";", but the value is just "cg_imgType".
	 */
	public static final String CG_IMGTYPE  = "cg_imgType" ;//图片来源
	/**
	 * Same prefix pattern as the two keys above it.
	 */
	public static final String VT_VIDEOTYPE = "vt_videoType";//视频类型
	
	//---------------加载时长、视频时长、视频size-----------
	public static final String LOAD_DURATION = "loadDuration";
	/**
	 * Camel case with no prefix, like LOAD_DURATION.
	 */
	public static final String VIDEO_DURATION = "videoDuration";
	/**
	 * Camel case, matching the other two keys in this timing and size group.
	 */
	public static final String VIDEO_SIZE = "videoSize";
	
	// --------------------视听页---------------
	public static final String USER_VIDEO_PLAY_CLICK = "user_video_play";// 点击
	/**
	 * Holds the same string as USER_VIDEO_PLAY_CLICK, so a play click and a play status sent under
	 * these names share one event name.
	 */
	public static final String USER_VIDEO_PLAY_STATUS = "user_video_play";// 播放状态
	
	// --------------------营销线索相关---------------
		//**询价清单-进入询价页信息入口（图文frm） key: market_clue_phone_twice_root_article_price
		public static final String MARKET_CLUE_PHONE_TWICE_ROOT_ARTICLE_PRICE = "market_clue_phone_twice_root_article_price";
		//**询价清单-询价结果页点击电话入口（图文frm） key: market_clue_phone_root_article_price
		public static final String MARKET_CLUE_PHONE_ROOT_ARTICLE_PRICE = "market_clue_phone_root_article_price";
		//**询价清单-询价结果页-进入询价页信息入口（图文frm） key: market_clue_enquiry_root_article_price
		public static final String MARKET_CLUE_ENQUIRY_ROOT_ARTICLE_PRICE = "market_clue_enquiry_root_article_price";
		//**询价清单-询价结果页-点击单个结果图片或查看详情入口（图文fr） key：market_clue_enquiry_root_express_detail
		public static final String MARKET_CLUE_ENQUIRY_ROOT_EXPRESS_DETAIL = "market_clue_enquiry_root_express_detail";
		// 询价列表参数
		public static final String EXPRESSID = "expressid";
		/**
		 * Sent next to EXPRESSID; the two values differ only by "message".
		 */
		public static final String EXPRESSMESSAGEID = "expressmessageid";
		// 商家ID
		public static final String DEALERID = "dealerid";
		// --------------------营销线索相关---------------
		
		// 用户ID
		public static final String USER_ID = "userid";
		/**
		 * Numbered variants of USER_ID; the number is part of the value.
		 */
		public static final String USER_ID_1 = "userid1";
		/**
		 * Differs from USER_ID_1 only in its last digit.
		 */
		public static final String USER_ID_2 = "userid2";
		
		// 分享
		public static final String SHARETYPE = "sharetype";
		/**
		 * Not the same as SHARETYPE ("sharetype"); this value has an underscore.
		 */
		public static final String SHARE_TYPE = "share_type";
		/**
		 * Snake-case key in the share group.
		 */
		public static final String SHARE_RETURN_STATE = "share_return_state";
		         
		// 广告参数
		public static final String AD_PVID = "pvid";
		/**
		 * AD_PVID above and this constant repeat PVID and ADTYPE, so the ad constants and the
		 * public keys give the same strings.
		 */
		public static final String AD_TYPE = "adtype";
		/**
		 * Same string as SPLASHID.
		 */
		public static final String AD_SPLASHID = "splashid";
		/**
		 * Same string as MATERIALID.
		 */
		public static final String AD_MATERIALID = "materialid";
	
	//文章详情页广告
	public static final String AD_INFOLIST = "ad_infolist";
	/**
	 * Each name in this group is an event on the article-detail ad and starts with "ad_"; this one
	 * adds a call suffix to AD_INFOLIST.
	 */
	public static final String AD_INFOLIST_CALL = "ad_infolist_call";
	/**
	 * Built from AD_INFOLIST plus "_video_play".
	 */
	public static final String AD_INFOLIST_VIDEO_PLAY = "ad_infolist_video_play";
	/**
	 * Recommended-car ad event; the "_pop" variant below is a separate name.
	 */
	public static final String AD_RECOMMEND_CAR = "ad_recommend_car";
	/**
	 * Separate event from AD_RECOMMEND_CAR, with "_pop" added.
	 */
	public static final String AD_RECOMMEND_CAR_POP = "ad_recommend_car_pop";
	
	//头部创意广告
	public static final String AD_HEADER_CREATIVE = "ad_header_creative";
	/**
	 * Each name from here to the end of the class starts with "ad_header_creat", followed by the
	 * part of the header ad that was used.
	 */
	public static final String AD_HEADER_CREATIVE_EXPAND_PIC = "ad_header_creative_expand_pic";
	/**
	 * The value ends in "_lef", as the identifier does.
	 */
	public static final String AD_HEADER_CREATIVE_EXPAND_PIC_LEF = "ad_header_creative_expand_pic_lef";
	/**
	 * Paired with the left picture key above.
	 */
	public static final String AD_HEADER_CREATIVE_EXPAND_PIC_RIGHT = "ad_header_creative_expand_pic_right";
	/**
	 * The video keys in this group end in "_left_btn", "_play" and "_right_btn".
	 */
	public static final String AD_HEADER_CREATIVE_EXPAND_VIDEO_LEFT_BTN = "ad_header_creative_expand_video_left_btn";
	/**
	 * Play event for the expanded header video.
	 */
	public static final String AD_HEADER_CREATIVE_EXPAND_VIDEO_PLAY = "ad_header_creative_expand_video_play";
	/**
	 * Right-button partner of the left-button video key.
	 */
	public static final String AD_HEADER_CREATIVE_EXPAND_VIDEO_RIGHT_BTN = "ad_header_creative_expand_video_right_btn";
	/**
	 * Retract event for the header creative ad.
	 */
	public static final String AD_HEADER_CREATIVE_RETRACT = "ad_header_creative_retract";
	/**
	 * Identifier and value both read "creativie" here, which differs from AD_HEADER_CREATIVE, so
	 * text searches need that exact form.
	 */
	public static final String AD_HEADER_CREATIVIE_POP = "ad_header_creativie_pop";
	/**
	 * Same "creativie" form as AD_HEADER_CREATIVIE_POP.
	 */
	public static final String AD_HEADER_CREATIVIE_POP_LEFT = "ad_header_creativie_pop_left";
	/**
	 * Right-hand partner of the left pop key.
	 */
	public static final String AD_HEADER_CREATIVIE_POP_RIGHT = "ad_header_creativie_pop_right";
	/**
	 * Identifier and value both read "creatvie", a third form of the word in this group.
	 */
	public static final String AD_HEADER_CREATVIE_CLOSE = "ad_header_creatvie_close";
}
