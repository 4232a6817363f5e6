/*
 * Defines a progress dialog built from a Builder in one of two forms. The default form inflates
 * progress_default_dialog and shows either a given icon or a spinner next to a message. The custom
 * form uses a caller-supplied view as is. Each static show overload resolves resources and
 * defaults, then calls one of two core show methods, for a message with an icon or for a view.
 * Those build the dialog, turn off cancel on outside touch, attach the cancel listener and show
 * it. lazyShow does the same but leaves showing to the caller. A theme of -1 selects
 * ProgressDialogTheme.
 */
package com.calbedor.main.article.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.main.article.R;

public class ProgressDialog extends Dialog {

    private final Context mContext;
    private final CharSequence mMessage;
    private Drawable mIcon;
    private boolean isCancelable;
    private int mTextColor;

    private View mRootView;
    private int mTheme;
    private FrameLayout mIconLayout;
    private ImageView mIconView;
    private ProgressBar mProgressBar;
    private TextView mMsgView;
    private boolean isCustomView;

    public ProgressDialog(Builder builder) {
        // The style is resolved before any field is set, because it must be passed to the Dialog
        // constructor. Only -1 selects ProgressDialogTheme. A Builder whose theme() was never
        // called passes 0 straight to Dialog.
        super(builder.mContext, builder.mTheme == -1 ? R.style.ProgressDialogTheme : builder.mTheme);
        this.mContext = builder.mContext;
        // A non-null content view makes the dialog custom. In that case initDefaultView is
        // skipped, the message and icon are ignored, and the default view fields stay null.
        isCustomView = builder.mContentView == null ? false : true;
        this.mMessage = builder.mMessage;
        this.mIcon = builder.mIcon;
        this.isCancelable = builder.isCancelable;
        this.mTextColor = builder.mTextColor;
        if (isCustomView) {// 自定义dialog
            mRootView = builder.mContentView;
        } else {// 默认dialog

            mRootView = View.inflate(mContext, R.layout.progress_default_dialog, null);
            initDefaultView(mRootView);
        }
        // setCancelable decides whether the back key can cancel. Outside-touch cancelling is
        // turned off separately by the static show and lazyShow helpers.
        setCancelable(isCancelable);
        // The content is set through super, and only after the root view is chosen.
        super.setContentView(mRootView);
    }

    private void initDefaultView(View view) {
        mIconLayout = (FrameLayout) view.findViewById(R.id.progress_dialog_icon_layout);
        mIconView = (ImageView) view.findViewById(R.id.progress_dialog_icon);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_dialog_pregress);
        mMsgView = (TextView) view.findViewById(R.id.progress_dialog_msg);
        // A null icon shows the indeterminate spinner. Otherwise the spinner is hidden and the
        // icon drawn in its place.
        if (mIcon == null) {
            mIconView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
            mIconView.setImageDrawable(mIcon);
        }
        // A null message, as the view-based paths pass, leaves the text view empty.
        mMsgView.setText(mMessage);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 用普通progressDialog样式展示
     * 
     * @param context
     * @param message
     *            展示消息内容
     * @return
     */
    public static ProgressDialog show(Context context, CharSequence message) {
        // Uses the defaults: no icon (so the spinner shows), cancelable, theme -1 for the default
        // style, and no cancel listener.
        return show(context, message, null, true, -1, null);
    }

    /**
     * 用普通progressDialog样式展示
     * 
     * @param context
     * @param message
     *            展示消息内容
     * @param cancelable
     *            是否可以取消
     * @return
     */
    public static ProgressDialog show(Context context, CharSequence message, boolean cancelable) {
        return show(context, message, null, cancelable, -1, null);
    }

    /**
     * 用普通progressDialog样式展示
     * 
     * @param context
     * @param message
     *            展示消息内容
     * @param cancelable
     *            是否可以取消
     * @param theme
     *            自定义theme
     * @return
     */
    public static ProgressDialog show(Context context, CharSequence message, boolean cancelable, int theme) {
        return show(context, message, null, cancelable, theme, null);
    }

