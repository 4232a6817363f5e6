/*
 * Groups a stream of news entries into time-titled sections and maps each entry to a row view type
 * and view for a sectioned list. Each entry without its own time inherits the last time seen;
 * entries that arrive before any time are held back and placed at the front of the next new
 * section. Sections live in a LinkedHashMap keyed by time in first-seen order and are handed to
 * setData. getItemType maps a CardEntity to its own numeric cardtype and any other entry to one of
 * seven types above CardFactory's type count. getItemView builds rows for CardEntity items through
 * CardFactory and for BaseNewsEntity items through FirstCardFactory inside a FirstItemView.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.commonlib.view.headerlistview.SimpleSectionAdapter;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.CardEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.factory.FirstCardFactory;
import com.calbedor.main.article.view.FirstItemView;
import com.calbedor.mainlib.business.cardbox.operate.cardholder.CardViewHolder;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.base.BaseCardView;
import com.calbedor.mainlib.business.cardbox.operate.cardviews.base.CardViewWrapper;
import com.calbedor.mainlib.business.cardbox.operate.factory.CardFactory;
import com.calbedor.mainlib.business.cardbox.operate.model.BaseCardEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OriginalListAdapter extends SimpleSectionAdapter<NewsEntity> {

    private static final String TAG = "OriginalListAdapter";

    /**
     * Passed to BindCardViewUtils for every BaseNewsEntity row; only setTabType changes it.
     */
    private boolean intell = false;
    /**
     * Each type constant below is this count plus 1 to 7; for example, with a count of 20 they run
     * from 21 to 27.
     */
    private static int baseCardOffset = CardFactory.getCardTypeCount();
    //---------------Start     App首页列表的卡片类型----------------//
    /**
     * 纯文字
     */
    private static int CARD_SIMPLE_TEXT = baseCardOffset + 1;
    /**
     * 多图
     */
    private static int CARD_MUTIC_IMGAE = baseCardOffset + 2;

    /**
     * 图文（左文右图）
     */
    private static int CARD_LEFT_TEXT_IMG = baseCardOffset + 3;
    /**
     * 视频（左文右图）
     */
    private static int CARD_LEFT_TEXT_VIDEO = baseCardOffset + 4;

    /**
     * 音频（左文右图）
     */
    private static int CARD_LEFT_TEXT_AUDIO = baseCardOffset + 5;

    /**
     * 视频（上图）
     */
    private static int CARD_VIDEO_IMAGE = baseCardOffset + 6;

    /**
     * 图文（上图下左文右视频）
     */
    private static int CARD_NORMAL_IMAGE = baseCardOffset + 7;
    //---------------End     App首页列表的卡片类型----------------//

    /**
     * 数据源
     */
    private Map<String, List<NewsEntity>> map;
    /**
     * Holds entries met while time is still empty, until an entry opens a new time key and they
     * move to the front of that section.
     */
    private List<NewsEntity> dataNoDates;
    /**
     * Last non-empty time seen; later entries without a time inherit it. It carries over between
     * loadMoreData calls and only loadRefrash clears it.
     */
    String time = "";
    private Context mContext;

    public OriginalListAdapter(Context context){
        super(context);
        mContext = context;
    }

    static class SectionViewHolder{
        TextView txtViewLeft;
    }

    /**
     * 获取Section部分的Table
     * @param section   section位置
     * @param convertView   自定义view对象
     * @param viewGroup 父视图对象
     */
    public View getSectionView(int section, View convertView, ViewGroup viewGroup) {
        SectionViewHolder holder = null;
        String baseViewitem = getSection(section);
        // A new header row is inflated once and keeps its TextView in the tag, so a recycled
        // header only needs its text reset.
        if(convertView == null){
            holder = new SectionViewHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.original_list_section, null);
            holder.txtViewLeft = (TextView) convertView.findViewById(R.id.tv_title_label);
            convertView.setTag(holder);
        }else {
            holder = (SectionViewHolder) convertView.getTag();
        }
        holder.txtViewLeft.setText(baseViewitem);
        return convertView;
    }

    @Override
    public int getItemType(int section, int position) {
        // The section title is the map key, so map must hold a list under every title getSection
        // returns.
        List<NewsEntity> mList = map.get(getSection(section));
        NewsEntity item = mList.get(position);
        // Items that match no branch keep CARD_SIMPLE_TEXT; getItemView rewrites a BaseNewsEntity
        // with this type to cardtype 10000 before building its view.
        int cardType = CARD_SIMPLE_TEXT;
        // A CardEntity keeps its own cardtype, parsed from a string; a non-numeric value throws
        // NumberFormatException.
        if(item instanceof CardEntity){
            CardEntity cardViewEntity = (CardEntity) item;
            cardType =  Integer.parseInt(cardViewEntity.baseCardEntity.cardtype);
        }else if (item instanceof BaseNewsEntity){
            BaseNewsEntity baseNewsEntity = (BaseNewsEntity) item;
            // Example: cardtype 10100 with mediatype 14 gives CARD_LEFT_TEXT_VIDEO, with 15 or 17
            // CARD_LEFT_TEXT_AUDIO, and with any other mediatype CARD_LEFT_TEXT_IMG; unlisted
            // cardtypes keep CARD_SIMPLE_TEXT.
            switch (baseNewsEntity.cardtype) {
                case 10000:
                    cardType = CARD_SIMPLE_TEXT;
                    break;
                case 10100:
                    if ((baseNewsEntity).mediatype == 3 || (baseNewsEntity).mediatype == 14)  //视频
                        cardType = CARD_LEFT_TEXT_VIDEO;
                    else if ((baseNewsEntity).mediatype == 17)   //微音频类型 也是从10100类型过来的，对应媒体子类型17
                        cardType = CARD_LEFT_TEXT_AUDIO;
                    else if ((baseNewsEntity).mediatype == 15)    //长音频类型 也是从10100类型过来的，对应媒体子类型15
                        cardType = CARD_LEFT_TEXT_AUDIO;
                    else
                        cardType = CARD_LEFT_TEXT_IMG;
                    break;
                case 10200:
                    cardType = CARD_MUTIC_IMGAE;
                    break;
                case 10400:
                    cardType = CARD_VIDEO_IMAGE;
                    break;
                case 10500:
                    cardType = CARD_NORMAL_IMAGE;
                    break;
            }
        }
        return cardType;
    }

    /**
     * 返回不同类型View的数量
     */
    @Override
    public int getItemTypeCount() {
        // The highest type given to a non-card entry is baseCardOffset + 7, so baseCardOffset + 8
        // values cover 0 through it.
        return baseCardOffset + 8;
    }

    public View getItemView(int section, int position, View convertView, ViewGroup viewGroup) {
        List<NewsEntity> mList = map.get(getSection(section));
        NewsEntity newEntity = mList.get(position);
        int type = getItemType(section, position);

        // Only a CardEntity can yield a type at or below baseCardOffset, because every other entry
        // maps to baseCardOffset plus 1 to 7; the cast below relies on this.
        if (type <= baseCardOffset) {
            CardViewHolder holder = null;
            BaseCardEntity baseCardEntity = ((CardEntity) newEntity).baseCardEntity;
            int size = 0;
            // A null data list counts as zero entries when CardFactory picks the card view.
            if (baseCardEntity.data == null) {
                size = 0;
            } else {
                size = baseCardEntity.data.size();
            }

            // A new row gets a CardFactory view whose holder is stored as its tag; a recycled row
            // reuses that holder and is only rebound.
            if (null == convertView) {
                BaseCardView baseCardView = CardFactory.getInstance().getCardView(getContext(), baseCardEntity.cardtype, size);
                holder = ((CardViewWrapper) baseCardView).mCardViewHolder;
                CardFactory.getInstance().setParamsForListItem(holder.getCardView(), baseCardEntity.cardtype);
                convertView = holder.getCardView();
                convertView.setTag(holder);
            } else {
                holder = (CardViewHolder) convertView.getTag();
            }
            holder.bindData(baseCardEntity);
        } else if(newEntity instanceof BaseNewsEntity){
            BaseNewsEntity baseNewsEntity = (BaseNewsEntity) newEntity;
            if(type == CARD_SIMPLE_TEXT){
                // Keeps cardtype in step with the type getItemType chose, so FirstCardFactory and
                // the binder see 10000 for every entry that fell to CARD_SIMPLE_TEXT.
                baseNewsEntity.cardtype = 10000;
            }
            com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView baseCardView;
            FirstItemView cardView;
            // The inner card view is built once per new FirstItemView and kept in mBaseCardView,
            // so a recycled row is rebound in place.
            if(convertView == null){
                baseCardView = FirstCardFactory.initCardView(getContext(), baseNewsEntity.cardtype, baseNewsEntity.mediatype);
                cardView = new FirstItemView(getContext());
                cardView.setBaseCardView(baseCardView);
            }else{
                convertView.setVisibility(View.VISIBLE);
                cardView = (FirstItemView) convertView;
                baseCardView = cardView.mBaseCardView;
            }
            BindCardViewUtils.bindCardViewDataWithoutMoreView(mContext, baseCardView, baseNewsEntity, intell);
            // Both visibilities are set each time because a recycled row keeps the state of the
            // entry it showed before.
            if(baseNewsEntity.isVisibleFreshView == 1){
                cardView.mRefreshView.setVisibility(View.VISIBLE);
            }else{
                cardView.mRefreshView.setVisibility(View.GONE);
            }
            convertView = cardView;
        }
        return convertView;
    }

    /**
     * Adds to the existing sections, so loadRefrash must run first to create map and dataNoDates.
     * Because time carries over, untimed leading entries join the last section of the earlier
     * batch.
     */
    public void loadMoreData(List<NewsEntity> newsEntityList){
        groupData(newsEntityList);
        setData(map);
    }

    /**
     * Discards all sections, pending untimed entries and the running time before grouping.
     */
    public void loadRefrash(List<NewsEntity> newsEntityList){
        map = new LinkedHashMap<>();
        dataNoDates = new ArrayList<>();
        time = "";
        groupData(newsEntityList);
        setData(map);
    }

    /**
     * Example: A (no time), B ("T1"), C (no time), D ("T2") gives A held back, then section T1 =
     * [A, B], C appended to T1, and a new section T2 = [D]. Untimed entries left at the end stay
     * in dataNoDates and are not in map.
     */
    private void groupData(List<NewsEntity> newsEntityList){
        for (NewsEntity news : newsEntityList) {
            if (news instanceof BaseNewsEntity) {
                if (!TextUtils.isEmpty(((BaseNewsEntity)news).time)) {
                    time = ((BaseNewsEntity)news).time;
                }
            }
            // 如果没有时间信息,缓存到新列表中
            if (TextUtils.isEmpty(time)) {
                dataNoDates.add(news);
                continue;
            }
            // 当前Key存在,直接放入新列表
            if (map.containsKey(time)) {
                // A repeated time goes to the section first opened for it, even when other times
                // came between, since map keeps one list per key.
                map.get(time).add(news);
                continue;
            }
            // 将没有时间信息的数据,放入到当前key集合中
            List<NewsEntity> list = new ArrayList<>();
            for (int i = 0; i < dataNoDates.size(); i++) {
                NewsEntity dataNoDate = dataNoDates.get(i);
                list.add(dataNoDate);
            }
            dataNoDates.clear();
            // 将当前数据放入list
            list.add(news);
            // 缓存
            map.put(time, list);
        }
    }

    /**
     * Sets the flag passed to every later BaseNewsEntity bind.
     */
    public void setTabType(boolean intell) {
        this.intell = intell;
    }
}
