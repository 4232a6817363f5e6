/*
 * Requests the smart-sorted article list and parses it into a NewsDataResult. getIntellNewsList
 * passes to getNewsList, which stores the operation and calls controlIntelligentUrl. That method
 * collects device, user, network type and location parameters, builds the URL and calls getData.
 * parseDataMakeCache turns the JSON into a banner list and an article list, with an optional
 * pinned item at the head. It wraps the result in a ParseResult whose cache flag comes from
 * mIsAddCache, so setReadCachePoliy must be called before the response is parsed for it to take
 * effect.
 */
package com.calbedor.main.article.servant;

import android.content.Context;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.NewsDataResult;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringHelper;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.net.ApiException;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.DeviceHelper;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能排序推荐文章列表
 */
public class IntellArticleNewsServant extends BaseServant<NewsDataResult> {
	private String Tag = "IntellArticleNewsServant01";
	private Context context;
	private int operation = 0;
	/**
	 * By default the policy reads only from the network and parsed results are marked for caching.
	 */
	private AHBaseServant.ReadCachePolicy mReadCachePolicy = AHBaseServant.ReadCachePolicy.ReadNetOnly;
	private boolean mIsAddCache = true;
	private String cityid;
	private String newstype;
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return mReadCachePolicy;
	}

	/**
	 * Sets the read policy and the cache flag together. The flag is read when a response is
	 * parsed, not when it is requested.
	 */
	public void setReadCachePoliy(AHBaseServant.ReadCachePolicy mReadCachePolicy, boolean mIsAddCache) {
		this.mReadCachePolicy = mReadCachePolicy;
		this.mIsAddCache = mIsAddCache;
	}

	/**
	 * The key is a fixed string, so it is the same for every operation and subject.
	 */
	public String getCacheKey() {
		return Tag;
	}

	/**
	 * 智能排序后文章列表
	 */
	public void getIntellNewsList(int opertaion, String lastid, String subjectId, ResponseListener<NewsDataResult> responseListener) {
		// Of the forwarded values, the request built below uses only the operation and subjectId.
		getNewsList(opertaion, "0",lastid, "", "", "", false, "", subjectId, responseListener);
	}

	public void getNewsList(int opertaion, String cityid, String newstype, String pagesize, String pageindex,
							String pre20endTime, boolean isAddCache, String lastid, String subjectId, ResponseListener<NewsDataResult> responseListener) {
		List<NameValuePair> htmlParams = new LinkedList<NameValuePair>();
		// The operation is kept in a field as well as being sent as the op parameter.
		this.operation = opertaion;
		controlIntelligentUrl(htmlParams, subjectId, opertaion, responseListener);
	}

	private void controlIntelligentUrl(List<NameValuePair> htmlParams, String subjectId, int opertaion, ResponseListener<NewsDataResult> responseListener) {
					// cityid and newstype are always sent as "0", and bi is always "1".
					htmlParams.add(new BasicNameValuePair("cityid","0"));
					htmlParams.add(new BasicNameValuePair("newstype","0"));
					htmlParams.add(new BasicNameValuePair("subjectids", subjectId));
					htmlParams.add(new BasicNameValuePair("bi", "1"));
					htmlParams.add(new BasicNameValuePair("op", "" + opertaion));
					htmlParams.add(new BasicNameValuePair("devid", DeviceHelper.getIMEI()));
					// uid stays empty when no user is logged in.
					String uid = "";
					if (UserHelper.getUser() != null) {
						uid = "" + UserHelper.getUser().getUserId();
					}
					htmlParams.add(new BasicNameValuePair("uid", uid));
					// 网络类型映射为接口的 net 参数
					String net = "0";
					// Maps wifi to 5, unknown or unconnected to 6, 2G to 1, 3G to 2 and 4G to 3.
					// Any other string keeps "0". A null result would throw NullPointerException
					// from the String switch.
					String netWork = NetUtil.getNetworkType(PluginContext.getInstance().getContext());
					switch (netWork) {
						case "NETWORK_TYPE_WIFI":
							net = "5";
							break;
						case "NETWORK_TYPE_UNKNOWN":
						case "NETWORK_TYPE_UNCONNECTED":
							net = "6";
							break;
						case "NETWORK_TYPE_2G":
							net = "1";
							break;
						case "NETWORK_TYPE_3G":
							net = "2";
							break;
						case "NETWORK_TYPE_4G":
							net = "3";
							break;
					}
					htmlParams.add(new BasicNameValuePair("net", net));
					String ln = LocationHelper.getInstance().getCurrentLongitude();
					String lt = LocationHelper.getInstance().getCurrentLatitude();
					// The value is longitude then latitude, for example "116.3,39.9". A null
					// coordinate is formatted as the text "null".
					htmlParams.add(new BasicNameValuePair("gps", String.format("%s,%s", ln, lt)));

					URLFormatter urlFormatter = new URLFormatter(URLFormatter.EParamType.URL_PARAM, URLFormatter.EParamInfo.PM, htmlParams, "https://news.app.example/news_v7.3.0/news/shouye.ashx");
					String url = urlFormatter.getFormatUrl();
					url = HttpHttpsManager.getInstance().getCurrentUrl(url);
					super.getData(url, responseListener);
	}

	//=======================================================解析处理===========================================
	public AHBaseServant.ParseResult parseDataMakeCache(String jsonText) throws Exception {
		LogUtil.d(this.Tag,"文章列表请求结果："+ jsonText);
		NewsDataResult ret = new NewsDataResult();
		try {
			JSONObject root = new JSONObject(jsonText);
			// The return code is stored twice: as success, parsed from its text, and through
			// setReturnCode. The message is also stored in two places.
			ret.newlist.success = Integer.parseInt(root.get("returncode").toString());
			ret.newlist.message = root.get("message").toString();

			ret.setReturnCode(root.getInt("returncode"));
			ret.setMessage(root.getString("message"));
			// For a nonzero code the result carries only the code and message, with empty lists.
			if (ret.newlist.success == 0) {
				if (root.has("result")) {
					ret.newlist.Total = root.getJSONObject("result").getInt("rowcount");
					// These optional fields default to false, "" and 0 when absent.
					ret.setIsLoadMore(root.getJSONObject("result").optBoolean("isloadmore"));
					ret.newslistpvid = root.getJSONObject("result").optString("newslistpvid");
					ret.newslistupcount = root.getJSONObject("result").optInt("newslistupcount");
					// focusimg and newslist are required here, while topnewsinfo below is
					// optional.
					JSONArray jsonArray_focusimg = root.getJSONObject("result").getJSONArray("focusimg");
					JSONArray jsonArray_newsList = root.getJSONObject("result").getJSONArray("newslist");
					JSONObject topNewsObject = null;
					if (root.getJSONObject("result").has("topnewsinfo")) {
						topNewsObject = root.getJSONObject("result").getJSONObject("topnewsinfo");
					}
					NewsEntity focusimg;
					for (int i = 0; i < jsonArray_focusimg.length(); i++) {
						JSONObject object = jsonArray_focusimg.getJSONObject(i);
						focusimg = new NewsEntity();
						// A banner object without an id is skipped completely rather than added
						// half-filled.
						if (object.has("id")) {
							focusimg.setId(object.getInt("id"));
							focusimg.setSmallpic(object.getString("imgurl"));
							focusimg.setTitle(object.getString("title"));
							focusimg.setType(object.getString("type"));
							focusimg.setReplycount(object.getString("replycount"));
							focusimg.setPageIndex(object.getInt("pageindex"));
							if (object.has("JumpType")) {
								focusimg.setJumpTo(object.getInt("JumpType"));
							}
							if (object.has("jumpurl")) {
								focusimg.setJumpUrl(object.getString("jumpurl"));
							}
							// mediatype is read as a string and converted. A non-numeric value
							// throws NumberFormatException, which the JSONException catch does not
							// handle, so it passes straight out of the method.
							focusimg.setMediaType(Integer.valueOf(object.getString("mediatype")));
							if (object.has("updatetime")) {
								String time = object.getString("updatetime");
								focusimg.setUpdateTime(time);
								// updatetime fills both the update time and the display time of a
								// banner.
								focusimg.setTime(time);
							}
							if (object.has("fromtype")) {
								focusimg.setFromtype(object.optInt("fromtype"));
							}
							focusimg.setIndexdetail(object.optString("indexdetail"));
							ret.bannerList.add(focusimg);
						}
					}
					NewsEntity newsEntity;
					for (int i = 0; i < jsonArray_newsList.length(); i++) {
						JSONObject object = jsonArray_newsList.getJSONObject(i);
						newsEntity = new NewsEntity();
						if (object.has("newstype")) {
							newsEntity.setNewstype(object.getInt("newstype"));
						}
						newsEntity.setId(object.getInt("id"));
						// The summary and title go through StringHelper.StringFilter, but the
						// other text fields do not.
						newsEntity.setIndexdetail(StringHelper.StringFilter(object.getString("indexdetail")));
						newsEntity.setTitle(StringHelper.StringFilter(object.getString("title")));
						newsEntity.setType(object.getString("type"));
						newsEntity.setSmallpic(object.getString("smallpic"));
						newsEntity.setTime(object.getString("time"));
						newsEntity.setReplycount(object.getString("replycount"));
						newsEntity.setJumpPage(object.getInt("jumppage"));
						newsEntity.subjectId = object.optInt("subjectid");
						if (object.has("lasttime")) {
							newsEntity.setLasttime(object.getString("lasttime"));
							// lastId comes only from the final article, and only when that article
							// has lasttime. For 20 articles that is index 19. Otherwise lastId is
							// not set.
							if (i == jsonArray_newsList.length() - 1) {
								ret.setLastId(object.getString("lasttime"));
							}
						}
						newsEntity.setMediaType(Integer.valueOf(object.getString("mediatype")));//新闻类型
						// Media type 3 marks a video. For videos the play count takes the
						// replycount value, and for all other types it is "0".
						newsEntity.setVideoState(3 == newsEntity.getMediaType());
						newsEntity.setPlaycount(3 == newsEntity.getMediaType() ? object.getString("replycount") : "0");
						if (object.has("updatetime")) {
							newsEntity.setUpdateTime(object.getString("updatetime"));
						}
						newsEntity.setNotallowcomment(object.optInt("notallowcomment"));
						newsEntity.setLabelType(object.optInt("skisfirst"));
						// Every regular article gets label source 1 and the list-level pvid.
						newsEntity.setLabelFrom(1);
						newsEntity.setNewslistpvid(ret.newslistpvid);
						// The headline flag is set only when isheadline is 1. Other values leave
						// the entity's default.
						if (object.optInt("isheadline") == 1) {
							newsEntity.setIsheadline(true);
						}
						if (object.has("author")) {
							newsEntity.setAuthorName(object.optString("author"));
						}
						ret.newlist.resourceList.add(newsEntity);
					}
					// The pinned item needs an id, and it is inserted at index 0 after the loop so
					// that it comes before every regular article.
					if (topNewsObject != null && topNewsObject.has("id")) {
						newsEntity = new NewsEntity();
						newsEntity.setId(topNewsObject.getInt("id"));
						newsEntity.setIndexdetail(StringHelper.StringFilter(topNewsObject.getString("indexdetail")));
						newsEntity.setTitle(StringHelper.StringFilter(topNewsObject.getString("title")));
						newsEntity.setType(topNewsObject.getString("type"));
						newsEntity.setSmallpic(topNewsObject.getString("smallpic"));
						newsEntity.setTime(topNewsObject.getString("time"));
						newsEntity.setReplycount(topNewsObject.getString("replycount"));
						if (topNewsObject.has("datatype")) {
							newsEntity.setDataType(topNewsObject.getInt("datatype"));
						}
						// Any datatype other than 2 forces jump target 2. Datatype 2 keeps the
						// existing target.
						if (newsEntity.getDataType() != 2) {
							newsEntity.setJumpTo(2);
						}
						// jumpurl is required for the pinned item, unlike its other optional
						// fields.
						newsEntity.setJumpUrl(topNewsObject.getString("jumpurl"));
						if (topNewsObject.has("appname")) {
							newsEntity.setAppName(topNewsObject.getString("appname"));
						}
						if (topNewsObject.has("updatetime")) {
							newsEntity.setUpdateTime(topNewsObject.getString("updatetime"));
						}
						if (topNewsObject.has("appurlscheme")) {
							newsEntity.setAppScheme(topNewsObject.getString("appurlscheme"));
						}
						if (topNewsObject.has("iconurl")) {
							newsEntity.setIconUrl(topNewsObject.getString("iconurl"));
						}
						newsEntity.setTop(true);
						ret.newlist.resourceList.add(0, newsEntity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			throw new ApiException(-20002, "解析Json异常", e);
		}
		// The cache flag follows mIsAddCache, as set by setReadCachePoliy or left at its default
		// of true.
		boolean isNeedCache = ret != null && mIsAddCache;
		return new AHBaseServant.ParseResult(this, ret, isNeedCache);
	}
}
