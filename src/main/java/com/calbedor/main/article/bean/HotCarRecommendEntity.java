/*
 * One recommended car series card: images, price text, link scheme, series id and name, raw JSON
 * and list position.
 */
package com.calbedor.main.article.bean;

public class HotCarRecommendEntity {

	public String img;
	public String pricetext;
	public String schema;
	public int seriesid;
	public String seriesname;
	public String imgforcard;
	public String jsonString;
	public int index;

}
