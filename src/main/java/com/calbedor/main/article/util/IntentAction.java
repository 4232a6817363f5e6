package com.calbedor.main.article.util;

/**
 * 注册一些intent的action
 *
 */
public class IntentAction {
    /**
     * 刷新公告列表提示
     */
    public static final String BULLETIN_LIST_REMINDER = "com.miravex.autohome.ACTION_BULLETIN_LIST_REMINDER";
}
