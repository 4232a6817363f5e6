/*
 * A ViewPager adapter that hands the pager one FragmentContract.Wrapper per tab as the page
 * object, not a fragment, and caches those wrappers by tab tag. instantiateItem creates or reuses
 * the wrapper and only shows a fragment that is already added. A fragment is first added in
 * setPrimaryItem, once wrapper.create reports back through its callback. A single shared
 * FragmentTransaction collects the add, show and hide steps, and finishUpdate commits it.
 * notifyDataSetChanged primes childCount so that getItemPosition answers POSITION_NONE for every
 * current page, which forces a full rebuild. Subclasses supply the wrappers through
 * generateFragmentWrapper.
 */
package com.calbedor.main.article.fragment.group;

import android.database.DataSetObserver;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.first.BaseFirstFragmentPageAdapter;
import com.calbedor.main.article.adapter.first.FragmentContract;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.fragment.PictureSubListFragment;
import com.calbedor.main.article.fragment.TopicSubListFragment;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *  通用Fragment异步加载页面PagerAdapter
 *      相比 {@link BaseFirstFragmentPageAdapter},本类可以异步实例化 每个位置的Fragment，
 *      当该位置的Fragment请求到数据时，再生成对应的Fragment，然后再添加到ViewPager
 */
public abstract class BaseGroupFragmentAsyncPagerAdapter extends BaseFirstFragmentPageAdapter {

    public static final String TAG = BaseGroupFragmentAsyncPagerAdapter.class.getSimpleName();

    /**
     * Manager for every transaction built here; it is also checked in attachFragmentToContainer so
     * nothing is added once it is destroyed.
     */
    private final FragmentManager mFragmentManager;

    /**
     * Pending transaction shared by the show, add and hide paths. It is created lazily on first
     * use and set back to null by finishUpdate before it is committed.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Wrapper last made primary. It lets setPrimaryItem skip repeat calls for the same page, and
     * its callback drop results for a page that is no longer primary.
     */
    private FragmentContract.Wrapper mCurrentWrapper = null;

    private FragmentContract.View mView; //该Adapter对应的View

    /*
        按Tab的Tag缓存对应的Fragment包装器
     */
    private HashMap<String,FragmentContract.Wrapper> mFragmentWrappers = new HashMap<>();

    /**
     * 表示需要记录打开子版块时间的位置
     */
    private int needRecordTimePosition = -1;

    /**
     * 当前缓存的信息流数据
     */
    private List<BaseNewsEntity> cacheData;

    /**
     * Passed only to TopicSubListFragment, together with cacheData, and dropped after that single
     * hand-off.
     */
    private List<BaseNewsEntity> bannerData;
    private List<BaseNewsEntity> hotTopicData;

    public BaseGroupFragmentAsyncPagerAdapter(FragmentContract.View view, FragmentManager fm) {
        super(fm);
        this.mView = view;
        this.mFragmentManager = fm;
    }

    /**
     * 设置需要记录时间的位置 以及 当前缓存的数据
     * @param needRecordTimePosition        需要记录时间的位置
     * @param data                          当前缓存的数据
     */
    public void setRecordTimePositionAndCacheData(int needRecordTimePosition, List<BaseNewsEntity> data,
                                                  List<BaseNewsEntity> banner, List<BaseNewsEntity> hot){

        // -1 means no position; attachFragmentToContainer only acts on a value of 0 or more that
        // equals the page being attached.
        this.needRecordTimePosition = needRecordTimePosition;

        // Lists are kept by reference until the fragment at the recorded position receives them,
        // then all three fields are set to null.
        this.cacheData = data;

        this.bannerData = banner;
        this.hotTopicData = hot;

    }

    /**
     * 尝试获取缓存的Fragment
     */
    @Override
    public Fragment tryObtainCacheFragment(TabEntity tab) {
        // Gives null when the tab is null or no wrapper is cached for its tag; otherwise gives
        // whatever the wrapper currently holds.
        Fragment fragment = null;
        if (tab != null) { //存在
            FragmentContract.Wrapper wrapper = mFragmentWrappers.get(tab.getTag());
            if (wrapper != null){ //缓存的Wrapper存在
                fragment = wrapper.obtain();
            }
        }
        return fragment;
    }

