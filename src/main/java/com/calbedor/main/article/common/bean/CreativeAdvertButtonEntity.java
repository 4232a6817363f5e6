/*
 * Image path and landing URL of one advert button; getPic/setPic and getUrl/setUrl map onto the
 * button_imgpath and button_landingurl fields.
 */
package com.calbedor.main.article.common.bean;

/**
 * 创意豆腐块实体(button)
 */
public class CreativeAdvertButtonEntity {
	/**
	 * 图片
	 */
	private String button_imgpath;

	/**
	 * url
	 */
	private String button_landingurl;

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
