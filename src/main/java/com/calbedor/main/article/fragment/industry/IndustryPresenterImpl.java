/*
 * Presenter for an industry news list. It builds the model from the constructor arguments and
 * lazily creates the card adapter. It reports page-view events for banner, list, card and VR
 * clicks through PVIndustryUtil, then either broadcasts a tab switch or opens the item through
 * FeedStreamClickHandler. It also keeps one editor-recommendation entity that it places into the
 * adapter's list and removes again once fewer than three editors are left. attachView must run
 * before clicks can open items, because it creates clickHandler, and obtainAdapter must run before
 * editor data can be placed into the list.
 */
package com.calbedor.main.article.fragment.industry;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.adapter.IndustryCardAdapter;
import com.calbedor.main.article.bean.AutoShowMallCarItem;
import com.calbedor.main.article.bean.EditorRecommendEntity;
import com.calbedor.main.article.bean.EditorRecommendItem;
import com.calbedor.main.article.bean.HotInfoEntity;
import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.autoshow.AutoShowGroupFragment;
import com.calbedor.main.article.fragment.mvp.AbsCommonListPresenter;
import com.calbedor.main.article.fragment.mvp.ArticleListContract;
import com.calbedor.main.article.play.listener.BaseMutePlayOnScrollListener;
import com.calbedor.main.article.play.listener.MutePlayOnScrollListener;
import com.calbedor.main.article.pvpoint.PVIndustryUtil;
import com.calbedor.main.article.pvpoint.exposure.ExposureContract;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.FeedStreamClickHandler;
import com.calbedor.main.article.view.AHTextSwitchView;
import com.calbedor.main.article.view.cardview.MultiItemCardView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IndustryPresenterImpl extends AbsCommonListPresenter implements MultiItemCardView.OnItemClickListener {

    /**
     * type and value go into every list-click and page PV report; value is also passed to the
     * model.
     */
    private int type;

    public HotInfoEntity hotInfoEntity;
    private Context context;

    private AHTextSwitchView mTwoHourContent;
    private View mTwentyfour;
    private int autoShowId;
    private String value;

    private FeedStreamClickHandler clickHandler;

    /**
     * Only stores its arguments; generateModel builds the model from them and obtainAdapter builds
     * the adapter.
     */
    public IndustryPresenterImpl(Context context, int type, String value, int id, AHTextSwitchView mTwoHourContent, View mTwentyfour) {
        this.type = type;
        this.value = value;
        this.autoShowId = id;
        this.mTwoHourContent = mTwoHourContent;
        this.mTwentyfour = mTwentyfour;
        this.context = context;
    }

    @Override
    public void attachView(ArticleListContract.View view) {
        super.attachView(view);
        if (mView != null) {
            // Created only when mView is non-null after super.attachView; until then the click
            // paths that check clickHandler for null open nothing.
            clickHandler = new FeedStreamClickHandler(mView.obtainActivity()) {
                @Override
                public void setContinuedPlay(boolean continuedPlay) {
                    // Re-checks mView at call time, so a continued-play change is dropped if the
                    // view is gone by then.
                    if (IndustryPresenterImpl.this.mView != null) {
                        IndustryPresenterImpl.this.mView.setContinuedPlay(continuedPlay);
                    }
                }
            };
            // Source 12 is set once for this handler; the list-item path below also passes its own
            // source, 17, per call.
            clickHandler.setImmersiveSource(12);
        }
    }

    @Override
    protected ArticleListContract.Model<NewsDataResult> generateModel() {
        return new IndustryModelImpl(context, value, autoShowId, mTwoHourContent, mTwentyfour);
    }

    @Override
    protected BaseMutePlayOnScrollListener generateMutePlayListener() {
        // Uses page type 273 from obtainPageType, the same value the adapter gets, so both report
        // under one page type.
        MutePlayOnScrollListener playListener = new MutePlayOnScrollListener();
        playListener.setPageType(obtainPageType());
        return playListener;
    }

    @Override
    public ExposureContract.Reporter obtainExposureReporter() {
        return null;
    }

    @Override
    protected void onReportExposureData(List<NewsPosition> listArray) {
    }

    @Override
    protected void insertFixture(NewsDataResult newsDataResult, List<BaseNewsEntity> allDatas) {
        super.insertFixture(newsDataResult, allDatas);
    }

    @Override
    public BaseAdapter obtainAdapter() {
        // Built once and cached in the inherited adapter field, so later calls return the same
        // instance; mView must be non-null the first time. The list starts empty, and registering
        // this presenter lets card taps reach its MultiItemCardView listener method.
        if (adapter == null) {
            IndustryCardAdapter cardAdapter = new IndustryCardAdapter(mView.obtainActivity());
            cardAdapter.setMultiItemClickListener(this);
            cardAdapter.setList(new ArrayList<BaseNewsEntity>());
            int pageType = obtainPageType();
            cardAdapter.setPageType(pageType);
            cardAdapter.setPVType(pageType);
            adapter = cardAdapter;
        }
        return adapter;
    }

    @Override
    public void onBannerPvClick(int pvType, int position, BaseNewsEntity entity) {
        // A null entity reports nothing.
        if(entity != null){
            String dataId = "";
            // Data id rule: jumptype 1 or 2 sends jumpurl; mediatype 34 sends the "url" query
            // parameter of scheme (null if that parameter is absent, "" if scheme is empty);
            // anything else sends the id.
            if(entity.jumptype == 2 || entity.jumptype == 1){ //跳转
                dataId = entity.jumpurl;
            }else{ //跳详情
                PVIndustryUtil.obtainFocusTypeId(entity);
                if(entity.mediatype == 34){
                    String schemeUrl = entity.scheme;
                    if(!TextUtils.isEmpty(schemeUrl)){
                        Uri uri = Uri.parse(schemeUrl);
                        dataId = uri.getQueryParameter("url");
                    }
                }else{
                    dataId = String.valueOf(entity.id);
                }
            }
            // Position is reported 1-based, so banner index 0 is sent as 1.
            PVIndustryUtil.pvIndustryBannerClick(entity.mediatype, dataId, position + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) { // Item 点击事件
        // Fast repeated taps are dropped before the item is looked up.
        if (ClickUtil.isFastDoubleClick()) {
            return;
        }

        Object tmp = parent.getAdapter().getItem(position);
        // Only plain BaseNewsEntity rows are handled; CardEntity rows and non-entity rows return
        // without any report.
        if (!(tmp instanceof BaseNewsEntity)
                || tmp instanceof CardEntity) {
            return;
        }

        BaseNewsEntity base = (BaseNewsEntity) tmp;
        int typeId =  PVIndustryUtil.obtainTypeId(base);
        String dataId = String.valueOf(base.id);
        // Uses the entity's index in mList plus one, not the click position, so rows outside mList
        // do not shift it; an entity missing from mList gives -1 + 1 = 0.
        int itemPosition = adapter.mList.indexOf(tmp) + 1;

        if (base.cardtype == 10500) {
            if (base.insertPosition == 3){
            }
        }
        // The PV report is sent before the item opens, so it is recorded even when clickHandler is
        // null.
        PVIndustryUtil.pvIndustryListItemClick(typeId, dataId, String.valueOf(itemPosition), type, value);

        // Mediatype 10007 opens nothing itself. It broadcasts type 1 and value "8" under
        // IndustryGroupFragment.TAG, so the 行业 group turns to that tab; limited to this app's
        // package when a context is present.
        // Other items open through the click handler with source 17.
        if (base.mediatype == 10007) {
            Intent intent = new Intent(IndustryGroupFragment.TAG);
            intent.putExtra("type", 1);
            intent.putExtra("value", String.valueOf(8));
            if(context != null){
                intent.setPackage(context.getPackageName());
            }
            LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).sendBroadcast(intent);
        } else {
            if(clickHandler != null){
                clickHandler.handleShowCarHome(view, base, 17);
            }
        }
    }
    @Override
    public void recordPagePv(boolean isPause) {
        // Forwards isPause together with this page's type and value.
        PVIndustryUtil.pvIndustryFragmentPV(isPause, type, value);
    }

    public void loadRecommendEditor() {
        // Does nothing unless the model is an IndustryAllModelImpl.
        if (model instanceof IndustryAllModelImpl) {
            ((IndustryAllModelImpl) model).loadRecommendEditor();
        }
    }

    /**
     * Survives list refreshes; responseAttentionChanged sets it back to null once it is removed.
     */
    private EditorRecommendEntity editorRecommendEntity;

    public void onReceiveEditorData(EditorRecommendEntity result) {
        // The entity is stored even when there is no adapter yet, but it is only placed into the
        // list from this method.
        this.editorRecommendEntity = result;
        if (adapter != null) {
            adjustEditorRecommendPosition(adapter.mList);
            adapter.notifyDataSetChanged();
        }
    }

    private int obtainPageType() {
        return 273;
    }

    /**
     * Returns early when the list is empty or already holds this entity. Otherwise it removes only
     * the first other EditorRecommendEntity, then inserts this one if it has at least one editor.
     * A list of 20 (after the removal) gets it at index 14, the 15th row. A list of 15 or fewer
     * gets it at the end, so 10 items put it at index 10.
     */
    private void adjustEditorRecommendPosition(List<BaseNewsEntity> list) {
        if (CollectionUtils.isEmpty(list) || list.contains(editorRecommendEntity)) {
            return;
        }
        Iterator<BaseNewsEntity> it = list.iterator();
        while (it.hasNext()) {
            if (it.next() instanceof EditorRecommendEntity) {
                it.remove();
                break;
            }
        }
        if ((editorRecommendEntity != null) && (editorRecommendEntity.recommendEditors != null) && (editorRecommendEntity.recommendEditors.size() >= 1)) {
            if (list.size() > 15) {
                list.add(14, editorRecommendEntity);
            } else {
                list.add(editorRecommendEntity);
            }
        }
    }

    /**
     * Acts only on a follow (enable true) with a non-empty authorId. It removes every editor whose
     * memberid text equals authorId. If fewer than 3 remain, even when none matched, the card
     * leaves the adapter and the field is cleared. Otherwise it broadcasts a refresh, scoped to
     * this package, only if something was removed. Examples: with 4 editors, one follow leaves 3
     * and refreshes; with 3 editors, one follow leaves 2 and removes the card.
     */
    public void responseAttentionChanged(String authorId, boolean enable) {
        if (!TextUtils.isEmpty(authorId) && enable) {
            if ((editorRecommendEntity != null) && !CollectionUtils.isEmpty(editorRecommendEntity.recommendEditors)) {
                boolean dataChanged = false;
                Iterator<EditorRecommendItem> it = editorRecommendEntity.recommendEditors.iterator();
                while (it.hasNext()) {
                    EditorRecommendItem entity = it.next();
                    if (entity != null && authorId.equals("" + entity.memberid)) {
                        it.remove();
                        dataChanged = true;
                    }
                }
                if (editorRecommendEntity.recommendEditors.size() < 3) {
                    if (adapter != null) {
                        if (adapter.mList != null) {
                            adapter.mList.remove(editorRecommendEntity);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    editorRecommendEntity = null;
                } else if (dataChanged) {
                    Intent intent = new Intent("EDITOR_RECOMMEND_VIEW_ACTION_REFRESH");
                    if(context != null){
                        intent.setPackage(context.getPackageName());
                    }
                    LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).sendBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void onItemClick(int tag, Object context, Object data, int... position) {
        // Tag 10004 reports type id 24 with the entity's own position. Tag 10005 reports 25 with
        // position[0], so at least one position must be passed. Other tags are ignored.
        switch (tag) {
            case 10004: {
                if (data != null && data instanceof BaseNewsEntity) {
                    BaseNewsEntity entity = (BaseNewsEntity) data;
                    PVIndustryUtil.pvIndustryListItemClick(24, entity.id + "", entity.position + "", type, value);
                }
                break;
            }
            case 10005: {
                if (data != null && data instanceof AutoShowMallCarItem) {
                    AutoShowMallCarItem entity = (AutoShowMallCarItem) data;
                    PVIndustryUtil.pvIndustryListItemClick(25, entity.id + "", position[0] + "", type, value);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, Object object) {
        // Always acts on adapter index 3, reported as 1-based position 4, so the adapter needs at
        // least four items with a BaseNewsEntity at index 3.
        BaseNewsEntity baseNewsEntity = (BaseNewsEntity) adapter.getItem(3);
        int typeId = PVIndustryUtil.obtainTypeId(baseNewsEntity);
        String dataId = String.valueOf(baseNewsEntity.id);
        int itemPosition = 4;
        PVIndustryUtil.pvIndustryListItemClick(typeId, dataId, String.valueOf(itemPosition), type, value);

        // Same tab-switch broadcast as the list path; other items open without a source argument.
        if (baseNewsEntity.mediatype == 10007) {
            Intent intent = new Intent(IndustryGroupFragment.TAG);
            intent.putExtra("type", 1);
            intent.putExtra("value", String.valueOf(8));
            if(context != null){
                intent.setPackage(context.getPackageName());
            }
            LocalBroadcastManager.getInstance(PluginContext.getInstance().getContext()).sendBroadcast(intent);
        } else {
            if(clickHandler != null){
                clickHandler.handleShowCarHome(view, baseNewsEntity);
            }
        }
    }

    /**
     * Same report as a list tap, then opens through clickHandler without a source argument; a null
     * entity is ignored.
     */
    public void onVrClick(View view, BaseNewsEntity baseNewsEntity) {
        if(baseNewsEntity != null){
            int typeId =  PVIndustryUtil.obtainTypeId(baseNewsEntity);
            String dataId = String.valueOf(baseNewsEntity.id);
            int itemPosition = adapter.mList.indexOf(baseNewsEntity) + 1;
            PVIndustryUtil.pvIndustryListItemClick(typeId, dataId, String.valueOf(itemPosition), type, value);
            clickHandler.handleShowCarHome(view, baseNewsEntity);
        }
    }
}
