/*
 * Entry in a video picking list whose itemType marks it as a choose or shoot item.
 */
package com.calbedor.main.article.platform.bean;

public class VideoThumbnailEntity {
	
	/**选择*/
	public static final int ITEM_TYPE_CHOOSE_VIDEO = 0x0020;
	
	/**拍摄*/
	public static final int ITEM_TYPE_SHOOT_VIDEO = 0x0010;
	
	/**获取添加类型*/
	public int itemType;

	/**
	 * Sets only the item type; the other fields start at 0 or null.
	 */
	public VideoThumbnailEntity(int itemType){
		this.itemType = itemType;
	}
	
	/**时长*/
	public int duration;
	
	/**添加时间*/
	public int addtime;
	
	/**路径*/
	public String path;
}
