/*
 * Runs a pager whose pages are FragmentWrapper objects rather than fragments, so each tab's
 * fragment is built lazily. instantiateItem returns a cached wrapper per tab tag, and the fragment
 * is made only when setPrimaryItem calls wrapper.create. The add, show, hide and remove helpers
 * share one pending FragmentTransaction, which finishUpdate commits and executes at once.
 * destroyItem hides a page, or removes it when its tab is marked for release. The destroy
 * intercept drops the cached wrapper for the tags in recycleTabs. notifyDataSetChanged resets the
 * current page and arms childCount so that existing pages are rebuilt.
 */
package com.calbedor.main.article.adapter.first;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.fragment.PictureGroupFragment;
import com.calbedor.main.article.fragment.TopicGroupFragment;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.core.AHBaseFragmentPagerAdapter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为了优化内存，当用户离开“图片”Tab与“专题”Tab才会销毁对应的列表Fragment，释放内存
 */
public class FirstMemoryOptimizationPagerAdapter extends BaseMonitorMemoryPageAdapter{
	public static final String TAG = FirstMemoryOptimizationPagerAdapter.class.getSimpleName();
	private FragmentManager mFragmentManager;
	/**
	 * Pending transaction shared by every helper that adds, shows, hides or removes a fragment; it
	 * is null when nothing is pending, and finishUpdate commits it and resets it to null.
	 */
	private FragmentTransaction mCurTransaction = null;
	private FragmentContract.View mView;
	/**
	 * Keyed by TabEntity.getTag(), so a page that is shown again reuses its wrapper and fragment;
	 * removing an entry makes the next instantiateItem for that tag build a new wrapper and
	 * fragment.
	 */
	private HashMap<String, FragmentWrapper> mFragmentWrappers;
	private FirstFragmentAsyncPagerAdapter.Callback callback;
	/**
	 * Wrapper last made primary; create callbacks compare against it to ignore results for a page
	 * the user has already left.
	 */
	private FragmentWrapper mCurrentWrapper;
	private List<String> recycleTabs;
	/**
	 * Countdown set to getCount() on each notifyDataSetChanged; each getItemPosition call uses up
	 * one unit and returns POSITION_NONE.
	 */
	private int childCount;

	public FirstMemoryOptimizationPagerAdapter(FragmentManager fm, FragmentContract.View view)
	{
		super(fm);
		mCurrentWrapper = null;
		recycleTabs = Arrays.asList("1-201", "2-220");
		mFragmentWrappers = new HashMap<String, FragmentWrapper>();
		this.mFragmentManager = fm;
		this.mView = view;
		// Only for a tab whose tag is in recycleTabs and which already holds a fragment: clears
		// its visible hint, drops its wrapper, sets the matching static isHadRecycled flag and
		// reports the event, then returns true; every other case returns false.
		super.setDestroyIntercept(new AHBaseFragmentPagerAdapter.IDestroyIntercept()
		{
			@Override
			public boolean onDestroyItem(int position)
			{
				TabEntity entity = obtainTab(position);
				if (entity != null)
				{
					String tag = entity.getTag();
					if(recycleTabs.contains(tag)){
						FragmentWrapper wrapper = mFragmentWrappers.get(tag);
						Fragment fragment = wrapper != null ? wrapper.obtain() : null;
						if(fragment != null){
							if (fragment.isAdded() && fragment.getUserVisibleHint()) {
								fragment.setUserVisibleHint(false);
							}
							if (mFragmentWrappers != null) {
								// Without this removal, the next visit would reuse the same
								// wrapper and get back the destroyed fragment.
								mFragmentWrappers.remove(tag);
							}
							if("1-201".equals(tag)){//图片Tab的列表Fragment已销毁
								PictureGroupFragment.isHadRecycled = true;
							}else if("2-220".equals(tag)){//专题Tab的列表Fragment已销毁
								TopicGroupFragment.isHadRecycled = true;
							}
							if (LogUtil.isDebug() && mView != null)
							{
								String msg = (entity.name) + "的Fragment已销毁";
								mView.showToast(msg);
								LogUtil.i("article_memory_opt", "destroy Fragment name:" + entity.name+" position:"+position+" fragment:"+fragment);
							}
							reportLog(entity.name);
							return true;
						}
					}
				}
				return false;
			}
		});
	}


