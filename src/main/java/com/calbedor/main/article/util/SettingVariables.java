/*
 * Shared setting keys, date patterns and a few mutable process-wide flags for the article module.
 * The public static non-final fields can be written from anywhere and are not synchronized, so
 * every reader sees whatever value the last writer set.
 */
package com.calbedor.main.article.util;

public class SettingVariables {

	/** 有图无图模式 **/
	public static boolean mode_disable_image = false;
	/** 夜间模式 **/
	public static final String NIGHT_MODE = "night_mode";
	/** 是否屏幕方向关闭 **/
	public static final String GESTURE_SWITCH = "gesture_switch";
	/**
	 * Plain string keys with no doc comment. Like the constants below, they are only names, so the
	 * same string has to be used wherever the value is written and wherever it is read.
	 */
	public static final String NOTIFYSETTING = "notify_setting";
	public static final String IS_FIRST_START = "firstStart";

	/** 首次启动 **/
	public static boolean FIRST_START = true;

	/** 首次下载处理完成 **/
	public static boolean FIRST_END = true;

	/** LoadData Start **/
	public static long LOAD_START = 0L;

	/** LoadData End **/
	public static long LOAD_END = 0L;

	/** 记录Log开关 **/
	public static final String SETTING_PREFS = "SettingPrefs";

	public static final String SETTING_LOG_MODE = "LogSetting";

	public static final String SETTING_NOTI_USERMSG_MODE = "NotiUserMsg";

	public static final String SETTING_NOTI_SYSMSG_MODE = "NotiSysMsg";

	public static final String SETTING_NOTI_STARTTIME = "NotiStartTime";

	public static final String SETTING_NOTI_ENDTIME = "NotiEndTime";

	public static final String SETTING_LOG_STATE = "LogState";

	public static final String SETTING_LOG_LEVEL = "LogLevel";

	public static final String SETTING_NETWORK_ERROR = "Network_Error_Log";

	public static final String SETTING_NETWORK_TIME = "Network_Time_Log";

	public static final String SETTING_PACKET_CAPTURE = "PacketCapture_Log";

	public static final String SETTING_PAGE_TIME = "Page_Time_Log";

	public static final String SETTING_PAGE_ERROR = "Page_Error_Log";

	public static final String SETTING_IMAGE_ERROR = "Image_Error_Log";

	// 日期格式
	public static final String DATE_TYPE_1 = "MM-dd   HH:mm";
	/**
	 * Patterns in SimpleDateFormat style: MM is month and mm is minute, and HH is the 24-hour
	 * clock, so DATE_TYPE_MM_SS shows minutes and seconds. DATE_TYPE_1 above keeps three spaces
	 * between the day and the hour.
	 */
	public static final String DATE_TYPE_2 = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_TYPE_3 = "yyyy-MM-dd";
	public static final String DATE_TYPE_SS = "ss";
	public static final String DATE_TYPE_MM_SS = "mm:ss";
}