    @Override
    public Fragment tryObtainCacheFragment(int position) {
        Fragment fragment = null;
        // obtainTab turns an out-of-range position or an empty tab list into null, so this also
        // returns null then.
        TabEntity tab = obtainTab(position);
        if (tab != null) { //存在
            FragmentContract.Wrapper wrapper = mFragmentWrappers.get(tab.getTag());
            if (wrapper != null){ //缓存的Wrapper存在
                fragment = wrapper.obtain();
            }
        }
        return fragment;
    }

    /*
        注意：这样可以确保ViewPager调用 getItemPosition(Object object) 的时候一定为 POSITION_NONE
     */
    @Override
    public void notifyDataSetChanged() {
        // With mCurrent cleared, the next create callback sees its fragment as new and attaches it
        // again, instead of only fixing its visibility hint.
        this.mCurrent = null; //清除当前fragment引用

        // Clearing this stops setPrimaryItem from returning early for the same wrapper after the
        // refresh, and makes callbacks still in flight count as stale.
        this.mCurrentWrapper = null; //清除当前wrapper引用

        // Example: with 3 tabs, childCount becomes 3, so the next three getItemPosition calls
        // return POSITION_NONE (3→2→1→0); later calls fall through to the superclass.
        this.childCount = getCount(); //调用 getItemPosition(Object object) 来确定每个子页的位置

        // Every cached fragment loses its visible hint before the pager rebuilds, so whichever one
        // becomes primary again is switched back on in the create callback.
        setUserHintToFalse();

        super.notifyDataSetChanged();
    }

    /**
     * Visits every cached wrapper; wrappers whose fragment has not been created yet give null and
     * are skipped.
     */
    private void setUserHintToFalse(){
        if (mFragmentWrappers != null){
            Set<Map.Entry<String,FragmentContract.Wrapper>> entrySet = mFragmentWrappers.entrySet();
            for (Map.Entry<String,FragmentContract.Wrapper> entry : entrySet){
                if (entry != null && entry.getValue() != null){
                    Fragment fragment = null;
                    FragmentContract.Wrapper wrapper = entry.getValue();
                    if (wrapper != null){
                        fragment = wrapper.obtain();
                    }
                    if (fragment != null){
                        if (fragment.getUserVisibleHint()){
                            fragment.setUserVisibleHint(false);
                        }
                    }
                }
            }
        }
    }

    /*
        原理：在实例化Fragment的时候，把实例化的Fragment缓存至ViewPager中，
                当调用 notifyDataSetChanged() 来刷新Adapter的时候：
                1) 首先ViewPager会遍历所有缓存的Fragment，并调用该方法 getItemPosition(Object object)
                    获取每个位置的Fragment是否应该保留
                2) 根据每个位置Fragment的返回值，来判断该Fragment是被保留，还是被销毁，从而达到动态更新的效果。

        注意：不管处于 Fragment 的哪种状态 该函数都会执行的。所以不可以直接在该函数中实例化 Fragment

        注意： 该方法的返回需要注意以下两点：
             1) 如果返回 {@link PagerAdapter#POSITION_NONE} 那么对应位置的旧Fragment将会被回收
             2) 如果返回 {@link PagerAdapter#POSITION_UNCHANGED} 那么对应位置的旧Fragment将会被缓存
     */
    private int childCount; //子页的数量
    @Override
    public int getItemPosition(Object object) { //不管处于 Fragment 的哪种状态 都会执行的
        // Stays POSITION_NONE while the counter set by notifyDataSetChanged lasts; the superclass
        // decides only after it reaches zero.
        int position = POSITION_NONE; //子页的位置
        if (childCount > 0) {
            childCount--;
        }
        else {
            position = super.getItemPosition(object);
        }
        return position;
    }

    @Override
    public int getCount() {
        // Page count equals the number of tabs, 0 while no tab list is set.
        return mTabList == null ? 0 : mTabList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        TabEntity tab = obtainTab(position);
        return tab == null ? null : tab.name;
    }

