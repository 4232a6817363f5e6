// Stand-in for the maker's mainlib BottomSheetDialog: a dialog at the bottom of the screen that shows a custom view above a
// cancel button (the button can be turned off).
package com.calbedor.mainlib.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomSheetDialog extends Dialog {
    private final LinearLayout vRoot;
    private final FrameLayout vContent;
    private final TextView vCancel;

    public BottomSheetDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        vRoot = new LinearLayout(context);
        vRoot.setOrientation(LinearLayout.VERTICAL);
        vRoot.setBackgroundColor(0xFFFFFFFF);
        vContent = new FrameLayout(context);
        vRoot.addView(vContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        vCancel = new TextView(context);
        vCancel.setText("取消");
        vCancel.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        vCancel.setPadding(pad, pad, pad, pad);
        vCancel.setOnClickListener(v -> cancel());
        vRoot.addView(vCancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        super.setContentView(vRoot);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Puts the dialog's own view above the cancel button. */
    public void setCustomeView(View view) {
        vContent.removeAllViews();
        if (view != null) {
            vContent.addView(view);
        }
    }

    @Override
    public void setContentView(View view) {
        setCustomeView(view);
    }

    public void disableCancelButton() {
        vCancel.setVisibility(View.GONE);
    }

    public TextView getCancelButton() {
        return vCancel;
    }
}
