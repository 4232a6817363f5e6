/*
 * Feeds a list of CarNewsEntity items into three card row layouts and tracks which items the user
 * has picked. getItemViewType maps each item's card type and type id to one layout, getView
 * inflates a row and its holder once, and then every call hands the item to the matching bind
 * method, which resets the card before filling it. The selection list is shared: updateRadioButton
 * reads it to check each row's radio, while setSelectedRecord, setSelectAll, setUnSelectAll and
 * clearSelect change it and refresh the list. Selection toggles are ignored until
 * setShowRadio(true) has been called.
 */
package com.calbedor.main.article.own;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.factory.BindCardViewUtils;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.ArticleVideoCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

class OwnerArticleAdapter  extends ArrayListAdapter<CarNewsEntity>{
    /**
     * The three values must stay between 0 and CARD_COUNT minus 1, because ListView uses the view
     * type as an index into its pools of recycled rows.
     */
    private static final int CARD_MULTI_IMAGE = 0; //组图卡片
    private static final int CARD_LEFT_TEXT_PIC = 1;//左文右图卡片
    private static final int CARD_LEFT_TEXT_VIDEO = 2;//左文右视频卡片
    private static final int CARD_COUNT = 3;//卡片类型数量
    private LayoutInflater mInflater;
    private boolean isShowRadio = false;
    private Context context;
    /**
     * Entities the user has picked, matched to rows by getId rather than by position;
     * getIsSelected hands out this same list object.
     */
    private List<CarNewsEntity> isSelected;
    /**
     * True while setSelectAll rebuilds the selection; while it is set the radio listeners send no
     * broadcast, and any uncheck turns it off again.
     */
    private boolean isSelectAllMode = false;

    OwnerArticleAdapter(Activity context) {
        super(context);
        this.context = context;
        mInflater = LayoutInflater.from(context);
        isSelected = new ArrayList<>();
    }

    boolean isShowRadio() {
        return isShowRadio;
    }

