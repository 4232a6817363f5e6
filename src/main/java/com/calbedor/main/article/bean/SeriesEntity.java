/*
 * Serializable holder for one series: id, name, image, price range and source URL.
 */
package com.calbedor.main.article.bean;

import java.io.Serializable;

public class SeriesEntity implements Serializable{
	public int seriesid;
	public String seriesname;
	public String img;
	public String maxprice;
	public String minprice;
	public String sourceUrl;
}
