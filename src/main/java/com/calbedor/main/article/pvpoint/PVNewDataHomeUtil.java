/*
 * Builds analytics parameters for the article home feed and posts them through UmsAnalytics.
 * Almost every method creates a fresh ArticleUmsParam, fills keyed string entries (many with a
 * trailing sequence number) and posts it with postEventWithParams for clicks or
 * postEventWithShowParams for exposures. Two pairs, pvFirstIntellStart/pvFirstIntellEnd and
 * articleNewSugarPvBegin/articleNewSugarPvEnd, bracket a page view with pvBegin and pvEnd on a
 * shared event name. Card click and feedback events derive a type id from the entity's media type,
 * with headline, topic PK vote and live-state overrides, and a card type id through
 * convertCardTypeToPvType. Exposure methods pass a position list through getResultDataJson, which
 * drops operation cards, moves the media type 38 card and asks each IReport card for its JSON
 * item.
 */
package com.calbedor.main.article.pvpoint;

import android.text.TextUtils;

import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.bean.NewArticlePosition;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.OperationCardEntity;
import com.calbedor.main.article.bean.iterface.IReport;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every member is static; apart from the two RefreshType flags nothing here keeps state between
 * calls.
 */
public class PVNewDataHomeUtil {
	private static final int INSERT_POSITION = 8;

