/*
 * Holds one car price entry as a numeric id paired with a display name.
 */
package com.calbedor.main.article.bean;

public class CarPriceItemEntity {
	public int id;
	public String name;
}
