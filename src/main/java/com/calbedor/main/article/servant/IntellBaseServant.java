/*
 * Requests the recommendation list. requestIntelligentData keeps the given Params, then builds a
 * Uri with many query parameters from Params and from device, user and network state. Once
 * CommonUtils.getSyncCity delivers a city, it appends cityid, logs the URL with the auth value
 * masked, and calls getData with the listener carried in Params.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.react.ReactInstanceManagerCreator;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.net.core.ResponseListener;

public class IntellBaseServant extends BaseServant<NewsDataResult> {
    /**
     * Holds the Params of the latest request so that subclasses can read them.
     */
    protected Params params;

    /**
     * 传递的参数不一致，单独写个方法进行
     *
     * @param refreshParams
     */
    public void requestIntelligentData(Params refreshParams) {
        // A null argument sends no request and never calls a listener.
        if (null == refreshParams) {
            return;
        }
        this.params = refreshParams;
        String mUrl = "https://news.app.example/news_v10.0.0/news/rcm";
        Uri mUri = Uri.parse(mUrl);
        final Uri.Builder builder = mUri.buildUpon()
                .appendQueryParameter("pm", "2")
                .appendQueryParameter("subjectids", "")
                .appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
                .appendQueryParameter("bi", "1")
                .appendQueryParameter("uid", CommonUtils.obtainUserId())
                .appendQueryParameter("devid", DeviceHelper.getIMEI())
                .appendQueryParameter("op", "" + refreshParams.op)
                .appendQueryParameter("net", "" + NetUtils.getNetWorkType())
                .appendQueryParameter("gps", CommonUtils.obtainGPS())
                .appendQueryParameter("auth", UserHelper.getUser() != null ? UserHelper.getUser().getUserToken() : "")
                .appendQueryParameter("isonline", SpHelper.getOperatorCardState() + "")
                .appendQueryParameter("showfocusimg", refreshParams.isShowFocusBanner ? "1" : "0")
                .appendQueryParameter("bsdata", refreshParams.bsdata)
                .appendQueryParameter("pagesize", refreshParams.op == 1 ? "0" : "")
                .appendQueryParameter("ratio", String.valueOf(refreshParams.ratio))
                .appendQueryParameter("restart", "" + refreshParams.restart)
                .appendQueryParameter("gaid", "")
                .appendQueryParameter("idfa", "")
                .appendQueryParameter("typeid", refreshParams.typeId)
                .appendQueryParameter("channelid", refreshParams.channelId)
                .appendQueryParameter("os_version", DeviceHelper.getOSVersion())
                .appendQueryParameter("rnversion", ReactInstanceManagerCreator.getInstance().getArticleRNVision())
                .appendQueryParameter("seriesid", refreshParams.seriesid + "")
                .appendQueryParameter("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2");

        CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {

            @Override
            public void onArticleCallBack(String cityId, String cityName) {
                // cityid is appended to the captured builder only after the city is known, so it
                // comes last in the query.
                Uri requestUri = builder.appendQueryParameter("cityid", cityId).build();
                String url = requestUri.toString();
                // 日志中隐藏用户登录凭证
                String logUrl = url.replace("auth=" + Uri.encode(requestUri.getQueryParameter("auth")), "auth=***");
                LogUtil.d("newenergy", "新能源智能列表请求地址：" + logUrl);
                getData(url, refreshParams.responseListener);
            }
        });

    }

    /**
     * A plain holder that callers fill before calling requestIntelligentData; op, ratio, restart
     * and seriesid go into the query as strings.
     */
    public static class Params {
        public String typeId;
        public String channelId;
        public String bsdata;
        public int restart;
        public int op;
        public int ratio;
        public int seriesid;
        /**
         * Defaults to true, which sends showfocusimg=1.
         */
        public boolean isShowFocusBanner = true;
        public ResponseListener responseListener;
    }


}
