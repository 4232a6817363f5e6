/*
 * Asks the server how many new articles a refresh would bring and parses the reply into an
 * Integer. obtainNewsNum builds a GET URL from client, user, device, network, location and
 * recommendation data and hands it to requestData, and the base class later passes the response
 * text to parseData. The read policy is always network only. getHeaders pins the Host header to
 * the original host name, so a request sent to a substituted address still names that host.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.react.ReactInstanceManagerCreator;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可刷新文章个数接口
 */
public class IntellNewsNumServant extends AbsBaseServant<Integer> {

	// 是否第一次请求，仅第一次可替换请求地址
	private boolean isFirst = true;

	@Override
	public ReadCachePolicy getReadPolicy() {
		return ReadCachePolicy.ReadNetOnly;
	}

	/*
	 * 获取可刷新文章个数
	 */
	public void obtainNewsNum(String mBsdata) {

		String requestUrl = "https://content.example/shouye_v10.0.0/news/getrefreshnumber.ashx";

		// The host is swapped for the stored address only when the home activity flag is on and a
		// stored address exists. isFirst flips only after a swap, so a first call that fails these
		// checks leaves the swap available to later calls.
		if (isFirst && ArticleHomeActivity.isRefreshCountInterface && !TextUtils.isEmpty(SPUtil.getGetrefreshnumberIp()) && requestUrl.contains("content.example")) {
			requestUrl = requestUrl.replace("content.example", SPUtil.getGetrefreshnumberIp());

			isFirst = false;
		}

		Uri uri = Uri.parse(requestUrl).buildUpon()
				// 操作码 2：Android
				.appendQueryParameter("pm", "2")
				// 当前移动端版本号
				.appendQueryParameter("version", AHClientConfig.getInstance().getAhClientVersion())
				// 用户id，登录状态传入当前登录用户id，非登录用户传空字符串
				.appendQueryParameter("uid", UserHelper.getUser() != null ? ("" + UserHelper.getUser().getUserId()) : "")
				// 设备id
				.appendQueryParameter("devid", DeviceHelper.getIMEI())
				// 网络类型
				.appendQueryParameter("net", NetUtils.getNetWorkType() + "")
				// 经纬度
				.appendQueryParameter("gps", obtainGPS())
				// 推荐参数，为空时传空字符串
				.appendQueryParameter("bsdata", mBsdata == null ? "" : mBsdata).appendQueryParameter("rnversion", ReactInstanceManagerCreator.getInstance().getArticleRNVision()).build();

		String url = uri.toString();
		requestData(url);
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = super.getHeaders();
		headers.put("Host", "content.example");
		return headers;
	}

	private String obtainGPS() {
		String saveCurrentLongitude = LocationHelper.getInstance().getCurrentLongitude();
		String saveCurrentLatitude = LocationHelper.getInstance().getCurrentLatitude();
		// Longitude comes first, then latitude, joined by a comma; a null value from
		// LocationHelper is formatted as the text null.
		return String.format("%s,%s", saveCurrentLongitude, saveCurrentLatitude);
	}

	@Override
	public Integer parseData(String pResultJson) throws Exception {
		// {"returncode":0,"message":"","result":{"count":101}}
		int result = 0;
		try {
			JSONObject jsonObject = new JSONObject(pResultJson);

			// A nonzero returncode, a missing result object or a missing count all leave the
			// result at 0. Only malformed JSON raises, as ApiException code -20002.
			int returncode = jsonObject.optInt("returncode");
			if (returncode == 0) {
				if (jsonObject.has("result")) {
					JSONObject infoObject = jsonObject.getJSONObject("result");
					if (infoObject != null) {
						result = infoObject.optInt("count");
					}
				}
			}
		} catch (JSONException e) {
			throw new ApiException(-20002, "解析Json异常", e);
		}

		return result;
	}

}
