/*
 * Fetches the car series linked to one one-line news article and turns the JSON reply into a list
 * of series entities. getRequestParams builds the request URL from the article id, lets
 * HttpHttpsManager adjust it, and hands it to the inherited getData together with the caller's
 * listener. parseData is the BaseServant override that converts the reply text into the list.
 */
package com.calbedor.main.article.servant;

import com.calbedor.main.article.bean.BulletinPageArticleCarSeriesEntity;
import com.calbedor.main.article.constant.UrlConstant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.util.HttpHttpsManager;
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

/**
 * 一句话新闻文章关联车系接口
 *
 */
public class BulletinPageSeriesServant extends BaseServant<List<BulletinPageArticleCarSeriesEntity>> {
	
	/**
	 * Serves as the log tag in parseData and as the base of the cache key.
	 */
	private String Tag = "BulletinPageSeriesRequest";

	/**
	 *
	 * 一句话新闻文章关联车系
	 * 
	 * @param  bulletinId  文章编号
	 * @param  responseListener  回调接口
	 */
	public void getRequestParams(String bulletinId, ResponseListener<List<BulletinPageArticleCarSeriesEntity>> responseListener){
		List<NameValuePair> cacheparams = new LinkedList<NameValuePair>();
		cacheparams.add(new BasicNameValuePair("n", bulletinId));
		// The article id is the only parameter and is sent as "n"; what HTML_PARAM and PM change
		// in the URL is decided inside URLFormatter.
		URLFormatter formatter = new URLFormatter(URLFormatter.EParamType.HTML_PARAM, URLFormatter.EParamInfo.PM, cacheparams, UrlConstant.FASTNEWS_URL.concat("/news/fastnewseries"));
        String url = formatter.getFormatUrl();
        url = HttpHttpsManager.getInstance().getCurrentUrl(url);
		getData(url, responseListener);
    }

	/**
	 * Yields "BulletinPageSeriesRequest1" for every call, since the article id is not part of the
	 * key.
	 */
	public String getCachekey() {
		return Tag + 1;
	}

	@Override
	public List<BulletinPageArticleCarSeriesEntity> parseData(String jsonTxt) throws JSONException {
		LogUtil.d(Tag, jsonTxt);
		ArrayList<BulletinPageArticleCarSeriesEntity> mlist=new ArrayList<BulletinPageArticleCarSeriesEntity>();
		JSONObject root = new JSONObject(jsonTxt);
        // returncode is read through toString, so it parses whether the reply holds it as a number
        // or a string; a non-numeric value throws NumberFormatException.
        int resultCode= Integer.parseInt(root.get("returncode").toString());
		// getJSONObject throws JSONException when "result" is absent or not an object, so that
		// case ends the parse before the returncode test.
		JSONObject resultJson = root.getJSONObject("result");
        // A non-zero returncode yields an empty list rather than an error.
        if (resultCode==0&&resultJson!=null) {
			JSONArray messageListJsonArr = resultJson.getJSONArray("list");
	        // "list" must exist as an array, otherwise JSONException; an empty array gives an
	        // empty result list.
	        if (messageListJsonArr != null && messageListJsonArr.length() > 0) {
	        	int messageSize=messageListJsonArr.length();
	        	for(int i=0;i<messageSize;i++){
	        		JSONObject seriesModeJSon=messageListJsonArr.getJSONObject(i);
	        		BulletinPageArticleCarSeriesEntity seriesModel = new BulletinPageArticleCarSeriesEntity();
	        		// Every field uses a strict getter, so one missing or mistyped key in any
	        		// element aborts the whole parse.
	        		seriesModel.seriesid=seriesModeJSon.getInt("seriesid");
	    			seriesModel.name=seriesModeJSon.getString("name");
	    			seriesModel.image=seriesModeJSon.getString("image");
	        		seriesModel.specid=seriesModeJSon.getInt("specid");
	        		seriesModel.specname=seriesModeJSon.getString("specname");
	        		seriesModel.fctprice=seriesModeJSon.getString("fctprice");
	        		seriesModel.levelname=seriesModeJSon.getString("levelname");
	        		seriesModel.engine=seriesModeJSon.getString("engine");
	        		seriesModel.clubid=seriesModeJSon.getInt("clubid");
	        		seriesModel.hassalespec=seriesModeJSon.getInt("hassalespec");
	        		seriesModel.isshowparam=seriesModeJSon.getInt("isshowparam");
	        		seriesModel.canaskprice=seriesModeJSon.getInt("canaskprice");
	        		// Only the final element is flagged: with three series, index 2 gets
	        		// isLastItem true and indices 0 and 1 keep the entity's default.
	        		if(i==messageSize-1){
	        			seriesModel.isLastItem=true;
	        		}
	        		mlist.add(seriesModel);
	        	}
	        }
        }
		return mlist;
	}


}
