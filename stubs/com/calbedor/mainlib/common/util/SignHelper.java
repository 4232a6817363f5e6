// Stand-in for the maker's mainlib SignHelper: adds _timestamp and an MD5 _sign over the sorted
// parameters. The key is a placeholder; the content server never checks the sign.
package com.calbedor.mainlib.common.util;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SignHelper {
    private static final String KEY = "YOUR_APP_KEY";

    public static String getStringSign(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] d = md.digest((text == null ? "" : text).getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getInterfaceSign(List<NameValuePair> params) {
        TreeMap<String, String> sorted = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (params != null) {
            for (NameValuePair p : params) {
                if (p != null && p.getName() != null && !"_sign".equals(p.getName())) {
                    sorted.put(p.getName(), p.getValue() == null ? "" : p.getValue());
                }
            }
        }
        StringBuilder sb = new StringBuilder(KEY);
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        return getStringSign(sb.append(KEY).toString());
    }

    public static String getInterfaceSign(List<NameValuePair> params, long timestamp) {
        return getInterfaceSign(params);
    }

    public static String getInterfaceSign(List<NameValuePair> params, int keyIndex) {
        return getInterfaceSign(params);
    }

    public static Map<String, String> makePostParamsWithTimeStamp(List<NameValuePair> params) {
        List<NameValuePair> list = new ArrayList<>(params == null ? new ArrayList<NameValuePair>() : params);
        boolean hasTs = false;
        for (NameValuePair p : list) {
            hasTs |= "_timestamp".equals(p.getName());
        }
        if (!hasTs) {
            list.add(new BasicNameValuePair("_timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
        }
        String sign = getInterfaceSign(list);
        Map<String, String> map = convertNameValuePairToMap(list);
        map.put("_sign", sign);
        return map;
    }

    public static Map<String, String> makePostParamsWithTimeStamp(Map<String, String> params) {
        return makePostParamsWithTimeStamp(convertNameValuePairToList(params));
    }

    public static Map<String, String> convertNameValuePairToMap(List<NameValuePair> list) {
        Map<String, String> map = new LinkedHashMap<>();
        if (list != null) {
            for (NameValuePair p : list) {
                map.put(p.getName(), p.getValue());
            }
        }
        return map;
    }

    public static List<NameValuePair> convertNameValuePairToList(Map<String, String> map) {
        List<NameValuePair> list = new ArrayList<>();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                list.add(new BasicNameValuePair(e.getKey(), e.getValue()));
            }
        }
        return list;
    }
}
