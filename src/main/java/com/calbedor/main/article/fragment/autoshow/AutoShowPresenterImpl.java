/*
 * Presenter for the auto-show news list. It picks a model by value: "0" gets AutoShowAllModelImpl,
 * which can also load editor recommendations. It builds a FirstListAdapter on first use and turns
 * clicks into PV reports through PVAutoShowUtil, then either broadcasts a tab switch or hands off
 * to FeedStreamClickHandler. editorRecommendEntity is shared state: onReceiveEditorData sets it,
 * insertFixture and onReceiveEditorData place it in the list, attention changes prune it, and
 * pull-to-refresh clears its insert list. attachView must run before obtainAdapter, because the
 * adapter and click handler take mView's activity.
 */
package com.calbedor.main.article.fragment.autoshow;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.autoshow.PVAutoShowUtil;
import com.calbedor.main.article.bean.AutoShowMallCarItem;
import com.calbedor.main.article.bean.EditorRecommendEntity;
import com.calbedor.main.article.bean.EditorRecommendItem;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.fragment.mvp.AbsCommonListPresenter;
import com.calbedor.main.article.fragment.mvp.ArticleListContract;
import com.calbedor.main.article.play.listener.BaseMutePlayOnScrollListener;
import com.calbedor.main.article.play.listener.MutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.exposure.AutoShowCardAdapterExposureProxy;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.FeedStreamClickHandler;
import com.calbedor.main.article.view.cardview.MultiItemCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.net.core.EDataFrom;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AutoShowPresenterImpl extends AbsCommonListPresenter implements BindCardViewUtils.AutoShowViewCallBackListener, MultiItemCardView.OnItemClickListener {

    /**
     * type and value are passed into every PV report and into the click handler, and value "0"
     * selects the all-tab model.
     */
    private int type;
    private String value;
    /**
     * Latest editor recommendation card; null until onReceiveEditorData runs, and set back to null
     * once fewer than three editors remain.
     */
    private EditorRecommendEntity editorRecommendEntity;

    private FeedStreamClickHandler clickHandler;
    private int autoShowId;
    private AutoShowCardAdapterExposureProxy cardAdapterExposureProxy;

    public AutoShowPresenterImpl(int type, String value, int autoShowId) {
        this.type = type;
        this.value = value;
        this.autoShowId = autoShowId;
    }

    @Override
    public void attachView(ArticleListContract.View view) {
        super.attachView(view);
        // Without a view there is no activity for the click handler, so clickHandler stays null
        // and the click paths that use it check for null first.
        if (mView == null) {
            return;
        }
        // The anonymous subclass forwards continued-play changes to the view and rechecks mView,
        // since the view may be detached by the time it is called.
        clickHandler = new FeedStreamClickHandler(mView.obtainActivity(), type, value) {
            @Override
            public void setContinuedPlay(boolean isContinuedPlay) {
                if (AutoShowPresenterImpl.this.mView != null) {
                    AutoShowPresenterImpl.this.mView.setContinuedPlay(isContinuedPlay);
                }
            }
        };
        clickHandler.setImmersiveSource(12);
    }

    @Override
    protected ArticleListContract.Model<NewsDataResult> generateModel() {
        // The constant-first equals is null-safe, so a null value falls to AutoShowModelImpl; only
        // the all-tab model receives this presenter.
        return "0".equals(value) ? new AutoShowAllModelImpl(this, value, autoShowId) : new AutoShowModelImpl(value, autoShowId);
    }

    @Override
    protected BaseMutePlayOnScrollListener generateMutePlayListener() {
        MutePlayOnScrollListener onScrollListener = new MutePlayOnScrollListener();
        onScrollListener.setPageType(obtainPageType());
        return onScrollListener;
    }

    @Override
    public ExposureContract.Reporter obtainExposureReporter() {
        return null;
    }

    @Override
    protected void onReportExposureData(List<NewsPosition> positionList) {

    }

    @Override
    protected void insertFixture(NewsDataResult dataResult, List<BaseNewsEntity> target) {
        // The base fixtures go in first, so the editor card and insert item are placed against the
        // final list size.
        super.insertFixture(dataResult, target);
        adjustEditorRecommendPosition(target);
    }

    @Override
    public BaseAdapter obtainAdapter() {
        // Built once and cached; mView must already be set because the adapter takes its activity.
        // It also registers this presenter as the static auto-show view listener in
        // BindCardViewUtils, so banner and topic PK callbacks arrive here.
        if (adapter == null) {
            cardAdapterExposureProxy = new AutoShowCardAdapterExposureProxy();
            FirstListAdapter mAutoShowAdapter = new FirstListAdapter(mView.obtainActivity(),cardAdapterExposureProxy);
            mAutoShowAdapter.setMultiItemClickListener(this);
            mAutoShowAdapter.setList(new ArrayList<>());
            int pageType = obtainPageType();
            mAutoShowAdapter.setPageType(pageType);
            mAutoShowAdapter.setPVType(pageType);
            adapter = mAutoShowAdapter;
            BindCardViewUtils.setAutoShowViewListener(this);
        }
        return adapter;
    }

    @Override
    public void onBannerPvClick(int pvType, int position, BaseNewsEntity newsEntity) {
        if (newsEntity == null) {
            return;
        }
        String objectId = "";
        if (newsEntity.jumptype == 2 || newsEntity.jumptype == 1) {
            pvType = 10;
            objectId = newsEntity.jumpurl;
        } else {
            pvType = PVAutoShowUtil.obtainFocusTypeId(newsEntity);
            if (newsEntity.mediatype == 34) {
                String scheme = newsEntity.scheme;
                if (!TextUtils.isEmpty(scheme)) {
                    objectId = Uri.parse(scheme).getQueryParameter("url");
                }
            } else {
                objectId = String.valueOf(newsEntity.id);
            }
        }
        PVAutoShowUtil.pvAutoShowBannerClick(pvType, objectId, position + 1);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Drops a second tap that arrives too soon after the first, so one tap yields one report
        // and one navigation.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }
        Object object = parent.getAdapter().getItem(position);
        // CardEntity items are matched first and get neither a report nor navigation.
        if(object instanceof CardEntity){
        }else if (object instanceof BaseNewsEntity) {
            BaseNewsEntity entity = (BaseNewsEntity)object;
            int pvtype = PVAutoShowUtil.obtainTypeId(entity);
            String pvobjectid = String.valueOf(entity.id);
            // A 1-based index in the adapter list; if the item is not found, indexOf gives -1 and
            // the reported index becomes 0.
            int index = adapter.mList.indexOf(object) + 1;
            // Items with mediatype 10016 are reported with the fixed pvType 31 instead of the
            // computed one.
            if(((BaseNewsEntity) object).mediatype == 10016) {
                PVAutoShowUtil.pvAutoShowListItemClick(31, pvobjectid, String.valueOf(index), type, value);
            } else {
                PVAutoShowUtil.pvAutoShowListItemClick(pvtype, pvobjectid, String.valueOf(index), type, value);
            }
            // Items with mediatype 10007 do not open a page; they send a local broadcast to
            // AutoShowGroupFragment.TAG with type 1 and value "8", limited to this app's package.
            if (entity.mediatype == 10007) {
                Intent intent = new Intent(AutoShowGroupFragment.TAG);
                intent.putExtra("type", 1);
                intent.putExtra("value", "8");
                intent.setPackage(PluginContext.getInstance().getContext().getPackageName());
                LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).
                        sendBroadcast(intent);
            } else {
                if (clickHandler != null) {
                    // Passes the raw 0-based list position here, unlike the 1-based index in the
                    // report.
                    clickHandler.handleShowCarHome(view, entity, 17, position);
                }
            }
        }
    }

    @Override
    public void onPullToRefresh(boolean isAutoPull) {
        super.onPullToRefresh(isAutoPull);
        // Emptying insertList stops adjustEditorRecommendPosition from putting the old insert item
        // back after a refresh; the editor card itself is kept.
        if (null != editorRecommendEntity) {
            if (null != editorRecommendEntity.insertList) {
                editorRecommendEntity.insertList.clear();
            }
        }
    }

    @Override
    public void recordPagePv(boolean visible) {
        PVAutoShowUtil.pvAutoShowFragmentPV(visible, type, value);
    }

    public void loadRecommendEditor() {
        // Only the all-tab model can load editor recommendations; with the other model this call
        // does nothing.
        if (model instanceof AutoShowAllModelImpl) {
            ((AutoShowAllModelImpl)model).loadRecommendEditor();
        }
    }

    public void onReceiveEditorData(EditorRecommendEntity editorEntity) {
        // If the adapter exists, the card is placed in the live list at once; otherwise it is
        // placed at the next insertFixture.
        editorRecommendEntity = editorEntity;
        if (adapter != null) {
            adjustEditorRecommendPosition(adapter.mList);
            adapter.notifyDataSetChanged();
        }
    }

    private int obtainPageType() {
        return 273;
    }

    /**
     * Does nothing if target already holds the current card. Otherwise it strips every
     * EditorRecommendEntity and mediatype 10016 item, re-adds the card if it has at least one
     * editor, then the first insertList item. Example: 30 items put the card at index 14, making
     * 31, and the insert item at index 21. With 10 items both are appended.
     */
    private void adjustEditorRecommendPosition(List<BaseNewsEntity> target ) {
        if (CollectionUtils.isEmpty(target)) {
            return;
        }
        // When editorRecommendEntity is null this check is still false for a list without null
        // entries, so stale cards and 10016 items are removed and nothing is added.
        if (!target.contains(editorRecommendEntity)) {
            Iterator<BaseNewsEntity>  iter = target.iterator();
            while(iter.hasNext()){
                BaseNewsEntity entity = iter.next();
                if(entity instanceof EditorRecommendEntity) {
                    iter.remove();
                }else if (entity.mediatype == 10016) {
                    iter.remove();
                }
            }
            if (null != editorRecommendEntity) {
                if (editorRecommendEntity.recommendEditors != null && editorRecommendEntity.recommendEditors.size() >= 1) {
                    // Sizes are checked after the removals above.
                    if(target.size() >15) {
                        target.add(14,editorRecommendEntity);
                    } else {
                        target.add(editorRecommendEntity);
                    }
                }
            }

            if(null != editorRecommendEntity) {
                if (editorRecommendEntity.insertList != null && editorRecommendEntity.insertList.size() >= 1) {
                    BaseNewsEntity baseNewsEntity = editorRecommendEntity.insertList.get(0);
                    if(null != baseNewsEntity) {
                        // This size already counts the editor card if it was just added.
                        if(target.size() > 22) {
                            target.add(21,baseNewsEntity);
                        } else {
                            target.add(baseNewsEntity);
                        }
                    }
                }
            }

        }

    }

    /**
     * Acts only for a non-empty memberId with h5PageLogin set. Editors whose memberid, as a
     * string, equals memberId are removed.
     */
    public void responseAttentionChanged(String memberId, boolean h5PageLogin) {
        if (TextUtils.isEmpty(memberId)) {
            return;
        }

        if (h5PageLogin) {
            boolean needNotifyDataSetChanged = false;
            if (editorRecommendEntity != null && !CollectionUtils.isEmpty(editorRecommendEntity.recommendEditors)) {
                Iterator<EditorRecommendItem> iterator = editorRecommendEntity.recommendEditors.iterator();
                while (iterator.hasNext()) {
                    EditorRecommendItem recommendItem = iterator.next();
                    if (recommendItem != null && memberId.equals("" + recommendItem.memberid)) {
                        iterator.remove();
                        needNotifyDataSetChanged = true;
                    }
                }

                // This runs even when nothing was removed, so a card that already has one or two
                // editors is dropped from the list and the field cleared. Otherwise a removal
                // triggers a refresh broadcast instead.
                if(editorRecommendEntity.recommendEditors.size() < 3){
                    if(adapter != null){
                        if(adapter.mList != null){
                            adapter.mList.remove(editorRecommendEntity);
                        }

                        adapter.notifyDataSetChanged();
                    }

                    editorRecommendEntity = null;

                }else if(needNotifyDataSetChanged){
                    Intent intent = new Intent("EDITOR_RECOMMEND_VIEW_ACTION_REFRESH");
                    intent.setPackage(PluginContext.getInstance().getContext().getPackageName());
                    LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).
                    sendBroadcast(intent);
                }

            }
        }


    }

    @Override
    public void onTopicPKOppositeButtonClick(BaseCardViewHolder_V2 holder, BaseNewsEntity entity) {
        if (adapter != null && entity != null) {
            // The index is 1-based and the pvType is fixed at 15.
            int index = adapter.getList().indexOf(entity) + 1;
            int pvType = 15;
            PVAutoShowUtil.pvAutoShowListItemClick(pvType, entity.id + "", String.valueOf(index), type, value);
        }
    }


    @Override
    public void onItemClick(int pvType, Object object, Object topItem, int... extraInfo) {
        // 10004 reports pvType 24 using the BaseNewsEntity's own position field. 10005 reports
        // pvType 25 using extraInfo[0] as the position, so that caller must pass at least one
        // extra value. Any other pvType is ignored.
        switch (pvType){
            case 10004:
                if(topItem != null && topItem instanceof BaseNewsEntity){
                    BaseNewsEntity newsEntity = (BaseNewsEntity) topItem;
                    PVAutoShowUtil.pvAutoShowListItemClick(24,newsEntity.id + "",newsEntity.position + "",type, value);
                }
                break;
            case 10005:
                if(topItem != null && topItem instanceof AutoShowMallCarItem){
                    AutoShowMallCarItem mallCarItem = (AutoShowMallCarItem) topItem;
                    PVAutoShowUtil.pvAutoShowListItemClick(25,mallCarItem.id + "",extraInfo[0] + "",type, value);
                }
                break;

        }
    }

    @Override
    public void onItemClick(View pv, Object object) {
        // Ignores both arguments and always reports the adapter item at index 3 as position "4".
        // It assumes the list has at least four items and that this one is a BaseNewsEntity.
        BaseNewsEntity baseNewsEntity = (BaseNewsEntity) adapter.getItem(3);
        int pvType = PVAutoShowUtil.obtainTypeId(baseNewsEntity);
        PVAutoShowUtil.pvAutoShowListItemClick(pvType,baseNewsEntity.id + "",4 + "",type, value);

        if (baseNewsEntity.mediatype == 10007) {
            Intent intent = new Intent(AutoShowGroupFragment.TAG);
            intent.putExtra("type", 1);
            intent.putExtra("value", "8");
            intent.setPackage(PluginContext.getInstance().getContext().getPackageName());
            LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).
                    sendBroadcast(intent);
        } else {
            if (clickHandler != null) {
                clickHandler.handleShowCarHome(pv, baseNewsEntity);
            }
        }
    }

    /**
     * Reports a 1-based list position, then opens the item. It relies on attachView having created
     * clickHandler.
     */
    public void onVrClick(View pv, BaseNewsEntity content) {
        if (content == null) {
            return;
        }
        int pvType = PVAutoShowUtil.obtainTypeId(content);
        String pvObjectId = String.valueOf(content.id);
        int position = adapter.mList.indexOf(content) + 1;
        PVAutoShowUtil.pvAutoShowListItemClick(pvType, pvObjectId, String.valueOf(position), type, value);

        clickHandler.handleShowCarHome(pv, content);
    }

    @Override
    protected void updateAdapterData(int loadType, NewsDataResult dataResult, EDataFrom fromType, Object extraTag) {
        super.updateAdapterData(loadType, dataResult, fromType, extraTag);
        // After the base update, a sub-list fragment view gets the same load arguments so it can
        // reset its card-show records.
        if(this.mView  != null && this.mView instanceof AutoShowSubListFragment){
            AutoShowSubListFragment autoShowSubListFragment = (AutoShowSubListFragment) this.mView;
            autoShowSubListFragment.cleanAutoShowCardShowList(loadType, dataResult, fromType, extraTag);
        }
    }
}
