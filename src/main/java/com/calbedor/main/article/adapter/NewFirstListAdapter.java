package com.calbedor.main.article.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.main.article.adapter.bind.BaseCardViewBinder;
import com.calbedor.main.article.adapter.bind.CardBinderManager;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.ImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.TextSimpleCardView_V2;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐(新UI)列表：每条数据是一张卡片，按 cardtype 选卡片视图，由 CardBinderManager 绑定数据。
 */
public class NewFirstListAdapter extends BaseAdapter {

    private static final int VIEW_TYPE_TEXT = 0;
    private static final int VIEW_TYPE_TEXT_IMAGE = 1;
    private static final int VIEW_TYPE_MULTI_IMAGE = 2;
    private static final int VIEW_TYPE_BIG_IMAGE = 3;

    private final Context mContext;
    private final List<AbsCardEntity> mList = new ArrayList<>();
    private final CardBinderManager mBinderManager = new CardBinderManager();
    private BaseCardViewBinder.BindCardViewCallBack mCardCallBack;
    private BaseCardViewBinder.TagClickListener mTagClickListener;

    public NewFirstListAdapter(Context context) {
        mContext = context;
    }

    public void setCardCallBack(BaseCardViewBinder.BindCardViewCallBack callBack, BaseCardViewBinder.TagClickListener tagClickListener) {
        mCardCallBack = callBack;
        mTagClickListener = tagClickListener;
    }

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
        return position >= 0 && position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        AbsCardEntity entity = getItem(position);
        int cardType = entity == null ? 0 : entity.cardtype;
        switch (cardType) {
            case 10000:
                return VIEW_TYPE_TEXT;
            case 10200:
                return VIEW_TYPE_MULTI_IMAGE;
            case 10500:
                return VIEW_TYPE_BIG_IMAGE;
            default:
                return VIEW_TYPE_TEXT_IMAGE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseCardView cardView;
        if (convertView instanceof BaseCardView) {
            cardView = (BaseCardView) convertView;
        } else {
            cardView = createCardView(getItemViewType(position));
        }
        mBinderManager.bind(mContext, cardView, getItem(position), mCardCallBack, mTagClickListener, position);
        return cardView;
    }

    private BaseCardView createCardView(int viewType) {
        switch (viewType) {
            case VIEW_TYPE_TEXT:
                return new TextSimpleCardView_V2(mContext);
            case VIEW_TYPE_MULTI_IMAGE:
                return new MultiImageCardView_V2(mContext);
            case VIEW_TYPE_BIG_IMAGE:
                return new ImageCardView_V2(mContext);
            default:
                return new ArticleCardView_V2(mContext);
        }
    }
}
