/*
 * Shows a popup list of feedback choices next to an anchor view, with an arrow image above or
 * below the list. The public constructor stores the list, title, type and animation flag. The
 * caller must then set the pointer image and the content view before calling showAsPointer,
 * because showing reads both arrow drawables and searches the content for the list. setContentView
 * wraps the caller's layout between the two arrow images in a vertical container, and that
 * container becomes the popup's real content. Showing fills a RecyclerView, clamps the popup
 * sideways to the visible frame, picks above or below the anchor, and shifts the visible arrow to
 * line up with the anchor. Clicks on items and on the back icon both go to one shared feedback
 * listener.
 */
package com.calbedor.main.article.view.feedbackwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.AHCompatPopupWindow;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.entity.card.property.view.NewFeedbackNegativeElement;
import com.calbedor.main.article.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class AutomaticPointerNewDataWindow extends AHCompatPopupWindow {

    private int mMarginScreen;// 间距
    private View mContentView;// Content View
    private View mAnchor;// 相对的目标View
    private FrameLayout mContent;
    private LinearLayout mContainer;
    private ImageView mAnchorImage;// 显示箭头
    private ImageView mBottomAnchorImage;
    private FeedbackAdapter mAdapter;
    private RecyclerView mRecyclerView;

    /**
     * True when the popup sits above the anchor. It is recomputed on each show only when mIsAnim
     * is set; otherwise it keeps the value from setmNeedShowUp or from the previous show.
     */
    private boolean mNeedShowUp;
    /**
     * Arrow offset computed on the last show, exposed through getPaddingLeft.
     */
    private int mPaddingLeft;

    private RelativeLayout mHeaderView;
    private TextView mHeadTitle;// 顶部Title
    private ImageView mBackIcon;// 返回按钮
    private List<NewFeedbackNegativeElement> mList = new ArrayList<>();
    private int mWidth;
    private String mTitle;
    private int mType = 0;
    private Context mContext;
    private boolean mIsAnim;

    private FeedbackAdapter.OnFeedBackClickListener mOnFeedBackClickListener;

    private SafeLinearLayoutManager mSafeLinearLayoutManager;
    // 对齐方式
    private enum AlignMode {
        DEFAULT, CENTER_FIX, AUTO_OFFSET,
    }

    private AlignMode mAlignMode = AlignMode.AUTO_OFFSET;

    /**
     * Rejects negative widths, which include WRAP_CONTENT and MATCH_PARENT, because the placement
     * math uses getWidth() as a width in pixels.
     */
    private AutomaticPointerNewDataWindow(Context context, int width, int height) {
        super(width, height);
        if (width < 0) {
            throw new RuntimeException("必须指定一个宽度(不能使用WRAP_CONTENT MATCH_PARENT)!!!");
        }
        initData(context);
    }

    public AutomaticPointerNewDataWindow(Context context, int width, List<NewFeedbackNegativeElement> list,
                                         String title, int type, boolean isAnim) {
        // initData runs inside this call, before mContext and the fields below are set, so it may
        // rely only on the context argument.
        this(context, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = context;
        mList = list;
        mWidth = width;
        mTitle = title;
        mType = type;
        mIsAnim = isAnim;
    }

    /**
     * Chooses the animation style from two inputs: mIsAnim, and whether the popup opens below the
     * anchor. The show methods pass true for the below branch.
     */
    private void setAnimation(boolean isBottom) {
        if (mIsAnim) {
            if (isBottom) {
                this.setAnimationStyle(7);
            } else {
                this.setAnimationStyle(6);
            }
        } else {
            this.setAnimationStyle(8);
        }
    }

    // 重置动画样式
    public void resetAnimation(){
        this.setAnimationStyle(8);
    }


    /**
     * Builds the container, both arrow images and the content frame. mContent must exist before
     * setBackgroundDrawable runs, because the override below writes to it.
     */
    private void initData(Context context) {
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mAnchorImage = new ImageView(context);
        mBottomAnchorImage = new ImageView(context);
        mContent = new FrameLayout(context);
        setBackgroundDrawable(new ColorDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setClippingEnabled(true);
    }

    /**
     * 设置与屏幕边缘的间距
     *
     * @param mMarginScreen 间距
     */
    public void setMarginScreen(int mMarginScreen) {
        this.mMarginScreen = mMarginScreen;
    }

    /**
     * 设置指示器图片id
     *
     * @param resId 图片资源id
     */
    public void setPointerImageRes(int resId) {
        // Also loads the fixed bottom arrow, so both arrows have drawables after this; the show
        // methods read their intrinsic widths.
        this.mAnchorImage.setImageResource(resId);
        addBottomPointerImageRes();
    }

    /**
     * 设置底部指示器图片id
     */
    private void addBottomPointerImageRes() {
        this.mBottomAnchorImage.setImageResource(R.drawable.bottom_corner);
    }

    @Override
    public void setContentView(View contentView) {
        if (contentView != null) {
            mContentView = contentView;
            // Clearing both containers first means a repeated call does not add the views twice.
            mContainer.removeAllViews();
            mContent.removeAllViews();
            // The vertical order is top arrow, content frame, bottom arrow; -2 is WRAP_CONTENT and
            // -1 is MATCH_PARENT.
            mContainer.addView(mAnchorImage, -2, -2);
            mContainer.addView(mContent, -1, -1);
            mContainer.addView(mBottomAnchorImage,-2,-2);
            // After this, the frame and the bottom arrow each get a -3dp top margin, so each
            // overlaps the view above it. This needs mContext, so the method must run after the
            // public constructor returns.
            mContent.addView(contentView, -1, -1);
            ((ViewGroup.MarginLayoutParams) mContent.getLayoutParams()).setMargins(0,
                    (int) ScreenUtils.dpToPx(mContext, -3), 0, 0);
            ((ViewGroup.MarginLayoutParams) mBottomAnchorImage.getLayoutParams()).setMargins(0,
                    (int) ScreenUtils.dpToPx(mContext, -3), 0, 0);

            // The content view must contain these ids, because the header and the back icon are
            // used without null checks. A null or empty title hides the header entirely.
            mHeadTitle = (TextView) contentView.findViewById(R.id.feedback_title);
            mHeaderView = (RelativeLayout) contentView.findViewById(R.id.feedback_header);
            mBackIcon = (ImageView) contentView.findViewById(R.id.feedback_back);
            if (!TextUtils.isEmpty(mTitle)) {
                mHeaderView.setVisibility(View.VISIBLE);
                mHeadTitle.setText(mTitle);
            } else {
                mHeaderView.setVisibility(View.GONE);
            }

            mBackIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (mOnFeedBackClickListener != null) {
                        // The back icon reports a null element with type 101, through the same
                        // listener used for list items.
                        mOnFeedBackClickListener.onClickListener(null, 101);
                    }
                }
            });
            // 20dp horizontal padding on the frame insets the list; the arrows sit outside the
            // frame, so this padding does not move them.
            int radius = (int) com.calbedor.commonlib.tools.ScreenUtils.dpToPx(mContext,20);
            mContent.setPadding(radius, 0, radius, 0);
            // The popup's real content is the container, so getContentView returns it later and
            // fillData searches it for the list.
            super.setContentView(mContainer);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The caller's background goes on the content frame only. The window keeps an empty
        // ColorDrawable, so the arrow rows are not painted with it.
        mContent.setBackgroundDrawable(background);
        super.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * @param anchor    相对View
     */
    public void showAsPointer(View anchor) {
        mAnchor = anchor;
        showAsPointer(anchor, 0);
    }

    private void showAsPointer(View anchor, int yoff) {
        // The landscape path runs only when the context is an Activity in landscape, which is what
        // keeps the Activity casts in that method valid.
        if(mContext != null && mContext instanceof Activity && ScreenUtil.isLandscape((Activity) mContext)){
            showAsPointerforLandscape(anchor,0, yoff);
        }else{
            showAsPointer(anchor,0, yoff);
        }
    }
    /**
     * Computes the horizontal offset the same way as the portrait path. It then shows the popup at
     * the white-space width from AHPadAdaptUtil, pads the arrow from the anchor's x rather than
     * from mPaddingLeft, and applies none of the 5dp shifts.
     */
    private void showAsPointerforLandscape(View anchor, int xoff, int yoff) {
        // 填充列表数据
        fillData();
        // 相对窗口的矩形
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        int displayFrameWidth = displayFrame.right - displayFrame.left;

        // 获取窗口xy上坐标
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);


        // 按照策略调整弹出框位置
        if (mAlignMode == AlignMode.AUTO_OFFSET) {
            // 尝试居中显示到窗口
            float offCenterRate = (float) (displayFrame.centerX() - loc[0]) / (float) displayFrameWidth;
            xoff = (int) (((anchor.getWidth() - getWidth()) / 2) + (getWidth() * offCenterRate / 2.0f));
        } else if (mAlignMode == AlignMode.CENTER_FIX) {
            xoff = (anchor.getWidth() - getWidth()) / 2;
        }
        // 当显示区域不够时,调整弹出框不超出屏幕边距
        int x = loc[0] + xoff;
        int x1 = x + getWidth();
        if (x1 > (displayFrameWidth - mMarginScreen)) {
            xoff = (displayFrameWidth - mMarginScreen) - getWidth() - loc[0];
        }
        if (x < displayFrame.left + mMarginScreen) {
            xoff = (displayFrame.left + mMarginScreen) - loc[0];
        }
        // 测量
        int screenHeight = com.calbedor.commonlib.tools.ScreenUtils.getScreenHeight(mContext);
        mContainer.measure(0, 0);
        RectF anchorRect = calculateRectInWindow(anchor);

        if (mIsAnim) {
            // 下方空间不足时显示在上方
            mNeedShowUp = screenHeight - loc[1] - anchor.getHeight() - (com.calbedor.commonlib.tools.ScreenUtils.dpToPx(mContext, 10)) < mContainer.getMeasuredHeight();
        }
        if (mNeedShowUp) {
            setAnimation(false);
            int measureHeight = mContainer.getMeasuredHeight();
            int i = (int) (anchorRect.top - measureHeight + anchor.getPaddingTop());
            this.mAnchorImage.setVisibility(View.INVISIBLE);
            this.mBottomAnchorImage.setVisibility(View.VISIBLE);

            int aw = anchor.getWidth();
            int measuredWidth = mBottomAnchorImage.getDrawable().getIntrinsicWidth();

            mPaddingLeft = ((aw - measuredWidth) / 2) - xoff - (int) com.calbedor.commonlib.tools.ScreenUtils.dpToPx(mContext, 10);

            // The arrow's padding is the anchor's window x minus the white space and the arrow
            // width, measured from the popup's left edge at the white-space width.
            mBottomAnchorImage.setPadding(loc[0] - AHPadAdaptUtil.getWhiteSpaceWidth((Activity)mContext) - measuredWidth, 0, 0, 0);
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, AHPadAdaptUtil.getWhiteSpaceWidth((Activity)mContext), i);

        } else {
            setAnimation(true);
            int i = (loc[1] + anchor.getHeight()) - anchor.getPaddingBottom();
            this.mBottomAnchorImage.setVisibility(View.INVISIBLE);
            this.mAnchorImage.setVisibility(View.VISIBLE);

            int aw = anchor.getWidth();
            int measuredWidth = mAnchorImage.getDrawable().getIntrinsicWidth();

            mPaddingLeft = ((aw - measuredWidth) / 2) - xoff - (int) com.calbedor.commonlib.tools.ScreenUtils.dpToPx(mContext, 10);

            mAnchorImage.setPadding(loc[0] - AHPadAdaptUtil.getWhiteSpaceWidth((Activity)mContext) - measuredWidth, 0, 0, 0);
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, AHPadAdaptUtil.getWhiteSpaceWidth((Activity)mContext), i);
        }

    }

    /**
     * Fills the list, derives xoff from the align mode and clamps it to the visible frame. It then
     * measures the container to choose above or below, and shows the popup with its left edge at
     * loc[0] + xoff.
     */
    private void showAsPointer(View anchor, int xoff, int yoff) {
        // 填充列表数据
        fillData();
        // 相对窗口的矩形
        Rect displayFrame = new Rect();
        anchor.getWindowVisibleDisplayFrame(displayFrame);
        int displayFrameWidth = displayFrame.right - displayFrame.left;

        // 获取窗口xy上坐标
        int[] loc = new int[2];
        anchor.getLocationInWindow(loc);


        // 按照策略调整弹出框位置
        if (mAlignMode == AlignMode.AUTO_OFFSET) {
            // 尝试居中显示到窗口
            float offCenterRate = (float) (displayFrame.centerX() - loc[0]) / (float) displayFrameWidth;
            // Example: frame 0..1080 (centre 540), anchor at x 900 and 60 wide, popup 600 wide.
            // The rate is (540 - 900) / 1080 ≈ -0.333, so xoff = -270 + 600 * -0.333 / 2 ≈ -370,
            // pulling the popup toward the centre in proportion to how far off centre the anchor
            // is.
            xoff = (int) (((anchor.getWidth() - getWidth()) / 2) + (getWidth() * offCenterRate / 2.0f));
        } else if (mAlignMode == AlignMode.CENTER_FIX) {
            xoff = (anchor.getWidth() - getWidth()) / 2;
        }
        // 当显示区域不够时,调整弹出框不超出屏幕边距
        int x = loc[0] + xoff;
        int x1 = x + getWidth();
        // Continuing with a margin of 20: x1 = 530 + 600 = 1130, which is more than 1060, so xoff
        // = 1060 - 600 - 900 = -440. The left test below still uses x from before this clamp, so
        // when both tests pass, the left clamp wins.
        if (x1 > (displayFrameWidth - mMarginScreen)) {
            xoff = (displayFrameWidth - mMarginScreen) - getWidth() - loc[0];
        }
        if (x < displayFrame.left + mMarginScreen) {
            xoff = (displayFrame.left + mMarginScreen) - loc[0];
        }
        // 测量
        int screenHeight = com.calbedor.commonlib.tools.ScreenUtils.getScreenHeight(mContext);
        // measure(0, 0) passes UNSPECIFIED specs, so the container reports its natural height.
        // Arrows are only ever VISIBLE or INVISIBLE, never GONE, so both arrow rows count toward
        // that height.
        mContainer.measure(0, 0);
        RectF anchorRect = calculateRectInWindow(anchor);

        // The space below is the screen height minus the anchor's bottom minus 10dp. If the
        // measured container is taller than that space, the popup goes above.
        if (mIsAnim) {
            // 下方空间不足时显示在上方
            mNeedShowUp = screenHeight - loc[1] - anchor.getHeight() - (com.calbedor.commonlib.tools.ScreenUtils.dpToPx(mContext, 10)) < mContainer.getMeasuredHeight();
        }
        if (mNeedShowUp) {
            setAnimation(false);
            int measureHeight = mContainer.getMeasuredHeight();
            // The top edge is the anchor's top, minus the container height, plus the anchor's top
            // padding, minus 5dp; this puts the bottom arrow just above the anchor.
            int i = (int) (anchorRect.top - measureHeight + anchor.getPaddingTop()) - (int) ScreenUtils.dpToPx(mContext, 5);
            this.mAnchorImage.setVisibility(View.INVISIBLE);
            this.mBottomAnchorImage.setVisibility(View.VISIBLE);

            int aw = anchor.getWidth();
            int measuredWidth = mBottomAnchorImage.getDrawable().getIntrinsicWidth();

            // mPaddingLeft centres the arrow on the anchor relative to the popup's left edge at
            // loc[0] + xoff, less 10dp; the image then gets 5dp back. Example at density 3 with
            // anchor width 60, arrow width 30 and xoff -440: 15 + 440 - 30 = 425, so the image
            // padding is 440.
            mPaddingLeft = ((aw - measuredWidth) / 2) - xoff - (int) com.calbedor.commonlib.tools.ScreenUtils.dpToPx(mContext, 10);
            mBottomAnchorImage.setPadding(mPaddingLeft + (int) ScreenUtils.dpToPx(mContext, 5), 0, 0, 0);
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + xoff, i);

        } else {
            setAnimation(true);
            // Below the anchor, the top edge is the anchor's bottom minus its bottom padding, plus
            // 5dp.
            int i = ((loc[1] + anchor.getHeight()) - anchor.getPaddingBottom()) + (int) ScreenUtils.dpToPx(mContext, 5);
            this.mBottomAnchorImage.setVisibility(View.INVISIBLE);
            this.mAnchorImage.setVisibility(View.VISIBLE);

            int aw = anchor.getWidth();
            int measuredWidth = mAnchorImage.getDrawable().getIntrinsicWidth();

            mPaddingLeft = ((aw - measuredWidth) / 2) - xoff - (int) com.calbedor.commonlib.tools.ScreenUtils.dpToPx(mContext, 10);
            mAnchorImage.setPadding(mPaddingLeft + (int) ScreenUtils.dpToPx(mContext, 5), 0, 0, 0);
            super.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0] + xoff, i);
        }

    }


    public boolean getNeedShowUp() {
        return mNeedShowUp;
    }

    /**
     * Only matters for the next show when mIsAnim is false, since otherwise the show recomputes
     * it.
     */
    public void setmNeedShowUp(boolean mNeedShowUp) {
        this.mNeedShowUp = mNeedShowUp;
    }

    public int getPaddingLeft() {
        return mPaddingLeft;
    }

    public void setPaddingLeft(int mPaddingLeft) {
        this.mPaddingLeft = mPaddingLeft;
    }

    public void setFeedBackClickListener(FeedbackAdapter.OnFeedBackClickListener onClickListener) {
        mOnFeedBackClickListener = onClickListener;
    }

    /**
     * Runs on every show and builds a new layout manager and adapter over mList. The wrapper reads
     * mOnFeedBackClickListener at click time, so a listener set after showing still gets clicks.
     */
    private void fillData() {

        mRecyclerView = (RecyclerView) getContentView().findViewById(R.id.feedback_recyclerview);
        mSafeLinearLayoutManager = new SafeLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mSafeLinearLayoutManager);
        mAdapter = new FeedbackAdapter(mContext);
        mAdapter.setData(mList);

        mAdapter.setOnclickListener(new FeedbackAdapter.OnFeedBackClickListener() {
            @Override
            public void onClickListener(NewFeedbackNegativeElement articleEntity, int type) {

                if (mOnFeedBackClickListener != null) {
                    mOnFeedBackClickListener.onClickListener(articleEntity, type);
                }
            }
        });

        mRecyclerView.setAdapter(mAdapter);

    }

    public int getType() {
        return mType;
    }

    /**
     * Builds a window-relative rect from the view's measured size; the show methods read only its
     * top.
     */
    private static RectF calculateRectInWindow(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return new RectF(location[0], location[1], location[0] + view.getMeasuredWidth(), location[1] + view.getMeasuredHeight());
    }

    @Override
    public void setClippingEnabled(boolean enabled) {
        super.setClippingEnabled(enabled);
    }

}
