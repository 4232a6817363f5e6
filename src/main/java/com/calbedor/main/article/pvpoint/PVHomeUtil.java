/*
 * Builds analytics events for article feeds, channels, banners, search words and the
 * series-recommend flow, and posts them through UmsAnalytics as click events, show events or timed
 * page views. Feed-exposure methods wrap entities in NewsPosition lists and pass them through
 * getResultDataJson, which mutates that list (card entities removed, the last questionnaire moved
 * to the eighth slot) and returns each item as a JSON object followed by an empty object, which is
 * why every itemcount is the array length divided by two. Timed page views come in pairs: a
 * pvBegin under some id must be closed by pvEnd with the same id. For channel pages that id comes
 * from obtainArticleActivityName. getResultDataJson also drains the static newsPositions list on
 * SmallVideoOriginalSlideCardView, so exposure building shares state with that view.
 */
package com.calbedor.main.article.pvpoint;

import android.text.TextUtils;

import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.RegularHotTopicItem;
import com.calbedor.main.article.bean.SearchKeyWord;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.iterface.IReport;
import com.calbedor.main.article.bean.news.AdEntity;
import com.calbedor.main.article.bean.news.ArticleTopicEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.news.CommonReactCardEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.news.RegularHotTopicEntity;
import com.calbedor.main.article.bean.news.VRCarEntity;
import com.calbedor.main.article.bean.result.SearchKey;
import com.calbedor.main.article.bean.result.SearchKeyWordGroup;
import com.calbedor.main.article.bean.result.SearchKeyWordResult;
import com.calbedor.main.article.bean.result.SearchWord;
import com.calbedor.main.article.type.MediaType;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.view.cardview.SmallVideoOriginalSlideCardView;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static; besides the constants, the mutable state this class touches is
 * RefreshType.isHistoryRefresh and the slide card view's position list.
 */
public class PVHomeUtil {

	/**
	 * Fixed 32-character pvid value exposed publicly; no method in this class reads it.
	 */
	public static final String CACHE_PVID = "MORENSHUJUMORENSHUJUMORENSHUJUMO";

	// mediatype为38的卡片上报时固定的位置
	private static final int INSERT_POSITION = 8;

	// 改版车系收起详情pv统计
	public static void recordCarSeriesListVisibleExposureShow(int type, List<NewsPosition> ids) {
		// Visible-mode exposure: getResultDataJson reports each item's recorded on-screen position
		// and pvid, and it mutates the caller's ids list before building.
		UmsParams params = new ArticleUmsParam();
		JSONArray resultJsons = getResultDataJson(ids, true);
		params.put("objecttypeid", "" + type, 1);
		// Each reported item adds two array entries (its object plus an empty one), so halving
		// gives the item count; for example 3 items give length 6 and itemcount "3".
		params.put("itemcount", "" + resultJsons.length() / 2, 2);
		params.put("itemlist", resultJsons.toString(), 3);
		UmsAnalytics.postEventWithShowParams("article_car_newes_list", params);
	}

	/**
	 * Request-mode list event; the articles list must not be null, because it is iterated without
	 * a check.
	 */
	public static void recordArticleXarNewesListRequestShow(String pvid, List<BaseNewsEntity> articles, String type) {
		UmsParams params = new ArticleUmsParam();
		List<NewsPosition> ids = new ArrayList<NewsPosition>();
		// Positions are filled zero-based here, but in request mode getResultDataJson reports j +
		// 1 from the list index instead of this field.
		for (int i = 0; i < articles.size(); i++) {
			NewsPosition newsPosition = new NewsPosition();
			newsPosition.entity = articles.get(i);
			newsPosition.postion = i;
			ids.add(newsPosition);
		}
		JSONArray resultJsons = getResultDataJson(ids, false);
		// String concatenation turns a null pvid into the text "null" rather than an empty value.
		params.put("pvid", "" + pvid, 2);
		params.put("itemcount", "" + resultJsons.length() / 2, 3);
		params.put("itemlist", resultJsons.toString(), 4);
		params.put("refreshtype", type, 5);
		UmsAnalytics.postEventWithShowParams("article_car_newes_list_request", params);
	}

	/**
	 * 新能源文章频道首屏数据展现
	 * @param pvid
	 * @param refreshType
	 * @param articles
	 */
	public static void recordNewEnergyRequestExposureShow(String pvid, int refreshType, List<BaseNewsEntity> articles) {
		// A null list posts nothing, while an empty list still posts, with itemcount "0" and
		// itemlist "[]".
		if (articles != null) {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("pvid", pvid, 2);
			List<NewsPosition> ids = new ArrayList<NewsPosition>();
			for (int i = 0; i < articles.size(); i++) {
				NewsPosition newsPosition = new NewsPosition();
				newsPosition.entity = articles.get(i);
				newsPosition.postion = i;
				ids.add(newsPosition);
			}
			JSONArray resultJsons = getResultDataJson(ids, false);
			params.put("itemcount", "" + resultJsons.length() / 2, 3);
			params.put("itemlist", resultJsons.toString(), 4);
			params.put("refreshtype", refreshType + "", 5);
			// This show event uses the same id that beginNewEnergyFragmentPV and
			// obtainArticleActivityName("107") use for the page view.
			UmsAnalytics.postEventWithShowParams("aritlce_energy_article_list", params);
		}
	}

	/**
	 * 新能源曝光上报
	 * @param mListVisibleIds
	 */
	public static void recordNewEnergyVisibleExposureShow(List<NewsPosition> mListVisibleIds) {
		UmsParams params = new ArticleUmsParam();
		// Visible mode, so each built item carries its recorded position and pvid; the caller's
		// list is changed by card removal and questionnaire reordering.
		JSONArray resultJsons = getResultDataJson(mListVisibleIds, true);
		params.put("itemcount", "" + resultJsons.length() / 2, 1);
		params.put("itemlist", resultJsons.toString(), 2);
		UmsAnalytics.postEventWithShowParams("aritlce_energy_article_list_sight", params);
	}

	public static void pvNativeBarClick(int typeID, String typeTitle, int position) {
		UmsParams params = new ArticleUmsParam();
		// The user id is read at call time and stringified, so the value reflects whoever is
		// logged in when the tap is reported.
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		// typeid joins the numeric id and the title with a hyphen; for example 5 and "Hot" give
		// "5-Hot".
		params.put("typeid", typeID + "-" + typeTitle, 2);
		params.put("position", "" + position, 3);
		UmsAnalytics.postEventWithParams("article_nav", params);
	}

