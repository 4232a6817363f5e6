/*
 * Integer codes 1 through 8 naming where a card comes from: three platform feed tabs, label,
 * owner, owner VCR, data and the bulletin message list.
 */
package com.calbedor.main.article.util;

public class CardBeanUtil {
    public static final int FROM_SOURCE_PLATFORM_FEED_All = 1;
    public static final int FROM_SOURCE_PLATFORM_FEED_ATTENTION = 2;
    public static final int FROM_SOURCE_PLATFORM_FEED_YOUXUAN = 3;
    public static final int FROM_SOURCE_PLATFORM_LABEL = 4;
    public static final int FROM_SOURCE_PLATFORM_OWNER = 5;
    public static final int FROM_SOURCE_PLATFORM_OWNER_VCR = 6;
    public static final int FROM_SOURCE_PLATFORM_DATA = 7;
    public static final int FROM_BULLETIN_MESSAGE_LIST = 8;
}
