/*
 * Holder for one series with price, image, scheme and a business list that starts empty, not null.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

public class SeriesNewVersionEntity{
	public int seriesid;
	public String name;
	public String seriesprice;
	public String img;
	public String scheme;
	public List<BusinessEntity> businesslist=new ArrayList<>();
}
