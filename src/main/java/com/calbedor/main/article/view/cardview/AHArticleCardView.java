/*
 * Builds a card that stacks several article rows, each produced by a FirstListAdapter in car-show
 * mode, in a vertical body with thin dividers and a footer "more" area. initHeaderView,
 * initBodyView and initFooterView create the header, body and footer containers; initView needs
 * the footer view to exist, and updateData fills the body. updateData rebinds the existing rows
 * and rebuilds every row from subEntities only when a different entity arrives. A row click opens
 * the article's scheme, records history, marks the row read and notifies the listener with
 * FROM_AH_ARTICLE_ITEM; a footer click reports FROM_AH_ARTICLE_MORE.
 */
package com.calbedor.main.article.view.cardview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.bean.AHArticleEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.main.article.view.carshow.AutoHeightLinearLayout;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ICardViewHolder_V2;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.ArrayList;
import java.util.List;

/*****************************
 * 爆款文章卡片
 ****************************/
public class AHArticleCardView extends BaseCardView implements MultiItemCardView.View, View.OnClickListener {
    /**
     * Codes passed as the first argument of OnItemClickListener.onItemClick, telling a row click
     * (5) from a footer click (10).
     */
    public static final int FROM_AH_ARTICLE_ITEM = 5;
    public static final int FROM_AH_ARTICLE_MORE = 10;

    private Activity mContext;
    private MultiItemCardView.OnItemClickListener mListener;

    private View vBottomView;
    private LinearLayout vContentLay;
    private View vBottomLay;

    private AHArticleEntity mEntity;
    /**
     * Card views taken, in row order, from rows that are FirstItemView instances; updateViewState
     * pairs entry i with adapter item i.
     */
    private List<BaseCardView> mBaseCardViews = new ArrayList<>();

    private FirstListAdapter mFirstListAdapter;

    public AHArticleCardView(Activity context) {
        super(context);
        mContext = context;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOnClickListener(null);
        initView();

    }

