/*
 * Fetches the small-video category list for a car series and spec, and turns the response into
 * CarVideoCategoryEntity objects. getCarVideoData builds the query parameters, formats the request
 * URL and passes it with the caller's listener to the inherited getData. parseData is the override
 * that turns a response body string into the list type declared on BaseServant.
 */
package com.calbedor.main.article.car.carvideo;

import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarVideoServant extends BaseServant<List<CarVideoCategoryEntity>> {

    @Override
    public List<CarVideoCategoryEntity> parseData(String data) throws Exception {
        // An empty list is returned when returncode is nonzero or categorylist is absent or empty,
        // so callers get no entries rather than null.
        List<CarVideoCategoryEntity> categoryList = new ArrayList<>();
        JSONObject object;
        try {
            object = new JSONObject(data);
            // getInt throws JSONException when returncode is missing or not numeric, which ends in
            // the ApiException below.
            int code = object.getInt("returncode");
            if(code == 0){
                // getJSONObject throws when "result" is missing, so a zero code without a result
                // also ends in the ApiException path.
                JSONObject result = object.getJSONObject("result");
                if(result != null && result.has("categorylist")){
                    JSONArray arr = result.optJSONArray("categorylist");
                    if (arr != null && arr.length() > 0){
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject jsonObject = arr.getJSONObject(i);
                            CarVideoCategoryEntity entity = new CarVideoCategoryEntity();
                            // Each array element fills its own entity through parseJSON, and the
                            // array order is kept in the list.
                            entity.parseJSON(jsonObject);
                            if (entity != null){
                                categoryList.add(entity);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Only JSONException is converted, to code -20002 with the original as cause;
            // exceptions of any other type thrown inside the try pass through unchanged.
            throw new ApiException(-20002, "解析Json异常", e);
        }
        return categoryList;
    }

    public void getCarVideoData(int mSeriesId,int mSpecId, ResponseListener responseListener){
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        // Both ids are sent as decimal strings; the version value comes from the client config
        // singleton.
        params.add(new BasicNameValuePair("seriesid",String.valueOf(mSeriesId)));
        params.add(new BasicNameValuePair("specid",String.valueOf(mSpecId)));
        params.add(new BasicNameValuePair("version",AHClientConfig.getInstance().getAhClientVersion()));
        URLFormatter formatter = new URLFormatter(
                URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM,
                params, "https://news.app.example/video_v10.0.0/news/smallvideoinstruction");
        getData(formatter.getFormatUrl(), responseListener);

    }
}
