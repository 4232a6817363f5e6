// Stand-in for the maker's mainlib BaseCardViewHolder_V2: the view holder of a feed card; its getters hand out (and show) the
// card's standard parts, its setters fill them, and the reset methods clear them for reuse.
package com.calbedor.mainlib.business.cardbox.nonoperate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;

public class BaseCardViewHolder_V2 {
    protected final View mBaseView;
    protected final Context mContext;
    private final BaseCardView mCard;
    private boolean mReaded;
    private int mStyle;

    public BaseCardViewHolder_V2(View baseView) {
        mBaseView = baseView;
        mContext = baseView.getContext();
        mCard = baseView instanceof BaseCardView ? (BaseCardView) baseView : null;
    }

    public View getBaseView() {
        return mBaseView;
    }

    private static <V extends View> V show(V v) {
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
        return v;
    }

    /** Whether the view is there and shown. */
    protected boolean isShown(View v) {
        return v != null && v.getVisibility() == View.VISIBLE;
    }

    /** Whether the card's action ("more") can be tapped. */
    public void setExtendible(boolean extendible) {
        TextView more = getMore();
        if (more != null) {
            more.setClickable(extendible);
        }
    }

    protected void showView(View v) {
        show(v);
    }

    protected void hideView(View v) {
        if (v != null) {
            v.setVisibility(View.GONE);
        }
    }

    private static void clear(TextView tv) {
        if (tv != null) {
            tv.setText(null);
        }
    }

    // ---- parts ----

    public TextView getTitle() {
        return mCard == null ? null : show(mCard.vTitle);
    }

    public TextView getArticleTitle() {
        return getTitle();
    }

    public void setArticleTitle(String title) {
        if (getTitle() != null) {
            getTitle().setText(title);
        }
    }

    public TextView getIntroduction() {
        return mCard == null ? null : show(mCard.vIntro);
    }

    public TextView getArticleIntro() {
        return getIntroduction();
    }

    public AHPictureView getThumbPic() {
        return mCard == null ? null : show(mCard.vThumb);
    }

    public AHPictureView getImage() {
        return mCard == null ? null : show(mCard.vImage);
    }

    /** Views a holder finds in its own layout; when set, the getters return them instead of the card's. */
    protected TagView tag1;
    protected TagView tag2;
    protected TextView category;
    protected TextView commentCount;
    protected TextView source;
    protected AHPictureView ivIcon;

    public AHPictureView getIconImageView() {
        if (ivIcon != null) {
            return show(ivIcon);
        }
        return mCard == null ? null : show(mCard.vIcon);
    }

    public ImageView getCenterMarkIcon() {
        return mCard == null ? null : show(mCard.vCenterMark);
    }

    public TextView getDurationView() {
        return mCard == null ? null : show(mCard.vDuration);
    }

    public TextView getDurationLabelView() {
        return getDurationView();
    }

    public TagView getTag1() {
        if (tag1 != null) {
            return show(tag1);
        }
        return mCard == null ? null : show(mCard.vTag1);
    }

    public TagView getTag2() {
        if (tag2 != null) {
            return show(tag2);
        }
        return mCard == null ? null : show(mCard.vTag2);
    }

    public TextView getSource() {
        if (source != null) {
            return show(source);
        }
        return mCard == null ? null : show(mCard.vSource);
    }

    public void setSource(String source) {
        if (getSource() != null) {
            getSource().setText(source);
        }
    }

    public TextView getCommentCount() {
        if (commentCount != null) {
            return show(commentCount);
        }
        return mCard == null ? null : show(mCard.vComment);
    }

    public void setComment(String comment) {
        if (getCommentCount() != null) {
            getCommentCount().setText(comment);
        }
    }

    /** The card's "more" text; a holder may set its own. */
    protected TextView more;

    public TextView getMore() {
        if (more != null) {
            return show(more);
        }
        return mCard == null ? null : show(mCard.vMore);
    }

    public void setMore(String more) {
        if (getMore() != null) {
            getMore().setText(more);
        }
    }

    public TextView getCategory() {
        if (category != null) {
            return show(category);
        }
        return mCard == null ? null : show(mCard.vCategory);
    }

    public void setCategory(String category) {
        TextView c = getCategory();
        if (c != null) {
            c.setText(category);
            c.setVisibility(TextUtils.isEmpty(category) ? View.GONE : View.VISIBLE);
        }
    }

