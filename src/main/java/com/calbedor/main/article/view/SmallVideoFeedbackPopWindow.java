/*
 * Shows a full-screen popup in which a dimmed background fades in and a feedback button slides up.
 * Both animations start each time showAtLocation is called. A tap on the button reports feedback
 * and closes the window without the dismiss callback. A tap on the background closes it and sends
 * onDissmiss once. A plain dismiss call closes the window and then sends onDissmiss.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import com.calbedor.commonlib.view.AHCompatPopupWindow;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.ScreenUtil;

public class SmallVideoFeedbackPopWindow extends AHCompatPopupWindow {
    private View mRootView;
    private View mFeedBackIcon;
    private final View mBackground;
    private Context mContext;
    private OnFeedBackClickListener mOnFeedBackClickListener;
    private View mFeedbackLayout;

    public SmallVideoFeedbackPopWindow(Context context) {
        super(context);
        mContext = context;
        mRootView = LayoutInflater.from(context).inflate(R.layout.small_video_feedback_popwindow, null);
        mBackground = mRootView.findViewById(R.id.release_popwindow_backgroud);
        mFeedBackIcon = mRootView.findViewById(R.id.small_video_feedback);
        // The button starts 30 dp below its laid-out position, where the slide-up begins.
        mFeedBackIcon.setTranslationY(ScreenUtils.dpToPx(mContext, 30f));
        mFeedbackLayout = mRootView.findViewById(R.id.small_video_feedback_layout);
        mFeedBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnFeedBackClickListener != null) {
                    mOnFeedBackClickListener.onFeedbackClickListener();
                    // dismiss(true) calls super.dismiss directly, so onDissmiss is not sent after
                    // a feedback tap. The window closes here only when a listener is set.
                    dismiss(true);
                }
            }
        });

        mBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This closes through dismiss(true) and then sends onDissmiss itself, so the
                // listener hears it exactly once.
                dismiss(true);
                if (mOnFeedBackClickListener != null) {
                    mOnFeedBackClickListener.onDissmiss();
                }
            }
        });
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setTouchable(true);
        // The colour has an alpha of 0x01, so the popup gets a non-null background that is almost
        // invisible.
        ColorDrawable dw = new ColorDrawable(0x01000000);
        setBackgroundDrawable(dw);
        mFeedBackIcon.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mFeedBackIcon.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });


    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // The height and start positions are set before super.showAtLocation, so the window opens
        // at full size with the animations already running.
        animateShowDialog();
        super.showAtLocation(parent, gravity, x, y);


    }

    private void animateShowDialog() {
        mBackground.setAlpha(0f);
        // Height is the screen height plus the status bar plus 20 px, so the dimmed background
        // covers the whole screen. This replaces the WRAP_CONTENT height set in the constructor.
        setHeight(ScreenUtil.getScreenHeight(PluginContext.getInstance().getContext()) + ScreenUtil.getStatusBarHeight(PluginContext.getInstance().getContext())+20);
        // The button is reset to +30 dp on every show and then moved to -30 dp in 300 ms. That is
        // a steady 60 dp rise, and the reset lets it replay each time the popup opens.
        mFeedBackIcon.setTranslationY(ScreenUtils.dpToPx(mContext, 30f));
        mBackground.setVisibility(View.VISIBLE);
        mBackground.animate().alpha(1).setDuration(300).start();
        mFeedBackIcon.animate().translationY(-ScreenUtils.dpToPx(mContext, 30f)).setInterpolator(new LinearInterpolator()).setDuration(300).start();
    }


    public void setOnclickListerner(OnFeedBackClickListener onclickListerner) {
        this.mOnFeedBackClickListener = onclickListerner;
    }

    public void dismiss(boolean noCallBack) {
        super.dismiss();
    }

    @Override
    public void dismiss() {
        // The window closes first and onDissmiss is sent afterwards.
        super.dismiss();
        if (mOnFeedBackClickListener != null) {
            mOnFeedBackClickListener.onDissmiss();
        }
    }

    public interface OnFeedBackClickListener {
        public void onFeedbackClickListener();

        public void onDissmiss();
    }

}
