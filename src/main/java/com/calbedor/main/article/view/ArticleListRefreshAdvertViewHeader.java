/*
 * A pull-to-refresh header that stacks a screen-tall advert area, held in a ScrollView, above a
 * short tip strip with a ring animation and a text label. The header's height and its negative top
 * margin both equal the useful screen height plus the strip height, so the whole header sits above
 * its parent until it is pulled. onState handles refresh states by hiding the advert and showing
 * the strip, while onStateAdvert shows the advert with the advert prompts. init must run first,
 * because it sets mContext and builds every child view. Once attached, the header follows the
 * activity content view's layout to recompute the useful height, and the close button reaches the
 * owner through ActionCallBack.
 */
package com.calbedor.main.article.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbedor.commonlib.tools.AppBarThemeHelper;
import com.calbedor.commonlib.view.AHRingAnimView;
import com.calbedor.commonlib.view.refreshableview.AbsRefreshableHeaderView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;

public class ArticleListRefreshAdvertViewHeader extends AbsRefreshableHeaderView implements View.OnClickListener {
    private LinearLayout mContainer; // 容器
    private AHRingAnimView vRingAnimView; // 动画效果
    private TextView vIndictor; // 文本提示显示
    private FrameLayout vContentLayout; // 内容布局容器
    private View vLay; // 带导航栏布局间距
    /**
     * Static, so all instances share it; getPullLayoutHeight converts it to pixels each time, e.g.
     * 70dp at density 3 gives 210px.
     */
    private static int mVlayHeigthDp = 70; // 导航栏提示高度,实际会进行高度计算,此值为Dp值

    private ScrollView vScrollView; // 拖拽效果布局
    private View vCurAdvertView; // 当前使用的广告布局

    private View vAcitonLay; // 操作提示部分
    private View vCloseView; // 关闭广告

    private Context mContext;

    private String pullAdvertTextStr = "继续下拉,查看广告"; // 拖拽进入广告提示
    private String pullReleaseAdvertTextStr = "松开后,查看广告详情";

    /**
     * While true, onState returns at once: no text change, no animation and no visibility change.
     */
    private boolean noShowState = false; // 标识目前在外部逻辑下使用了,禁止了广告的显示；需要在每次请求后重新获取广告进行修改显示

    /**
     * 标识当前是否有广告,如果有,拉动过程中不进行关闭处理
     */
    private boolean keepAdvertState = false;

    /**
     * Static, so every instance shares the last root bottom seen.
     */
    public static int theRealRootViewHeight = 0; // 内容显示父View的高度
    private View theRealRootView; // 内容显示的父View
    /**
     * First set to screen height minus status bar height in initViewLayoutParams, then replaced by
     * the content view's bottom minus the status bar height once layout is seen.
     */
    private int mUsefulHeight; // 可用的屏幕高度-封装一下

    private ActionCallBack mActionCallBack;

    /**
     * Called from close(), which runs when the close view is tapped.
     */
    public interface ActionCallBack {
        public void closeCall();
    }

    /**
     * 设置不显示状态
     */
    public void setNoShowState(boolean noShowState) {
        this.noShowState = noShowState;
    }

    /**
     * 获取不显示状态
     *
     * @return
     */
    public boolean getNoShowState() {
        return noShowState;
    }

    public void setPullAdvertTextStr(String str) {
        // A null or empty string keeps the current prompt.
        if (!TextUtils.isEmpty(str))
            pullAdvertTextStr = str;
    }

    public void setPullReleaseAdvertTextStr(String str) {
        if (!TextUtils.isEmpty(str))
            pullReleaseAdvertTextStr = str;
    }

    /**
     * 获取有广告状态
     *
     * @return
     */
    public boolean getKeepAdvertState() {
        return keepAdvertState;
    }

    public ArticleListRefreshAdvertViewHeader(Context context) {
        super(context);
    }

    public ArticleListRefreshAdvertViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any other method: getPullLayoutHeight and initViewLayoutParams read
     * mContext, and every other method uses the views created here.
     */
    public void init(Context context) {
        mContext = context;
        initView(context);
    }

    public void onState(RefreshableView.HeaderState state) {
        // Every refresh state hides the advert and shows the tip strip, so the advert only becomes
        // visible through onStateAdvert or showAdvert(true).
        if (null != state && !noShowState) {
            showAdvert(false); // 更改开关广告显示状态
            showPullTipLay(true);
            switch (state) {
                case STATE_RESET:
                    // Reset only stops the ring and leaves the label text as it was.
                    vRingAnimView.stop();
                    break;
                case STATE_PULL_TO_REFRESH:
                    vRingAnimView.start();
                    vIndictor.setText(mPullStatusIndictorText);
                    break;
                case STATE_RELEASE_TO_REFRESH:
                    vRingAnimView.start();
                    vIndictor.setText(mReleaseStatusIndictorText);
                    break;
                case STATE_REFRESHING:
                    vIndictor.setText(mRefreshingStatusIndictorText);
                    vRingAnimView.start();
                    break;
            }
        }
    }

