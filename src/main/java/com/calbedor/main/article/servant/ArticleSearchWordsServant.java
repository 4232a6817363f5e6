/*
 * Fetches the search box's hot words for the article pages and parses them into a
 * SearchKeyWordResult. That result holds a flat keyword list and, when the server sends them,
 * positioned groups of search keys. The request carries the device id, client version, current
 * city and an operation value chosen by the caller. The caller's read policy is stored for
 * getReadPolicy, and every response is cached under a single fixed key.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.SearchKeyWord;
import com.calbedor.main.article.bean.result.SearchKey;
import com.calbedor.main.article.bean.result.SearchKeyWordGroup;
import com.calbedor.main.article.bean.result.SearchKeyWordGroups;
import com.calbedor.main.article.bean.result.SearchKeyWordResult;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleSearchWordsServant extends BaseServant<SearchKeyWordResult> {

    /**
     * 是否使用缓存
     */
    private ReadCachePolicy mReadCache;

    public final static String TAG = "article_key_words";

    /**
     * isChange is sent as the operation parameter, for example 1 gives operation=1. The policy is
     * stored first because the framework reads it through getReadPolicy while getData runs.
     */
    public void requestAgreementData(int isChange ,AHBaseServant.ReadCachePolicy isOnline,ResponseListener<SearchKeyWordResult> responseListener)
    {
        mReadCache = isOnline;
        Uri uri = Uri.parse("https://news.app.example/news_v10.0.0/news/searchwords").buildUpon()
                .appendQueryParameter("deviceid", DeviceHelper.getIMEI())
                .appendQueryParameter("a", "2")
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("operation", ""+isChange)
                .appendQueryParameter("v", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("cid", obtainCityId())
                .appendQueryParameter("site", "0")
                .appendQueryParameter("isnewui", "1")
                .build();
        String url = HttpHttpsManager.getInstance().getCurrentUrl(uri.toString());
        getData(url, responseListener);
    }

    //获取城市id
    private String obtainCityId() {
        String cityId = LocationHelper.getInstance().getCurrentCityId(false);
        if (TextUtils.isEmpty(cityId)) {
            cityId = "0";
        }
        return cityId;
    }

    /**
     * One fixed key serves all requests, whatever the operation or city, so a later response
     * replaces the cached one.
     */
    public String getCacheKey() {
        return TAG;
    }

    @Override
    public ReadCachePolicy getReadPolicy() {
        return mReadCache;
    }

    /**
     * getInt throws if returncode is missing. Both returns pass needCache as true, so unlike
     * AgreementServant, a nonzero returncode or a missing result still yields a cacheable result
     * with empty fields.
     */
    public ParseResult parseDataMakeCache(String resultTxt) throws Exception {
        SearchKeyWordResult result = new SearchKeyWordResult();
        JSONObject jsonRoot = new JSONObject(resultTxt);
        int returncode = jsonRoot.getInt("returncode");
        boolean needCache = true;
        if(returncode == 0){
            if (jsonRoot.has("result")) {
                JSONObject obj = jsonRoot.getJSONObject("result");
                result.from = obj.optInt("from");
                result.type = obj.optInt("type");
                result.pvid = obj.optString("pvid");
                result.placeholder = obj.optString("placeholder");

                // list is optional. Each element must be an object, or getJSONObject throws;
                // missing key and url become "" and a missing site becomes 0.
                JSONArray array=obj.optJSONArray("list");
                if(array!=null&&array.length()>0){
                    for (int i=0;i<array.length();i++){
                        JSONObject itemobj=array.getJSONObject(i);
                        SearchKeyWord keyword=new SearchKeyWord();
                        keyword.key=itemobj.optString("key");
                        keyword.url=itemobj.optString("url");
                        keyword.site=itemobj.optInt("site");
                        result.searchKeyWords.add(keyword);
                    }
                }
                if(obj.has("wordgroups")){
                    JSONArray wordgroupsJSON = obj.optJSONArray("wordgroups");
                    // wordGroups is created only for a non-empty array, so when the server sends
                    // none, the field keeps its default from SearchKeyWordResult.
                    if(wordgroupsJSON!=null && wordgroupsJSON.length()>0){
                        result.wordGroups = new SearchKeyWordGroups();
                        for (int i=0;i<wordgroupsJSON.length();i++){
                            JSONObject wordgroupObj = wordgroupsJSON.getJSONObject(i);
                            SearchKeyWordGroup wordGroup = new SearchKeyWordGroup();
                            wordGroup.position = wordgroupObj.optInt("position");
                            // A group is kept only when it has a wordgroup key, even if that array
                            // is empty. For example, [{position:1, wordgroup:[]}, {position:2}]
                            // yields one group with position 1 and no keys, and the second group
                            // is dropped.
                            if(wordgroupObj.has("wordgroup")){
                                // getJSONArray throws if wordgroup is present but is not an array,
                                // and the whole parse then fails.
                                JSONArray wordgroupJSON = wordgroupObj.getJSONArray("wordgroup");
                                if(wordgroupJSON!=null && wordgroupJSON.length()>0){
                                    for (int j=0;j<wordgroupJSON.length();j++){
                                        JSONObject wordgroupListObj = wordgroupJSON.getJSONObject(j);
                                        SearchKey searchKey = new SearchKey();
                                        searchKey.datatype = wordgroupListObj.optInt("datatype");
                                        searchKey.key = wordgroupListObj.optString("key");
                                        searchKey.objid = wordgroupListObj.optInt("objid");
                                        searchKey.site = wordgroupListObj.optInt("site");
                                        searchKey.url = wordgroupListObj.optString("url");
                                        wordGroup.searchKeyList.add(searchKey);
                                    }
                                }
                                result.wordGroups.wordGroupList.add(wordGroup);
                            }
                        }
                    }
                }

                return new ParseResult(this, result, needCache);
            }
        }
        return new ParseResult(this, result, needCache);
    }
}
