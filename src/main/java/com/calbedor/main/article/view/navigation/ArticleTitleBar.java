/*
 * Inflates a top bar layout and morphs it between an expanded search field and a collapsed state
 * that shows a search icon and a more button. Callers either drive the morph frame by frame
 * through update with a 0–1 ratio, or start the animated versions through showSearch, hideSearch
 * or toggleSearch. The animated path shares the isChanging, isOpening and mOpenState flags with a
 * nested listener, which clears the busy flag when an animation ends and then replays the last
 * request made in the meantime. updateClickable keeps touch targets in step with isOpening, and
 * the getters hand out child views for callers to fill and wire up.
 */
package com.calbedor.main.article.view.navigation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.main.article.R;

/**
 * 新闻资讯的顶部 titleBar
 */

public class ArticleTitleBar extends RelativeLayout {

    //电台 系列组件
    private AHImageView vRadio;
    private TextView vRadioText;
    private ImageView vRadioBadge;
    private RelativeLayout vRadioLayout;// 电台的一个图标和文字的 布局
    private ImageView vMore;
    private ImageView vMoreBadge;
    private RelativeLayout vMoreLayout;
    private FrameLayout vSearchHintLayout;// 包含 搜索的布局
    private View vSearchBg;// 搜索的背景
    private LinearLayout vSearchContent;
    private ImageView vSearchIcon;
    private TextView vSearchHintTitle;
    private ImageView vSearchHintIcon;
    /**
     * Length in milliseconds of the show/hide animations, while the search text fades over a third
     * of it. It is set to 500 in init, and setDuration only affects animations started after the
     * call.
     */
    private long duration;

    /**
     * 搜索控件的 缩放中心
     */
    private float pivotX = -1;
    /**
     * Fraction of the search background's width, measured from its left edge to the icon pivot,
     * that lies before the search content starts. Content alpha rises from 0 to 1 only over the
     * last criticalRatio of the ratio range.
     */
    private float criticalRatio;
    private final long DEFAULT_ANIMATION_DURATION = 500;
    /**
     * True while an animator set is running; further show/hide calls only record their request
     * until it ends or is cancelled.
     */
    private boolean isChanging = false;
    /**
     * Target of the last animation that actually started (true means expanded), so toggleSearch
     * and updateClickable follow it rather than the latest request.
     */
    private boolean isOpening = true;
    private final int STATE_SHOW = 1;
    private final int STATE_HIDE = 2;
    /**
     * Latest requested state, stored even when the request is ignored because an animation is
     * running; -1 until the first request.
     */
    private int mOpenState = -1;

    /**
     * Views are looked up only after inflating, and the radio image and label are searched inside
     * the radio layout. updateClickable must run last because it touches views found here.
     */
    private void init(Context context){
        inflate(context, R.layout.article_title_bar, this);
        vRadioLayout = (RelativeLayout) findViewById(R.id.rl_radio_layout);
        vRadio = (AHImageView) vRadioLayout.findViewById(R.id.iv_radio);
        vRadioText = (TextView) vRadioLayout.findViewById(R.id.tv_radio_label);
        vRadioBadge = (ImageView) findViewById(R.id.iv_radio_badge);
        vMore = (ImageView) findViewById(R.id.iv_more);
        vMoreBadge = (ImageView) findViewById(R.id.iv_more_badge);
        vMoreLayout = (RelativeLayout)findViewById(R.id.fl_more_layout);
        vSearchHintLayout = (FrameLayout)findViewById(R.id.fl_search_hint);
        vSearchBg = findViewById(R.id.v_search_bg);
        vSearchContent = (LinearLayout)findViewById(R.id.ll_search);

        vSearchHintIcon = (ImageView)findViewById(R.id.iv_search_hint_icon);
        vSearchHintTitle = (TextView)findViewById(R.id.tv_search_hint_title);
        vSearchIcon = (ImageView)findViewById(R.id.iv_search_icon);
        duration = DEFAULT_ANIMATION_DURATION;

        updateClickable();

    }
    public ArticleTitleBar(Context context) {
        super(context);
        init(context);
    }

    public ArticleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public ArticleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 只显示搜索图标，隐藏搜索提示和更多按钮
     */
    public void showSearchImageOnly(){
        vSearchIcon.setVisibility(VISIBLE);
        vSearchHintLayout.setVisibility(GONE);
        vMore.setVisibility(GONE);
    }

