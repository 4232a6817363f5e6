/*
 * Presenter for an auto show list that keeps only LiveVideoEntity and KuaiBaoEntity items.
 * generateModel builds an AutoShowModelImpl from the tab value and auto show id. updateAdapterData
 * merges each result into the lazily created adapter's list, either replacing it, prepending to it
 * or appending to it depending on the load type. It supplies no mute-play listener, no exposure
 * reporter and no item-click handling. Banner clicks and page views are reported through
 * PVAutoShowUtil.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calbedor.main.article.autoshow.PVAutoShowUtil;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.KuaiBaoEntity;
import com.calbedor.main.article.bean.news.LiveVideoEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.mvp.AbsListPresenter;
import com.calbedor.main.article.fragment.mvp.ArticleListContract;
import com.calbedor.main.article.play.listener.BaseMutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.net.core.EDataFrom;

import java.util.ArrayList;
import java.util.List;

public class AutoShowLivePresenterImpl extends AbsListPresenter<BaseNewsEntity> {

    /**
     * Tab type and value from the page arguments; they are passed to the adapter and used for page
     * view reporting.
     */
    private int type;
    private String value;
    private int autoShowId;

    public AutoShowLivePresenterImpl(int type, String value, int autoShowId) {
        this.type = type;
        this.value = value;
        this.autoShowId = autoShowId;
    }

    @Override
    protected ArticleListContract.Model<NewsDataResult> generateModel() {
        return new AutoShowModelImpl(value, autoShowId);
    }

    @Override
    protected BaseMutePlayOnScrollListener generateMutePlayListener() {
        return null;
    }

    @Override
    protected void updateAdapterData(int type, NewsDataResult data, EDataFrom fromCache, Object o) {
        if (adapter != null && data != null) {
            // Type 0 replaces the list, type 1 prepends and any other type appends. For example,
            // [a, b] with new [c] gives [c] for type 0, [c, a, b] for type 1 and [a, b, c]
            // otherwise. data.newlist must be non-null, because it is read without a check.
            if (type == 0) {
                adapter.mList.clear();
                adapter.mList.addAll(processData(data.newlist.resourceList));
            } else if (type == 1) {
                adapter.mList.addAll(0, processData(data.newlist.resourceList));
            } else {
                adapter.mList.addAll(processData(data.newlist.resourceList));
            }
        }
    }

    @Override
    protected void onReportExposureData(List<NewsPosition> positions) {
    }

    @Override
    public BaseAdapter obtainAdapter() {
        // Created once, with an empty list, on the first call; later calls return the same
        // adapter.
        if (adapter == null) {
            AutoShowLiveVideoListAdapter listAdapter = new AutoShowLiveVideoListAdapter(mView.obtainActivity());
            listAdapter.setList(new ArrayList<>());
            listAdapter.mType = type;
            listAdapter.mValue = value;
            adapter = listAdapter;
        }

        return adapter;
    }

    @Override
    public ExposureContract.Reporter obtainExposureReporter() {
        return null;
    }

    @Override
    public void onBannerPvClick(int pvType, int position, BaseNewsEntity entity) {
        if (entity != null) {
            int targetType = 0;
            String targetValue = "";
            // Jump types 1 and 2 report target type 10 with the jump URL. Other entries take their
            // type from PVAutoShowUtil, and their value is the jump URL when mediatype is 34,
            // otherwise the id.
            if (entity.jumptype == 2 || entity.jumptype == 1) {
                targetType = 10;
                targetValue = entity.jumpurl;
            } else {
                targetType = PVAutoShowUtil.obtainFocusTypeId(entity);
                targetValue = entity.mediatype == 34 ? entity.jumpurl :String.valueOf(entity.id);
            }
            // The position is reported one-based, so the first banner is sent as 1.
            PVAutoShowUtil.pvAutoShowBannerClick(targetType, targetValue, position + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public void recordPagePv(boolean isVisibleToUser) {
        PVAutoShowUtil.pvAutoShowFragmentPV(isVisibleToUser, type, value);
    }
    /**
     * Filters the list while keeping its order; a null list gives an empty list rather than null.
     */
    private List<BaseNewsEntity> processData(List<BaseNewsEntity> data) {
        List<BaseNewsEntity> newEntity = new ArrayList<BaseNewsEntity>();
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                BaseNewsEntity entity = data.get(i);
                if (entity instanceof LiveVideoEntity || entity instanceof KuaiBaoEntity) {
                    newEntity.add(entity);
                }
            }
        }
        return newEntity;
    }
}
