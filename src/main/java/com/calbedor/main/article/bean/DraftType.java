package com.calbedor.main.article.bean;

/**
 * 草稿类型定义
 */
public class DraftType {
	/**
	 * These are plain int constants, not an enum. The values 0 to 7 are distinct and contiguous.
	 */
	public static final int TYPE_NEW_TOPIC = 0;//新发帖
    public static final int TYPE_REPLY_TOPIC = 1;//回复帖子
    public static final int TYPE_ARTICLE = 2;//长图文
    public static final int TYPE_VIDEO = 3;//视频
    public static final int TYPE_PIC = 4;//图集（多图+gif）
    public static final int TYPE_BULLETIN = 5;//报价
    public static final int TYPE_SHUOKE = 6;//说客
    public static final int TYPE_KOUBEI = 7;//口碑
}
