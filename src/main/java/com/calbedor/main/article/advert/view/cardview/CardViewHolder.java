/*
 * Base class for card views built from a layout resource and filled from a data bean through
 * annotations. The constructor inflates getLayoutID() only when the context is an Activity. It
 * then calls setCustomView and indexes the root and every descendant by view id in mChilds.
 * bindData treats its first argument as the bean. Fields marked CardConstant are written straight
 * into matching views, and methods marked CardMethod are evaluated into mValues. The subclass's
 * bindLogicData then reads those values through the getAttr helpers.
 */
package com.calbedor.main.article.advert.view.cardview;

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

public abstract class CardViewHolder {
	/**
	 * 用于存放子组件
	 */
	protected SparseArray<View> mChilds = new SparseArray<View>();

	/**
	 * 用于存放逻辑值
	 */
	protected SparseArray<HashMap<CardAttribute, Object>> mValues = new SparseArray<HashMap<CardAttribute, Object>>();

	protected Context mContext;

	private View mRootView;

	public CardViewHolder(Context context) {
		mContext = context;
		// initView runs inside the base constructor, so a subclass's getLayoutID and setCustomView
		// are called before that subclass's own field initializers have run.
		initView(context);
	}

	private void initView(Context context) {
		// With a non-Activity context or a null layout id, mRootView stays null; getCardView then
		// returns null, and findViewById throws NullPointerException on a cache miss.
		if (context != null && context instanceof Activity) {
			Activity activity = (Activity) context;
			Integer layoutID = getLayoutID();
			if (layoutID != null) {
				mRootView = activity.getLayoutInflater().inflate(layoutID, null);
				setCustomView();
				findViews();
			}
		}
	}

	public View getCardView() {
		return mRootView;
	}

	public View findViewById(Integer viewId) {
		// Checks the cache first; a miss falls back to a tree search, and the result is cached
		// only when a view is found.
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

	/**
	 * 获取布局ID
	 */
	public abstract Integer getLayoutID();

	/**
	 * 查找子控件
	 * 
	 */
	private void findViews() {
		if (mRootView != null) {
			// Views without an id all share View.NO_ID as their key, so each one overwrites the
			// last; a repeated id keeps the last view met in this depth-first walk.
			mChilds.put(mRootView.getId(), mRootView);
			findChildViews(mRootView);
		}
	}

	private void findChildViews(View view) {
		if (view != null && view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			int count = group.getChildCount();
			for (int i = 0; i < count; i++) {
				View child = group.getChildAt(i);
				mChilds.put(child.getId(), child);
				findChildViews(child);
			}
		}
	}

	/**
	 * 绑定数据
	 * 
	 * @param values
	 */
	public void bindData(Object... values) {
		if (values != null && values.length > 0) {
			bindRemoteConstantData(values[0]);
			// mValues is replaced, not merged, on each bind; when no arguments are given, the
			// previous values stay and bindLogicData still runs, possibly with null.
			mValues = CardViewUtil.getLogicData(values[0]);
		}
		bindLogicData(values);
	}

	private void bindRemoteConstantData(Object bean) {
		CardViewUtil.bindRemoteConstantData(bean, mChilds);
	}

	/**
	 * 绑定数值
	 * 
	 * @param values
	 */
	public abstract void bindLogicData(Object... values);

	/**
	 * 获取某个组件的特定属性的文本值
	 * 
	 * @param viewId
	 *            组件ID
	 * @param attr
	 *            属性
	 */
	public String getAttrStringValue(Integer viewId, CardAttribute attr) {
		return CardViewUtil.getAttrStringValue(viewId, attr, mValues);
	}

	/**
	 * 获取某个组件的特定属性的int值
	 * 
	 * @param viewId
	 *            组件ID
	 * @param attr
	 *            属性
	 */
	public Integer getAttrIntegerValue(Integer viewId, CardAttribute attr) {
		return CardViewUtil.getAttrIntegerValue(viewId, attr, mValues);
	}

	/**
	 * 获取某个组件的特定属性的Boolean值
	 * 
	 * @param viewId
	 *            组件ID
	 * @param attr
	 *            属性
	 */
	public boolean getAttrBooleanValue(Integer viewId, CardAttribute attr) {
		return CardViewUtil.getAttrBooleanValue(viewId, attr, mValues);
	}

	/**
	 * 标记常量，实时绑定
	 * 
	 */
	@Target({ ElementType.FIELD })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface CardConstant {
		// The id of the view that receives the annotated field's value as a string.
		int value();
	}

	/**
	 * 标记逻辑方法
	 * 
	 */
	@Target({ ElementType.METHOD })
	@Retention(RetentionPolicy.RUNTIME)
	public @interface CardMethod {
		/**
		 * 目标组件ID
		 */
		int viewId();

		/**
		 * 目标属性
		 */
		CardAttribute attrType();
	}

}
