// Stand-in for the maker's net library InterceptRequest: the request an interceptor sees (its URL).
package com.calbedor.net.antihijack.interceptor;

public class InterceptRequest {
    public String url;

    public InterceptRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
