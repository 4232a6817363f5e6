/*
 * Shared constants for the article module: page sizes, numeric type and task codes, string source
 * codes, date-format patterns, a request header name and three refresh-view hide-type settings.
 * Only the three hide-type fields are not final. Every other field is a compile-time constant that
 * Java copies into each class using it, so changing a value takes effect only in callers that are
 * recompiled.
 */
package com.calbedor.main.article.constant;

import com.calbedor.commonlib.view.refreshableview.tipview.RefreshableTopView;

public class Constant {

	public static final int TYPE_OPRATION_FOCUS_IMAGE = 1;
	public static final int PAGE_SIZE_20 = 20;
	public static final int PAGE_SIZE_30 = 30;
	public static final int PAGE_SIZE_50 = 50;


	/**
	 * Not final, so any code may reassign it at runtime and every later reader sees the new value;
	 * it starts as SCROLL_TO.
	 */
	public static RefreshableTopView.HideType HIDE_TYPE = RefreshableTopView.HideType.SCROLL_TO;
	/**
	 * Starts equal to HIDE_TYPE_MARGIN, but the two are separate fields, so reassigning one leaves
	 * the other unchanged.
	 */
	public static RefreshableTopView.HideType HIDE_TYPE_AHPULLVIEW = RefreshableTopView.HideType.MARGIN;
	public static RefreshableTopView.HideType HIDE_TYPE_MARGIN = RefreshableTopView.HideType.MARGIN;

	public final static int ARTICLE_OPERTOR_TASKID = 203;

	/**
	 * Holds the same string as SOURCE_FIRST, so a compared value alone cannot tell which of the
	 * two was meant.
	 */
	public final static String IS_FORM_PUSH = "1";


	public final static boolean DEFAULT_PIC_4X3 = true;

	public final static String ICON_PUSH__NAME= "activity_task_from_push";

	public final static int VIDEO_RED_PACKAGE_PUSH_TYPE = 205;

	/**
	 * Source codes are strings, so they must be compared with equals and as text: "10" and "010"
	 * do not match.
	 */
	public static final String SOURCE_FIRST = "1";

	public static final String SOURCE_FIRST_INTELL = "2";

	public static final String SOURCE_DEFAULT = "0";

	public static final String SOURCE_ARTICLE = "10";
	
	public static final String SOURCE_BULLETIN = "11";

	public static final String SOURCE_SERIES = "6";

	public static final String SOURCE_ORIGINAL = "7";

	public static final String SOURCE_TOPIC = "8";

	public static final String SOURCE_HISTORY_AND_COLLECT = "9";

	public static final String SOURCE_PUSH ="1001";

	public static final String SOURCE_SEARCH = "1002";

	public static final String SOURCE_AUTHOR = "20003";

	public static final String SOURCE_CHANNEL = "3";
	
	public static final String SOURCE_AUTO_SHOW_LIST = "20005";
	/**
	 * Holds the same "20004" as CHEJIAHAO_SOURCE_IMMERSIVE, and SOURCE_AUTO_SHOW_LIST above shares
	 * "20005" with CHEJIAHAO_SOURCE_FIRST_INTELLIGENT, so a received value cannot by itself tell
	 * either pair apart.
	 */
	public static final String SOURCE_CAR_BRAND = "20004";


	public static final String CHEJIAHAO_SOURCE_VIDEO_INTELLIGENT = "20001";

	public static final String CHEJIAHAO_SOURCE_VIDEO_COMMON = "20002";

	public static final String CHEJIAHAO_SOURCE_IMMERSIVE = "20004";


	public static final String CHEJIAHAO_SOURCE_FIRST_INTELLIGENT = "20005";

	public static final String CHEJIAHAO_SOURCE_FIRST_COMMON = "20006";

	public static final String CHEJIAHAO_SOURCE_AUTO_SHOW  = "20007";

	public static final String CHEJIAHAO_SOURCE_AUTO_SHOW_SUB  = "20008";

	public static final String CHEJIAHAO_SOURCE_SMALL_WINDOW   = "20009";

	public static final String CHEJIAHAO_SOURCE_CAR_SERIES_VIDEO   = "20012";

	public static final String CHEJIAHAO_SOURCE_CAR_SERIES_ARTICLE  = "20013";

	public static final String CHEJIAHAO_SOURCE_FOOTSTEP_NEWS  = "20014";

	public static final String CHEJIAHAO_SOURCE_FOOTSTEP_MOVIE  = "20015";


	public static final String CHEJIAHAO_SOURCE_ARTICLE_PAGE  = "20016";


	public static final String CHEJIAHAO_SOURCE_CAR_SPEC_VIDEO   = "20017";


	public static final String CHEJIAHAO_SOURCE_FIRSTINTELL   = "20018";

	public static final String CHEJIAHAO_SOURCE_FIRST   = "20019";

	public static final String CHEJIAHAO_SOURCE_FIRST_SHOWHOME = "20029";

	/**
	 * Shares "20008" with CHEJIAHAO_SOURCE_AUTO_SHOW_SUB.
	 */
	public static final String SOURCE_TOPIC_OPPOSITE = "20008";


	/**
	 * In Java date-pattern letters, MM is the month, mm is minutes and HH is the 0 to 23 hour, so
	 * this pattern has no year or seconds. The next two patterns use lowercase yyyy, the calendar
	 * year, not the week-year YYYY that their names spell.
	 */
	public static final String MMddHHmm = "MM-dd HH:mm";
	public static final String YYYYMMDD = "yyyy-MM-dd";
	public static final String YYYYMMDDHHmmss = "yyyy-MM-dd HH:mm:ss";

	public static final String SOURCE_REQUEST_HEADER_NAME = "requestsource";


	public static final int Sub_Fragment_Pager_EntryType_GameNews = 1;
}
