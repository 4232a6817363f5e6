/*
 * Builds the query URLs for the two auto-show list endpoints and parses their JSON replies into
 * NewsDataResult. obtainAutoShowAllTabData first fetches the city through CommonUtils.getSyncCity
 * and sends the request inside that callback. obtainAutoShowData sends at once with a navigation
 * type id. Both send pageCount as size and devicetype "4" on a pad or "2" otherwise, and reads
 * come only from the network.
 */
package com.calbedor.main.article.fragment.autoshow;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.bean.OperateItem;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.main.article.util.CommonUtils;
import com.calbedor.mainlib.common.constant.AHClientConfig;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.ums.common.LogUtil;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AutoShowServant extends BaseServant<NewsDataResult> {
	private static final String TAG = "AutoShowServant";
	/**
	 * An isloadmore value equal to this marks that another page exists.
	 */
	private static final int MORE_EXIT = 1; // 有更多
	/**
	 * Sent as the size parameter; setPageCount must be called before a request for the new value
	 * to apply.
	 */
	private int pageCount = 30;
	
	public void setPageCount(int count) {
		pageCount = count;
	}

	@Override
	public AHBaseServant.ReadCachePolicy getReadPolicy() {
		return AHBaseServant.ReadCachePolicy.ReadNetOnly;
	}

	public void obtainAutoShowAllTabData(final int autoShowId, final String pageId,final String backdata, ResponseListener<NewsDataResult> listener) {

		// The request is built and sent only in this callback, so cityid and cityname always come
		// from the synced city, and pageCount is read at callback time.
		CommonUtils.getSyncCity(new CommonUtils.ArticleCityCallBack() {
			@Override
			public void onArticleCallBack(String cityId, String cityName) {

				LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
				params.add(new BasicNameValuePair("autoshowid", autoShowId + ""));
				params.add(new BasicNameValuePair("pageid", pageId));
				params.add(new BasicNameValuePair("size", pageCount + ""));
				params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
				// A null backdata is sent as an empty string rather than omitted.
				params.add(new BasicNameValuePair("backdata", backdata==null?"":backdata));
				params.add(new BasicNameValuePair("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ?"4":"2"));
				params.add(new BasicNameValuePair("cityid", cityId));
				params.add(new BasicNameValuePair("cityname", cityName));
				String url = "https://news.app.example/autoshow_v10.0.0/autoshow/index";
				URLFormatter formatter = new URLFormatter(
						URLFormatter.EParamType.URL_PARAM,
						URLFormatter.EParamInfo.PM, params, url);

				url = formatter.getFormatUrl();
				LogUtil.printLog(TAG,"getIndex url :"+url);

				getData(url, listener);

			}
		});
	}

	public void obtainAutoShowData(int autoShowId, String autoShowNavId,
			String pageId, ResponseListener<NewsDataResult> listener) {

		LinkedList<NameValuePair> params = new LinkedList<NameValuePair>();
		
			params.add(new BasicNameValuePair("autoshowid", autoShowId + ""));
			// The navigation id is sent as typeid; this endpoint takes no city or backdata.
			params.add(new BasicNameValuePair("typeid", autoShowNavId+""));
			params.add(new BasicNameValuePair("pageid", pageId));
			params.add(new BasicNameValuePair("size", pageCount + ""));
			params.add(new BasicNameValuePair("version", AHClientConfig.getInstance().getAhClientVersion()));
		params.add(new BasicNameValuePair("devicetype", AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext()) ?"4":"2"));

		String url = "https://news.app.example/autoshow_v10.0.0/autoshow/newslist";
			URLFormatter formatter = new URLFormatter(
					URLFormatter.EParamType.URL_PARAM,
					URLFormatter.EParamInfo.PM, params, url);

		url = formatter.getFormatUrl();

		getData(url, listener);
	}

	@Override
	public AHBaseServant.ParseResult parseDataMakeCache(String strData) throws Exception {
		NewsDataResult ret = new NewsDataResult();
		JSONObject json = new JSONObject(strData);
		// getInt throws if returncode is missing, and the exception leaves through the throws
		// clause. A nonzero code or a missing result gives an empty NewsDataResult.
		int returncode = json.getInt("returncode");

		if (returncode == 0
				&& json.has("result")) {

			JSONObject result = json.getJSONObject("result");
			if (result.has("isloadmore")) {
				ret.setLoadMore(result.optInt("isloadmore") == MORE_EXIT);
			}
			if (result.has("pageid")) {
				ret.setLastId(result.optString("pageid"));
			}

			if(result.has("backdata")){
				ret.backdata = result.optString("backdata");
			}

			if (result.has("focusimglist")) {// 焦点图

				JSONArray banner = result.getJSONArray("focusimglist");
				for (int i = 0; i < banner.length(); i++) {
					JSONObject newsJson = banner.getJSONObject(i);
					// Each banner entry must hold a data object with mediatype, or parsing throws.
					// The factory gets the whole entry, not only data.
					JSONObject dataJson = newsJson.getJSONObject("data");
					int mediatype = dataJson.getInt("mediatype");

					BaseNewsEntity entity = NewsEntityFactory.parseNewsJson(mediatype,newsJson,getUrl());
					ret.bannerList.add(entity);
				}
			}

			// Unlike the other lists, newslist is required whenever result is present;
			// getJSONArray throws if it is absent.
			JSONArray jsonArray = result.getJSONArray("newslist");

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject newsJson = jsonArray.getJSONObject(i);
				JSONObject dataJson = newsJson.getJSONObject("data");
				int mediatype = dataJson.getInt("mediatype");

				BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediatype,newsJson,getUrl());
				ret.newlist.resourceList.add(newsEntity);
			}

			if(result.has("promotionlist")){
				JSONArray promotionlist = result.getJSONArray("promotionlist");
				for(int i = 0; i < promotionlist.length(); i++){
					JSONObject promotion = promotionlist.getJSONObject(i);
					OperateItem operateItem = new OperateItem();
					operateItem.parseJSON(promotion);
					ret.operateItems.add(operateItem);
				}
			}
			
			if(result.has("insertlist")){
				JSONArray insertlist = result.optJSONArray("insertlist");
				for(int i = 0; i < insertlist.length(); i++){
					JSONObject jsonObject = insertlist.getJSONObject(i);
					JSONObject dataJson = jsonObject.getJSONObject("data");
					int mediatype = dataJson.getInt("mediatype");
					BaseNewsEntity newsEntity = NewsEntityFactory.parseNewsJson(mediatype,jsonObject,getUrl());
					// Only an insert item at insertPosition 1 with mediatype 20 or 21 is flagged
					// as top info. A null entity from the factory is still added to the list.
					if(newsEntity != null && newsEntity.insertPosition == 1 && (newsEntity.mediatype == 20 || newsEntity.mediatype == 21)){
						newsEntity.isTopInfo = true;
					}
					ret.insertList.add(newsEntity);
				}
			}
			if (result.has("configinfo")) {
				JSONObject configinfo = result.optJSONObject("configinfo");
				if (configinfo != null) {
					// getString throws if configinfo lacks bgimage, failing the whole parse.
					String bgimage = configinfo.getString("bgimage");
					ret.focusBannerBg = bgimage;
				}
			}
		}
		return new AHBaseServant.ParseResult(this, ret, false);
	}
}
