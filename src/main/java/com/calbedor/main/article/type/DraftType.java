/*
 * Integer codes for draft box kinds; the values are distinct and not in declaration order.
 */
package com.calbedor.main.article.type;

/**
 * 草稿箱类型
 */

public class DraftType {
	public static final int TYPE_VIDEO = 3;
	public static final int TYPE_ARTICLE = 2;
	public static final int TYPE_KOUBEI = 7;
	public static final int TYPE_BULLETIN = 5;
	public static final int TYPE_PIC = 4;

}
