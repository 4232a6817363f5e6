// Stand-in for the maker's mainlib URLFormatter: builds a request URL from a base and name/value pairs,
// adding the common pm / a,pm,v parameters. Query style for URL_PARAM; HTML_PARAM is sent query
// style as well (the content server reads both this and the "-k1v1.json" path style).
package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class URLFormatter {
    public static final String VERSION = "10.0.0";

    public enum EParamType {URL_PARAM, HTML_PARAM}

    public enum EParamInfo {PM, A_PM_V, NULL}

    private final EParamType type;
    private final EParamInfo info;
    private final List<NameValuePair> params;
    private final String url;

    public URLFormatter(EParamType type, EParamInfo info, List<NameValuePair> params, String url) {
        this.type = type;
        this.info = info;
        this.params = params;
        this.url = url;
    }

    public String getFormatUrl() {
        List<String[]> all = new ArrayList<>();
        if (info == EParamInfo.A_PM_V) {
            all.add(new String[]{"a", "2"});
            all.add(new String[]{"pm", "2"});
            all.add(new String[]{"v", VERSION});
        } else if (info == EParamInfo.PM) {
            all.add(new String[]{"pm", "2"});
        }
        if (params != null) {
            for (NameValuePair p : params) {
                all.add(new String[]{p.getName(), p.getValue()});
            }
        }
        return join(url, all);
    }

    private static String join(String base, List<String[]> all) {
        StringBuilder sb = new StringBuilder(base == null ? "" : base);
        char sep = sb.indexOf("?") >= 0 ? '&' : '?';
        for (String[] kv : all) {
            sb.append(sep).append(kv[0]).append('=').append(enc(kv[1]));
            sep = '&';
        }
        return sb.toString();
    }

    private static String enc(String v) {
        try {
            return v == null ? "" : URLEncoder.encode(v, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return v;
        }
    }

    private static List<String[]> pairs(List<NameValuePair> list) {
        List<String[]> all = new ArrayList<>();
        if (list != null) {
            for (NameValuePair p : list) {
                all.add(new String[]{p.getName(), p.getValue()});
            }
        }
        return all;
    }

    /** Path style: base-k1v1-k2v2.json */
    public static String getLineListsReqURL(String url, List<NameValuePair> list) {
        StringBuilder sb = new StringBuilder(url);
        for (String[] kv : pairs(list)) {
            sb.append('-').append(kv[0]).append(kv[1] == null ? "" : enc(kv[1]));
        }
        return sb.append(".json").toString();
    }

    /** Query style: base?k1=v1&k2=v2 */
    public static String getEqualsListsReqURL(String url, List<NameValuePair> list) {
        return join(url, pairs(list));
    }
}
