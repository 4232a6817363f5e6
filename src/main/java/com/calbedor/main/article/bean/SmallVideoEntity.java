/*
 * Parses one short-video item from a server JSON object into public fields, on top of the parent
 * video entity's own parsing. parseJSON lets the parent read first, then takes a top-level scheme
 * and a nested "data" object. That object holds the playback URL, cover, share info, author block,
 * and nested music, location, series-tag, red-packet and collaborator objects, each handed to its
 * own entity. Every key is read only when present, so a missing key leaves the field at its
 * default. The nested entities are created with the object, so they start non-null even when their
 * keys are absent.
 */
package com.calbedor.main.article.bean;

import android.text.TextUtils;

import com.calbedor.main.article.bean.news.CollaboratorEntity;
import com.calbedor.main.article.bean.news.LocationEntity;
import com.calbedor.main.article.bean.news.MusicEntity;
import com.calbedor.main.article.bean.news.SeriestagEntity;
import com.calbedor.main.article.bean.news.SmallVideoRedExtEntity;
import com.calbedor.main.article.bean.news.VideoEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmallVideoEntity extends VideoEntity{	
	/**
	 * Filled from the item's top-level "scheme"; the field named scheme below gets the author's
	 * scheme from data.author instead.
	 */
	public String videoScheme;	// cms小视频新增字段
	
	public String videourl;
	public int videotype;
	public String coverImg;	// 封面图
	public String userid;
	public String username;
	public String scheme;
	public int levelid;
	public String likecount;
	public String shareTitle;
	public String shareUrl;
	public String shareImg;
	public int tagId;
	public String tagName;
	public int isAd;
	public int offset;
	public int posIndex;//第几条，上报pv
	public int position;//第几条，用作上报
	public List<String> links;
	public String closepvurl;//关闭pv	
	public boolean isPhoto;
	public String seriesname;	//车系名(预约试驾功能)
	public int seriesid;		//车系id(预约试驾功能)
	public int ranknum;
	public int is_yingxiao;//是否营销类
	public int width;
	public int height;
	/**
	 * Stays -1 when "data" has no "state" key, which tells an unset state apart from a parsed 0.
	 */
	public int state = -1;//获取草稿的状态，1：已上传，2：已发布
	public int isprivate;//0:公开 1:私有  2:定时发布  3:定时发布中 4: 发布失败 5：存为草稿
	/**
	 * These four are created up front so parseJSON fills them in place and readers need no null
	 * check when the matching key is absent.
	 */
	public DraftsEntity draftsEntity = new DraftsEntity();	//草稿实体
	public MusicEntity musicEntity = new MusicEntity();	//音乐实体
	public LocationEntity locationEntity = new LocationEntity();	//定位实体
	public SeriestagEntity seriestagEntity = new SeriestagEntity();	//车系实体
	public int isjingxuan;
	public String bussniess_areaids;//运营区域id
	public int firstlevelid;
	public String firstlevelname;
	public int secondlevelid;
	public String secondlevelname;
	
	
	public ArrayList<Firstlevels> firstlevels = new ArrayList<Firstlevels>();//搜索页固定视频数据
	public ArrayList<ContainerTab> tablist = new ArrayList<ContainerTab>();//搜索视频固定视频

	public SmallVideoRedExtEntity redExtEntity =new SmallVideoRedExtEntity();//redpacket_ext字段解析
	/**
	 * Read with optString, so an int sent by the server arrives here as its decimal text.
	 */
	public String redpackettag;//红包/抽奖标签(0:不显示  1:红包   2:抽奖  3:红包+抽奖) 双积分扩展  服务端返回 int toString
	public int collaboratorvideoid;//关联视频id 双积分扩展  服务端返回 int
	public CollaboratorEntity collaborator = new CollaboratorEntity();////关联视频作者，toString 视频双列表达
	public String reporturl;//举报重定向地址
	
 
	
	@Override
	public void parseJSON(JSONObject infoJSON) throws Exception {
		// The parent parses first, so any imgurl, imgurl4x3, headimg or seriesids it set is
		// replaced below whenever "data" carries that key.
		super.parseJSON(infoJSON);
		
		if(infoJSON.has("scheme")){
			videoScheme = infoJSON.getString("scheme");	
		}
		
		// Without a data object only the parent's fields and videoScheme get filled.
		if(infoJSON.has("data")){
			JSONObject dataJSON = infoJSON.getJSONObject("data");
			
			if (dataJSON.has("url")) {
				videourl = dataJSON.getString("url");
			}
			if(dataJSON.has("videotype")){
				// getInt throws when the value is not numeric; the exception leaves the fields
				// read so far set and skips everything after it.
				videotype = dataJSON.getInt("videotype");
			}
			
			if (dataJSON.has("coverimg")) {
				coverImg= dataJSON.getString("coverimg");
			}
			
			if(dataJSON.has("imgurl")){
				imgurl = dataJSON.getString("imgurl");
			}
			if (dataJSON.has("imgurl4x3")) {
				imgurl4x3 = dataJSON.getString("imgurl4x3");
			}
			
			if(dataJSON.has("likecount")){
				likecount= dataJSON.getString("likecount");
			}

			if (dataJSON.has("sharetitle")) {
				shareTitle = dataJSON.getString("sharetitle");
			}

			if (dataJSON.has("shareimg")) {
				shareImg = dataJSON.getString("shareimg");
			}

			if (dataJSON.has("shareurl")) {
				shareUrl = dataJSON.getString("shareurl");
			}
			if (dataJSON.has("tagid")) {
				tagId = dataJSON.getInt("tagid");
			}
			if (dataJSON.has("tagname")) {
				tagName = dataJSON.getString("tagname");
			}
			
			
			if(dataJSON.has("width")){
				width = dataJSON.getInt("width");
			}
			if(dataJSON.has("height")){
				height = dataJSON.getInt("height");
			}
			
			if(dataJSON.has("isprivate")) {
				isprivate = dataJSON.getInt("isprivate");
			}
			
			if(dataJSON.has("author")) {
				// getJSONObject throws if "author" is present but not an object, for example JSON
				// null.
				JSONObject authorJSON = dataJSON.getJSONObject("author");
				if (authorJSON.has("userid")) {
					userid = authorJSON.getString("userid");
				}
				if (authorJSON.has("username")) {
					username = authorJSON.getString("username");
				}
				if (authorJSON.has("scheme")) {
					scheme = authorJSON.getString("scheme");
				}
				if (authorJSON.has("levelid")) {
					// optInt falls back to 0 for a non-numeric value instead of throwing like the
					// getInt calls above.
					levelid = authorJSON.optInt("levelid");
				}
				if (authorJSON.has("headimg")) {
					headimg = authorJSON.getString("headimg");
				}
				if(authorJSON.has("seriesid")){
					seriesid = authorJSON.optInt("seriesid");
				}
				if(authorJSON.has("seriesname")){
					seriesname = authorJSON.getString("seriesname");
				}
			}
			
			if(dataJSON.has("seriesids")) {
				seriesids = dataJSON.getString("seriesids");
			}
			
			if(dataJSON.has("ranknum")) {
				ranknum = dataJSON.optInt("ranknum");
			}
			if(dataJSON.has("offset")) {
				offset = dataJSON.optInt("offset");
			}
			if(dataJSON.has("is_yingxiao")) {
				is_yingxiao = dataJSON.optInt("is_yingxiao");
			}
			if(dataJSON.has("music")) {
				JSONObject musicJSON = dataJSON.getJSONObject("music");
				// Exceptions from the nested entity parsers are not caught here and end this
				// method.
				musicEntity.parseJSON(musicJSON);
			}
			if(dataJSON.has("location")) {
				JSONObject locationJSON = dataJSON.getJSONObject("location");
				locationEntity.parseJSON(locationJSON);
			}
			if(dataJSON.has("seriestag")) {
				JSONObject seriestagJSON = dataJSON.getJSONObject("seriestag");
				seriestagEntity.parseJSON(seriestagJSON);
			}
			if(dataJSON.has("state")) {
				state = dataJSON.optInt("state");
			}
			if (dataJSON.has("isjingxuan")) {
				isjingxuan = dataJSON.optInt("isjingxuan");
			}
			if(dataJSON.has("firstlevelid")) {
				firstlevelid = dataJSON.optInt("firstlevelid");
			}
			if(dataJSON.has("firstlevelname")) {
				firstlevelname = dataJSON.optString("firstlevelname");
			}
			if(dataJSON.has("secondlevelid")) {
				secondlevelid = dataJSON.optInt("secondlevelid");
			}
			if (dataJSON.has("secondlevelname")) {
				secondlevelname = dataJSON.optString("secondlevelname");
			}
			if(dataJSON.has("redpacketext")){
				// redpacketext arrives as a string holding JSON text, so it is parsed a second
				// time; an empty string skips that parse.
				String redExt = dataJSON.optString("redpacketext");
				if(!TextUtils.isEmpty(redExt)){
					try {
						JSONObject redExtJson =new JSONObject(redExt);
						redExtEntity.parseJSON(redExtJson);
					} catch (Exception e) {
						// malformed red packet extension is ignored
					}
					
				}
			}
			//双积分分支
			if(dataJSON.has("redpackettag")){
				redpackettag = dataJSON.optString("redpackettag");
			}
			if(dataJSON.has("collaboratorvideoid")) {
				collaboratorvideoid = dataJSON.optInt("collaboratorvideoid");
			}
			
			if(dataJSON.has("collaborator")) {
				JSONObject collaboratorJSON = dataJSON.getJSONObject("collaborator");
				collaborator.parseJSON(collaboratorJSON);
			}
			if(dataJSON.has("reporturl")) {
				reporturl = dataJSON.optString("reporturl");
			}
		}
	}
}