    /*
    当 ViewPager 切换到对应位置（position）的时候，如果需要的Fragment没有实例化，则会执行该函数；
        否则，会尝试去之前实例化并缓存的Fragment，获取出来使用。

    这里，我们先生成一个对应的Fragment的包装器（Wrapper），然后在Wrapper中实例化对应的Fragment。
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returns the tab's wrapper as the page key; isViewFromObject, destroyItem and
        // setPrimaryItem all unwrap it.
        LogUtil.i(TAG, "--->instantiateItem: " + position);

        FragmentContract.Wrapper wrapper = null;

        try {

            TabEntity tab = obtainTab(position);
            // Positions with no tab yield a null page object, which the other callbacks ignore
            // because it is not a wrapper.
            if (tab == null) {
                return null;
            }

            // Lookup is by tag, not position, so a tab that moves to another index keeps its
            // wrapper and fragment.
            wrapper = mFragmentWrappers.get(tab.getTag());
            if (wrapper == null) {
                wrapper = generateFragmentWrapper(mView, tab);
                mFragmentWrappers.put(tab.getTag(), wrapper); //最新的位置
            }

            // The fragment may not exist yet. Only an already added one is shown here; a new one
            // is added later through setPrimaryItem.
            Fragment f = wrapper == null ? null : wrapper.obtain();

            addFragmentToContainer(container, f); //显示已添加的Fragment

        } catch (Exception e) {
            // Any failure leaves the pager with a null page object rather than a half-set-up
            // wrapper.
            wrapper = null;
        }

        return wrapper;
    }

    /**
     * New fragments go to the container's id with an add, while already added ones are only shown.
     * When the manager is destroyed, the call goes to the show path, which does nothing unless the
     * fragment was already added.
     */
    private void attachFragmentToContainer(int position, final ViewGroup container, Fragment fragment) {
        if (container != null && fragment != null) {
            if (fragment.isAdded() || mFragmentManager.isDestroyed()){
                addFragmentToContainer(container, fragment);
            }else{
                // Cached feed data is handed over only with memory optimization on and only for
                // the recorded position, for example needRecordTimePosition 2 with position 2.
                // After that the cache is cleared, so any later attach gets none.
                if (ArticleHomeActivity.isUseMemoryOptimization){
                    //判断是否需要记录时间
                    if (needRecordTimePosition >= 0 && needRecordTimePosition == position){
                        if (fragment instanceof TopicSubListFragment){
                            ((TopicSubListFragment)fragment).setNeedRecordTimeAndCacheData(true, cacheData, bannerData, hotTopicData);
                        }else if (fragment instanceof PictureSubListFragment){
                            ((PictureSubListFragment)fragment).setNeedRecordTimeAndCacheData(true, cacheData);
                        }
                        //设置完毕后就不需要了
                        cacheData = null;
                        bannerData = null;
                        hotTopicData = null;
                    }
                }
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                mCurTransaction.add(container.getId(), fragment);
                // Committing at once means the fragment is added by the time setPrimaryItem checks
                // isAdded right after this call.
                finishUpdate(container);
            }
        }
    }

    /**
     * Fragments not yet added are left alone here; they are added through
     * attachFragmentToContainer.
     */
    private void addFragmentToContainer(final ViewGroup container, Fragment fragment) {
        if (container != null && fragment != null) {
            if (fragment.isAdded()) {
                if (mCurTransaction == null) {
                    mCurTransaction = mFragmentManager.beginTransaction();
                }
                mCurTransaction.show(fragment);
                finishUpdate(container);
            }
        }
    }

