/*
 * Holds the service URLs used by the comment code. REPLY_URL is a fixed string, while
 * RECOMMENT_REPLY is assembled during class initialisation by three private helpers.
 * getCommRequestUrl chooses the scheme and host, getUserCommRequestUrl adds the user path prefix
 * and version, and getUserRequestUrl appends the API path.
 */
package com.calbedor.main.article.me;

public class UrlConstant {

	/**
	 * host域名
	 */
	private static final String MOBILE_DOMAINNAME = "mobile.app.sample-cars.example";
	private static final String MOBILE_DOMAINNAME_NC = "mobilenc.app.sample-cars.example";
	
    private static final String USER_PREX = "/user_v";
    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    private static final String VERSION_CODE_FORUSER = "7.3.0";// 用户模块V版本号
    /**
     * Built from HTTP, MOBILE_DOMAINNAME_NC, USER_PREX, VERSION_CODE_FORUSER and the path, in that
     * order. It can call the helpers during static initialisation because the strings they use are
     * constant variables, already set before any static initialiser runs.
     */
    public static final String RECOMMENT_REPLY = getUserRequestUrl(true, true, "/User/ReCommentReply.ashx");// 评论回复
    public static final String REPLY_URL = "https://reply.sample-cars.example/api/createapp.json";// 发表评论
	
    /**
     * 功能： 获取公共Url
     * 参数： isHttp-是否是Http;isNc-是否使用nc域名
     */
    private static StringBuilder getCommRequestUrl(boolean isHttp, boolean isNc) {
        
        StringBuilder sBuilder = new StringBuilder();
        if (isHttp) {
            sBuilder.append(HTTP);
        } else {
            sBuilder.append(HTTPS);
        }
        if (isNc) {
            sBuilder.append(MOBILE_DOMAINNAME_NC);
        } else {
            sBuilder.append(MOBILE_DOMAINNAME);
        }
        return sBuilder;
    }

    /**
     * 功能： 获取公用系列Url
     * 参数： isHttp-是否是Http；isNc-是否使用nc域名
     */
    private static String getUserCommRequestUrl(boolean isHttp, boolean isNc) {
        
        StringBuilder sBuilder = getCommRequestUrl(isHttp,isNc);
        
        sBuilder.append(USER_PREX)
        .append(VERSION_CODE_FORUSER);
        return sBuilder.toString().trim();
    }
    private static String getUserRequestUrl(boolean isHttp, boolean isNc, String apiPath) {
        
        return getUserCommRequestUrl(isHttp,isNc).concat(apiPath).trim();
    }
}
