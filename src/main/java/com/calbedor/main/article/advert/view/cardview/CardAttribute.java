package com.calbedor.main.article.advert.view.cardview;

/**
 * Key for one logic value of a view. Each view holds at most one value per attribute.
 */
public enum CardAttribute {
	/**
	 * 文本属性
	 */
	TEXT,
	/**
	 * 文本颜色
	 */
	TEXT_COLOR,
	/**
	 * 图片URL
	 */
	IMAGE_URL,
	/**
	 * 图片的drawableId
	 */
	IMAGE_DRAWABLE,
	/**
	 * 可见性
	 */
	VISIBILITY,
	/**
	 * 布尔属性1
	 */
	BOOLEAN1,
	/**
	 * 布尔属性2
	 */
	BOOLEAN2,
	/**
	 * 常量属性1
	 */
	CONSTANT1,
	/**
	 * 常量属性2
	 */
	CONSTANT2
}