    /**
     * 用普通progressDialog样式展示
     * 
     * @param context
     * @param message
     *            展示消息内容
     * @param iconResId
     *            展示icon资源id
     * @param cancelable
     *            是否可以取消
     * @param theme
     *            自定义theme
     * @param cancelListener
     *            取消事件监听
     * @return
     */
    public static ProgressDialog show(Context context, CharSequence message, int iconResId, boolean cancelable, int theme,
            OnCancelListener cancelListener) {
        // The icon id is resolved to a Drawable at once, so an id that does not exist throws
        // Resources.NotFoundException before any dialog is built.
        return show(context, message, context.getResources().getDrawable(iconResId), cancelable, theme, cancelListener);
    }

    /**
     * 用普通progressDialog样式展示
     * 
     * @param context
     * @param messageResId
     *            展示消息id
     * @param iconResId
     *            展示icon资源id
     * @param cancelable
     *            是否可以取消
     * @param theme
     *            自定义theme
     * @param cancelListener
     *            取消事件监听
     * @return
     */
    public static ProgressDialog show(Context context, int messageResId, int iconResId, boolean cancelable, int theme,
            OnCancelListener cancelListener) {
        // Both the message and the icon are resolved from resources before the core overload runs.
        return show(context, context.getString(messageResId), context.getResources().getDrawable(iconResId), cancelable, theme,
                cancelListener);
    }

    /**
     * 用普通progressDialog样式展示
     * 
     * @param context
     * @param messageResId
     *            展示消息id
     * @param icon
     *            展示icon，如果为空，则展示progress图标
     * @param cancelable
     *            是否可以取消
     * @param theme
     *            自定义theme
     * @param cancelListener
     *            取消事件监听
     * @return
     */
    public static ProgressDialog show(Context context, int messageResId, Drawable icon, boolean cancelable, int theme,
            OnCancelListener cancelListener) {
        return show(context, context.getString(messageResId), icon, cancelable, theme, cancelListener);
    }

