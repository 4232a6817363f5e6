// Stand-in for the maker's net library RetryInterceptor: decides whether a failed request is sent once more.
package com.calbedor.net.antihijack.interceptor;

public class RetryInterceptor {
    public boolean shouldRetry(InterceptRequest request, int attempt) {
        return false;
    }
}
