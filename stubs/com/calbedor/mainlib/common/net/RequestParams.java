// Stand-in for the maker's mainlib RequestParams: joins name/value pairs into the path-style
// ("-k1v1-k2v2.json") or query-style URL tails the servants append to a base URL.
package com.calbedor.mainlib.common.net;

import com.calbedor.mainlib.common.util.URLFormatter;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final int size;
    private List<NameValuePair> params = new ArrayList<>();

    public RequestParams() {
        this(0);
    }

    public RequestParams(int size) {
        this.size = size;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    private static String path(List<NameValuePair> list, String ext) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (NameValuePair p : list) {
                sb.append('-').append(p.getName()).append(p.getValue() == null ? "" : p.getValue());
            }
        }
        return sb.append(ext).toString();
    }

    /** "-a2-pm2-v<ver>-k1v1….json" */
    public static String RegroupJsonParams(List<NameValuePair> list) {
        return "-a2-pm2-v" + URLFormatter.VERSION + path(list, ".json");
    }

    /** "-k1v1….json" */
    public static String RegroupJsonParamsNoAPmvInfo(List<NameValuePair> list) {
        return path(list, ".json");
    }

    /** "-pm2-k1v1….html" */
    public static String RegroupHtmlParams_PM(List<NameValuePair> list) {
        return "-pm2" + path(list, ".html");
    }

    /** "?k1=v1&k2=v2" */
    public static String concatParamsNoAPmvInfo(List<NameValuePair> list) {
        return URLFormatter.getEqualsListsReqURL("", list);
    }
}
