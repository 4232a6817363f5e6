// Stand-in for the maker's mainlib AB network client: GETs the AB config from the local content
// server (<article.server>/abtest/config); no answer means no config.
package com.calbedor.mainlib.utils.abtest;

import com.calbedor.abtest.ABTestConfig;
import com.calbedor.net.core.UrlRewriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class AHABNetworkClient implements ABTestConfig.INetworkClient {
    public static AHABNetworkClient create() {
        return new AHABNetworkClient();
    }

    @Override
    public String requestConfig(String appKey, Map<String, String> params) throws Exception {
        StringBuilder url = new StringBuilder(UrlRewriter.server()).append("/abtest/config?appkey=")
                .append(URLEncoder.encode(appKey == null ? "" : appKey, "UTF-8"));
        for (Map.Entry<String, String> e : params.entrySet()) {
            url.append('&').append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url.toString()).openConnection();
        conn.setConnectTimeout(3000);
        conn.setReadTimeout(5000);
        try {
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
