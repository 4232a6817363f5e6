package com.calbedor.main.article.util;

/**
 * Holds only static final strings, so nothing here needs an instance or changes at run time.
 */
public class SchemaConstant {

	/**
	 * 内页webview
	 */
	public static final String URI_INVOKE_INSIDEBROWSER = "autohome://insidebrowser/";

	/**
	 * 直播详情
	 */
	public static final String URI_INVOKE_LIVE_VIDEO = "autohome://liveshow/liveshowdetail";

	/**
	 * 视频播放页
	 */
	public static final String URI_INVOKE_VIDEO_PLAYER = "autohome://videoplayer/";

	/**
	 * 专题页
	 */
	public static final String URI_INVOKE_TOPIC_PAGE = "autohome://topicdetail/";

	/**
	 * 专题列表
	 */
	public static final String URI_INVOKE_TOPIC_LIST = "autohome://topiclist/";

	/**
	 * 搜索
	 */
	public static final String URI_INVOKE_SEARCH = "autohome://search/";

	/**
	 * 车系首页
	 */
	public static final String URI_INVOKE_SERIES_MAIN = "autohome://seriesmain/";

	/**
	 * 询底价
	 */
	public static final String URI_INVOKE_SALE_INQUIRY = "autohome://saleinquiry/";
	/**
	 * 用户主页
	 */
	public static final String URI_INVOKE_PLATFORM_USER_PAGE = "autohome://platformuserinfo/";

	/**
	 * 频道标签
	 */
	public static final String URI_INVOKE_PLATFORM_LABEL_PAGE = "autohome://platformlabel/";

	/**
	 * 达人汽车号A详情页
	 */
	public static final String URI_INVOKE_PLATFORM_FINAL_PAGE = "autohome://platformdetail/";

	/**
	 * 达人汽车号U详情页
	 */
	public static final String URI_INVOKE_PLATFORM_FINAL_PAGE_U = "autohome://article/platform/";

	/**
	 * 登录
	 */
	public static final String URI_LOGIN = "autohome://login";

	/**
	 * 旅行
	 */
	public static final String URI_TRAVEL = "autohome://travel";
}
