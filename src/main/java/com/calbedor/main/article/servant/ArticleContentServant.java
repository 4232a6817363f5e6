/*
 * Loads an article's body by its news id and turns the JSON reply into a Result that wraps an
 * ArticleContent. A nonzero returncode, or JSON that cannot be parsed, is reported as an
 * ApiException rather than as a result.
 */
package com.calbedor.main.article.servant;

import android.util.Log;

import com.calbedor.main.article.bean.ArticleContent;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleContentServant extends BaseServant<Result<ArticleContent>> {

    private static final String TAG = ArticleContentServant.class.getSimpleName();

    /**
     * 文章内容接口
     * @param newsId 文章id
     * @param listener 回调
     */
    public void getArticleContent(String newsId, ResponseListener<Result<ArticleContent>> listener) {
        // The only query pair is newsid. URLFormatter combines it with the PM parameter kind and
        // the base address, and HttpHttpsManager then adjusts the final URL.
        List<NameValuePair> que = new LinkedList<>();
        que.add(new BasicNameValuePair("newsid", newsId));
        URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,que,
                "https://news.app.example/cont_v10.0.0/cont/newstext");
        String url = urlFormatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
        getData(url, listener);
    }

    @Override
    public Result<ArticleContent> parseData(String resultTxt) throws Exception {
        Log.i(TAG, "parseData: data=>" + resultTxt);
        Result<ArticleContent> result = new Result<>();
        // These reads sit outside the try, so a missing returncode or message throws a plain
        // JSONException that is not wrapped.
        JSONObject jsonRoot = new JSONObject(resultTxt);
        result.returncode = jsonRoot.getInt("returncode");
        result.message = jsonRoot.getString("message");
        try {
            if (result.returncode != 0) {
                throw new ApiException(result.returncode, result.message);
            }
            // getJSONObject throws when result is missing or is not an object. That throw is
            // inside the try, so it becomes ApiException -20002.
            JSONObject obj = jsonRoot.getJSONObject("result");
            if (obj != null) {
                ArticleContent content = new ArticleContent();
                content.parseJSON(obj);
                result.result = content;
            }
            return result;
        } catch (JSONException e) {
            throw new ApiException(-20002, "解析Json异常", e);
        }
    }

}
