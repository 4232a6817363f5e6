/*
 * Holds the icon, name and badge views of a navigation cell and animates the cell when a drag
 * starts or ends. onDrag builds a 100 ms scale animation with the pair 1f to 1.2f and switches to
 * the drag background as it starts. onDragFinished runs the mirrored pair 1.2f to 1f and restores
 * the normal selector. On a cancel, each listener puts back the background that was in place
 * before its animation began.
 */
package com.calbedor.main.article.navigation.adapter;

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
        // A fresh animator is built for every drag, so no listener or state is shared between
        // drags.
        ArticleViewAnimator animator = new ArticleViewAnimator(itemView);
        animator.setScaleX(1f, 1.2f);
        animator.setScaleY(1f, 1.2f);
        animator.setDuration(100);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The background changes at the start rather than the end, so the drag look
                // appears as soon as the item is picked up.
                itemView.setBackgroundResource(R.drawable.item_more_navigation_drag_bg);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelled before finishing, so the cell goes back to its normal selector.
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
        // Same settings as onDrag with the scale pair reversed, so the two calls undo each other.
        ArticleViewAnimator animator = new ArticleViewAnimator(itemView);
        animator.setScaleX(1.2f, 1f);
        animator.setScaleY(1.2f, 1f);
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
                // Cancelled while shrinking, so the drag background that was shown before this
                // animation is put back.
                itemView.setBackgroundResource(R.drawable.item_more_navigation_drag_bg);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

}
