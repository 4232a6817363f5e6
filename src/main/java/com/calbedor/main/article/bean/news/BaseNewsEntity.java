/*
 * Models one news-feed card parsed from server JSON, and reports page views for operate banners.
 * parseJSON accepts either a wrapper object holding cardtype, position, scheme and a nested "data"
 * object, or the bare data object. Both forms end in parseRealEntity, which copies each present
 * key into a public field and leaves absent ones at their current values. Subclasses call
 * super.parseJSON first and then read their own keys from "data". createPerateItemBean turns the
 * raw "pvcontent" text kept in pvcontentBanner into a key/value map, and reportOperateRequestPv
 * gathers those beans for every banner that has one.
 */
package com.calbedor.main.article.bean.news;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.main.article.bean.FeedBackTagEntity;
import com.calbedor.main.article.bean.MultipleImagesEntity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.entity.card.AutoShowCpsEntity;
import com.calbedor.main.article.bean.iterface.IEntity;
import com.calbedor.operatesdk.common.bean.OperateItemBean;
import com.calbedor.operatesdk.common.visibility.OperateReportManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Comparable is used raw, so compareTo receives a plain Object; see compareTo for what happens
 * with arguments that are not news entities.
 */
public class BaseNewsEntity implements Serializable, IEntity,Comparable {
	private static final long serialVersionUID = 1L;
	public static final String FRAGMENT_TYPE_KEY = "fragmenttype";
	public static final int FRAGMENT_TYPE_RN = 1; // react native 界面
	public static final int FRAGMENT_TYPE_NATIVE = 2; // native 界面
	/**
	 * 跳转广告页
	 */
	public static final int JUMP_ADPAGE =1;
	/**
	 * 跳转浏览器
	 */
	public static final int JUMP_BROWSER =2;
	/** 0代表普通新闻, 1代表图文新闻 */
	public int cardtype;
	/** 新闻id */
	public int id;
	/** 新闻标题 */
	public String title;
	/** 媒体类型（0 普通文章、 1 包含视频、2 包含图集 且包含视频 、3 仅包含图集） */
	public int mediatype;
	/** 新闻来源 */
	public String thirdsource;
	/** 内容摘要 */
	public String content;
	/** 新闻发布时间 */
	public String time;
	/** 新闻评论数 */
	public String replycount;
	/** 新闻审核时间 */
	public String updatetime;
	/** 新闻类型 （1 图文 3 特型） */
	public String type;
	/** 非特型新闻，标题图配图 */
	public String imgurl;
	/** 非特型新闻，标题图配图 */
	public String imgurl4x3;
	/** 特型新闻，下一层页面跳转方式（1：app内p，2：其他浏览器） */
	public int jumptype;
	/** 新闻详情地址 */
	public String jumpurl;
	/** AppUrl */
	public String appurlscheme;
	/** 来源方式（0:第三方,1:编辑添加,2：大前端合集）（用以区分图文模板与合集模板） */
	public int fromtype;
	/** 第三方名称 */
	public String medianame;
	/** 是否为头条（内容摘要改为标题） */
	public boolean isheadline;
	/** 新闻最后更新时间 */
	public String lasttime;
	/** 是否允许跟帖（1 允许，0 不允许，目前三方首页id3001新闻会有，其他栏目不会有） */
	public int notallowcomment;
	/** 新闻列表pv */
	public String pvid = "";
	/** 卡片类型 */
	public String cardSize;
	/** 大卡样式 */
	public String cardImg;
	/** 大卡样式*/
	public String card4x3Img;
	/** 大卡样式 视频id*/
	public String vid;
	/** 播放次数 */
	public String playcount;
	/** 是否显示置顶信息 */
	public boolean isTopInfo;
	/** 分享图片 */
	public String shareimage;
	/** 分享标题 */
	public String sharetitle;
	/** 分享连接 */
	public String shareurl;
	/** 投诉地址 */
	public String reporturl;
	/** 是否从品牌传过来的数据 */
	public boolean isFromBrandShow = false;
	/** 酷车TAB标识 */
	public String vTabStr;
	/** 是否显示topcis=tag内容 */
	public boolean isShowTopicTag = true;

	/** 跳转地址 */
	public String scheme;

	public String btntitle;
	public String btnscheme;

	public String pvcontentBanner;//pv

	/** 是否是本地缓存的数据 **/
	public boolean isCache;