	/**
	 * The tab id is joined to an empty string, so a null id is sent as the text "null".
	 */
	public static void pvNavMoreClick(String tabId) {
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + tabId, 1);
		UmsAnalytics.postEventWithParams("article_nav_more", params);
	}

	/**
	 * Posts the same event name as pvNewNavPublishClick, but with no typeid entry.
	 */
	public static void pvNavPublishClick(String channelId) {
		UmsParams params = new ArticleUmsParam();
		UmsAnalytics.postEventWithParams("article_app_first_send", params);

	}

	public static void pvNewNavPublishClick() {
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "0", 1);
		UmsAnalytics.postEventWithParams("article_app_first_send", params);

	}

	/**
	 * item 条目点击
	 */
	public static void pvListItemClick(AbsCardEntity newsEntity
			, String pagePosition, boolean isIntell, String locationType, String isRec) {
		// Returns without posting when the entity or its data is null; operation cards also return
		// below, so only other card kinds are reported.
		if (newsEntity == null || newsEntity.data == null) {
			return;
		}
		int cardType;
		String object = "";
		if (newsEntity instanceof OperationCardEntity){
			return;
		}
		// objectid stays an empty string unless this is an article card with objinfo, in which
		// case it is the object id as text.
		if (newsEntity instanceof ArticleCardEntity && ((ArticleCardEntity) newsEntity).data.objinfo != null) {
			object = ((ArticleCardEntity) newsEntity).data.objinfo.id + "";	
		}
		// The mapped card type is replaced by 8 for media types 43 and 44, whatever the card type
		// was.
		cardType = convertCardTypeToPvType(newsEntity);
		if (newsEntity.data.mediatype == 44 || newsEntity.data.mediatype == 43) {
			cardType = 8;
		}
		// The overrides for typeId apply in order and the last matching one wins: media type
		// mapping, then headline 27, then topic PK vote 42, then live state. For example, a
		// headline card with media type 21 ends with 25 or 40, not 27.
		int typeId = PVType.mediaTypeToPvType(newsEntity.data.mediatype);
		if(newsEntity.isheadline){
    		typeId = 27;
    	}
		
		if (newsEntity instanceof ArticleCardEntity && ((ArticleCardEntity) newsEntity).data.objinfo != null && newsEntity.data.mediatype == 35) {
			object = ((ArticleCardEntity) newsEntity).data.objinfo.id + "";
		}
		if (isTopicPKVoteType(newsEntity)) {
			typeId = 42;
		}
		//FOR直播是否预约
		if(newsEntity.data.mediatype == 20 || newsEntity.data.mediatype == 21) {
			// getLiveStateID returns 0 when the entity is not an article card or has no objinfo,
			// so typeid is then sent as "0".
			typeId = getLiveStateID(newsEntity);
		}
		UmsParams params = new ArticleUmsParam();
		// The trailing numbers 1 to 8 order the main entries; the extra entries added later use
		// the two-argument put without a number.
		params.put("typeid", "" + typeId, 1);
		params.put("objectid", object, 2);
		params.put("cardtypeid", "" + cardType, 3);
		params.put("position", "" + pagePosition, 4);
		params.put("url", "", 5);
			// Slot 6 is filled only for article cards; other entity kinds post with no isrec
			// entry.
			if (newsEntity instanceof ArticleCardEntity) {
				params.put("isrec", isRec, 6);	
			}
		params.put("pvid", newsEntity.pvid, 7);
		params.put("classid", locationType, 8);
		// For article cards cardrec is always present as "1" or "0", and basicid is added only
		// when objinfo exists, falling back to an empty string when pvcontent is empty.
		if (newsEntity instanceof ArticleCardEntity) {
			//cardrec   是否为app端走马灯拓展，如果是，补充这个字段，值为“1”，不是，给“0”
			params.put("cardrec", ((ArticleCardEntity) newsEntity).isExtendShow ? "1": "0");
			//basicid 	基础信息参数
			if(((ArticleCardEntity) newsEntity).data.objinfo != null){
			    String basic = "";
			    if(!TextUtils.isEmpty(((ArticleCardEntity) newsEntity).data.objinfo.pvcontent)){
			        basic = ((ArticleCardEntity) newsEntity).data.objinfo.pvcontent;
			    }
				params.put("basicid", basic);
			}
		}
		// recid is always put, as the theme key type or an empty string, so the key exists even
		// without cardinfo or theme.
		if (newsEntity instanceof ArticleCardEntity && ((ArticleCardEntity) newsEntity).data.cardinfo != null &&
				((ArticleCardEntity) newsEntity).data.cardinfo.theme != null) {
			params.put("recid", ((ArticleCardEntity) newsEntity).data.cardinfo.theme.keytype + "");
		} else {
			params.put("recid", "");
		}
		// cardsize is sent only for the intelligent feed: "1" when the 4x3 gray test is on,
		// otherwise "0".
		if (isIntell) {
			params.put("cardsize", !ABTestManager.is4x3ByGray() ? "0" : "1");
		}
		// cyid is always put, empty when the card is not an article card, lacks objinfo or has an
		// empty cyid.
		if (newsEntity instanceof ArticleCardEntity &&((ArticleCardEntity) newsEntity).data.objinfo != null &&
				!TextUtils.isEmpty(((ArticleCardEntity) newsEntity).data.objinfo.cyid)) {
			params.put("cyid", ((ArticleCardEntity) newsEntity).data.objinfo.cyid);
		} else {
			params.put("cyid", "");
		}
		if (newsEntity instanceof ArticleCardEntity) {
			// Card types 11900 and 12000 also carry authorid, taken from objinfo.id.
			if (newsEntity.cardtype == 11900 || newsEntity.cardtype == 12000) {
				params.put("authorid", ""+((ArticleCardEntity) newsEntity).data.objinfo.id);
			}
		}
		// All three list-item click methods post under this same event name.
		UmsAnalytics.postEventWithParams("article_list_item", params);
	}

	/**
	 * item 组件条目点击
	 */
	public static void pvListItemCardClick(AbsCardEntity newsEntity, String pagePosition, boolean isIntell, String classId, String isrec,int pos) {
		// Works like pvListItemClick but reports one inner item, chosen by pos, of a multi-item
		// card.
		if (newsEntity == null || newsEntity.data == null) {
			return;
		}
		if (newsEntity instanceof OperationCardEntity){
			return;
		}
		String object = "";
		int cardType;
		// For card types 12700 and 13000 the object id comes from the pos-th entry of
		// cardinfo.points; for all other card types it comes from objinfo.id.
		if (newsEntity.cardtype != 12700 && newsEntity.cardtype != 13000){
			if ((newsEntity instanceof ArticleCardEntity && ((ArticleCardEntity) newsEntity).data.objinfo != null)) {
				object = ((ArticleCardEntity) newsEntity).data.objinfo.id + "";
			}
		}else {
			if ((newsEntity.cardtype == 12700 || newsEntity.cardtype == 13000)){
				if (newsEntity instanceof ArticleCardEntity && ((ArticleCardEntity) newsEntity).data.cardinfo != null &&
						((ArticleCardEntity) newsEntity).data.cardinfo.points.get(pos) != null){
					object = "" + ((ArticleCardEntity) newsEntity).data.cardinfo.points.get(pos).id;
				}
			}
		}
		cardType = convertCardTypeToPvType(newsEntity);

		if (newsEntity.data.mediatype == 44 || newsEntity.data.mediatype == 43) {
			cardType = 8;
		}
		int typeId = PVType.mediaTypeToPvType(newsEntity.data.mediatype);
		if(newsEntity.isheadline){
			typeId = 27;
		}
		// For media type 35 this replaces any point id chosen above with objinfo.id, even on 12700
		// and 13000 cards.
		if (newsEntity instanceof ArticleCardEntity && ((ArticleCardEntity) newsEntity).data.objinfo != null && newsEntity.data.mediatype == 35) {
			object = ((ArticleCardEntity) newsEntity).data.objinfo.id + "";
		}

		if (isTopicPKVoteType(newsEntity)) {
			typeId = 42;
		}
		//FOR直播是否预约
		if(newsEntity.data.mediatype == 20 || newsEntity.data.mediatype == 21) {
			typeId = getLiveStateID(newsEntity);
		}
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + typeId, 1);
		params.put("objectid", object, 2);
		params.put("cardtypeid", "" + cardType, 3);

		// Only card type 13000 appends the 1-based inner index; pagePosition "3" with pos 0 gives
		// "3,1". Card type 12700 sends the plain page position.
		if (newsEntity.cardtype == 13000){
			params.put("position", pagePosition + "," + (pos + 1), 4);
		}else {
			params.put("position", "" + pagePosition, 4);
		}

		params.put("url", "", 5);
		if (newsEntity instanceof ArticleCardEntity) {
			params.put("isrec", isrec, 6);
		}
		params.put("pvid", newsEntity.pvid, 7);
		params.put("classid", classId, 8);
		if (newsEntity instanceof ArticleCardEntity) {
			//cardrec   是否为app端走马灯拓展，如果是，补充这个字段，值为“1”，不是，给“0”
			params.put("cardrec", ((ArticleCardEntity) newsEntity).isExtendShow ? "1": "0");
			//basicid 	基础信息参数
			if(((ArticleCardEntity) newsEntity).data.objinfo != null){
				String basic = "";
				if(!TextUtils.isEmpty(((ArticleCardEntity) newsEntity).data.objinfo.pvcontent)){
					basic = ((ArticleCardEntity) newsEntity).data.objinfo.pvcontent;
				}
				params.put("basicid", basic);
			}
		}
		if (newsEntity instanceof ArticleCardEntity && ((ArticleCardEntity) newsEntity).data.cardinfo != null &&
				((ArticleCardEntity) newsEntity).data.cardinfo.theme != null) {
			params.put("recid", ((ArticleCardEntity) newsEntity).data.cardinfo.theme.keytype + "");
		} else {
			params.put("recid", "");
		}
		if (isIntell) {
			params.put("cardsize", !ABTestManager.is4x3ByGray() ? "0" : "1");
		}
		if (newsEntity instanceof ArticleCardEntity &&((ArticleCardEntity) newsEntity).data.objinfo != null &&
				!TextUtils.isEmpty(((ArticleCardEntity) newsEntity).data.objinfo.cyid)) {
			params.put("cyid", ((ArticleCardEntity) newsEntity).data.objinfo.cyid);
		} else {
			params.put("cyid", "");
		}
		if (newsEntity instanceof ArticleCardEntity) {
			if (newsEntity.cardtype == 11900 || newsEntity.cardtype == 12000) {
				params.put("authorid", ""+((ArticleCardEntity) newsEntity).data.objinfo.id);
			}
		}
		UmsAnalytics.postEventWithParams("article_list_item", params);
	}

	/**
	 * item 条目点击
	 */
	public static void pvListItemClick(AbsCardEntity newsEntity, String pagePosition, boolean isIntell, String locationType,int creativeid) {
		// Differs from the other click methods: objectid is the given creative id, typeid has no
		// headline, vote or live overrides, and slot 6 is objecttypeid instead of isrec.
		if (newsEntity == null) {
			return;
		}
		if (newsEntity instanceof OperationCardEntity){
			return;
		}
		if (newsEntity.data == null) {
			return;
		}
		int cardType;
		cardType = convertCardTypeToPvType(newsEntity);
		if (newsEntity.data.mediatype == 44 || newsEntity.data.mediatype == 43) {
			cardType = 8;
		}
		int typeId = PVType.mediaTypeToPvType(newsEntity.data.mediatype);
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + typeId, 1);
		params.put("objectid", "" + creativeid, 2);
		params.put("cardtypeid", "" + cardType, 3);
		params.put("position", "" + pagePosition, 4);
		params.put("url", "", 5);
		// "4" marks the intelligent feed and "0" any other list; pvNegativeFeedBack uses the same
		// pair.
		params.put("objecttypeid", isIntell ? "4" : "0", 6);
		params.put("pvid", newsEntity.pvid, 7);
		params.put("classid", locationType, 8);
		if (isIntell) {
			params.put("cardsize", !ABTestManager.is4x3ByGray() ? "0" : "1");
		}
		UmsAnalytics.postEventWithParams("article_list_item", params);
	}

	/**
	 * 不感兴趣
	 */
	public static void pvNegativeFeedBack(AbsCardEntity newsEntity, int pagePosition, boolean isIntell, String content, String title) {
		// Reports a "not interested" action; the type id gets the vote and live overrides but not
		// the headline override.
		if (newsEntity == null || newsEntity.data == null) {
			return;
		}
		String object = "";
		if (newsEntity instanceof ArticleCardEntity && ((ArticleCardEntity) newsEntity).data.objinfo != null) {
			object = ((ArticleCardEntity) newsEntity).data.objinfo.id + "";
		}
		int typeId = PVType.mediaTypeToPvType(newsEntity.data.mediatype);
		if (isTopicPKVoteType(newsEntity)) {
			typeId = 42;
		}
		//FOR直播是否预约
		if(newsEntity.data.mediatype == 20 || newsEntity.data.mediatype == 21) {
			typeId = getLiveStateID(newsEntity);
		}
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + typeId, 1);
		params.put("objectid", object, 2);
		params.put("userid", "" + UmsAnalytics.getUserId(), 3);
		params.put("position", "" + pagePosition, 4);
		// classid is "1" when a feedback content was given and "0" when it is null or empty.
		params.put("classid", TextUtils.isEmpty(content) ? "0" : "1", 5);
		params.put("objecttypeid", isIntell ? "4" : "0", 6);
		params.put("pvid", newsEntity.pvid, 7);
		params.put("contentid", content, 8);
		if (isIntell) {
			params.put("cardsize", !ABTestManager.is4x3ByGray() ? "0" : "1");
		}
		// Unlike the click events, cardtypeid here is the raw card type, so a 10100 card is sent
		// as "10100" rather than the mapped "1".
		params.put("cardtypeid", "" + newsEntity.cardtype);
		if (newsEntity instanceof ArticleCardEntity&& ((ArticleCardEntity) newsEntity).data.objinfo != null) {
		        String basic = "";
		    if(!TextUtils.isEmpty(((ArticleCardEntity) newsEntity).data.objinfo.pvcontent)){
		        basic = ((ArticleCardEntity) newsEntity).data.objinfo.pvcontent;
		    }
			params.put("basicid", basic);
		}
		// The title entry is added only when a title is given, so the key may be absent.
		if(!TextUtils.isEmpty(title)){
			params.put("title",  title);
		}
		if (newsEntity instanceof ArticleCardEntity) {
			if (newsEntity.cardtype == 11900 || newsEntity.cardtype == 12000) {
				params.put("authorid", ""+((ArticleCardEntity) newsEntity).data.objinfo.id);
			}
		}

		UmsAnalytics.postEventWithParams("article_newest_list_notinteresting", params);
	}


	/**
	 * loadType goes to typeid and refreshType to objectid; classid is "0" for a top refresh and
	 * "1" otherwise.
	 */
	public static void pvIntellRefreshTypeClick(int refreshType, int loadType, boolean isTop) {
		UmsParams params = new ArticleUmsParam();
		params.put("userid", "" + UmsAnalytics.getUserId(), 1);
		params.put("typeid", "" + loadType, 2);
		params.put("objectid", "" + refreshType, 3);
		params.put("classid", isTop ? "0" : "1", 4);
		params.put("android_homepage_reversion_pulldown", "B");
		UmsAnalytics.postEventWithParams("article_newest_list_refresh", params);
	}

	/**
	 * banner 曝光
	 */
	public static void pvFirstBannerShow(String typeid, String objectId, String position) {
		// An exposure, so it is posted with postEventWithShowParams rather than as a click.
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("typeid", typeid, 1);
		params.put("objectid", objectId, 2);
		params.put("userid", "" + UmsAnalytics.getUserId(), 3);
		params.put("position", position, 4);
		params.put("url", "", 5);
		UmsAnalytics.postEventWithShowParams("article_focuspic", params);
	}

	/**
	 * 首次进入时主页列表为一屏卡片曝光
	 */
	public static void pvFirstRequestShow(int objecttypeid, String pvid, int refreshType,
			List<AbsCardEntity> cardList) {
		// Each card is wrapped with its 0-based index, but getResultDataJson ignores that stored
		// position in this mode and numbers items itself. The wrapper list is local, so the
		// removal and reordering it undergoes leave the caller's list untouched.
		if (cardList == null) {
			return;
		}
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("objecttypeid", "" + objecttypeid, 1);
		params.put("pvid", pvid, 2);
		List<NewArticlePosition> positionList = new ArrayList<NewArticlePosition>();
		for (int i = 0; i < cardList.size(); i++) {
			NewArticlePosition map = new NewArticlePosition();
			map.entity = cardList.get(i);
			map.postion = i;
			positionList.add(map);
		}
		JSONArray jsonArray = getResultDataJson(positionList, false);
		// Each reported card adds two array entries, the item and an empty object, so half the
		// length is the card count; 5 cards with one operation card give length 8 and itemcount 4.
		params.put("itemcount", "" + jsonArray.length() / 2, 3);
		params.put("itemlist", jsonArray.toString(), 4);
		params.put("refreshtype", "" + refreshType, 5);
		// Only objecttypeid 4 adds cardsize, matching the isIntell case of the click events.
		if (objecttypeid == 4) {
			params.put("cardsize", !ABTestManager.is4x3ByGray() ? "0" : "1");
		}
		UmsAnalytics.postEventWithShowParams("article_newest_list", params);
	}

	/**
	 * 所有卡片曝光
	 */
	public static void pvFirstVisibleShow(int objecttypeid, List<NewArticlePosition> cardList) {
		// Here the caller's list is passed straight to getResultDataJson, so operation cards are
		// removed from it and the 38 card is moved in place.
		UmsParams params = new ArticleUmsParam();
		params.put("objecttypeid", "" + objecttypeid, 1);
		// Visible mode reports each entry's stored position as it is, not its index in the list.
		JSONArray jsonArray = getResultDataJson(cardList, true);
		params.put("itemcount", "" + jsonArray.length() / 2, 2);
		params.put("itemlist", jsonArray.toString(), 3);
		if (objecttypeid == 4) {
			params.put("cardsize", !ABTestManager.is4x3ByGray() ? "0" : "1");
		}
		UmsAnalytics.postEventWithShowParams("article_newest_list_sight", params);
	}

	/**
	 * Turns a position list into the JSON array posted as itemlist. It edits the list in place, so
	 * the list must support removal and insertion.
	 */
	private static JSONArray getResultDataJson(List<NewArticlePosition> cardList, boolean isVisible) {
		JSONArray jsonArray = new JSONArray();
		if (!CollectionUtils.isEmpty(cardList)) {
			// Operation cards are removed first, so the later move of the 38 card counts only the
			// remaining cards.
			removeCardEntity(cardList);
			adjustCard8Position(cardList);
			try {
				for (int i = 0; i < cardList.size(); i++) {
					NewArticlePosition newsPosition = cardList.get(i);
					AbsCardEntity newsEntity = newsPosition.entity;
					// Cards that do not implement IReport are skipped but still use up an index,
					// so i + 1 numbering can leave gaps.
					if (newsEntity instanceof IReport) {
						int objtype = isVisible ? 2 : 1;
						// In first-request mode a media type 38 card always reports 8. With fewer
						// than 8 cards it sits last but still gets 8; with 8 or more it was moved
						// to index 7, so i + 1 is also 8.
						int position = isVisible ? newsPosition.postion : (((newsEntity.data.mediatype == 38)
									&& (cardList.size() < 8)) ? 8 : (i + 1));
						JSONObject itemObject = ((IReport) newsEntity).generateReportData(objtype, position);
						if (itemObject != null) {
							jsonArray.put(itemObject);
							// The empty object after each item is why itemcount divides the array
							// length by 2.
							jsonArray.put(new JSONObject());
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return jsonArray;
	}
	/**
	 * Scans the whole list and keeps the last media type 38 entry, so only one such card is moved.
	 * Example: with 10 entries and the card at index 2, it is removed and reinserted at index 7 of
	 * the remaining 9; with 8 entries, the 7 left are fewer than 8, so it is appended and again
	 * lands at index 7.
	 */
	private static void adjustCard8Position(List<NewArticlePosition> cardList){
		if(cardList == null){
			return;
		}
		NewArticlePosition newsArticlePosition = null;
		for (int i = 0; i < cardList.size(); i++) {
			if(cardList.get(i)!=null&&cardList.get(i).entity!=null&&cardList.get(i).entity.data!=null
					&&(cardList.get(i).entity.data.mediatype == 38)){
				newsArticlePosition = cardList.get(i);
			}
		}
		if(newsArticlePosition==null){
			return;
		}
		cardList.remove(newsArticlePosition);
		if (cardList.size() < 8) {//卡片不足8张时放到末尾
			cardList.add(newsArticlePosition);

		}else {
			//放到第8个位置，从0计数到第7
			cardList.add(7,newsArticlePosition);
		}
	}
	/**
	 * Removes through the iterator so the list can be changed during the loop; entries with a null
	 * entity are kept.
	 */
	private static void removeCardEntity(List<NewArticlePosition> cardList) {
		for (Iterator<NewArticlePosition> iterator = cardList.iterator(); iterator.hasNext();) {
			NewArticlePosition newsPosition = iterator.next();

			if (newsPosition.entity instanceof OperationCardEntity) {
				iterator.remove();
			}
		}
	}

	/**
	 * 获取媒体类型 ，号外为26
	 */
	public static int getPVMediaType(AbsCardEntity newsEntity) {
		// Expects a non-null entity with non-null data. A headline gives 27 before anything else;
		// media type 26 stays 26 without mapping, and any other type is mapped by PVType.
		int typeId = 26;
		if (newsEntity.isheadline) {
			typeId = 27;
		}else if (newsEntity.data.mediatype != 26) {
			typeId = PVType.mediaTypeToPvType(newsEntity.data.mediatype);
		}
		return typeId;
	}


	/**
	 * 首页视频列表可视曝光曝光
	 */
	public static void pvVideoVisibleShow(List<NewArticlePosition> cardList) {
		// Unlike pvFirstVisibleShow there is no objecttypeid entry, so the numbered entries start
		// at 2; the caller's list is edited in place in the same way.
		UmsParams params = new ArticleUmsParam();
		JSONArray jsonArray = getResultDataJson(cardList, true);
		params.put("itemcount", "" + jsonArray.length() / 2, 2);
		params.put("itemlist", jsonArray.toString(), 3);
		UmsAnalytics.postEventWithShowParams("article_video_list_sight", params);
	}

	/**
	 * Codes for how a feed refresh started.
	 */
	public static class RefreshType {
		public final static int AUTOREFRESH = 1;// 自动刷新
		
		public final static int MANUALREFRESH = 2;// 手动刷新
		
		public final static int TABBARREFRESH = 3;// TAB刷新
		
		public final static int HISTORYREFRESH = 4;// 点击历史数据刷新
		
		public final static int LOADPULLUP=5; //主动上拉  
		
		/**
		 * These two flags are mutable static state that lasts for the whole process; no method
		 * here resets them.
		 */
		public static boolean isHistoryRefresh = false;
		
		public static boolean isBottomTabRefresh = false;
	}

	public static void pvRefreshUpClick() {

		ArticleUmsParam params = new ArticleUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()),1);

		UmsAnalytics.postEventWithParams("article_newest_list_refreshup", params);

	}

	/**
	 * 进入主页列表页接口请求
	 */
	public static void pvFirstIntellStart(String pvId, int startType) {

		// Starts a page view that pvFirstIntellEnd closes; both must use exactly the same event
		// name, character for character.
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("nt_articleType", "0", 1);

		params.put("userid", String.valueOf(UmsAnalytics.getUserId()),2);
		// A null or empty pvId is sent as an empty string; startType goes under number.
		params.put("pvid",TextUtils.isEmpty(pvId) ? "" : pvId,3);
		params.put("typeid", "1", 4);
		params.put("number", startType + "", 5);

		params.put("android_homepagechangedata_new", "new");
		params.put("android_homepage_request_change", "new");

		UmsAnalytics.pvBegin("aritlce_newest_article_list", params);
	}

	/**
	 * 结束pv
	 */
	public static void pvFirstIntellEnd() {
		// Must follow pvFirstIntellStart, since it ends the page view opened under the same event
		// name.
		UmsAnalytics.pvEnd("aritlce_newest_article_list");
	}


	/**
	 * 搜索点击*/
	public static void articleSearchPVClick() {
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);// 用户ID
		params.put("typeid", "1", 2);
		UmsAnalytics.postEventWithParams("article_search", params);
	}

	public static void articleNewSugarClick(String title, int position, int user_position, String url, boolean isHomePage) {
		// Null title and url become empty strings before concatenation, so they are not sent as
		// "null".
		title = title == null ? "" : title;
		url = url == null ? "" : url;
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("title", title,1);
		params.put("position", "" + position,2);
		params.put("url", "" + url,3);
		params.put("user_position", "" + user_position,4);
		params.put("page", isHomePage ? "0" : "1",5);
		UmsAnalytics.postEventWithParams("app_sugar_bean_activity", params);
	}

	/**
	 * Shares its event name with articleNewSugarClick; the two differ only by being posted as an
	 * exposure rather than a click.
	 */
	public static void articleNewSugarShow(boolean isHomePage, String itmelist) {
		ArticleUmsParam params = new ArticleUmsParam();
		params.put("page", isHomePage ? "0" : "1", 1);
		params.put("itmelist", itmelist,2);
		UmsAnalytics.postEventWithShowParams("app_sugar_bean_activity", params);
	}

	/**
	 * Begins a page view with no entries; articleNewSugarPvEnd closes it under the same event
	 * name.
	 */
	public static void articleNewSugarPvBegin() {
		ArticleUmsParam params = new ArticleUmsParam();
		UmsAnalytics.pvBegin("app_sugar_bean_all", params);
	}

	public static void articleNewSugarPvEnd() {
		UmsAnalytics.pvEnd("app_sugar_bean_all");
	}

	public static int getLiveStateID(AbsCardEntity newsEntity){
		// Returns 0 unless the entity is an article card with data and objinfo. liveline is parsed
		// with -1 as the fallback, so any value other than 4 takes the second branch. Media type
		// 20 gives 39 or 38 when liveline is 4 and 17 or 23 otherwise, choosing the first of each
		// pair when objinfo.type is "0". Media type 21 gives 40 when liveline is 4, else 25.
		int state = 0;
		if(newsEntity instanceof ArticleCardEntity && ((ArticleCardEntity) newsEntity).data != null
				&& ((ArticleCardEntity) newsEntity).data.objinfo != null){
		int live_line =  StringUtil.getInt(((ArticleCardEntity) newsEntity).data.objinfo.liveline,  -1);
			if(newsEntity.data.mediatype == 20){
				state = live_line ==4 ?
						"0".equals(((ArticleCardEntity) newsEntity).data.objinfo.type) ? 39 :
								38
						:
								"0".equals(((ArticleCardEntity) newsEntity).data.objinfo.type) ? 17 :
										23;
			} else if(newsEntity.data.mediatype == 21){
				state = live_line ==4 ? 40 : 25;

			}
		}
		return state;
	}

	public static boolean isTopicPKVoteType(AbsCardEntity newEntity) {
		// Null-safe; true only for media type 26 on card type 10700.
		return newEntity != null && newEntity.data != null && newEntity.data.mediatype == 26 && newEntity.cardtype == 10700;
	}

	public static int convertCardTypeToPvType(AbsCardEntity newsEntity){
		// A null entity gives -1. Unmapped card types pass through unchanged, so 11900 is returned
		// as 11900. Both 10700 and 10900 map to 9.
		int cardType = newsEntity == null ? -1 : newsEntity.cardtype;
		if(newsEntity != null){
			switch (newsEntity.cardtype) {
				case 10000:
					cardType = 7;
					break;
				case 10100:
					cardType = 1;
					break;
				case 10200:
					cardType = 2;
					break;
				case 10400:
					cardType = 3;
					break;
				case 10500:
					cardType = 4;
					break;
				case 10700:
				case 10900:
					cardType = 9;
					break;
					case 11000:
						cardType = 10;
						break;
				default:
					break;
			}
		}

		return cardType;
	}

	public static String generateMultiInnerItemCardViewPvPosition(int parentCardViewPvPosition,int ... childCardViewPvPosition){
		// Joins the parent position as it is with each child position plus one, separated by
		// commas; (3, 0, 2) gives "3,1,3". With no child arguments the array is empty and the
		// result is just "3"; the null branch is taken only when a caller passes a null array
		// explicitly.
		StringBuilder appendPvPosition = new StringBuilder();
		appendPvPosition.append(parentCardViewPvPosition);//外层CardView位置
		String multiPosition ;
		if(childCardViewPvPosition == null){
			multiPosition = appendPvPosition.toString();
		}
		else
		{
			for (int child:childCardViewPvPosition){
				appendPvPosition.append(",").append(child + 1);//内部
			}
			multiPosition = appendPvPosition.toString();
		}
		return multiPosition;
	}

	public static void pvAdvertClick(String advertId,String position){
		// The ad id is joined to an empty string, so null is sent as "null".
		UmsParams params = new ArticleUmsParam();
		params.put("ad_id", "" + advertId,1);
		UmsAnalytics.postEventWithParams("ad_require_interface",params );
	}
	/*广告曝光*/
	public static void pvAdvertShow(String advertId){
		// Nothing is posted for an empty id. Only a fixed leading id list followed by a comma is
		// removed. Both checks test the original id, so if both lists are present the second
		// replacement's result is the one kept.
		if(!TextUtils.isEmpty(advertId)){
			String advertPvId = advertId;
			if(advertId.contains("1342_V1,1343_V1,2073_V1,2074_V1,3669_V1")){
				advertPvId = advertId.replace("1342_V1,1343_V1,2073_V1,2074_V1,3669_V1,", "");
			}
			if(advertId.contains("1342,1343,2073,2074,3669")){
				advertPvId = advertId.replace("1342,1343,2073,2074,3669,", "");
			}
			// If removing the list leaves nothing, as when the id is exactly that list plus a
			// comma, no event is posted.
			if(!TextUtils.isEmpty(advertPvId)){
				//对advertId进行pvspoint上报
				UmsParams params = new ArticleUmsParam();
				params.put("ad_id", ""+advertPvId,1);
				UmsAnalytics.postEventWithShowParams("ad_require_interface_upload",params);
			}
		}
	}
	public static void pvNewHeadUi(String ui, String str) {
		// The caller supplies both the key and the value of the single entry.
		UmsParams params = new ArticleUmsParam();
		params.put(ui, str);
		UmsAnalytics.postEventWithParamsStatus("article_first_page_change_ab",params);

	}
	/**
	 * 顶部导航点击
	 */
	public static void pvNavigationClick(String typeid){
		UmsParams params = new ArticleUmsParam();
		params.put("typeid", "" + typeid,1);
		UmsAnalytics.postEventWithParams("app_page_top_nav",params );
	}

	/**
	 * Each value is joined to an empty string, so a null title or url is sent as "null".
	 */
	public static void pvFunctionClick(String title, int position, String url){
		UmsParams params = new ArticleUmsParam();
		params.put("title", "" + title,1);
		params.put("position", "" + position,2);
		params.put("url", "" + url,3);
		UmsAnalytics.postEventWithParams("app_page_scene_zone",params);
	}
	public static void pvBackTopClick(){
		UmsParams params = new ArticleUmsParam();
		UmsAnalytics.postEventWithParams("app_first_page_back_top",params);
	}

	/**
	 * CPS返利Banner位置曝光
	 */
	public static void pvCPSRequestShow(int costtype, String seriseid, String spec_id)
	{
		ArticleUmsParam params = new ArticleUmsParam();
	    // Both eid and flbnb are always present: costtype 1 fills flbnb and leaves eid empty, and
	    // any other costtype does the reverse.
	    if ( costtype == 1 )
        {
    		params.put("eid", "");
    		params.put("flbnb", "6833441");
    		
        }
        else
        {
        	params.put("eid", "3|1412001|40|1096|204072|302301");
    		params.put("flbnb", "");
        }
	    params.put("series_id", "" + seriseid);
	    params.put("spec_id", "" + spec_id);
		UmsAnalytics.postEventWithShowParams("auto_dlr_ics_common_xj",params);
	}
	
	
	public static HashMap<String, String> createOperaParams(String siteId, String categoryId
			,String subCategoryId,String activityId,String pvAreaId, String operationId, String position){
		// Builds the fixed set of keys that pvRcmOperaShow and pvRcmOperaClick expect; null values
		// are stored as they are.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("site_id", siteId);
		map.put("category_id", categoryId);
		map.put("sub_category_id", subCategoryId);
		map.put("activityid", activityId);
		map.put("pvareaid", pvAreaId);
		map.put("operationid", operationId);
		map.put("position", position);
		return map;
	}

	/**
	 * @description 通用运营推荐位曝光
	 *
	 */
	public static void pvRcmOperaShow(HashMap<String, String> map ){
		// The same map shape serves both the exposure here and the click in pvRcmOperaClick; only
		// the event name and post method differ.
		ArticleUmsParam params = new ArticleUmsParam();
		params.putAllParam(map);
		UmsAnalytics.postEventWithShowParams("operation_location_sight",params);
	}
	/**
	 * 运营推荐位点击
	 * @description 通用运营推荐位点击
	 *
	 */
	public static void pvRcmOperaClick(HashMap<String, String> map ){
		ArticleUmsParam params = new ArticleUmsParam();
		params.putAllParam(map);
		UmsAnalytics.postEventWithParams("operation_location",params);
	}
	public static void PvUnfoldClick()
	{
		// Shares its event name with PvUnfoldShow; the two differ only by being posted as a click
		// or an exposure.
		ArticleUmsParam param = new ArticleUmsParam();
		UmsAnalytics.postEventWithParams("app_first_page_spr_out",param);
		
	}
	public static void PvUnfoldShow()
	{
		ArticleUmsParam param = new ArticleUmsParam();
		UmsAnalytics.postEventWithShowParams("app_first_page_spr_out",param);
	}

	public static void pvVideoPause(String seriesId,String creativeid){
	    // A null or empty creative id becomes an empty objectid, while a null seriesId is still
	    // sent as "null".
	    UmsParams params = new ArticleUmsParam();
	    params.put("seriesid", ""+seriesId);
	    if(TextUtils.isEmpty(creativeid)){
	        params.put("objectid", "");
	    }else{
	        params.put("objectid", ""+creativeid);
	    }
	    UmsAnalytics.postEventWithParamsStatus("spec_app_pj_player",params);
	}
	
	// 频道下拉刷新上报
	public static void pvChannelPullRequest(String typeid,String objectid){
        // Carries the same fixed "B" entry as pvIntellRefreshTypeClick.
        UmsParams params = new ArticleUmsParam();
        params.put("typeid", ""+typeid,1);
        params.put("objectid", ""+objectid,2);
        params.put("android_homepage_reversion_pulldown", "B");
        UmsAnalytics.postEventWithParams("app_list_ref_list",params);
	}

}
