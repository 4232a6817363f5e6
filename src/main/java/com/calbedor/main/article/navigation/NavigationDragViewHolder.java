/*
 * Item holder for the drag list that finds its subviews once and answers drag callbacks with short
 * scale animations. onDrag grows the item to 1.2 times and swaps to the drag background;
 * onDragFinished shrinks it back to 1.0 and restores the normal selector background.
 */
package com.calbedor.main.article.navigation;

import android.animation.Animator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.view.dragview.holders.BaseDragViewHolder;

public class NavigationDragViewHolder extends BaseDragViewHolder {

    public AHImageView vIcon;
    public TextView vName;
    public TextView vBadgeLabel;
    public TextView vBadgePoint;
    private LinearLayout vContentLayout;

    public NavigationDragViewHolder(View itemView) {
        super(itemView);

        vIcon = (AHImageView) itemView.findViewById(R.id.aiv_icon);
        vName = (TextView) itemView.findViewById(R.id.tv_name);
        vBadgeLabel = (TextView) itemView.findViewById(R.id.tv_badge_label);
        vBadgePoint = (TextView) itemView.findViewById(R.id.tv_badge_point);
        vContentLayout = (LinearLayout) itemView.findViewById(R.id.ll_content);

    }

    @Override
    public void onDrag() {

        // Only the scale pairs are set, so the animator leaves size, position and color untouched;
        // the 100 ms duration covers its whole 1 to 1000 range.
        float scaleX = 1.2f;
        float scaleY = 1.2f;

        ArticleViewAnimator animator = new ArticleViewAnimator(itemView);
        animator.setScaleX(1.0f, scaleX);
        animator.setScaleY(1.0f, scaleY);
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // The background switches when the grow starts, not when it ends.
                itemView.setBackgroundResource(R.drawable.item_more_navigation_drag_bg);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled grow restores the normal background, so an interrupted drag does not
                // leave the item highlighted.
                itemView.setBackgroundResource(R.drawable.item_more_navigation_selector);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    @Override
    public void onDragFinished() {

        float scaleX = 1.2f;
        float scaleY = 1.2f;

        // The shrink always starts from 1.2, the grow's end value, not from the view's current
        // scale.
        ArticleViewAnimator animator = new ArticleViewAnimator(itemView);
        animator.setScaleX(scaleX, 1.0f);
        animator.setScaleY(scaleY, 1.0f);
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                itemView.setBackgroundResource(R.drawable.item_more_navigation_selector);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled shrink puts the drag background back, mirroring the cancel branch in
                // onDrag.
                itemView.setBackgroundResource(R.drawable.item_more_navigation_drag_bg);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
