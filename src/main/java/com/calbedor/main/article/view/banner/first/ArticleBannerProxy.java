package com.calbedor.main.article.view.banner.first;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.advert.holder.AdvertFocusImgInnerHolder;

import java.util.List;

/**
 * 接口，供所有大图广告共用
 */
public interface ArticleBannerProxy<T> {
	/**
	 * 自定义ViewPager
	 * @param clazz 类
	 */
	public void setViewPagerClazz(Class clazz);
	/**
	 * 获取对应位置的图片View
	 * @param position 位置
	 * @return
	 */
	public AHPictureView getImageView(int position);
	/**
	 * 获取广告数据
	 * @param data list广告数据
	 * @param position 位置
	 * @return
	 */
	public T getItemData(List<T> data, int position);
	/**
	 * 创建独立banner广告View
	 * @param data 广告数据
	 * @param position
	 * @param pageScale 的百分比
	 * @param clickListener 广告点击监听
	 */
	public View onCreateItemView(final Object data,int position, float pageScale, AdvertFocusImgInnerHolder.AdvertViewClickListener clickListener);
	/**
	 * 当页面销毁事禁止ViewPager滚动
	 * @param vpFocus ViewPager
	 */
	public void closeFocusPager(ViewPager vpFocus);
}