    /**
     * Sets every view directly from ratio, where 1 is fully expanded search and 0 is fully
     * collapsed, so a caller can tie the bar to a scroll or drag.
     */
    public void update(float ratio) {
        if (pivotX == -1) {
            // Computed once on the first call, from positions that need a finished layout: the
            // icon's pivot measured from the background's left edge. Because of the -1 check it is
            // never refreshed, even if the layout changes later.
            pivotX = vSearchIcon.getX() + vSearchIcon.getPivotX() - vSearchBg.getX();
            criticalRatio = (vSearchContent.getX() - vSearchBg.getX()) / pivotX;
            vSearchBg.setPivotX(pivotX);
        }

        vSearchBg.setScaleX(ratio);
        vSearchBg.setAlpha(ratio);

        // 搜索的文字 显示的时候 的 动画效果
        float temp = (criticalRatio + ratio - 1) / criticalRatio;
        // Example: with criticalRatio 0.25, ratio 1 gives alpha 1, ratio 0.875 gives 0.5 and ratio
        // 0.75 gives 0, so the text appears only near the end of the expansion. Smaller ratios
        // give negative values.
        vSearchContent.setAlpha(temp);

        // The icon and more button shrink and fade as the background grows, so at ratio 0.3 they
        // sit at 0.7 scale and alpha.
        final float temRatio = 1 - ratio;
        vSearchIcon.setScaleX(temRatio);
        vSearchIcon.setScaleY(temRatio);
        vSearchIcon.setAlpha(temRatio);

        vMore.setScaleX(temRatio);
        vMore.setScaleY(temRatio);
        vMore.setAlpha(temRatio);
        // At ratio 1 both are set to GONE so they stop taking touches, and any smaller ratio
        // brings them back to VISIBLE.
        if(temRatio <= 0){
            vSearchIcon.setVisibility(GONE);
            vMore.setVisibility(GONE);
        } else {
            vSearchIcon.setVisibility(VISIBLE);
            vMore.setVisibility(VISIBLE);
        }
    }

    /**
     * 关闭搜索 或者 打开搜索
     */
    public void toggleSearch() {

        // Decides from the last started animation, so a toggle during an animation requests the
        // opposite of that animation, and the listener plays it once the current one ends.
        if (isOpening) {
            hideSearch();
        } else {
            showSearch();
        }
    }

    public void showSearch() {
        // The request is recorded before the busy check so that the listener can replay it once
        // the running animation ends.
        mOpenState = STATE_SHOW;
        if (!isChanging) {
            isOpening = true;
            isChanging = true;

            updateClickable();

            // This local value shadows the field and is measured against the hint layout rather
            // than the background, so it leaves the pivot cached by update untouched.
            float pivotX = vSearchIcon.getX() + vSearchIcon.getPivotX() - vSearchHintLayout.getX();
            vSearchBg.setPivotX(pivotX);
            ObjectAnimator searchBgScaleXAnimator = ObjectAnimator.ofFloat(vSearchBg , "scaleX", 0f, 1f);
            searchBgScaleXAnimator.setDuration(duration);
            // A tension of 1.3 lets the background stretch briefly past full width before settling
            // at 1.
            searchBgScaleXAnimator.setInterpolator(new OvershootInterpolator(1.3f));//位移回弹
            ObjectAnimator searchBgAlphaAnimator = ObjectAnimator.ofFloat(vSearchBg, "alpha", 0f, 1f);
            searchBgAlphaAnimator.setDuration(duration);
            searchBgAlphaAnimator.setInterpolator(new DecelerateInterpolator());//减速
            ObjectAnimator searchContentAlphaAnimator = ObjectAnimator.ofFloat(vSearchContent,"alpha",0f,1f);
            // Integer division, so 500 ms gives a 166 ms fade that completes while the background
            // is still growing.
            searchContentAlphaAnimator.setDuration(duration / 3);

            ObjectAnimator searchIconScaleXAnimator = ObjectAnimator.ofFloat(vSearchIcon, "scaleX", 1f, 0f);//缩放
            searchIconScaleXAnimator.setDuration(duration);
            ObjectAnimator searchIconScaleYAnimator = ObjectAnimator.ofFloat(vSearchIcon, "scaleY", 1f, 0f);
            searchIconScaleYAnimator.setDuration(duration);
            // Scales the whole more layout, badge included, whereas update scales only the vMore
            // image.
            ObjectAnimator moreScaleXAnimator = ObjectAnimator.ofFloat(vMoreLayout, "scaleX", 1f, 0f);
            moreScaleXAnimator.setDuration(duration);
            ObjectAnimator moreScaleYAnimator = ObjectAnimator.ofFloat(vMoreLayout, "scaleY", 1f, 0f);
            moreScaleYAnimator.setDuration(duration);
            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.playTogether(searchBgScaleXAnimator, searchBgAlphaAnimator, searchContentAlphaAnimator,
                    searchIconScaleXAnimator, searchIconScaleYAnimator,
                    moreScaleXAnimator, moreScaleYAnimator);
            // The listener carries the state this animation moves toward, so that at the end it
            // can tell whether a different state was requested.
            GradientAnimatorListener listener = new GradientAnimatorListener();
            listener.setState(STATE_SHOW);
            animatorSet.addListener(listener);
            animatorSet.start();
        }
    }

