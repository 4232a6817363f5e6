/*
 * Flat topic card data: id, card type, display strings and media type.
 */
package com.calbedor.main.article.bean;

public class TopicEntity {
	public int id;
	public int cardtype;
	public String time;
	public String viewcount;
	public String title;
	public String coverimg;
	public int mediatype;
}
