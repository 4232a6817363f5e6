/*
 * Base view holder for article cards. It looks up the shared header, body and footer widgets by id
 * once and exposes them through getters. Each getter also makes its widget visible through
 * showView, so binding code reveals a field just by fetching it, and resetAllViewState hides most
 * of them again between binds. After visibility changes, refreshFooterLayout recalculates the
 * three separators between category, play count, comment count and source, so a separator appears
 * only between fields that are shown. Visibility changes requested off the main thread are posted
 * to the widget's own queue, and the read state recolors the title according to the card's style.
 */
package com.calbedor.main.article.view.cardview;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.AHRoundingParams;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardView;
import com.calbedor.mainlib.business.cardbox.nonoperate.BaseCardViewHolder_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.view.TagView;
import com.calbedor.mainlib.common.view.AHCommonDivider;

public abstract class ArticleBaseCardViewHolder extends BaseCardViewHolder_V2 {

    /**
     * The root item view: getTextView and getImageView search under it, and the read-state colors
     * consult it when it is a BaseCardView.
     */
    protected View holderView;
    protected View commonHeader;
    protected View commonFooter;
    protected View mBottomFotter;
    protected View mFooterRootView;
    protected TextView title;
    protected TextView introduction;
    protected TagView tag1;
    protected TagView tag2;
    protected TextView category_;
    protected TextView commentCount_;
    protected TextView playNum_;
    protected TextView source_;
    protected TextView more;
    protected AHPictureView ivIcon;
    protected AHCommonDivider vAHCommonDivider;
    protected TextView divider_line1, divider_line2, divider_line3;

    public interface OnExtendClickListener {
        void onClick(View view);
    }

    /**
     * Stored even when no click handler gets attached; see setOnExtendClickListener.
     */
    public OnExtendClickListener onExtendClickListener;