    public TextView getControllView() {
        return mCard == null ? null : show(mCard.vControll);
    }

    public TextView getPlayNum() {
        return mCard == null ? null : show(mCard.vPlayNum);
    }

    public LinearLayout getSummaryLayout() {
        return mCard == null ? null : show(mCard.vSummary);
    }

    public LinearLayout getArticleSummaryLayout() {
        return getSummaryLayout();
    }

    public ViewGroup getExtendContainer() {
        return mCard == null ? null : show(mCard.vExtend);
    }

    /** A text tag at the left of the footer (e.g. "广告"); color -1 keeps the tag's own colour. */
    public void setLeftFooterTag(String text, int color) {
        setTag(getTag1(), text, color);
    }

    public void setLeftFooterTag(String text1, String text2, int color) {
        setTag(getTag1(), text1, color);
        setTag(getTag2(), text2, color);
    }

    public void setBottomTag1(String text, int color) {
        setTag(getTag1(), text, color);
    }

    public void setBottomTag2(String text, int color) {
        setTag(getTag2(), text, color);
    }

    private void setTag(TagView tag, String text, int color) {
        if (tag == null) {
            return;
        }
        tag.setText(text);
        if (color != -1) {
            tag.setTextColor(color);
        }
        tag.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public void setImageRatio(float ratio) {
        if (mCard != null && ratio > 0) {
            if (mCard.vImage != null) {
                mCard.vImage.setAspectRatio(1f / ratio);
            }
            if (mCard.vImages != null) {
                for (AHPictureView p : mCard.vImages) {
                    p.setAspectRatio(1f / ratio);
                }
            }
        }
    }

    /** Read cards show their title grey. */
    public void setReadedState(boolean readed) {
        mReaded = readed;
        if (mCard != null && mCard.vTitle != null) {
            mCard.vTitle.setTextColor(readed ? 0xFF999999 : 0xFF111111);
        }
    }

    public boolean isReaded() {
        return mReaded;
    }

    public void showFooter(boolean show) {
        if (mCard != null) {
            mCard.mFooterView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** force: show or hide even when the footer already is so (the stand-in always sets it). */
    public void showFooter(boolean show, boolean force) {
        showFooter(show);
    }

    /** Hears taps on the card's extend ("more") text. */
    public interface OnExtendClickListener {
        void onClick(View view);
    }

    public void setOnExtendClickListener(final OnExtendClickListener listener) {
        TextView more = getMore();
        if (more != null) {
            more.setOnClickListener(listener == null ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                }
            });
        }
    }

    public void showBottomDivider(boolean show) {
        if (mCard != null && mCard.vBottomDivider != null) {
            mCard.vBottomDivider.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setStyle(int style) {
        mStyle = style;
        if (mCard != null) {
            mCard.setStyle(style);
        }
    }

    public void refreshFooterLayout() {
        if (mCard != null) {
            mCard.mFooterView.requestLayout();
        }
    }

    public void invalidateCardView() {
        mBaseView.invalidate();
    }

    public void resetViewState() {
        if (mCard == null) {
            return;
        }
        for (TextView tv : new TextView[]{mCard.vIntro, mCard.vTag1, mCard.vTag2, mCard.vCategory, mCard.vControll,
                mCard.vPlayNum, mCard.vDuration}) {
            if (tv != null) {
                tv.setText(null);
                tv.setVisibility(View.GONE);
            }
        }
        hideView(mCard.vCenterMark);
        hideView(mCard.vIcon);
        hideView(mCard.vExtend);
        if (mCard.vSummary != null) {
            mCard.vSummary.removeAllViews();
            mCard.vSummary.setVisibility(View.GONE);
        }
        clear(mCard.vSource);
        clear(mCard.vComment);
        clear(mCard.vMore);
    }

    public void resetAllViewState() {
        resetViewState();
        if (mCard != null) {
            clear(mCard.vTitle);
            setReadedState(false);
            showFooter(true);
        }
    }

    public void resetViewStateExcludeImage() {
        resetViewState();
    }

    public void resetShowState() {
        resetViewState();
    }

    protected AHPictureView[] images() {
        return mCard == null ? null : mCard.vImages;
    }

    protected ViewGroup body() {
        return mCard == null ? null : mCard.mBodyView;
    }
}
