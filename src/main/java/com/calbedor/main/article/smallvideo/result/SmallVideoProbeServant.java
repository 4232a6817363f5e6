/*
 * Requests the small-video probe endpoint and turns its JSON reply into a BaseResult that carries
 * only a return code and a message. getProbe builds the query parameters, has URLFormatter attach
 * them to the fixed probe address, lets HttpHttpsManager give the final form of the URL, and
 * passes it with the caller's listener to the inherited getData. parseData overrides BaseServant's
 * parsing method for this reply.
 */
package com.calbedor.main.article.smallvideo.result;

import com.calbedor.main.article.bean.result.BaseResult;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SmallVideoProbeServant extends BaseServant<BaseResult> {

    public void getProbe(ResponseListener<BaseResult> listener) {

        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("pm", "2"));
        params.add(new BasicNameValuePair("ver", AHClientConfig.getInstance().getAhClientVersion()));
        // The network type is appended to an empty string only to turn it into the text value the
        // parameter needs.
        params.add(new BasicNameValuePair("netmode", NetUtils.getNetWorkType() + ""));
        params.add(new BasicNameValuePair("imei", DeviceHelper.getIMEI()));

        URLFormatter uf = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.NULL, params, "https://news.app.videohub.example/video_v10.0.0/news/probe");
        String url = uf.getFormatUrl();

        // This runs after formatting, so the URL handed over already carries every query
        // parameter.
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);

        getData(url, listener);
    }

    @Override
    public BaseResult parseData(String json) throws Exception {
        BaseResult baseResult = new BaseResult();
        // getInt and getString throw if "returncode" or "message" is missing or has the wrong
        // type, and the exception leaves through the throws clause.
        JSONObject jsonObject = new JSONObject(json);
        baseResult.setReturncode(jsonObject.getInt("returncode"));
        baseResult.setMessage(jsonObject.getString("message"));
        return baseResult;
    }
}
