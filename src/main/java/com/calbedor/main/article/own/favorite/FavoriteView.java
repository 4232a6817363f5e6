/*
 * UI side of favorites: replaces the list and shows a timed top tip.
 */
package com.calbedor.main.article.own.favorite;

import com.calbedor.main.article.bean.CarNewsEntity;

import java.util.List;

/**
 * 收藏界面展示View
 */
public interface FavoriteView {
	void updateList(List<CarNewsEntity> data);
	void showTopTips(String tip, long timeOut);
}
