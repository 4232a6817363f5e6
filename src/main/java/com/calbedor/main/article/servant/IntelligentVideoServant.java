/*
 * Fetches a page of recommended videos and caches it under the fixed key videorecommend.
 * obtainIntelligentVideos builds the query, then waits for CommonUtils.getSyncCity to report a
 * city id. Only inside that callback is cid appended and requestData issued, so the request goes
 * out after the city lookup completes. Injection.generateVideos parses the reply. Both the read
 * policy and the cache write flag come from setReadCachePolicy, and until it runs getReadPolicy
 * returns null.
 */
package com.calbedor.main.article.servant;

import android.net.Uri;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.video.Injection;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.util.DeviceHelper;

public class IntelligentVideoServant extends AbsBaseServant<NewsDataResult> {

	private boolean mAddCache = true;
	private ReadCachePolicy mReadPolicy;

	public void setReadCachePolicy(ReadCachePolicy readCache, boolean addCache) {
		// A null policy falls back to network only; addCache decides whether a parsed result is
		// written to the cache.
		mReadPolicy = readCache == null ? ReadCachePolicy.ReadNetOnly : readCache;
		this.mAddCache = addCache;
	}

	@Override
	public String getCacheKey() {
		return "videorecommend";
	}

	@Override
	public ReadCachePolicy getReadPolicy() {
		return mReadPolicy;
	}

	/**
	 * councurrentNum is sent unchanged as the op parameter and isRestart as isrestart; the page
	 * size is fixed at 30.
	 */
	public void obtainIntelligentVideos(final int isRestart, final int councurrentNum, final String mBsdata) {
		Uri.Builder builder = Uri.parse("https://content.example/video_v10.0.0/news/videorecommon.ashx")
				.buildUpon()
				// 操作码 2：Android
				.appendQueryParameter("pm", "2")
				// 操作类型
				.appendQueryParameter("op", String.valueOf(councurrentNum))
				// 设备ID，用户设备唯一的识别码
				.appendQueryParameter("did", DeviceHelper.getIMEI())
				// 用户ID，当前登录用户
				.appendQueryParameter("uid", CommonUtils.obtainUserId())
				// 用户当前的经纬度
				.appendQueryParameter("gps", CommonUtils.obtainGPS())
				// 每页返回条数
				.appendQueryParameter("num", 30 + "")
				// 网络类型
				.appendQueryParameter("nettype", NetUtils.getNetWorkType() + "")
				// 是否启动视频
				.appendQueryParameter("isrestart", String.valueOf(isRestart))
				// 当前APP版本
				.appendQueryParameter("appversion", AHClientConfig.getInstance().getAhClientVersion())
				// 视频流列表页加载更多时需带上
				.appendQueryParameter("bsdata", mBsdata)
				// 客户端设备类型 <p>
				// 1:iPhone<br>
				// 2:Android手机<br>
				// 3:iPad<br>
				// 4:Android平板</p>
				.appendQueryParameter("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ? "4" : "2");

		final Uri.Builder myUrl = builder;
		CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {

			@Override
			public void onArticleCallBack(String cid, String cname) {
				final String url = myUrl.appendQueryParameter("cid", cid).build().toString();
				requestData(url);
			}
		});
	}

	@Override
	public ParseResult parseDataMakeCache(String jsonData) throws Exception {
		NewsDataResult multiVideo = Injection.generateVideos(jsonData);
		// A cache write is requested only when parsing produced a result and mAddCache is true.
		return new ParseResult(this, multiVideo, multiVideo != null && mAddCache);
	}
}