    public void setOnExtendClickListener(final OnExtendClickListener onExtendClickListener) {
        this.onExtendClickListener = onExtendClickListener;
        // The click is wired only if more exists and is already clickable, so setExtendible(true)
        // has to run first. Called in the other order, the listener is stored but more does not
        // forward clicks until this method is called again.
        if (more != null && more.isClickable() && onExtendClickListener != null) {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onExtendClickListener.onClick(view);
                }
            });
        }
    }

    protected LinearLayout extendContainer_;

    protected void setupViewHolder() {

    }

    public ArticleBaseCardViewHolder(View view) {
        super(view);
        holderView = view;
        commonHeader = view.findViewById(R.id.ahlib_common_header);
        commonFooter = view.findViewById(R.id.linear_cardbox_common_footer_root);
        mBottomFotter = view.findViewById(R.id.footer_root);
        mFooterRootView = view.findViewById(R.id.article_card_footer_translate);
        title = (TextView) view.findViewById(R.id.tv_cardbox_title);
        introduction = (TextView) view.findViewById(R.id.tv_cardbox_introduction);
        tag1 = (TagView) view.findViewById(R.id.tv_cardbox_placeholder1);
        tag2 = (TagView) view.findViewById(R.id.tv_cardbox_placeholder2);
        category_ = (TextView) view.findViewById(R.id.tv_cardbox_placeholder3);
        commentCount_ = (TextView) view.findViewById(R.id.tv_cardbox_placeholder4);
        playNum_ = (TextView) view.findViewById(R.id.tv_cardbox_playNum);
        source_ = (TextView) view.findViewById(R.id.tv_cardbox_placeholder5);
        more = (TextView) view.findViewById(R.id.tv_cardbox_action);
        ivIcon = (AHPictureView) view.findViewById(R.id.tv_cardbox_icon);
        // The icon is drawn as a center-cropped circle; this is set once here, not on each bind.
        if (ivIcon != null) {
            AHDisplayOptions options = AHDisplayOptions.newInstance(ivIcon.getResources(), ImageView.ScaleType.CENTER_CROP);
            AHRoundingParams roundP = AHRoundingParams.asCircle();
            options.setRoundingParams(roundP);
            ivIcon.setDisplayOptions(options);
        }
        vAHCommonDivider = (AHCommonDivider) view.findViewById(R.id.divider_bottom);
        divider_line1 = (TextView) view.findViewById(R.id.divider_line1);
        divider_line2 = (TextView) view.findViewById(R.id.divider_line2);
        divider_line3 = (TextView) view.findViewById(R.id.divider_line3);
        extendContainer_ = (LinearLayout) view.findViewById(R.id.extend_container);
        // Sets the separators from the visibilities in the inflated layout before any binding.
        refreshFooterLayout();
    }

    /**
     * Looks the view up on every call and casts it: an id whose view is of another type throws
     * ClassCastException, and an id that is not found returns null.
     */
    public TextView getTextView(int id) {
        return (TextView) holderView.findViewById(id);
    }

    public ImageView getImageView(int id) {
        return (ImageView) holderView.findViewById(id);
    }

    @Override
    public TextView getTitle() {
        // Fetching a field through a getter is what makes it visible, so a caller that only needs
        // the reference still reveals the widget.
        showView(title);
        return title;
    }

    public TextView getIntroduction() {
        showView(introduction);
        return introduction;
    }


    @Override
    public TextView getCommentCount() {
        showView(commentCount_);
        return commentCount_;
    }

    @Override
    public TextView getSource() {
        showView(source_);
        return source_;
    }

    @Override
    public TextView getMore() {
        showView(more);
        return more;
    }

    @Override
    public TagView getTag1() {
        showView(tag1);
        return tag1;
    }

    @Override
    public TagView getTag2() {
        showView(tag2);
        return tag2;
    }

    @Override
    public TextView getCategory() {
        showView(category_);
        return category_;
    }

    @Override
    public AHPictureView getIconImageView() {
        showView(ivIcon);
        return ivIcon;
    }

    /**
     * This setter and the five plain setters below it do nothing in this class.
     */
    @Override
    public void setLeftFooterTag(String tagContent, int tagStyle) {
    }


    @Override
    public void setBottomTag1(String bottomTag1, int tagStyle) {
    }

    public void setBottomTag2(String bottomTag2, int tagStyle) {
    }

    public void setCategory(String category) {
    }

    public void setComment(String comment) {
    }

    public void setSource(String config) {
    }

    public void setMore(String text) {
    }

    /**
     * The two footers are exclusive: true shows footer_root and hides the translate footer, false
     * does the reverse.
     */
    public void hintBottomView(boolean bottomVisible) {
        if (mBottomFotter != null) {
            mBottomFotter.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
        }
        if (mFooterRootView != null) {
            mFooterRootView.setVisibility(bottomVisible ? View.GONE : View.VISIBLE);
        }
    }


    @Override
    public void showBottomDivider(boolean visible) {
        if (vAHCommonDivider != null) {
            vAHCommonDivider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void showView(final View view) {
        if (view != null) {
            // Off the main thread, the visibility change and the separator refresh are posted
            // together to the view's queue, because views are touched only on the UI thread;
            // nothing is refreshed synchronously in that case.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.VISIBLE);
                        refreshFooterLayout();
                    }
                });
            } else {
                view.setVisibility(View.VISIBLE);
            }
        }
        // On the main thread, the separators are refreshed even when view is null.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            refreshFooterLayout();
        }
    }

    /**
     * Mirror of showView: it sets GONE instead of VISIBLE and follows the same threading rules.
     */
    protected void hideView(final View view) {
        if (view != null) {
            if (Looper.getMainLooper() != Looper.myLooper()) {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        view.setVisibility(View.GONE);
                        refreshFooterLayout();
                    }
                });
            } else {
                view.setVisibility(View.GONE);
            }
        }

        if (Looper.getMainLooper() == Looper.myLooper()) {
            refreshFooterLayout();
        }
    }

    @Override
    public void resetAllViewState() {
        if (title != null) {
            title.setText(null);
            title.setVisibility(View.GONE);
        }
        if (introduction != null) {
            introduction.setText(null);
            introduction.setVisibility(View.GONE);
        }
        if (tag1 != null) {
            tag1.setText(null);
            tag1.setVisibility(View.GONE);
        }
        if (tag2 != null) {
            tag2.setText(null);
            tag2.setVisibility(View.GONE);
        }
        if (category_ != null) {
            category_.setText(null);
            category_.setVisibility(View.GONE);
        }

        if (commentCount_ != null) {
            commentCount_.setText(null);
            commentCount_.setVisibility(View.GONE);
        }
        if (source_ != null) {
            source_.setText(null);
            source_.setVisibility(View.VISIBLE);
        }

        if (more != null) {
            more.setText(null);
            more.setVisibility(View.GONE);
        }
        if (ivIcon != null) {
            ivIcon.setVisibility(View.GONE);
        }

    }


    @Override
    public void setExtendible(boolean extendible) {
        // more must be non-null here, since the lines below use it without a check.
        showView(more);
        if (extendible) {
            // Extendible: the text is cleared and the selector drawable goes on the left, as the
            // first argument position sets.
            more.setText(null);
            more.setClickable(true);
            more.setCompoundDrawablesWithIntrinsicBounds(R.drawable.article_common_footer_more_selector, 0, 0, 0);


        } else {
            // Not extendible: clickable is turned off and the drawables are removed, while the
            // text is kept.
            more.setClickable(false);
            more.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void setReadedState(boolean readed) {
        if (title != null) {
            if (readed) {
                readedStyle(title);
            } else {
                unReadedStyle(title);
            }
        }
    }

    protected void readedStyle(TextView view) {
        if (view != null) {
            // The style defaults to 0 when holderView is not a BaseCardView; only styles 0 and 1
            // change the color, and any other style leaves the current color.
            int style = 0;
            if (holderView instanceof BaseCardView) {
                style = ((BaseCardView) holderView).getStyle();
            }
            switch (style) {

                case 0://TextPic
                    view.setTextColor(Color.parseColor("#999999"));
                    break;
                case 1: //TextShade
                    view.setTextColor(Color.parseColor("#666D7F"));
                    break;
            }
        }
    }

    /**
     * Uses the same style lookup as readedStyle, with the unread colors.
     */
    protected void unReadedStyle(TextView view) {
        if (view != null) {
            int style = 0;
            if (holderView instanceof BaseCardView) {
                style = ((BaseCardView) holderView).getStyle();
            }
            switch (style) {
                case 0://TextPic
                    view.setTextColor(Color.parseColor("#333333"));
                    break;
                case 1: //TextShade
                    view.setTextColor(Color.parseColor("#111E36"));
                    break;
            }
        }
    }


    public void showHeader(boolean visible) {
        if (commonHeader != null) {
            commonHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshFooterLayout() {
        // Needs all seven views; if any is missing, the separators are left as they are.
        if (category_ == null || playNum_ == null || commentCount_ == null || source_ == null ||
                divider_line1 == null || divider_line2 == null || divider_line3 == null) {
            return;
        }

        // Example: with category and source shown and play count and comments hidden, line1 shows,
        // line2 hides because play count is not shown, and line3 hides because comments are not
        // shown.
        if (isShown(category_) && (isShown(playNum_) || isShown(commentCount_) || isShown(source_))) {
            divider_line1.setVisibility(View.VISIBLE);
        } else {
            divider_line1.setVisibility(View.GONE);
        }

        // Each separator follows its own field and shows only if that field and at least one later
        // field are shown, so the last shown field never has a separator after it.
        if (isShown(playNum_) && (isShown(commentCount_) || isShown(source_))) {
            divider_line2.setVisibility(View.VISIBLE);
        } else {
            divider_line2.setVisibility(View.GONE);
        }

        if (isShown(commentCount_) && isShown(source_)) {
            divider_line3.setVisibility(View.VISIBLE);
        } else {
            divider_line3.setVisibility(View.GONE);
        }
    }

    public void showFooter(boolean visible) {
        if (commonFooter != null) {
            commonFooter.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Refreshed after every footer toggle, even when commonFooter is missing.
        refreshFooterLayout();
    }

    @Override
    public LinearLayout getExtendContainer() {
        return extendContainer_;
    }

}
