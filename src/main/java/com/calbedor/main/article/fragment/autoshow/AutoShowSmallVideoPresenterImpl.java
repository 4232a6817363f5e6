/*
 * Loads an auto-show list through AutoShowModelImpl, keeps only small-video entries and puts them
 * in the two-column adapter. The presenter registers itself with SmallVideoDataSharer under its
 * identity hash code, which the adapter also sends to the immersive player. Through that provider
 * interface the player reads the current list, asks for more pages, and syncs the selected entry
 * back to a list row. obtainData reads smallVideoData, the list handed to the adapter through
 * setList.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calbedor.main.article.autoshow.PVAutoShowUtil;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.mvp.AbsListPresenter;
import com.calbedor.main.article.fragment.mvp.ArticleListContract;
import com.calbedor.main.article.play.listener.BaseMutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.smallvideo.play.SmallVideoDataSharer;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;
import java.util.List;

public class AutoShowSmallVideoPresenterImpl extends AbsListPresenter<SmallVideoEntity> implements SmallVideoDataSharer.DataProvider {
    private int dataShareKey;
    private ResponseListener<SmallVideoListResult> dataShareResponseListener;
    /**
     * Updated from every result and reported to the sharer as 1 or 0.
     */
    public boolean isLoadMore = false;
    private int type;
    private String value;
    private int autoShowId;

    private List<SmallVideoEntity> smallVideoData = new ArrayList<>();

    public AutoShowSmallVideoPresenterImpl(int type, String value, int autoShowId) {
        // The identity hash code serves as the sharer key. release removes the registration made
        // here.
        this.dataShareKey = this.hashCode();
        this.type = type;
        this.value = value;
        this.autoShowId = autoShowId;
        SmallVideoDataSharer.addDataProvider(dataShareKey, this);
    }

    @Override
    public void release() {
        super.release();
        SmallVideoDataSharer.deleteDataProvider(dataShareKey);
    }

    @Override
    protected ArticleListContract.Model<NewsDataResult> generateModel() {
        return new AutoShowModelImpl(value, autoShowId);
    }

    @Override
    protected BaseMutePlayOnScrollListener generateMutePlayListener() {
        // No mute-play listener and no exposure reporter are supplied for this list.
        return null;
    }

    @Override
    protected void updateAdapterData(int type, NewsDataResult newsDataResult, EDataFrom eDataFrom, Object object) {
        // Results are dropped when obtainAdapter has not created the adapter yet or when the
        // result is null.
        if (adapter == null || newsDataResult == null)
            return;
        isLoadMore = newsDataResult.isLoadMore;
        // Entries that are not SmallVideoEntity, such as other news types, are filtered out before
        // the data reaches the adapter or the sharer.
        List<SmallVideoEntity> data = processData(newsDataResult.newlist.resourceList);

        // Once loadMore has set a listener, that listener receives a copy of only the newly
        // filtered page, not the whole list. It keeps receiving every later result until
        // releaseDataShareResponseListener clears it.
        if (dataShareResponseListener != null) {
            SmallVideoListResult smallVideoListResult = new SmallVideoListResult();
            smallVideoListResult.isloadmore = isLoadMore ? 1 : 0;
            smallVideoListResult.list = new ArrayList<>(data);
            dataShareResponseListener.onReceiveData(smallVideoListResult, eDataFrom, "");
        }

        // 0: full refresh, 1: prepend, otherwise append
        if (type == 0) {
            adapter.mList.clear();
            adapter.mList.addAll(data);
        } else if (type == 1) {
            adapter.mList.addAll(0, data);
        } else {
            adapter.mList.addAll(data);
        }
    }

    @Override
    public void onFailure(int eUpdateDataType, AHError error, Object object) {
        super.onFailure(eUpdateDataType, error, object);
        // A failed load is also reported to a pending loadMore listener.
        if (dataShareResponseListener != null)
            dataShareResponseListener.onFailure(error, "");
    }

    @Override
    protected void onReportExposureData(List<NewsPosition> newsPositions) {
    }

    @Override
    public BaseAdapter obtainAdapter() {
        if (adapter == null) {
            // The adapter is created lazily, once, and wired to the share key and the presenter's
            // list before its first use.
            adapter = new AutoShowSmallVideoListAdapter(mView.obtainActivity());
            ((AutoShowSmallVideoListAdapter)adapter).setDataShareKey(dataShareKey);
            ((AutoShowSmallVideoListAdapter)adapter).setList(smallVideoData);
        }
        return adapter;
    }

    @Override
    public ExposureContract.Reporter obtainExposureReporter() {
        return null;
    }

    @Override
    public void onBannerPvClick(int bannerPVType, int position, BaseNewsEntity entity) {
        if (entity != null) {
            int show_type;
            String id_value;
            // Jump types 1 and 2 are logged with show type 10 and the jump URL. For other entries
            // the show type comes from PVAutoShowUtil, and media type 34 logs the jump URL instead
            // of the id.
            if (entity.jumptype == 2 || entity.jumptype == 1) {
                show_type = 10;
                id_value = entity.jumpurl;
            } else {
                show_type = PVAutoShowUtil.obtainFocusTypeId(entity);
                if (entity.mediatype == 34) {
                    id_value = entity.jumpurl;
                } else {
                    id_value = String.valueOf(entity.id);
                }
            }
            int index_value =  position + 1;//列表点击的positioin是从1开始算的
            PVAutoShowUtil.pvAutoShowBannerClick(show_type, id_value, index_value);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    public void recordPagePv(boolean isShow) {
        PVAutoShowUtil.pvAutoShowFragmentPV(isShow, type, value);
    }

    /**
     * A null input yields an empty list, and the order of the kept entries is preserved.
     */
    private List<SmallVideoEntity> processData(List<BaseNewsEntity> listBase) {
        List<SmallVideoEntity> data = new ArrayList<>();
        if (listBase != null) {
            for (int i = 0; i < listBase.size(); i++) {
                SmallVideoEntity smallVideoEntity;
                BaseNewsEntity baseNewsEntity = listBase.get(i);
                if (baseNewsEntity instanceof SmallVideoEntity){
                    smallVideoEntity = (SmallVideoEntity)baseNewsEntity;
                    data.add(smallVideoEntity);
                }
            }
        }
        return data;
    }

    @Override
    public SmallVideoListResult obtainData() {
        SmallVideoListResult smallVideoListResult = new SmallVideoListResult();
        smallVideoListResult.list = new ArrayList<>(smallVideoData);
        smallVideoListResult.isloadmore = isLoadMore ? 1 : 0;
        return smallVideoListResult;
    }

    @Override
    public void loadMore(ResponseListener<SmallVideoListResult> listener) {
        dataShareResponseListener = listener;
        onLoadMore(true);
    }

    @Override
    public void syncSmallVideoPosition(int position) {
        if (mView instanceof AutoShowSubListFragment) {
            AutoShowSubListFragment fragment = (AutoShowSubListFragment)mView;
            // The position is a flat entry index, and its row is position / 2. For example, entry
            // 5 selects row 2. The selection is applied only when the view is an
            // AutoShowSubListFragment and the row is below the adapter's row count.
            if (position >= 0 && (position/2) < adapter.getCount()){
                int index = position/2;
                fragment.setSmallVideoSelection(index);
            }
        }
    }

    @Override
    public void releaseDataShareResponseListener() {
        dataShareResponseListener = null;
    }

    @Override
    public void deleteItem(SmallVideoEntity entity) {

    }
}
