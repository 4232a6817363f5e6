/*
 * Sends an analytics count when a focus image on the article page is tapped.
 */
package com.calbedor.main.article.pvpoint;

import android.text.TextUtils;

import com.calbedor.mainlib.business.analysis.UMengHelper;

public class UmengUtil {

	/** 焦点图点击统计，只统计前6张 */
	public static void addUMengEventForFocusPic(int pos) {
		String eotherunion = null;
		// Positions 0 to 5 map to labels for images 1 to 6. Any other position leaves the label
		// null, so the isEmpty check sends nothing; for example, pos 6 is not counted.
		switch (pos) {
		case 0:
			eotherunion = "文章-最新-第1张焦点图";
			break;
		case 1:
			eotherunion = "文章-最新-第2张焦点图";
			break;
		case 2:
			eotherunion = "文章-最新-第3张焦点图";
			break;
		case 3:
			eotherunion = "文章-最新-第4张焦点图";
			break;
		case 4:
			eotherunion = "文章-最新-第5张焦点图";
			break;
		case 5:
			eotherunion = "文章-最新-第6张焦点图";
			break;
		default:
			break;
		}
		if (!TextUtils.isEmpty(eotherunion)) {
			UMengHelper.addUMengCount("v400_article", eotherunion);
		}
	}

}
