/*
 * Result of a news platform page request, extending a common result entity with focus banners, a
 * list of platform cards, paging data and user data. The two public lists start empty rather than
 * null, so callers can loop over them without a null check. The other fields start null or false
 * until set.
 */
package com.calbedor.main.article.platform.bean;

import com.calbedor.mainlib.business.cardbox.nonoperate.bean.UserHeadCardEntity;
import com.calbedor.mainlib.common.bean.CommonResultEntity;

import java.util.ArrayList;

public class NewsPlatformDataResult extends CommonResultEntity {

	public ArrayList<BannerEntity> focusimg = new ArrayList<BannerEntity>();
	public ArrayList<PlatformCardEntity> newslist = new ArrayList<PlatformCardEntity>();
	/**
	 * Id of the last item returned; null until set.
	 */
	private String lastid;
	
	private PlatUserInfo userInfo;
	private UserHeadCardEntity userEntity;
	private String publishtiptime;
	
	/**是否显示加载更多*/
	private boolean isloadmore;
	/**
	 * This getter takes the field's own name, without an is or get prefix.
	 */
	public boolean isloadmore() {
		return isloadmore;
	}

	public void setIsloadmore(boolean isloadmore) {
		this.isloadmore = isloadmore;
	}

	public String getLastid() {
		return lastid;
	}

	public void setLastid(String lastid) {
		this.lastid = lastid;
	}
	
	public String getPublishtiptime() {
		return publishtiptime;
	}

	public void setPublishtiptime(String publishtiptime) {
		this.publishtiptime = publishtiptime;
	}
	
	public PlatUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(PlatUserInfo userInfo) {
		this.userInfo = userInfo;
	}
	
	public UserHeadCardEntity getUserEntity() {
		return userEntity;
	}

	public void setUserEntity(UserHeadCardEntity userEntity) {
		this.userEntity = userEntity;
	}

}
