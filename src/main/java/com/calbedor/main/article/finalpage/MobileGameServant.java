/*
 * Builds the request URL for the mobile-game entry from client, device and user parameters, adds
 * the city id once the city has been resolved asynchronously, and sends the request through the
 * base servant. parseData turns the response JSON into a news entity typed by its media type.
 */
package com.calbedor.main.article.finalpage;

import android.net.Uri;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;

import org.json.JSONObject;

public class MobileGameServant extends AbsBaseServant<BaseNewsEntity> {

    /**
     * 日志TAG
     */
    public static final String TAG = MobileGameServant.class.getSimpleName();

    /**
     * 获取手游入口信息
     */
    public void obtainMobileGameInfo() {
        String url = "https://news.app.example/cont_v10.0.0/cont/shouyou";
        // idfa and gaid are sent empty, and userid is empty when no user is logged in.
        Uri.Builder builder = Uri.parse(url).buildUpon().appendQueryParameter("pm", "2")
                .appendQueryParameter("nettype", NetUtils.getNetWorkType() + "").
                        appendQueryParameter("ver", AHClientConfig.getInstance().getAhClientVersion()).
                        appendQueryParameter("os_ver", DeviceHelper.getOSVersion()).appendQueryParameter("idfa", "").
                        appendQueryParameter("gaid", "").
                        appendQueryParameter("userid", UserHelper.getUser() != null ? (UserHelper.getUser().getUserId() + "") : "").
                        appendQueryParameter("deviceid", DeviceHelper.getIMEI());

        // The request is sent only from the city callback, so no request is made until the city id
        // arrives, and the builder is completed inside it.
        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
            @Override
            public void onArticleCallBack(String cityId, String cityName) {
                builder.appendQueryParameter("cityid", cityId);
                String requestUrl = builder.build().toString();
                requestData(requestUrl);
            }
        });
    }

    /**
     * 解析远程Json数据
     *
     * @param json 远程Json数据
     * @return 入参实体类
     * @throws Exception 处理数据异常
     */
    @Override
    public BaseNewsEntity parseData(String json) throws Exception {

        BaseNewsEntity newsEntity = null;

        JSONObject json_obj = new JSONObject(json);
        // A missing returncode makes getInt throw, and the exception leaves parseData as declared.
        int return_code = json_obj.getInt("returncode");

        // A non-zero code or a missing result yields an empty BaseNewsEntity rather than null, so
        // callers that only check for null still receive an entity with unset fields.
        if (return_code == 0 && json_obj.has("result")) {
            JSONObject result_obj = json_obj.getJSONObject("result");
            // The media type in result.data picks the entity subtype; the whole result object and
            // the request URL are handed to the factory.
            int mediatype = result_obj.getJSONObject("data").getInt("mediatype");
            newsEntity = NewsEntityFactory.parseNewsJson(mediatype, result_obj, this.getUrl());
        } else {
            newsEntity = new BaseNewsEntity();
        }

        return newsEntity;

    }

}
