// Stand-in for the maker's mainlib ad request retry rule: ad list requests are not sent again after a failure.
package com.calbedor.mainlib.business.ad.request;

import com.calbedor.net.antihijack.interceptor.InterceptRequest;
import com.calbedor.net.antihijack.interceptor.RetryInterceptor;

public class ADRetryInterceptor extends RetryInterceptor {
    @Override
    public boolean shouldRetry(InterceptRequest request, int attempt) {
        return false;
    }
}
