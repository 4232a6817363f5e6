/*
 * Builds the page addresses for platform articles and media pages and starts requests for them
 * through a single shared instance. makePlatFormArticlePageUrl and makePlatFormMediaPageUrl both
 * append a page name chosen by newstype to a common base, then a serialized parameter list; the
 * media form also adds the network type and the screen width. getData hands the params to a new
 * PlatFormArticleContentServant, which calls back into one of the two builders. addApproval
 * delegates a like or unlike to AddApprovalServant.
 */
package com.calbedor.main.article.platform.servant;

import android.content.Context;
import android.util.DisplayMetrics;

import com.calbedor.main.article.platform.bean.PlatformArticlePageParams;
import com.calbedor.main.article.platform.constant.PlatFormUrlConstant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.bean.CommonResultEntity;
import com.calbedor.mainlib.common.net.IApiDataListener;
import com.calbedor.mainlib.common.net.RequestParams;
import com.calbedor.mainlib.utils.NetUtil;
import com.calbedor.net.core.ResponseListener;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PlatFormArticleRequestManager {

	/**
	 * Created eagerly when the class loads; getInstance only creates another instance if this
	 * field is ever null.
	 */
	private static PlatFormArticleRequestManager mPlatArticleRequestManager = new PlatFormArticleRequestManager();

	public static synchronized PlatFormArticleRequestManager getInstance() {
		if (mPlatArticleRequestManager == null) {
			mPlatArticleRequestManager = new PlatFormArticleRequestManager();
		}
		return mPlatArticleRequestManager;
	}

	/**
	 * 概要: 组装平台稿页面的URL
	 */
	public String makePlatFormArticlePageUrl(
			PlatformArticlePageParams params) {
		StringBuffer sburl = new StringBuffer();
		sburl.append(PlatFormUrlConstant.BASEURL_PLATFORM_ARTICLE);
		// newstype 1 to 4 picks long, short, video or audio article; any other value appends
		// nothing, leaving only the base before the parameters.
		if (params.getNewstype() == 1) {
			sburl.append("longarticle");
		} else if (params.getNewstype() == 2) {
			sburl.append("shortarticle");
		} else if (params.getNewstype() == 3) {
			sburl.append("videoarticle");
		} else if (params.getNewstype() == 4) {
			sburl.append("audioarticle");
		}
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("n", String.valueOf(params
				.getArticleId())));
		list.add(new BasicNameValuePair("rct", "0"));
		list.add(new BasicNameValuePair("v", "7.0.8"));
		// Parameters go in the order n, rct, v, with rct and v fixed values.
		sburl.append(RequestParams.RegroupJsonParamsNoAPmvInfo(list));
		LogUtil.d("AUTOHOME", "137sburl:" + sburl);
		return sburl.toString();
	}

	// 取消或添加点赞
	public void addApproval(Context context, IApiDataListener mListener,
			int appid, int liketype, String objid, String secobj,
			ResponseListener<CommonResultEntity> responseListener) {
		// The servant is built fresh for each call with the caller's ids and like type, and
		// addFavorite sends the request with the given listener.
		AddApprovalServant servant = new AddApprovalServant(context, null,
				appid, liketype, objid, secobj);
		servant.addFavorite(responseListener);

	}

	/**
	 * 概要: 组装视频／音频页面的URL
	 */
	public String makePlatFormMediaPageUrl(PlatformArticlePageParams params,
			Context context) {
		StringBuffer sburl = new StringBuffer();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Screen width in pixels, sent as the w parameter; for example, 1080 on a display 1080
		// pixels wide.
		int w = dm.widthPixels;
		sburl.append(PlatFormUrlConstant.BASEURL_PLATFORM_ARTICLE);
		// Here newstype 1 maps to shortarticle and 2 to longarticle; the second chain appends
		// videofinalpage for 3 or audiofinalpage for 4, so at most one page name is added.
		if (params.getNewstype() == 1) {
			sburl.append("shortarticle");
		} else if (params.getNewstype() == 2) {
			sburl.append("longarticle");
		}  
		if (params.getNewstype() == 3) {
			sburl.append("videofinalpage");
		} else if (params.getNewstype() == 4) {
			sburl.append("audiofinalpage");
		}
		String nt = NetUtil.getNetworkType(context);
		String currNtType = "";
		// Wi-Fi, 4G, 3G and 2G map to short lowercase names; any other reported type sends an
		// empty nt value.
		switch (nt) {
		case "NETWORK_TYPE_WIFI":
			currNtType = "wifi";
			break;
		case "NETWORK_TYPE_4G":
			currNtType = "4g";
			break;
		case "NETWORK_TYPE_3G":
			currNtType = "3g";
			break;
		case "NETWORK_TYPE_2G":
			currNtType = "2g";
			break;
		default:
			break;
		}
		List<NameValuePair> list = new LinkedList<NameValuePair>();
		list.add(new BasicNameValuePair("pm", "2"));
		list.add(new BasicNameValuePair("n", String.valueOf(params
				.getArticleId())));
		list.add(new BasicNameValuePair("nt", currNtType));
		list.add(new BasicNameValuePair("w", String.valueOf(w)));
		list.add(new BasicNameValuePair("rct", "0"));
		list.add(new BasicNameValuePair("v", "7.0.8"));
		sburl.append(RequestParams.RegroupJsonParamsNoAPmvInfo(list));
		LogUtil.d("AUTOHOME", "137sburl:" + sburl);
		return sburl.toString();
	}

	public void getData(Context context, PlatformArticlePageParams params) {
		// A new content servant per call keeps each page's address and params separate from other
		// requests.
		PlatFormArticleContentServant servant = new PlatFormArticleContentServant();
		servant.getRequestParams(context, params);
	}

}