    /*
    在回收当前页和离当前页距离一页之外的页面时（adjacentPage 可以通过 ViewPager#setOffscreenPageLimit 来设置）调用，
        这里只隐藏对应的Fragment。
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages leaving the offscreen range are only hidden, not removed, so the fragment stays in
        // the manager and in the wrapper cache. The hide is queued on the shared transaction and
        // committed when finishUpdate next runs.
        if (object instanceof FragmentContract.Wrapper) {
            try {

                FragmentContract.Wrapper wrapper = (FragmentContract.Wrapper) object;

                if (wrapper.obtain() != null) {
                    wrapper.obtain().getView(); //一定要调用
                }

                Fragment fragment = wrapper == null ? null : wrapper.obtain();
                if (fragment != null) {
                    if (mCurTransaction == null) {
                        mCurTransaction = mFragmentManager.beginTransaction();
                    }
                    mCurTransaction.hide(fragment);
                }
            }
            catch (Exception e) {
            }
        }
    }

    /*
    当 ViewPager 切换到对应位置（position）的时候，会回调该方法。
     */
    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
        LogUtil.i(TAG, "--->setPrimaryItem: " + position);

         // The pager can call this repeatedly for the same page; repeat calls for the current
         // wrapper do nothing.
         if (mCurrentWrapper == object) {
             return;
         }

        final FragmentContract.Wrapper wrapper = object instanceof FragmentContract.Wrapper
                ? (FragmentContract.Wrapper) object : null;
         if (wrapper == null) {
             return;
         }

        mCurrentWrapper = wrapper;

        // The callback's fragment is checked against the wrapper that is primary when the callback
        // runs, not when create was called.
        wrapper.create(new FragmentContract.Callback() {
            @Override
            public void onCallback(boolean succeed, Fragment fragment) {
                // Stale when another page became primary meanwhile, or when notifyDataSetChanged
                // cleared the current wrapper.
                if (mCurrentWrapper == null || mCurrentWrapper.obtain() != fragment) {
                    return; //已经过期的回调
                }
                if (fragment == mCurrent) {   //该位置上的Fragment没有改变
                    //需要额外处理下UserHint
                    if (fragment != null && fragment.isAdded() && !fragment.getUserVisibleHint()){
                        fragment.setUserVisibleHint(true);
                        tryCallH5Method(fragment, "javascript:trackAppH5VisView()");
                    }
                    return;
                }

                // The previous primary fragment loses its visible hint before the new one is
                // attached.
                if (mCurrent != null) { //对mCurrent判空
                    if (mCurrent.isAdded()) {
                        if (mCurrent.getUserVisibleHint()) {
                            mCurrent.setUserVisibleHint(false);
                        }
                    }
                }

                // Attaching commits and executes right away, so isAdded below already reflects the
                // add.
                attachFragmentToContainer(position, container, fragment);

                if (fragment != null && fragment.isAdded()){
                    //需要额外处理下UserHint
                    if (!fragment.getUserVisibleHint()) {
                        fragment.setUserVisibleHint(true);
                        tryCallH5Method(fragment, "javascript:trackAppH5VisView()");
                    }

                    // mCurrent changes only when the fragment really is added; otherwise the
                    // previous reference stays.
                    setCurrentFragment(fragment);
                }
            }
        });
    }

    /*
    finish整体的流程单位
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        LogUtil.i(TAG, "--->finishUpdate ");
        try {
            if (mCurTransaction != null) {
                // The field is cleared before committing, so the next show, add or hide starts a
                // fresh transaction even if the commit throws.
                FragmentTransaction transaction = mCurTransaction;
                mCurTransaction = null;
                transaction.commitAllowingStateLoss();
                mFragmentManager.executePendingTransactions(); //这里执行 Pending 任务对应Fragment异步
            }
        }
        catch (Exception e) {
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches only once its wrapper holds a fragment whose root view is the given view;
        // wrappers without a fragment match no view.
        Fragment fragment = object instanceof FragmentContract.Wrapper
                ? ((FragmentContract.Wrapper) object).obtain() : null;
        return fragment != null && fragment.getView() == view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public Fragment getCurrentFragment(){
        return super.getCurrentFragment();
    }

    /**
     * Gives null for a null or empty tab list and for any position below 0 or at or past its size.
     */
    private TabEntity obtainTab(int position) {
        return CollectionUtils.isEmpty(mTabList)
                ? null
                : position < 0 || position >= mTabList.size()
                ? null
                : mTabList.get(position);
    }

    /*
    生成一个Fragment的包装器
     */
    protected abstract FragmentContract.Wrapper generateFragmentWrapper(FragmentContract.View view, TabEntity tab);
}
