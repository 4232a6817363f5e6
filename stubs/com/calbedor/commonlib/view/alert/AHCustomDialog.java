// Stand-in for the maker's commonlib AHCustomDialog: the app's confirm / notice / menu dialogs, built on Android's Dialog.
package com.calbedor.commonlib.view.alert;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AHCustomDialog extends Dialog {
    public interface MenuDialogOnClickListener {
        void onMenuItemClick(String itemName, int menuPos);
    }

    private final LinearLayout vRoot;
    private final TextView vTitle;
    private final TextView vMessage;
    private final LinearLayout vButtons;
    private final TextView vOk;
    private final TextView vCancel;

    public AHCustomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        vRoot = new LinearLayout(context);
        vRoot.setOrientation(LinearLayout.VERTICAL);
        vRoot.setPadding(pad, pad, pad, pad);
        vRoot.setBackgroundColor(0xFFFFFFFF);
        vTitle = new TextView(context);
        vTitle.setTextSize(17);
        vTitle.setGravity(Gravity.CENTER);
        vMessage = new TextView(context);
        vMessage.setGravity(Gravity.CENTER);
        vMessage.setPadding(0, pad, 0, pad);
        vButtons = new LinearLayout(context);
        vCancel = new TextView(context);
        vOk = new TextView(context);
        for (TextView b : new TextView[]{vCancel, vOk}) {
            b.setGravity(Gravity.CENTER);
            b.setPadding(pad, pad / 2, pad, pad / 2);
            b.setVisibility(View.GONE);
            vButtons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        vOk.setTextColor(0xFF3B7CEC);
        vRoot.addView(vTitle);
        vRoot.addView(vMessage);
        vRoot.addView(vButtons);
        setContentView(vRoot);
        vTitle.setVisibility(View.GONE);
    }

    public void setTitle(CharSequence title) {
        vTitle.setText(title);
        vTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setMessage(CharSequence message) {
        vMessage.setText(message);
    }

    public CharSequence getMessage() {
        return vMessage.getText();
    }

    public TextView getOkButton() {
        return vOk;
    }

    public TextView getCancelButton() {
        return vCancel;
    }

    public void setOkBtnOnClickListener(String text, final View.OnClickListener l) {
        vOk.setText(text);
        vOk.setVisibility(View.VISIBLE);
        vOk.setOnClickListener(v -> {
            dismiss();
            if (l != null) {
                l.onClick(v);
            }
        });
    }

    public void setCancelBtnOnClickListener(String text, final View.OnClickListener l) {
        vCancel.setText(text);
        vCancel.setVisibility(View.VISIBLE);
        vCancel.setOnClickListener(v -> {
            dismiss();
            if (l != null) {
                l.onClick(v);
            }
        });
    }

    public static AHCustomDialog showOKAndCancelDialog(Context context, String title, String msg, String okName,
                                                       View.OnClickListener okListener) {
        return showOKAndCancelDialog(context, title, msg, okName, okListener, "取消", null);
    }

    public static AHCustomDialog showOKAndCancelDialog(Context context, String title, String msg, String okName,
                                                       View.OnClickListener okListener, String cancelName,
                                                       View.OnClickListener cancelListener) {
        AHCustomDialog d = new AHCustomDialog(context);
        d.setTitle(title);
        d.setMessage(msg);
        d.setOkBtnOnClickListener(okName, okListener);
        d.setCancelBtnOnClickListener(cancelName, cancelListener);
        d.show();
        return d;
    }

    public static AHCustomDialog showCancelDialog(Context context, String title, String msg, String cancelName,
                                                  View.OnClickListener cancelListener) {
        AHCustomDialog d = new AHCustomDialog(context);
        d.setTitle(title);
        d.setMessage(msg);
        d.setCancelBtnOnClickListener(cancelName, cancelListener);
        d.show();
        return d;
    }

    public static AHCustomDialog showMenuDialog(Context context, final String[] items, final MenuDialogOnClickListener l) {
        final AHCustomDialog d = new AHCustomDialog(context);
        d.vMessage.setVisibility(View.GONE);
        for (int i = 0; i < items.length; i++) {
            final int pos = i;
            TextView item = new TextView(context);
            item.setText(items[i]);
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(v -> {
                d.dismiss();
                if (l != null) {
                    l.onMenuItemClick(items[pos], pos);
                }
            });
            d.vRoot.addView(item, d.vRoot.getChildCount() - 1);
        }
        d.show();
        return d;
    }
}
