/*
 * Lays out recommendation cards in a ListView. Each entity's cardtype picks one of six view types,
 * and createCardView builds the matching card view. Video cards holding an ArticleCardEntity are
 * filled by one of two video presenters; every other card is filled by CardBinderManager with the
 * callbacks from setCardCallBack. The list is a private copy that setList replaces and addList
 * extends.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.main.article.adapter.bind.BaseCardViewBinder;
import com.calbedor.main.article.adapter.bind.CardBinderManager;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.factory.FirstArticleCardFactory;
import com.calbedor.main.article.play.NewVideoCardPresenterImpl;
import com.calbedor.main.article.play.NewVideoListCardPresenterImpl;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐(新UI)列表：每条数据是一张卡片，按 cardtype 选卡片视图，由 CardBinderManager 绑定数据；
 * 视频卡片(10400、10600)由视频卡片的 Presenter 绑定。
 */
public class NewFirstListAdapter extends BaseAdapter {

    /**
     * These must be exactly 0 to 5, because getViewTypeCount returns 6 and ListView needs every
     * type to fall below that count. Adding a type means changing the count, getItemViewType and
     * createCardView together.
     */
    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_TEXT_IMAGE = 1;
    private static final int VIEW_TYPE_MULTI_IMAGE = 2;
    private static final int VIEW_TYPE_BIG_IMAGE = 3;
    private static final int VIEW_TYPE_VIDEO = 4;
    private static final int VIEW_TYPE_VIDEO_LIST = 5;

    private final Context mContext;
    private final List<AbsCardEntity> mList = new ArrayList<>();
    private final CardBinderManager mBinderManager = new CardBinderManager();
    private BaseCardViewBinder.BindCardViewCallBack mCardCallBack;
    private BaseCardViewBinder.TagClickListener mTagClickListener;
    /**
     * Gets the context in the constructor and, through setCardCallBack, the same callback as its
     * negative feedback listener.
     */
    private final NewVideoCardPresenterImpl mVideoPresenter = new NewVideoCardPresenterImpl();
    private final NewVideoListCardPresenterImpl mVideoListPresenter;

    public NewFirstListAdapter(Context context) {
        mContext = context;
        mVideoPresenter.setContext(context);
        mVideoListPresenter = new NewVideoListCardPresenterImpl(context);
    }

    /**
     * Call this before rows are bound, since getView passes whatever callbacks are set at that
     * moment, possibly null.
     */
    public void setCardCallBack(BaseCardViewBinder.BindCardViewCallBack callBack, BaseCardViewBinder.TagClickListener tagClickListener) {
        mCardCallBack = callBack;
        mTagClickListener = tagClickListener;
        mVideoPresenter.setNegativeFeedbackListener(callBack);
    }

    /**
     * The entities are copied into the adapter's own list, so later changes to the caller's list
     * are not seen. A null list empties the adapter.
     */
    public void setList(List<AbsCardEntity> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addList(List<AbsCardEntity> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<AbsCardEntity> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public AbsCardEntity getItem(int position) {
        // An out-of-range position yields null rather than throwing, and getItemViewType treats it
        // as cardtype 0.
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        AbsCardEntity entity = getItem(position);
        // For example, cardtype 10000 gives VIEW_TYPE_TEXT. A cardtype matching no case, including
        // 0 for a missing entity, gives VIEW_TYPE_TEXT_IMAGE, which is built as
        // ArticleCardView_V2.
        int cardType = entity == null ? 0 : entity.cardtype;
        switch (cardType) {
            case 10000:
                return VIEW_TYPE_TEXT;
            case 10200:
                return VIEW_TYPE_MULTI_IMAGE;
            case 10500:
                return VIEW_TYPE_BIG_IMAGE;
            case FirstArticleCardFactory.CARD_VIDEO_IMAGE:
                return VIEW_TYPE_VIDEO;
            case FirstArticleCardFactory.CARD_VIDEO_IMAGE_LIST:
                return VIEW_TYPE_VIDEO_LIST;
            default:
                return VIEW_TYPE_TEXT_IMAGE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseCardView cardView;
        // ListView hands back only views of the same view type, so a recycled BaseCardView already
        // has the right class. The instanceof check only filters out null or foreign views.
        if (convertView instanceof BaseCardView) {
            cardView = (BaseCardView) convertView;
        } else {
            cardView = createCardView(getItemViewType(position));
        }
        // The video path needs both a VideoBizCardView_V2 and an ArticleCardEntity. If either is
        // missing, the card falls through to the binder manager.
        if (cardView instanceof VideoBizCardView_V2 && getItem(position) instanceof ArticleCardEntity) {
            // 视频list(10600)用列表的 Presenter，视频＋图文(10400)用推荐页的
            VideoBizCardView_V2 videoCard = (VideoBizCardView_V2) cardView;
            (videoCard.isSupportFullVideoSize() ? mVideoListPresenter : mVideoPresenter).processCardView(videoCard, (ArticleCardEntity) getItem(position), position);
        } else {
            // Cards not handled above, including video views holding a different entity type, are
            // bound here with the callbacks and position.
            mBinderManager.bind(mContext, cardView, getItem(position), mCardCallBack, mTagClickListener, position);
        }
        return cardView;
    }

    /**
     * Mirrors the switch in getItemViewType. Types 4 and 5 are built by the factory, so their
     * concrete class is decided there.
     */
    private BaseCardView createCardView(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TEXT:
                return new TextSimpleCardView_V2(mContext);
            case VIEW_TYPE_MULTI_IMAGE:
                return new MultiImageCardView_V2(mContext);
            case VIEW_TYPE_BIG_IMAGE:
                return new ImageCardView_V2(mContext);
            case VIEW_TYPE_VIDEO:
                return FirstArticleCardFactory.initCardView(mContext, FirstArticleCardFactory.CARD_VIDEO_IMAGE, 0);
            case VIEW_TYPE_VIDEO_LIST:
                return FirstArticleCardFactory.initCardView(mContext, FirstArticleCardFactory.CARD_VIDEO_IMAGE_LIST, 0);
            default:
                return new ArticleCardView_V2(mContext);
        }
    }
}