    /**
     * Takes effect only when rows are next bound; it neither refreshes the list nor clears the
     * selection.
     */
    void setShowRadio(boolean isShowRadio) {
        this.isShowRadio = isShowRadio;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        CarNewsEntity item = mList.get(position);
        // When the card type is -1 the layout comes from the type id alone: 2 picks the
        // multi-image card, 3 the video card, and 0, 1, 64 or any other id the text-and-picture
        // card.
        if (item.getCardType() == -1) {
            switch (item.getTypeId()) {
                case 0://原创
                case 1://文章
                case 64://文章
                    type = CARD_LEFT_TEXT_PIC;
                    break;
                case 2://组图
                    type=CARD_MULTI_IMAGE;
                    break;
                case 3://视频
                    type = CARD_LEFT_TEXT_VIDEO;
                    break;
                default:
                    type = CARD_LEFT_TEXT_PIC;
                    break;
            }
            return type;
        }
        // Otherwise the card type decides: 10100 gives the video card only for type id 3, so 10100
        // with type id 1 gives CARD_LEFT_TEXT_PIC, while 10200 gives the multi-image card for any
        // type id, which then takes the default branch of bindMultiImageCardView unless the id is
        // 2.
        switch (item.getCardType()) {
            case 10100:
                if (item.getTypeId() == 3) {
                    type = CARD_LEFT_TEXT_VIDEO;
                } else {
                    type = CARD_LEFT_TEXT_PIC;
                }
                break;
            case 10200:
                type = CARD_MULTI_IMAGE;
                break;
            default:
                type = CARD_LEFT_TEXT_PIC;
                break;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, or ListView may pass a
        // recycled row of another layout and the holder cast in getView breaks.
        return CARD_COUNT;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int itemViewType = getItemViewType(position);
        MultiImageHolder mHolder;
        ArticleHolder mArticleHolder;
        ArticleVideoHolder mVideoHolder;
        // A new row gets its layout, holder and listener once, with the holder stored as the tag;
        // a recycled convertView already carries the holder of the same view type, because
        // ListView recycles rows per view type.
        if (convertView == null) {
            switch (itemViewType) {
                case CARD_MULTI_IMAGE:
                    convertView = mInflater.inflate(R.layout.owner_article_multimage_item, parent, false);
                    mHolder = new MultiImageHolder();
                    mHolder.cardView = (MultiImageCardView_V2) convertView.findViewById(R.id.multimagecardview);
                    mHolder.radioButton = (RadioButton) convertView.findViewById(R.id.owner_article_item_cb);
                    // The listener also fires when updateRadioButton calls setChecked and the
                    // state changes, not only on taps. Any uncheck leaves select-all mode; outside
                    // that mode each change sends the collectdelete broadcast, limited by
                    // setPackage to this app's own package.
                    mHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(!isChecked)
                                isSelectAllMode = false;

                            if (!isSelectAllMode) {
                                Intent intent = new Intent("com.calbedor.main.me.collectdelete");
                                intent.setPackage(mContext.getPackageName());
                                mContext.sendBroadcast(intent);
                            }

                        }
                    });
                    convertView.setTag(mHolder);
                    if (null != mHolder.cardView) {
                        mHolder.cardView.setStyle(1);
                    }
                    break;

                case CARD_LEFT_TEXT_PIC:
                    convertView = mInflater.inflate(R.layout.owner_article_item, parent, false);
                    mArticleHolder = new ArticleHolder();
                    mArticleHolder.cardView = (ArticleCardView_V2) convertView.findViewById(R.id.article_card_view);
                    mArticleHolder.radioButton = (RadioButton) convertView.findViewById(R.id.owner_article_item_cb);
                    // Same listener as on the multi-image row, with the same select-all and
                    // broadcast rules.
                    mArticleHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(!isChecked)
                                isSelectAllMode = false;

                            if (!isSelectAllMode) {
                                Intent intent = new Intent("com.calbedor.main.me.collectdelete");
                                intent.setPackage(mContext.getPackageName());
                                mContext.sendBroadcast(intent);
                            }
                        }
                    });
                    convertView.setTag(mArticleHolder);
                    if (null != mArticleHolder.cardView) {
                        mArticleHolder.cardView.setStyle(1);
                    }
                    break;
                case CARD_LEFT_TEXT_VIDEO:
                    convertView = mInflater.inflate(R.layout.owner_article_video_item, parent, false);
                    mVideoHolder = new ArticleVideoHolder();
                    mVideoHolder.cardView = (ArticleVideoCardView_V2) convertView.findViewById(R.id.article_video_card_view);
                    mVideoHolder.radioButton = (RadioButton) convertView.findViewById(R.id.owner_article_item_cb);
                    // Same listener as on the other two row types.
                    mVideoHolder.radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if(!isChecked)
                                isSelectAllMode = false;

                            if (!isSelectAllMode) {
                                Intent intent = new Intent("com.calbedor.main.me.collectdelete");
                                intent.setPackage(mContext.getPackageName());
                                mContext.sendBroadcast(intent);
                            }
                        }
                    });
                    convertView.setTag(mVideoHolder);
                    if (null != mVideoHolder.cardView) {
                        mVideoHolder.cardView.setStyle(1);
                    }
                    break;
            }

        }
        // Binding runs on every call, new row or recycled, so each bind method must reset or
        // overwrite every view it uses.
        CarNewsEntity entity = mList.get(position);
        switch (itemViewType) {
            case CARD_MULTI_IMAGE:
                // The cast relies on the tag stored when a row of this same view type was
                // inflated.
                mHolder = (MultiImageHolder) convertView.getTag();
                bindMultiImageCardView(mHolder,entity);
                break;
            case CARD_LEFT_TEXT_PIC:
                mArticleHolder = (ArticleHolder) convertView.getTag();
                bindArticleCardView(mArticleHolder,entity);
                break;
            case CARD_LEFT_TEXT_VIDEO:
                mVideoHolder = (ArticleVideoHolder) convertView.getTag();
                bindArticleVideoCardView(mVideoHolder,entity);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Every type id is filled in the same way. The holder is reset first so values from the
     * previous item on a recycled row do not show.
     */
    private void bindArticleCardView(ArticleHolder holder, CarNewsEntity item) {
        switch (item.getTypeId()) {
            case 0://原创
            case 1://文章
            case 64://文章
            case 4://问答
            default:
                ArticleCardView_V2.ArticleCardViewHolder_V2 pictureTextHolder = holder.cardView.getViewHolder();
                // 避免表现不一致问题，在这里也重置下view的状态
                pictureTextHolder.resetAllViewState();
                pictureTextHolder.getArticleTitle().setMaxLines(2);
                pictureTextHolder.getArticleTitle().setEllipsize(TextUtils.TruncateAt.END);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    pictureTextHolder.setArticleTitle(item.getTitle());
                } else {
                    pictureTextHolder.setArticleTitle("");
                }
                pictureTextHolder.setMore(StringUtil.checkoutPublishTime(item.getPublishtime()));
                //加载图片
                AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
                options.setRoundingParams(AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext,4f)));
                pictureTextHolder.getThumbPic().setDisplayOptions(options);
                pictureTextHolder.getThumbPic().setPictureUrl(item.getImgURL());
                // With notallowcomment equal to 1 the comment label is blanked; otherwise the
                // reply count is prepended to the label, so 12 replies give "12评论".
                if (item.getNotallowcomment() == 1) {
                    pictureTextHolder.setComment("");
                } else {
                    String pictureTextLeftLabel  = item.getReplyCount() + "评论" ;
                    pictureTextHolder.setComment(pictureTextLeftLabel);
                }
                // Radio visibility and checked state are refreshed on every bind because a
                // recycled row may still show the previous item's selection.
                updateRadioButton(holder.radioButton, item);
                // ！！！刷新View
                pictureTextHolder.invalidateCardView();
                break;
        }
    }


    private void bindArticleVideoCardView(ArticleVideoHolder holder, CarNewsEntity item) {
        // Only type id 3 fills the card; getItemViewType picks the video layout only when the type
        // id is 3, so no other id reaches this method.
        switch (item.getTypeId()) {
            case 3://视频
                // Unlike the article card, the reply count is always shown, with the play label
                // even when comments are off, and the duration text goes into the control view.
                ArticleVideoCardView_V2.ArticleVideoCardViewHolder_V2 articleVideoCardViewHolder = holder.cardView.getViewHolder();
                // 避免表现不一致问题，在这里也重置下view的状态
                articleVideoCardViewHolder.resetAllViewState();
                articleVideoCardViewHolder.getArticleTitle().setMaxLines(2);
                articleVideoCardViewHolder.getArticleTitle().setEllipsize(TextUtils.TruncateAt.END);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    // 文章标题
                    articleVideoCardViewHolder.setArticleTitle(item.getTitle());
                } else {
                    articleVideoCardViewHolder.setArticleTitle("");
                }

                // 图片
                AHDisplayOptions options = AHDisplayOptions.newInstance(mContext.getResources());
                options.setRoundingParams(AHRoundingParams.fromCornersRadius(ScreenUtils.dpToPxInt(mContext,4f)));
                articleVideoCardViewHolder.getThumbPic().setDisplayOptions(options);
                articleVideoCardViewHolder.getThumbPic().setPictureUrl(item.getImgURL());

                // 日期
                articleVideoCardViewHolder.setMore(StringUtil.checkoutPublishTime(item.getPublishtime()));
                // 播放数
                articleVideoCardViewHolder.setComment(item.getReplyCount()+ "播放");

                // 时长
                articleVideoCardViewHolder.getControllView().setText(item.getDuration());
                // Radio
                updateRadioButton(holder.radioButton, item);

                // ！！！刷新View
                articleVideoCardViewHolder.invalidateCardView();
                break;
        }
    }

    /**
     * Type id 2 gets the picture tag label, while type id 4 and any other type id use the same card without it. Titles
     * here go through getLimitTitle, unlike the other cards.
     */
    private void bindMultiImageCardView(MultiImageHolder holder,CarNewsEntity item){
        switch (item.getTypeId()) {
            case 2://组图
                MultiImageCardView_V2.MultiImageCardViewHolder_V2 pictureTextHolder = holder.cardView.getViewHolder();
                // 避免表现不一致问题，在这里也重置下view的状态
                pictureTextHolder.resetAllViewState();
                pictureTextHolder.getTitle().setMaxLines(2);
                pictureTextHolder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
                // Titles here are shortened by getLimitTitle before the two-line ellipsis is
                // applied to what remains.
                if (!TextUtils.isEmpty(item.getTitle())) {
                    // 文章标题
                    pictureTextHolder.getTitle().setText(getLimitTitle(item.getTitle()));
                } else {
                    pictureTextHolder.getTitle().setText("");
                }

                pictureTextHolder.getMore().setText(StringUtil.checkoutPublishTime(item.getPublishtime()));

                // 组图
                String pictureTextIndexDetail = item.getImgURL();
                if (pictureTextIndexDetail != null) {
                    // The image field holds several URLs joined by a separator character, so "a㊣b"
                    // yields two URLs for the grid; a null field skips setImageUrls.
                    String[] data = pictureTextIndexDetail.split("㊣");
                    pictureTextHolder.setImageUrls(data);
                }

                // The comment label is always shown on this card; notallowcomment is not read
                // here.
                String pictureTextLeftLabel = item.getReplyCount() + "评论";
                pictureTextHolder.getCommentCount().setText(pictureTextLeftLabel);
                // Only the type id 2 branch sets tag1, using the default tag background on its
                // frameless style.
                BindCardViewUtils.setTagViewBgDefault(context,pictureTextHolder.getTag1().noFrameStyle()).setText("图说");
                updateRadioButton(holder.radioButton, item);
                break;

            case 4:// 图文问答
            default:
                MultiImageCardView_V2.MultiImageCardViewHolder_V2 pictureArticleHolder = holder.cardView.getViewHolder();
                pictureArticleHolder.resetAllViewState();
                pictureArticleHolder.getTitle().setMaxLines(2);
                pictureArticleHolder.getTitle().setEllipsize(TextUtils.TruncateAt.END);
                if (!TextUtils.isEmpty(item.getTitle())) {
                    // 文章标题
                    pictureArticleHolder.getTitle().setText(getLimitTitle(item.getTitle()));
                } else {
                    pictureArticleHolder.getTitle().setText("");
                }
                pictureArticleHolder.getMore().setText(StringUtil.checkoutPublishTime(item.getPublishtime()));
                String pictureArticleIndexDetail = item.getImgURL();
                if (pictureArticleIndexDetail != null) {
                    String[] data = pictureArticleIndexDetail.split("㊣");
                    pictureArticleHolder.setImageUrls(data);
                }
                String pictureArticleLeftLabel = item.getReplyCount() + "评论";
                pictureArticleHolder.getCommentCount().setText(pictureArticleLeftLabel);
                updateRadioButton(holder.radioButton, item);
                break;
        }
    }

    /**
     * Visibility is set on every bind so a recycled row follows the current isShowRadio. The radio
     * is checked when any selected entity has the same id, so a different object with a matching
     * id still counts; with an empty selection it ends unchecked.
     */
    private void updateRadioButton(RadioButton radioButton, CarNewsEntity item) {
        radioButton.setVisibility(View.GONE);
        if(isShowRadio) {
            radioButton.setVisibility(View.VISIBLE);
        }
        boolean isAdd = false;
        for(int i=0; i<isSelected.size(); ++ i) {
            CarNewsEntity selectEntity = isSelected.get(i);
            if(selectEntity.getId() == item.getId()) {
                isAdd = true;
                radioButton.setChecked(true);
            }
        }

        if(!isAdd) {
            radioButton.setChecked(false);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so callers that change it change the selection
     * without any refresh.
     */
    List<CarNewsEntity> getIsSelected() {
        return isSelected;
    }

    int getSelectedCount() {
        return isSelected.size();
    }

    /**
     * The mode flag is set before rebinding so the setChecked calls from updateRadioButton send no
     * broadcast per row. After the clear, each setSelectedRecord call finds no match and appends
     * its item, so 20 items give a selection of 20 and 20 refreshes. Nothing is added while radios
     * are hidden.
     */
    void setSelectAll() {
        isSelectAllMode = true;
        isSelected.clear();
        for(CarNewsEntity item : mList) {
            setSelectedRecord(item);
        }
    }

    /**
     * Leaving select-all mode first means the unchecks caused by the refresh reach the listener
     * with broadcasts enabled.
     */
    void setUnSelectAll() {
        isSelectAllMode = false;
        clearSelect();
    }

    /**
     * Toggles by id: a matching entry is removed, otherwise the entity is appended, so two calls
     * with the same item restore the earlier selection. Does nothing while radio buttons are
     * hidden.
     */
    void setSelectedRecord(CarNewsEntity entity) {
        if(!isShowRadio)
            return;

        boolean isAdd = false;
        for(int i=0; i<isSelected.size(); ++ i) {
            CarNewsEntity selectEntity = isSelected.get(i);
            if(selectEntity.getId() == entity.getId()) {
                isAdd = true;
                isSelected.remove(selectEntity);
            }
        }

        if(!isAdd) {
            isSelected.add(entity);
        }


        // The whole list is refreshed so every visible radio is rebound from the new selection.
        notifyDataSetChanged();
    }

    /**
     * The refresh lets updateRadioButton uncheck every visible radio.
     */
    void clearSelect() {
        isSelected.clear();
        notifyDataSetChanged();
    }

    /**
     * A title whose trimmed length is 30 or more keeps its first 30 characters plus "...", so a
     * 40-character title becomes 33 characters; shorter titles are returned as given.
     */
    private String getLimitTitle(String title){
        String retVal = title;
        if (title.trim().length() >= 30) {
            retVal = title.substring(0, 30).concat("...");
        }
        return retVal;
    }

    /**
     * Holders are kept as row tags so getView finds the card and radio without calling
     * findViewById again on recycled rows.
     */
    private static class MultiImageHolder {
        MultiImageCardView_V2 cardView;
        RadioButton radioButton;
    }

    private static class ArticleHolder {
        ArticleCardView_V2 cardView;
        RadioButton radioButton;
    }

    private static class ArticleVideoHolder {
        ArticleVideoCardView_V2 cardView;
        RadioButton radioButton;
    }
}
