/*
 * One topic card's fields: card and media type, id, title and display strings.
 */
package com.calbedor.main.article.bean;

public class TopicItem {
	/** 卡片类型 */
	public int cardtype;
	/** 媒体类型 */
	public int mediatype;
	public int id;
	public String title;
	public String viewcount;
	public String coverimg;
	public String time;
}