	/**
	 * 视频频道导航上报
	 * @param typeID
	 * @param typeTitle
	 * @param position
	 */
	public static void pvVideoNativeBarClick(int typeID, String typeTitle, int position) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", typeID + "-" + typeTitle, 2);
		params.put("position", "" + position, 3);
		UmsAnalytics.postEventWithParams("video_nav", params);
	}

	/**
	 * 图片频道导航上报
	 * @param typeID
	 * @param typeTitle
	 * @param position
	 */
	public static void pvPicNativeBarClick(int typeID, String typeTitle, int position) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", typeID + "-" + typeTitle, 2);
		params.put("position", "" + position, 3);
		UmsAnalytics.postEventWithParams("pic_list_nav", params);
	}

	/**
	 * Same navigation-style layout as the other click events but also carries the banner's news id
	 * and link; a null link is passed as is.
	 */
	public static void pvBannerClick(int typeID, String newsID, int position, String link) {
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + typeID, 1);
		params.put("objectid", "" + newsID, 2);
		params.put("userid", "" + UmsAnalytics.getUserId(), 3);
		params.put("position", "" + position, 4);
		params.put("url", link, 5);
		UmsAnalytics.postEventWithParams("article_focuspic", params);
	}

	public static void pvNavMoreClick(int typeID) {
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + typeID, 1);
		UmsAnalytics.postEventWithParams("article_nav_more", params);
	}

	/**
	 * Overload without a class id; it always reports classid "0" under the same event as the
	 * four-argument version.
	 */
	public static void pvArticleOriginalChannelListItemClick(int postion, int typeID, String objectID) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("position", "" + postion, 2);
		params.put("typeid", "" + typeID, 3);
		params.put("objectid", objectID, 4);
		params.put("classid", "0", 5);
		UmsAnalytics.postEventWithParams("aritlce_originalchannel_list_item", params);
	}

	public static void pvArticleOriginalChannelListItemClick(int postion, int typeID, String objectID, String classID) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("position", "" + postion, 2);
		params.put("typeid", "" + typeID, 3);
		params.put("objectid", objectID, 4);
		params.put("classid", classID, 5);
		UmsAnalytics.postEventWithParams("aritlce_originalchannel_list_item", params);
	}

	/**
	 * 原创所有点击都用这个统计
	 * @param postion
	 * @param marktag
	 * @param pvcontent
	 */
	public static void pvArticleOriginalChannelListItemClick(String postion, int marktag, String pvcontent) {
		// Variant with a string position, where marktag is sent as typeid and pvcontent as
		// objectid, and no classid slot is sent.
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("position", "" + postion, 2);
		params.put("typeid", "" + marktag, 3);
		params.put("objectid", pvcontent, 4);
		UmsAnalytics.postEventWithParams("aritlce_originalchannel_list_item", params);
	}

	public static void pvArticleOriginalAuthorClick(int authorID, int postion, int typeID) {
		UmsParams params = new ArticleUmsParam();
		params.put("author", "" + authorID, 1);
		params.put("position", "" + postion, 2);
		params.put("typeid", "" + typeID, 3);
		UmsAnalytics.postEventWithParams("aritlce_original_author", params);
	}

	public static void pvListItemClick(BaseNewsEntity newsEntity, int typeId, int newsId, String position, String url, boolean is4x3, String classid) {
		// Public entry point: converts the numeric news id to a string and delegates with
		// isClickContent set to true.
		pvListItemClick(newsEntity, typeId, newsId+"", position, url, is4x3, classid, true);
	}

	private static void pvListItemClick(BaseNewsEntity newsEntity, int typeId, String newsId, String position, String url, boolean is4x3, String classid, boolean isClickContent) {
		// Ads and null entities produce no click event.
		if (newsEntity == null || newsEntity instanceof AdEntity) {
			return;
		}
		// Type precedence runs in order and later checks win: start from typeId, headline gives
		// 27, topic PK vote gives 42, and live or replay video replaces all of these with the
		// live-state id; so a headline live video reports its live-state id, not 27.
		int type = typeId;
		if (newsEntity.isheadline) {
			type = 27;
		}
		if (newsEntity.mediatype == MediaType.VR_CAR) {
			VRCarEntity vrCarEntity = (VRCarEntity) newsEntity;
			// VR car items report their series ids string as objectid instead of the passed news
			// id; the cast assumes every VR_CAR item is a VRCarEntity.
			newsId = vrCarEntity.seriesids;
		}
		if (isTopicPKVoteType(newsEntity)) {
			type = 42;
		}
		if (newsEntity.mediatype == MediaType.LIVE_VIDEO || newsEntity.mediatype == MediaType.REPLAY_VIDEO) {
			type = getLiveStateID(newsEntity);
		}
		// The card type is mapped from the entity's cardtype, but a final type of 43 or 44 forces
		// cardtypeid to 8 whatever the mapping returned.
		int cardTypeId = convertCardTypeToPvType(newsEntity);
		if(type == 44 || type == 43){
			cardTypeId = 8;
		}
		UmsParams params = new ArticleUmsParam();

		params.put("typeid", "" + type, 1);
		params.put("objectid", newsId, 2);
		params.put("cardtypeid", cardTypeId + "", 3);
		params.put("position", "" + position, 4);
		// A null or empty url is sent as an empty string.
		url = TextUtils.isEmpty(url) ? "" : url;
		params.put("url", url, 5);
		// objecttypeid is "4" for the 4x3 layout and "0" otherwise.
		String typeName = is4x3 ? "4" : "0";
		params.put("objecttypeid", typeName, 6);
		params.put("pvid", newsEntity.pvid, 7);
		params.put("classid", classid, 8);
		// cardsize is added only for 4x3 items, as 1 when ABTestManager.is4x3ByGray is true and 0
		// otherwise, using the put overload without an index.
		if (is4x3) {
			int cardsize = ABTestManager.is4x3ByGray() ? 1 : 0;
			params.put("cardsize", cardsize + "");
		}
		UmsAnalytics.postEventWithParams("article_list_item", params);

	}

	/**
	 * 不感兴趣PV上报
	 * @param newsEntity
	 * @param mediaTypeId
	 * @param objectid
	 * @param position
	 * @param url
	 * @param is4x3
	 * @param contentid
	 */
	public static void pvNegativeFeedBack(BaseNewsEntity newsEntity, int mediaTypeId, int objectid, int position, String url, boolean is4x3, String contentid) {
		// Unlike the click path, ads are not filtered out here and a headline item keeps
		// mediaTypeId; only the PK-vote and live or replay overrides apply, with live state
		// applied last.
		if (newsEntity == null) {
			return;
		}
		int type = mediaTypeId;
		// The numeric object id is stringified up front so a VR car item can replace it with its
		// series ids string.
		String rtObjectId = objectid+"";
		if (newsEntity.mediatype == MediaType.VR_CAR) {
			VRCarEntity vrCarEntity = (VRCarEntity) newsEntity;
			rtObjectId = vrCarEntity.seriesids;
		}
		if (isTopicPKVoteType(newsEntity)) {
			if (newsEntity instanceof ArticleTopicEntity) {
				type = 42;
			}
		}
		if (newsEntity.mediatype == MediaType.LIVE_VIDEO || newsEntity.mediatype == MediaType.REPLAY_VIDEO) {
			type = getLiveStateID(newsEntity);
		}
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + type, 1);
		params.put("objectid", rtObjectId, 2);
		params.put("userid", "" + UmsAnalytics.getUserId(), 3);
		params.put("position", "" + position, 4);
		url = TextUtils.isEmpty(url) ? "" : url;
		params.put("url", url, 5);
		if (is4x3) {
			params.put("objecttypeid", "4", 6);
		} else {
			params.put("objecttypeid", "0", 6);
		}
		params.put("pvid", newsEntity.pvid, 7);
		// contentid goes into slot 8, where the click event puts classid.
		params.put("contentid", contentid, 8);
		if (is4x3) {
			int cardsize = ABTestManager.is4x3ByGray() ? 1 : 0;
			params.put("cardsize", cardsize + "");
		}
		UmsAnalytics.postEventWithParams("article_newest_list_notinteresting", params);
	}

	/**
	 * count is sent as objectid and refreshType as typeid.
	 */
	public static void pvIntellRefreshTypeClick(int count, int refreshType) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", "" + refreshType, 2);
		params.put("objectid", "" + count, 3);
		UmsAnalytics.postEventWithParams("article_newest_list_refresh", params);
	}

	// 第一次焦点图片
	public static void pvFirstBannerShow(String objectid) {
		// The objectid argument is posted under the typeid key, with the current user id.
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		params.put("typeid", objectid, 2);
		UmsAnalytics.postEventWithShowParams("article_focuspic", params);
	}

	// 第一次资讯
	public static void pvFirstRequestShow(int objecttypeid, String pvid, int refreshtype, List<BaseNewsEntity> articles) {
		// Request-mode list for the newest feed; articles must not be null because it is iterated
		// without a check.
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("objecttypeid", "" + objecttypeid, 1);
		params.put("pvid", pvid, 2);
		List<NewsPosition> ids = new ArrayList<NewsPosition>();
		for (int i = 0; i < articles.size(); i++) {
			NewsPosition newsPosition = new NewsPosition();
			newsPosition.entity = articles.get(i);
			newsPosition.postion = i;
			ids.add(newsPosition);
		}
		JSONArray resultJsons = getResultDataJson(ids, false);
		params.put("itemcount", "" + resultJsons.length() / 2, 3);
		params.put("itemlist", resultJsons.toString(), 4);
		params.put("refreshtype", "" + refreshtype, 5);
		// cardsize is only attached when objecttypeid is 4, matching the 4x3 handling in the click
		// and sight events.
		if (objecttypeid == 4) {
			int cardsize = ABTestManager.is4x3ByGray() ? 1 : 0;
			params.put("cardsize", cardsize + "");
		}
		UmsAnalytics.postEventWithShowParams("article_newest_list", params);
	}

	public static void pvFirstVisibleShow(int objectTypeID, List<NewsPosition> ids) {
		UmsParams params = new ArticleUmsParam();
		params.put("objecttypeid", "" + objectTypeID, 1);
		// Visible mode: items carry their recorded positions and pvid, and the caller's list is
		// mutated by getResultDataJson.
		JSONArray resultJsons = getResultDataJson(ids, true);
		params.put("itemcount", "" + resultJsons.length() / 2, 2);
		params.put("itemlist", resultJsons.toString(), 3);
		if (objectTypeID == 4) {
			int cardsize = ABTestManager.is4x3ByGray() ? 1 : 0;
			params.put("cardsize", cardsize + "");
		}
		UmsAnalytics.postEventWithShowParams("article_newest_list_sight", params);
	}

	/**
	 * Produces an array of pairs, each item's JSON object followed by an empty object, in one of
	 * three ways: IReport entities build their own object, CommonReactCardEntity entities with
	 * report data fill a template, and all others get fields t, id, p, optional pvid, optional d
	 * and zd. isVisible picks the mode: true reports each NewsPosition's stored position plus
	 * pvid, false reports the 1-based index after removal and reordering.
	 */
	public static JSONArray getResultDataJson(List<NewsPosition> ids, boolean isVisible) {
		JSONArray resultJsons = new JSONArray();
		// An empty list returns an empty array before the list is touched, so the callers send
		// itemcount "0".
		if (CollectionUtils.isEmpty(ids)) {
			return resultJsons;
		}
		// 删除卡片类型，不进行曝光上报
		removeCardEntity(ids);
		// 返回叉调整至8位
		adjustCard8Position(ids);

		// A JSONException from any put stops the whole loop; items already added stay in the
		// returned array.
		try {
			for (int j = 0; j < ids.size(); j++) {
				NewsPosition newsPosition = ids.get(j);
				BaseNewsEntity entity = newsPosition.entity;
				// A null entity is skipped but j still advances, so in request mode later items
				// keep their list-based numbers; for example [A, null, B] reports A at p 1 and B
				// at p 3.
				if (entity == null) {
					continue;
				}
				// 实现IReport的实体自行生成上报数据
				if(entity instanceof IReport){
					// IReport entities receive kind 2 in visible mode or 1 in request mode, plus
					// the matching position; a null result adds nothing, so it does not count
					// toward itemcount.
					JSONObject reportJsonObject = ((IReport)entity).generateReportData(isVisible ? 2 : 1, isVisible ? newsPosition.postion : j + 1);
					if(reportJsonObject != null){
						resultJsons.put(reportJsonObject);
						resultJsons.put(new JSONObject());
					}
				}else if (entity instanceof CommonReactCardEntity && !TextUtils.isEmpty(((CommonReactCardEntity) entity).reportData)){
					try {
						String reportData = ((CommonReactCardEntity) entity).reportData;
						int sid = isVisible ? newsPosition.postion : j + 1;
						reportData = reportData.replace("㊣SID㊣", sid + "");
						JSONObject reportJson = new JSONObject(reportData);
						if (isVisible) {
							reportJson.put("pvid", entity.pvid);
						}
						resultJsons.put(reportJson);
						resultJsons.put(new JSONObject());
					} catch (Exception e) {
						LogUtil.e("getResultDataJson", e.toString());
					}
				}
				else {

					JSONObject json = new JSONObject();
					// getPVMediaType checks headline before live state, so the live or replay
					// check below is needed to overwrite 27 with the live-state id for a headline
					// live video.
					json.put("t", isTopicPKVoteType(entity) ? 42 : getPVMediaType(entity));
					if (entity.mediatype == MediaType.LIVE_VIDEO || entity.mediatype == MediaType.REPLAY_VIDEO) {
						json.put("t",getLiveStateID(entity));
					}
					// The id comes from the series ids for VR cars, from the topic's id for
					// PK-vote topics, and from entity.id for everything else.
					if (entity.mediatype == MediaType.VR_CAR) {
						VRCarEntity vrCarEntity = (VRCarEntity) entity;
						json.put("id", vrCarEntity.seriesids);
					} else if (isTopicPKVoteType(entity)) {
						if (entity instanceof ArticleTopicEntity) {
							ArticleTopicEntity topic = (ArticleTopicEntity) entity;
							json.put("id", topic.id);
						}
					} else {
						json.put("id", entity.id);
					}
					// Visible items take the position recorded when they were seen and also carry
					// their own pvid; request items carry no pvid.
					if (isVisible) {
						json.put("p", newsPosition.postion);
						json.put("pvid", entity.pvid);
					} else {
						// A questionnaire always reports 8: in a list shorter than 8
						// adjustCard8Position put it last, for example at index 4 of 5, which
						// would give 5, so 8 is written instead; in longer lists it sits at index
						// 7, giving j + 1 = 8.
						if (entity.mediatype == MediaType.QUESTIONNAIRE && ids.size() < INSERT_POSITION) {
							json.put("p", 8);
						} else {
							json.put("p", j + 1);
						}

					}
					// 小视频滑动卡片曝光的位置数据放入d字段
					if (entity instanceof BaseNewsEntity && entity.cardtype == 12700){
						try {
							if (!CollectionUtils.isEmpty(SmallVideoOriginalSlideCardView.newsPositions)) {
								JSONArray contentPositionsArray =  new JSONArray();
								for (int i = 0 ;i < SmallVideoOriginalSlideCardView.newsPositions.size(); i++) {
									for (int b = 0; b < SmallVideoOriginalSlideCardView.newsPositions.get(i).length(); b++) {
										contentPositionsArray.put(SmallVideoOriginalSlideCardView.newsPositions.get(i).get(b));
									}
								}
								// Clearing shares state with the view: exposure built here
								// consumes what the view has recorded so far.
								SmallVideoOriginalSlideCardView.newsPositions.clear();
								json.put("d",contentPositionsArray);
							}
						} catch (Exception e) {
							LogUtil.e("getResultDataJson", e.toString());
						}
					}

					if(entity != null) {
						// zd is "1" only when the tag equals the literal in this check; a null or
						// different tag gives "0".
						if (entity.tag != null && entity.tag.equals("置顶")) {
							json.put("zd", "1");
						} else {
							json.put("zd", "0");
						}
					}

					// The empty object after each item keeps the pair layout that every itemcount
					// halving depends on.
					resultJsons.put(json);
					resultJsons.put(new JSONObject());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJsons;
	}

	/**
	 * Same pipeline and side effects as getResultDataJson, including list mutation and draining
	 * the slide card positions, except that no zd field is written.
	 */
	public static JSONArray getResultDataJsonNoZd(List<NewsPosition> ids, boolean isVisible) {
		JSONArray resultJsons = new JSONArray();
		if (CollectionUtils.isEmpty(ids)) {
			return resultJsons;
		}
		// 删除卡片类型，不进行曝光上报
		removeCardEntity(ids);
		// 返回叉调整至8位
		adjustCard8Position(ids);

		try {
			for (int j = 0; j < ids.size(); j++) {
				NewsPosition newsPosition = ids.get(j);
				BaseNewsEntity entity = newsPosition.entity;
				if (entity == null) {
					continue;
				}
				// 实现IReport的实体自行生成上报数据
				if(entity instanceof IReport){
					JSONObject reportJsonObject = ((IReport)entity).generateReportData(isVisible ? 2 : 1, isVisible ? newsPosition.postion : j + 1);
					if(reportJsonObject != null){
						resultJsons.put(reportJsonObject);
						resultJsons.put(new JSONObject());
					}
				}else if (entity instanceof CommonReactCardEntity && !TextUtils.isEmpty(((CommonReactCardEntity) entity).reportData)){
					try {
						String reportData = ((CommonReactCardEntity) entity).reportData;
						int sid = isVisible ? newsPosition.postion : j + 1;
						reportData = reportData.replace("㊣SID㊣", sid + "");
						JSONObject reportJson = new JSONObject(reportData);
						if (isVisible) {
							reportJson.put("pvid", entity.pvid);
						}
						resultJsons.put(reportJson);
						resultJsons.put(new JSONObject());
					} catch (Exception e) {
						LogUtil.e("getResultDataJson", e.toString());
					}
				}
				else {

					JSONObject json = new JSONObject();
					json.put("t", isTopicPKVoteType(entity) ? 42 : getPVMediaType(entity));
					if (entity.mediatype == MediaType.LIVE_VIDEO || entity.mediatype == MediaType.REPLAY_VIDEO) {
						json.put("t",getLiveStateID(entity));
					}
					if (entity.mediatype == MediaType.VR_CAR) {
						VRCarEntity vrCarEntity = (VRCarEntity) entity;
						json.put("id", vrCarEntity.seriesids);
					} else if (isTopicPKVoteType(entity)) {
						if (entity instanceof ArticleTopicEntity) {
							ArticleTopicEntity topic = (ArticleTopicEntity) entity;
							json.put("id", topic.id);
						}
					} else {
						json.put("id", entity.id);
					}
					if (isVisible) {
						json.put("p", newsPosition.postion);
						json.put("pvid", entity.pvid);
					} else {
						if (entity.mediatype == MediaType.QUESTIONNAIRE && ids.size() < INSERT_POSITION) {
							json.put("p", 8);
						} else {
							json.put("p", j + 1);
						}

					}
					// 小视频滑动卡片曝光的位置数据放入d字段
					if (entity instanceof BaseNewsEntity && entity.cardtype == 12700){
						try {
							if (!CollectionUtils.isEmpty(SmallVideoOriginalSlideCardView.newsPositions)) {
								JSONArray contentPositionsArray =  new JSONArray();
								for (int i = 0 ;i < SmallVideoOriginalSlideCardView.newsPositions.size(); i++) {
									for (int b = 0; b < SmallVideoOriginalSlideCardView.newsPositions.get(i).length(); b++) {
										contentPositionsArray.put(SmallVideoOriginalSlideCardView.newsPositions.get(i).get(b));
									}
								}
								SmallVideoOriginalSlideCardView.newsPositions.clear();
								json.put("d",contentPositionsArray);
							}
						} catch (Exception e) {
							LogUtil.e("getResultDataJson", e.toString());
						}
					}

					resultJsons.put(json);
					resultJsons.put(new JSONObject());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJsons;
	}

	/**
	 * Only the last questionnaire in the list is moved, because the scan keeps overwriting tmp;
	 * earlier questionnaires stay where they are.
	 */
	private static void adjustCard8Position(List<NewsPosition> ids) {
		NewsPosition tmp = null;

		for (int k = 0; k < ids.size(); k++) {
			if (ids.get(k) != null && ids.get(k).entity != null && ids.get(k).entity.mediatype == MediaType.QUESTIONNAIRE) {
				tmp = ids.get(k);
			}
		}

		if (tmp != null) {
			// After removal, a list with fewer than 8 items gets the questionnaire appended at the
			// end; otherwise it goes to index 7, the eighth slot; for example 10 items with the
			// questionnaire at index 2 leave 9, and it is reinserted at index 7.
			ids.remove(tmp);
			if (ids.size() < INSERT_POSITION) {
				ids.add(tmp);
			} else {
				ids.add(7, tmp);
			}

		}

	}

	/**
	 * Removes every item whose entity is a CardEntity from the caller's list, so such cards are
	 * neither listed nor counted; each element must be non-null, since only its entity is
	 * null-tolerated.
	 */
	private static void removeCardEntity(List<NewsPosition> ids) {
		Iterator<NewsPosition> iterator = ids.iterator();
		while (iterator.hasNext()) {
			if (iterator.next().entity instanceof CardEntity) {
				iterator.remove();
			}
		}
	}

	/**
	 * Precedence: null gives -1, then PK-vote topic 42, headline 27, topic article 26, live or
	 * replay the live-state id, and otherwise the PVType mapping of mediatype.
	 */
	public static int getPVMediaType(BaseNewsEntity entity) {
		if (entity == null) {
			return -1;
		}
		int type;
		if (isTopicPKVoteType(entity)) {
			type = 42;
		} else if (entity.isheadline) {
			type = 27;
		}
		else if (entity.mediatype == MediaType.TOPIC_ARTICLE) {
			type = 26;
		}
		else if (entity.mediatype == MediaType.LIVE_VIDEO || entity.mediatype == MediaType.REPLAY_VIDEO) {
			type = getLiveStateID(entity);
		} else {
			type = PVType.mediaTypeToPvType(entity.mediatype);
		}
		return type;
	}

	/**
	 * Returns the nested pvcontent, or an empty string when any link in info.data.objinfo is
	 * missing or the content is empty.
	 */
	public static String getPVBasicId(ArticleCardEntity info) {
		String id = "";
		if (info != null && info.data != null && info.data.objinfo != null) {
			String pvContent = info.data.objinfo.pvcontent;
			id = !TextUtils.isEmpty(pvContent) ? pvContent : "";
		}
		return id;
	}

	//文章详情 点击作者头像上报
	public static void articleDetailAuthorOnClick(int mNewsId) {
		UmsParams params = new ArticleUmsParam();
		params.put("objectid", String.valueOf(mNewsId), 2);
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		UmsAnalytics.postEventWithParams("article_detail_author", params);
	}

	//原创焦点图展现pv
	public static void recordOriginalBannerVisibleExposureShow(int position, BaseNewsEntity entity) {
		if (entity != null) {
			ArticleUmsParam params = new ArticleUmsParam();
			// typeid uses only the PVType mapping, without the headline, PK-vote or live
			// overrides; position is sent 1-based, so index 0 reports "1".
			String typeid = String.valueOf(PVType.mediaTypeToPvType(entity.mediatype));
			params.put("typeid", typeid, 1);
			params.put("objectid", String.valueOf(entity.id), 2);
			params.put("position", String.valueOf(position + 1), 3);
			UmsAnalytics.postEventWithShowParams("aritlce_originalchannel_focuspic", params);
		}
	}

	/**
	 * The caller supplies the count and the already-serialized item list; nothing is derived here.
	 */
	public static void recordHotTopicVisibleExposureShow(int count, String content, String pvid) {

		ArticleUmsParam params = new ArticleUmsParam();
		params.put("itemcount", "" + count, 1);
		params.put("itemlist", content, 2);
		params.put("pvid", pvid, 3);
		UmsAnalytics.postEventWithShowParams("article_hot_topic_focus_list", params);
	}

	//专题焦点图展现pv
	public static void recordTopicBannerVisibleExposureShow(int position, BaseNewsEntity entity) {
		if (entity != null) {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("objectid", String.valueOf(entity.id), 1);
			// Position is reported 1-based, matching the original-channel banner show event.
			params.put("position", String.valueOf(position + 1), 2);
			UmsAnalytics.postEventWithShowParams("article_topic_focus_list", params);
		}
	}

	//原创资讯列表展现pv
	public static void pvOriginalVisibleShow(String classID, List<NewsPosition> ids) {
		UmsParams params = new ArticleUmsParam();
		params.put("objectid", classID, 1);
		// Visible-mode exposure for the original channel, keyed by class id; the ids list is
		// mutated by getResultDataJson.
		JSONArray resultJsons = getResultDataJson(ids, true);
		params.put("itemcount", "" + resultJsons.length() / 2, 2);
		params.put("itemlist", resultJsons.toString(), 3);
		UmsAnalytics.postEventWithShowParams("aritlce_originalchannel_list_item", params);
	}

	//原创互娱分类展现pv
	public static void pvOriginlHyVisibleShow() {
		// Sends the show event with no parameters of its own.
		UmsParams params = new ArticleUmsParam();
		UmsAnalytics.postEventWithShowParams("aritlce_originalchannel_list_hy", params);
	}

	/**
	 * 图片频道首屏数据展现
	 * @param pvid
	 * @param refreshType
	 * @param articles
	 */
	public static void pvPicRequestShow(String pvid, int refreshType, List<BaseNewsEntity> articles) {
		// A null list posts nothing; each article's zero-based index is stored, though request
		// mode reports j + 1.
		if (articles != null) {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("pvid", pvid, 2);
			List<NewsPosition> ids = new ArrayList<NewsPosition>();
			for (int i = 0; i < articles.size(); i++) {
				NewsPosition newsPosition = new NewsPosition();
				newsPosition.entity = articles.get(i);
				newsPosition.postion = i;
				ids.add(newsPosition);
			}
			JSONArray resultJsons = getResultDataJson(ids, false);
			params.put("itemcount", "" + resultJsons.length() / 2, 3);
			params.put("itemlist", resultJsons.toString(), 4);
			params.put("refreshtype", refreshType + "", 5);
			UmsAnalytics.postEventWithShowParams("article_pic_list", params);
		}
	}

	/**
	 * 图片频道曝光上报
	 * @param mListVisibleIds
	 */
	public static void pvPicVisibleShow(List<NewsPosition> mListVisibleIds) {
		UmsParams params = new ArticleUmsParam();
		JSONArray resultJsons = getResultDataJson(mListVisibleIds, true);
		params.put("itemcount", "" + resultJsons.length() / 2, 1);
		params.put("itemlist", resultJsons.toString(), 2);
		UmsAnalytics.postEventWithShowParams("article_pic_list_sight", params);
	}

	public static void pvTopicVisibleShow(int typeId, BaseNewsEntity entity) {
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + typeId, 1);
		// For typeId 2 the objectid is a JSON list of the card's inner items from getObjectId,
		// which is "" for unsupported entity types; other types send entity.id. entity must not be
		// null, since id, position and pvid are read directly.
		String content = "" + (typeId == 2 ? getObjectId(entity) : "" + entity.id);
		params.put("objectid", content, 2);
		params.put("position", "" + entity.position, 3);
		params.put("pvid", entity.pvid, 4);
		UmsAnalytics.postEventWithShowParams("article_topic_follow_card_1", params);
	}

	/**
	 * 将卡片内各子项的id和位置拼成json数组字符串
	 * @param entity
	 * @return 其他类型返回空串
	 */
	private static String getObjectId(BaseNewsEntity entity) {
		// Hot-topic entities list each item's id with a 1-based p; React card entities parse
		// rnData and list data.points with their ids where present, also 1-based. A JSONException
		// keeps the entries built so far, and other types return "".
		String itemlist = "";
		if (entity instanceof RegularHotTopicEntity) {
			JSONArray resultJsons = new JSONArray();
			try {
				for (int i = 0; i < ((RegularHotTopicEntity) entity).regularHotTopicItems.size(); i++) {
					RegularHotTopicItem item = ((RegularHotTopicEntity) entity).regularHotTopicItems.get(i);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("id", item.id);
					jsonObject.put("p", i + 1);
					resultJsons.put(jsonObject);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			itemlist = resultJsons.toString();
		} else if (entity instanceof CommonReactCardEntity) {
			JSONArray resultJsons = new JSONArray();
			String rnData = ((CommonReactCardEntity) entity).rnData;
			try {
				// rnData has to be a JSON object text; otherwise the constructor throws and the
				// result is "[]".
				JSONObject data = new JSONObject(rnData);
				if (data.has("data")) {
					JSONObject rnData2 = data.optJSONObject("data");
					if (rnData2.has("points")) {
						JSONArray points = rnData2.optJSONArray("points");
						for (int i = 0; i < points.length(); i++) {
							JSONObject jsonObject = new JSONObject();
							JSONObject pointsJSONObject = points.getJSONObject(i);
							if (pointsJSONObject.has("id")) {
								jsonObject.put("id", pointsJSONObject.get("id"));
							}
							jsonObject.put("p", i + 1);
							resultJsons.put(jsonObject);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			itemlist = resultJsons.toString();
		}

		return itemlist;
	}

	/**
	 * 视频频道曝光上报
	 * @param mListVisibleIds
	 */
	public static void pvVideoVisibleShow(List<NewsPosition> mListVisibleIds) {
		UmsParams params = new ArticleUmsParam();
		JSONArray resultJsons = getResultDataJson(mListVisibleIds, true);
		params.put("itemcount", "" + resultJsons.length() / 2, 1);
		params.put("itemlist", resultJsons.toString(), 2);
		UmsAnalytics.postEventWithShowParams("article_video_list_sight", params);
	}

	/**
	 * Flattens every group's keys into pairs of {"id": key} and an empty object, skipping null
	 * groups, empty groups and empty keys, so itemcount halving applies here too.
	 */
	public static JSONArray getJsonSearchKeyWordResult(SearchKeyWordResult searchKeyWordResult) {
		JSONArray resultJsons = new JSONArray();
		if (searchKeyWordResult == null || searchKeyWordResult.wordGroups == null || CollectionUtils.isEmpty(searchKeyWordResult.wordGroups.wordGroupList)) {
			return resultJsons;
		}
		List<SearchKeyWordGroup> searchKeyWords = searchKeyWordResult.wordGroups.wordGroupList;
		try {
			for (int i = 0; i < searchKeyWords.size(); i++) {
				SearchKeyWordGroup searchKeyWordGroup = searchKeyWords.get(i);
				if (searchKeyWordGroup == null || searchKeyWordGroup.searchKeyList.size() <= 0) {
					continue;
				}
				for (SearchKey searchKey : searchKeyWordGroup.searchKeyList) {
					if(!TextUtils.isEmpty(searchKey.key)){
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("id", searchKey.key);
						resultJsons.put(jsonObject);
						resultJsons.put(new JSONObject());
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJsons;
	}

	public static void pvSearchVisible(SearchWord searchKeyWord) {
		if (searchKeyWord == null || (searchKeyWord != null && searchKeyWord.isAd)) {
			return;
		}
		// The key is split on a literal vertical bar, as the character class avoids regex
		// alternation; "a|b" gives two items, each tagged with this word's pvid, and trailing
		// empty parts such as in "a|b|" are dropped by split.
		String[] arrKey = searchKeyWord.key.split("[|]");
		JsonArray arrayKey = new JsonArray();
		if (arrKey != null && arrKey.length > 0) {
			for (String key : arrKey) {
				JsonObject obj = new JsonObject();
				obj.addProperty("id", key);
				obj.addProperty("pvid", searchKeyWord.pvid);
				arrayKey.add(obj);
			}
		}
		UmsParams params = new ArticleUmsParam();
		// These items have no empty-object padding, so itemcount is the number of parts, not half
		// the array.
		params.put("itemcount", String.valueOf(arrKey != null ? arrKey.length : 0), 1);
		params.put("itemlist", arrayKey.toString(), 2);
		// from equal to 2 maps to objecttypeid "4" and any other value to "0", the same rule used
		// by the other search events.
		params.put("objecttypeid", searchKeyWord.from == 2 ? "4" : "0", 3);
		UmsAnalytics.postEventWithShowParams("app_first_page_search_sight", params);
	}

	/**
	 * Request event built from the grouped key list; a null result object posts nothing.
	 */
	public static void pvSearchRequest(SearchKeyWordResult searchKeyWordResult) {
		if (searchKeyWordResult != null) {
			JSONArray resultJsons = getJsonSearchKeyWordResult(searchKeyWordResult);
			UmsParams params = new ArticleUmsParam();
			params.put("objecttypeid", searchKeyWordResult.from == 2 ? "4" : "0", 1);
			params.put("pvid", searchKeyWordResult.pvid, 2);
			params.put("itemcount", "" + resultJsons.length() / 2, 3);
			params.put("itemlist", resultJsons.toString(), 4);
			UmsAnalytics.postEventWithShowParams("app_first_page_search", params);
		}
	}

	public static void pvSearchClick(SearchWord searchKey) {
		if (searchKey == null || (searchKey != null && searchKey.isAd)) {
			return;
		}
		// Parts are joined with commas and the trailing comma is cut; for example "a|b" becomes
		// "a,b", while an empty key gives one empty part, "," and finally "".
		String[] arrKey = searchKey.key.split("[|]");
		String key = "";
		if (arrKey != null && arrKey.length > 0) {
			for (String str : arrKey) {
				key += str + ",";
			}
		}
		if (!TextUtils.isEmpty(key) && key.length() > 0) {
			key = key.substring(0, key.length() - 1);
		} else {
			key = "";
		}
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("objectid", key, 1);
		params.put("pvid", searchKey.pvid, 2);
		params.put("objecttypeid", searchKey.from == 2 ? "4" : "0", 3);
		UmsAnalytics.postEventWithParams("app_first_page_search", params);
	}

	public static void pvSearchClickNull() {
		// pv编号 这块是主页默认词汇被点击 所以没有id，这里给空
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("objectid", "", 1);
		params.put("pvid", "", 2);
		params.put("objecttypeid", "", 3);
		UmsAnalytics.postEventWithParams("app_first_page_search", params);
	}

	/**
	 * 搜索请求上报：上报可用搜索词汇
	 * @param searchKeyWordResult
	 */
	public static void pvSearchRequestShow(SearchKeyWordResult searchKeyWordResult) {
		if (searchKeyWordResult != null) {
			UmsParams params = new ArticleUmsParam();
			params.put("objecttypeid", searchKeyWordResult.from == 2 ? "4" : "0", 1);
			params.put("pvid", searchKeyWordResult.pvid, 2);
			// Request mode: items carry only their ids, with no pvid.
			JSONArray resultJsons = getSearchResultDataJson(searchKeyWordResult, false);
			params.put("itemcount", "" + resultJsons.length() / 2, 3);
			params.put("itemlist", resultJsons.toString(), 4);
			UmsAnalytics.postEventWithShowParams("app_first_page_search", params);
		}
	}

	public static void pvSearchVisibleShow(SearchKeyWordResult searchKeyWordResult) {
		if (searchKeyWordResult != null) {
			UmsParams params = new ArticleUmsParam();
			// Visible mode adds the result's pvid, or "" when it is null, to each item.
			JSONArray resultJsons = getSearchResultDataJson(searchKeyWordResult, true);
			params.put("itemcount", "" + resultJsons.length() / 2, 1);
			params.put("itemlist", resultJsons.toString(), 2);
			params.put("objecttypeid", searchKeyWordResult.from == 2 ? "4" : "0", 3);
			UmsAnalytics.postEventWithShowParams("app_first_page_search_sight", params);
		}
	}

	/**
	 * 搜索点击上报：上报可用搜索词汇
	 * @param searchKeyWordResult
	 */
	public static void pvSearchClick(SearchKeyWordResult searchKeyWordResult) {
		if (searchKeyWordResult != null) {
			ArticleUmsParam params = new ArticleUmsParam();
			// objectid is the comma-joined list of non-empty keys from getSearchKeys.
			params.put("objectid", getSearchKeys(searchKeyWordResult), 1);
			params.put("pvid", searchKeyWordResult.pvid, 2);
			params.put("objecttypeid", searchKeyWordResult.from == 2 ? "4" : "0", 3);
			UmsAnalytics.postEventWithParams("app_first_page_search", params);
		}
	}

	/**
	 * Joins non-null, non-empty keys with commas and no leading comma; for example keys "a", ""
	 * and "b" give "a,b", and no keys give "".
	 */
	private static String getSearchKeys(SearchKeyWordResult searchKeyWordResult) {
		String str = "";
		if (searchKeyWordResult == null || CollectionUtils.isEmpty(searchKeyWordResult.searchKeyWords)) {
			return str;
		}
		for (SearchKeyWord searchKeyWord : searchKeyWordResult.searchKeyWords) {
			if (searchKeyWord != null && !TextUtils.isEmpty(searchKeyWord.key)) {
				str += ((!TextUtils.isEmpty(str)) ? "," : "") + searchKeyWord.key;
			}
		}
		return str;
	}

	/**
	 * Each non-null search word becomes {"id": key} plus, in visible mode, the result's pvid,
	 * followed by an empty object so the callers can halve the length.
	 */
	private static JSONArray getSearchResultDataJson(SearchKeyWordResult searchKeyWordResult, boolean isVisible) {
		JSONArray resultJsons = new JSONArray();
		if (searchKeyWordResult == null || CollectionUtils.isEmpty(searchKeyWordResult.searchKeyWords)) {
			return resultJsons;
		}
		List<SearchKeyWord> ids = searchKeyWordResult.searchKeyWords;
		String pvid = searchKeyWordResult.pvid == null ? "" : searchKeyWordResult.pvid;
		try {
			for (int j = 0; j < ids.size(); j++) {
				SearchKeyWord entity = ids.get(j);
				if (entity == null) {
					continue;
				}
				JSONObject json = new JSONObject();
				json.put("id", entity.key);
				if (isVisible) {
					json.put("pvid", pvid);
				}
				resultJsons.put(json);
				resultJsons.put(new JSONObject());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJsons;
	}

	public static void articleSearchPVClick() {
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		params.put("typeid", "1", 2);
		UmsAnalytics.postEventWithParams("article_search", params);
	}

	public static void pvRefreshUpClick() {
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		UmsAnalytics.postEventWithParams("article_newest_list_refreshup", params);
	}

	/**
	 * 开始计算最新文章列表的Fragment PV
	 * @param pvid
	 * @param refreshtype
	 */
	public static void pvFirstIntellStart(String pvid, int refreshtype) {
		// Starts the newest-list page view; a null or empty pvid is sent as "", refreshtype goes
		// under number, and one extra parameter is added without an index.
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("nt_articleType", "0", 1);
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
		params.put("pvid", TextUtils.isEmpty(pvid) ? "" : pvid, 3);
		params.put("typeid", "1", 4);
		params.put("number", "" + refreshtype, 5);
		params.put("android_homepagechangedata_new", "new");
		UmsAnalytics.pvBegin("aritlce_newest_article_list", params);
	}

	/**
	 * 结束计算最新文章列表的Fragment PV
	 */
	public static void pvFirstIntellEnd() {
		// Closes the page view opened by pvFirstIntellStart; both use the same id.
		UmsAnalytics.pvEnd("aritlce_newest_article_list");
	}

	/**
	 * 图片首页列表PV统计（对应开始和结束）
	 * @param isBegin
	 * @param seriesID
	 */
	public static void pvPictureFragmentPV(boolean isBegin, String seriesID) {
		// true starts the picture list page view with the series id and false ends it under the
		// same id.
		if (isBegin) {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
			params.put("objectid", seriesID, 2);
			UmsAnalytics.pvBegin("car_pic_shouye_list", params);
		} else {
			UmsAnalytics.pvEnd("car_pic_shouye_list");
		}
	}

	/**
	 * 开始计算各个频道的Fragment PV
	 * @param newsType
	 */
	public static void beginPvArticleListFragmentPV(String newsType) {
		// newsType must not be null, since the id lookup switches on it; an unmapped type yields a
		// null id. The matching end call must pass the same newsType so the ids agree.
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("nt_articleType", newsType, 1);
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
		String id = obtainArticleActivityName(newsType);
		UmsAnalytics.pvBegin(id, params);
	}

	/**
	 * 结束计算各个频道的Fragment PV
	 * @param newsType
	 */
	public static void endPvArticleListFragmentPV(String newsType) {
		String id = obtainArticleActivityName(newsType);
		UmsAnalytics.pvEnd(id);
	}


	/**
	 * 优创+列表页的Fragment PV：可见时开始，离开时结束（带当前频道：优选3/全部1/我的关注2）
	 */
	public static void pvUChuangFragmentPV(int channelType, boolean isBegin) {
		// channelType is sent as typeid when the page view starts; the end call uses the same page
		// id.
		if (isBegin) {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
			params.put("typeid", String.valueOf(channelType), 2);
			UmsAnalytics.pvBegin(AHUMSContants.PV_ARTICLEINFO_LIST_PAGE, params);
		} else {
			UmsAnalytics.pvEnd(AHUMSContants.PV_ARTICLEINFO_LIST_PAGE);
		}
	}

	/**
	 * 快报列表页的Fragment PV：可见时开始，离开时结束
	 */
	public static void pvBulletinFragmentPV(boolean isBegin) {
		if (isBegin) {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
			UmsAnalytics.pvBegin(AHUMSContants.PV_ARITLCE_BULLETIN_ARTICLE_LIST, params);
		} else {
			UmsAnalytics.pvEnd(AHUMSContants.PV_ARITLCE_BULLETIN_ARTICLE_LIST);
		}
	}

	/**
	 * 开始计算新能源文章列表的Fragment PV
	 * @param isFirstNewEnergy 是否是第一次
	 */
	public static void beginNewEnergyFragmentPV(boolean isFirstNewEnergy) {
		// The flag picks between two page ids, so the end call must pass the same flag or the
		// opened page view is never closed.
		String id = "aritlce_energy_article_list";
		if (isFirstNewEnergy) {
			id = "aritlce_energy_article_nav_list";
		}
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		UmsAnalytics.pvBegin(id, params);
	}

	/**
	 * 结束计算新能源文章列表的Fragment PV
	 * @param isFirstNewEnergy
	 */
	public static void newEnergyFragmentPVEnd(boolean isFirstNewEnergy) {
		String id = "aritlce_energy_article_list";
		if (isFirstNewEnergy) {
			id = "aritlce_energy_article_nav_list";
		}
		UmsAnalytics.pvEnd(id);
	}

	/**
	 * 新能源文章频道焦点图点击
	 * @param position
	 * @param typeId
	 * @param objectId
	 */
	public static void clickAritlceEnergyArticleFocusPic(int position, String typeId, String objectId) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("position", "" + position, 2);
		params.put("typeid", "" + typeId, 3);
		params.put("objectid", "" + objectId, 4);
		UmsAnalytics.postEventWithParams("aritlce_energy_article_focus_pic", params);
	}

	/**
	 * Maps a channel type string to its page-view id; "97" and "97107" share one id, any other
	 * string gives null, and a null argument throws from the string switch.
	 */
	private static String obtainArticleActivityName(String newsType) {
		String patentId = null;
		switch (newsType) {
		case "1":
			patentId = "aritlce_news_article_list";
			break;
		case "2":
			patentId = "aritlce_price_article_list";
			break;
		case "3":
			patentId = "aritlce_evaluate_article_list";
			break;
		case "60":
			patentId = "aritlce_guide_article_list";
			break;
		case "100":
			patentId = "aritlce_ah100_article_list";
			break;
		case "97":
			patentId = "aritlce_culture_article_list";
			break;
		case "207":
			patentId = "aritlce_hangye_article_list";
			break;
		case "82":
			patentId = "aritlce_useCar_article_list";
			break;
		case "107":
			patentId = "aritlce_energy_article_list";
			break;
		case "102":
			patentId = "aritlce_tech_article_list";
			break;
		case "97107":
			patentId = "aritlce_culture_article_list";
			break;
		default:
			break;
		}
		return patentId;
	}

	/**
	 * 新能源推荐卡片点击
	 * @param position
	 * @param typeId
	 */
	public static void clickArticleEnergyRecommendCard(int position, int typeId) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("position", "" + position, 2);
		params.put("typeid", "" + typeId, 3);
		UmsAnalytics.postEventWithParams("article_energy_recommend_card", params);
	}
	/**
	 * 新车展播点击
	 * @param position
	 * @param seriesid
	 */
	public static void clickArticleCarshow(int position, String seriesid) {
		UmsParams params = new ArticleUmsParam();
		params.put("objectid", "" +  seriesid, 1);
		params.put("position", "" + position, 2);
		UmsAnalytics.postEventWithParams("article_car_show_five_ball", params);
	}
	/**
	 * 交易条静默
	 */
	public static void clickArticletrade(String id) {
		UmsParams params = new ArticleUmsParam();
		params.put("tdid", "" +  id, 1);
		UmsAnalytics.postEventWithParams("article_trade_repost_sugar", params);
	}

	/**
	 * 结束原创频道的fragment的PV统计
	 * @param nt_articleType
	 * @param type
	 */
	
	public static void endOriginalFragmentPV(String nt_articleType, String type) {
		LogUtil.d("pvevent", "type:" + nt_articleType + " value:" + type);
		// Branches are checked in order: type "1" with article type 2 is the original video list,
		// article type 1 with type "0" is the original channel list, type "101" with article type
		// exactly "1" is the live list, and anything else falls back to the channel mapping by
		// type. StringUtil.getInt is called with 0 as its fallback argument.
		if ("1".equals(type) && 2 == StringUtil.getInt(nt_articleType, 0)) {
			UmsAnalytics.pvEnd("aritlce_originalVideo_list");
		} else if (1 == StringUtil.getInt(nt_articleType, 0) && "0".equals(type)) {
			UmsAnalytics.pvEnd("aritlce_originalchannel_list");
		} else if ("101".equals(type) && String.valueOf(1).equals(nt_articleType)) {
			//视频直播pv统计结束
			UmsAnalytics.pvEnd("article_living_video_list");
		} else {
			String id = obtainArticleActivityName(type);
			UmsAnalytics.pvEnd(id);
		}
	}

	/**
	 * 开始计算原创频道的fragment的PV统计
	 * @param nt_articleType
	 * @param type
	 */
	public static void beginOriginalFragmentPV(String nt_articleType, String type) {
		// Uses the same branch tests in the same order as endOriginalFragmentPV, so a begin and an
		// end with equal arguments resolve to the same page id; only the fallback branch sends
		// nt_articleType, and the live list starts with no parameters.
		LogUtil.d("pvevent", "type:" + nt_articleType + " value:" + type);
		if ("1".equals(type) && 2 == StringUtil.getInt(nt_articleType, 0)) {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("vt_videoType", nt_articleType, 1);
			params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
			UmsAnalytics.pvBegin("aritlce_originalVideo_list", params);
		} else if ("0".equals(type) && 1 == StringUtil.getInt(nt_articleType, 0)) {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
			UmsAnalytics.pvBegin("aritlce_originalchannel_list", params);
		} else if ("101".equals(type) && String.valueOf(1).equals(nt_articleType)) {
			//视频直播pv统计开始
			ArticleUmsParam params = new ArticleUmsParam();
			UmsAnalytics.pvBegin("article_living_video_list", params);
		} else {
			ArticleUmsParam params = new ArticleUmsParam();
			params.put("nt_articleType", nt_articleType, 1);
			params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
			String id = obtainArticleActivityName(type);
			UmsAnalytics.pvBegin(id, params);
		}
	}

	/**
	 * Starts the topic list page view; endTopicListFragmentPV closes it under the same id.
	 */
	public static void beginTopicListFragmentPV() {
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
		UmsAnalytics.pvBegin("aritlce_topic_article_list", params);
	}

	public static void endTopicListFragmentPV() {
		String id = "aritlce_topic_article_list";
		UmsAnalytics.pvEnd(id);
	}

	/**
	 * 原创频道焦点图点击
	 *
	 * @param typeId
	 * @param objectId
	 * @param positionId
	 */
	public static void pvBannerClickOnOriginal(String typeId, String objectId, int positionId) {
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + typeId, 1);
		params.put("objectid", objectId, 2);
		params.put("position", "" + positionId, 3);
		UmsAnalytics.postEventWithParams("aritlce_originalchannel_focuspic", params);
	}

	public static void pvArticleAutoVrPlay(String seriesids) {
		UmsParams params = new ArticleUmsParam();
		// A null or empty series id is sent as an empty string.
		String _seriesids = TextUtils.isEmpty(seriesids) ? "" : seriesids;
		params.put("seriesid", _seriesids, 1);
		UmsAnalytics.postEventWithParams("article_auto_vr_play", params);
	}

	public static void pvBannerClickOnTopic(String typeId, String objectId, int positionId) {
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + typeId, 1);
		params.put("objectid", objectId, 2);
		params.put("position", "" + positionId, 3);
		UmsAnalytics.postEventWithParams("article_topic_focus_list", params);
	}

	//车辅助点击统计
	public static void pvAssistantClick() {
		UmsParams params = new ArticleUmsParam();
		UmsAnalytics.postEventWithParams("aritlce_car_aide_hq", params);
	}

	/**
	 * cardtype和typeid不匹配，将已知的cardtype转换为pv上报的typeid，未知的原样返回
	 * @param entity
	 * @return
	 */
	public static int convertCardTypeToPvType(BaseNewsEntity entity){
		if(entity == null){
			return -1;
		}
		// Known card types map to their reported ids, for example 10500 gives 4, and 10700 and
		// 10900 both give 9; unknown card types pass through unchanged, and a null entity gives
		// -1.
		int cardTypeId = entity.cardtype;
		switch (cardTypeId){
			case 10000:
				cardTypeId = 7;
				break;
			case 10100:
				cardTypeId = 1;
				break;
			case 10200:
				cardTypeId = 2;
				break;
			case 10400:
				cardTypeId = 3;
				break;
			case 10500:
				cardTypeId = 4;
				break;
			case 10900:
			case 10700:
				cardTypeId = 9;
				break;
			case 11000:
				cardTypeId = 10;
				break;
			case 11200:
				cardTypeId = 18;
				break;
			case 50000:
				cardTypeId = 100001;
				break;
		}
		return cardTypeId;
	}

	/**
	 * 拼接卡片内多个子项的pv位置：先放当前位置，再依次追加各子项位置+1，以逗号分隔
	 * @param currentLocation
	 * @param lists 子项位置
	 * @return
	 */
	public static String generateMultiInnerItemCardViewPvPosition(int currentLocation, int... lists) {
		// The current location is written as is and each inner index is shifted to 1-based; for
		// example (3, 0, 2) gives "3,1,3", while no extra values, or an explicit null array, give
		// just "3".
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(currentLocation);
		if (lists == null) {
			return stringBuilder.toString();
		}
		for (int value : lists) {
			stringBuilder.append(",").append(value + 1);
		}

		return stringBuilder.toString();
	}
	/**
	 * 根据直播状态获取pv上报的typeid
	 *
	 * @param entity
	 * @return
	 */
	private static int getLiveStateID(BaseNewsEntity entity) {
		// Live video with live_line 4 gives 39 when liveState is 0 and 38 otherwise; other live
		// lines give 17 or 23. Replay gives 40 for live_line 4 and 25 otherwise. Any other media
		// type gives 0, and the casts require live and replay items to be LiveVideoEntity.
		int t = 0;
		if (entity.mediatype == MediaType.LIVE_VIDEO) {
			LiveVideoEntity liveVideoEntity = (LiveVideoEntity) entity;
			if (liveVideoEntity.live_line == 4) {
				if (liveVideoEntity.liveState == 0) {
					t = 39;
				} else {
					t = 38;
				}
			} else {
				if (liveVideoEntity.liveState == 0) {
					t = 17;
				} else {
					t = 23;
				}
			}
		}
		if(entity.mediatype == MediaType.REPLAY_VIDEO){
			LiveVideoEntity liveVideoEntity = (LiveVideoEntity) entity;
			if(liveVideoEntity.live_line == 4){
				t = 40;
			}else{
				t = 25;
			}
		}
		return t;
	}
	private static boolean isTopicPKVoteType(BaseNewsEntity entity) {
		// A PK-vote topic is an ArticleTopicEntity whose cardtype is 10700; the same card type
		// maps to 9 in convertCardTypeToPvType.
		return entity instanceof ArticleTopicEntity && entity.cardtype == 10700;
	}
	/**
	 * Refresh-cause codes from 1 to 5, sent as refreshtype values, plus one mutable flag.
	 */
	public static class RefreshType {

		public static final int AUTOREFRESH = 1; //自动刷新
		public static final int MANUALREFRESH = 2; //点击刷新
		public static final int TABBARREFRESH = 3; //底导航切换
		public static final int HISTORYREFRESH = 4; //协同刷新
		public static final int LOADPULLUP = 5; //上拉加载
		/**
		 * This public static flag is not final, so any caller can change it and all readers share
		 * the same value.
		 */
		public static boolean isHistoryRefresh = false; //是否为协同刷新

	}

	/**
	 * 推荐车系列表(热门车型)页 PV: begins with the list's batch id, ends when the page goes away.
	 */
	public static void pvRecSeriesListStart(int batchId) {
		// The batch id is sent as typeid; pvRecSeriesListEnd closes the page view under the same
		// id.
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", "" + batchId, 2);
		UmsAnalytics.pvBegin("article_recseries_list", params);
	}

	public static void pvRecSeriesListEnd() {
		UmsAnalytics.pvEnd("article_recseries_list");
	}

	public static void pvRecSeriesListBackClick(int batchId) {
		// Back, reselect and next share one helper and differ only in the event id they post.
		pvRecSeriesListClick("article_recseries_list_back", batchId);
	}

	public static void pvRecSeriesListReselectClick(int batchId) {
		pvRecSeriesListClick("article_recseries_list_reselect", batchId);
	}

	public static void pvRecSeriesListNextClick(int batchId) {
		pvRecSeriesListClick("article_recseries_list_next", batchId);
	}

	/**
	 * The batch id goes to typeid, and the series id and position are sent as given, with no
	 * 1-based shift.
	 */
	public static void pvRecSeriesListItemClick(int batchId, int seriesId, int position) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", "" + batchId, 2);
		params.put("seriesid", "" + seriesId, 3);
		params.put("position", "" + position, 4);
		UmsAnalytics.postEventWithParams("article_recseries_list_item", params);
	}

	/**
	 * Shared body for the recommend-list button clicks: user id plus batch id.
	 */
	private static void pvRecSeriesListClick(String event, int batchId) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", "" + batchId, 2);
		UmsAnalytics.postEventWithParams(event, params);
	}

	/**
	 * 选车意向第一步(选意向)页 PV: 开始/结束, 选项点击(-1 跳过)
	 */
	public static void pvRecSeriesStep1Start() {
		// Both step pages open through pvRecSeriesStepStart with only the user id; each has its
		// own matching end call.
		pvRecSeriesStepStart("article_recseries_step1");
	}

	public static void pvRecSeriesStep1End() {
		UmsAnalytics.pvEnd("article_recseries_step1");
	}

	public static void pvRecSeriesStep1OptionClick(int optionId) {
		pvRecSeriesStepOptionClick("article_recseries_step1_option", optionId);
	}

	/**
	 * 选车意向第二步(关注价格)页 PV: 开始/结束, 选项点击(-1/-2 为跳过/返回)
	 */
	public static void pvRecSeriesStep2Start() {
		pvRecSeriesStepStart("article_recseries_step2");
	}

	public static void pvRecSeriesStep2End() {
		UmsAnalytics.pvEnd("article_recseries_step2");
	}

	public static void pvRecSeriesStep2OptionClick(int optionId) {
		pvRecSeriesStepOptionClick("article_recseries_step2_option", optionId);
	}

	private static void pvRecSeriesStepStart(String event) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		UmsAnalytics.pvBegin(event, params);
	}

	/**
	 * The option id is sent as objectid, including the negative codes the step comments describe.
	 */
	private static void pvRecSeriesStepOptionClick(String event, int optionId) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("objectid", "" + optionId, 2);
		UmsAnalytics.postEventWithParams(event, params);
	}

	/**
	 * 最新列表里推荐车系(热门车型)条目点击
	 */
	public static void pvArticleNewestListRecSeriesItemClick(int batchId, int position, int seriesId) {
		// Same values as the recommend-list item click, but with position in slot 3 and seriesid
		// in slot 4, the reverse of that event's order.
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", "" + batchId, 2);
		params.put("position", "" + position, 3);
		params.put("seriesid", "" + seriesId, 4);
		UmsAnalytics.postEventWithParams("article_newest_list_recseries_item", params);
	}

	/**
	 * 说客列表页 PV (value: 频道值)
	 */
	public static void beginPvSpeakerListFragmentPV(String value) {
		// The channel value is sent as typeid; endPvSpeakerListFragmentPV closes the page view.
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", "" + value, 2);
		UmsAnalytics.pvBegin("article_speaker_list", params);
	}

	public static void endPvSpeakerListFragmentPV() {
		UmsAnalytics.pvEnd("article_speaker_list");
	}

	/**
	 * 视频列表页 PV (value: 频道值)
	 */
	public static void pvVideoListStart(String value) {
		// Starts the video list page view with the channel value as typeid; pvVideoListEnd closes
		// it under the same id.
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", "" + value, 2);
		UmsAnalytics.pvBegin("article_video_list", params);
	}

	public static void pvVideoListEnd() {
		UmsAnalytics.pvEnd("article_video_list");
	}
}
