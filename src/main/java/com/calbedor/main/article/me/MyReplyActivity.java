package com.calbedor.main.article.me;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论回复
 */
public class MyReplyActivity extends BaseFragmentActivity implements View.OnClickListener {
	private View vBackButton;
	private AHViewPagerTabBar vTabBar;
	private ImageView vLeftArrow;
	private ImageView vRightArrow;
	private ViewPager vViewPager;
	private RelativeLayout ownersub_main_nav;
	private RelativeLayout ownersub_main_bottom;
	private FrameLayout tabs_frame;
	private List<String> mTitles;
	private List<BaseFragment> mListFragments;
	private BaseFragmentPagerAdapter mFragmentPagerAdapter;
	
	private final String PAGETO = "pageTo";
	/**跳转到评论回复页面**/
	private final int PAGETO_REVIEW = 4;
	public static final String HOST_COMMENT_REPLY = "commentreply";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ownersub_main);
		// Runs before initView and only rewrites the intent extras, so the views and tabs built
		// later see pageTo set.
		if (getIntent() != null && getIntent().getData() != null) {
			handleSchemeJump();
		}
		// Both lists must exist before initView adds to them.
		mTitles = new ArrayList<String>();
		mListFragments = new ArrayList<BaseFragment>();
		initView();
		// Must follow initView, which finds the nav and bottom views this colors; earlier calls
		// would hit null views.
		changedSkin();
	}
	
	/**
	 * Host "commentreply", or host "article" with "commentreply" in the path, puts pageTo = 4 on
	 * this activity's own intent. Later getIntent() reads see it.
	 */
	private void handleSchemeJump() {
		Intent intent = getIntent();

		Uri data = intent.getData();
		if (data == null || data.getHost() == null) {
			return;
		}
		if (data.getHost().equals(HOST_COMMENT_REPLY)) {
			intent.putExtra(PAGETO , PAGETO_REVIEW);
		}else if(data.getHost().equals("article") && data.getPath().contains(HOST_COMMENT_REPLY)) {
			intent.putExtra(PAGETO , PAGETO_REVIEW);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
		tabs_frame = (FrameLayout)findViewById(R.id.ownersub_main_tabs_frame);
		vBackButton = findViewById(R.id.ownersub_main_return);
		vBackButton.setOnClickListener(this);

		vTabBar = (AHViewPagerTabBar)findViewById(R.id.ownersub_main_tabs);
		vLeftArrow = (ImageView)findViewById(R.id.ownersub_main_nav_leftarrow);
		vRightArrow = (ImageView)findViewById(R.id.ownersub_main_nav_rightarrow);
		vViewPager = (ViewPager)findViewById(R.id.ownersub_main_pager);
		ownersub_main_nav = (RelativeLayout) findViewById(R.id.ownersub_main_nav);
		ownersub_main_bottom = (RelativeLayout) findViewById(R.id.ownersub_main_bottom);

		// One tab only. Titles and fragments pair by index, so add both together.
		mTitles.add("评论回复");
		mListFragments.add(new OwnerReviewFragment());
		mFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), mTitles, mListFragments);
		vViewPager.setAdapter(mFragmentPagerAdapter);
		vTabBar.setViewPager(vViewPager);	
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.ownersub_main_return:

			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	public void changedSkin() {
		ownersub_main_nav.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
		ownersub_main_bottom.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor05"));
	}
	
	/**
	 * Re-applies the skin colors when the skin changes.
	 */
	public void onSkinChangedFragmentActivity() {
		changedSkin();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("devlog","data===="+data);
		// Results reach ThirdController after the base class has seen them.
		ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * Back finishes directly and returns true, consuming the event; other keys go to the base
	 * class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bResult = true;
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			bResult = super.onKeyDown(keyCode, event);
		}else {
			finish();
		}
		return bResult;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
