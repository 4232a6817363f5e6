/*
 * Base for card binders that fill a BaseCardViewHolder_V2 from an ArticleCardEntity whose data is
 * a CommonCardData. Subclasses override one bind method and call the shared helpers.
 * setNewCommonData or setCommonData places the bottom tags by their position codes, styles each
 * one with setTagViewBg, wires clicks through setTagClick to mTagClickListener, and then marks the
 * read state from HistoryCache. setNewExtendContainer or setExtendContainer rebuilds the
 * expandable area, and showNegativeFeedbackIcon links the feedback trigger to mListener. mContext
 * has no setter here, so subclass constructors must assign it.
 */
package com.calbedor.main.article.adapter.bind;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.TagElement;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.cardview.CardCenterLayoutView;
import com.calbedor.main.article.view.cardview.MultipleImageBottomNewView;
import com.calbedor.main.article.view.cardview.MultipleImageBottomView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCardViewBinder<V extends BaseCardView, E extends AbsCardEntity> implements ICardViewBinder<V, E>{

    /**
     * Values compared with TagElement.position. Left tags fill tag1 and tag2, right tags fill the
     * "more" view, and center tags go to the summary layout or the category row.
     */
    protected static final int TAG_BOTTOM_LEFT	 = 1000;
    protected static final int TAG_BOTTOM_RIGHT   = 2000;
    protected static final int TAG_BOTTOM_CENTER   = 3000;
    /**
     * Style codes passed to setTagViewBg as its type. TAG_STYLE_AD is forced onto the first left
     * tag when the card's medianame equals the fixed ad string.
     */
    protected static final int TAG_STYLE_TOPPING   = 6;// 置顶
    protected static final int TAG_STYLE_AD = 119;
    protected static final String AD_TIPS = "ad_tips";

    public static final int TAG_STYLE_ORIGINAL = 5;//原创
    public static final int TAG_STYLE_CAR_HOME = 7;

    /**
     * Returns the callback stored by setNegativeFeedbackListener, or null if none has been set.
     */
    public BindCardViewCallBack getBindCardViewCallBackListener(){
        return mListener;
    }

    /**
     * Callbacks from bound cards to the host. Of these, this class and AttentionCardBinder call
     * only the holder-based showNegativeFeedbackWindow.
     */
    public interface BindCardViewCallBack {
        public void onTopicPKOppositeButtonClick(BaseCardViewHolder_V2 holder, ArticleCardEntity entity);
        public void onAttentionVipClick(BaseCardViewHolder_V2 holder, ArticleCardEntity entity, String nickname, int numId);
        public void showNegativeFeedbackWindow(View v, ArticleCardEntity cardEntity);
        public void showNegativeFeedbackWindow(BaseCardViewHolder_V2 holder, ArticleCardEntity cardEntity);
        public void disappearCardView(ArticleCardEntity entity, boolean isDeleted);
    }

    /**
     * setTagViewBg and both extend-container methods do nothing while this is null.
     */
    protected Context mContext;
    /**
     * showNegativeFeedbackIcon captures this value when it binds, so a listener set later does not
     * reach cards that are already bound.
     */
    protected BindCardViewCallBack mListener;
    /**
     * Read only when a tag is tapped; while it is null, taps on tags do nothing.
     */
    protected TagClickListener mTagClickListener;

    /**
     * The scheme is stored as the view tag and read back at click time. With an empty scheme the
     * view's tag and listener are cleared; a null view is ignored. Exceptions from the
     * callback are swallowed.
     */
    protected void setTagClick(final View tagView, String scheme) {
        if (!TextUtils.isEmpty(scheme) && tagView != null) {
            tagView.setTag(scheme);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTagClickListener != null) {
                        try {
                            String schema = (String)v.getTag();
                            mTagClickListener.tagClickCallBack(schema);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else if (tagView != null) {
            tagView.setTag(null);
            tagView.setOnClickListener(null);
            // View.setOnClickListener marks a view clickable even when given null, so clickable
            // has to be switched off after it for the cleared tag to stop taking taps.
            tagView.setClickable(false);
        }
    }

    /**
     * mTempView keeps the summary layout's first child from the latest setNewCommonData call.
     * mTagCenterInfo is a single list reused by every call and cleared before each card's center
     * tags are gathered.
     */
    protected View mTempView ;
    protected List<TagElement> mTagCenterInfo = new ArrayList<TagElement>();
    /**
     * Returns true when tag1, tag2 or the "more" text was filled, or when the center layout's
     * setData reports something shown. It returns false when taginfo is null. Center tags go to a
     * CardCenterLayoutView instead of the category, comment and source fields that setCommonData
     * uses.
     */
    protected boolean setNewCommonData(BaseCardViewHolder_V2 holder, ArticleCardEntity entity){
        boolean isShowView = false;
        resetCardBottomViewState(holder); // 如果复用View，需要先执行恢复状态
        // With no taginfo, nothing below runs: visibilities, texts and read state stay as the
        // recycled holder left them.
        if (((CommonCardData) entity.data).cardinfo.taginfo != null) {
            holder.getTag1().setVisibility(View.GONE);
            holder.getTag2().setVisibility(View.GONE);
            holder.getCategory().setVisibility(View.GONE);
            holder.getCommentCount().setVisibility(View.GONE);
            holder.getSource().setVisibility(View.GONE);
            holder.getIconImageView().setVisibility(View.GONE);
            List<TagElement> taginfo = ((CommonCardData) entity.data).cardinfo.taginfo;
            int leftNumber = 0;
            boolean isShowNagative = false;
            mTagCenterInfo.clear();
            // This overrides the GONE set above, so the source view stays hidden but keeps its
            // layout space.
            holder.getSource().setVisibility(View.INVISIBLE);
            for (int i = 0, size = taginfo.size(); i < size; i++) {
                // Only the first two left tags are shown. For example, left tags "a", "b", "c" put
                // "a" in tag1 and "b" in tag2; "c" still increments leftNumber but is dropped.
                if(taginfo.get(i).position == TAG_BOTTOM_LEFT){
                    if(leftNumber == 0){
                        isShowView = true;
                        holder.getTag1().setVisibility(View.VISIBLE);
                        holder.getTag1().setText(taginfo.get(i).text);
                        // For ad cards, the first left tag always gets the ad style and is not
                        // clickable, whatever its own styletype and scheme are.
                        if("\u5e7f\u544a".equals(((CommonCardData) entity.data).medianame)) {
                            setTagViewBg(mContext, holder.getTag1(), TAG_STYLE_AD);
                            setTagClick(holder.getTag1(), null);
                        } else {
                            setTagViewBg(mContext, holder.getTag1(), taginfo.get(i).styletype);
                            setTagClick(holder.getTag1(), taginfo.get(i).scheme);
                        }
                    } else if(leftNumber == 1){
                        isShowView = true;
                        holder.getTag2().setVisibility(View.VISIBLE);
                        holder.getTag2().setText(taginfo.get(i).text);
                        setTagClick(holder.getTag2(), taginfo.get(i).scheme);
                        // tag2 always uses style 1 and ignores the tag's styletype.
                        setTagViewBg(mContext, holder.getTag2(), 1);
                    }
                    leftNumber++;
                } else if(taginfo.get(i).position == TAG_BOTTOM_RIGHT){
                    // Once any right tag reads "x" (case ignored), that tag and every later right
                    // tag are skipped, because the flag is never reset. An earlier right tag's
                    // text stays. Each right tag that is applied overwrites the previous text in
                    // the "more" view.
                    if("x".equalsIgnoreCase(taginfo.get(i).text)){
                        isShowNagative = true; // x去掉
                    }
                    if(!isShowNagative) {
                        isShowView = true;
                        holder.getMore().setText(taginfo.get(i).text);
                        setTagViewBg(mContext, holder.getMore(), taginfo.get(i).styletype);
                        setTagClick(holder.getMore(), taginfo.get(i).scheme);
                    }
                } else if(taginfo.get(i).position == TAG_BOTTOM_CENTER){
                    mTagCenterInfo.add(taginfo.get(i));
                }
            }
            // Reuses an existing CardCenterLayoutView in the first slot. Otherwise the summary
            // layout is emptied and a new one is added. An empty center list leaves the layout as
            // resetCardBottomViewState left it.
            if( holder.getSummaryLayout() != null ){
                mTempView = holder.getSummaryLayout().getChildAt(0);
                if(!CollectionUtils.isEmpty(mTagCenterInfo)) {
                    if(mTempView != null && mTempView instanceof CardCenterLayoutView){
                        boolean isShowTag = ((CardCenterLayoutView)mTempView).setData(mTagCenterInfo);
                        if (!isShowView) isShowView = isShowTag;
                    } else{
                        holder.getSummaryLayout().removeAllViews();
                        CardCenterLayoutView cardCenterlayoutView = new CardCenterLayoutView(mContext);
                        boolean isShowTag = cardCenterlayoutView.setData(mTagCenterInfo);
                        if (!isShowView) isShowView = isShowTag;
                        holder.getSummaryLayout().addView(cardCenterlayoutView);
                    }
                }
            }
            // Read state is refreshed only when taginfo exists, so a card without tags keeps the
            // holder's previous read look.
            setCommonReadData(holder,entity);
        }
        return isShowView;
    }

    protected void resetCardBottomViewState(BaseCardViewHolder_V2 holder) {
        // Only the first child of the summary layout is reset, and only when it is a
        // CardCenterLayoutView. This runs before any new data is applied.
        if (holder != null && holder.getSummaryLayout() != null && holder.getSummaryLayout().getChildCount() > 0) {
            View view = holder.getSummaryLayout().getChildAt(0);
            if (view != null && view instanceof CardCenterLayoutView) {
                ((CardCenterLayoutView)view).setViewHint();
            }
        }
    }

    /**
     * Older layout: center tags fill category, comment count and source in order, and nothing is
     * returned. Left and right tags follow the same rules as setNewCommonData.
     */
    protected void setCommonData(BaseCardViewHolder_V2 holder, ArticleCardEntity entity) {
        if( ((CommonCardData) entity.data).cardinfo.taginfo != null){
            holder.getTag1().setVisibility(View.GONE);
            holder.getTag2().setVisibility(View.GONE);
            holder.getCategory().setVisibility(View.GONE);
            holder.getCommentCount().setVisibility(View.GONE);
            holder.getSource().setVisibility(View.GONE);
            holder.getIconImageView().setVisibility(View.GONE);
            List<TagElement> taginfo = ((CommonCardData) entity.data).cardinfo.taginfo;
            int leftNumber = 0;
            int middleNumber = 0;
            boolean isShowNagative = false;
            holder.getSource().setVisibility(View.INVISIBLE);
            for (int i = 0, size = taginfo.size(); i < size; i++) {
                if(taginfo.get(i).position == TAG_BOTTOM_LEFT){
                    if(leftNumber == 0){
                        holder.getTag1().setVisibility(View.VISIBLE);
                        holder.getTag1().setText(taginfo.get(i).text);
                        if("\u5e7f\u544a".equals(((CommonCardData) entity.data).medianame)){
                            setTagViewBg(mContext, holder.getTag1(), TAG_STYLE_AD);
                            setTagClick(holder.getTag1(), null);
                        } else {
                            setTagViewBg(mContext, holder.getTag1(), taginfo.get(i).styletype);
                            setTagClick(holder.getTag1(), taginfo.get(i).scheme);
                        }
                    } else if(leftNumber == 1){
                        holder.getTag2().setVisibility(View.VISIBLE);
                        holder.getTag2().setText(taginfo.get(i).text);
                        setTagClick(holder.getTag2(), taginfo.get(i).scheme);
                        setTagViewBg(mContext,holder.getTag2(), 1);
                    }
                    leftNumber++;
                } else if(taginfo.get(i).position == TAG_BOTTOM_RIGHT){
                    if("x".equalsIgnoreCase(taginfo.get(i).text)){
                        isShowNagative = true; // x去掉
                    }
                    if(!isShowNagative) {
                        holder.getMore().setText(taginfo.get(i).text);
                        setTagViewBg(mContext,holder.getMore(),taginfo.get(i).styletype);
                        setTagClick(holder.getMore(), taginfo.get(i).scheme);
                    }
                } else if(taginfo.get(i).position == TAG_BOTTOM_CENTER){
                    // For example, center tags "car", "12", "" fill category with "car" and
                    // comment count with "12"; the empty third tag leaves source invisible. A
                    // fourth center tag is ignored.
                    if(middleNumber == 0){
                        holder.getCategory().setVisibility(View.VISIBLE);
                        holder.getCategory().setText(taginfo.get(i).text);
                        setTagViewBg(mContext, holder.getCategory(), taginfo.get(i).styletype);
                        setTagClick(holder.getCategory(), taginfo.get(i).scheme);
                    } else if(middleNumber == 1){
                        holder.getCommentCount().setVisibility(View.VISIBLE);
                        holder.getCommentCount().setText(taginfo.get(i).text);
                        setTagViewBg(mContext, holder.getCommentCount(), taginfo.get(i).styletype);
                        setTagClick(holder.getCommentCount(), taginfo.get(i).scheme);
                    } else if(middleNumber == 2){
                        if(!TextUtils.isEmpty(taginfo.get(i).text)){
                            holder.getSource().setVisibility(View.VISIBLE);
                            holder.getSource().setText(taginfo.get(i).text);
                            setTagViewBg(mContext, holder.getSource(), taginfo.get(i).styletype);
                            setTagClick(holder.getSource(), taginfo.get(i).scheme);
                        }
                    }
                    middleNumber++;
                }
            }
            setCommonReadData(holder,entity);
        }
    }

    /**
     * Shows the extend area only when mCardViewThemeList is non-empty and entity.isClick is set.
     * The outcome is written to entity.isExtendShow so callers can read it. A null holder, a null
     * context or a missing container returns without changing the flag.
     */
    public void setNewExtendContainer(final BaseCardViewHolder_V2 holder, final ArticleCardEntity entity, final int position) {
        if (holder == null || mContext == null || holder.getExtendContainer() == null) {
            return;
        }
        if(CollectionUtils.isEmpty(((CommonCardData) entity.data).cardinfo.mCardViewThemeList) || !entity.isClick) {
            holder.getExtendContainer().setVisibility(View.GONE);
            entity.isExtendShow = false;
        } else {
            // The container is cleared and a new view is built on every bind, so a recycled holder
            // never stacks bottom views.
            holder.getExtendContainer().removeAllViews();
            MultipleImageBottomNewView multipleImageBottomView = new MultipleImageBottomNewView(mContext);
            multipleImageBottomView.setData(entity,position);
            LinearLayout.LayoutParams ExtendContainerll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.getExtendContainer().addView(multipleImageBottomView,ExtendContainerll);
            holder.getExtendContainer().setVisibility( View.VISIBLE );
            entity.isExtendShow = true;
        }
    }
    /**
     * Like setNewExtendContainer, but it is driven by the single theme object. It needs a non-null
     * theme, a non-empty keyword and entity.isClick, and builds a MultipleImageBottomView whose
     * button opens the theme scheme.
     */
    public void setExtendContainer(final BaseCardViewHolder_V2 holder, final ArticleCardEntity entity, final int position){
        if (holder == null || mContext == null || holder.getExtendContainer() == null) {
            return;
        }

        if(((CommonCardData) entity.data).cardinfo.theme == null ||
                TextUtils.isEmpty(((CommonCardData) entity.data).cardinfo.theme.keyword) ||
                (!entity.isClick)) {
            holder.getExtendContainer().setVisibility(View.GONE);
            entity.isExtendShow = false;
        } else {
            holder.getExtendContainer().removeAllViews();

            MultipleImageBottomView multipleImageBottomView = new MultipleImageBottomView(mContext);
            multipleImageBottomView.setContent(((CommonCardData) entity.data).cardinfo.theme.rcmtext);
            multipleImageBottomView.setTitle(((CommonCardData) entity.data).cardinfo.theme.keyword);
            // The button reads the scheme back from its tag at click time, not from a captured
            // variable.
            multipleImageBottomView.getBotton().setTag(((CommonCardData) entity.data).cardinfo.theme.scheme);
            multipleImageBottomView.getBotton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page is opened before the click is logged. If startActivity throws, the
                    // log call is skipped and the exception is dropped. The position is logged as
                    // text, so position 3 becomes "3".
                    try {
                        SchemaUtil.startActivity(mContext, (String) v.getTag());
                        PVNewDataHomeUtil.pvListItemClick(entity, position + "", true, ((CommonCardData) entity.data).objinfo.type, "1");
                    }catch (Exception e) {
                    }
                }
            });
            LinearLayout.LayoutParams ExtendContainerll = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            holder.getExtendContainer().addView(multipleImageBottomView,ExtendContainerll);
            holder.getExtendContainer().setVisibility( View.VISIBLE );
            entity.isExtendShow = true;
        }
    }

    /**
     * Delegates with the value mListener holds at this moment.
     */
    public boolean showNegativeFeedbackIcon(BaseCardViewHolder_V2 holder, ArticleCardEntity entity){
        return showNegativeFeedbackIcon(holder,entity,mListener);
    }

    /**
     * Returns false when the entity, data, cardinfo or taginfo is null. Otherwise it returns true
     * if there is any right tag. The holder is not null-checked.
     */
    public static boolean showNegativeFeedbackIcon(final BaseCardViewHolder_V2 holder, final ArticleCardEntity entity, final BindCardViewCallBack navigationListener){
        if (entity == null || entity.data == null || ((CommonCardData) entity.data).cardinfo == null ||
                ((CommonCardData) entity.data).cardinfo.taginfo == null) {
            return false;
        }
        boolean isShowNagative = false;
        boolean isShowView = false;

        for (int i = 0, size = ((CommonCardData) entity.data).cardinfo.taginfo.size(); i < size; i++) {
            // 2000 equals TAG_BOTTOM_RIGHT.
            if(((CommonCardData) entity.data).cardinfo.taginfo.get(i).position == 2000){
                if("x".equalsIgnoreCase((((CommonCardData) entity.data)).cardinfo.taginfo.get(i).text)){ // 去掉x
                    isShowNagative = true;
                } else {
                    holder.setExtendible(false);
                    holder.getMore().setText((((CommonCardData) entity.data)).cardinfo.taginfo.get(i).text);
                    isShowView = true;
                }
            }
        }
        // An "x" tag wins regardless of order. For right tags "x" and then "hot", the loop sets
        // the text to "hot" and extendible to false, and this block then turns extendible back on
        // with the feedback listener.
        if(isShowNagative){
            isShowView = true;
            holder.setExtendible(true);
            holder.setOnExtendClickListener(new BaseCardViewHolder_V2.OnExtendClickListener() {
                @Override
                public void onClick(View view) {
                    // Fast repeat taps are ignored. A null listener makes the tap a no-op.
                    if (!ClickUtil.isFastDoubleClick()) {
                        if (navigationListener != null) {
                            navigationListener.showNegativeFeedbackWindow(holder, entity);
                        }
                    }
                }
            });
        }
        return isShowView;

    }

    /**
     * Looks up the history through ProviderUtil by type and id; the bind helpers here use
     * HistoryCache instead.
     */
    protected boolean isRead(int typeId, int consultId){
        return ProviderUtil.isHistoryExist(typeId, consultId);
    }

    /**
     * Both bind overloads do nothing by default; each subclass overrides the one its adapter
     * calls.
     */
    public void bind(V cardView, E entity) {
    }

    public void bind(V cardView, E entity, int position) {
    }

    /**
     * 设置反馈按钮监听接口
     */
    public void setNegativeFeedbackListener(BindCardViewCallBack listener){
        this.mListener = listener;
    }

    public void setTagClickListener(TagClickListener tagClickListener){
        this.mTagClickListener = tagClickListener;
    }

    /**
     * Asks HistoryCache whether this entity is already in the history and passes the answer to the
     * holder.
     */
    protected void setCommonReadData(BaseCardViewHolder_V2 holder, ArticleCardEntity entity){
        if (holder != null) {
            holder.setReadedState(HistoryCache.getInstance().isHistory(entity));
        }
    }

    /**
     * Applies style 1 through setTagViewBg and returns the same view, or null when tagView is
     * null.
     */
    protected TextView setTagViewBgDefault(Context context,TagView tagView){
        if(tagView != null){
            tagView.setTextColor(Color.parseColor("#2873FF"));
        }
        return setTagViewBg(context, tagView, 1);//default
    }

    /**
     * Styles a tag by type code and returns the same view. For example, TAG_STYLE_ORIGINAL (5)
     * gives blue text on the label3 background at 10sp, while TAG_STYLE_TOPPING (6) gives red text
     * at 12sp with no background. Unknown codes keep the default color with no background.
     */
    public static TextView setTagViewBg(Context context, TextView tagView, int type){
        if(context != null && tagView != null){
            // Background and color are reset first, so a reused view never keeps the previous
            // tag's style when the new type sets none.
            tagView.setBackground(null); // 切换删除背景
            tagView.setTextColor(context.getResources().getColor(R.color.card_bottom_text_default_color));
            int blueColor = context.getResources().getColor(R.color.c_b10);
            int redColor = context.getResources().getColor(R.color.c_a2);
            switch (type) {
                case 1:
                    tagView.setTextColor(blueColor);
                    break;
                case 2:
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style2));
                    tagView.setTextColor(context.getResources().getColor(R.color.color05));
                    break;
                case TAG_STYLE_CAR_HOME:
                    tagView.setTextColor(redColor);
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label7));
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10.0f);
                    break;
                case TAG_STYLE_ORIGINAL:
                    tagView.setTextColor(blueColor);
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label3));
                    tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP,10.0f);
                    break;
                case TAG_STYLE_TOPPING:
                    tagView.setTextColor(redColor);
                    break;
                case TAG_STYLE_AD:
                    tagView.setTextColor(Color.parseColor("#7E8DA6"));
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.advert_common_label_style_new));
                    break;
                case 3:
                    tagView.setTextColor(Color.parseColor("#ffffff"));
                    tagView.setBackground(context.getResources().getDrawable(R.drawable.new_style_tag_bg_label2));
                    break;
            }

            // Every type except 5 and 7 ends at 12sp; those two keep the 10sp set in their cases.
            if(type != TAG_STYLE_ORIGINAL && type != TAG_STYLE_CAR_HOME) {
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            }
            tagView.setIncludeFontPadding(false);
        }
        return tagView;
    }

    /**
     * intValue keeps only the low 32 bits, so 2147483648L becomes -2147483648 and 4294967297L
     * becomes 1.
     */
    protected int getInt(long id){
        int ret = -1;
        try{
            ret = Long.valueOf(id).intValue();
        }catch(Exception e){}
        return ret;
    }


    /**
     * Receives the scheme stored on the tapped tag view.
     */
    public interface TagClickListener {
        void tagClickCallBack(String schema);
    }
}
