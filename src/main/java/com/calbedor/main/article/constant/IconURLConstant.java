/*
 * Fixed image URLs for three user-level icons, numbered 1 to 3, each a @3x PNG.
 */
package com.calbedor.main.article.constant;

public class IconURLConstant {

    public static final String icon_user_level_1 = "https://img.cdn.example/zrjcpk10/news_new_carlevel1@3x.png";
    public static final String icon_user_level_2 = "https://img.cdn.example/zrjcpk10/news_new_carlevel2@3x.png";
    public static final String icon_user_level_3 = "https://img.cdn.example/zrjcpk10/news_new_carlevel3@3x.png";
}
