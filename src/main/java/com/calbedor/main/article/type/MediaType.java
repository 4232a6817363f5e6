package com.calbedor.main.article.type;

/**
 * 媒体类型
 * 
 */

public class MediaType {
	/**
	 * These codes are separate from DBTypeEnum. Some match, such as CAR_PK 47, VR_VIDEO 67 and
	 * REPLAY_VIDEO 21, but others differ, such as VIDEO 3 against Video 7 and PICTURE 200 against
	 * Picture 22. Never map one to the other by number. No two constants here share a value, and
	 * some are negative (HANGQING -1, NATIVE_BUY_CAR_PLAN -9991), so checks must not assume zero
	 * or above.
	 */
	public static final int NONE = 0;
	// 文章
	public static final int ARTICLE = 1;
	// 视频区 原创专区
	public static final int U_ORIGIN_VIDEO = 99;
	public static final int VIDEO = 3;
	// 视频区 头条VR专区
	public static final int VR_VIDEO = 67;
	// FeedRadio类型
	public static final int FEED_RADIO = 17;
	// 精品视频(小视频)
	public static final int SHORT_VIDEO = 68;
	// 视频区 精品视频专区
	public static final int SHORT_VIDEO_NEW = 221;
	// 青年视频
	public static final int YOUNG_VIDEO = 73;
	// 视频区 头条第三方视频专区
	public static final int U_THIRD_VIDEO = 82;
	// 论坛 图文混排
	public static final int TUWEN = 10;
	// 论坛 图帖
	public static final int TUKU = 6;
	// 直播
	public static final int LIVE_VIDEO = 20;
	//第三方
	public static final int THIRDPARTY = 16;
	// 口碑
	public static final int KOUBEI = 11;
	// 自增型
	public static final int ULONG = 12;
	// 自增字符型
	public static final int USHORT = 13;
	// 自增视频型
	public static final int UVIDEO = 14;
	// 自增音频型
	public static final int UAUDIO = 15;
	// 快报
	public static final int KUAIBAO = 7;
	public static final int REPLAY_VIDEO = 21;
	// 图库
	public static final int PICTURE = 200;
	// 行情
	public static final int HANGQING = -1;
	// 游记
	public static final int TRAVEL = 25;
	// 自定义主题文章的频道id
	public static final int TOPIC_ARTICLE = 26;
	public static final int PROMOTION_ARTICLE = 29;// 促销
	// 团购
	public static final int GROUP_PURCHASE = 30;// 团购
	// 二手车文章
	public static final int USEDCAR_ARTICLE =31;
	// VR专区文章和视频类型
	public static final int VR_CAR = 35;
	// 车主价
	public static final int OWNER_PRICE = 36;
	// 调查问卷
	public static final int QUESTIONNAIRE = 38;
	// VR 智慧车展
	public static final int VR_AUTOSHOW = 34;
	// VR 外观
	public static final int VR_OUTSIDE = 59;
	// VR 4S店
	public static final int VR_4S = 61;
	// App 游戏专区
	public static final int MOBILE_GAME = 60;
	//汽车金融项目
	public static final int FINANCE_ACTIVITY = 62;
	//帖子青年版
	public static final int TIEZI_YOUNG = 63;
	//视频帖子
	public static final int TIEZI_VIDEO = 66;
	//口碑发文类型
	public static final int AH_EVALUATION = 64;

	// 热聊
	public static final int HOT_CHAT = 76;
	public static final int CAR_FRIEND = 48;
	public static final int CAR_TRAVEL_WRITER = 50;
	//单车PK
	public static final int CAR_SINGLE = 206;

	//AUTO_Show 本地展厅
	public static final int AUTO_SHOW_LOCAL = 10020;
	public static final int SMALL_VIDEO_SLIDE = 10021;
	// 车友单文模块
	public static final int BRAND_SHOW = 51;//名车展示
	public static final int CAR_PK = 47;//车PK
	public static final int BU_INQUIRY = 56;//预约询价
	public static final int REPAIR_SERVICE = 57;// 保养走起
	public static final int MAINTAIN_SERVICE = 28;// 保养亮点

	/**
	 * Auto-show codes sit at 10000 and above, from 10004 to 10100, clear of the small feed codes.
	 */
	public static final int AUTO_SHOW_REGION = 10016;//车展地区发文


	//auto_show 饭团问答
	public static final int AUTO_SHOW_FANTUAN_QA = 10051;
	//auto_show 饭团图文
	public static final int AUTO_SHOW_FANTUAN_IMAGE_TEXT = 10052;
	//auto_show 饭团打卡
	public static final int AUTO_SHOW_FANTUAN_DAKA = 10053;
	// auto_show 关注话题
	public static final int AUTO_SHOW_ATTENTION_TOPIC = 10006;
	//auto_show 新问答
	public static final int NEW_Q_A = 10008;
	//订车计划详情页
	public static final int NATIVE_BUY_CAR_PLAN = -9991;

	// H5页面
	public static final int HTML5_PAGE = 999;

	// 论坛页签
	public static final int LUNTAN = 104;

	// 主页关注Tab
	public static final int AUTO_SHOW_ATTENTION_HOME = 10100;

	// 热门话题
	public static final int REGULAR_HOT_TOPIC = 92;

	// 推荐话题
	public static final int RECOMMEND_TOPIC = 91;
	//话题发文
	public static final int ATTENTION_TOPIC = 90;
	// auto_show 热聊
	public static final int AUTO_SHOW_HOT_CHAT = 10004;
	// 名车POP
	public static final int AUTO_SHOW_MALL_CAR = 10005;
	// 官方访谈
	public static final int AUTO_SHOW_INTERVIEW = 10007;

}
