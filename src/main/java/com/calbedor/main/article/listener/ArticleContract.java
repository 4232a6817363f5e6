/*
 * Groups two callback shapes: a bare success flag, and a flag plus error message.
 */
package com.calbedor.main.article.listener;

public interface ArticleContract {
    //不带字符串返回值
    interface CommonResponse {
        void onResponse(boolean result);
    }
    //带字符串返回值
    interface CommonStringResponse {
        void onResponse(boolean result, String errmsg);
    }
}
