/*
 * ArticleListBean with two more int fields, a series id and isexitseriesvideo, each with a plain
 * getter and setter.
 */
package com.calbedor.main.article.car;

public class SpecVideoListEntity extends ArticleListBean {
	private static final long serialVersionUID = 1L;

	private int seriesid;
	private int isexitseriesvideo;
	public int getSeriesid() {
		return seriesid;
	}
	public void setSeriesid(int seriesid) {
		this.seriesid = seriesid;
	}
	public int getIsexitseriesvideo() {
		return isexitseriesvideo;
	}
	public void setIsexitseriesvideo(int isexitseriesvideo) {
		this.isexitseriesvideo = isexitseriesvideo;
	}
	
	
}
