// Stand-in for the maker's net library StartInterceptor: called when a network request starts.
package com.calbedor.net.antihijack.interceptor;

public class StartInterceptor {
    public InterceptRequest intercept(InterceptRequest request) {
        return request;
    }
}
