/*
 * Shows the small-video area for one car series and acts as the data provider that child fragments
 * and players read through SmallVideoDataSharer. On view creation it requests the first page
 * (action 1), and the response decides the layout. A secondmeta list becomes a tab bar with a
 * ViewPager page per label. A thirdmeta list alone becomes one group fragment in a container. A
 * plain video list becomes a NewSmallVideoListFragment, and anything else shows the empty state.
 * Later pages (action 2) come through loadMore, which uses the pageid and backdata cursor saved
 * from the previous response. It appends to the cached lists and forwards the result to the
 * registered listener. Every load is gated on user visibility, so a page created while hidden
 * loads when setUserVisibleHint(true) arrives.
 */
package com.calbedor.main.article.car.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commonlib.view.tabbar.AHBaseSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.commontools.java.UriUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.Insertcards;
import com.calbedor.main.article.bean.Secondmeta;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.Thirdmeta;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.car.CarFragmentStatePagerAdapter;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.smallvideo.newchannel.NewSmallVideoListFragment;
import com.calbedor.main.article.smallvideo.newchannel.SeriseSmallVideoModelListImpl;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoListContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.video.CommonVideoListFragment;
import com.calbedor.main.article.view.NoMoveViewPager;
import com.calbedor.mainlib.business.view.scrolllayout.BaseScrollFragment;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorFrom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import com.calbedor.uianalysis.AHUIInjector;

/**
 * 车系下的小视频new
 */
public class NewSeriseSmallVideoFragment extends BaseScrollFragment implements SmallVideoDataSharer.DataProvider {

    /**
     * Bundle keys for the arguments this fragment reads in onCreate and for those it passes to its
     * child fragments.
     */
    public static final String THIRDMETA_LIST_KEY = "thirdmeta_list";
    public static final String SECONDMETA_KEY = "secondmeta";
    public static final String SECONDMETA_INDEX = "secondmeta_index";
    public static final String SERISE_DATA_SHARE_KEY = "serise_data_share_key";
    public static final String KEY_SERIESID = "seriesid";
    public static final String KEY_BRANDID = "brandid";
    public static final String KEY_BRANDNAME = "brandname";
    public static final String KEY_SERIESNAME = "seriesname";
    public static final String KEY_FROMTYPE = "fromtype";
    private AHViewPagerTabBar mTabBar;
    NoMoveViewPager mViewPager;
    private AHErrorLayout vAHErrorLayout;
    /**
     * The child that onRefresh and setUserVisibleHint forward to. It is set by page changes, by
     * generateFragments and by createSubjectFragment, but not by createSmallVideoListFragment.
     */
    BaseFragment currentSelectedFragment;
    private List<String> mTitles = new ArrayList<>();
    /**
     * Parallel to mTitles: the entry at index n is the pager page at position n, and mTitles holds
     * its tab title.
     */
    List<BaseFragment> mListFragments = new LinkedList<>();
    private int mSeriesId;
    private String mSeriesName = "";
    public int mHasnavi = 0;
    private NavigationRequest mNavRequest = null;
    /**
     * Starts at -1, so the first tab click never counts as a re-tap. Only tab clicks update it;
     * swiping pages does not.
     */
    int mCurrentIndex = -1;// 当前选择TAB
    /**
     * Gates loadListData and is read live by the pager adapter's visibility callback.
     */
    private boolean mIsVisibleToUser;
    private boolean isSecondTab = false;// 是否二级tab
    /**
     * The labels from the last first-page response. The first label's id becomes the tag id of
     * every later request.
     */
    public ArrayList<Secondmeta> secondmeta;
    /**
     * Identity key under which this instance registers in SmallVideoDataSharer. The same key is
     * handed to child fragments and is removed in onDestroy.
     */
    private int dataShareKey = this.hashCode();
    /**
     * Set by loadMore. Every later successful or failed load is reported to it until
     * releaseDataShareResponseListener clears it.
     */
    private ResponseListener<SmallVideoListResult> dataShareResponseListener;
    private int isloadmore = 0;//0不 1加载更多
    /**
     * Paging cursor copied from each successful response and sent back by the next loadMore.
     */
    private String mBackData = "";
    private String mPageId;
    /**
     * Videos and insert cards gathered across pages. obtainData returns copies of them.
     */
    private List<SmallVideoEntity> cacheData = new ArrayList<>();
    private List<Insertcards> cacheInsertcards = new ArrayList<>();
    private int publishSmallVideoId;


