/*
 * Shows a one-time, full-screen guide overlay by adding an inflated view straight to the
 * WindowManager instead of to an activity layout. The guide has two steps held in mState, and
 * updateView switches which highlight, caption and button text are visible for the current step.
 * Clicks either move from the "more" step to the "radio" step and re-lay out the window, or end
 * the guide, which removes the view and stores false under KEY_FIRST_GUIDE. show must be called
 * before any step change, because updateWindow reuses the layout params that addView attached to
 * the view.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.mainlib.business.db.SpHelper;

public class FirstGuideView implements View.OnClickListener {
    private final int STATE_MORE = 1;

    private final int STATE_RADIO = 2;
    public static final String KEY_FIRST_GUIDE = "first_guide";
    /**
     * 新手引导View
     */
    private View vGuideView;
    /**
     * 新手引导全部频道Layout
     */
    private View vGuideMoreView;

    /**
     * 新手引导电台Layout
     */
    private View vGuideRaidoView;

    /**
     * 新手引导文字说明
     */
    private TextView vGuideText;

    /**
     * 下一步按钮
     */
    private Button vGuideButton;

    private Context mContext;

    /**
     * Starts at STATE_RADIO, so the updateView call in the constructor first shows the radio
     * highlight with the closing button text.
     */
    private int mState = STATE_RADIO;

    private WindowManager mManager;

    public FirstGuideView(Context context) {
        mContext = context;
        mManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater inflater = LayoutInflater.from(context);
        vGuideView = inflater.inflate(R.layout.first_guide_view, null);
        vGuideMoreView = vGuideView.findViewById(R.id.rl_guide_more);
        vGuideMoreView.setOnClickListener(this);
        vGuideRaidoView = vGuideView.findViewById(R.id.rl_guide_radio);
        vGuideRaidoView.setOnClickListener(this);
        vGuideText = (TextView) vGuideView.findViewById(R.id.tv_guide_text);
        vGuideButton = (Button) vGuideView.findViewById(R.id.bt_guide_button);
        vGuideButton.setOnClickListener(this);
        updateView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_guide_more:
                mState = STATE_RADIO;
                updateWindow();
                break;
            case R.id.rl_guide_radio:
                // The overlay is removed before the flag is saved; the stored false marks the
                // guide as seen under KEY_FIRST_GUIDE.
                finishGuide();
                SpHelper.commitBoolean(KEY_FIRST_GUIDE, false);
                break;
            case R.id.bt_guide_button:
                // The button moves from the first step to the second, and on the second step acts
                // the same as tapping the radio highlight.
                if (mState == STATE_MORE) {
                    mState = STATE_RADIO;
                    updateWindow();
                } else {
                    finishGuide();
                    SpHelper.commitBoolean(KEY_FIRST_GUIDE, false);
                }
                break;
        }
    }

    private void updateView() {
        switch (mState) {
            case STATE_MORE:
                vGuideMoreView.setVisibility(View.VISIBLE);
                vGuideRaidoView.setVisibility(View.GONE);
                vGuideText.setText("点击这里可以进入全部频道啦~");
                vGuideButton.setText("下一步");
                break;
            case STATE_RADIO:
                vGuideRaidoView.setVisibility(View.VISIBLE);
                vGuideMoreView.setVisibility(View.GONE);
                vGuideText.setText("电台搬到这里啦~");
                vGuideButton.setText("我知道了");
                break;
        }
    }

    private void updateWindow() {
        updateView();
        // The cast holds only after show, since addView is what gives the view WindowManager
        // layout params.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) vGuideView
                .getLayoutParams();
        if (mManager != null)
            mManager.updateViewLayout(vGuideView, params);
    }

    public void finishGuide() {
        if (mManager != null) {
            mManager.removeView(vGuideView);
            // Clearing the manager makes a second finishGuide harmless and turns later show and
            // updateWindow calls into no-ops, so one instance cannot show the guide again.
            mManager = null;
        }
    }

    public void show() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = ScreenUtils.getScreenWidth(mContext);
        params.height = ScreenUtils.getScreenHeight(mContext);
        // Sized to the whole screen, and FLAG_FULLSCREEN hides the status bar while the overlay is
        // up.
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        if (Build.MODEL.equals("MI NOTE LTE")) {
            params.setTitle("");
        }
        // The window's pixel format follows the background drawable's opacity, falling back to
        // translucent when there is no background so transparent areas show what lies beneath.
        if (vGuideView.getBackground() != null) {
            params.format = vGuideView.getBackground().getOpacity();
        } else {
            params.format = PixelFormat.TRANSLUCENT;
        }
        if (mManager != null)
            mManager.addView(vGuideView, params);
    }
}
