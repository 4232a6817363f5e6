// Stand-in for the maker's mainlib AHErrorLayout: the loading / load-failed / no-data cover of a screen, with its retry action; drawn with Android's own widgets.
package com.calbedor.mainlib.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class AHErrorLayout extends FrameLayout {
    /** Load failed: a click retries (LoadActionListener.onFailStatusAction). */
    public static final int TYPE_LOAD_FAIL = 1;
    /** No network. */
    public static final int TYPE_NO_NETWORK = 2;
    /** No data: shows the no-data text. */
    public static final int TYPE_NO_DATA = 3;
    /** Loading. */
    public static final int TYPE_LOADING = 4;
    /** Finished: the cover is hidden. */
    public static final int TYPE_HIDE = 5;
    /** No data with an action button (LoadActionListener.onNoDataStatusAction). */
    public static final int TYPE_NO_DATA_ACTION = 6;
    /** The type ActionListener.onAction hears: the cover that was clicked. */
    public static final int ACTION_TYPE_CLICK_RETRY = TYPE_LOAD_FAIL;
    public static final int ACTION_TYPE_NETWORK_ERROR = TYPE_NO_NETWORK;
    public static final int ACTION_TYPE_EMPTY_DATAS = TYPE_NO_DATA;

    public interface LoadActionListener {
        void onFailStatusAction(View view);

        void onNoDataStatusAction(View view);
    }

    public interface ActionListener {
        default void onAction(View v, int type) {
            onAction();
        }

        default void onAction() {
        }
    }

    public interface OnErrorActionListener {
        void onErrorAction(int type);
    }

    public interface OnActionListener {
        void onErrorlayoutRefresh();
    }

    private int mErrorType = TYPE_LOADING;
    private final ProgressBar vProgress;
    private final TextView vLoadingText;
    private final ImageView vIcon;
    private final TextView vResultText;
    private final TextView vActionText;
    private String mFailText = "网络请求失败，点击重试";
    private String mNoNetworkText = "网络不给力，点击重试";
    private String mNoDataText = "暂无数据";
    private String mNoDataActionText = "点击重试";
    private String mFailActionText;
    private LoadActionListener mLoadActionListener;
    private ActionListener mActionListener;
    private OnErrorActionListener mOnErrorActionListener;
    private OnActionListener mOnActionListener;
    private OnClickListener mLayoutClickListener;
    private boolean mBlackMode;
    private boolean mPhoto;

    public AHErrorLayout(Context context) {
        this(context, null);
    }

    public AHErrorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHErrorLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        vProgress = new ProgressBar(context);
        vLoadingText = new TextView(context);
        vLoadingText.setText("正在加载...");
        vIcon = new ImageView(context);
        vResultText = new TextView(context);
        vResultText.setGravity(Gravity.CENTER);
        vActionText = new TextView(context);
        vActionText.setGravity(Gravity.CENTER);
        vActionText.setPadding(24, 12, 24, 12);
        vActionText.setBackgroundColor(0xFF3B7CEC);
        vActionText.setTextColor(Color.WHITE);
        box.addView(vProgress);
        box.addView(vLoadingText);
        box.addView(vIcon);
        box.addView(vResultText);
        box.addView(vActionText);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setBackgroundColor(0xFFFFFFFF);
        setClickable(true);
        super.setOnClickListener(v -> onLayoutClick(v));
        vActionText.setOnClickListener(v -> onActionClick(v));
        int xmlVisibility = getVisibility(); // a layout's android:visibility="gone" holds until the code shows it
        setErrorType(TYPE_LOADING);
        setVisibility(xmlVisibility);
    }

    public void setErrorType(int type) {
        mErrorType = type;
        boolean loading = type == TYPE_LOADING;
        vProgress.setVisibility(loading ? VISIBLE : GONE);
        vLoadingText.setVisibility(loading ? VISIBLE : GONE);
        vIcon.setVisibility(!loading && vIcon.getDrawable() != null ? VISIBLE : GONE);
        vResultText.setVisibility(loading ? GONE : VISIBLE);
        switch (type) {
            case TYPE_LOAD_FAIL:
                vResultText.setText(mFailText);
                break;
            case TYPE_NO_NETWORK:
                vResultText.setText(mNoNetworkText);
                break;
            case TYPE_NO_DATA:
            case TYPE_NO_DATA_ACTION:
                vResultText.setText(mNoDataText);
                break;
            default:
                vResultText.setText("");
                break;
        }
        boolean action = type == TYPE_NO_DATA_ACTION || (type == TYPE_LOAD_FAIL && mFailActionText != null);
        vActionText.setText(type == TYPE_NO_DATA_ACTION ? mNoDataActionText : mFailActionText);
        vActionText.setVisibility(action ? VISIBLE : GONE);
        if (type == TYPE_HIDE) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /** true hides the loading wheel; false gives it back while loading (setErrorType shows it again for loading). */
    public void setNoLoadingAnim(boolean noAnim) {
        vProgress.setVisibility(!noAnim && mErrorType == TYPE_LOADING ? VISIBLE : GONE);
    }

    public int getErrorType() {
        return mErrorType;
    }

    public int getErrorState() {
        return mErrorType;
    }

    /** Whether the loading state shows. */
    public boolean isLoading() {
        return mErrorType == TYPE_LOADING;
    }

    /** The text under the loading wheel. */
    public void setLoadingTipContent(String text) {
        vLoadingText.setText(text);
    }

    public boolean isLoadError() {
        return getVisibility() == VISIBLE && (mErrorType == TYPE_LOAD_FAIL || mErrorType == TYPE_NO_NETWORK);
    }

    private void onLayoutClick(View v) {
        if (mErrorType == TYPE_LOADING) {
            return;
        }
        if (mLayoutClickListener != null) {
            mLayoutClickListener.onClick(v);
            return;
        }
        if (mErrorType == TYPE_LOAD_FAIL || mErrorType == TYPE_NO_NETWORK) {
            fireFail(v);
        } else if (mErrorType == TYPE_NO_DATA) {
            fireNoData(v);
        }
    }

    private void onActionClick(View v) {
        if (mErrorType == TYPE_NO_DATA_ACTION) {
            fireNoData(v);
        } else {
            fireFail(v);
        }
    }

    private void fireFail(View v) {
        if (mLoadActionListener != null) {
            mLoadActionListener.onFailStatusAction(v);
        }
        fireCommon(v);
    }

    private void fireNoData(View v) {
        if (mLoadActionListener != null) {
            mLoadActionListener.onNoDataStatusAction(v);
        }
        fireCommon(v);
    }

    private void fireCommon(View v) {
        if (mActionListener != null) {
            mActionListener.onAction(v, mErrorType);
        }
        if (mOnErrorActionListener != null) {
            mOnErrorActionListener.onErrorAction(mErrorType);
        }
        if (mOnActionListener != null) {
            mOnActionListener.onErrorlayoutRefresh();
        }
    }

    public void setActionListener(LoadActionListener l) {
        mLoadActionListener = l;
    }

    public void setActionListener(ActionListener l) {
        mActionListener = l;
    }

    public void setActionListener(OnErrorActionListener l) {
        mOnErrorActionListener = l;
    }

    public void setActionListener(OnActionListener l) {
        mOnActionListener = l;
    }

    public void setOnLayoutClickListener(OnClickListener l) {
        mLayoutClickListener = l;
    }

    public void setNoDataContent(String text) {
        mNoDataText = text;
        if (mErrorType == TYPE_NO_DATA || mErrorType == TYPE_NO_DATA_ACTION) {
            vResultText.setText(text);
        }
    }

    public void setNoDataActionContent(String text) {
        mNoDataActionText = text;
        if (mErrorType == TYPE_NO_DATA_ACTION) {
            vActionText.setText(text);
        }
    }

    public void setErrorMessage(String text) {
        mFailText = text;
        if (mErrorType == TYPE_LOAD_FAIL) {
            vResultText.setText(text);
        }
    }

    public void setNoNetworkTipContent(String text) {
        mNoNetworkText = text;
        if (mErrorType == TYPE_NO_NETWORK) {
            vResultText.setText(text);
        }
    }

    public void setFailActionContent(String text) {
        mFailActionText = text;
        setErrorType(mErrorType);
    }

    public void setIcon(int resId) {
        vIcon.setImageResource(resId);
        vIcon.setVisibility(mErrorType != TYPE_LOADING ? VISIBLE : GONE);
    }

    public void setPhoto(boolean photo) {
        mPhoto = photo;
    }

    public void setBlackMode(boolean black) {
        mBlackMode = black;
        setBackgroundColor(black ? 0xFF000000 : 0xFFFFFFFF);
        int text = black ? 0xFFAAAAAA : 0xFF666666;
        vResultText.setTextColor(text);
        vLoadingText.setTextColor(text);
    }

    public void setBackGroundTransparent(boolean transparent) {
        setBackgroundColor(transparent ? Color.TRANSPARENT : (mBlackMode ? 0xFF000000 : 0xFFFFFFFF));
    }

    public TextView getLoadResultTextView() {
        return vResultText;
    }

    public TextView getLoadingTextView() {
        return vLoadingText;
    }

    public TextView getFailTextView() {
        return vResultText;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
