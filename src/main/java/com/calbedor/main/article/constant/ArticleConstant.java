/*
 * Holds fixed values shared by the article module: a date pattern for MM-dd HH:mm, version and
 * package strings, a log tag, an app ID, broadcast action names, a login request code and an
 * operation type code.
 */
package com.calbedor.main.article.constant;

public class ArticleConstant {

    public static final String DATE_TYPE_1 = "MM-dd HH:mm";

    // 当前模块版本号
    public static final String versionName = "3.0.0";
    // 插件包名
    public static final String packageName = "com.calbedor.main.article";
    // 日志TAG
    public static final String TAG = "autohome_main";

    public static final String PM = "2";
    /**
     * 当前应用ID
     */
    public static final String APP_ID = "app.android";

    public static final String UPDATE_ITEM_ISREAD = "com.calbedor.article.update.ite.isread";

    /** 登录 */
    public static final int ARTICLE_LOGIN = 0x4d7;

    /**
     * This field and VERSION are neither final nor constant, so any code can reassign them at
     * runtime.
     */
    public static boolean INTELLIGENCE_TYPE = false;

    public static String VERSION = "4.8.5";

    public static final String BROADCAST_COUNTER_ACTION = "com.cublic.autohome.msgcount.action";
    public static final int TYPE_OPRATION_FOCUS_IMAGE = 1;
}
