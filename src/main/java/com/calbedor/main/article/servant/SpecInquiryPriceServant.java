/*
 * Fetches ask-price entries for a car series and turns them into a map keyed by spec id.
 * getSpecInquiryPriceData builds the URL from the series id, the cid and the device IMEI and
 * starts the request. parseDataMakeCache parses the reply into the map and marks it as verified
 * only when the map has at least one entry, so an empty or failed reply is not cached. getCacheKey
 * returns the class tag as the cache key.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.SpecInquiryPriceBean;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecInquiryPriceServant extends BaseServant<Map<String, SpecInquiryPriceBean>>
{
    private static final String TAG = "SpecInquiryPriceServant";
    /** 解析缓存 */
    public AHBaseServant.ParseResult parseDataMakeCache(String jsonTxt) throws ApiException
    {
        // Filled only when returncode is the string "0" and a result object is present. In every
        // other case an empty map is returned unverified.
        Map<String, SpecInquiryPriceBean> specInquiryMap = new HashMap<String, SpecInquiryPriceBean>();
        try{
        JSONObject json = new JSONObject(jsonTxt);
        String retcode = json.getString("returncode");
        if (retcode.equals("0"))
        {
            if (json.has("result"))
            {
                json = json.getJSONObject("result");
                // askpricelist is required once result exists: getJSONArray throws, and the throw
                // is turned into ApiException -20002 below.
                JSONArray metaArray = json.getJSONArray("askpricelist");
                for (int i = 0; i < metaArray.length(); i++)
                {
                    SpecInquiryPriceBean bean = new SpecInquiryPriceBean();
                    JSONObject innerJson = metaArray.getJSONObject(i);
                    
                    bean.setSpecid(innerJson.optInt("specid"));
                    bean.setTitle(innerJson.optString("title"));
                    bean.setType(innerJson.optInt("type"));
                    bean.setUrl(innerJson.optString("url"));
                    // The map key is the spec id as text. A missing specid becomes key "0" through
                    // optInt. Duplicate ids keep the last entry, so entries with specid 101 and
                    // 101 leave one item.
                    specInquiryMap.put(String.valueOf(bean.getSpecid()), bean);
                }
            }

        }} catch (JSONException e) {
            // Any JSON error in the structure, including a non-object array element, is raised as
            // ApiException with code -20002.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        // For example, an askpricelist with two distinct spec ids gives isVertified true, and an
        // empty list gives false.
        boolean isVertified = specInquiryMap != null && !specInquiryMap.isEmpty();
        // 不缓存异常响应内容
        return new AHBaseServant.ParseResult(this, specInquiryMap, isVertified);
    }
    
    public void getSpecInquiryPriceData(String seriesid,String cid,ResponseListener<Map<String, SpecInquiryPriceBean>> listener){
        List<NameValuePair> list = new LinkedList<NameValuePair>();
        // seriesid is concatenated with "", so a null value is sent as the text "null".
        list.add(new BasicNameValuePair("ss", seriesid + ""));
        list.add(new BasicNameValuePair("cid", cid));
        list.add(new BasicNameValuePair("did", DeviceHelper.getIMEI()));
        URLFormatter urlFormatter=new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.A_PM_V, list, "http://cars.example/carinfo_v7.3.0/cars/getaskpriceinfo");
        String url=urlFormatter.getFormatUrl();
        getData(url, listener);
    }
    
    /**
     * 获取缓存键字符串
     * 
     * @return 缓存键字符串
     */
    public String getCacheKey()
    {
        // The same key is returned for every series and cid.
        return TAG;
    }
    
}