    public AHArticleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOnClickListener(null);
        initView();
    }

    public AHArticleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOnClickListener(null);
        initView();

    }

    /**
     * The adapter is created only when the context is non-null; without it, updateData returns
     * early. initFooterView must already have set vBottomView, or the findViewById call below
     * throws NullPointerException.
     */
    private void initView() {
        if (mContext != null) {
            mFirstListAdapter = new FirstListAdapter(mContext);
            mFirstListAdapter.setFromCarShowCard(true);
        }
        vBottomLay = vBottomView.findViewById(R.id.car_show_card_bottom_lay);
        vBottomLay.setOnClickListener(this);
    }

    public void updateData(AHArticleEntity entity) {
        if (mFirstListAdapter == null || entity == null) {
            return;
        }
        // Runs before the entity check, so the current rows are rebound with the adapter's current
        // list even when the same entity is passed again.
        updateViewState();
        // Compares references: a new object with equal contents still triggers a full rebuild,
        // while the same object only gets the rebind above.
        if (entity != mEntity) {
            mEntity = entity;
            mFirstListAdapter.setList(mEntity.subEntities);
            updateContentViews();
        }
    }

    private void updateViewState() {
        for (int i = 0; i < mBaseCardViews.size(); i++) {
            BaseCardView baseCardView = mBaseCardViews.get(i);
            BaseNewsEntity entity = (BaseNewsEntity) mFirstListAdapter.getItem(i);
            BindCardViewUtils.bindCardViewData(mContext, baseCardView, entity, false, true);

        }
    }


    private void updateContentViews() {
        // Old rows and their card views are dropped together, so mBaseCardViews holds only views
        // that are in the layout.
        vContentLay.removeAllViews();
        mBaseCardViews.clear();
        for (int i = 0; i < mFirstListAdapter.getCount(); i++) {
            // No convertView is offered, so the adapter hands back no earlier row for reuse.
            View listItem = mFirstListAdapter.getView(i, null, null);
            final BaseNewsEntity en = (BaseNewsEntity) mFirstListAdapter.getItem(i);
            Log.i("CarShowCardView", "updateContentViews: " + en.mediatype + ",id=>" + en.id);
            if (listItem instanceof FirstItemView) {
                FirstItemView firstItemView = (FirstItemView) listItem;
                if (firstItemView.mBaseCardView != null) {
                    mBaseCardViews.add(firstItemView.mBaseCardView);
                }
            }
            // Measures with both specs set to 0, which is MeasureSpec UNSPECIFIED, before the row
            // is added.
            listItem.measure(0, 0);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vContentLay.addView(listItem, itemParams);
            // Dividers go between rows only: 3 rows give 2 dividers and 5 children in vContentLay.
            if (i != mFirstListAdapter.getCount() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundResource(R.drawable.article_list_item_divider2);
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                int height = dip2px(0.5f);
                l.height = height;
                vContentLay.addView(divider, l);
            }
            setContentViewClick(en, i, listItem);
        }
    }

    private void setContentViewClick(final BaseNewsEntity entity, int position, final View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A row without a scheme ignores the click entirely: no navigation, history, read
                // state or listener call.
                if (!TextUtils.isEmpty(entity.scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(entity.scheme));
                    IntentHelper.startActivity(mContext, intent);
                    // History is recorded under the News type with the article id, after the
                    // activity has been started.
                    HistoryCache.getInstance().addHistory(entity.id, DBTypeEnum.News.value());
                    //点击卡片内部文章的背景设置为已读状态
                    setReadState(view);
                    if (mListener != null) {
                        // Neither the row position nor the entity is passed, so the listener only
                        // learns that some row was clicked.
                        mListener.onItemClick(FROM_AH_ARTICLE_ITEM, null, null, -1);
                    }
                }
            }
        });
    }

    private void setReadState(View view) {
        // Only FirstItemView rows whose card view implements ICardViewHolder_V2 and has a holder
        // are marked; other views are left unchanged.
        if (view != null && view instanceof FirstItemView) {
            BaseCardView baseCardView = ((FirstItemView) view).mBaseCardView;
            if (baseCardView instanceof ICardViewHolder_V2) {
                ICardViewHolder_V2 cardViewHolder = (ICardViewHolder_V2) baseCardView;
                BaseCardViewHolder_V2 baseCardViewHolder = cardViewHolder.getViewHolder();
                if (baseCardViewHolder != null) {
                    baseCardViewHolder.setReadedState(true);
                }
            }
        }
    }


    /**
     * Converts dp to pixels with rounding: 0.5 dp at density 3.0 gives 0.5*3+0.5 = 2.0, so 2 px;
     * at density 2.0 it gives 1.5, which truncates to 1 px.
     */
    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void initHeaderView(ViewGroup headerParent) {
        // Inflating with a null root means the layout's own root layout attributes are not
        // applied; the header is added with the parent's default parameters.
        View vHeaderView = LayoutInflater.from(headerParent.getContext()).inflate(R.layout.ah_card_header, null);
        headerParent.addView(vHeaderView);

    }

    @Override
    public void initBodyView(ViewGroup bodyParent) {
        // This container receives every row and divider from updateContentViews, so updateData
        // depends on initBodyView having run.
        vContentLay = new AutoHeightLinearLayout(bodyParent.getContext());
        vContentLay.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bodyParent.addView(vContentLay, params);
    }

    @Override
    public void initFooterView(ViewGroup footerView) {
        // Kept in a field so initView can find the bottom "more" area inside it.
        vBottomView = LayoutInflater.from(footerView.getContext()).inflate(R.layout.ah_card_footer, null);
        footerView.addView(vBottomView);
    }

    @Override
    public void setOnItemClickListener(MultiItemCardView.OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only the footer's bottom area is registered with this listener, which happens in
        // initView.
        switch (v.getId()) {
            case R.id.car_show_card_bottom_lay:
                if (mListener != null) {
                    mListener.onItemClick(FROM_AH_ARTICLE_MORE, null, null, -1);
                }
                break;
            default:
                break;
        }
    }
}