	/**
	 * Wraps the tab name in JSON and passes it with fixed ids to LogUtil.reportLog; a
	 * JSONException is printed and swallowed.
	 */
	private void reportLog(String name) {
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("name",name);
			LogUtil.reportLog(188000,188011,"",jsonObject);
		}catch (JSONException e){
			e.printStackTrace();
		}

	}

	public void setCallback(FirstFragmentAsyncPagerAdapter.Callback callback) {
		this.callback = callback;
	}

	/**
	 * Returns null when the entity is null, when no wrapper is cached for its tag, or when that
	 * wrapper has not yet created its fragment.
	 */
	public Fragment tryObtainCacheFragment(TabEntity entity)
	{
		Fragment fragment = null;
		if (entity != null)
		{
			FragmentWrapper wrapper = mFragmentWrappers.get(entity.getTag());
			if (wrapper != null)
			{
				fragment = wrapper.obtain();
			}
		}
		return fragment;
	}

	/**
	 * Same lookup by position; an out-of-range position gives null through obtainTab.
	 */
	public Fragment tryObtainCacheFragment(int position)
	{
		Fragment fragment = null;
		TabEntity entity = obtainTab(position);
		if (entity != null)
		{
			FragmentWrapper wrapper = mFragmentWrappers.get(entity.getTag());
			if (wrapper != null)
			{
				fragment = wrapper.obtain();
			}
		}
		return fragment;
	}

	@Override
	public void notifyDataSetChanged() {
		// Clearing mCurrentWrapper lets the next setPrimaryItem run even for the same wrapper.
		// Setting childCount to the tab count means that with 5 tabs, the next 5 getItemPosition
		// calls return POSITION_NONE and the 6th falls through to super. Hints are cleared before
		// super triggers the refresh.
		mCurrent = null;
		mCurrentWrapper = null;
		childCount = getCount();
		setUserHintToFalse();
		super.notifyDataSetChanged();
	}

	/**
	 * 将所有已缓存fragment的UserVisibleHint置为false
	 */
	private void setUserHintToFalse(){
		if(mFragmentWrappers != null){
			for(Map.Entry<String, FragmentWrapper> wrapperEntry:mFragmentWrappers.entrySet()){
				if(wrapperEntry != null && wrapperEntry.getValue() != null){
					FragmentWrapper wrapper = wrapperEntry.getValue();
					Fragment fragment = wrapper != null ? wrapper.obtain() : null;
					if(fragment != null && fragment.getUserVisibleHint()){
						fragment.setUserVisibleHint(false);
					}
				}
			}
		}
	}

	@Override
	public int getItemPosition(Object object) {
		int res;
		// Uses up the countdown armed by notifyDataSetChanged; once it reaches 0, the base class
		// decides.
		if (childCount > 0) {
			childCount--;
			res = POSITION_NONE;
		} else {
			res = super.getItemPosition(object);
		}
		return res;
	}

	@Override
	public int getCount()
	{
		return mTabList == null ? 0 : mTabList.size();
	}

	public CharSequence getPageTitle(int position)
	{
		TabEntity entity = obtainTab(position);
		return (entity == null ? null : entity.name);
	}

	@Override
	public Fragment getItem(int position) {
		return null;
	}

	/**
	 * Returns a wrapper, not a fragment. On first visit the wrapper has no fragment yet, so
	 * addFragmentToContainer does nothing until setPrimaryItem creates one. Any exception returns
	 * null.
	 */
	public Object instantiateItem(ViewGroup container, int position)
	{
		LogUtil.i(TAG, "--->instantiateItem: " + position);
		FragmentWrapper wrapper = null;
		try
		{
			TabEntity entity = obtainTab(position);
			if (entity == null)
			{
				wrapper = null;
			}
			else
			{
				wrapper = mFragmentWrappers.get(entity.getTag());
				if (wrapper == null)
				{
					wrapper = new FragmentWrapper(mView, entity);
					mFragmentWrappers.put(entity.getTag(), wrapper);
				}
				addFragmentToContainer(container, wrapper.obtain());
			}
		}
		catch (Exception e)
		{
			wrapper = null;
		}
		return wrapper;
	}

	/**
	 * Records the fragment as mCurrentPrimaryItem. A fragment that is not yet added is added to
	 * the container's id, unless the manager is destroyed; otherwise it falls back to showing it.
	 */
	private void attachFragmentToContainer(int position, ViewGroup container, Fragment fragment)
	{
		if (container != null && fragment != null)
		{
			mCurrentPrimaryItem = fragment;
			if (!fragment.isAdded() && !mFragmentManager.isDestroyed())
			{
				TabEntity tabEntity = obtainTab(position);
				LogUtil.i("article_memory_opt","add Fragment name:" + (tabEntity!= null?tabEntity.name:"")+" position:"+position+" fragment:"+fragment);
				addFragment(position, fragment);
				if (mCurTransaction == null)	mCurTransaction = mFragmentManager.beginTransaction();
				mCurTransaction.add(container.getId(), fragment);
				// Committing and executing right away makes isAdded() true before the caller in
				// setPrimaryItem checks it.
				finishUpdate(container);
			}
			else
			{
				addFragmentToContainer(container, fragment);
			}
		}
	}

	/**
	 * Acts only on fragments already added: queues a show and commits at once; a fragment not yet
	 * added is left alone.
	 */
	private void addFragmentToContainer(ViewGroup container, Fragment fragment)
	{
		if (container != null && fragment != null)
		{
			if (fragment.isAdded())
			{
				if (mCurTransaction == null)
				{
					mCurTransaction = mFragmentManager.beginTransaction();
				}
				mCurTransaction.show(fragment);
				finishUpdate(container);
			}
		}
	}

	/**
	 * A tab with release == 1 loses both its fragment and its cached wrapper; any other tab is
	 * only hidden and stays cached. Nothing is committed here, so the change waits for the next
	 * finishUpdate. Objects that are not wrappers are ignored, and exceptions are swallowed.
	 */
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if(object instanceof FragmentWrapper){
			try
			{
				FragmentWrapper wrapper = (FragmentWrapper) object;
				TabEntity entity = obtainTab(position);
				if (entity != null && entity.release == 1)
				{
					removeItemFragment(position, entity, wrapper);
				}
				else
				{
					removeItemView(wrapper);
				}
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Runs only when the primary object changes. Before creating anything it broadcasts the tab
	 * change. wrapper.create may call back before returning, for native and RN tabs, or later,
	 * once a plugin fragment loads.
	 */
	public void setPrimaryItem(ViewGroup container, final int position, Object object)
	{
		LogUtil.i(TAG, "--->setPrimaryItem: " + position);
		if (mCurrentWrapper != object)
		{
			notifyTabChanged(obtainTab(position));
			FragmentWrapper wrapper = null;
			if (object instanceof FragmentWrapper)
			{
				wrapper = (FragmentWrapper) object;
			}
			if (wrapper != null)
			{
				mCurrentWrapper = wrapper;
				final ViewGroup containerForMaybeLazyLoadFragment = container;
				wrapper.create(new FragmentContract.Callback() {
					@Override
					public void onCallback(boolean success, Fragment fragment) {
						// Drops the result if no page is current or if the current wrapper's
						// fragment is not the one delivered, such as after the user swipes away
						// during a plugin load.
						if (mCurrentWrapper == null || mCurrentWrapper.obtain() != fragment) return;
						if (null != callback) {
							callback.onFragmentCreate(fragment);
						}
						if (fragment == mCurrent) { //当前fragment已是显示中的fragment，只需确保其可见
							// Only an added fragment whose hint is still false is reported through
							// onFragmentVisible, before its hint is set and the H5 tracking call
							// is made.
							if (fragment != null && fragment.isAdded() && !fragment.getUserVisibleHint()) {
								if (null != callback) {
									String tag = mCurrentWrapper != null ? mCurrentWrapper.obtainNavTag() : "";
									callback.onFragmentVisible(tag, fragment);
								}
								fragment.setUserVisibleHint(true);
								tryCallH5Method(fragment, "javascript:trackAppH5VisView()");
							}
						} else {//fragment变了，先把先前的设置为不可见，再加入并显示当前的
							if (mCurrent != null && mCurrent.isAdded() && mCurrent.getUserVisibleHint())
								mCurrent.setUserVisibleHint(false);
							attachFragmentToContainer(position, containerForMaybeLazyLoadFragment, fragment);//加入
							// Attaching commits at once, so this checks whether the add or show
							// took effect before marking the fragment visible and recording it as
							// current.
							if (fragment != null && fragment.isAdded()) {
								if (!fragment.getUserVisibleHint()) {
									if (null != callback) {
										String tag = mCurrentWrapper != null ? mCurrentWrapper.obtainNavTag() : "";
										callback.onFragmentVisible(tag, fragment);
									}
									fragment.setUserVisibleHint(true);
									tryCallH5Method(fragment, "javascript:trackAppH5VisView()");
								}
								setCurrentFragment(fragment);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * The field is nulled before committing, so later helpers start a new transaction even if the
	 * commit throws. commitAllowingStateLoss avoids the exception raised after state is saved.
	 * executePendingTransactions applies the change at once. Exceptions are swallowed.
	 */
	public void finishUpdate(ViewGroup container)
	{
		LogUtil.i(TAG, "--->finishUpdate ");
		try
		{
			if (mCurTransaction != null)
			{
				FragmentTransaction transaction = mCurTransaction;
				mCurTransaction = null;
				transaction.commitAllowingStateLoss();
				mFragmentManager.executePendingTransactions();
			}
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Matches a page view to its wrapper through the fragment's root view; this is false while the
	 * wrapper has no fragment.
	 */
	public boolean isViewFromObject(View view, Object object)
	{
		Fragment fragment = null;
		if (object instanceof FragmentWrapper)
		{
			fragment = ((FragmentWrapper) object).obtain();
		}

		return fragment != null && fragment.getView() == view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer); // 注册监听
	}

	/**
	 * Returns null for an empty list or a position outside 0 to size-1.
	 */
	private TabEntity obtainTab(int position)
	{
		return (CollectionUtils.isEmpty(mTabList) || position < 0 || position >= mTabList
				.size()) ? null : mTabList.get(position);
	}

	private void notifyTabChanged(TabEntity tabEntity)
	{
		if (tabEntity != null)
		{
			Context context = PluginContext.getInstance().getContext();
			if (context != null)
			{
				// Tag is type joined to value with a dash, e.g. type 2 and value "220" give
				// "2-220"; the broadcast is limited to this app's package.
				String tag = tabEntity.type + "-" + tabEntity.value;
				Intent backIntent = new Intent("com.miravex.autohome.ACTION_FLOATVIEW_TAG_CHANGE");
				backIntent.putExtra("tag", tag);
				backIntent.setPackage(context.getPackageName());
				context.sendBroadcast(backIntent);

				LogUtil.i(TAG, "notifyTabChanged is called, name is " + tabEntity.name + " , tag is "
						+ tag);
			}
		}
	}

	/**
	 * Clears the visible hint, queues the removal in the pending transaction without committing
	 * it, and drops the wrapper so that a later visit builds a fresh fragment.
	 */
	private void removeItemFragment(int position, TabEntity entity, FragmentWrapper wrapper)
	{
		Fragment fragment = wrapper != null ? wrapper.obtain() : null;
		if (fragment != null)
		{
			if (fragment.isAdded() && fragment.getUserVisibleHint())
			{
				fragment.setUserVisibleHint(false);
			}

			if (mCurTransaction == null)
			{
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			removeFragment(position, fragment);
			mCurTransaction.remove(fragment);

			if (LogUtil.isDebug() && mView != null)
			{
				String msg = (entity != null ? entity.name : "") + "的Fragment已销毁";
				mView.showToast(msg);
			}

			if (entity != null && mFragmentWrappers != null)
			{
				mFragmentWrappers.remove(entity.getTag());
			}
		}
	}

	/**
	 * Queues only a hide, so the fragment keeps its state and stays cached for the next visit.
	 */
	private void removeItemView(FragmentWrapper wrapper)
	{
		Fragment fragment = wrapper != null ? wrapper.obtain() : null;
		if (fragment != null)
		{
			if (mCurTransaction == null)
			{
				mCurTransaction = mFragmentManager.beginTransaction();
			}
			mCurTransaction.hide(fragment);
		}
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader){
		// Saved state is passed to super only when wrappers are cached and the manager still holds
		// fragments; otherwise it is ignored.
		if(mFragmentManager != null && mFragmentWrappers.size()>0){
			if (!mFragmentManager.getFragments().isEmpty()) {
				super.restoreState(state, loader);
			}
		}
	}
}
