/*
 * Fetches the user agreement text and parses it into an AgreementResult with a title, timestamp,
 * content and checked flag. The caller picks the cache read policy for each request; getReadPolicy
 * hands it back to BaseServant, and getCacheKey names the cache entry.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.main.article.bean.result.AgreementResult;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONObject;

public class AgreementServant extends BaseServant<AgreementResult>
{
    /**
     * 是否使用缓存
     */
    private ReadCachePolicy mReadCache;

    public final static String TAG = "user_agreement";

    /**
     * Stores the policy before getData, because getReadPolicy reads it during the request. The URL
     * carries pm=2 and goes through HttpHttpsManager before the request is made.
     */
    public void requestAgreementData(AHBaseServant.ReadCachePolicy isOnline,ResponseListener<AgreementResult> responseListener)
    {
        mReadCache = isOnline;
        Uri uri = Uri.parse("https://news.app.example/video_v10.0.0/news/protocol").buildUpon()
                .appendQueryParameter("pm", "2").build();
        String url = HttpHttpsManager.getInstance().getCurrentUrl(uri.toString());
        getData(url, responseListener);
    }

    /**
     * The key is a fixed string, so every agreement request reads and writes the same cache entry.
     */
    public String getCacheKey() {
        return TAG;
    }

    @Override
    public ReadCachePolicy getReadPolicy() {
        return mReadCache;
    }

    /**
     * getInt throws if returncode is missing or not a number. Each result field is copied only
     * when its key is present, and optString turns any value into its string form.
     */
    public ParseResult parseDataMakeCache(String resultTxt) throws Exception {
        AgreementResult result = new AgreementResult();
        JSONObject jsonRoot = new JSONObject(resultTxt);
        int returncode = jsonRoot.getInt("returncode");
        // needCache applies only when a result object is parsed. A nonzero returncode or a missing
        // result returns a ParseResult that is not cached and whose fields keep their defaults.
        boolean needCache = true;
        if(returncode == 0){
            if (jsonRoot.has("result")) {
                JSONObject obj = jsonRoot.getJSONObject("result");
                if (obj.has("title")) {
                    result.title = obj.optString("title");
                }
                if (obj.has("timestamp")) {
                    result.timestamp = obj.optString("timestamp");
                }
                if (obj.has("content")) {
                    result.content = obj.optString("content");
                }
                if (obj.has("ischecked")) {
                    result.ischecked = obj.optString("ischecked");
                }
                return new ParseResult(this, result, needCache);
            }
        }
        return new ParseResult(this, result, false);
    }
}
