/*
 * Extends the list presenter for news entities with two pieces: merging each page of results into
 * the adapter's list, and a lazily built exposure reporter. updateAdapterData is the hook the base
 * onResponse calls before notifyDataSetChanged. It merges by action, then inserts the result's
 * insertList items through a shared DataInsertHelper and requests page-data caching.
 * obtainExposureReporter needs both a view with a list view and an adapter; until then it returns
 * null, and once built the same reporter is reused.
 */
package com.calbedor.main.article.fragment.mvp;

import android.widget.ListView;

import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.pvpoint.exposure.ExposureAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;
import com.calbedor.main.article.util.DataInsertHelper;
import com.calbedor.main.article.util.PageCacheUtil;
import com.calbedor.main.article.web.preload.bean.CacheParam;
import com.calbedor.net.core.EDataFrom;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsCommonListPresenter extends AbsListPresenter<BaseNewsEntity> {

    private ExposureContract.Reporter reporter;
    private DataInsertHelper dataInsertHelper;
    private List<CacheParam> requestQueue = new ArrayList<> ();

    @Override
    public ExposureContract.Reporter obtainExposureReporter() {
        // Returns the cached reporter if one exists; otherwise builds one only when the list view
        // and adapter are both present, so early calls yield null and a later call can still
        // succeed.
        ExposureContract.Reporter reporterInner = null;
        if (reporter != null) {
            reporterInner = reporter;
        } else {
            ListView listView = null;
            if (mView != null) {
                listView = mView.obtainListView();
            }
            if (listView != null && adapter != null) {
                // The assistant works on the adapter's mList, which updateAdapterData changes in
                // place with clear and addAll rather than replacing it; its reportExposureData
                // callback is routed to the subclass's onReportExposureData.
                ExposureContract.Assistant dataCaptor =
                        new ExposureAssistantImpl(listView, adapter.mList) {
                            @Override
                            public void reportExposureData(List<NewsPosition> reportExposureNewsIdArray) {
                                AbsCommonListPresenter.this.onReportExposureData(reportExposureNewsIdArray);
                            }
                        };
                reporter = new ExposureReporterImpl();
                reporter.bindDataCaptor(dataCaptor);
                reporterInner = reporter;
            }
        }
        return reporterInner;
    }

    @Override
    protected abstract void onReportExposureData(List<NewsPosition> positions);

    @Override
    protected void updateAdapterData(int action, NewsDataResult result, EDataFrom from, Object trigger) {
        if (adapter != null && result != null) {

            if (action == ArticleListContract.Model.ACTION_REFRESH_INIT) {
                // Refresh-init replaces the list unless the server sent an empty resourceList
                // while items are already shown: with 10 shown and 0 returned, the 10 are kept and
                // the method returns early, skipping fixtures and caching. A null newlist or
                // resourceList still clears the list.
                if (result.newlist == null || result.newlist.resourceList == null
                        || !(result.newlist.resourceList.size() <= 0
                        && adapter.mList != null
                        && adapter.mList.size() > 0)) {
                    /*
                     * 如果服务器返回的数据为空且已有列表数据，则不刷新列表数据、保持先前列表数据不变
                     */
                    adapter.mList.clear();
                    if (result.newlist != null && result.newlist.resourceList != null) {
                        adapter.mList.addAll(result.newlist.resourceList);
                    }
                } else {
                    return;
                }
            } else if (action == ArticleListContract.Model.ACTION_REFRESH_LOAD_MORE) {
                if (result.newlist != null && result.newlist.resourceList != null) {
                    // Refresh-load-more prepends the new page at index 0; any other action appends
                    // it.
                    adapter.mList.addAll(0, result.newlist.resourceList);
                }
            } else {
                if (result.newlist != null && result.newlist.resourceList != null) {
                    adapter.mList.addAll(result.newlist.resourceList);
                }
            }

            insertFixture(result, adapter.mList);

            PageCacheUtil.downloadNewsPageData(result, "20005");
        }
    }

    protected void insertFixture(NewsDataResult result, List<BaseNewsEntity> target) {

        if (dataInsertHelper == null) {
            dataInsertHelper = new DataInsertHelper();
        }

        if (result != null) {
            dataInsertHelper.insert(result.insertList, target);
        }
    }
}