	/**
	 * Set only when parseJSON receives the wrapper form with "data"; with the bare form it keeps
	 * its prior value, which is null on a new object.
	 */
	public String  jsonString;// 保存整个json串
	/** 在Tab栏的第几个位置插入   title--btntitle **/
	public int insertPosition;// 置顶在list中的实际位置
	/**
	 * Created up front and only appended to by parseRealEntity, so parsing the same object a
	 * second time adds to the entries already there.
	 */
	public List<SmallVideoEntity> smallVideoEntityList = new ArrayList<SmallVideoEntity>();
	/**
	 * Stays null unless cardtype is 100600 or 100700 and "datalist" holds an array.
	 */
	public List<AutoShowCpsEntity> cpsEntityList;

	/** 视频实例对应的URL **/
	public String videoUrl;

	/** 业务线 */
	public String businessname;

	public PvContent pvcontent;
	/** 认领方投诉列表 **/
	public List<FeedBackTagEntity> mFeedBackTagList;
	public List<MultipleImagesEntity> imageList;
	public List<MultipleImagesEntity> imageList4x3;

	// picinfo 标题图的尺寸信息
	public String picinfo;
	public String picinfo4x3;

	public String tag;
	public String sourceUrl;
	/**普通标签**/
	public String tagName;
	/**百科或论坛标签**/
	public String tagName2;
	/**
	 * -1 means no "tagstyle" key has been read.
	 */
	public int tagstyle = -1 ;
	/** 跳转类型，0默认1工具栏无，2活动、3专题 **/
	public int position;// 0:返回frome 1 :返回across
	public int fragmentType;
	public int isVisibleFreshView =0;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getMediaType() {
		return mediatype;
	}

	public String getJumpUrl() {
		return jumpurl;
	}

	@Override
	public void parseJSON(JSONObject json) throws Exception {
		// The presence of "data" alone decides the form. cardtype, position and scheme are read
		// only in this branch, so a bare object never sets cardtype here.
		if(json.has("data")){
			cardtype = json.optInt("cardtype");
			insertPosition = json.optInt("position", -1);
			// Set before parseRealEntity so that the inner "scheme" is used only when this one is
			// empty. optString returns "" for a missing key, and TextUtils.isEmpty treats "" as
			// empty, so the inner value then applies.
			scheme = json.optString("scheme");

			// Throws JSONException when "data" is not an object, and the exception leaves
			// parseJSON.
			JSONObject data = json.getJSONObject("data");
			jsonString = json.toString();
			parseRealEntity(data);
		}else {
			parseRealEntity(json);
		}

	}

