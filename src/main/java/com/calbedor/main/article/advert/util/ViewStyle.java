/*
 * Integer codes for ad card layouts, each naming one display style such as big picture, video,
 * small picture or comment-bottom card. The values are not in numeric order. All seventeen are
 * distinct, so they can serve as switch case labels, and a new code must not reuse any of them.
 */
package com.calbedor.main.article.advert.util;

public class ViewStyle {
	public static final int ADVERT_CARD_TYPE_BIG_PIC = 3; // 大图
	public static final int ADVERT_CARD_TYPE_BIG_PIC_FUNC = 4; // 大图功能版
	public static final int ADVERT_CARD_TYPE_VIDEO = 5; // 视频
	public static final int ADVERT_CARD_TYPE_VIDEO_FUNC = 6; // 视频功能版
	public static final int ADVERT_CARD_TYPE_SMALL_PIC = 7; // 小图

	public static final int ADVERT_CARD_TYPE_FOCUS_BANNER=37;//焦点图&banner

	public static final int ADVERT_CARD_TYPE_BIG_PIC_EXT = 19; // 大图凑集素材

	public static final int ADVERT_CARD_TYPE_BIG_PIC_16_9 = 23; // 16:9
	public static final int ADVERT_CARD_TYPE_MUTI_PIC = 22; //多图
	public static final int ADVERT_CARD_TYPE_BIG_PIC_GIF = 31; //gif大图
	public static final int ADVERT_CARD_TYPE_PIC_TAIL = 29;
	public static final int ADVERT_CARD_TYPE_PANORAMA = 34; //全景大图
	public static final int ADVERT_CARD_TYPE_RICH = 33; //富文本
	public static final int ADVERT_CARD_PARALLAX = 32; //视差

	public static final int ADVERT_COMMENT_CARD_TYPE_SINGLE_PIC = 25; // 评论底部
	public static final int ADVERT_COMMENT_CARD_TYPE_THREE_PIC = 26; // 评论底部多图

	public static final int ADVERT_CARD_MAIN_CAR = 10; // 车系高亮

}
