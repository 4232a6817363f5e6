/*
 * Plain holder for a car series row: id, image, price range and text fields, the isSelected and
 * isLoadAll flags (both false on a new instance), a schema, and the source page URL.
 */
package com.calbedor.main.article.bean;

public class CarSeriesInfoEntity {
	public int id;
	public String imgurl;
	public int min_price;
	public int max_price;
	public String name;
	public String oil;
	public String score;
	public String dis;
	public String price;

	public int peoplenum;
	public String levelname;
	public String levelid;
	public String txt;
	public String tag1;

	public boolean isSelected = false;
	public boolean isLoadAll = false;
	public String schema;
    // 来源页
    public String sourceUrl;
}
