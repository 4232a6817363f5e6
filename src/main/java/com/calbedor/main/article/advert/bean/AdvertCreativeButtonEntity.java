/*
 * Plain holder for two strings, button_imgpath and button_landingurl, read and written only
 * through the getPic/setPic and getUrl/setUrl pairs.
 */
package com.calbedor.main.article.advert.bean;

/**
 * 广告创意按钮类
 *
 */
public class AdvertCreativeButtonEntity
{
	private String button_imgpath;		//按钮背景图片
	private String button_landingurl;	//按钮跳转的url
	public String getPic() {
		return button_imgpath;
	}
	public void setPic(String pic) {
		this.button_imgpath = pic;
	}
	public String getUrl() {
		return button_landingurl;
	}
	public void setUrl(String url) {
		this.button_landingurl = url;
	}
}
