/*
 * Cancels a BaseServant request if one is given, so callers may pass null.
 */
package com.calbedor.main.article.util;

import com.calbedor.mainlib.common.net.BaseServant;

public class RequestUtil {

    /**
     * 释放请求
     * @param servant 正在请求的servant
     */
    public static void releaseRequest(BaseServant servant) {
        if (servant != null) {
            servant.cancel();
        }
    }
}
