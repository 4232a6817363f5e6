/*
 * String names shared across the app, mostly intent or broadcast actions plus a few short keys and
 * one int code, for events such as comment success, login changes, follow-status changes and
 * small-video publishing. An action matches only on exact string equality. Each value here must
 * therefore stay identical to the string used on the sending or receiving end.
 */
package com.calbedor.main.article.constant;

public class IntentAction {
	public final static String ACTION_COMMENT_SUCCESS = "com.calbedor.main.article.ACTION_COMMENT_SUCCESS";
	/**
	 * Unlike the entries above, these two use a different package prefix from this module, so they
	 * cannot be renamed to fit the module without losing the match.
	 */
	public final static String ACTION_FLOAT_VIEW_TAG_CHANGE = "com.miravex.autohome.ACTION_FLOATVIEW_TAG_CHANGE";
	public final static String ACTION_LOGIN_STATE_CHANGE = "com.miravex.autohome.ACTION_LOGIN_STATE";
	/**
	 * Has no package prefix, so it matches on this bare word alone, and any other sender using the
	 * same word matches too.
	 */
	public final static String ACTION_LOAD_MORE_COMPLETE = "load_more_complete";
	public final static String ACTION_DYNAMIC_EXTENTION_BAR_STATE = "dynamic_extention_bar_state";
	public final static String ACTION_ATTENTION_STATUS_CHANGE = "com.calbedor.sendbroadcast.followstatus.attention";
	public final static String ACTION_PLUGIN_COLLECT_ARTICLE_NEWS = "com.calbedor.main.article.ACTION_PLUGIN_COLLECT_ARTICLE_NEWS";
	public final static String ACTION_PLUGIN_COLLECT_ARTICLE_VIDEO = "com.calbedor.main.article.ACTION_PLUGIN_COLLECT_ARTICLE_VIDEO";
	public final static String ACTION_PLUGIN_HISTORY_ARTICLE_NEWS = "com.calbedor.main.article.ACTION_PLUGIN_HISTORY_ARTICLE_NEWS";
	public final static String ACTION_PLUGIN_HISTORY_ARTICLE_VIDEO = "com.calbedor.main.article.ACTION_PLUGIN_HISTORY_ARTICLE_VIDEO";

	/**
	 * The value does not follow the constant's name, so searches for the string will not find this
	 * name.
	 */
	public final static String ACTION_UPDATE_CARD_ADAPTER = "com.calbedor.kAC_Notification_Syn_Dynamic_Info";
	public final static String ACTION_BROADCAST_COUNTER = "com.cublic.autohome.msgcount.action";
	public final static String ACTION_NOTIFY_ARTICLE_ATTENTION_CHANGED = "article_authordetail_followstatus";
	public final static String ACTION_NOTIFY_OWNER_CENTER_ATTENTION_CHANGED = "com.calbedor.me.sendbroadcast.to.article";
	public final static String ACTION_UPDATE_LIST_READ = "com.calbedor.article.update.list.read";
	public final static String ACTION_NOTIFY_CHE_JIA_HAO_ATTENTION_CHANGED = "kNotification_yc_followNotification";

	public final static String ACTION_NOTIFY_CLUB_ATTENTION_CHANGED = "com.calbedor.plugin.club.ACTION_NOTIFY_ATTENTION_CHANGED";
	public final static String ACTION_PLUGIN_COMMUNICATION = "com.calbedor.main.me.ACTION_PLUGIN_COMMUNICATION";

	public final static String SHOW_SNACKBAR = "showSnackbar";
	public final static String DELETE_BROADCAST_ACTION = "com.calbedor.main.me.collectdelete";
	public final static String SELECT_ALL_STATE = "selectAllState";
	public final static String EDIT_BUTTON_STATE = "editButtonState";
	public final static String PERFORMANCE_EDIT_STATE = "performanceEditState";
	public final static String SET_DELETE_BTN_TEXT = "setDeleteBtnText";
	public final static String NETWORK_ERROR = "networkError";

	public final static String USER_GROWTH = "com.calbedor.plugin.usergrowth.usergrowthinit";
	
	public static final String ACTION_NOTIFY_SMALL_VIDEO_PUBLISH_RESULT = "com.calbedor.plugin.article.ACTION_NOTIFY_SMALL_VIDEO_PUBLISH_RESULT";
	
	
	public static final String ACTION_NOTIFY_UPDATE_NAVIGATION_TIP = "com.calbedor.plugin.article.ACTION_NOTIFY_UPDATE_NAVIGATION_TIP";
	
	public static final String ACTION_NOTIFY_REQUEST_NAVIGATION_TIP = "com.calbedor.plugin.article.ACTION_NOTIFY_REQUEST_NAVIGATION_TIP";

	public static final String ACTION_ARTICLE_TAB_POSITION = "article_tab_position";

	public static final String ACTION_PUBLISH_SMALL_VIDEO = "com.calbedor.main.article.ACTION_PUBLISH_SMALL_VIDEO";
	public static final String ACTION_SMALL_VIDEO_UPLOAD = "com.calbedor.main.article.ACTION_SMALL_VIDEO_UPLOAD";

	public static final String BUNDLE_LOGIN_STATE = "bundle_login_state";


	public static final String PARAM_NEWS_ID = "key_news_id";

	public static final String PARAM_TUSHUO_COMMENT_CONTENT = "key_tushuo_comment_content";

	public static final String PARAM_PIC_COMMENT_URL = "key_pic_comment_url";

	/**
	 * The only int in this class, so it cannot stand where an action string is expected.
	 */
	public static final int TYPE_UPDATE_LIVE_TIP = 100;
}
