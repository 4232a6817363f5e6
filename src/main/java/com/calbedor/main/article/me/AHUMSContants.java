package com.calbedor.main.article.me;

/**
 * String keys and page and event names. Only the values are seen outside the code: renaming a
 * constant keeps its key, but changing a value changes the key that gets written.
 */
public class AHUMSContants{
	
	public final static String USER_BEHAVIOR = "user_behavior";
	public final static String TYPE = "type";
	
	public final static String SOURCEID = "sourceid";
	public final static String USERID = "userid";
	public final static String TYPE_ID = "typeid";
	public final static String OBJECT_ID = "objecteid";
	public final static String USERID1 = "userid1";
	public final static String USERID2 = "userid2";
	public final static String CITY_ID = "cityid";
	public final static String LAT_ID = "latid";
	public final static String LOT_ID = "lotid";
	public static final String AUTHOR_ID = "authorid";
	public static final String SERIESID = "seriesid";
	public static final String SPEC_ID = "specid";
	/**
	 * Same value as SOURCEID, so both constants name one key; a map given both keeps only the last
	 * value put.
	 */
	public static final String LOGIN_SOURCEID = "sourceid";
	public static final String THIRD_LOGIN_TYPE = "logintype";
	public static final String MSGTYPE = "msgtype";
	
	
	/**
	 * Page names. Values are case-sensitive and are used exactly as written.
	 */
	public static final String OWNER_CONFIG_PAGE = "owner_config_page";
	public static final String CAR_SERIES_PRICE_LIST = "car_series_price_list";
	public static final String CAR_USED_CAR_LIST = "car_used_car_list";
	public static final String OWNER_USER_PASSWORD_CONFIG = "owner_user_password_config";
	/** 意见反馈页 */
	public static final String OWNER_ADVICE_FEEDBACK = "owner_advice_feedback";
	/** 车系报价页 */
	public static final String OWNER_PRICE_PAGE = "owner_price_page";
	/** 认证安全 **/
	public static final String OWNER_SECURITY_VERIFY = "owner_security_verify";
	/** 手机验证 **/
	public static final String OWNER_PHONE_VERIFICATION = "owner_phone_verification";
	/** 其他设置 **/
	public static final String OWNER_MORE_CONFIG = "owner_more_config";
	/** 草稿箱 **/
	public static final String OWNER_DRAFT_BOX = "owner_draft_box";
	/** 帮助和诀窍**/
	public static final String OWNER_ASSIST_FEEDBACK = "owner_assist_feedback";
	/** 群组**/
	public static final String OWNER_MAIN_TOPIC = "owner_main_topic";
	/**口碑**/
	public static final String OWNER_MAIN_KOUBEI = "owner_main_koubei";
	/**评测**/
	public static final String OWNER_MAIN_EVALUATE = "owner_main_evaluate";
	/** 账号绑定**/
	public static final String OWNER_ACCOUNT_BIND_LIST = "owner_account_bind_list";
	/** 第三方绑定**/
	public static final String OWNER_ACCOUNT_BIND_PAGE = "owner_account_bind_page";
	/**
	 * These two values keep the mixed-case "findPass"; a lowercase spelling would be a different
	 * key.
	 */
	public static final String OWNER_LOGIN_REGISTER_LOGIN_FINDPASS_VALIDATE_PAGE = "owner_login_register_login_findPass_validate_page";
	public static final String OWNER_LOGIN_REGISTER_LOGIN_FINDPASS_RESET_PAGE = "owner_login_register_login_findPass_reset_page";
	public static final String OWNER_REGISTER_PAGE = "owner_register_page";
	public static final String OWNER_OTHER_LOGIN_PAGE = "owner_other_login_page";
	public static final String OWNER_LOGIN_PAGE = "owner_login_page";
	public static final String OWNER_LIST_PAGE = "owner_list_page";
	public static final String ARTICLE_INFO_COLLECTION_LIST_PAGE = "articleinfo_collection_list_page";
	public static final String OWNER_DATA = "owner_data";
	
	/**
	 * The favorite and browse-history sets share suffixes; only history has used_car.
	 */
	public static final String FAVORITE_ARTICLE = "favorite_article";
	public static final String FAVORITE_SHUOKE = "favorite_shuoke";
	public static final String FAVORITE_KOUBEI = "favorite_koubei";
	public static final String FAVORITE_TOPIC = "favorite_topic";
	public static final String FAVORITE_CLUB = "favorite_club";
	public static final String FAVORITE_SERIES = "favorite_series";
	public static final String FAVORITE_VIDEO = "favorite_video";
	public static final String FAVORITE_SPEC = "favorite_spec";
	
	public static final String HISTORY_BROWSE_ARTICLE = "history_browse_article";
	public static final String HISTORY_BROWSE_SHUOKE = "history_browse_shuoke";
	public static final String HISTORY_BROWSE_KOUBEI = "history_browse_koubei";
	public static final String HISTORY_BROWSE_TOPIC = "history_browse_topic";
	public static final String HISTORY_BROWSE_CLUB = "history_browse_club";
	public static final String HISTORY_BROWSE_SERIES = "history_browse_series";
	public static final String HISTORY_BROWSE_VIDEO = "history_browse_video";
	public static final String HISTORY_BROWSE_SPEC = "history_browse_spec";
	public static final String HISTORY_BROWSE_USED_CAR = "history_browse_used_car";
	
	public final static String ARTICLE_INFO_COLLECT_EDIT = "articleinfo_collect_edit";
	/**
	 * This value starts with "ownercenter_", not "owner_", so prefix-based matching on "owner_"
	 * misses it.
	 */
	public final static String OWNER_REG_LOGIN_SUCCESS  = "ownercenter_login_reg_success";
	public final static String OWNER_CLUB_COMMENT_LIST = "owner_club_comment_list";
	public final static String OWNER_CHAT_COMMENT_HISTORY = "owner_chat_comment_history";
	/**
	 * The names and values of these four do not line up word for word: LOGED_IN sends
	 * "special_event_logined" and LOGIN_SUCCESS sends "special_event_logged_in". Pick by value,
	 * not by name.
	 */
	public static final String SPECIAL_EVENT_LOGED_IN = "special_event_logined";
	public static final String SPECIAL_EVENT_LOGED_OUT = "special_event_unlogin";
	public static final String SPECIAL_EVENT_LOGOUT_SUCCESS = "special_event_logged_out";
	public static final String SPECIAL_EVENT_LOGIN_SUCCESS = "special_event_logged_in";
	public static final String OWNER_BOUTIQUE_APPLICATION = "owner_boutique_application";
	
	public static final String OWNER_CLUB_REPLY_LIST = "owner_club_reply_list";
	
	/** 粉丝列表 */
	public static final String OWNER_FAN_LIST = "owner_fan_list";
	/** 搜索联系人列表 */
	public static final String OWNER_FRIEND_SEARCH = "owner_friend_search";
	/** 好友列表 */
	public static final String OWNER_FRIEND_LIST = "owner_friend_list";
	/** 他人主页 */
	public static final String OWNER_OTHER_HOMEPAGE = "owner_other_homepage";
	/** 我的主页 */
	public static final String OWNER_HOMEPAGE = "owner_homepage";
	/**私信页**/
	public static final String OWNER_LETTER_PAGE = "owner_letter_page";
	/**私信联系人列表**/
	public static final String OWNER_LETTER_LIST = "owner_letter_list";

}