	/**
	 * Each has() check guards its getter, but getInt and getString still throw when a value has an
	 * incompatible type. The rest of the parse then stops, while fields set earlier keep their
	 * values. Only the pvcontent and datalist blocks catch their own exceptions.
	 */
	private void parseRealEntity(JSONObject data) throws JSONException {
		if (data.has("id")) {
			id = data.getInt("id");
		}
		if (data.has("title")) {
			title = data.getString("title");
		}
		if (TextUtils.isEmpty(scheme)) {
			if (data.has("scheme")) {
				scheme = data.getString("scheme");
			}
		}

		if (data.has("mediatype")) {
			mediatype = data.getInt("mediatype");
		}

		if (data.has("thirdsource")) {
			thirdsource = data.getString("thirdsource");
		}
		if (data.has("content")) {
			content = data.getString("content");
		}
		if (data.has("time")) {
			time = data.getString("time");
		}
		if (data.has("replycount")) {
			replycount = data.getString("replycount");
		}
		if (data.has("updatetime")) {
			updatetime = data.getString("updatetime");
		}
		if (data.has("type")) {
			type = data.getString("type");
		}

		// pvcontent arrives as a string holding JSON. The raw text is stored before it is parsed,
		// so reporting still has it even when new JSONObject fails and pvcontent stays unset.
		try {
			if (data.has("pvcontent")) {
				pvcontentBanner = data.getString("pvcontent");
				JSONObject jsonObject = new JSONObject(data.getString("pvcontent"));
				pvcontent = new PvContent();
				pvcontent.parseJSON(jsonObject);
			}
		} catch (Exception e) {
			Log.e("====>>", "e:" + e);
		}

		// smallpic is a fallback only when the "imgurl" key is absent; an "imgurl" key with an
		// empty value still wins.
		if (data.has("imgurl")) {
			imgurl = data.getString("imgurl");
		} else {
			if (data.has("smallpic")) {
				imgurl = data.getString("smallpic");
			}
		}
		if (data.has("imgurl4x3")) {
			imgurl4x3 = data.getString("imgurl4x3");
		} else {
			if (data.has("smallpic4x3")) {
				imgurl4x3 = data.getString("smallpic4x3");
			}
		}
		if (data.has("jumptype")) {
			jumptype = data.getInt("jumptype");
		}
		if (data.has("jumpurl")) {
			jumpurl = data.getString("jumpurl");
		}
		if (data.has("appurlscheme")) {
			appurlscheme = data.getString("appurlscheme");
		}
		if (data.has("fromtype")) {
			fromtype = data.getInt("fromtype");
		}
		if (data.has("medianame")) {
			medianame = data.getString("medianame");
		}
		// Only exactly 1 gives true; for example, 2 gives false.
		if (data.has("isheadline")) {
			isheadline = data.getInt("isheadline") == 1 ? true : false;// 此处值为1时表示新闻为头条

		}
		if (data.has("lasttime")) {
			lasttime = data.getString("lasttime");
		}
		if (data.has("notallowcomment")) {
			notallowcomment = data.getInt("notallowcomment");
		}
		// newslistpvid takes priority over pvid; when neither key is present, pvid keeps its ""
		// default.
		if (data.has("newslistpvid")) {
			pvid = data.getString("newslistpvid");
		} else if (data.has("pvid")) {
			pvid = data.getString("pvid");
		}
		if (data.has("cardsize")) {
			cardSize = data.getString("cardsize");
		}
		if (data.has("cardimg")) {
			cardImg = data.getString("cardimg");
		}

		if (data.has("cardimg4x3")) {
			card4x3Img = data.getString("cardimg4x3");
		}
		if (data.has("videoid")) {
			vid = data.getString("videoid");
		}
		if (data.has("playcount")) {
			playcount = data.getString("playcount");
		}
		if (data.has("feednag")) {
			mFeedBackTagList = parseFeedBackTag(data.getJSONArray("feednag"));
		}

		if (data.has("imglist")) {
			imageList = parseMultipleImages(data.getJSONArray("imglist"));
		}
		if (data.has("businessname")) {
			businessname = data.getString("businessname");
		}
		if (data.has("imglist4x3")) {
			imageList4x3 = parseMultipleImages(data.getJSONArray("imglist4x3"));
		}
		if (data.has("picinfo")) {
			picinfo = data.getString("picinfo");
		}
		if (data.has("picinfo4x3")) {
			picinfo4x3 = data.getString("picinfo4x3");
		}
		if (data.has("tag")) {
			tag = data.getString("tag");
		}
		if (data.has("sourceurl")) {
			sourceUrl = data.getString("sourceurl");
		}
		if (data.has("tagname")) {
			tagName = data.getString("tagname");
		}
		if (data.has("tagname2")) {
			tagName2 = data.getString("tagname2");
		}
		if (data.has("tagstyle")) {
			tagstyle = data.getInt("tagstyle");
		}
		if (data.has("btntitle")) {
			btntitle = data.getString("btntitle");
		}
		if (data.has("btnscheme")) {
			btnscheme = data.getString("btnscheme");
		}
		try {
			// These two cardtype codes select AutoShowCpsEntity parsing. Every other cardtype,
			// including 0 from the bare form, parses the entries as SmallVideoEntity. An exception
			// on any item ends the loop and keeps the items already added, and the parse goes on
			// with the share fields.
			if (data.has("datalist") && ( cardtype ==100600 ||  cardtype ==100700)) {
				// 加载和认车家
				JSONArray dataArray = data.optJSONArray("datalist");
				if (dataArray != null) {
					cpsEntityList = new ArrayList<AutoShowCpsEntity>();
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject dataItem = dataArray.getJSONObject(i);
						final AutoShowCpsEntity cpsEntity = new AutoShowCpsEntity();
						cpsEntity.parserJson(dataItem);
						cpsEntityList.add(cpsEntity);
					}
				}
			} else {
				if (data.has("datalist")) {
					JSONArray dataArray = data.optJSONArray("datalist");
					// optJSONArray returns null when "datalist" is not an array; the length then
					// stays 0 and the loop is skipped.
					int smallVideolength = 0;
					if (dataArray != null) {
						smallVideolength = dataArray.length();
					}
					for (int i = 0; i < smallVideolength; i++) {
						JSONObject dataItem = dataArray.getJSONObject(i);
						final SmallVideoEntity smallVideoEntity = new SmallVideoEntity();
						smallVideoEntity.parseJSON(dataItem);
						smallVideoEntityList.add(smallVideoEntity);
					}
				}

			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		if (data.has("sharetitle")) {
			sharetitle = data.getString("sharetitle");
		}
		if (data.has("shareimage")) {
			shareimage = data.getString("shareimage");
		}
		if (data.has("shareurl")) {
			shareurl = data.getString("shareurl");
		}
		if (data.has("reporturl")) {
			reporturl = data.getString("reporturl");
		}
	}
	/**
	 * Returns a new list, which is empty for a null or empty array. Each element adds exactly one
	 * entity, even when reading it fails partway. Fields read before the failing key stay set,
	 * later ones keep their defaults, so the list length equals the array length. Subclasses such
	 * as CommonReactCardEntity reuse it.
	 */
	protected List<FeedBackTagEntity> parseFeedBackTag(JSONArray array) {
		List<FeedBackTagEntity> elist = new ArrayList<FeedBackTagEntity>();
		if (array == null || array.length() == 0) {
			return elist;
		}
		for (int i = 0; i < array.length(); i++) {
			FeedBackTagEntity entity = new FeedBackTagEntity();
			try {
				JSONObject json = array.getJSONObject(i);
				entity.dimid = json.getInt("dimid");
				entity.tagid = json.getInt("tagid");
				entity.tagtitle = json.getString("tagtitle");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			elist.add(entity);
		}
		return elist;
	}

	/**
	 * Works like parseFeedBackTag, but the opt getters turn missing keys into 0, "" or null. Only
	 * a non-object element throws, and that element's entity is added with its defaults.
	 */
	private List<MultipleImagesEntity> parseMultipleImages(JSONArray array) {
		List<MultipleImagesEntity> elist = new ArrayList<MultipleImagesEntity>();
		if (array == null || array.length() == 0) {
			return elist;
		}
		for (int i = 0; i < array.length(); i++) {
			MultipleImagesEntity entity = new MultipleImagesEntity();
			try {
				JSONObject json = array.getJSONObject(i);
				entity.id = json.optInt("id");
				entity.imgurl = json.optString("imgurl");
				entity.attr = json.optJSONObject("attr");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			elist.add(entity);
		}
		return elist;
	}
	/**
	 * Flattens pvcontentBanner into a string map in which nested values become their JSON text.
	 * For example, {"a":1,"b":{"c":2}} gives a→"1" and b→"{\"c\":2}". When the text is null or not
	 * valid JSON, the exception is swallowed and the bean is returned without pvdata.
	 */
	public static OperateItemBean createPerateItemBean(BaseNewsEntity baseNewsEntity) {
		OperateItemBean operateItemBean = new OperateItemBean();
		try{
			Map<String, String> pvdata=new HashMap<String, String>();
			JSONObject jsonObject = new JSONObject(baseNewsEntity.pvcontentBanner);
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String json_key = it.next();
				String json_value = jsonObject.get(json_key).toString();
				pvdata.put(json_key, json_value);
			}
			operateItemBean.setPvdata(pvdata);
		}catch(Exception e){

		}
		return operateItemBean;
	}

	@Override
	public int compareTo(@NonNull Object o) {
		int result = 1;
		if (o instanceof BaseNewsEntity){
			BaseNewsEntity another = (BaseNewsEntity) o;
			if (this.id < another.id){
				return -1;
			}else if (this.id == another.id){
				return 0;
			}else if (this.id > another.id){
				return  1;
			}
		}

		return result;
	}

	/** 资讯列表 栏目banner上报
	 * @param bannerList
	 * @param loadedCache
     */
	public static void reportOperateRequestPv(List<BaseNewsEntity> bannerList, boolean loadedCache) {
		// Only entries with a non-empty pvcontentBanner are added, and the list is reported even
		// when it is empty. A null bannerList throws inside the try and is swallowed, so nothing
		// is reported.
		ArrayList<OperateItemBean> operateItemBeans = new ArrayList<OperateItemBean>();
		try{
			for (BaseNewsEntity newsEntity : bannerList) {
				if(!TextUtils.isEmpty(newsEntity.pvcontentBanner)){
					operateItemBeans.add(BaseNewsEntity.createPerateItemBean(newsEntity));
				}
			}
			OperateReportManager.reportOperateData(operateItemBeans,loadedCache);
		}catch(Exception e){

		}
	}
}
