/*
 * Shows a paged list of videos for one car spec inside an ArticleCarListActivity.
 * onActivityCreated starts the first load through loadSpecVideo, and fillVideoList then picks an
 * empty state, an error state or a filled list. Pull-to-refresh and auto load-more send new
 * SpecVideoServant requests. specVideoListener turns each NewsDataResult into a
 * SpecVideoListEntity and stores the next-page cursor in mLastId. mPageIndex and mTotalPage are
 * shared by every callback: a reply reports one page more than requested while the server says
 * more follow, so the footer and onLoadMore continue exactly as long as that holds. Lifecycle
 * hooks build AspectJ join points by hand and pass them to the tracer and the UI injector.
 */
package com.calbedor.main.article.car.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.car.ArticleCarListActivity;
import com.calbedor.main.article.car.ArticleListBean;
import com.calbedor.main.article.car.ArticleVideoAdapter;
import com.calbedor.main.article.car.PVSeriesOverViewUtils;
import com.calbedor.main.article.car.SpecVideoListEntity;
import com.calbedor.main.article.car.SpecVideoServant;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.uianalysis.AHUIInjector;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class SpecVideoFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshableView.OnRefreshListener {
    private final static String TAG = "SpecVideoFragment";
    /**
     * Join point descriptions for the advised lifecycle methods, filled once by the static
     * initializer before any instance exists.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;
    private static JoinPoint.StaticPart onCreateViewStaticPart;
    private static JoinPoint.StaticPart onResumeStaticPart;
    /**
     * Items asked for in every request, whether first page, refresh or load-more.
     */
    private final int PAGE_SIZE = 20;
    /**
     * One-based number of the last page requested; refresh resets it to 1, load-more moves it
     * ahead and steps it back when a page fails.
     */
    private int mPageIndex = 1;
    /**
     * Page count from the last good reply; because specVideoListener reports page + 1 while more
     * follow, mPageIndex < mTotalPage means another page exists.
     */
    private int mTotalPage;
    /** The cursor of the next page, as the server handed it out with the last page. */
    private String mLastId = "0";
    private int mSeriesId;
    private int mSpecId;
    private int mUserId = 0;
    private String mSepcName;
    private String mSeriesName;
    /**
     * The latest request only; each load replaces it, and onDestroy releases whichever is current.
     */
    private SpecVideoServant mSpecVideoServant = null;
    private ArticleVideoAdapter mArticleVideoAdapter;
    private View mainView;
    private ArticleCarListActivity mActivity;
    /**
     * First-page reply kept so fillVideoList can read it after the callback has stored it.
     */
    private SpecVideoListEntity mSpecVideoListEntity;

    private AHErrorLayout vAhErrorLayout;
    private AHRefreshableListView vAhRefreshableListView;

    static {
        initStaticParts();
    }

    // Join point descriptions used by the tracing and UI injection aspects
    private static void initStaticParts() {
        Factory factory = new Factory("SpecVideoFragment.java", SpecVideoFragment.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.calbedor.main.article.car.fragment.SpecVideoFragment",
                "android.os.Bundle", "savedInstanceState", "", "void"), 61);
        onCreateViewStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.car.fragment.SpecVideoFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 72);
        onResumeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.car.fragment.SpecVideoFragment", "",
                "", "", "void"), 121);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The join point is built before super.onCreate so the tracer records the fragment before
        // the base class runs.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onFragmentCreateBefore(point);
        super.onCreate(savedInstanceState);
        // The host must be an ArticleCarListActivity, or this cast throws; arguments must be set,
        // and missing int keys read as 0.
        mActivity = (ArticleCarListActivity) getActivity();
        mSeriesId = getArguments().getInt("seriesid");
        mSeriesName = getArguments().getString("seriesname");
        mSpecId = getArguments().getInt("specid", 0);
        mSepcName = getArguments().getString("specname");
        mUserId = UmsAnalytics.getUserId();
    }

    /**
     * Body run by the injector's around advice; the closure receives the args array in the order
     * fragment, inflater, container, bundle, join point.
     */
    static final View onCreateViewAroundBody(SpecVideoFragment fragment, LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState, JoinPoint point) {
        // Inflated with no parent, so the layout's root layout params are not applied.
        fragment.mainView = inflater.inflate(R.layout.spec_video_list, null);
        fragment.openThread = false;
        // initView must come first because setListener uses both views it finds.
        fragment.initView();
        fragment.setListener();
        return fragment.mainView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        JoinPoint point = Factory.makeJP(onCreateViewStaticPart, this, this, new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] args = {this, inflater, container, savedInstanceState, point};
        // The view is built inside the UI injector's around advice
        return injector.aroundAllFragmentCreateView(new SpecVideoFragmentOnCreateViewClosure(args).linkClosureAndJoinPoint(69648));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs once the activity exists; mPageIndex is still 1 here, so the request
        // starts from cursor "0".
        loadSpecVideo();
    }

    private void initView() {
        vAhRefreshableListView = (AHRefreshableListView) mainView.findViewById(R.id.spec_article_video_listview);
        vAhErrorLayout = (AHErrorLayout) mainView.findViewById(R.id.spec_article_errorlayout);
    }

    private void setListener() {
        vAhRefreshableListView.setOnItemClickListener(this);
        vAhRefreshableListView.setOnRefreshListener(this);
        // The fail action retries the first-page load, and the no-data action records a page view
        // and opens the series video list.
        vAhErrorLayout.setActionListener(new AHErrorLayout.LoadActionListener() {
            @Override
            public void onFailStatusAction(View view) {
                loadSpecVideo();
            }

            @Override
            public void onNoDataStatusAction(View view) {
                PVSeriesOverViewUtils.recordVideoClickPV(mSeriesId, mUserId, 2);
                SchemaUtil.startSeriesVideoListActivity(getActivity(), mSeriesId, mSeriesName);
            }
        });
    }

    public void fillStaticUIData() {
        vAhErrorLayout.setNoDataContent(getResources().getString(R.string.spec_video_list_no_data));
        // The adapter is created only here, and the fill and load callbacks use it without a null
        // check, so this must run before any list arrives.
        mArticleVideoAdapter = new ArticleVideoAdapter(getActivity());
        ((ListView) vAhRefreshableListView.getListView()).setDividerHeight(1);
        vAhRefreshableListView.setAdapter(mArticleVideoAdapter);
        // The footer stays hidden until a reply shows that more pages exist; auto load-more lets
        // scrolling call onLoadMore.
        vAhRefreshableListView.showFooter(false);
        vAhRefreshableListView.setAutoLoadMore(true);
    }

    @Override
    public void onResume() {
        JoinPoint point = Factory.makeJP(onResumeStaticPart, this, this);
        VisitPathTracer.aspectOf().onFragmentResumeBefore(point);
        super.onResume();
        // The adapter exists only after fillStaticUIData, so a resume before that skips the
        // redraw.
        if (mArticleVideoAdapter != null) {
            mArticleVideoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RequestUtil.releaseRequest(mSpecVideoServant);
    }

    public void onSkinChangedFragment() {

    }

    protected AHErrorLayout getErrorLayout() {
        return vAhErrorLayout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is used directly as the index into the adapter's list.
        ArticleListBean.ArticleBean entity = mArticleVideoAdapter.getList().get(position);
        final String videofrom = "10";
        final String pvid = "";
        final boolean scrollToComment = false;
        SchemaUtil.startVideoPageActivity(getActivity(), entity.getId() + "", mSeriesId + "", videofrom, pvid, scrollToComment);
    }

    @Override
    public void onRefresh() {
        // A refresh always asks for page 1 from cursor "0", whatever mPageIndex is, and the new
        // request replaces any earlier one.
        mSpecVideoServant = new SpecVideoServant(getActivity(), mSeriesId, String.valueOf(mSpecId), "0", PAGE_SIZE, 1);
        mSpecVideoServant.getSpecVideoList(specVideoListener(1, new ResponseListener<SpecVideoListEntity>() {

            @Override
            public void onReceiveData(SpecVideoListEntity articleListBean, EDataFrom eDataFrom, Object transferVal) {
                // The reply can arrive after the fragment is detached; updating views then is
                // skipped.
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // Reset before onRefreshComplete so the footer check compares page 1 with the new
                // page count.
                mPageIndex = 1;
                // The reply is passed as an ArticleListBean, which SpecVideoListEntity must extend
                // for this call to compile.
                onRefreshComplete(articleListBean);
                vAhRefreshableListView.onRefreshComplete();
            }

            @Override
            public void onFailure(AHError error, Object transferVal) {
                super.onFailure(error, transferVal);
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                LogUtil.d(TAG, "load spec video list fail");
                mActivity.showSnackBar();
                vAhRefreshableListView.onRefreshComplete();
            }
        }));
    }

    public void onRefreshComplete(ArticleListBean articleListBean) {
        // Offline, only the snackbar is shown and the current list is left as it is.
        if (!NetUtils.isAvailable()) {
            mActivity.showSnackBar();
            return;
        }

        if (null == articleListBean) {
            return;
        }

        // A nonzero return code shows the server's message as a toast and keeps the current rows.
        if (articleListBean.getReturncode() != 0) {
            AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0,
                    articleListBean.getMessage());
        } else {
            // Example: page 1 with isLoadMore true gives page count 2, so 1 < 2 and the footer is
            // shown.
            mTotalPage = articleListBean.getPagecount();
            if (mPageIndex < mTotalPage) {
                vAhRefreshableListView.showFooter(true);
            } else {
                vAhRefreshableListView.showFooter(false);
            }
            List<ArticleListBean.ArticleBean> mLists = articleListBean.getmLists();
            mArticleVideoAdapter.initData(mLists);
        }
    }

    @Override
    public void onLoadMore() {
        // Example: after page 1 with more to come, mTotalPage is 2, so 1 < 2 and page 2 is
        // requested with the stored cursor.
        if (mPageIndex < mTotalPage) {
            // The index moves ahead before the request; onFailure or an error reply steps it back so
            // the next scroll asks for the same page again.
            mPageIndex++;
            // mLastId is the cursor saved from the last successful reply, so pages follow one
            // another in server order.
            mSpecVideoServant = new SpecVideoServant(getActivity(), mSeriesId, String.valueOf(mSpecId), mLastId, PAGE_SIZE, 1);
            mSpecVideoServant.getSpecVideoList(specVideoListener(mPageIndex, new ResponseListener<SpecVideoListEntity>() {

                @Override
                public void onReceiveData(SpecVideoListEntity articleListBean, EDataFrom eDataFrom, Object transferVal) {
                    //检测 碎片有效性
                    if (getActivity() == null) {
                        return;
                    }
                    onLoadMoreComplete(articleListBean);
                    vAhRefreshableListView.onLoadMoreComplete();
                }

                @Override
                public void onFailure(AHError error, Object transferVal) {
                    super.onFailure(error, transferVal);
                    if (getActivity() == null) {
                        return;
                    }
                    // Undo the increment made before the request so the next scroll retries the
                    // same page.
                    mPageIndex--;
                    mActivity.showSnackBar();
                    vAhRefreshableListView.onLoadMoreComplete();
                }
            }));

        } else {
            // No more pages: only the list's loading state is ended.
            vAhRefreshableListView.onLoadMoreComplete();
        }
    }

    public void onLoadMoreComplete(ArticleListBean articleListBean) {
        if (!NetUtils.isAvailable()) {
            mActivity.showSnackBar();
        } else {
            if (null == articleListBean) {
                // A missing reply also steps the index back, so the same page is asked for again.
                mPageIndex--;
                return;
            }

            if (articleListBean.getReturncode() != 0) {
                mPageIndex--;
                AHCustomToast.makeTextShow(PluginContext.getInstance().getContext(), 0,
                        articleListBean.getMessage());
            } else {
                // Example: page 2 with isLoadMore false gives page count 2, so 2 < 2 fails, the
                // footer hides and onLoadMore stops requesting.
                mTotalPage = articleListBean.getPagecount();
                if (mPageIndex < mTotalPage) {
                    vAhRefreshableListView.showFooter(true);
                } else {
                    vAhRefreshableListView.showFooter(false);
                }
                List<ArticleListBean.ArticleBean> mLists = articleListBean.getmLists();
                mArticleVideoAdapter.loadMoreData(mLists);
            }
        }
        // Runs for every reply that reaches this method, including the offline and error branches.
        savePV();
    }

    private void fillVideoList() {
        // Stops if the fragment has been detached before the first page arrives.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        // A null reply or a nonzero return code falls to error state 1.
        if (null != mSpecVideoListEntity && mSpecVideoListEntity.getReturncode() == 0) {
            // An empty first page shows the no-data state; if the series has videos, state 6 with
            // the jump text is used instead.
            if (mSpecVideoListEntity.getmLists().size() == 0) {
                vAhErrorLayout.setErrorType(3);
                if (mSpecVideoListEntity.getIsexitseriesvideo() > 0) {
                    vAhErrorLayout.setNoDataActionContent(getResources().getString(R.string.spec_video_list_jump_to_series_video));
                    vAhErrorLayout.setErrorType(6);
                }
                vAhErrorLayout.setVisibility(View.VISIBLE);
            } else {
                vAhErrorLayout.setVisibility(View.GONE);
                mArticleVideoAdapter.initData(mSpecVideoListEntity.getmLists());
                // The footer is set the same way as in refresh and load-more, from the page count
                // the listener built.
                mTotalPage = mSpecVideoListEntity.getPagecount();
                if (mPageIndex < mTotalPage) {
                    vAhRefreshableListView.showFooter(true);
                } else {
                    vAhRefreshableListView.showFooter(false);
                }
            }
        } else {
            vAhErrorLayout.setErrorType(1);
        }
        // A page view is recorded for every first-page outcome, including empty and error.
        savePV();
    }

    private void loadSpecVideo() {
        // Page 1 starts from cursor "0"; a retry from the error layout uses the page index and
        // cursor as they stand.
        mSpecVideoServant = new SpecVideoServant(getActivity(), mSeriesId, String.valueOf(mSpecId), mPageIndex == 1 ? "0" : mLastId, PAGE_SIZE, 1);
        mSpecVideoServant.getSpecVideoList(specVideoListener(mPageIndex, new ResponseListener<SpecVideoListEntity>() {

            @Override
            public void onReceiveData(SpecVideoListEntity articleListBean, EDataFrom eDataFrom, Object transferVal) {

            //检测 碎片有效性
                if (getActivity() == null || !isAdded()) {
                    return;
                }
                // Stored before filling, because fillVideoList reads the field rather than a
                // parameter.
                mSpecVideoListEntity = articleListBean;
                fillVideoList();
            }

            @Override
            public void onFailure(AHError error, Object transferVal) {
                super.onFailure(error, transferVal);
                // Shows error state 1, whose fail action calls this method again.
                vAhErrorLayout.setErrorType(1);
                vAhErrorLayout.setVisibility(View.VISIBLE);
            }
        }));
    }

    /**
     * SpecVideoServant pages by the cursor the server hands out and answers with a NewsDataResult;
     * this turns that page into the page-numbered list bean the fragment shows (one more page
     * while the server says more follow) and keeps the cursor for the next page.
     */
    private ResponseListener<NewsDataResult> specVideoListener(final int page, final ResponseListener<SpecVideoListEntity> listener) {
        return new ResponseListener<NewsDataResult>() {
            @Override
            public void onReceiveData(NewsDataResult result, EDataFrom eDataFrom, Object transferVal) {
                // The entity is rebuilt from scratch for every reply, so no rows carry over from
                // an earlier page.
                SpecVideoListEntity entity = new SpecVideoListEntity();
                entity.setReturncode(result.getReturnCode());
                entity.setMessage(result.getMessage());
                entity.setIsexitseriesvideo(result.isexitseriesvideo);
                entity.setPageindex(page);
                // Example: page 3 with isLoadMore true reports 4 pages, so the footer stays; with
                // false it reports 3, and paging ends.
                entity.setPagecount(result.isLoadMore ? page + 1 : page);
                for (BaseNewsEntity news : result.newlist.resourceList) {
                    ArticleListBean.ArticleBean bean = new ArticleListBean.ArticleBean();
                    bean.setId(news.id);
                    bean.setTitle(news.title);
                    bean.setTime(news.time);
                    bean.setSmallpic(news.imgurl);
                    bean.setType(news.type);
                    bean.setPlaycount(news.playcount);
                    // Only video items carry a play time; other news types leave it unset.
                    if (news instanceof VideoEntity) {
                        bean.setPlaytime(((VideoEntity) news).playtime);
                    }
                    // The reply count arrives as text, and a value that does not parse leaves the
                    // bean's count unset.
                    try {
                        bean.setReplycount(Integer.parseInt(news.replycount));
                    } catch (NumberFormatException e) {
                    }
                    entity.getmLists().add(bean);
                }
                // The cursor only moves on a success code, so after an error reply a retry asks
                // for the same page.
                if (result.getReturnCode() == 0) {
                    mLastId = result.getLastId();
                }
                // The wrapped listener runs after mLastId is updated, so any load it starts
                // already uses the new cursor.
                listener.onReceiveData(entity, eDataFrom, transferVal);
            }

            @Override
            public void onFailure(AHError error, Object transferVal) {
                // Failures are passed on unchanged, and the wrapped listener decides how to step
                // back or show errors.
                listener.onFailure(error, transferVal);
            }
        };
    }

    /**
     * 记录PV
     */
    private void savePV() {
        // Builds the spec and user ids into the inherited page-view params and hands them on under
        // a fixed label.
        ArticleUmsParam params = new ArticleUmsParam();
        params.put("specid", String.valueOf(mSpecId), 1);
        params.put("userid", String.valueOf(mUserId), 2);
        mPvParams = params;
        setPvLabel("car_spec_channel_spec_video_list");
        endCurrentDataBeginPv(mPvParams);
    }
}
