/*
 * Configures a share drawer's platform list, fills each platform's share payload, and reports
 * share clicks and results to analytics. bindShareLogic attaches four drawer hooks. The item
 * listener stamps a share-type code into the caller's PVParams and logs the selection. The click
 * interceptor runs processShareInfo, which rewrites the ShareInfoBean's title, description,
 * thumbnail, link, type and intent URL by platform and numeric source, using generateShareUrl and
 * the generateIntentUrl overloads. The result callback records success and forwards events to an
 * optional ShareCallback. PVParams is shared mutable state, so its shareType always reflects the
 * platform most recently clicked or completed.
 */
package com.calbedor.main.article.util.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.ahshare.AHBaseShare;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.AHShareItemAdapter;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.view.share.AHShare;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.constant.UrlConstant;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.SignHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static helpers; the only field is the log tag used by the result callback.
 */
public class ShareUtil {

	private static final String TAG = ShareUtil.class.getSimpleName();

	/**
	 * Offers the six base platforms plus CarFriend; a null drawer makes this a no-op, and the
	 * HashSet makes any repeated add harmless.
	 */
	public static void openWithCarFriend(AHShareDrawer shareDrawer) {
		if (shareDrawer != null) {
			HashSet<AHBaseShareDrawer.SharePlatform> platforms = new HashSet<>();
			platforms.add(AHBaseShareDrawer.SharePlatform.Wechat);
			platforms.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);
			platforms.add(AHBaseShareDrawer.SharePlatform.QQ);
			platforms.add(AHBaseShareDrawer.SharePlatform.QQzone);
			platforms.add(AHBaseShareDrawer.SharePlatform.Sina);
			platforms.add(AHBaseShareDrawer.SharePlatform.Alipay);
			platforms.add(AHBaseShareDrawer.SharePlatform.CarFriend);
			shareDrawer.setPlatforms(platforms);
			shareDrawer.openDrawer();
		}
	}

	/**
	 * Same platform set as openWithCarFriend, except that MyUpdate is added only when mediaType is
	 * exactly 1; processShareInfo fills a MyUpdate payload only for sources 1 and 109.
	 */
	public static void openShareByMediaType(AHShareDrawer shareDrawer, int mediaType) {
		if (shareDrawer != null) {
			HashSet<AHBaseShareDrawer.SharePlatform> platforms = new HashSet<>();
			platforms.add(AHBaseShareDrawer.SharePlatform.Wechat);
			platforms.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);
			platforms.add(AHBaseShareDrawer.SharePlatform.QQ);
			platforms.add(AHBaseShareDrawer.SharePlatform.QQzone);
			platforms.add(AHBaseShareDrawer.SharePlatform.Sina);
			platforms.add(AHBaseShareDrawer.SharePlatform.Alipay);
			platforms.add(AHBaseShareDrawer.SharePlatform.CarFriend);
			if(mediaType == 1){
				platforms.add(AHBaseShareDrawer.SharePlatform.MyUpdate);
			}
			shareDrawer.setPlatforms(platforms);
			shareDrawer.openDrawer();
		}
	}

	/**
	 * Offers only the six base platforms, so processShareInfo's CarFriend and MyUpdate branches
	 * are never reached from a drawer opened here.
	 */
	public static void openShare(AHShareDrawer shareDrawer) {
		if (shareDrawer != null) {
			HashSet<AHBaseShareDrawer.SharePlatform> platforms = new HashSet<>();
			platforms.add(AHBaseShareDrawer.SharePlatform.Wechat);
			platforms.add(AHBaseShareDrawer.SharePlatform.Wechatfriends);
			platforms.add(AHBaseShareDrawer.SharePlatform.QQ);
			platforms.add(AHBaseShareDrawer.SharePlatform.QQzone);
			platforms.add(AHBaseShareDrawer.SharePlatform.Sina);
			platforms.add(AHBaseShareDrawer.SharePlatform.Alipay);
			shareDrawer.setPlatforms(platforms);
			shareDrawer.openDrawer();
		}
	}

	/**
	 * Convenience overload with no callback, so generateItemClickInterceptor yields null and no
	 * extra interception happens.
	 */
	public static void bindShareLogic(AHShareDrawer shareDrawer, ShareParams shareParams) {
		bindShareLogic(shareDrawer, shareParams, null);
	}

	public static void bindShareLogic(AHShareDrawer shareDrawer, final ShareParams shareParams,
									  final ShareCallback callback) {
		if (shareDrawer == null || shareParams == null) {
			return;
		}

		// Seed payload from title, content and shareUrl; the click interceptor later overwrites
		// fields in this same bean per platform, and any field a branch leaves alone keeps this
		// seed value.
		ShareInfoBean shareInfoBean = new ShareInfoBean(shareParams.title,
				shareParams.content, shareParams.shareUrl, null);
		// All four hooks read the same ShareParams instance, so changes to its pvParams made on
		// item click are seen by the later success callback.
		shareDrawer.setOnItemClickListener(generateOnItemClickListener(shareParams));
		shareDrawer.setItemClickInterceptor(generateItemClickInterceptor(callback));
		shareDrawer.setShareClickInteceptor(generateInterceptor(shareParams));
		shareDrawer.setShareCallback(generateCallback(shareParams, callback));
		shareDrawer.setShareInfo(shareInfoBean);
	}

	private static AHShareItemAdapter.OnItemClickListener generateOnItemClickListener(
			final ShareParams params) {
		if (params == null) {
			return null;
		}
		return new AHShareItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(AHBaseShareDrawer.SharePlatform sharePlatform, int count) {
				// The share type must be set before the PV calls below, because both of them read
				// pvParams.shareType.
				addShareType(sharePlatform, params.pvParams);
				// Only Alipay snapshots the PV data at click time, and that is stored in
				// preferences rather than posted.
				if (sharePlatform == AHBaseShareDrawer.SharePlatform.Alipay) {
					saveShareSuccessPVData(params.pvParams);
				}
				recordShareSelectedPV(params.pvParams);
			}
		};
	}

	/**
	 * Returns null when there is no callback, leaving the drawer's interception unset; otherwise
	 * both methods delegate one to one.
	 */
	private static AHShareItemAdapter.ItemClickInterceptor generateItemClickInterceptor(
			final ShareCallback callback) {
		if (callback == null) {
			return null;
		}
		return new AHShareItemAdapter.ItemClickInterceptor() {
			@Override
			public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform platform, int position) {
				return callback.onInterceptShare(platform, position);
			}

			@Override
			public void doInterceptShare(AHBaseShare baseShare,
										 ShareInfoBean info,
										 AHBaseShareDrawer.SharePlatform platform) {
				callback.doInterceptShare(baseShare, info, platform);
			}
		};
	}

	/**
	 * Adapts processShareInfo to the drawer's interceptor so the payload is reshaped for the
	 * chosen platform just before sharing.
	 */
	private static AHBaseShareDrawer.ShareClickInteceptor generateInterceptor(
			final ShareParams params) {
		if (params == null) {
			return null;
		}
		return new AHBaseShareDrawer.ShareClickInteceptor() {
			@Override
			public void intercept(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean info) {
				processShareInfo(platform, info, params);
			}
		};
	}

	/**
	 * Logs start, cancel and error after forwarding them, while onComplete records analytics
	 * before forwarding; a null callback still leaves logging and success recording active.
	 */
	private static AHBaseShareDrawer.ShareCallback generateCallback(final ShareParams params,
																	final ShareCallback callback) {
		if (params == null) {
			return null;
		}
		return new AHBaseShareDrawer.ShareCallback() {
			@Override
			public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform) {
				if (callback != null) {
					callback.onStart(sharePlatform);
				}
				LogUtil.d(TAG, "share start：" + sharePlatform);
			}

			@Override
			public void onError(AHBaseShareDrawer.SharePlatform sharePlatform, Throwable throwable) {
				if (callback != null) {
					callback.onError(sharePlatform, throwable);
				}
				LogUtil.d(TAG, "share error：" + (throwable == null ? "no message"
						: throwable.toString()));
			}

			@Override
			public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform) {
				// Share type is stamped again so the success event carries the platform that
				// actually completed, even if a different item was clicked earlier.
				addShareType(sharePlatform, params.pvParams);
				recordShareSuccessPV(params.pvParams);
				if (callback != null) {
					callback.onComplete(sharePlatform);
				}
			}

			@Override
			public void onCancel(AHBaseShareDrawer.SharePlatform sharePlatform) {
				if (callback != null) {
					callback.onCancel(sharePlatform);
				}
				LogUtil.d(TAG, "share cancel：" + sharePlatform);
			}
		};
	}

	/**
	 * Mutates info in place; any null argument, or a platform and source pair without a case,
	 * leaves the bean as seeded. Several branches read params.pvParams.objectId directly, so
	 * pvParams must be non-null for those sources.
	 */
	public static void processShareInfo(AHBaseShareDrawer.SharePlatform platform,
										ShareInfoBean info, ShareParams params) {
		if (platform == null || info == null || params == null) {
			return;
		}
		switch (platform) {
			case Wechat: {
				// Within Wechat, description falls back to the title when content is empty, e.g.
				// title "A" with content "" gives desc "A".
				switch (params.source) {
					case 1:
					case 109: {
						info.title = params.title;
						// banShareToWeChatApp keeps the seeded type; otherwise type 6 is paired
						// with the intentUrl built below.
						if (!params.banShareToWeChatApp) {
							info.type = 6;
						}
						info.desc = TextUtils.isEmpty(params.content)
								? params.title : params.content;
						if (!TextUtils.isEmpty(params.imageUrl)) {
							info.thumbImg = params.imageUrl;
						} else {
							// Fixed logo fallback whenever the article image is empty.
							info.thumbImg = "http://cdn.example/app/logo180.png";
						}
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
						info.intentUrl = generateIntentUrl(params.source,
								params.pvParams.objectId);
					}
					break;
					// Sources 4 and 99 send an image-only payload: title, description and link are
					// cleared and type becomes 2; the same pattern repeats for the other
					// platforms.
					case 4:
					case 99: {
						info.title = null;
						info.desc = null;
						info.thumbImg = params.imageUrl;
						info.contentUrl = null;
						info.type = 2;
					}
					break;
					case 11:
					case 12:
					case 16:
					case 17:
					case 34:
					case 72:
					case 122:
					case 123:
					case 124: {
						info.title = params.title;
						info.desc = TextUtils.isEmpty(params.content)
								? params.title : params.content;
						// These sources take the thumbnail from logoUrl rather than imageUrl, with
						// the same fixed logo fallback.
						if (!TextUtils.isEmpty(params.logoUrl)) {
							info.thumbImg = params.logoUrl;
						} else {
							info.thumbImg = "http://cdn.example/app/logo180.png";
						}
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
					}
					break;
					// No fallback here, so an empty logoUrl leaves thumbImg empty.
					case 39:
					case 1090: {
						info.title = params.title;
						info.desc = TextUtils.isEmpty(params.content)
								? params.title : params.content;
						info.thumbImg = params.logoUrl;
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
					}
					break;
					// Source 69 behaves like sources 1 and 109 but takes its thumbnail from
					// logoUrl.
					case 69: {
						if (!params.banShareToWeChatApp) {
							info.type = 6;
						}
						info.title = params.title;
						info.desc = TextUtils.isEmpty(params.content)
								? params.title : params.content;
						if (!TextUtils.isEmpty(params.logoUrl)) {
							info.thumbImg = params.logoUrl;
						} else {
							info.thumbImg = "http://cdn.example/app/logo180.png";
						}
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
						info.intentUrl = generateIntentUrl(params.source,
								params.pvParams.objectId);
					}
					break;
					// Sources 3 and 1091 force type 6 regardless of banShareToWeChatApp and prefer
					// the 4:3 share logo.
					case 3:
					case 1091:
						info.title = params.title;
						info.type = 6;
						info.desc = TextUtils.isEmpty(params.content)
								? params.title : params.content;
						if (!TextUtils.isEmpty(params.sharelogo4x3)) {
							info.thumbImg = params.sharelogo4x3;
						} else {
							info.thumbImg = "http://cdn.example/app/logo180.png";
						}
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
						info.intentUrl = generateIntentUrl(params.source,
								params.pvParams.objectId);
						break;
					default:
						break;
				}
			}
			break;
			// Wechatfriends never sets intentUrl or type 6; every content source gets a plain link
			// card.
			case Wechatfriends: {
				switch (params.source) {
					case 4:
					case 99: {
						info.title = null;
						info.desc = null;
						info.thumbImg = params.imageUrl;
						info.contentUrl = null;
						info.type = 2;
					}
					break;
					case 1:
					case 3:
					case 11:
					case 12:
					case 16:
					case 17:
					case 34:
					case 69:
					case 72:
					case 109:
					case 122:
					case 123:
					case 124:
					case 1091: {
						info.title = params.title;
						info.desc = TextUtils.isEmpty(params.content)
								? params.title : params.content;
						if (!TextUtils.isEmpty(params.logoUrl)) {
							info.thumbImg = params.logoUrl;
						} else {
							info.thumbImg = "http://cdn.example/app/logo180.png";
						}
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
					}
					break;
					case 39:
					case 1090: {
						info.title = params.title;
						info.desc = TextUtils.isEmpty(params.content)
								? params.title : params.content;
						info.thumbImg = params.logoUrl;
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
					}
					break;
					default:
						break;
				}
			}
			break;
			// For QQ, the description is always the title, and content is ignored.
			case QQ: {
				switch (params.source) {
					case 4:
					case 99: {
						info.title = null;
						info.desc = null;
						info.thumbImg = params.imageUrl;
						info.contentUrl = null;
						info.type = 2;
					}
					break;
					case 39:
					case 1090: {
						info.title = params.title;
						info.desc = TextUtils.isEmpty(params.content)
								? params.title : params.content;
						info.thumbImg = params.imageUrl;
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
					}
					break;
					case 1:
					case 3:
					case 11:
					case 12:
					case 16:
					case 17:
					case 34:
					case 109:
					case 122:
					case 123:
					case 124:
					// These sources always use the fixed logo, even when the params carry an
					// image.
					case 1091: {
						info.title = params.title;
						info.desc = params.title;
						info.thumbImg = "http://cdn.example/app/logo180.png";
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
					}
					break;
					case 69:
					case 72: {
						info.title = params.title;
						info.desc = params.title;
						info.thumbImg = params.logoUrl;
						info.contentUrl = generateShareUrl(platform, params.source, params.shareUrl);
					}
					break;
					default:
						break;
				}
			}
			break;
			// QQzone is the only platform where an empty generated link is replaced by a fixed
			// fallback page for every non-99 source.
			case QQzone: {
				switch (params.source) {
					// Only the thumbnail changes; title, description and link keep the seed values
					// from bindShareLogic.
					case 99: {
						info.thumbImg = params.imageUrl;
					}
					break;
					case 1:
					case 3:
					case 11:
					case 12:
					case 16:
					case 17:
					case 34:
					case 109:
					case 122:
					case 123:
					case 124:
					case 1091: {
						info.title = params.title;
						info.desc = params.title;
						info.thumbImg = "http://cdn.example/app/logo180.png";
						String url = generateShareUrl(platform, params.source, params.shareUrl);
						if (TextUtils.isEmpty(url)) {
							url = "http://share.example/apps/1.html";
						}
						info.contentUrl = url;
					}
					break;
					case 4: {
						info.title = params.title;
						info.desc = params.title;
						info.thumbImg = params.imageUrl;
						String url = generateShareUrl(platform, params.source, params.shareUrl);
						if (TextUtils.isEmpty(url)) {
							url = "http://share.example/apps/1.html";
						}
						info.contentUrl = url;
					}
					break;
					case 39:
					case 1090: {
						info.title = params.title;
						info.desc = params.title;
						info.thumbImg = params.imageUrl;
						String url = generateShareUrl(platform, params.source, params.shareUrl);
						if (TextUtils.isEmpty(url)) {
							url = "http://share.example/apps/1.html";
						}
						info.contentUrl = url;
					}
					break;
					case 69:
					case 72: {
						info.title = params.title;
						info.desc = params.title;
						info.thumbImg = params.logoUrl;
						String url = generateShareUrl(platform, params.source, params.shareUrl);
						if (TextUtils.isEmpty(url)) {
							url = "http://share.example/apps/1.html";
						}
						info.contentUrl = url;
					}
					break;
					default:
						break;
				}
			}
			break;
			// Sina has no source switch: 99 is image-only and every other source, including
			// unknown ones, gets a built description, thumbnail and link.
			case Sina: {
				if (params.source == 99) {
					info.title = null;
					info.desc = null;
					info.thumbImg = params.imageUrl;
					info.contentUrl = null;
					info.type = 2;
				} else {
					info.title = null;
					info.desc = generateSinaDesc(params.title);
					// These five sources use logoUrl; all others use imageUrl; either falls back
					// to the fixed logo when empty.
					if (params.source == 39
							|| params.source == 1090
							|| params.source == 122
							|| params.source == 123
							|| params.source == 124) {
						info.thumbImg = params.logoUrl;
					} else {
						info.thumbImg = params.imageUrl;
					}
					if (TextUtils.isEmpty(info.thumbImg)) {
						info.thumbImg = "http://cdn.example/app/logo180.png";
					}
					String url = generateShareUrl(platform, params.source, params.shareUrl);
					if (TextUtils.isEmpty(url)) {
						url = "http://share.example/apps/1.html";
					}
					info.contentUrl = url;
				}
			}
			break;
			// Alipay substitutes a fixed app-name literal for an empty title in both title and
			// description.
			case Alipay: {
				switch (params.source) {
					case 4:
					case 99: {
						info.title = null;
						info.desc = null;
						info.thumbImg = params.imageUrl;
						info.contentUrl = null;
						info.type = 2;
					}
					break;
					case 1:
					case 3:
					case 11:
					case 12:
					case 16:
					case 17:
					case 34:
					case 109:
					case 122:
					case 123:
					case 124:
					case 1091: {
						info.title = TextUtils.isEmpty(params.title) ? "示例应用" : params.title;
						info.desc = TextUtils.isEmpty(params.title) ? "示例应用" : params.title;
						info.thumbImg = "http://cdn.example/app/logo180.png";
						info.contentUrl = generateShareUrl(platform, params.source,
								params.shareUrl);
					}
					break;
					case 39:
					case 1090: {
						info.title = TextUtils.isEmpty(params.title) ? "示例应用" : params.title;
						info.desc = TextUtils.isEmpty(params.title) ? "示例应用" : params.title;
						info.thumbImg = params.imageUrl;
						info.contentUrl = generateShareUrl(platform, params.source,
								params.shareUrl);
					}
					break;
					case 69:
					case 72: {
						info.title = TextUtils.isEmpty(params.title) ? "示例应用" : params.title;
						info.desc = TextUtils.isEmpty(params.title) ? "示例应用" : params.title;
						info.thumbImg = params.logoUrl;
						info.contentUrl = generateShareUrl(platform, params.source,
								params.shareUrl);
					}
					break;
					default:
						break;
				}
			}
			break;
			// CarFriend changes only intentUrl and leaves title, description and link as seeded.
			case CarFriend: {
				info.intentUrl = generateIntentUrl(params);
			}
			break;
			// MyUpdate puts the CarFriend-style query string into contentUrl and its own query
			// string into intentUrl, and only for sources 1 and 109.
			case MyUpdate:{
				switch (params.source) {
					case 1:
					case 109:{
						info.title = params.title;
						info.desc = params.title;
						info.thumbImg = params.logoUrl;
						info.contentUrl = generateIntentUrl(params);
						info.intentUrl = getMyupdateIntentUrl(params);
					}
					break;
					default:
						break;
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Builds the MyUpdate query string with fixed type 3 and sharetype 1, and returns an empty
	 * string when pvParams, title or shareUrl is null.
	 */
	private static String getMyupdateIntentUrl(ShareParams params){
		if (params.pvParams == null || params.title == null || params.shareUrl == null) {
			return "";
		}
		// Deep-link target for the article, with objectId as newsid and both type fields fixed to
		// 0; it is URL-encoded again below as schemeurl.
		String schemeUrl =Uri.parse("autohome://article/articledetail").buildUpon()
				.appendQueryParameter("newsid", params.pvParams.objectId)
				.appendQueryParameter("newstype", "0").appendQueryParameter("articlefromtype", "0")
				.build().toString();
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("type=").append(3);
		stringBuilder.append("&sharetype=").append(1);
		stringBuilder.append("&objid=").append(params.pvParams.objectId);
		// The single-argument URLEncoder.encode uses the platform default charset; the cover URL
		// gets a fixed 400 by 300 image-view suffix before encoding.
		stringBuilder.append("&coverimg=").append(URLEncoder.encode(params.logoUrl+"?imageView2/1/w/400/h/300"));
		stringBuilder.append("&title=").append(URLEncoder.encode(params.title));
		stringBuilder.append("&subtitle1=").append(URLEncoder.encode(params.title));
		stringBuilder.append("&jumpurl=").append(URLEncoder.encode(params.shareUrl));
		stringBuilder.append("&source=").append(params.source);
		stringBuilder.append("&footertext=").append(URLEncoder.encode("点击查看文章详情"));
		stringBuilder.append("&extra=").append(URLEncoder.encode("{\"mediatype\":1}"));
		stringBuilder.append("&schemeurl=").append(URLEncoder.encode(schemeUrl));
		return stringBuilder.toString();
	}

	// Builds the WeChat mini program payload (account and page path) for the given source
	private static String generateIntentUrl(int source, String newsId) {
		// userName is always set, but path is only added for the listed sources. For source 69
		// with newsId "42", path becomes "detailpackage/pages/littlevideo/index?id=42&f=1". A
		// JSONException is only printed, and the partially filled object is still returned.
		JSONObject object = new JSONObject();
		try {
			object.put("userName", "YOUR_MINI_PROGRAM_ID");
			if (source == 1
					|| source == 109) {
				object.put("path", "view/article/show?articleid=" + newsId + "&type=0");
			} else if (source == 3
					|| source == 1091
					|| source == 122
					|| source == 123
					|| source == 124) {
				object.put("path", "view/home/video/show?id=" + newsId + "&type=0");
			} else if (source == 69) {
				object.put("path", "detailpackage/pages/littlevideo/index?id=" + newsId + "&f=1");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	/**
	 * Returns an empty string when params, pvParams or carFriendParams is missing; otherwise it
	 * gathers the card fields for the nine-argument overload.
	 */
	private static String generateIntentUrl(ShareParams params) {
		if (params == null || params.pvParams == null || params.carFriendParams == null) {
			return "";
		}
		String type = params.carFriendParams.type;
		String newsId = params.carFriendParams.objId;
		// Title and first subtitle are both the title, each falling back to the fixed app-name
		// literal when empty.
		String title = TextUtils.isEmpty(params.title) ? "示例应用" : params.title;
		String subTitle = TextUtils.isEmpty(params.title) ? "示例应用" : params.title;
		String thumbImg = !TextUtils.isEmpty(params.logoUrl)
				? params.logoUrl : "http://cdn.example/app/logo180.png";
		String shareUrl = generateShareUrl(AHBaseShareDrawer.SharePlatform.CarFriend, params.source, params.shareUrl);
		String schemeUrl = params.carFriendParams.schemeUrl;
		String bottomTips = params.carFriendParams.bottomTips;
		// seriesId 10 and specId 20 give "(seriesid=10&specid=20)", which is then encoded as the
		// attr value.
		String seriesAndSpec = "(seriesid=" + params.pvParams.seriesId + "&specid=" + params.pvParams.specId + ")";

		return generateIntentUrl(type, newsId, title, subTitle, thumbImg, shareUrl, schemeUrl, bottomTips, seriesAndSpec);
	}

	/**
	 * Joins the fields into one query string, each value passed through Uri.encode; the field
	 * order here is the order in the output.
	 */
	private static String generateIntentUrl(String type, String newsId, String title, String subTitle, String thumbImg, String shareUrl, String schemeUrl, String bottomTips, String seriesAndSpec) {
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append("type=").append(Uri.encode(type));
		stringBuilder.append("&objid=").append(Uri.encode(newsId));
		stringBuilder.append("&title=").append(Uri.encode(title));
		stringBuilder.append("&subtitle1=").append(Uri.encode(subTitle));
		// subtitle2 is always emitted with an empty value.
		stringBuilder.append("&subtitle2=");
		stringBuilder.append("&coverimg=").append(Uri.encode(thumbImg));
		stringBuilder.append("&jumpurl=").append(Uri.encode(shareUrl));
		stringBuilder.append("&schemeurl=").append(Uri.encode(schemeUrl));
		stringBuilder.append("&footertext=").append(Uri.encode(bottomTips));
		stringBuilder.append("&attr=").append(Uri.encode(seriesAndSpec));
		return stringBuilder.toString();
	}

	// Wraps the content url in the signed share redirect url; unknown sources keep the original url
	private static String generateShareUrl(AHBaseShareDrawer.SharePlatform platform, int source, String shareUrl) {
		// A null platform gives null, an empty shareUrl is returned unchanged, and an unknown
		// source falls through to the default case and returns the raw url.
		if (platform == null) {
			return null;
		}
		if (TextUtils.isEmpty(shareUrl)) {
			return shareUrl;
		}
		StringBuilder sb = new StringBuilder();
		// Appending "&go=" directly assumes the base URL already carries a query string; addSign
		// also reads p and pm from it.
		sb.append(UrlConstant.BASEURL_SHARE);
		sb.append("&go=").append(platform.value());

		// Maps the source to the cont value, e.g. source 4 gives cont=11, while 109, 1090 and 1091
		// all give cont=109.
		switch (source) {
			case 1:
				sb.append("&cont=1");
				break;
			case 3:
				sb.append("&cont=3");
				break;
			case 4:
				sb.append("&cont=11");
				break;
			case 11:
				sb.append("&cont=8");
				break;
			case 12:
				sb.append("&cont=9");
				break;
			case 16:
				sb.append("&cont=15");
				break;
			case 17:
				sb.append("&cont=16");
				break;
			case 34:
				sb.append("&cont=32");
				break;
			case 39:
				sb.append("&cont=39");
				break;
			case 69:
				sb.append("&cont=69");
				break;
			case 72:
				sb.append("&cont=72");
				break;
			case 109:
			case 1090:
			case 1091:
				sb.append("&cont=109");
				break;
			case 122:
				sb.append("&cont=122");
				break;
			case 123:
				sb.append("&cont=123");
				break;
			case 124:
				sb.append("&cont=124");
				break;
			default:
				return shareUrl;
		}

		String encodeUrl;
		try {
			// ourl is lowercased after encoding; addSign lowercases its re-encoded copy the same
			// way, so both sides agree.
			encodeUrl = URLEncoder.encode(shareUrl, "UTF-8");
			if (!TextUtils.isEmpty(encodeUrl)) {
				sb.append("&ourl=").append(encodeUrl.toLowerCase());
			}
		} catch (UnsupportedEncodingException e) {
		} catch (NullPointerException e) {
			LogUtil.e("ahshare", null, e);
		}
		// The signature is computed before "&s=" is appended, so s never signs itself.
		String sign = addSign(sb.toString());
		if (!TextUtils.isEmpty(sign)) {
			// Only the last eight characters of the signature are kept.
			sign = sign.substring(sign.length() - 8, sign.length());
			sb.append("&s=").append(sign);
		}
		// The whole URL, including the base and signature, is lowercased after signing.
		shareUrl = sb.toString().toLowerCase();
		return shareUrl;
	}


	/**
	 * A non-empty title "T" gives "//T " followed by the fixed attribution literal and a space; an
	 * empty title yields only the attribution and its space.
	 */
	private static String generateSinaDesc(String desc) {
		StringBuilder descBuilder = new StringBuilder();
		if (!TextUtils.isEmpty(desc)) {
			descBuilder.append("//").append(desc).append(" ");
		}
		descBuilder.append("分享自@示例应用").append(" ");
		return descBuilder.toString();
	}


	/**
	 * Signs a fixed ordered list of p, pm, go, cont and ourl; an empty url gives an empty string,
	 * which generateShareUrl treats as no signature.
	 */
	private static String addSign(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		// getQueryParameter decodes ourl, so it is re-encoded and lowercased here to match the
		// form written into the url.
		Uri uri = Uri.parse(url);
		List<NameValuePair> sortedParams = new ArrayList<NameValuePair>();
		sortedParams.add(new BasicNameValuePair("p", uri.getQueryParameter("p")));
		sortedParams.add(new BasicNameValuePair("pm", uri.getQueryParameter("pm")));
		sortedParams.add(new BasicNameValuePair("go", uri.getQueryParameter("go")));
		sortedParams.add(new BasicNameValuePair("cont", uri.getQueryParameter("cont")));
		try {
			String ourl = URLEncoder.encode(uri.getQueryParameter("ourl"), "UTF-8");
			if (!TextUtils.isEmpty(ourl)) {
				sortedParams.add(new BasicNameValuePair("ourl", ourl.toLowerCase()));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Signing itself is delegated to SignHelper.getInterfaceSign with the list in this order.
		return SignHelper.getInterfaceSign(sortedParams);
	}

	/**
	 * The notify overloads forward host lifecycle events to the share object or drawer, skipping
	 * null receivers; onNewIntent also skips a null intent.
	 */
	public static void notifyOnNewIntent(AHShare ahShare, Intent intent) {
		if (ahShare != null && intent != null) {
			ahShare.onNewIntent(intent);
		}
	}

	public static void notifyOnNewIntent(AHShareDrawer ahShareDrawer, Intent intent) {
		if (ahShareDrawer != null && intent != null) {
			ahShareDrawer.onNewIntent(intent);
		}
	}

	public static void notifyOnResume(AHShareDrawer ahShareDrawer) {
		if (ahShareDrawer != null) {
			ahShareDrawer.onResume();
		}
	}

	public static void notifyOnResume(AHShare ahShare) {
		if (ahShare != null) {
			ahShare.onResume();
		}
	}

	public static void notifyOnPause(AHShareDrawer shareDrawer) {
		if (shareDrawer != null) {
			shareDrawer.onPause();
		}
	}

	public static void notifyOnPause(AHShare ahShare) {
		if (ahShare != null) {
			ahShare.onPause();
		}
	}

	/**
	 * Null activity or data are passed through unchanged; only the drawer is checked.
	 */
	public static void notifyOnActivityResult(AHShareDrawer ahShareDrawer, Activity activity,
											  int requestCode, int resultCode, Intent data) {
		if (ahShareDrawer != null) {
			ahShareDrawer.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public static void notifyOnActivityResult(AHShare ahShare, Activity activity,
											  int requestCode, int resultCode, Intent data) {
		if (ahShare != null) {
			ahShare.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public static void notifyOnDestroy(AHShareDrawer ahShareDrawer) {
		if (ahShareDrawer != null) {
			ahShareDrawer.onDestroy();
		}
	}

	public static void notifyOnDestroy(AHShare ahShare) {
		if (ahShare != null) {
			ahShare.onDestroy();
		}
	}

	/**
	 * Stores objectId twice, then seriesId, specId and shareType, separated by semicolons;
	 * objectId "7", seriesId "3", specId "5" and shareType "8" give "7;7;3;5;8".
	 */
	private static void saveShareSuccessPVData(ShareParams.PVParams pvParams) {
		if (pvParams != null) {
			StringBuilder builder = new StringBuilder();
			builder.append(pvParams.objectId).append(";")
					.append(pvParams.objectId).append(";")
					.append(pvParams.seriesId).append(";")
					.append(pvParams.specId).append(";")
					.append(pvParams.shareType);
			SpHelper.commitString("SHARE_ALIPAY_SUCCESS_KEY", builder.toString());
		}
	}

	/**
	 * Click event with positional fields 1 to 4 and no sharetype.
	 */
	public static void recordShareClickPV(ShareParams.PVParams param) {
		if (param != null) {
			ArticleUmsParam umsParam = new ArticleUmsParam();
			umsParam.put("objecttypeid", "" + param.objectTypeId, 1);
			umsParam.put("objectid", param.objectId, 2);
			umsParam.put("seriesid", param.seriesId, 3);
			umsParam.put("specid", param.specId, 4);
			UmsAnalytics.postEventWithParams("share_event", umsParam);
		}
	}

	/**
	 * Selection event, adding sharetype as field 5, so it depends on addShareType having run
	 * first.
	 */
	public static void recordShareSelectedPV(ShareParams.PVParams param) {
		if (param != null) {
			ArticleUmsParam umsParam = new ArticleUmsParam();
			umsParam.put("objecttypeid", "" + param.objectTypeId, 1);
			umsParam.put("objectid", param.objectId, 2);
			umsParam.put("seriesid", param.seriesId, 3);
			umsParam.put("specid", param.specId, 4);
			umsParam.put("sharetype", param.shareType, 5);
			UmsAnalytics.postEventSelectWithParams("share_type", umsParam);
		}
	}

	/**
	 * Success event with the same five fields as the selection event, posted through the
	 * success-specific analytics call.
	 */
	public static void recordShareSuccessPV(ShareParams.PVParams param) {
		if (param != null) {
			ArticleUmsParam umsParam = new ArticleUmsParam();
			umsParam.put("objecttypeid", "" + param.objectTypeId, 1);
			umsParam.put("objectid", param.objectId, 2);
			umsParam.put("seriesid", param.seriesId, 3);
			umsParam.put("specid", param.specId, 4);
			umsParam.put("sharetype", param.shareType, 5);
			UmsAnalytics.postEventWithSuccessParams(
					"share_return_state", umsParam);
		}
	}

	/**
	 * Writes the platform's numeric code into pvParams, e.g. Wechat gives "2" and Sina gives "0";
	 * null inputs or other platforms leave shareType unchanged.
	 */
	public static void addShareType(AHBaseShareDrawer.SharePlatform platform,
									ShareParams.PVParams pvParams) {
		if (platform == null || pvParams == null) {
			return;
		}
		switch (platform) {
			case MyUpdate:
				pvParams.shareType = "10";
				break;
			case Wechat:
				pvParams.shareType = "2";
				break;
			case Wechatfriends:
				pvParams.shareType = "3";
				break;
			case QQzone:
				pvParams.shareType = "5";
				break;
			case QQ:
				pvParams.shareType = "1";
				break;
			case Sina:
				pvParams.shareType = "0";
				break;
			case Alipay:
				pvParams.shareType = "8";
				break;
			case CarFriend:
				pvParams.shareType = "9";
				break;
			default:
				break;
		}
	}

	/**
	 * No-op base for callers so they override only the events they need; it serves as both the
	 * result callback and the click interceptor.
	 */
	public static class ShareCallback implements AHBaseShareDrawer.ShareCallback, AHShareItemAdapter.ItemClickInterceptor {

		@Override
		public void onStart(AHBaseShareDrawer.SharePlatform sharePlatform) {

		}

		@Override
		public void onError(AHBaseShareDrawer.SharePlatform sharePlatform, Throwable throwable) {

		}

		@Override
		public void onComplete(AHBaseShareDrawer.SharePlatform sharePlatform) {

		}

		@Override
		public void onCancel(AHBaseShareDrawer.SharePlatform sharePlatform) {

		}

		/**
		 * Default is false; generateItemClickInterceptor returns this value unchanged.
		 */
		@Override
		public boolean onInterceptShare(AHBaseShareDrawer.SharePlatform sharePlatform, int i) {
			return false;
		}

		@Override
		public void doInterceptShare(AHBaseShare ahBaseShare, ShareInfoBean shareInfoBean, AHBaseShareDrawer.SharePlatform sharePlatform) {

		}
	}

	public interface CommentShareCallback {
		void onCommentShare(CommentEntity entity);
	}
}
