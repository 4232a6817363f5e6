/*
 * Serializable holder for a platform user's profile: name, avatar, description, intro video id and
 * image, background image, follow state, counts and a session id. Each accessor only reads or
 * writes its field, with no checks. All counts are kept as strings, so any formatting comes from
 * whoever sets them, and none of them is parsed here.
 */
package com.calbedor.main.article.platform.bean;

import java.io.Serializable;

public class PlatUserInfo implements Serializable {

	
	
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserpic() {
		return userpic;
	}
	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}
	public String getUserdesc() {
		return userdesc;
	}
	public void setUserdesc(String userdesc) {
		this.userdesc = userdesc;
	}
	public String getVcrvideoid() {
		return vcrvideoid;
	}
	public void setVcrvideoid(String vcrvideoid) {
		this.vcrvideoid = vcrvideoid;
	}
	/**
	 * Follow state is kept as an int and reads 0 until set.
	 */
	public int getIsattention() {
		return isattention;
	}
	public void setIsattention(int isattention) {
		this.isattention = isattention;
	}
	public String getBgimg() {
		return bgimg;
	}
	public void setBgimg(String bgimg) {
		this.bgimg = bgimg;
	}
	public String getVcrrvideoimg() {
		return vcrrvideoimg;
	}
	public void setVcrrvideoimg(String vcrrvideoimg) {
		this.vcrrvideoimg = vcrrvideoimg;
	}
	//用户名
	private String username;
	//头像
	private String userpic;
	//描述
	private String userdesc;
	//视频id
	private String vcrvideoid;
	//是否关注状态
	private int isattention;
	//背景图
	private String bgimg;
	//视频图片
	private String vcrrvideoimg;
	/**
	 * Fan count is a string, like the publish and attention counts below it.
	 */
	private String fansCount;
	private String publishcount;
	
	public String getPublishcount() {
		return publishcount;
	}
	public void setPublishcount(String publishcount) {
		this.publishcount = publishcount;
	}
	public String getAttentioncount() {
		return attentioncount;
	}
	public void setAttentioncount(String attentioncount) {
		this.attentioncount = attentioncount;
	}

	/**
	 * Declared after its accessors; field order has no effect in Java.
	 */
	private String attentioncount;
	
	public String getFansCount() {
		return fansCount;
	}
	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}
	
	/**
	 * Session id carried with the profile; null until set.
	 */
	private String sessionid;

	public String getSessionid() {
		return sessionid;
	}
	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}
	
}
