/*
 * Gives navigation drag items a brief scale animation. onDrag grows the item view from 1.0 to 1.2
 * over 100 ms and switches to the drag background, and onDragFinished shrinks it back and restores
 * the normal selector. Each call builds a new ArticleViewAnimator on itemView with only the scale
 * ranges set.
 */
package com.calbedor.main.article.navigation.adapter;

import android.animation.Animator;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHBadgeView;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.view.dragview.holders.BaseDragViewHolder;

public class NewNavigationDragViewHolder extends BaseDragViewHolder {

    public AHPictureView vIcon;
    public TextView vName;
    public AHBadgeView mBadgeView;

    public NewNavigationDragViewHolder(View itemView) {
        super(itemView);
        // The three child views are looked up once here and reused by NewNavigationDragAdapter on
        // each binding.
        vIcon = (AHPictureView) itemView.findViewById(R.id.aiv_icon);
        vName = (TextView) itemView.findViewById(R.id.tv_name);
        mBadgeView = (AHBadgeView) itemView.findViewById(R.id.navigation_badge_view);
    }

    @Override
    public void onDrag() {
        float startScaleX = 1.0f;
        float endScaleX = 1.2f;
        float startScaleY = 1.0f;
        float endScaleY = 1.2f;
        ArticleViewAnimator animator = new ArticleViewAnimator(itemView);
        animator.setScaleX(startScaleX, endScaleX);
        animator.setScaleY(startScaleY, endScaleY);
        animator.setDuration(100);
        // The drag background is applied when the animation starts, and a cancelled animation
        // restores the normal selector. The end callback does nothing, so the enlarged item keeps
        // the drag background until onDragFinished runs.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                itemView.setBackgroundResource(R.drawable.item_new_more_navigation_drag_bg);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                itemView.setBackgroundResource(R.drawable.item_new_more_navigation_selector);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    @Override
    public void onDragFinished() {
        float startScaleX = 1.2f;
        float endScaleX = 1.0f;
        float startScaleY = 1.2f;
        float endScaleY = 1.0f;
        ArticleViewAnimator animator = new ArticleViewAnimator(itemView);
        animator.setScaleX(startScaleX, endScaleX);
        animator.setScaleY(startScaleY, endScaleY);
        animator.setDuration(100);
        // Mirrors onDrag: the selector is restored at start, and a cancel puts the drag background
        // back.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                itemView.setBackgroundResource(R.drawable.item_new_more_navigation_selector);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                itemView.setBackgroundResource(R.drawable.item_new_more_navigation_drag_bg);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }
}
