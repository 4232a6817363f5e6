/*
 * Fetches the playable addresses of ad videos for given media ids and turns the JSON reply into a
 * Result holding one RealAddressVideo per entry. getADVideo builds the query and starts the
 * request. parseData, overriding the base method, logs the body and hands it to the static
 * parseResult, which can also be called on its own.
 */
package com.calbedor.main.article.servant;

import android.text.TextUtils;

import com.calbedor.main.article.bean.RealAddressVideo;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.mainlib.common.net.NetConstant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.URLFormatter;
import com.calbedor.net.core.ResponseListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告视频真实地址
 */
public class ADVideoServant extends BaseServant<Result<List<RealAddressVideo>>> {
	public static final String TAG = "ADVideoServant";


    /**
     * 解析请求数据
     *
     * @param jsonData
     * @return
     */
    public static Result<List<RealAddressVideo>> parseResult(String jsonData) {
        // Stays null for a null or empty body, so callers must handle a null result.
        Result<List<RealAddressVideo>> mResult = null;

        if (!TextUtils.isEmpty(jsonData)) {
            mResult = new Result<>();
            try {
                JSONObject jsonObject = new JSONObject(jsonData);

                // Missing fields fall back to optInt's 0 and optString's empty string.
                mResult.returncode = jsonObject.optInt("returncode");
                mResult.message = jsonObject.optString("message");

                // Without a result key the whole Result is discarded, so returncode and message
                // are lost too.
                if(jsonObject.has("result")) {
                    JSONArray array = jsonObject.optJSONArray("result");
                    List<RealAddressVideo> lists = new ArrayList<RealAddressVideo>();
                    // Each array element becomes one RealAddressVideo, with the short keys mid and
                    // mt mapped to media id and media type.
                    for (int i = 0; i < array.length(); i++) {
                        RealAddressVideo realAddressVideo = new RealAddressVideo();
                        JSONObject obj = array.getJSONObject(i);
                        realAddressVideo.setImg(obj.optString("img"));
                        realAddressVideo.setStatus(obj.optInt("status"));
                        realAddressVideo.setMediaid(obj.optString("mid"));
                        realAddressVideo.setMediatype(obj.optInt("mt"));
                        realAddressVideo.setVtag(obj.optInt("vtag"));


                        JSONArray copiesLists = obj.optJSONArray("copieslist");
                        List<RealAddressVideo.Copies> mLists = new ArrayList<>();
                        // Every copieslist entry yields one Copies holding its description, play
                        // url and quality, in reply order.
                        for (int l = 0; l < copiesLists.length(); l++) {
                            obj = copiesLists.getJSONObject(l);
                            RealAddressVideo.Copies copies = new RealAddressVideo.Copies();
                            copies.setDesp(obj.optString("desp"));
                            copies.setPlayurl(obj.optString("playurl"));
                            copies.setQuality(obj.optString("quality"));
                            mLists.add(copies);
                        }

                        realAddressVideo.setmLists(mLists);
                        lists.add(realAddressVideo);
                    }
                    mResult.setResult(lists);
                }else{
                	mResult = null;
                }
            } catch (JSONException e) {
                // The error is only printed and the partly filled Result is still returned; for
                // example returncode and message may be set while result is not.
                e.printStackTrace();
            }
        }

        return mResult;
    }

	/**
	 * 获取广告视频真实地址
	 * @param mId
	 * @param mt
	 * @param responseListener
	 */
	public void getADVideo(String mId,int mt, ResponseListener<Result<List<RealAddressVideo>>> responseListener) {

		// Parameters keep insertion order; dw and dh go out empty and ua carries the URL-encoded
		// user agent.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		params.add(new BasicNameValuePair("pm", "2"));
		params.add(new BasicNameValuePair("network", "wifi"));
		params.add(new BasicNameValuePair("mids",mId));
		// mt is sent as its decimal text, so 3 becomes "3".
		params.add(new BasicNameValuePair("mt",mt + ""));
		params.add(new BasicNameValuePair("dw", ""));
		params.add(new BasicNameValuePair("dh", ""));
		params.add(new BasicNameValuePair("ua", URLEncoder.encode(NetConstant.USER_AGENT)));

		String mURL = URLFormatter.getEqualsListsReqURL("http://newsnc.app.example/newspf_v7.3.0/newspf/npgetvideoaudiosource.ashx", params);
        LogUtil.d("ALEX", mURL);
        setMethod(0);
		getData(mURL, responseListener);
	}

    @Override
    public Result<List<RealAddressVideo>> parseData(String s) throws Exception {
    	// The raw body is logged before parsing, and null comes back for an empty body or one
    	// without a result key.
    	LogUtil.d(TAG, s);
    	Result<List<RealAddressVideo>> result = parseResult(s);
        return result;
    }
}
