// Stand-in part of the maker's net library: every request leaves through here. It turns
// https://host/path?q into <article.server>/host/path?q so no request goes to a host the code names.
package com.calbedor.net.core;

public class UrlRewriter {
    public static final String PROPERTY = "article.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8900";

    public static String server() {
        String s = System.getProperty(PROPERTY, DEFAULT_SERVER);
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    /** Rewrites an http(s) URL to the local content server; other URLs (file:, asset, data:, javascript:) and already local ones stay. */
    public static String rewrite(String url) {
        if (url == null) {
            return null;
        }
        String server = server();
        if (url.startsWith(server)) {
            return url;
        }
        String rest;
        if (url.startsWith("https://")) {
            rest = url.substring(8);
        } else if (url.startsWith("http://")) {
            rest = url.substring(7);
        } else if (url.startsWith("//")) {
            rest = url.substring(2);
        } else {
            return url;
        }
        return server + "/" + rest;
    }
}
