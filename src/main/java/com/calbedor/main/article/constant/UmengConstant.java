/*
 * Groups string event keys as public static final constants so every caller reports statistics
 * with one shared spelling. The class holds no state or logic.
 */
package com.calbedor.main.article.constant;

public class UmengConstant {

	/*
	 * 统计：查看旧收藏。
	 */
	public static final String INTELL_OLD_ARTICLE = "intell_old_article";

	/*
	 * 重复数据接口
	 */
	public static final String INTELL_REPEAT_ITEM = "intell_repeated_item";

	/*
	 * 重复数据接口屏显耗时埋点
	 */
	public static final String INTELL_REPEAT_ITEM_INTERNET = "intell_repeated_item_internet";


	/**
	 * 统计无pvid状态
	 */
	public static final String INVALID_PVID = "invalidpvid";

}
