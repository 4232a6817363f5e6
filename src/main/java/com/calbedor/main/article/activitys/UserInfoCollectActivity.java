/*
 * Hosts a two-step preference flow: a purpose fragment first, then a price fragment that replaces
 * it when the chosen purpose has price options. onCreate reads the FROMSOURCE extra into the
 * static mFromHotCarList before adding the first fragment. The purpose fragment reports its choice
 * back through onPurposeItemSelected. The price step goes on the back stack, so Back returns to
 * the purpose choice.
 */
package com.calbedor.main.article.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CollectInfoItemEntity;
import com.calbedor.main.article.fragment.UserFollowedPriceFragment;
import com.calbedor.main.article.fragment.UserPurposeCollectFragment;
import com.calbedor.main.article.util.CollectionUtils;

/**
 * 用户偏好收藏页面Activity
 */
public class UserInfoCollectActivity extends BaseFinalFragmentActivity implements UserPurposeCollectFragment.OnPurposeItemSelectListener {

	public static final String PAGE_SOURCE_USER_BACK   		 = "user_back";
	public static final String PAGE_SOURCE_USER_SKIP         = "user_skip";
	public static final String PAGE_SOURCE_USER_SUBMIT       = "user_submit";
	
	public static final int FROM_HOT_CAR_LIST=1;                    //标记用户从车型推荐页面进入重选偏好
	public static final String FROMSOURCE="fromsource";			 //上一个页面标记
	/**
	 * This is static, so it outlives the activity. It is reset on each launch and set from the
	 * intent extras when they are present.
	 */
	public static boolean mFromHotCarList=false;                	 //是否来自车型推荐页面

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		this.setContentView(R.layout.userinfo_collect_container);
		parseIntentData();
		// On recreation the fragment manager restores the existing fragment, so the purpose
		// fragment is added only on first creation, avoiding a duplicate.
		if (bundle == null) {
			addUserPurposeFragment();
		}
	}

	@Override
	public void onSkinChangedFragmentActivity() {
	}

	/** 解析从上一个页面传过来的数据*/
	private void parseIntentData() {
		mFromHotCarList = false;
		if (getIntent()!=null &&getIntent().getExtras()!=null) {
			int sourceFrom=getIntent().getIntExtra(FROMSOURCE, 0);
			// The literal 1 equals FROM_HOT_CAR_LIST; any other value, or a missing extra, leaves
			// the flag false.
			mFromHotCarList = sourceFrom==1;
		}
	}

	/**动态Ｆragment 添加用户偏好人群*/
	private void addUserPurposeFragment() {

		// 动态布局使用动态片段
		if (findViewById(R.id.fragment_container) != null) {

			// 创建用户收藏片段
			UserPurposeCollectFragment userPurposeFragment = new UserPurposeCollectFragment();

			// 传递现成参数值
			userPurposeFragment.setArguments(getIntent().getExtras());

			// 添加片段
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, userPurposeFragment).commit();
		}
	}

	/** 用途选项点击回调，进入价位选择页*/
	@Override
	public void onPurposeItemSelected(CollectInfoItemEntity infoItemEntity, int pid) {
		// A purpose with no price options does nothing, and the purpose page stays shown.
		if (!CollectionUtils.isEmpty(infoItemEntity.carPriceItemEntities)) {
			UserFollowedPriceFragment userFollowedPriceFragment=new UserFollowedPriceFragment();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, userFollowedPriceFragment);
            // The price list, source and pid are set on the fragment before commit, so they are in
            // place before it is attached.
            userFollowedPriceFragment.setPriceList(infoItemEntity.carPriceItemEntities);
            
            // Only a launch from the hot car list marks the price fragment with FROM_HOT_CAR_LIST;
            // otherwise its source is left unset.
            if (mFromHotCarList) {userFollowedPriceFragment.setFromSource(FROM_HOT_CAR_LIST);}
            userFollowedPriceFragment.setUpLoadPid(pid);
            transaction.addToBackStack(null);
            transaction.commit();
		}
	}
	

}