    /**
     * Pull progress is ignored by this header.
     */
    public void setProgress(float progress) {

    }

    private void initView(Context context) {
        // Init the layout
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflated without a parent, so the layout params are set explicitly on the next lines.
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_loadadvert_listview_header, null);
        mContainer.setLayoutParams(lp);
        addView(mContainer, lp);

        vRingAnimView = (AHRingAnimView) mContainer.findViewById(R.id.ring_anim_view);
        vIndictor = (TextView) mContainer.findViewById(R.id.tv_pull_indicator);

        vContentLayout = (FrameLayout) mContainer.findViewById(R.id.xlistview_header_container);

        vLay = mContainer.findViewById(R.id.tv_pull_lay);

        vScrollView = (ScrollView) mContainer.findViewById(R.id.xlistview_header_container_scrollview);

        vAcitonLay = mContainer.findViewById(R.id.xlistview_header_container_action_lay);
        vCloseView = mContainer.findViewById(R.id.xlistview_header_container_action_close);
        // The close view is the only view wired to onClick.
        vCloseView.setOnClickListener(this);

        // Runs after the lookups because it assigns layout params to vContentLayout and vLay.
        initViewLayoutParams();
    }

    /**
     * 初始化布局的
     * 参数,原始高度信息将分别做出调整
     */
    private void initViewLayoutParams() {
        // Computed only while still zero; after that the value from usefulHeightListener is kept.
        // Example: a 1920px screen with a 60px status bar gives 1860.
        if (mUsefulHeight == 0) {
            mUsefulHeight = ScreenUtils.getScreenHeight(mContext) - ScreenUtils.getStatusBarHeight(mContext);
        }
        // The advert area is as tall as the useful screen height, so a full pull reveals a whole
        // screen of advert.
        LinearLayout.LayoutParams vcLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mUsefulHeight); // 中间加载布局高度为可用屏幕高度
        vContentLayout.setLayoutParams(vcLp);

        LinearLayout.LayoutParams vLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getPullLayoutHeight()); // 下拉显示文本提示布局
        vLay.setLayoutParams(vLp);
    }

    /**
     * 设置内容布局
     *
     * @param view
     */
    public void setContentView(View view) {
        // Passing the same view again skips the re-add, so no second layout listener is attached
        // to it.
        if (view != vCurAdvertView) {
            vCurAdvertView = view;
            // A ScrollView holds one child, so the previous advert is removed first.
            vScrollView.removeAllViews();
            vScrollView.addView(vCurAdvertView);
            vCurAdvertView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {
                    // After each layout in which the advert has a height, the scroll is reset to
                    // the advert's bottom.
                    int viewHeight = v.getHeight(); // height is ready
                    if (viewHeight > 0) {
                        scrollToBottom();
                    }
                }
            });
        }
        // Set even when the same view was passed again.
        keepAdvertState = true;
    }

    /**
     * 设置当前不显示广告
     */
    public void noShowAdvert() {
        // Only clears the flag; the advert view stays in the ScrollView and its visibility is
        // unchanged.
        keepAdvertState = false;
    }

    /**
     * 获取当前设置的内容布局
     *
     * @return
     */
    public View getContentView() {
        // Returns null when no advert has been set.
        return (vScrollView.getChildCount() > 0) ? vScrollView.getChildAt(0) : null;
    }

    /**
     * 滚动至最底部
     */
    public void scrollToBottom() {
        View view = vScrollView.getChildAt(0);
        if (view != null) {
            // ScrollView clamps scrollTo to its maximum scroll, so the child's full height lands
            // exactly at the bottom.
            vScrollView.scrollTo(0, view.getHeight());
        }
    }

    /**
     * 当前触摸事件 开关 参数为 true,防止内部点击和父类滑动冲突,交给内部来处理
     *
     * @param ignoreTouch
     */
    public void advertRequestTouch(boolean ignoreTouch) {
        // Passes the request up the parent chain: true stops ancestors from intercepting, so the
        // advert gets the touches, and false restores normal interception.
        vScrollView.getParent().requestDisallowInterceptTouchEvent(ignoreTouch);
    }

    /**
     * 获得下拉提示布局高度(px)
     *
     * @return
     */
    public int getPullLayoutHeight() {
        return ScreenUtils.dpToPxInt(mContext, mVlayHeigthDp);
    }

    /**
     * 是否隐藏 下拉显示部分的文字提示
     *
     * @param show
     */
    public void showPullTipLay(boolean show) {
        // GONE rather than INVISIBLE, so the hidden strip takes no space.
        if (show) {
            vLay.setVisibility(View.VISIBLE);
        } else {
            vLay.setVisibility(View.GONE);
        }
    }

    public enum StateOnAdvert {
        IN_AD_STATE, UP_AD_STATE
    }

    /**
     * 外部调用进行更改文本设置;
     *
     * @param state
     */
    public void onStateAdvert(StateOnAdvert state) {
        // Both states stop the ring and show the advert, and differ only in the prompt text;
        // unlike onState, this method does not check noShowState. A null state does nothing.
        if (null != state) {
            vRingAnimView.stop();
            switch (state) {
                case IN_AD_STATE:
                    showAdvert(true);
                    vIndictor.setText(pullAdvertTextStr);
                    break;

                case UP_AD_STATE:
                    showAdvert(true);
                    vIndictor.setText(pullReleaseAdvertTextStr);
                    break;
            }
        }
    }

    /**
     * 设置广告显示
     *
     * @param show
     */
    public void showAdvert(boolean show) {
        // Checks the current visibility first, so a call that would change nothing skips
        // setVisibility.
        if (show) {
            if (vScrollView.getVisibility() != View.VISIBLE) {
                vScrollView.setVisibility(View.VISIBLE);
            }
        } else {
            if (vScrollView.getVisibility() == View.VISIBLE) {
                vScrollView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Example: with a useful height of 1860 and a 210px strip, the height becomes 2070 and the top
     * margin becomes -2070, which puts the header fully above the parent's top edge. A null lp is
     * ignored.
     */
    public void adjustTopMargin(ViewGroup.MarginLayoutParams lp) {
        if (null != lp) {
            lp.height = mUsefulHeight + getPullLayoutHeight();
            lp.topMargin = (-(mUsefulHeight + getPullLayoutHeight()));
            setLayoutParams(lp);
        }
    }

    /**
     * Listens to the activity content view, which is registered in onAttachedToWindow.
     */
    private final OnLayoutChangeListener usefulHeightListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right,
                                   int bottom, int oldLeft, int oldTop, int oldRight,
                                   int oldBottom) {
            // A zero bottom means not laid out yet and is ignored. An unchanged useful height
            // skips the work.
            if(bottom != 0){
                // Written to the static field, so all instances see the latest value.
                theRealRootViewHeight = bottom;

                // Example: a bottom of 1920 with a 60px status bar gives 1860.
                int usefulHeight = theRealRootViewHeight - AppBarThemeHelper.getStatusBarHeight(mContext);

                if(mUsefulHeight != usefulHeight){ // 只有在最终高度变化时更改布局
                    mUsefulHeight = usefulHeight;

                    // 针对最终高度进行调整 mUsefulHeight 的值,并重新调整 整体布局高度.
                    ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) getLayoutParams();
                    adjustTopMargin(lps);
                    initViewLayoutParams(); // 设置初始化布局参数
                }
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers at most once per attach; the cast requires mContext to be an Activity.
        if (theRealRootView == null) {
            Activity topActivity = AppBarThemeHelper.findTopActivity((Activity) mContext);
            theRealRootView = topActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            theRealRootView.addOnLayoutChangeListener(usefulHeightListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the listener on detach means the root view no longer calls into this header,
        // and clearing the field lets the next attach register again.
        if (theRealRootView != null) {
            theRealRootView.removeOnLayoutChangeListener(usefulHeightListener);
            theRealRootView = null;
        }
    }

    /**
     * 是否广告正在显示
     *
     * @return
     */
    public boolean isAdvertShowing() {
        // Reads only the ScrollView's visibility, not keepAdvertState.
        return vScrollView.getVisibility() == View.VISIBLE;
    }

    /**
     * 获取可用的屏幕高度信息
     *
     * @return
     */
    public int getUsefulHeight() {
        return mUsefulHeight;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xlistview_header_container_action_close: // 点击关闭
                close();
                break;
            default:
                break;
        }
    }

    public void close() {
        // With no callback set, the close tap does nothing.
        if (null != mActionCallBack) {
            mActionCallBack.closeCall();
        }
    }

    /**
     * Replaces any earlier callback; passing null disables close handling.
     */
    public void setActionCallBack(ActionCallBack closeCallBack) {
        mActionCallBack = closeCallBack;
    }
}
