/*
 * Requests page HTML and turns the body into a WebLoadResult that holds both the text and a
 * WebResourceResponse a WebView can load. When built with a nonzero report code, parseData also
 * records timing marks through StartupHelper around the conversion. The data checker rejects empty
 * bodies with code -1.
 */
package com.calbedor.main.article.web.preload.servant;

import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.calbedor.main.article.util.StartupHelper;
import com.calbedor.main.article.web.preload.bean.WebLoadResult;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 将请求到的Html数据转为WebResourceResponse流的请求servant
 */
public class WebViewLoadServant extends BaseServant<WebLoadResult> {
    private static final String TAG = WebViewLoadServant.class.getSimpleName();

    /**
     * Zero turns off every StartupHelper call; any other value selects the StartupHelper instance
     * that receives the marks.
     */
    private int reportLogCode;

    public WebViewLoadServant(int reportLogCode) {
        this.reportLogCode = reportLogCode;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        if (headers == null) {
            headers = new HashMap<String, String>();
        }
        // Sends the class's simple name, "WebViewLoadServant", as the request source.
        headers.put("requestsource",TAG);
        return headers;
    }

    @Override
    public IDataChecker getDataChecker() {
        IDataChecker mChecker = new IDataChecker() {
            @Override
            public CheckerResult checkData(String reslutData) {
                CheckerResult mResult = null;
                if (!TextUtils.isEmpty(reslutData)) {
                    mResult = new CheckerResult(true, 0, null);
                } else {
                    mResult = new CheckerResult(false, -1, "下载失败");
                }
                return mResult;
            }
        };
        return mChecker;
    }

    @Override
    public WebLoadResult parseData(String data) throws Exception {
        // Closes the network-load mark and opens the parse mark as soon as the body arrives.
        if(reportLogCode!=0) {
            StartupHelper.getInstance(reportLogCode).recordEnd("article_preload_html_load_net");
            StartupHelper.getInstance(reportLogCode).recordStart("article_preload_html_load_net_parse");
        }
        WebLoadResult webLoadResult = null;
        if (!TextUtils.isEmpty(data)) {
            // getBytes uses the platform default charset, which is UTF-8 on Android and matches
            // the encoding declared below.
            InputStream stream = new ByteArrayInputStream(data.getBytes());
            WebResourceResponse response = new WebResourceResponse("text/html", "UTF-8", stream);
            // Ends the parse mark and starts the response mark.
            if(reportLogCode!=0) {
                StartupHelper.getInstance(reportLogCode).recordEnd("article_preload_html_load_net_parse");
                StartupHelper.getInstance(reportLogCode).recordStart("article_preload_html_load_net_response");
            }
            // The response stream can be read only once, so htmlData keeps the text for other
            // uses.
            webLoadResult = new WebLoadResult();
            webLoadResult.htmlData = data;
            webLoadResult.resourceResponse = response;
        }
        // Null when data is empty.
        return webLoadResult;
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }
}
