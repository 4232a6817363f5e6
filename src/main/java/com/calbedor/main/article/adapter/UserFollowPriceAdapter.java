/*
 * Supplies the price choice list with each entry's name field as the row text.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;

import com.calbedor.main.article.bean.CarPriceItemEntity;

/**
 * 用户偏好收藏页：价位选项列表，每行显示一个价位的名称。
 */
public class UserFollowPriceAdapter extends UserCollectItemAdapter<CarPriceItemEntity> {

	public UserFollowPriceAdapter(Activity context) {
		super(context);
	}

	@Override
	protected String getName(CarPriceItemEntity item) {
		return item.name;
	}
}