    /**
     * Returns the scroll target for the enclosing scroll layout. While visible, the group fragment
     * in the single-container layout comes first, then the current pager page if it is a group or
     * car-list fragment; otherwise it returns null.
     */
    @Override
    public View getScrollableView() {

        boolean userVisible = this.getUserVisibleHint();
        if (userVisible && this.getChildFragmentManager().findFragmentById(R.id.ll_fragment_carserise_smallvideo) != null && this.getChildFragmentManager().findFragmentById(R.id.ll_fragment_carserise_smallvideo) instanceof NewSeriseSmallVideoGroupFragment) {
            return ((NewSeriseSmallVideoGroupFragment) this.getChildFragmentManager().findFragmentById(R.id.ll_fragment_carserise_smallvideo)).getScrollableView();
        }
        if (mListFragments != null && !mListFragments.isEmpty()) {
            // The pager's current item indexes mListFragments directly, because the pager pages
            // are built from that list.
            if (mViewPager != null && mListFragments.size() > 0) {
                if (mListFragments.get(mViewPager.getCurrentItem()) instanceof NewSeriseSmallVideoGroupFragment) {
                    BaseFragment fragment = mListFragments.get(mViewPager.getCurrentItem());
                    return ((NewSeriseSmallVideoGroupFragment) fragment).getScrollableView();
                } else if (mListFragments.get(mViewPager.getCurrentItem()) instanceof VideoCarListFragment) {
                    BaseFragment fragment = mListFragments.get(mViewPager.getCurrentItem());
                    return ((VideoCarListFragment) fragment).getScrollableView();
                }
            }
        }
        return null;
    }

    public void onSkinChangedFragment() {

    }

    /**
     * Argument values default to 0 or "" when a key is absent. Without arguments, the name fields
     * stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            seriesid = arg.getInt(KEY_SERIESID, 0);
            brandid = arg.getInt(KEY_BRANDID, 0);
            fromtype = arg.getInt(KEY_FROMTYPE, 0);
            brandname = arg.getString(KEY_BRANDNAME, "");
            seriesname = arg.getString(KEY_SERIESNAME, "");
        }
        // Registration happens here, before any child fragment is created and given dataShareKey.
        SmallVideoDataSharer.addDataProvider(dataShareKey, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wraps the call in an AspectJ join point and lets AHUIInjector's around advice run the
        // closure. The closure ends in onCreateView_aroundBody0, which builds the real view.
        JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, new Object[]{inflater, container, savedInstanceState});
        return (View) AHUIInjector.aspectOf().aroundAllFragmentCreateView(new NewSeriseSmallVideoFragmentOnCreateViewClosure(new Object[]{this, inflater, container, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648));
    }

    /**
     * The body the around-advice closure runs: the fragment's own view building in createViewBody.
     */
    static final View onCreateView_aroundBody0(NewSeriseSmallVideoFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, JoinPoint joinPoint) {
        return fragment.createViewBody(inflater, container, savedInstanceState);
    }

