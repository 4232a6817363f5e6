/*
 * Video section with one tab per video channel. It takes the channel list from the native video
 * navigation config, generates one child fragment per channel into a view pager and links a tab
 * bar to it. The selected tab is tracked in lastPosition and mirrored in the channels' checked
 * flags. Tapping the navigation bar opens ArticleVideoNavigationActivity with the names and the
 * current index; its result can move the pager and retitle the header. onCreate reports to
 * VisitPathTracer first, using a join point built once in the static initializer.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.ArticleNavigationManager;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.video.ArticleVideoNavigationActivity;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class VideoSubFragment extends BaseFragment implements View.OnClickListener{


    private AHViewPagerTabBar vTabBar;
    private RelativeLayout vVideoNavigationBar;
    private AHViewPager vFragmentContainer;
    private TextView tab_title;
    /**
     * Index into mTabList of the selected tab, starting at 0; onPageSelected keeps it current.
     */
    private int lastPosition = 0;
    /**
     * Set from the "TAB_VIDEO" argument; when true, pager swiping is turned off.
     */
    private boolean disableScroll = false;

    /**
     * Channel names in the same order as mTabList, handed to the navigation activity.
     */
    private ArrayList<String> mTabStrList;
    private List<TabEntity> mTabList;

    /**
     * Matched in onActivityResult to recognise the navigation activity's answer.
     */
    public static final int REQUEST_CODE_NAVIGATION = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracer is called before super.onCreate so it records the creation ahead of any base
        // class work.
        VisitPathTracer.aspectOf().onFragmentCreateBefore(Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState));
        super.onCreate(savedInstanceState);
    }

    /**
     * Static fields and blocks run in textual order, so this null assignment happens before the
     * static block sets the real value; moving the block above this line would leave it null.
     */
    private static JoinPoint.StaticPart onCreateJoinPoint = null;

    private static void initJoinPoints() {
        Factory factory = new Factory("VideoSubFragment.java", VideoSubFragment.class);

        onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.fragment.VideoSubFragment", "android.os.Bundle", "savedInstanceState", "", "void"), 46);
    }

    static {
        initJoinPoints();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the view comes back unattached and the fragment framework
        // attaches it.
        View contentView = inflater.inflate(R.layout.activity_article_video, null);
        vFragmentContainer = (AHViewPager) contentView.findViewById(R.id.article_main_pager);
        vVideoNavigationBar = (RelativeLayout)contentView.findViewById(R.id.video_navigation_bar);
        tab_title = (TextView) contentView.findViewById(R.id.tab_title);
        // Must run before initView, which hands mTabList to the fragment generator and indexes it
        // on every page change.
        initVideoNavigation();
        initView();
        ((AHExtendedSlidingTabBar) contentView.findViewById(R.id.tab_bar)).setSlidingTabBar(vTabBar);
        disableVPScroll();
        this.vVideoNavigationBar.setOnClickListener(this);
        return contentView;
    }

    private void disableVPScroll() {
        Bundle arguments = getArguments();
        if (arguments != null){
            // getBoolean gives false when the key is missing, so swiping stays on by default.
            disableScroll = arguments.getBoolean("TAB_VIDEO");
            if (disableScroll){
                vFragmentContainer.setScanScroll(false);
            }
        }
    }

    /***
     * 皮肤变换
     */
    public void onSkinChangedFragment(){

    }

    /**
     * 处理原生视频导航
     */
    private void initVideoNavigation() {
        NavigationEntity obtainNativeVideoNavigation = ArticleNavigationManager.getInstance().obtainNativeVideoNavigation();
        mTabList = obtainNativeVideoNavigation.getList();
        mTabStrList = new ArrayList<>();
        for (TabEntity bean : mTabList){
            // A null entry ends the method at once: names gathered so far remain and no tab is
            // marked checked.
            if (bean ==null)return;
            mTabStrList.add(bean.getName());
        }
        // Guards an empty channel list, where index 0 does not exist.
        if (lastPosition < mTabList.size())
            mTabList.get(lastPosition).setChecked(true);
    }

    private void initView() {

        vTabBar = new AHViewPagerTabBar(getActivity());

        vTabBar.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The pager adapter's fragment list runs parallel to the tabs; a list fragment
                // asks for its latest data each time it is shown.
                Fragment mFragment = (Fragment) ((BaseFragmentPagerAdapter) vFragmentContainer.getAdapter()).getFragments().get(position);
                if (mFragment instanceof BaseListFragment) {
                    ((BaseListFragment) mFragment).reFreshTheLatestData();
                }
                vTabBar.setSelection(position);
                // The checked flag moves from the previous tab to the new one, then the new index
                // is stored.
                mTabList.get(position).setChecked(true);
                mTabList.get(lastPosition).setChecked(false);
                lastPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ListFragmentManager.getInstance().generateVideoFragmentsFromConfig(this
                ,this.vFragmentContainer
                ,this.mTabList
                ,23);


        // The tab bar is linked only after the pager has its fragments; the jump to lastPosition
        // is made without animation.
        vTabBar.setViewPager(vFragmentContainer);
        vFragmentContainer.setCurrentItem(lastPosition, false);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.video_navigation_bar:
                // Passes the current index so the navigation screen can show which channel is
                // active.
                startVideoNavigationActivityForResult(REQUEST_CODE_NAVIGATION, mTabStrList,lastPosition);
                break;
        }
    }

    public void startVideoNavigationActivityForResult(int requestCode, ArrayList<String> data,int selection) {
        Intent intent = new Intent(getActivity(), ArticleVideoNavigationActivity.class);
        intent.putStringArrayListExtra("KEY_NAVIGATION_DATA", data);
        intent.putExtra("KEY_NAVIGATION_SELECTION", selection);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_NAVIGATION:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Integer.MIN_VALUE marks an absent selection extra.
                    int selection = data.getIntExtra("KEY_NAVIGATION_SELECTION", Integer.MIN_VALUE);
                    String name = data.getStringExtra(ArticleVideoNavigationActivity.KEY_NAVIGATION_NAME);
                    // The pager moves only when a selection came back and differs from the current
                    // tab.
                    if (lastPosition != selection && selection != Integer.MIN_VALUE) {
                        vFragmentContainer.setCurrentItem(selection, false);
                    }
                    // The header title changes only when a name came back.
                    if (name != null) {
                        tab_title.setText(name);
                    }
                }
                break;
        }
    }

}
