/*
 * Pager adapter for a group of tabs that builds one OriginalGroupFragmentWrapper per tab entity.
 * The wrapper reports the tab's scheme when NavHelper classes the tab as plugin, RN or H5, and
 * otherwise creates a native list fragment. getItem here returns null, and onResume does nothing.
 */
package com.calbedor.main.article.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calbedor.main.article.adapter.first.BaseFragmentWrapper;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.fragment.OriginalSubListFragment;
import com.calbedor.main.article.fragment.group.BaseGroupFragmentAsyncPagerAdapter;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.video.live.LiveVideoSubListFragment;

public class OriginalGroupFragmentPagerAdapter extends BaseGroupFragmentAsyncPagerAdapter
{
	public int mEnterType;

	public OriginalGroupFragmentPagerAdapter(FragmentContract.View view, FragmentManager fragmentManager)
	{
		super(view, fragmentManager);
	}

	protected FragmentContract.Wrapper generateFragmentWrapper(FragmentContract.View view, TabEntity entity)
	{
		return new OriginalGroupFragmentWrapper(view, entity);
	}

	public Fragment getItem(int position)
	{
		return null;
	}

	public void onResume()
	{
	}

	private class OriginalGroupFragmentWrapper extends BaseFragmentWrapper<TabEntity>
	{
		public OriginalGroupFragmentWrapper(FragmentContract.View view, TabEntity entity)
		{
			super(view, entity);
		}

		/**
		 * Each of these three methods returns the tab's scheme only when its NavHelper check
		 * passes, and null otherwise.
		 */
		protected String isPluginFragment(TabEntity itemEntity)
		{
			if (NavHelper.isCreateWithScheme(itemEntity))
				return itemEntity.scheme;
			return null;
		}

		protected String isRNFragment(TabEntity itemEntity)
		{
			if (NavHelper.isRN(itemEntity))
				return itemEntity.scheme;
			return null;
		}

		protected String isH5Fragment(TabEntity itemEntity)
		{
			if (NavHelper.isH5(itemEntity))
				return itemEntity.scheme;
			return null;
		}


		protected Fragment createDefaultFragment(TabEntity itemEntity)
		{

			if (itemEntity != null) {
				Fragment fragment = null;
				// 直播Tab专用LiveVideoSubListFragment
				if ("101".equals(itemEntity.value)) {
					LiveVideoSubListFragment originalSubListFragment = new LiveVideoSubListFragment();

					fragment = originalSubListFragment;
					Bundle bundle = new Bundle();
					// Concatenating with "" turns type into a string, so 3 becomes "3".
					bundle.putString("type", itemEntity.type + "");
					bundle.putString("value", itemEntity.value);
					originalSubListFragment.setArguments(bundle);
				} else {
					OriginalSubListFragment originalSubListFragment = new OriginalSubListFragment ();

					fragment = originalSubListFragment;
					Bundle bundle = new Bundle();
					bundle.putString("type", itemEntity.type + "");
					bundle.putString("value", itemEntity.value);
					bundle.putString("entryType", itemEntity.value);
					originalSubListFragment.setArguments(bundle);
				}
				return fragment;
			} else {
				// A null entity yields no fragment.
				return null;
			}
		}
	}
}