    public void hideSearch() {
        // Mirrors showSearch with reversed start and end values, so both must be changed together
        // to keep the two directions symmetric.
        mOpenState = STATE_HIDE;
        if (!isChanging) {
            isOpening = false;
            isChanging = true;

            updateClickable();

            float pivotX = vSearchIcon.getX() + vSearchIcon.getPivotX() - vSearchHintLayout.getX();
            vSearchBg.setPivotX(pivotX);
            ObjectAnimator searchBgScaleXAnimator = ObjectAnimator.ofFloat(vSearchBg, "scaleX", 1f, 0f);
            searchBgScaleXAnimator.setDuration(duration);
            ObjectAnimator searchBgAlphaAnimator = ObjectAnimator.ofFloat(vSearchBg, "alpha", 1f, 0f);
            searchBgAlphaAnimator.setDuration(duration);
            searchBgAlphaAnimator.setInterpolator(new AccelerateInterpolator());//加速
            ObjectAnimator searchContentAlphaAnimator = ObjectAnimator.ofFloat(vSearchContent, "alpha", 1f, 0f);
            searchContentAlphaAnimator.setDuration(duration / 3);

            ObjectAnimator searchIconScaleXAnimator = ObjectAnimator.ofFloat(vSearchIcon, "scaleX", 0f, 1f);//缩放
            searchIconScaleXAnimator.setDuration(duration);
            // The default overshoot makes the icon pass full size and then settle back at 1.
            searchIconScaleXAnimator.setInterpolator(new OvershootInterpolator());//疯狂回弹
            ObjectAnimator searchIconScaleYAnimator = ObjectAnimator.ofFloat(vSearchIcon, "scaleY", 0f, 1f);
            searchIconScaleYAnimator.setDuration(duration);
            searchIconScaleYAnimator.setInterpolator(new OvershootInterpolator());//疯狂回弹

            ObjectAnimator moreScaleXAnimator = ObjectAnimator.ofFloat(vMoreLayout, "scaleX", 0f, 1f);
            moreScaleXAnimator.setDuration(duration);
            moreScaleXAnimator.setInterpolator(new OvershootInterpolator());//疯狂回弹
            ObjectAnimator moreScaleYAnimator = ObjectAnimator.ofFloat(vMoreLayout, "scaleY", 0f, 1f);
            moreScaleYAnimator.setDuration(duration);
            moreScaleYAnimator.setInterpolator(new OvershootInterpolator());//疯狂回弹
            AnimatorSet animatorSet = new AnimatorSet();

            animatorSet.playTogether(searchBgScaleXAnimator, searchBgAlphaAnimator, searchContentAlphaAnimator,
                    searchIconScaleXAnimator, searchIconScaleYAnimator,
                    moreScaleXAnimator, moreScaleYAnimator);
            GradientAnimatorListener listener = new GradientAnimatorListener();
            listener.setState(STATE_HIDE);
            animatorSet.addListener(listener);
            animatorSet.start();
        }
    }

    /**
     * Animations already running keep the duration they started with.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    public AHImageView getRadio(){
        return vRadio;
    }

    public TextView getRadioText(){
        return vRadioText;
    }

    public ImageView getRadioBadge(){
        return vRadioBadge;
    }

    public RelativeLayout getRadioLayout(){
        return vRadioLayout;
    }

    public ImageView getMore(){
        return vMore;
    }

    public ImageView getSearchIcon(){
        return vSearchIcon;
    }

    public ImageView getSearchHintIcon(){
        return vSearchHintIcon;
    }

    public TextView getSearchHintTitle(){
        return vSearchHintTitle;
    }

    public View getSearchBg(){
        return vSearchBg;
    }

    public View getSearchView(){
        return vSearchContent;
    }

    public ImageView getMoreBadge(){
        return vMoreBadge;
    }

    /**
     * Clears the busy flag when an animator set finishes and, if the latest request differs from
     * where that animation went, runs the matching method.
     */
    private class GradientAnimatorListener implements Animator.AnimatorListener{

        private int state = -1;

        public void setState(int state){
            this.state = state;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Must be cleared before the replay, or showSearch or hideSearch would see an
            // animation still running and do nothing.
            isChanging = false;
            // 动画期间请求了相反的状态，结束后补做
            if(mOpenState != -1 && mOpenState != state){
                if(mOpenState == STATE_SHOW){
                    showSearch();
                } else {
                    hideSearch();
                }
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

            // Only unlocks further requests; unlike onAnimationEnd, it does not replay a pending
            // request.
            isChanging = false;

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * While search is expanded the background and content take clicks and the more button does
     * not; when collapsed it is the other way round.
     */
    public void updateClickable(){
        vSearchBg.setClickable(isOpening);
        vSearchContent.setClickable(isOpening);
        vMore.setClickable(!isOpening);
    }
}