    /**
     * Static join-point description of onCreateView, created once in the static block and reused
     * for every call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        Factory factory = new Factory("NewSeriseSmallVideoFragment.java", NewSeriseSmallVideoFragment.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.car.fragment.NewSeriseSmallVideoFragment", "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle", "inflater:container:savedInstanceState", "", "android.view.View"), 142);
    }

    /**
     * Inflates the layout and wires the tab bar, pager and error layout before the first load. The
     * listeners it installs read fields that the later load fills in.
     */
    private View createViewBody(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.article_car_series_smallvideo__fragment, container, false);
        mTabBar = (AHViewPagerTabBar) mView.findViewById(R.id.article_series_fragment_tabbar);
        mTabBar.setStyle(2);
        mTabBar.setTextSize(14);
        // A click on the tab that is already selected refreshes that tab's list instead of only
        // switching.
        mTabBar.setOnItemOutClickListener(new AHBaseSlidingTabBar.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View tab, ViewGroup view) {
                //点击的tab与当前tab一致则刷新当前列表
                if (mCurrentIndex == position) {
                    onRefresh();
                }
                mCurrentIndex = position;
            }
        });
        mViewPager = (NoMoveViewPager) mView.findViewById(R.id.article_series_fragment_viewpager);
        // Starts at one page. generateFragments later raises the limit to the number of tabs.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passes the selected page's name from getXpName to the inherited mUmengPage.
                if (mUmengPage != null && mListFragments.size() > 0 && mListFragments.get(position) != null) {
                    mUmengPage.setSubTPName(mListFragments.get(position).getXpName());
                }
                if (position >= 0 && position < mListFragments.size()) {
                    currentSelectedFragment = mListFragments.get(position);
                }
            }
        });
        vAHErrorLayout = (AHErrorLayout) mView.findViewById(R.id.article_list_aherrorlayout);
        // Retry from the error layout repeats the first-page request.
        vAHErrorLayout.setActionListener(new AHErrorLayout.ActionListener() {
            @Override
            public void onAction() {
                loadListData(1, "0", seriesid, "");
            }
        });
        // If the fragment is not visible, this call returns at once with isLoaded still false, so
        // setUserVisibleHint performs the load later.
        loadListData(1, "0", seriesid, "");

        return mView;
    }

    private boolean isLoaded = false;

    /**
     * Requests one page. Action 1 is the first page, which decides the layout; action 2 is a
     * following page. It runs only when the fragment is visible or before the error layout exists.
     * For example, a page built offscreen has mIsVisibleToUser false and the layout already
     * inflated, so it returns here.
     */
    final void loadListData(final int action, String pageId, int seriesid, String backdata) {
        if (mIsVisibleToUser || vAHErrorLayout == null) {
            isLoaded = true;
        } else {
            return;
        }
        // The error layout shows type 4 while the first page loads, until the response hides or
        // replaces it.
        if (action == 1&&vAHErrorLayout!=null) {
            vAHErrorLayout.setErrorType(4);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
        SmallVideoListContract.InitParams params = new SmallVideoListContract.InitParams();
        params.seriesid = seriesid;
        params.pageid = pageId;
        params.isCarserise = true;
        params.publishSmallVideoId = publishSmallVideoId;
        params.backdata = backdata;
        params.orderby = 1;
        params.seriesname = seriesname;
        // On the very first request secondmeta is still null, so the tag id is "". Later requests
        // reuse the first label's id.
        if (secondmeta != null && secondmeta.size() > 0) {
            params.seriseTagid = secondmeta.get(0).id + "";
        } else {
            params.seriseTagid = "";
        }
        // A new model is made for each call and reads only from the network, never from a cache.
        SeriseSmallVideoModelListImpl mModelImpl = new SeriseSmallVideoModelListImpl(params);
        mModelImpl.loadData(action, AHBaseServant.ReadCachePolicy.ReadNetOnly, new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
                // A null or unexpected response shows the empty state, for later pages as well as
                // for the first.
                if (data != null && data instanceof SmallVideoListResult) {
                    SmallVideoListResult result = (SmallVideoListResult) data;
                    // The cursor is updated on every success before the layout branch, so loadMore
                    // always continues from the newest response.
                    isloadmore = result.isloadmore;
                    mBackData = result.backData;
                    mPageId = result.pageid;
                    // Branch order sets precedence: secondmeta labels win over thirdmeta, and
                    // thirdmeta wins over a plain list.
                    if (action == 1) {
                        if (result.secondmeta != null && result.secondmeta.size() > 0) {
                            isSecondTab = true;
                            secondmeta = result.secondmeta;
                            vAHErrorLayout.setVisibility(View.GONE);
                            generateFragments(mTabBar, mViewPager, secondmeta, result.thirdmeta);
                        } else if (result.thirdmeta != null && result.thirdmeta.size() > 0) {
                            isSecondTab = false;
                            mTabBar.setVisibility(View.GONE);
                            mViewPager.setVisibility(View.GONE);
                            createSubjectFragment(result.thirdmeta);
                            vAHErrorLayout.setVisibility(View.GONE);
                        } else if (result.list.size() > 0) {
                            createSmallVideoListFragment();
                            vAHErrorLayout.setVisibility(View.GONE);
                        } else {
                            vAHErrorLayout.setErrorType(6);
                            vAHErrorLayout.setNoDataActionContent("拍摄小视频");
                            vAHErrorLayout.setVisibility(View.VISIBLE);
                            // An empty first page stops here, so the cache and the share listener
                            // are left untouched.
                            return;
                        }
                    }
                    if (result != null) {
                        // Action 1 replaces the cache and action 2 appends to it.
                        writeDataToCache(action, result.list, result.insertcards);
                    }
                    // This also reaches a listener left over from an earlier loadMore when a
                    // first-page refresh succeeds.
                    setDataShareResponseListener(result, from);
                } else {
                    vAHErrorLayout.setErrorType(6);
                    vAHErrorLayout.setNoDataActionContent("拍摄小视频");
                    vAHErrorLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                if (action == 1 && vAHErrorLayout != null) {
                    if (error.errorFrom != EErrorFrom.CACHE_ERROR) {
                        vAHErrorLayout.setErrorType(1);
                        vAHErrorLayout.setVisibility(View.VISIBLE);
                    } else {
                        vAHErrorLayout.setErrorType(3);
                        vAHErrorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    setDataShareResponseFailureListener(error);
                }
            }
        });
    }

    /**
     * Builds the child only if the activity is alive and this fragment is visible. Otherwise it
     * clears isLoaded, so the next visible hint requests the first page again.
     */
    private void createSubjectFragment(ArrayList<Thirdmeta> thirdmeta) {
        if (this.getActivity() != null && !this.getActivity().isDestroyed() && this.getUserVisibleHint()) {
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            NewSeriseSmallVideoGroupFragment fragment = new NewSeriseSmallVideoGroupFragment();
            Bundle bundle = new Bundle();
            bundle.putInt(SERISE_DATA_SHARE_KEY, dataShareKey);
            bundle.putParcelableArrayList(THIRDMETA_LIST_KEY, thirdmeta);
            bundle.putInt(KEY_SERIESID, seriesid);
            bundle.putInt(KEY_BRANDID, brandid);
            bundle.putString(KEY_SERIESNAME, seriesname);
            bundle.putString(KEY_BRANDNAME, brandname);
            fragment.setArguments(bundle);
            ft.replace(R.id.ll_fragment_carserise_smallvideo, fragment);
            // Committing while allowing state loss lets a response that arrives after the state
            // was saved still swap the child.
            ft.commitAllowingStateLoss();
            currentSelectedFragment = fragment;
        } else {
            isLoaded = false;
        }
    }

    /**
     * Does nothing once detached. The list child gets the share key and the carserise flag. It is
     * not stored as currentSelectedFragment, so onRefresh does not reach it.
     */
    private void createSmallVideoListFragment() {
        if (!isAdded()) {
            return;
        }
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        NewSmallVideoListFragment fragment = new NewSmallVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("carserise", 1);
        bundle.putInt(SERISE_DATA_SHARE_KEY, dataShareKey);
        fragment.setArguments(bundle);
        ft.replace(R.id.ll_fragment_carserise_smallvideo, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * Values read from the arguments in onCreate and passed to every child and to jupmToPhoto.
     */
    int seriesid;
    private int brandid;
    private int fromtype;
    private String brandname;
    private String seriesname;

    /**
     * Rebuilds the tab titles and pages from the labels. A label with id 30000 gets a
     * VideoCarListFragment, and any other label gets a group fragment. Only the group at label
     * index 0 receives the share key. For example, labels A(5), B(30000), C(7) give pages
     * Group(key, index 0), VideoCarList, Group(index 2), the titles A, B, C, and an offscreen
     * limit of 3.
     */
    private void generateFragments(AHViewPagerTabBar tabs, ViewPager pagers,
                                   ArrayList<Secondmeta> labels, ArrayList<Thirdmeta> thirdmetas) {
        if (tabs == null || CollectionUtils.isEmpty(labels))
            return;
        mTitles.clear();
        mListFragments.clear();
        tabs.setVisibility(View.VISIBLE);
        pagers.setVisibility(View.VISIBLE);
        for (int i = 0; i < labels.size(); i++) {
            Secondmeta entity = labels.get(i);
            // A null label adds neither a page nor a title. SECONDMETA_INDEX keeps the label index
            // i, so it can differ from the pager position after a skipped entry.
            if (entity != null) {
                if (labels.get(i).id == 30000) {
                    VideoCarListFragment fragment = new VideoCarListFragment();
                    Bundle arg = new Bundle();
                    arg.putBoolean(CommonVideoListFragment.IS_SMALL_VIDEO, false);
                    arg.putInt(KEY_SERIESID, seriesid);
                    arg.putString(KEY_SERIESNAME, seriesname);
                    arg.putInt("from", 3);
                    fragment.setArguments(arg);
                    mListFragments.add(fragment);
                } else {
                    NewSeriseSmallVideoGroupFragment fragment = new NewSeriseSmallVideoGroupFragment();
                    Bundle bundle = new Bundle();
                    if (i == 0) {
                        bundle.putInt(SERISE_DATA_SHARE_KEY, dataShareKey);
                    }
                    bundle.putInt(SECONDMETA_INDEX, i);
                    bundle.putSerializable(SECONDMETA_KEY, labels.get(i));
                    bundle.putParcelableArrayList(THIRDMETA_LIST_KEY, thirdmetas);
                    bundle.putInt(KEY_SERIESID, seriesid);
                    bundle.putInt(KEY_BRANDID, brandid);
                    bundle.putString(KEY_SERIESNAME, seriesname);
                    bundle.putString(KEY_BRANDNAME, brandname);

                    fragment.setArguments(bundle);
                    mListFragments.add(fragment);
                }
                mTitles.add(entity.name);
            }
        }
        // The first build creates the adapter; later builds only notify the existing adapters.
        CarFragmentStatePagerAdapter adapter = (CarFragmentStatePagerAdapter) pagers.getAdapter();
        try {
            if (adapter == null) {
                // When detached, no adapter is set, but the tab bar is still bound to the pager
                // below.
                if (NewSeriseSmallVideoFragment.this.isAdded()) {
                    adapter = new CarFragmentStatePagerAdapter(getChildFragmentManager(),
                            mListFragments, mTitles,new CarFragmentStatePagerAdapter.VisibleToUserListener() {
                        @Override
                        public boolean isVisibleToUser() {
                            return mIsVisibleToUser;
                        }
                    });
                    pagers.setAdapter(adapter);
                }
            } else {
                adapter.notifyDataSetChanged();
                tabs.getAdapter().notifyDataSetChanged();
            }
            tabs.setViewPager(pagers);
            tabs.setTextTabs(mTitles);
            pagers.setCurrentItem(0);
            if (mListFragments != null && !mListFragments.isEmpty()) {
                currentSelectedFragment = mListFragments.get(0);
            }
            // Keeps every tab page alive, so switching tabs does not rebuild them.
            pagers.setOffscreenPageLimit(mListFragments.size());
        } catch (Exception e) {
            if (vAHErrorLayout != null) {
                vAHErrorLayout.setErrorType(1);
                vAHErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the true case is forwarded, and only to a group child; hiding is not passed down.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mIsVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (currentSelectedFragment != null && currentSelectedFragment instanceof NewSeriseSmallVideoGroupFragment) {
                NewSeriseSmallVideoGroupFragment fragment = (NewSeriseSmallVideoGroupFragment) currentSelectedFragment;
                fragment.setUserVisibleHint(isVisibleToUser);
            }
            // Deferred first load for a page created while hidden. It runs again only if the
            // single-group child could not be built, because isLoaded otherwise stays true.
            if (!isLoaded&&isVisibleToUser&&vAHErrorLayout!=null) {
                loadListData(1, "0", seriesid, "");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Cancels mNavRequest if set, then removes this provider under the same key used in
        // onCreate.
        super.onDestroy();
        if (mNavRequest != null)
            mNavRequest.cancel();
        SmallVideoDataSharer.deleteDataProvider(dataShareKey);
    }

    @Override
    public void onRefresh(){
        if (currentSelectedFragment != null && currentSelectedFragment instanceof NewSeriseSmallVideoGroupFragment) {
            NewSeriseSmallVideoGroupFragment fragment = (NewSeriseSmallVideoGroupFragment) currentSelectedFragment;
            fragment.onRefresh();
        }
    }

    @Override
    public void syncSmallVideoPosition(int position) {

    }

    @Override
    public SmallVideoListResult obtainData() {
        SmallVideoListResult result = new SmallVideoListResult();
        result.list = new ArrayList<>(cacheData);
        result.insertcards = new ArrayList<>(cacheInsertcards);
        result.isloadmore = isloadmore;
        return result;
    }

    @Override
    public void loadMore(ResponseListener<SmallVideoListResult> responseListener) {
        dataShareResponseListener = responseListener;
        loadListData(2, mPageId, seriesid, mBackData);
    }

    @Override
    public void releaseDataShareResponseListener() {
        dataShareResponseListener = null;
    }

    @Override
    public void deleteItem(SmallVideoEntity entity) {

    }

    /**
     * Without login it opens the login screen for a result with the post request code. Otherwise
     * it opens the recording page through a URI whose query holds fixed values, the 1-minute
     * permission flag and the series and brand ids and names.
     */
    final void jupmToPhoto() {
        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(getActivity(), SmallVideoPlayNewFragment.REQUEST_ACTION_POST_CODE);
        } else {
            PVArticleVideoUtils.SmallVideoPostPlusClick("25");
            String url = "autohome://littlevideorecord";
            Map<String, String> parameters = new HashMap<>();
            parameters.put("targetpage", "autohome://article/publishsmallvideo");
            parameters.put("source", "2");
            parameters.put("position", "1.25");
            parameters.put("detail_source", "25");
            parameters.put("playtype", "10001");
            if (UserHelper.isLogin() && UserHelper.getUser() != null) {
                int canChangeDuration = SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(UserHelper.getUser().getUserId());
                parameters.put("canChangeDuration", canChangeDuration + "");
            }
            parameters.put(KEY_SERIESID, seriesid+"");
            parameters.put(KEY_BRANDID, brandid+"");
            // Concatenating with "" turns a null name into the text "null", which happens when the
            // fragment had no arguments.
            parameters.put(KEY_SERIESNAME, seriesname + "");
            parameters.put(KEY_BRANDNAME, brandname + "");
            Uri uri = UriUtils.addParameters(url, parameters);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            IntentHelper.startActivity(getActivity(), intent);
        }
    }

    /**
     * Null or empty data is ignored even for action 1. A first page that returns no videos
     * therefore keeps the previous cache instead of clearing it.
     */
    public void writeDataToCache(int action, List<SmallVideoEntity> data, List<Insertcards> insertcards) {
        if (data == null || data.isEmpty()) {
            return;
        }
        if (action == 1) {
            cacheData.clear();
            cacheInsertcards.clear();
            cacheData.addAll(data);
            if (insertcards != null && insertcards.size() > 0) {
                cacheInsertcards.addAll(insertcards);
            }
        } else if (action == 2) {
            cacheData.addAll(data);
            if (insertcards != null && insertcards.size() > 0) {
                cacheInsertcards.addAll(insertcards);
            }
        }
    }

    /**
     * Passes the response and its source through unchanged, with an empty tag.
     */
    public void setDataShareResponseListener(SmallVideoListResult data, EDataFrom from) {
        if (dataShareResponseListener != null) {
            dataShareResponseListener.onReceiveData(data, from, "");
        }
    }

    /**
     * Reports the failure to the loadMore caller, always passing true as the second argument.
     */
    public void setDataShareResponseFailureListener(AHError error) {
        if (dataShareResponseListener != null) {
            dataShareResponseListener.onFailure(error, true);
        }
    }
}
