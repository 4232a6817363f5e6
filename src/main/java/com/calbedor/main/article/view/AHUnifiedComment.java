/*
 * Builds a bottom bar in code as a RelativeLayout. It has a divider line, a FrameLayout aligned to
 * the parent's right edge, and a comment text label that fills the space to the left of that
 * frame. Content for the frame comes through setRightView. The label's text, click listener,
 * clickable and enabled state are exposed through small setters. The default background and text
 * colours are applied at the end of construction.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;

/**
 * 筐架评论
 */
public class AHUnifiedComment extends RelativeLayout {

    /**
     * Label on the left that holds the comment prompt. It is laid out LEFT_OF the right frame, so
     * it shrinks as the right content grows.
     */
    protected TextView      vCommentLabel;

    protected FrameLayout vRightLayout;

    protected View        vAHLine;

    public AHUnifiedComment(Context context) {
        // Passes null attrs, so all setup lives in the two-argument constructor.
        this(context, null);
    }

    public AHUnifiedComment(Context context, AttributeSet attrs) {
        super(context, attrs);
        vAHLine = new View(context);
        vAHLine.setId(R.id.unified_comment_tip_line);
        vAHLine.setBackgroundColor(getResources().getColor(R.color.color07));
        addView(vAHLine, LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.common_top_bar_divider_height)); /* 绘制（顶部）分割线 */

        vRightLayout = new FrameLayout(context);
        // These ids must be set before the rules that refer to them. The label's LEFT_OF rule
        // below depends on the right frame's id.
        vRightLayout.setId(R.id.unified_comment_right_layout);
        LayoutParams rightViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        rightViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightViewParams.addRule(RelativeLayout.LEFT_OF, R.id.unified_comment_tip_line);
        addView(vRightLayout, rightViewParams);

        vCommentLabel = new TextView(context);
        vCommentLabel.setId(R.id.unified_comment_label);
        vCommentLabel.setGravity(Gravity.CENTER_VERTICAL); /* 设置为垂直居中 */
        // Fixed size of 15sp with a 15dp left inset, vertically centred over the bar's full
        // height.
        vCommentLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        vCommentLabel.setPadding(ScreenUtils.dpToPxInt(getContext(), 15), 0, 0, 0); /* 设置关联文本的左边距 */

        RelativeLayout.LayoutParams commentParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        commentParams.addRule(RelativeLayout.LEFT_OF, R.id.unified_comment_right_layout);
        addView(vCommentLabel, commentParams);

        // Sets the defaults. A subclass such as AHCommonUnifiedComment may later override the
        // background through update or initView.
        setColorForPackageName();
    }

    /**
     * 设置控件使用的颜色
     */
    public void setColorForPackageName() {
            // Always applies the same two colour resources. Nothing in the body depends on a
            // package name.
            setBackgroundColor(getResources().getColor(R.color.color09_alpha_98));
            vCommentLabel.setTextColor(getResources().getColor(R.color.color01));
    }

    /**
     * 设置关联文本的值
     * 
     * @param mCommentText
     */
    public void setCommentText(String mCommentText) {
        vCommentLabel.setText(mCommentText);
    }

    /**
     * 设置评论控件事件监听
     * 
     * @param listener
     */
    public void setCommentListener(OnClickListener listener) {
        vCommentLabel.setOnClickListener(listener);
    }

    /**
     * 设置评论控件可点击效果的属性
     * 
     * @param clickable
     */
    public void setCommentClickable(boolean clickable) {
        vCommentLabel.setClickable(clickable);
    }

    /**
     * 设置评论已是否可以留言，不可点
     * 
     * @param isEnable
     */
    public void setCommentEnable(boolean isEnable) {
        vCommentLabel.setEnabled(isEnable);
    }

    /**
     * 外部设置右边UI的接口
     * 
     * @param rightView
     */
    public void setRightView(View rightView) {
        // A null view is ignored. Each non-null call adds another child that fills the frame, so
        // repeated calls stack views rather than replacing them.
        if (rightView == null) {
            return;
        }
        vRightLayout.addView(rightView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
