/*
 * Builds a JSON recognition request around a base64 image, hands the endpoint to the
 * AbsBaseServant request path, and turns the JSON reply into a CarSeriesResult holding one
 * CarSeriesInfoEntity per candidate car series. setPostJson is the only writer of postJson, so
 * getPostJson returns null and testOkhttp has no body until it has run. postData supplies the URL
 * to requestData, getHeaders marks the body as JSON, and the data checker passes every reply, so
 * parseData alone decides what a reply yields. testOkhttp is a separate path that posts postJson
 * with OkHttp directly and feeds the reply body to parseData on the main thread.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calbedor.main.article.bean.CarSeriesInfoEntity;
import com.calbedor.main.article.bean.CarSeriesResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.NumberDigit;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.TimeStampHelper;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarAnalysisPostServant extends AbsBaseServant<CarSeriesResult> {
    /**
     * Request body text built by setPostJson; null until that method has been called.
     */
    private String postJson;

    public CarAnalysisPostServant() {
    }

    // imgBase64 图片数据base64位编码格式
    public void setPostJson(String imgBase64) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A non-numeric timestamp makes Long.valueOf throw NumberFormatException, which the
            // JSONException handler below does not catch.
            String _timestamp = TimeStampHelper.getTimeStamp();
            jsonObject.put("service_type", 3);
            jsonObject.put("product_info", 1);
            jsonObject.put("detect_type", 1);
            jsonObject.put("purpose", 3);

            jsonObject.put("device_id", DeviceHelper.getIMEI());
            jsonObject.put("time", Long.valueOf(_timestamp));
            // Logged before the image is added, so the log holds only the small parameters and not
            // the base64 data.
            Log.i("xxc", "setPostJson: params=>" + jsonObject.toString());
            jsonObject.put("data", imgBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a JSONException, so postJson then holds whatever fields were put before
        // the failure.
        postJson = jsonObject.toString();
    }

    public void postData() {
        // The URI is rebuilt without adding any query parameters, so the request address is the
        // fixed endpoint with no query string.
        String url = Uri.parse("https://openapi.example/carrecog/service/dl/data/cv/recog").buildUpon().build().toString();
        Log.i("xxc", "CarAnalysisPostServant ----->请求地址: " + url);

        requestData(url);
    }

    /**
     * Posts postJson to a fixed address with its own OkHttpClient instead of going through
     * requestData; the callback runs off the main thread, so parsing is posted to the main looper,
     * and the CarSeriesResult it returns is not kept.
     */
    private void testOkhttp() {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        String url = "http://deep-serving-3.service.dl.data.example/1/2";
        OkHttpClient client = new OkHttpClient();
        RequestBody body = RequestBody.create(JSON, postJson);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("xxc", "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                int code = response.code();
                // The response body can be read only once, so its text is stored in a final local
                // that the main-thread Runnable captures.
                final String result = response.body().string();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        parseData(result);
                    }
                });
                Log.i("xxc", "onResponse: code=>" + code + ",result=>" + result);
            }
        });
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public String getPostJson() {
        Log.i("xxc", "CarAnalysisPostServant: postJson=>" + postJson);
        return postJson;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Starts from the base class headers and overwrites any existing Content-Type entry with
        // the JSON type.
        Map<String, String> map = super.getHeaders();
        map.put("Content-Type", "application/json;charset=UTF-8");
        return map;
    }

    @Override
    public IDataChecker getDataChecker() {
        return new IDataChecker() {
            @Override
            public CheckerResult checkData(String data) {
                Log.i("xxc", "checkData: =>" + data);

                // Every reply passes with code 0, so error or malformed replies still reach
                // parseData, which decides what they yield.
                return new CheckerResult(true, 0, "");
            }
        };
    }

    @Override
    public CarSeriesResult parseData(String data) {
        try {
            // Re-decodes the string's bytes, taken in the platform default charset, as UTF-8; an
            // UnsupportedEncodingException leaves data unchanged.
            data = new String(data.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("xxc", "CarAnalysisPostServant data: " + data);
        CarSeriesResult result = new CarSeriesResult();
        try {
            JSONObject root = new JSONObject(data);
            if(root.has("return_code")){
                int return_code=root.optInt("return_code");
                // A return_code of 200 maps to 0 and any other value to -1; without the key the
                // result's return code is not set here.
                result.setReturncode(return_code==200?0:-1);
            }
            if (root.has("cars_recog")) {
                JSONArray arr = root.optJSONArray("cars_recog");
                if (arr.length() > 0) {
                    // Only the first recognized car is read; its car_class array lists candidate
                    // series, and each becomes one entity in server order.
                    JSONObject object = arr.getJSONObject(0);
                    if (object.has("car_class")) {
                        JSONArray carArr = object.optJSONArray("car_class");
                        if (carArr.length() > 0) {
                            for (int i = 0; i < carArr.length(); i++) {
                                JSONObject carObj = carArr.getJSONObject(i);
                                CarSeriesInfoEntity entity = new CarSeriesInfoEntity();
                                entity.sourceUrl = getUrl();
                                if (carObj.has("series_id")) {
                                    entity.id = carObj.optInt("series_id");
                                }
                                if (carObj.has("series_name")) {
                                    entity.name = carObj.optString("series_name");
                                }
                                if (carObj.has("picture_url")) {
                                    entity.imgurl = carObj.optString("picture_url");
                                }
                                if (carObj.has("max_price")) {
                                    entity.max_price = carObj.optInt("max_price");
                                }
                                if (carObj.has("min_price")) {
                                    entity.min_price = carObj.optInt("min_price");
                                }
                                // A price of 0, whether sent as 0 or absent, counts as no price.
                                // With both prices the text is min-max followed by 万, with one
                                // price it is that price followed by 万, and with neither it is
                                // 暂无报价.
                                String maxStaff = null;
                                String minStaff = null;
                                if (entity.max_price != 0) {
                                    maxStaff = NumberDigit.numConvertFormat(entity.max_price, 2, "", 10000.0F);
                                }
                                if (entity.min_price != 0) {
                                    minStaff = NumberDigit.numConvertFormat(entity.min_price, 2, "", 10000.0F);
                                }
                                if (maxStaff != null && minStaff != null) {
                                    entity.price = minStaff + "-" + maxStaff + "万";
                                } else if (maxStaff != null) {
                                    entity.price = maxStaff + "万";
                                } else if (minStaff != null) {
                                    entity.price = minStaff + "万";
                                } else {
                                    entity.price = "暂无报价";
                                }
                                if (carObj.has("confidence")) {
                                    // The fraction is scaled to a percentage and truncated: a
                                    // confidence of 0.876 gives 87.6, cast to 87, shown as 87%.
                                    int val=(int) (carObj.optDouble("confidence") * 100);
                                    entity.tag1 = val+"%";
                                }
                                result.list.add(entity);
                            }
                        }
                    }
                }
            }

        } catch (JSONException e) {
            // A JSON error stops parsing but keeps any entities already added, so a partial list
            // is returned rather than an exception.
            Log.e("CarAnalysisPostServant", "----->JSONException: " + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }
}
