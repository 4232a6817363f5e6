/*
 * Groups car price entries under a parent id and name, with the entry list starting as an empty
 * LinkedList.
 */
package com.calbedor.main.article.bean;

import java.util.LinkedList;

public class CollectInfoItemEntity {
	public int pid;
	public String name;
	public LinkedList<CarPriceItemEntity> carPriceItemEntities = new LinkedList<CarPriceItemEntity>();
}
