/*
 * Groups string and int constants shared across the app: intent action names, option keys for car,
 * sale ranking and used-car filters, SimpleDateFormat patterns, device type codes, integer codes
 * for login and publish flows, log tags and client identifiers. Nothing here has behavior; other
 * code compares or passes these values, so changing a string changes every place that matches on
 * it.
 */
package com.calbedor.main.article.constant;

public class AHConstant
{
  public static final String ACTION_HIDE_SALE_HOTPOINT_PROMPT = "com.miravex.autohome.ACTION_HIDE_SALE_HOTPOINT_PROMPT";
  public static final String APP_ID = "app.android";
  public static final String APP_NAME = "AUTOHOME_CARRANK ANDROID CLIENT";
  public static final int ARTICLE_LOGIN = 1239;
  /**
   * Not final: any code can reassign it, and the new value is seen throughout the process.
   */
  public static String APK_DOWNLOAD_URL = "";
  public static final String Agent_TAG = "3";
  public static final String BROADCAST_COUNTER_ACTION = "com.cublic.autohome.msgcount.action";
  public static final String BROADCAST_MYINFO_PIC_ACTION = "com.miravex.autohome.myinfo.pic.action";
  public static final int BUSINESS_CAR = 1000000;
  /**
   * The BUYCARCALCULATE keys are distinct lower-case words, so they can share one map without
   * clashing.
   */
  public static final String BUYCARCALCULATE_OPTIONS_GLASSINSURANCE = "glassinsurance";
  public static final String BUYCARCALCULATE_OPTIONS_PAYMENT = "payment";
  public static final String BUYCARCALCULATE_OPTIONS_REPAYMENTPERIOD = "repaymentperiod";
  public static final String BUYCARCALCULATE_OPTIONS_SCRATCHINSURANCE = "scratchinsurance";
  public static final String BUYCARCALCULATE_OPTIONS_THIRDINSURANCE = "thirdinsurance";
  public static final String BUYCARCALCULATE_OPTIONS_TRAFFICINSURANCE = "trafficinsurance";
  public static final String BUYCARCALCULATE_OPTIONS_VEHICLETAX = "vehicletax";
  /**
   * Several keys share a value: BuyOrder and SALERANKING_OPTIONS_SORT are both buyorder, FindOrder
   * and Car_OPTION_findorder are findorder, and level, price and country each repeat, so code
   * matching on the string cannot tell which constant was used.
   */
  public static final String BuyOrder = "buyorder";
  public static final String CHOOSE_LEFT_CAR = "choose_left_car";
  public static final String CHOOSE_LIST_CAR = "choose_list_car";
  public static final String CHOOSE_RIGHT_CAR = "choose_right_car";
  public static final String CLIENT_PWD = "CLIENT_PWD_PLACEHOLDER";
  public static final String CLIENT_USERNAME = "CLIENT_USERNAME_PLACEHOLDER";
  public static final String Car_OPTION_configs = "configs";
  public static final String Car_OPTION_country = "country";
  public static final String Car_OPTION_displacement = "displacement";
  public static final String Car_OPTION_drivetype = "drive";
  public static final String Car_OPTION_findorder = "findorder";
  public static final String Car_OPTION_fueltype = "fueltype";
  public static final String Car_OPTION_gearbox = "gearbox";
  public static final String Car_OPTION_level = "level";
  public static final String Car_OPTION_price = "price";
  public static final String Car_OPTION_seattype = "seat";
  public static final String Car_OPTION_structure = "structure";
  public static final String Country = "country";
  /**
   * Patterns follow SimpleDateFormat; DATE_TYPE_2 is the pattern RadioPlayList uses to parse and
   * format program times.
   */
  public static final String DATE_TYPE_1 = "MM-dd HH:mm";
  public static final String DATE_TYPE_2 = "yyyy-MM-dd HH:mm:ss";
  public static final String DATE_TYPE_3 = "yyyy-MM-dd";
  public static final String DATE_TYPE_4 = "yyyy-MM-dd HH:mm";
  public static final String DATE_TYPE_5 = "HH:mm";
  /**
   * Device types are numeric strings, not ints; DEVICETYPE_ANDROID, PAGE_APPID and PM all equal 2.
   */
  public static final String DEVICETYPE_ANDROID = "2";
  public static final String DEVICETYPE_BLACKBERRY = "3";
  public static final String DEVICETYPE_ISO = "1";
  public static final String DEVICETYPE_WINDOWS = "4";
  public static final String DEVICETYPE_WINDOWSPHONE = "5";
  public static final String DealerScope = "dealerscope";
  public static final String FIRST_SYNC_COMPLETE = "first_sync_complete";
  public static final String FindOrder = "findorder";
  public static final int GESTURE_LENGTH = 150;
  public static final String GEXIN_APPID = "GEXIN_APPID_PLACEHOLDER";
  public static final String IS_TOP_FOCUS = "IS_TOP_FOCUS";
  public static final String JingXuan = "jingxuan";
  public static final String LOGIN_SYNC = "login_sync";
  public static final String Level = "level";
  /**
   * The login and publish codes run from 1234 to 1239 with no repeats, so a handler can tell the
   * flows apart by value.
   */
  public static final int MORE_LOGIN = 1234;
  public static final String NewsType = "newstype";
  public static final String PACKAGE_NAME = "com.miravex.autohome";
  public static final String PAGE_APPID = "2";
  /**
   * Also non-final, like APK_DOWNLOAD_URL, so its value can be replaced at run time.
   */
  public static String PICCONFIG = "picConfig";
  public static final String PM = "2";
  public static final String PV_LOG_TAG = "pv";
  public static final String PicCategory = "piccategory";
  public static final String Price = "price";
  public static final String REQUEST_LOG_TAG = "request";
  public static final String SALERANKING_OPTIONS_LEVEL = "level";
  public static final String SALERANKING_OPTIONS_PRICE = "price";
  public static final String SALERANKING_OPTIONS_SORT = "buyorder";
  /**
   * Only an opening font tag; the caller must append the text and a closing font tag.
   */
  public static final String SEARCH_RED_TAG = "<font face='HelveticaNeue-CondensedBold' size=16 color='#e84f3c'>";
  public static final int SELECTE_MULTI_PHOTO = 18;
  public static final String SELECTE_PHOTO_TYPE = "SELECTE_PHOTO_TYPE";
  /**
   * 17 and 18 differ so single and multiple photo selection can be told apart by value.
   */
  public static final int SELECTE_SINGLE_PHOTO = 17;
  public static final String SETTING_LOG_STATE = "LogState";
  public static final String SETTING_PACKET_CAPTURE = "PacketCapture_Log";
  public static final String SYNC_BROADCAST = "android.intent.action.SYNC_BROADCAST";
  public static final String SYNC_CLUB = "sync_club";
  public static final String SYNC_TOPIC = "sync_topic";
  public static final String SeriesClubFilter = "seriesclubfilter";
  public static final String SeriesNews = "seriesnews";
  public static final String SpecCompare = "speccompare";
  public static final String SpecTestDetail = "spectestdetail";
  public static final String TAG = "autohome_main";
  public static final String TAG_REQUEST_URL = "RequestUrl";
  public static final String TALKING_APPID = "TALKING_APPID_PLACEHOLDER";
  public static final int TOPICLIST_LOGIN = 1237;
  public static final int TOPICLIST_PUBLISH = 1238;
  public static final int TOPIC_LOGIN = 1235;
  public static final int TOPIC_PUBLISH = 1236;
  public static final String TOP_TYPE = "_TYPE";
  /**
   * TYPE_NEWS, TYPE_OPRATION_FOCUS_IMAGE and TYPE_OPRATION_TOP_TOPIC are all 1, so these values
   * only mean something alongside the field they are compared with.
   */
  public static final int TYPE_FOCUS = 2;
  public static final int TYPE_NEWS = 1;
  public static final int TYPE_OPRATION_FOCUS_IMAGE = 1;
  public static final int TYPE_OPRATION_TOP_TOPIC = 1;
  public static final int TYPE_TOPIC = 3;
  /**
   * Used-car keys carry a 2sc prefix, keeping them distinct from plain keys such as level and
   * price.
   */
  public static final String USED_CARS_OPTION_AGE = "2sccarage";
  public static final String USED_CARS_OPTION_LEVEL = "2sclevel";
  public static final String USED_CARS_OPTION_MILEAGE = "2scmileage";
  public static final String USED_CARS_OPTION_PRICE = "2scprice";
  public static final String USED_CARS_OPTION_SORT = "2scsort";
  public static final String USED_CARS_OPTION_SOURCE = "2scsource";
  public static final String VideoType = "videotype";
}
