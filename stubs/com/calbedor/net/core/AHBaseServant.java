// Stand-in for the maker's net library AHBaseServant: one request per getData. It runs real HTTP
// (HttpURLConnection) on a worker thread against the local content server (UrlRewriter), checks the
// body, parses it, keeps the raw text in the response cache, follows the read-cache policy and
// calls the listener on the main looper (a cache-only read asked there answers before getData returns).
package com.calbedor.net.core;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.toolbox.APMRecord;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.net.antihijack.interceptor.InterceptRequest;
import com.calbedor.net.antihijack.interceptor.RetryInterceptor;
import com.calbedor.net.antihijack.interceptor.StartInterceptor;
import com.calbedor.net.cache.AHCache;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.DefaultDataChecker;
import com.calbedor.net.datachecker.IDataChecker;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AHBaseServant<T> {

    public enum ReadCachePolicy {
        ReadNetOnly, ReadCacheOnly, ReadCacheAndNet, ReadCacheIfFailThenNet, NetIfFailThenReadCache
    }

    /** What parseDataMakeCache hands back: the parsed data and whether the raw text goes into the cache. */
    public static class ParseResult<D> {
        public AHBaseServant servant;
        public D data;
        public boolean needCache;

        public ParseResult(AHBaseServant servant, D data, boolean needCache) {
            this.servant = servant;
            this.data = data;
            this.needCache = needCache;
        }

        public D getT() {
            return data;
        }
    }

    public static final int METHOD_GET = 0;
    public static final int METHOD_POST = 1;

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "ahnet-worker");
        t.setDaemon(true);
        return t;
    });
    /** Every request but a cache-only read asked on the main thread (answered there at once) passes the one cache
     *  thread first, in the order it was made (reading the cache there), and only then goes to the net workers: so a
     *  cache answer is never delivered after the net answer of a later request. */
    private static final ExecutorService CACHE = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ahnet-cache");
        t.setDaemon(true);
        return t;
    });
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private volatile String mUrl;
    private volatile ResponseListener<T> mListener;
    private volatile boolean mCanceled;
    private volatile Object mTag;
    private int mMethod = METHOD_GET;
    private IDataChecker mDataChecker;
    private boolean mRetryPolicyEnable = true;
    private StartInterceptor mStartInterceptor;
    private APMRecordReceiver mAPMRecordReceiver;

    // ---- request entry points ----

    public void getData(String url, ResponseListener<T> listener) {
        getData(url, listener, null);
    }

    public void getData(String url, final ResponseListener<T> listener, Object queue) {
        mUrl = url;
        mListener = listener;
        mCanceled = false;
        final ReadCachePolicy policy = getReadPolicy() == null ? ReadCachePolicy.ReadNetOnly : getReadPolicy();
        if (policy == ReadCachePolicy.ReadCacheOnly && Looper.myLooper() == Looper.getMainLooper()) {
            run(policy, listener);   // a cache-only read asked on the main thread answers at once, before the caller's next request
            return;
        }
        CACHE.execute(() -> run(policy, listener));
    }

    /** Runs on the cache thread (or at once on the main thread, see getData): the cache part of the policy here, the net part on a worker. */
    private void run(ReadCachePolicy policy, ResponseListener<T> listener) {
        switch (policy) {
            case ReadCacheOnly: {
                AHError e = fromCache(listener);
                if (e != null) {
                    fail(listener, e);
                }
                break;
            }
            case ReadCacheAndNet:
                fromCache(listener);
                WORKERS.execute(() -> fromNet(listener, true));
                break;
            case ReadCacheIfFailThenNet:
                if (fromCache(listener) != null) {
                    WORKERS.execute(() -> fromNet(listener, true));
                }
                break;
            case NetIfFailThenReadCache:
                WORKERS.execute(() -> {
                    AHError netError = fromNet(listener, false);
                    if (netError != null && fromCache(listener) != null) {
                        fail(listener, netError);
                    }
                });
                break;
            default:
                WORKERS.execute(() -> fromNet(listener, true));
        }
    }

    /** Reads and parses the cached text; delivers it and returns null, or returns the error. */
    private AHError fromCache(ResponseListener<T> listener) {
        String key = getCacheKey();
        String text = key == null ? null : AHCache.readCache(key);
        if (text == null || text.length() == 0) {
            return new AHError(-1, "no cache", EErrorFrom.CACHE_ERROR, EErrorType.CACHE_PARSE_ERROR);
        }
        try {
            ParseResult pr = parseDataMakeCache(text);
            deliver(listener, pr == null ? null : pr.data, EDataFrom.FromCache);
            return null;
        } catch (Throwable t) {
            return new AHError(t instanceof ApiException ? ((ApiException) t).getCode() : -1, String.valueOf(t.getMessage()),
                    EErrorFrom.CACHE_ERROR, EErrorType.CACHE_PARSE_ERROR);
        }
    }

    /** Runs the request; delivers the data and returns null, or returns the error (and delivers it when deliverError). */
    private AHError fromNet(ResponseListener<T> listener, boolean deliverError) {
        String url = mUrl;
        long start = System.currentTimeMillis();
        String body;
        AHError error = null;
        Object data = null;
        try {
            if (mStartInterceptor != null) {
                mStartInterceptor.intercept(new InterceptRequest(url));
            }
            try {
                body = execute(url);
            } catch (IOException first) {
                RetryInterceptor ri = isRetryPolicyEnable() ? getRetryInterceptor() : null;
                if (ri != null && ri.shouldRetry(new InterceptRequest(url), 1)) {
                    body = execute(url);
                } else {
                    throw first;
                }
            }
            IDataChecker checker = getDataChecker();
            CheckerResult cr = checker == null ? null : checker.checkData(body);
            if (cr != null && !cr.isSuccess) {
                error = new AHError(cr.errorCode, cr.errorMsg, EErrorFrom.NET_ERROR, EErrorType.NET_SERVER_ERROR);
            } else {
                try {
                    ParseResult pr = parseDataMakeCache(body);
                    data = pr == null ? null : pr.data;
                    String key = getCacheKey();
                    if (pr != null && pr.needCache && key != null) {
                        AHCache.writeCache(key, body);
                    }
                } catch (Throwable t) {
                    error = new AHError(t instanceof ApiException ? ((ApiException) t).getCode() : -1, String.valueOf(t.getMessage()),
                            EErrorFrom.NET_ERROR, EErrorType.NET_PARSE_ERROR);
                }
            }
        } catch (HttpStatusException e) {
            error = new AHError(e.status, e.getMessage(), EErrorFrom.NET_ERROR, EErrorType.NET_SERVER_ERROR);
        } catch (SocketTimeoutException e) {
            error = new AHError(-1, String.valueOf(e.getMessage()), EErrorFrom.NET_ERROR, EErrorType.NET_NATIVE_TIMEOUT_ERROR);
        } catch (IOException e) {
            error = new AHError(-1, String.valueOf(e.getMessage()), EErrorFrom.NET_ERROR, EErrorType.NET_NATIVE_NETWORK_ERROR);
        } catch (Throwable t) {
            error = new AHError(-1, String.valueOf(t.getMessage()), EErrorFrom.NET_ERROR, EErrorType.NET_UNKNOWN_ERROR);
        }
        APMRecordReceiver apm = mAPMRecordReceiver;
        if (apm != null) {
            apm.onReceiveAPMRecord(url, getPostParams(), new APMRecord(start, System.currentTimeMillis()));
        }
        if (error == null) {
            deliver(listener, data, EDataFrom.FromNet);
        } else if (deliverError) {
            fail(listener, error);
        }
        return error;
    }

    static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private long mConnectTimeoutMillis = 10000;
    private long mReadTimeoutMillis = 20000;

    /** Time allowed to connect (default 10 s). */
    public void setConnectTimeoutMillis(long millis) {
        mConnectTimeoutMillis = millis;
    }

    /** Time allowed to wait for the answer (default 20 s). */
    public void setReadTimeoutMillis(long millis) {
        mReadTimeoutMillis = millis;
    }

    private String execute(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(UrlRewriter.rewrite(url)).openConnection();
        conn.setConnectTimeout((int) mConnectTimeoutMillis);
        conn.setReadTimeout((int) mReadTimeoutMillis);
        Map<String, String> headers = getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                if (h.getKey() != null && h.getValue() != null) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
        }
        if (getMethod() == METHOD_POST) {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            byte[] out;
            String json = getPostJson();
            String enc = getPostParamEncoding() == null ? "utf-8" : getPostParamEncoding();
            if (json != null) {
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                out = json.getBytes("utf-8");
            } else {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + enc);
                out = formBody(getPostParams(), enc).getBytes(enc);
            }
            try (OutputStream os = conn.getOutputStream()) {
                os.write(out);
            }
        }
        int status = conn.getResponseCode();
        if (status >= 400) {
            conn.disconnect();
            throw new HttpStatusException(status, "HTTP " + status);
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bo.write(buf, 0, n);
            }
            return bo.toString("utf-8");
        } finally {
            conn.disconnect();
        }
    }

    static String formBody(Map<String, String> params, String enc) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), enc)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), enc));
            }
        }
        return sb.toString();
    }

    private void deliver(final ResponseListener<T> listener, final Object data, final EDataFrom from) {
        if (listener == null) {
            return;
        }
        onMain(() -> {
            if (!mCanceled) {
                @SuppressWarnings("unchecked") T t = (T) data;
                listener.onReceiveData(t, from, getTag());
            }
        });
    }

    private void fail(final ResponseListener<T> listener, final AHError error) {
        if (listener == null) {
            return;
        }
        onMain(() -> {
            if (!mCanceled) {
                listener.onFailure(error, getTag());
            }
        });
    }

    /** Runs on the main looper: at once when already on it, else posted there. */
    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    /** Hears a request started by execute(): its data or its error, on the main looper. */
    public interface NetResponseListener<T> {
        void onResponse(int majorKey, T data, EDataFrom from, Object tag);

        void onFailed(int majorKey, AHError error, Object tag);
    }

    private volatile NetResponseListener mNetResponseListener;

    public void setNetResponseListener(NetResponseListener listener) {
        mNetResponseListener = listener;
    }

    /** Runs the servant's own request (its getUrl()) and tells the NetResponseListener. */
    public void execute() {
        getData(getUrl(), new ResponseListener<T>() {
            @Override
            public void onReceiveData(T data, EDataFrom from, Object tag) {
                @SuppressWarnings("unchecked") NetResponseListener<T> l = mNetResponseListener;
                if (l != null) {
                    l.onResponse(0, data, from, tag);
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                NetResponseListener l = mNetResponseListener;
                if (l != null) {
                    l.onFailed(0, error, tag);
                }
            }
        });
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    // ---- request shape (servants override) ----

    public String getUrl() {
        return mUrl;
    }

    public int getMethod() {
        return mMethod;
    }

    public void setMethod(int method) {
        mMethod = method;
    }

    public Map<String, String> getPostParams() {
        return null;
    }

    public String getPostJson() {
        return null;
    }

    public String getPostParamEncoding() {
        return "utf-8";
    }

    public Map<String, String> getHeaders() {
        Map<String, String> h = new HashMap<>();
        h.put("User-Agent", NetConstant.USER_AGENT);
        return h;
    }

    public Map<String, String> buildUpLoadParams() {
        return null;
    }

    // ---- parsing ----

    public T parseData(String data) throws Exception {
        return null;
    }

    public ParseResult parseDataMakeCache(String data) throws Exception {
        return new ParseResult<T>(this, parseData(data), true);
    }

    // ---- caching ----

    public ReadCachePolicy getReadPolicy() {
        return ReadCachePolicy.ReadNetOnly;
    }

    /** A hook for servants that pick their read-cache policy per request (they answer it from getReadPolicy). */
    public void setCachePolicy(ReadCachePolicy policy) {
    }

    public String getCacheKey() {
        return getCachekey();
    }

    public String getCachekey() {
        return mUrl;
    }

    // ---- checker ----

    public IDataChecker getDataChecker() {
        return mDataChecker != null ? mDataChecker : new DefaultDataChecker();
    }

    public void setDataChecker(IDataChecker checker) {
        mDataChecker = checker;
    }

    // ---- switches and tags ----

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public ResponseListener<T> getResponseListener() {
        return mListener;
    }

    public void setRetryPolicyEnable(boolean enable) {
        mRetryPolicyEnable = enable;
    }

    public boolean isRetryPolicyEnable() {
        return mRetryPolicyEnable;
    }

    public boolean isAntiHijackEnable() {
        return false;
    }

    public boolean isReverseProxyEnable() {
        return false;
    }

    public boolean isHttpDNSEnable() {
        return false;
    }

    public boolean isCanCombineReq() {
        return false;
    }

    public RetryInterceptor getRetryInterceptor() {
        return null;
    }

    public void setStartInterceptor(StartInterceptor interceptor) {
        mStartInterceptor = interceptor;
    }

    public void setAPMRecordReceiver(APMRecordReceiver receiver) {
        mAPMRecordReceiver = receiver;
    }
}
