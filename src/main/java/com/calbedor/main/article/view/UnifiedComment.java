/*
 * Builds an article page's bottom bar in code: a divider on top, a button group inflated at the
 * right, and a comment label filling the space to its left. The public button fields are resolved
 * from the inflated group, so they can be used as soon as construction ends. There are two ways to
 * set the bar's look. initView(int) applies a preset per article type and only turns buttons on.
 * setConfiguration sets each button's visibility and light or dark icons from a Configuration.
 * showOperationIcon and setReplyCount adjust single views independently.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.factory.NewsEntityFactory;
import com.calbedor.mainlib.common.util.FontsUtil;

public class UnifiedComment extends RelativeLayout {
    /**
     * Article type codes accepted by initView(int); any other value leaves the bar unchanged.
     */
    public static final int TYPE_COMMON_ARTICLE = 1;
    public static final int TYPE_PICTURE_TEXT = 2;
    public static final int TYPE_PICTURE = 3;
    public static final int TYPE_BULLETIN = 4;
    public static final int TYPE_SINGLE_PICTURE = 5;

    public TextView vCommentLabel;
    /**
     * Private, so its visibility and text change only through setReplyCount.
     */
    private TextView vReplyCount;

    public ImageView vComment;
    public ImageView vShare;
    public ImageView vDownload;
    public ImageView vHand;
    public ImageView vFavorite;
    public ImageView vMore;
    public View vLine;
    public AHPictureView vOperation;
    public View vRightLayout;

    public UnifiedComment(@NonNull Context context) {
        this(context, null);
    }

    public UnifiedComment(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain here, so every instance builds its child views immediately.
     */
    public UnifiedComment(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // The divider starts GONE. Its id is the anchor for the right layout's BELOW rule, so it
        // must be added before that rule is used.
        vLine = new View(getContext());
        vLine.setId(R.id.unified_comment_tip_line);
        vLine.setBackgroundColor(getResources().getColor(R.color.color07));
        vLine.setVisibility(View.GONE);
        addView(vLine, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_top_bar_divider_height));

        // Inflated without attaching so explicit RelativeLayout params can be applied. Its id is
        // set before the label's LEFT_OF rule refers to it.
        vRightLayout = inflater.inflate(R.layout.article_page_bottom_content, this, false);
        vRightLayout.setId(R.id.unified_comment_right_layout);
        LayoutParams rightViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightViewParams.addRule(RelativeLayout.BELOW, R.id.unified_comment_tip_line);
        addView(vRightLayout, rightViewParams);

        // The label spans the width left of the button group, with 20dp left and 10dp top and
        // bottom margins.
        vCommentLabel = (TextView) inflater.inflate(R.layout.unified_comment_label, this, false);
        LayoutParams commentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        commentParams.leftMargin = ScreenUtils.dpToPxInt(getContext(), 20);
        commentParams.topMargin = ScreenUtils.dpToPxInt(getContext(), 10);
        commentParams.bottomMargin = ScreenUtils.dpToPxInt(getContext(), 10);
        commentParams.addRule(RelativeLayout.LEFT_OF, R.id.unified_comment_right_layout);
        addView(vCommentLabel, commentParams);

        // These lookups must follow the addView calls, since findViewById searches only this
        // view's current descendants.
        vComment = findViewById(R.id.iv_comment);
        vShare = findViewById(R.id.iv_share);
        vDownload = findViewById(R.id.iv_download);
        vHand = findViewById(R.id.iv_hand);
        vFavorite = findViewById(R.id.iv_favorite);
        vMore = findViewById(R.id.iv_more);
        vReplyCount = findViewById(R.id.reply_count);
        vReplyCount.setTypeface(FontsUtil.getAlternateBoldFont());
        vOperation = this.findViewById(R.id.iv_operation);

        // Default light look; setConfiguration or initView may later replace the background.
        setBackgroundColor(getResources().getColor(R.color.c_b9));
        vCommentLabel.setBackground(generateCommentLabelBackground(false));
        // Being clickable makes the bar consume touches on its empty areas instead of passing them
        // to views behind it.
        this.setClickable(true);
    }

    public void setCommentText(String mCommentText) {
        vCommentLabel.setText(mCommentText);
    }

    public String getCommentText() {
        // Trimmed, so a whitespace-only label returns an empty string.
        return vCommentLabel.getText().toString().trim();
    }

    public void setCommentListener(OnClickListener listener) {
        vCommentLabel.setOnClickListener(listener);
    }

    /**
     * Hides or shows the label and the comment icon together.
     */
    public void setCommentVisibility(int visibility) {
        vCommentLabel.setVisibility(visibility);
        vComment.setVisibility(visibility);
    }

    public void setReplyCount(String count) {
        // Null, empty, or "0" after trimming (e.g. " 0 ") hides the count; any other string is
        // shown as given.
        if (TextUtils.isEmpty(count) || "0".equals(count.trim())) {
            vReplyCount.setVisibility(View.GONE);
        } else {
            vReplyCount.setVisibility(View.VISIBLE);
            vReplyCount.setText(count);
        }
    }

    public void showOperationIcon(String operationIcon, String operationLink) {
        // An empty icon returns without hiding vOperation, so an icon shown earlier stays visible.
        // The link is turned into ImageInfo and loaded with the picture.
        if (!TextUtils.isEmpty(operationIcon)) {
            vOperation.setVisibility(View.VISIBLE);
            ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(operationLink);
            vOperation.setPictureUrl(operationIcon, imageInfo);
        }
    }

    /**
     * Flags read by setConfiguration. All default to false, so a fresh instance hides every
     * button. isOnlyCommentLabel overrides the others.
     */
    public static class Configuration {
        public boolean isOnlyCommentLabel;
        public boolean isComment;
        public boolean isShare;
        public boolean isDownload;
        public boolean isFavorite;
        public boolean isHand;
        public boolean isMore;
        public boolean isDark;
    }

    /**
     * 根据配置切换底部栏的样式以及各按钮的显示
     */
    public void setConfiguration(Configuration configuration) {
        // A null configuration changes nothing.
        if (configuration == null) {
            return;
        }

        // Dark mode gives a transparent background with no divider; light mode gives an opaque
        // background with the divider visible.
        setBackgroundColor(configuration.isDark ? Color.TRANSPARENT : getResources().getColor(R.color.color09_alpha_98));
        vLine.setVisibility(configuration.isDark ? View.GONE : View.VISIBLE);
        vRightLayout.setVisibility(configuration.isOnlyCommentLabel ? View.GONE : VISIBLE);

        // Label-only mode shows centered plain text with no background, edit icon or left margin.
        // The buttons disappear only because the whole right layout is hidden, so their own
        // visibility is kept.
        if (configuration.isOnlyCommentLabel) {
            vCommentLabel.setVisibility(View.VISIBLE);
            vCommentLabel.setBackground(null);
            vCommentLabel.setGravity(Gravity.CENTER);
            vCommentLabel.setTextColor(configuration.isDark ? Color.WHITE : Color.parseColor("#111E36"));
            vCommentLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            ViewGroup.LayoutParams layoutParams = vCommentLabel.getLayoutParams();
            if (layoutParams instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) layoutParams;
                // The margin is changed in place on the label's existing params.
                lp.leftMargin = ScreenUtils.dpToPxInt(getContext(), 0);
            }
        } else {
            // The label and comment icon follow isComment; when it is false, their styling is left
            // as it was.
            vCommentLabel.setVisibility(configuration.isComment ? View.VISIBLE : View.GONE);
            vComment.setVisibility(configuration.isComment ? View.VISIBLE : View.GONE);
            if (configuration.isComment) {
                vCommentLabel.setGravity(Gravity.CENTER_VERTICAL);
                vCommentLabel.setBackground(generateCommentLabelBackground(configuration.isDark));
                vCommentLabel.setTextColor(configuration.isDark ? Color.WHITE : Color.parseColor("#111E36"));
                // The edit icon sits on the label's left, white or black by isDark; 15dp of margin
                // is restored after any label-only mode.
                vCommentLabel.setCompoundDrawablesWithIntrinsicBounds(configuration.isDark ? R.drawable.btn_edit_white : R.drawable.btn_edit_black, 0, 0, 0);
                ViewGroup.LayoutParams layoutParams = vCommentLabel.getLayoutParams();
                if (layoutParams instanceof LayoutParams) {
                    LayoutParams lp = (LayoutParams) layoutParams;
                    lp.leftMargin = ScreenUtils.dpToPxInt(getContext(), 15);
                }
                vComment.setImageResource(configuration.isDark ? R.drawable.btn_comment_white : R.drawable.btn_comment_black);
            }

            // Each remaining button follows the same pattern: visibility comes from its flag, and
            // its image is set only when it is shown.
            vShare.setVisibility(configuration.isShare ? VISIBLE : GONE);
            if (configuration.isShare) {
                vShare.setImageResource(configuration.isDark ? R.drawable.btn_share_white : R.drawable.btn_share_black);
            }

            vDownload.setVisibility(configuration.isDownload ? VISIBLE : GONE);
            if (configuration.isDownload) {
                vDownload.setImageResource(configuration.isDark ? R.drawable.btn_download_white : R.drawable.btn_download_black);
            }

            vFavorite.setVisibility(configuration.isFavorite ? View.VISIBLE : View.GONE);
            if (configuration.isFavorite) {
                vFavorite.setImageResource(configuration.isDark ? R.drawable.btn_collect_selector : R.drawable.btn_collect_selector);
            }

            vHand.setVisibility(configuration.isHand ? View.VISIBLE : View.GONE);
            if (configuration.isHand) {
                vHand.setImageResource(configuration.isDark ? R.drawable.icon_hand_selector : R.drawable.icon_hand_selector);
            }

            vMore.setVisibility(configuration.isMore ? View.VISIBLE : View.GONE);
            if (configuration.isMore) {
                vMore.setImageResource(configuration.isDark ? R.drawable.btn_more_white : R.drawable.btn_more_black);
            }
        }
    }

    /**
     * Overloads the private initView(). It only sets preset buttons VISIBLE and their images,
     * never hiding others, so buttons shown earlier stay visible.
     */
    public void initView(int articleType) {
        switch (articleType) {
            case TYPE_COMMON_ARTICLE:
                vComment.setVisibility(VISIBLE);
                vFavorite.setVisibility(VISIBLE);
                vShare.setVisibility(VISIBLE);
                vComment.setImageResource(R.drawable.btn_comment_black);
                vFavorite.setImageResource(R.drawable.btn_collect_selector);
                vShare.setImageResource(R.drawable.btn_share_black);
                break;

            // Picture-style presets use white icons on a transparent background with the divider
            // hidden.
            case TYPE_PICTURE_TEXT:
                vComment.setVisibility(VISIBLE);
                vShare.setVisibility(VISIBLE);
                vMore.setVisibility(VISIBLE);
                vComment.setImageResource(R.drawable.btn_comment_white);
                vShare.setImageResource(R.drawable.btn_share_white);
                vMore.setImageResource(R.drawable.btn_more_white);
                setBackgroundColor(Color.TRANSPARENT);
                vLine.setVisibility(GONE);
                break;

            case TYPE_PICTURE:
                vComment.setVisibility(VISIBLE);
                vDownload.setVisibility(VISIBLE);
                vShare.setVisibility(VISIBLE);
                vComment.setImageResource(R.drawable.btn_comment_white);
                vDownload.setImageResource(R.drawable.btn_download_white);
                vShare.setImageResource(R.drawable.btn_share_white);
                setBackgroundColor(Color.TRANSPARENT);
                vLine.setVisibility(GONE);
                break;
            case TYPE_BULLETIN:
                vComment.setVisibility(VISIBLE);
                vHand.setVisibility(VISIBLE);
                vShare.setVisibility(VISIBLE);
                vComment.setImageResource(R.drawable.btn_comment_black);
                vHand.setImageResource(R.drawable.icon_hand_selector);
                vShare.setImageResource(R.drawable.btn_share_black);
                break;
            // Hides the label but leaves vComment's visibility untouched.
            case TYPE_SINGLE_PICTURE:
                vCommentLabel.setVisibility(GONE);
                vDownload.setVisibility(VISIBLE);
                vShare.setVisibility(VISIBLE);
                vDownload.setImageResource(R.drawable.btn_download_white);
                vShare.setImageResource(R.drawable.btn_share_white);
                setBackgroundColor(Color.TRANSPARENT);
                vLine.setVisibility(GONE);
                break;
        }
    }

    /**
     * 生成评论框背景色
     * @param isDark 是否是深色样式
     */
    private Drawable generateCommentLabelBackground(boolean isDark) {
        // The dimension is truncated to whole pixels.
        int radius = (int) getResources().getDimension(R.dimen.unified_comment_radius);
        int strokeWidth = 0;
        int strokeColor = 0;
        int solidColor = 0;

        // Dark and light styles use different stroke and fill colors.
        if (isDark) {
            strokeColor = Color.parseColor("#33FFFFFF");
            solidColor = Color.parseColor("#19FFFFFF");
        } else {
            strokeColor = Color.parseColor("#33111E36");
            solidColor = Color.parseColor("#F8F9FC");
        }

        // Each call builds a new rounded-rectangle drawable, so the light and dark backgrounds
        // never share an instance.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solidColor);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setGradientType(GradientDrawable.RECTANGLE);
        return drawable;
    }

}