    /**
     * 用普通progressDialog样式展示
     * 
     * @param context
     * @param message
     *            展示消息内容
     * @param icon
     *            展示icon，如果为空，则展示progress图标
     * @param cancelable
     *            是否可以取消
     * @param theme
     *            自定义theme
     * @param cancelListener
     *            取消事件监听
     * @return
     */
    public static ProgressDialog show(Context context, CharSequence message, Drawable icon, boolean cancelable,
            int theme, OnCancelListener cancelListener) {
        // This is the core path for the default layout. Outside taps never cancel the dialog, even
        // when it is cancelable; the back key still can. A null listener is allowed.
        ProgressDialog dialog = new Builder(context, message).icon(icon).cancelable(cancelable).theme(theme).build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * Inflates the layout as a custom view, cancelable and with the default theme.
     */
    public static ProgressDialog show(Context context, int viewResourceId) {
        View v = View.inflate(context, viewResourceId, null);
        return show(context, v, true, -1, null);
    }

    /**
     * 用自定义样式展示
     * 
     * @param context
     * @param viewResourceId
     *            自定义样式布局id
     * @param cancelable
     *            是否可以取消
     * @return
     */
    public static ProgressDialog show(Context context, int viewResourceId, boolean cancelable) {
        View v = View.inflate(context, viewResourceId, null);
        return show(context, v, cancelable, -1, null);
    }

    /**
     * 用自定义样式展示
     * 
     * @param context
     * @param viewResourceId
     *            自定义样式布局id
     * @param info
     *            展示消息内容
     * @param cancelable
     *            是否可以取消
     * @return
     */
    public static ProgressDialog show(Context context, int viewResourceId, String info, boolean cancelable) {
        // A null context returns null instead of a dialog. The info text is applied only when the
        // layout has a TextView with id progress_dialog_msg and info is not empty; otherwise the
        // layout's own text stays.
        if (context != null) {
            View v = View.inflate(context, viewResourceId, null);
            TextView mInfoTextView = (TextView) v.findViewById(R.id.progress_dialog_msg);
            if (mInfoTextView != null && !TextUtils.isEmpty(info)) {
                mInfoTextView.setText(info);
            }
            return show(context, v, cancelable, -1, null);
        }
        return null;
    }

    /**
     * 实例化loading 复杂页面使用
     * 
     * @param context
     * @param viewResourceId
     * @param info
     * @param cancelable
     * @return
     */
    public static ProgressDialog lazyShow(Context context, int viewResourceId, String info, boolean cancelable) {

        // Prepares the view the same way as the matching show overload, but the dialog returned
        // has not been shown yet, so the caller must call show() itself.
        if (context != null) {
            View v = View.inflate(context, viewResourceId, null);
            TextView mInfoTextView = (TextView) v.findViewById(R.id.progress_dialog_msg);
            if (mInfoTextView != null && !TextUtils.isEmpty(info)) {
                mInfoTextView.setText(info);
            }

            return lazyShow(context, v, cancelable, -1, null);
        }

        return null;
    }

    /**
     * 用自定义样式展示
     * 
     * @param context
     * @param viewResourceId
     *            自定义样式布局id
     * @param cancelable
     *            是否可以取消
     * @param theme
     *            自定义theme
     * @return
     */
    public static ProgressDialog show(Context context, int viewResourceId, boolean cancelable, int theme) {
        View v = View.inflate(context, viewResourceId, null);
        return show(context, v, cancelable, theme, null);
    }

    /**
     * 用自定义样式展示
     * 
     * @param context
     * @param viewResourceId
     *            自定义样式布局id
     * @param cancelable
     *            是否可以取消
     * @param theme
     *            自定义theme
     * @param cancelListener
     *            取消事件监听
     * @return
     */
    public static ProgressDialog show(Context context, int viewResourceId, boolean cancelable, int theme,
            OnCancelListener cancelListener) {
        View v = View.inflate(context, viewResourceId, null);
        return show(context, v, cancelable, theme, cancelListener);
    }

    /**
     * 用自定义样式展示
     * 
     * @param context
     * @param view
     *            自定义样式view
     * @param cancelable
     *            是否可以取消
     * @param theme
     *            自定义theme
     * @param cancelListener
     *            取消事件监听
     * @return
     */
    public static ProgressDialog show(Context context, View view, boolean cancelable, int theme,
            OnCancelListener cancelListener) {
        // This is the core path for custom views. The builder is given a null message, and
        // contentView switches the dialog to custom mode.
        ProgressDialog dialog = new Builder(context, null).contentView(view).cancelable(cancelable).theme(theme)
                .build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    /**
     * 工具函数，仅仅实例化dialog
     * @param context
     * @param view
     * @param cancelable
     * @param theme
     * @param cancelListener
     * @return
     */
    public static ProgressDialog lazyShow(Context context, View view, boolean cancelable, int theme,
            OnCancelListener cancelListener) {
        // Same setup as the view-based show, except dialog.show() is never called.
        ProgressDialog dialog = new Builder(context, null).contentView(view).cancelable(cancelable).theme(theme)
                .build();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /**
     * Collects the dialog options. build() passes them to the ProgressDialog constructor, which
     * reads them once, so changing the builder later has no effect on a dialog already built. When
     * no setter is called, the icon and content view are null, the theme is 0 and cancelable is
     * false.
     */
    public static class Builder {
        private final Context mContext;
        private CharSequence mMessage;
        private Drawable mIcon;
        private int mTheme;
        private int mTextColor = 0xcccccccc;
        private View mContentView;
        private boolean isCancelable;

        public Builder(Context context, CharSequence message) {
            mContext = context;
            mMessage = message;
        }

        public Builder(Context context, int messageId) {
            mContext = context;
            // The message id is resolved to a string when the builder is created.
            mMessage = mContext.getString(messageId);
        }

        public Builder icon(int iconResId) {
            // The icon is resolved as soon as this is called, using the builder's context.
            mIcon = mContext.getResources().getDrawable(iconResId);
            return this;
        }

        public Builder icon(Drawable icon) {
            mIcon = icon;
            return this;
        }

        public Builder theme(int theme) {
            mTheme = theme;
            return this;
        }

        public Builder contentView(int resourceId) {
            // The layout is inflated here with no parent. Calling a contentView setter again
            // replaces the earlier view.
            mContentView = View.inflate(mContext, resourceId, null);
            return this;
        }

        public Builder contentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.isCancelable = cancelable;
            return this;
        }

        public Builder textColor(int textColor) {
            this.mTextColor = textColor;
            return this;
        }

        /**
         * Creates the dialog but does not show it.
         */
        public ProgressDialog build() {
            return new ProgressDialog(this);
        }
    }
}
