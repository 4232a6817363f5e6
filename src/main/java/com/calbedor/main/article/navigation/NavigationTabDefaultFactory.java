/*
 * Maps a navigation tab entity to a drawable resource id by comparing its string value and integer
 * type against paired constants in the nested VALUE and TYPE classes. A shared instance is exposed
 * through a static field and getter. obtainIcon is the only shown method that reads the pairs, and
 * it falls back to a default logo whenever the entity is null or no pair matches.
 */
package com.calbedor.main.article.navigation;

import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.bean.TabEntity;

public class NavigationTabDefaultFactory {
	/**
	 * Eagerly created single instance; the field is public and non-final, so callers may read it
	 * directly as well as through the getter.
	 */
	public static NavigationTabDefaultFactory sInstance = new NavigationTabDefaultFactory();

	public static NavigationTabDefaultFactory getsInstance() {
		return sInstance;
	}

	/**
	 * 根据栏目的 value 与 type 返回对应图标，未匹配时返回默认图标
	 */
	public int obtainIcon(TabEntity entity) {
		// Default that is returned for a null entity or for any value and type combination that
		// none of the branches below matches.
		int resourceId = R.drawable.logo_180_136;
		if (entity != null) {
			String value = entity.getValue();
			int type = entity.getType();
			// Both the value and the type must match. For example, value "1" with type 1 yields
			// home_news, while value "1" with type 5 matches no branch and keeps the default logo.
			// equals is called on the constant, so a null value from the entity simply fails every
			// test.
			if (VALUE.BULLETIN.equals(value) && TYPE.BULLETIN == type) { // 快报
				resourceId = R.drawable.home_bulletin;
			} else if (VALUE.VIDEO.equals(value) && TYPE.VIDEO == type) { // 视频
				resourceId = R.drawable.home_viedo;
			} else if (VALUE.NEWS.equals(value) && TYPE.NEWS == type) { // 新车
				resourceId = R.drawable.home_news;
			} else if (VALUE.CULTURE.equals(value) && TYPE.CULTURE == type) { // 文化
				resourceId = R.drawable.home_culture;
			} else if (VALUE.CAR.equals(value) && TYPE.CAR == type) { // 用车
				resourceId = R.drawable.home_car;
			} else if (VALUE.LOBBYISTS.equals(value) && TYPE.LOBBYISTS == type) {
				resourceId = R.drawable.home_lobbyists;
			} else if (VALUE.QUOTATION.equals(value) && TYPE.QUOTATION == type) { // 行情
				resourceId = R.drawable.home_quotation;
			} else if (VALUE.REFIT.equals(value) && TYPE.REFIT == type) { // 改装
				resourceId = R.drawable.home_refit;
			} else if (VALUE.SHOPPING.equals(value) && TYPE.SHOPPING == type) { // 购车
				resourceId = R.drawable.home_shopping;
			} else if (VALUE.TECHNOLOGY.equals(value) && TYPE.TECHNOLOGY == type) { // 技术
				resourceId = R.drawable.home_technology;
			} else if (VALUE.TRAVELS.equals(value) && TYPE.TRAVELS == type) { // 旅行
				resourceId = R.drawable.home_travels;
			} else if (VALUE.U.equals(value) && TYPE.U == type) {
				resourceId = R.drawable.home_u;
			} else if (VALUE.EVALUATE.equals(value) && TYPE.EVALUATE == type) { // 评测
				resourceId = R.drawable.home_eva;
			} else if (VALUE.MORE.equals(value) && TYPE.MORE == type) { // 更多
				resourceId = R.drawable.home_menu;
			}
		}
		return resourceId;
	}

	/**
	 * Type codes paired with the VALUE entries of the same name. Many tabs share type 1 and are
	 * told apart only by their value.
	 */
	public static class TYPE {
		public static int LATEST = 1; // 最新
		public static int BULLETIN = 5; // 快报
		public static int VIDEO = 2; // 视频
		public static int NEWS = 1; // 新车
		public static int CULTURE = 1; // 文化
		public static int CAR = 1; // 用车
		public static int LOBBYISTS = 4;
		public static int QUOTATION = 1; // 行情
		public static int REFIT = 1; // 改装
		public static int SHOPPING = 1; // 购车
		public static int TECHNOLOGY = 1; // 技术
		public static int TRAVELS = 1; // 旅行
		public static int U = 1;
		public static int EVALUATE = 1; // 评测
		public static int MORE = -1; // 更多
	}

	/**
	 * Value codes compared with String.equals. VIDEO shares "0" with LATEST, so a tab gets the
	 * video icon only when its type is also 2.
	 */
	public static class VALUE {
		public static String LATEST = "0"; // 最新
		public static String BULLETIN = "117"; // 快报
		public static String VIDEO = "0"; // 视频
		public static String NEWS = "1"; // 新车
		public static String CULTURE = "97"; // 文化
		public static String CAR = "82"; // 用车
		public static String LOBBYISTS = "109";
		public static String QUOTATION = "2"; // 行情
		public static String REFIT = "107"; // 改装
		public static String SHOPPING = "60"; // 购车
		public static String TECHNOLOGY = "102"; // 技术
		public static String TRAVELS = "100"; // 旅行
		public static String U = "118";
		public static String EVALUATE = "3"; // 评测
		public static String MORE = "-1"; // 更多
	}
}
