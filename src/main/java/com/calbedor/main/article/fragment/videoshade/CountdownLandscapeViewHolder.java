/*
 * Lazily builds the landscape countdown overlay and hands out its root view and its time and title
 * text views. The layout is inflated against measureParent without attaching, so the caller
 * decides where to add it. Setters store click listeners in fields. ensureInitLayout copies the
 * stored ones onto the buttons when the views are first created, and setters called after that set
 * them on the buttons directly. Every getter runs ensureInitLayout first, so whichever getter is
 * called first does the inflation.
 */
package com.calbedor.main.article.fragment.videoshade;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calbedor.main.article.R;

/**
 * 倒计时视频屏蔽全屏ViewHolder
 */
public class CountdownLandscapeViewHolder {

    private Activity activity;

    /**
     * Passed as the inflation parent only so the root gets layout params for this container;
     * attachToRoot is false, so nothing is added to it.
     */
    private ViewGroup measureParent; // 用于获取LayoutParam

    private OnClickListener playClickListener;

    private OnClickListener repeatClickListener;

    private OnClickListener backClickListener;

    private View countdownLandscapeLayout;

    private TextView countdownLandscapeTimeText;

    private TextView countdownLandscapeTitleText;

    private Button vPlayNow_land;

    private Button vPlayRepeatLand;

    private ImageButton vBack_land;

    public CountdownLandscapeViewHolder(Activity activity, ViewGroup measureParent) {
        this.activity = activity;
        this.measureParent = measureParent;
    }

    /**
     * The null check on the root means only the first call inflates and wires the views; later
     * calls do nothing.
     */
    public void ensureInitLayout() {
        if (countdownLandscapeLayout == null) {
            countdownLandscapeLayout = activity.getLayoutInflater().inflate(R.layout.video_detail_landscape_timedown,
                    measureParent, false);
            countdownLandscapeTimeText = (TextView) countdownLandscapeLayout.findViewById(R.id.time_land);
            countdownLandscapeTitleText = (TextView) countdownLandscapeLayout.findViewById(R.id.title_land);
            vPlayNow_land = (Button) countdownLandscapeLayout.findViewById(R.id.play_now_land);
            vPlayRepeatLand = (Button) countdownLandscapeLayout.findViewById(R.id.play_repeat_land);
            vBack_land = (ImageButton) countdownLandscapeLayout.findViewById(R.id.back_time);
            countdownLandscapeLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 拦截本视图的点击，不向下层传递
                }
            });
            // Applies the listeners stored by setters called before inflation; a setter not called
            // yet leaves its button with a null listener.
            vPlayNow_land.setOnClickListener(playClickListener);
            vPlayRepeatLand.setOnClickListener(repeatClickListener);
            vBack_land.setOnClickListener(backClickListener);
        }
    }

    /**
     * 设置点击播放按钮事件监听
     */
    public void setPlayClickListener(OnClickListener listener) {
        this.playClickListener = listener;
        // Before inflation only the field is set, and ensureInitLayout attaches it later.
        if (vPlayNow_land != null) {
            vPlayNow_land.setOnClickListener(listener);
        }
    }

    /**
     * 设置点击重播
     */
    public void setRepeatClickListener(OnClickListener listener) {
        this.repeatClickListener = listener;
        if (vPlayRepeatLand != null) {
            vPlayRepeatLand.setOnClickListener(listener);
        }
    }

    /**
     * 设置点击后退键事件监听
     */
    public void setBackClickListener(OnClickListener listener) {
        this.backClickListener = listener;
        if (vBack_land != null) {
            vBack_land.setOnClickListener(listener);
        }
    }

    /**
     * 获取全屏播放倒计时布局
     */
    public View getCountdownLandscapeLayout() {
        ensureInitLayout();
        return countdownLandscapeLayout;
    }

    /**
     * 获取倒计时文字显示控件
     */
    public TextView getCountdownLandscapeTimeText() {
        ensureInitLayout();
        return countdownLandscapeTimeText;
    }

    /**
     * 获取title文字显示控件
     */
    public TextView getCountdownLandscapeTitleText() {
        ensureInitLayout();
        return countdownLandscapeTitleText;
    }
}
