// Stand-in for the maker's mainlib UrlConstant: the share-statistics redirect address.
package com.calbedor.mainlib.common.constant;

public class UrlConstant {
    public static final String BASEURL_SHARE = "https://share.app.example/share/redirect.ashx?pm=2";
}
