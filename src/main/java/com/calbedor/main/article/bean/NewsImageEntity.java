/*
 * Image set for a news item: ordering, position and total counters plus an image list that starts
 * empty.
 */
package com.calbedor.main.article.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsImageEntity {

	public int serializeOrders;
	public int index;
	public int total;
	public List<ImageEntity> imageEnties = new ArrayList<ImageEntity>();

}
