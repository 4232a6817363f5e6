/*
 * Keys naming which view property a bound value targets in CardViewUtil's per-view table.
 */
package com.calbedor.main.article.common.view.cardview;

public enum CardAttribute {
	TEXT, // TextView中的文本
	TEXT_COLOR, // TextView中文本的色值
	IMAGE_URL, // RemoteImageView中的图片地址
	IMAGE_DRAWABLE, // ImageView/RemoteImageView中的图片资源
	VISIBILITY, // View的可见性
	BOOLEAN1,
	BOOLEAN2,
	CONSTANT1,
	CONSTANT2
	;

}
