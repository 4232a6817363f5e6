/*
 * Drives the smart article feed for an IIntellView. It builds list requests against the network or
 * the cache, loads a stored page from IntellArticleDBUtil, and polls a count of new articles. That
 * count in mNewsNum links the request paths: a pull-to-refresh sends it with the request and
 * zeroes it on success, while a failed refresh hands it back to the view. Count callbacks are told
 * apart by comparing their major key with the count servant's key.
 */
package com.calbedor.main.article.inteface;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.FirstIntellListFragment;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.servant.FirstIntellNewsServant;
import com.calbedor.main.article.servant.IntellNewsNumServant;
import com.calbedor.main.article.util.IntellArticleDBUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.AHBaseServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.List;

/** 首页智能推荐落地页获取控制类 */
public class IntellArticlePresenterImpl implements IIntellArticlePresenter,
        AbsBaseServant.NetResponseListener {

    /**
     * Static, so every instance shares the page that requestLocalDBData() reads.
     */
    public static int pageIndex = 0;

    private Context mContext;

    /** 获取vIntellView */
    private IIntellView vIntellView;

    private IntellNewsNumServant mNewsNumServant = null;

    private FirstIntellNewsServant mNewsListServant = null;

    /** 碎片控制参数 */
    public boolean isCurrentFragmentVisible = true;

    /** 是否正在获取未看数 */
    private boolean isNewsNumLoading = false;

    private int mNewsNum = 0;

    public IntellArticlePresenterImpl(IIntellView articleView, Context context) {
        mContext = context;
        vIntellView = articleView;
    }

    /** 只更新 context；列表数据由 requestNewsData / requestLocalDBData 请求 */
    @Override
    public void initData(boolean isReLoad, Context context) {
        mContext = context;
    }

    public void requestNewsData(int operation, int requestNewsFlag,
            String timeCal, boolean iscachedata, String pvid, int littleimg,
            boolean isRefreshCover, int listFirstShowMode, String refreshNewCount) {
        requestNewsData(operation, requestNewsFlag, timeCal, iscachedata, pvid,
                littleimg, isRefreshCover ? 1 : 0, listFirstShowMode,
                refreshNewCount);
    }

    @Override
    public void requestNewsData(int operation, int updateTag, String timeCal,
            boolean isCache, String pvid, int littleimg, int refreshCover,
            int listFirstShowMode, String refreshNewCount) {
        // A fresh servant is built per call, so release() reaches only the most recent list
        // request.
        mNewsListServant = new FirstIntellNewsServant(mContext);
        mNewsListServant.setRetryPolicyEnable(true);
        if (isCache) {
            mNewsListServant.setReadCachePoliy(
                    AHBaseServant.ReadCachePolicy.ReadCacheOnly, false);
        } else {
            mNewsListServant.setReadCachePoliy(
                    AHBaseServant.ReadCachePolicy.ReadNetOnly, true);
        }
        // operation 为 1 时表示下拉刷新
        final boolean refreshFlag = (operation == 1) ? true
                : false;

        ResponseListener<NewsDataResult> resListener = new ResponseListener<NewsDataResult>() {

            @Override
            public void onReceiveData(NewsDataResult newsDataResult,
                    EDataFrom fromType, Object tag) {
                // A successful refresh has delivered the pending items, so the count is cleared
                // and the view is told not to continue polling, without animation.
                if (refreshFlag) {
                    mNewsNum = 0;
                    vIntellView.updateNewsNum(false, mNewsNum, false);
                }
                // isCache goes to the view as iscurrtenlistdata, and operation goes as its
                // list-type tag.
                vIntellView.updateListUIByNet(newsDataResult, isCache,
                        operation);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);

                vIntellView.updateListError(error, tag);

                // A failed refresh leaves the count unchanged and keeps polling only while the
                // fragment is visible and items are pending.
                if (refreshFlag) {
                    vIntellView.updateNewsNum(isCurrentFragmentVisible
                            && mNewsNum > 0, mNewsNum, false);
                }
            }

        };
        // Only a refresh reports the pending count; load-more always sends 0.
        int newscount = 0; // 新增条数
        if (refreshFlag) {
            newscount = mNewsNum;
        }

        // Normal mode sends the pvid; the other mode sends refreshNewCount instead.
        if (listFirstShowMode == FirstIntellListFragment.NORMAL_MODE) {
            mNewsListServant.reqeustListData(operation, updateTag, timeCal,
                    resListener, refreshCover, newscount, pvid, littleimg);
        } else {
            mNewsListServant.requestCompatibilityListData(operation,
                    updateTag, timeCal, resListener, refreshCover, newscount,
                    littleimg, refreshNewCount);
        }
    }

    public void requestLocalDBData() {

        NewsDataResult newsDataResult = new NewsDataResult();

        // 解析数据库中的banner
        IntellArticleDBUtil.getInstance();
        List<NewsEntity> bannerList = IntellArticleDBUtil.getBannerList();
        if (bannerList != null && !bannerList.isEmpty()) {
            newsDataResult.bannerList.addAll(bannerList);
        }
        // 解析数据库中保存的文章
        IntellArticleDBUtil.getInstance();
        List<NewsEntity> newsList = IntellArticleDBUtil.getNewsList(pageIndex);
        if (newsList != null && !newsList.isEmpty()) {
            newsDataResult.newlist.resourceList.addAll(newsList);

            // Scans backwards so the pvid of the last stored article that has one wins, e.g. pvids
            // "a", "b", "" give "b".
            for (int index = newsList.size() - 1; index > -1; index--) {
                String lastPvid = newsList.get(index)
                        .getNewslistpvid();
                if (!TextUtils.isEmpty(lastPvid)) {
                    newsDataResult.newslistpvid = lastPvid;
                    break;
                }
            }
        }

        // Turns a missing pvid into "" so the view gets an empty string rather than null.
        if (TextUtils.isEmpty(newsDataResult.newslistpvid)) {
            newsDataResult.newslistpvid = "";
        }

        // 加载落地页
        vIntellView.LoadLocalDB2ArticleList(newsDataResult);
    }

    @Override
    public void requestNewsNum(boolean isForbiddenLimit, String pvid) {
        // With isForbiddenLimit false, a request already in flight drops this call; with true the
        // guard is skipped and the flag is left untouched.
        if (!isForbiddenLimit) {
            if (isNewsNumLoading) {
                // 数量请求中
                return;
            }
            isNewsNumLoading = true;
        }

        if (mNewsNumServant == null) {
            mNewsNumServant = new IntellNewsNumServant();
        }
        mNewsNumServant.setNetResponseListener(this);
        mNewsNumServant.obtainNewsNum(pvid);

    }

    @Override
    public int getNewsNum() {
        return mNewsNum;
    }

    @Override
    public void release() {
        RequestUtil.releaseRequest(mNewsNumServant);
        RequestUtil.releaseRequest(mNewsListServant);
    }

    public int getLocalDBCount() {
        IntellArticleDBUtil.getInstance();

        return IntellArticleDBUtil.getNewsDbCount();
    }

    public void removeAllArticle() {
        IntellArticleDBUtil.getInstance().removeAllNews();
    }

    @Override
    public void onResponse(int majorKey, Object data, EDataFrom from, Object Tag) {
        if (obtainMajorKey(mNewsNumServant) == majorKey) {
            isNewsNumLoading = false;
            // Data is unboxed as an Integer count. The view is told only when the count is
            // positive, with animation, and polling continues only while the fragment is visible.
            mNewsNum = (Integer) data;

            if (vIntellView != null && mNewsNum > 0) {
                vIntellView.updateNewsNum(isCurrentFragmentVisible, mNewsNum,
                        true);
            }
        }
    }

    @Override
    public void onFailed(int majorKey, AHError error, Object tag) {
        // The loading flag clears only for the count servant's key, but the failure is logged when
        // LogUtil reports debug, and the next tab-bar timer starts for any key.
        if (obtainMajorKey(mNewsNumServant) == majorKey) {
            isNewsNumLoading = false;
        }

        if (LogUtil.isDebug()) {
            LogUtil.i("TabBarCountDownTimer", "request number fail.");
        }

        vIntellView.startNextTabBarTimer();
    }

    private int obtainMajorKey(AbsBaseServant servant) {
        // Returns Integer.MIN_VALUE while the servant is null, so callbacks then match no servant
        // unless their key is Integer.MIN_VALUE itself.
        return servant == null ? Integer.MIN_VALUE : servant.getMojorKey();
    }
}
