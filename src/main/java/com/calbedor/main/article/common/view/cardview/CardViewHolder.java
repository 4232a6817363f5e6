/*
 * Inflates a card layout, indexes its views by id and binds a data object to them in two stages.
 * Construction inflates getLayoutID() only for an Activity context, then indexes the view tree
 * into mChilds. bindData writes the first argument's @CardConstant fields straight into views,
 * replaces mValues with that argument's @CardMethod results, and then calls the subclass's
 * bindLogicData, which reads those results through the getAttr helpers.
 */
package com.calbedor.main.article.common.view.cardview;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.HashMap;

/**
 * 卡片视图的持有者，统一用于生产和配置卡片
 *
 */
public abstract class CardViewHolder {

	/**
	 * Stays null when the context is not an Activity or getLayoutID returns null, and getCardView
	 * then returns null.
	 */
	private View mRootView;
	protected Context mContext;
	/**
	 * Index from view id to view; views with no id all share the key View.NO_ID, so only the last
	 * one visited remains.
	 */
	protected SparseArray<View> mChilds = new SparseArray<View>(); 
	// map<childViewId, map<attrType, attrValue>>
	protected SparseArray<HashMap<CardAttribute, Object>> mValues = new SparseArray<HashMap<CardAttribute, Object>>(); 

	public CardViewHolder(Context context) {
		mContext = context;
		initView(context);
	}

	private void initView(Context context) {
		if (context != null && context instanceof Activity) {
			Activity activity = (Activity) context;
			// Runs inside the base constructor, before subclass field initializers, so the
			// returned id must not depend on subclass fields.
			Integer layoutID = getLayoutID();
			if (layoutID != null) {
				mRootView = activity.getLayoutInflater().inflate(layoutID, null);
				// Runs before findViews, so views it adds to mRootView are indexed too.
				setCustomView();
				findViews();
			}
		}
	}

	public View getCardView() {
		return mRootView;
	}

	/**
	 * Checks the index first, then searches mRootView and caches only a hit; a miss therefore
	 * needs a non-null root view.
	 */
	public View findViewById(Integer viewId) {
		View childView = mChilds.get(viewId);
		if (childView == null) {
			childView = mRootView.findViewById(viewId);
			if (childView != null) {
				mChilds.put(viewId, childView);
			}
		}
		return childView;
	}

	protected void setCustomView() {
		
	}

	private void findViews() {
		if (mRootView != null) {
			mChilds.put(mRootView.getId(), mRootView);
			findChildViews(mRootView);
		}
	}

	private void findChildViews(View view) {
		if (view != null && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int count = group.getChildCount();
			View child;
			for (int i = 0; i < count; i++) {
				child = group.getChildAt(i);
				// In this depth-first walk, when ids repeat, the view visited last overwrites the
				// earlier ones.
				mChilds.put(child.getId(), child);
				findChildViews(child);
			}
		}
	}

	/**
	 * Only data[0] feeds the constant and attribute tables, while every argument reaches
	 * bindLogicData; with no arguments, mValues keeps the previous bind's values.
	 */
	public void bindData(Object ... data) {
		if (data != null && data.length > 0) {
			bindRemoteConstantData(data[0]);
			mValues = CardViewUtil.getLogicData(data[0]);
		}
		bindLogicData(data);
	}

	private void bindRemoteConstantData(Object data){
		CardViewUtil.bindRemoteConstantData(data, mChilds);
	}
	
	public String getAttrStringValue(Integer viewId, CardAttribute attr){
		return CardViewUtil.getAttrStringValue(viewId, attr, mValues);
	}
	
	public Integer getAttrIntegerValue(Integer viewId, CardAttribute attr){
		return CardViewUtil.getAttrIntegerValue(viewId, attr, mValues);
	}
	
	public boolean getAttrBooleanValue(Integer viewId, CardAttribute attr){
		return CardViewUtil.getAttrBooleanValue(viewId, attr, mValues);
	}
	
	/* getLayoutID、bindLogicData 都是抽象函数，子类必须实现。 */
	public abstract Integer getLayoutID();
	
	public abstract void bindLogicData(Object ... data);

	/**
	 * 数据绑定汇报视图映射的注解
	 *
	 */
	@Target(ElementType.METHOD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface CardMethod {

		/**
		 * 获取绑定的View的ID
		 */
		int viewId(); // 注解声明需要绑定的View和数据类型，由CardViewUtil统一处理

		/**
		 * 获取绑定的属性类型
		 */
		CardAttribute attrType();

	}
	
	/**
	 * 常量绑定映射的注解
	 *
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface CardConstant{
		
		/**
		 * 获取常量绑定的视图的ID
		 */
		int value();
		
	}

}
