/*
 * Integer codes for connection kinds; 4 is unused, so WIFI is 5 and UNKOWN is 6.
 */
package com.calbedor.main.article.type;

/**
 * 上网方式
 */

public class NetType {
    public static final int NONE = 0;
    public static final int NET_2G = 1;
    public static final int NET_3G = 2;
    public static final int NET_4G = 3;
    public static final int UNKOWN = 6;
    public static final int WIFI = 5;
}
