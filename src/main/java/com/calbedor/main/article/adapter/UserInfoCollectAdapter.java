/*
 * Supplies the purpose choice list with each entry's name field as the row text.
 */
package com.calbedor.main.article.adapter;

import android.app.Activity;

import com.calbedor.main.article.bean.CollectInfoItemEntity;

/**
 * 用户偏好收藏页：用途选项列表，每行显示一个用途的名称。
 */
public class UserInfoCollectAdapter extends UserCollectItemAdapter<CollectInfoItemEntity> {

	public UserInfoCollectAdapter(Activity context) {
		super(context);
	}

	@Override
	protected String getName(CollectInfoItemEntity item) {
		return item.name;
	}
}
