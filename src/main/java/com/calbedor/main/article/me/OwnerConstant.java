package com.calbedor.main.article.me;

public class OwnerConstant {
	
	public final static String RADIO_COMMENT_PLUGIN_SCHEME = "autohome://radiocomment";
	public final static String VIDEO_COMMENT_PLUGIN_SCHEME = "autohome://videocomment";
	public final static String ARTICLE_COMMENT_PLUGIN_SCHEME = "autohome://articlecomment";
	public final static String KOUBEI_COMMENT_PLUGIN_SCHEME = "autohome://koubeicomment";
	public final static String SHUOKE_COMMENT_PLUGIN_SCHEME = "autohome://shuokecomment";
	
	public final static String packageName = "com.calbedor.main.article";
	public final static String versionName = "1.8.5";
	
	/**
	 * Page sizes for list requests.
	 */
	public final static int PAGE_SIZE_20 = 20;
	public final static int PAGE_SIZE_30 = 30;
	public final static int PAGE_SIZE_50 = 50;
	
	/**
	 * Month-day and 24-hour time with no year, e.g. 03-07 14:05.
	 */
	public final static String DATE_TYPE_1 = "MM-dd HH:mm";
	
	/**
	 * Ends with a slash, so anything appended follows as a path segment.
	 */
	public final static String URI_INVOKE_PLATFORM_FINAL_PAGE = "autohome://platformdetail/";
}
