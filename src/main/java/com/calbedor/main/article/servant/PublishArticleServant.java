/*
 * Posts a text-and-image article and keeps only the latest successful reply in HttpCacheDb under
 * TAG. publishArticle stores the payload and starts the request. getPostParams builds the signed
 * form from that payload and the current user's token. parseData turns the reply into a Result and
 * replaces the cached row, and getCacheDb parses the stored row again.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.HttpCacheDb;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;
import com.calbedor.net.core.ResponseListener;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PublishArticleServant extends BaseServant<Result<Integer>>
{
    public static final String TAG = "PublishArticleServant";
    private String textImageInfo;
    private HttpCacheDb httpCacheDb = HttpCacheDb.getInstance();

    @Override
    public Result<Integer> parseData(String jsonTxt) throws Exception {
        LogUtil.d(TAG, jsonTxt);
        
        Result<Integer> result = PublishArticleServant.parseResult(jsonTxt);
        // The old row is deleted before the check below, so a failed publish leaves no cached
        // reply at all.
        httpCacheDb.delete(TAG);

        // Only a returncode of 0 is cached. A null result or any other code leaves the row
        // deleted.
        if (result != null && result.returncode == 0) {
            httpCacheDb.add(TAG, jsonTxt, System.currentTimeMillis() + "");
        }
        return result;
    }

    /**
     * returncode is required: getInt throws JSONException when it is missing. message falls back
     * to "" through optString.
     */
    public static Result<Integer> parseResult(String jsonTxt) throws JSONException
    {
        Result<Integer> result = new Result<Integer>();
        JSONObject json = new JSONObject(jsonTxt);

        int returncode = json.getInt("returncode");
        result.returncode = returncode;
        String message = json.optString("message");
        result.message = message;
        if (returncode == 0)
        {
            // result is read only on success. A missing or non-numeric value there leaves result
            // unset, or optInt yields 0.
            if (json.has("result"))
            {
                result.setResult(json.optInt("result"));
            }
        }
        return result;
    }


    public void publishArticle(String info, ResponseListener<Result<Integer>> listener)
    {
        // Must be stored before getData, because getPostParams reads this field when the request
        // is built.
        this.textImageInfo = info;
        String url = "https://open.example/OpenInfoService.svc/AddTextImageInfo";
        this.getData(url, listener);
    }
    
    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getPostParams()
    {
        // A TreeMap keeps the keys sorted, so SignHelper always gets the parameters in the same
        // order.
        Map<String, String> params = new TreeMap<String, String>();
        params.put("autohomeua", NetConstant.USER_AGENT);
        params.put("_appid", "app.android");
        // When no user is signed in, the token is sent as an empty string rather than omitted.
        params.put("pcpopclub", UserHelper.getUser() == null ? "" : UserHelper.getUser().getUserToken());
        params.put("textImageInfo", this.textImageInfo);
        return SignHelper.makePostParamsWithTimeStamp(params);
    }

    public Result<Integer> getCacheDb() throws JSONException {
        // Index 1 holds the stored JSON. An empty string yields null without parsing.
        String[] result = httpCacheDb.search(TAG);

        if (TextUtils.isEmpty(result[1])) {
            return null;
        }
        // The stored JSON is parsed with the same rules as a live reply, so a malformed row throws
        // JSONException to the caller.
        return PublishArticleServant.parseResult(result[1]);
    }
}
