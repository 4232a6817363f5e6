/*
 * Animates a view open and shut inside a LinearLayout parent by driving a negative bottom margin,
 * and tells subclasses when each phase starts and ends. A pre-draw listener compares the measured
 * height with the last animated height. On a change it cancels that frame, records the new height
 * and animates the margin from the difference up to 0. collapse runs the reverse, from 0 down to
 * minus the height, then resets the margin and zeroes the remembered height so the next expansion
 * starts from nothing. The ExpandState field keeps the two animations from overlapping.
 */
package com.miravex.autohome.common.view.adv;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.main.article.util.LogUtil;
import com.miravex.autohome.common.bean.CreativeAdvertEntity;

public abstract class ExpandableLayout extends FrameLayout{

	public enum ExpandState {
		ANIMATING,
		IDLE_EXPANDED,
		IDLE_COLLAPSE
	}

	private static final String TAG = "ExpandableLayout";
	/**
	 * ANIMATING blocks new expansions, and collapse starts only from IDLE_EXPANDED.
	 */
	private ExpandState state = ExpandState.IDLE_COLLAPSE;
	/**
	 * Height reached by the last expansion, or 0 after a collapse; the pre-draw listener compares
	 * against it.
	 */
	private int oldHeight = 0;
	
	private int targetHeight = 0;
	
	/**
	 * Captured when an expansion starts and reused by every margin update; the cast requires the
	 * parent to be a LinearLayout.
	 */
	private LinearLayout.LayoutParams mLayoutParams;

	public ExpandableLayout(Context context,AttributeSet attrs,int defStyle) {
		super(context,attrs,defStyle);
		setAnimationHook();
	}
	
	public ExpandableLayout(Context c) {
		this(c, null);
	}


	public ExpandState getState() {
		return state;
	}
	
	/**
	 * Overwrites the state without any animation; setting ANIMATING here stops both the pre-draw
	 * listener and collapse from acting.
	 */
	public void setState(ExpandState state){
		this.state = state;
	}

	public ExpandableLayout(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	private ViewTreeObserver.OnPreDrawListener mPreDrawListener;

	public void setAnimationHook() {
		mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// 高度变化时从旧高度动画展开到新高度
				if (getMeasuredHeight() != oldHeight && state!= ExpandState.ANIMATING) {
					state = ExpandState.ANIMATING;
					// The hook runs before the height is read, but getMeasuredHeight still returns
					// the measure pass already done for this frame.
					onExpandStart();
					mLayoutParams = (LinearLayout.LayoutParams)getLayoutParams();
					targetHeight = getMeasuredHeight();
					LogUtil.d(TAG,"target:"+targetHeight+" old:"+oldHeight);

		            // Example: from collapsed (oldHeight 0) to 400 px the margin goes from -400 to
		            // 0, so the space the view takes in its parent grows from 0 to 400; from 400
		            // to 600 it starts at -200.
		            ValueAnimator animator = ValueAnimator.ofInt(oldHeight - targetHeight, 0);
		            animator.setDuration(300);
		            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		                @Override
		                public void onAnimationUpdate(ValueAnimator animation) {
		                	setBottomMargin((Integer)animation.getAnimatedValue());
		                }
		            });
		            animator.setInterpolator(new DecelerateInterpolator());
		            animator.addListener(new Animator.AnimatorListener() {
		                @Override
		                public void onAnimationStart(Animator animation) {
		                }
		                @Override
		                public void onAnimationRepeat(Animator animation) {
		                }
		                @Override
		                public void onAnimationEnd(Animator animation) {
		                	// The state is settled before onExpandEnd, so the hook can already
		                	// call collapse.
		                	state = ExpandState.IDLE_EXPANDED;
		                	oldHeight = targetHeight;
		                	onExpandEnd();
		                }

		                @Override
		                public void onAnimationCancel(Animator animation) {

		                }
		            });
		            animator.start();
					// Returning false cancels this frame's draw, so the view is not drawn at its
					// new size before the first margin update.
					return false;
				}
				return true;
			}
		};
		getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPreDrawListener != null) {
			// Removing first keeps a single registration, since the constructor already added the
			// listener, and adding again binds it to the observer in use after attach.
			getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
			getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mPreDrawListener != null) {
			// A detached view stops reacting to height changes until it is attached again.
			getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
		}
		super.onDetachedFromWindow();
	}

	public void collapse(){
		// Calls made while animating or collapsed are ignored.
		if(state==ExpandState.IDLE_EXPANDED){
			onCollapseStart();
			state = ExpandState.ANIMATING;

            // The margin runs from 0 to minus the current height, for example from 0 to -400 for a
            // 400 px view, which shrinks its space to nothing.
            ValueAnimator animator = ValueAnimator.ofInt(0, -getMeasuredHeight());
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                	setBottomMargin((Integer)animation.getAnimatedValue());
                }
            });
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }
                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                	oldHeight = targetHeight;
                	// mLayoutParams is non-null here because IDLE_EXPANDED is reached only after
                	// an expansion captured it. With the margin and oldHeight back at 0, any
                	// non-zero measured height on a later frame starts a new expansion from zero.
                	mLayoutParams.bottomMargin = 0;
                	setLayoutParams(mLayoutParams);
                	oldHeight = 0;
                	onCollapseEnd();
                	// The state leaves ANIMATING only after the subclass's onCollapseEnd has run.
                	state = ExpandState.IDLE_COLLAPSE;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            animator.start();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setBottomMargin(int bottomMargin){
		// Does nothing until the first expansion has captured the layout params.
		if(mLayoutParams!=null){
			mLayoutParams.bottomMargin = bottomMargin;
			setLayoutParams(mLayoutParams);
		}
	}
	/**
	 * The phase hooks do nothing by default; subclasses override the ones they need.
	 */
	protected void onCollapseStart(){}
	protected void onCollapseEnd(){}
	protected void onExpandStart(){}
	protected void onExpandEnd(){}
	
	
	/**
	 * 设置数据
	 * @param adEntity
	 */
	public abstract void setAdData(CreativeAdvertEntity adEntity);
	
	/**
	 * 隐藏
	 */
	public abstract void hide();
	
	/**
	 * 展开
	 */
	public abstract void expand();
	
	/**
	 * 主题修改，内容改变重写，不是必须实现
	 */
	public void onSkinChanged(){}
}
