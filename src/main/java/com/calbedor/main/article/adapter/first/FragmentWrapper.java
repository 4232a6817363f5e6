/*
 * Creates and caches the fragment behind one tab. create(callback) picks one of three paths from
 * the TabEntity: an RN fragment, a native list fragment, or a plugin fragment loaded
 * asynchronously through PluginFragmentGenerator behind a non-cancelable loading dialog. The RN
 * and native paths deliver the result before returning; the plugin path sets isCreating until its
 * callback arrives. The static helpers turn a scheme's query string into fragment arguments.
 */
package com.calbedor.main.article.adapter.first;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.main.article.fragment.ListFragmentManager;
import com.calbedor.main.article.fragment.OriginalListFragment;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.mainlib.business.reactnative.base.AHCommRNFragment;

import java.util.Set;

/**
 * FragmentWrapper的主要作用实现了启动插件Fragment,的逻辑
 */
public class FragmentWrapper implements FragmentContract.Wrapper {
	private TabEntity mEntity;
	private FragmentContract.View mView;
	private Fragment mFragment;
	private AHCustomProgressDialog vProgressDialog;
	/**
	 * True only while a plugin load is pending; during that time every create call is ignored and
	 * its callback never runs.
	 */
	private volatile boolean isCreating = false;//是否正在生成

	public FragmentWrapper(FragmentContract.View view, TabEntity entity) {
		mView = view;
		mEntity = entity;
	}

	/**
	 * Returns "" when there is no entity.
	 */
	public String obtainNavTag() {
		return mEntity == null ? "" : NavHelper.getTabTag(mEntity.type, mEntity.value);
	}

	/**
	 * Null until one of the create paths has stored a fragment.
	 */
	public Fragment obtain() {
		return mFragment;
	}

	/**
	 * 同步创建不支持，实际创建逻辑在create(callback)中
	 */
	public Fragment create() {
		return null;
	}

	@Override
	public void create(FragmentContract.Callback callback) {
		if (!isCreating) {
			if (callback == null) {//步骤1 创建的逻辑，如果callback 为空，则不进行操作
				isCreating = false;
			} else if (mFragment != null) {//步骤2 如果生产了，就直接回调结果
				callback.onCallback(true, mFragment);
				isCreating = false;
			} else {
				// The scheme from ListFragmentManager is replaced by the entity's own scheme when
				// NavHelper says the entity is created with one.
				String scheme = ListFragmentManager.isCreateFragmentFromPlugin(mEntity);//步骤三
				if (NavHelper.isCreateWithScheme(mEntity)) {//如果mEntity有方案，就获得他 的方案
					scheme = mEntity.scheme;
				}
				if (NavHelper.isRN(mEntity)) {//步骤 四
					mFragment = createRNFragment(mEntity);
					callback.onCallback(mFragment != null, mFragment);
					isCreating = false;
				} else if (TextUtils.isEmpty(scheme)) {//步骤5 是否方案是为空
					mFragment = createOriginalFragment(mEntity);
					callback.onCallback(mFragment != null, mFragment);
					isCreating = false;
				} else {//插件化fragment
					// Set before the load starts, so repeated create calls during the load are
					// skipped.
					isCreating = true;
					showLoading();
					createPluginFragmentAsync(mView, scheme, new FragmentContract.Callback() {
						@Override
						public void onCallback(boolean success, Fragment fragment) {
							try {
								hideLoading();
								if(fragment != null) {
                                    // Starts hidden, so the adapter's callback decides when it
                                    // becomes visible.
                                    fragment.setUserVisibleHint(false);
                                }
								mFragment = fragment;
								callback.onCallback(success, fragment);
								isCreating = false;
							} catch (Exception e) {
								isCreating = false;
								callback.onCallback(success, fragment);
							}
						}
					});
				}
			}
		}
	}

	/**
	 * Errors while building the arguments are printed only; the fragment is still returned, with
	 * nested scrolling enabled.
	 */
	public static AHCommRNFragment createRNFragment(TabEntity entity) {
		if (entity == null) return null;
		AHCommRNFragment rnFragment = new AHCommRNFragment();
		try {
			Bundle args = getRnFragmentArgs(entity.scheme);
			if (args != null) {
                rnFragment.setArguments(args);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		rnFragment.enableNestedScroll(true);
		return rnFragment;
	}

	/**
	 * Reads the scheme's url query parameter, appends hideStatusBar=0 and hideNavigation=1 to it,
	 * and stores it as rnUrl; with no url parameter the Bundle stays empty.
	 */
	private static Bundle getRnFragmentArgs(String scheme) throws Exception {
		Bundle args = new Bundle();
		if(!TextUtils.isEmpty(scheme)) {
            Uri uri = Uri.parse(scheme);
            if(uri!= null) {
                String url = uri.getQueryParameter("url");
                if(!TextUtils.isEmpty(url)) {
                    Uri rnUri = Uri.parse(url);
                    rnUri = rnUri.buildUpon().appendQueryParameter("hideStatusBar", "0").appendQueryParameter("hideNavigation","1").build();
                    args.putString("rnUrl", rnUri.toString());
                }
            }
		}
		return args;
	}

	/**
	 * Copies each query parameter into the Bundle as a string, e.g. a query of a=1&b=2 gives a="1"
	 * and b="2"; a repeated name keeps its first value, and a scheme with no query gives an empty
	 * Bundle.
	 */
	public static Bundle getNativeFragmentArgs(String scheme) throws Exception {
		Bundle args = new Bundle();
		if(!TextUtils.isEmpty(scheme)){
			Uri uri = Uri.parse(scheme);
			if(uri != null){
				Set<String> queryParameterNames = uri.getQueryParameterNames();
				if(queryParameterNames != null && queryParameterNames.size()>0){
					for(String name : queryParameterNames){
						String value = uri.getQueryParameter(name);
						args.putString(name, value);
					}
				}
			}
		}
		return args;
	}

	/**
	 * Marks OriginalListFragment arguments with showHotTopicFromArticleHome, when they exist, and
	 * starts the fragment hidden.
	 */
	private Fragment createOriginalFragment(TabEntity entity) {
		if (entity == null) return null;
		Fragment fragment = ListFragmentManager.getInstance().generateFragment(entity, false);
		//标记fragment是否是从图文首页推荐tab专题列表跳转过来的
		if(fragment instanceof OriginalListFragment) {
			Bundle bundle = fragment.getArguments();
			if (bundle != null) {
				bundle.putBoolean("showHotTopicFromArticleHome",true);
			}
		}
		if (fragment != null) {
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	/**
	 * Chooses the arguments: type 2 with value "400" gets from=1003; a service tab gets inside=1;
	 * any other tab has its query stripped from the scheme and moved into the args. The first two
	 * keep the full scheme.
	 */
	private void createPluginFragmentAsync(FragmentContract.View view, String scheme,
	                                       FragmentContract.Callback callback) {
		if (callback != null) {
			if (view == null || TextUtils.isEmpty(scheme)) {
				callback.onCallback(false, null);
			}
			PluginFragmentGenerator.CreateParams createParams = new PluginFragmentGenerator.CreateParams();
			createParams.view = view;
			createParams.scheme = scheme;
			createParams.callback = callback;


			if( mEntity != null && mEntity.type == 2 && mEntity.value.equals("400")){
				Bundle args = new Bundle();
				args.putInt("from", 1003);
				createParams.args = args;
			}else if(ListFragmentManager.isServiceTab(mEntity)){
				Bundle args = new Bundle();
				args.putInt("inside", 1);
				createParams.args = args;
			}else{
				createParams.scheme = removeSchemeQueryParameters(scheme);
				try {
					Bundle args = getNativeFragmentArgs(scheme);
					createParams.args = args;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			PluginFragmentGenerator.getInstance().createPluginFragmentAsync(createParams);
		}
	}

	/**
	 * Cuts at the first "?", e.g. "host/path?x=1" gives "host/path"; a null or empty scheme gives
	 * "".
	 */
	public static String removeSchemeQueryParameters(String scheme) {
		if (TextUtils.isEmpty(scheme)) {
			scheme = "";
		} else {
			int index = scheme.indexOf("?");
			if (index != -1) scheme = scheme.substring(0, index);
		}
		return scheme;
	}

	/**
	 * The dialog is made once through the view and cannot be cancelled; later calls only show it
	 * again. Nothing happens when mView is null.
	 */
	private void showLoading() {
		if (mView != null) {
			if (vProgressDialog == null) {
				vProgressDialog = mView.showLoading("正在加载...");
				vProgressDialog.setCancelable(false);
				vProgressDialog.setCanceledOnTouchOutside(false);
			} else {
				if (!vProgressDialog.isShowing()) vProgressDialog.show();
			}
		}
	}

	private void hideLoading() {
		if (vProgressDialog != null && vProgressDialog.isShowing()) vProgressDialog.dismiss();
	}
}
