// Stand-in for the maker's mainlib AHEditDrawer: a comment input panel that slides up (title tip, input box, cancel and send buttons).
package com.calbedor.mainlib.common.view.drawerview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;

/**
 * In this stub the panel is built in code: a bar of cancel button, title and send button sits over
 * one input box. Cancel and closeDrawer both close the panel and then pass the current text to the
 * callback. Send does nothing until setOnFinishClickListener gives it a listener.
 */
public class AHEditDrawer extends AHUpDrawer {
    /** Hears the panel: a draft is left (ask whether to keep it), and the text when the panel closes. */
    public interface EditDrawerCallBack {
        void showAlertDialog();

        void getEditText(String inputinfo);
    }

    private TextView vTitle;
    private EditText vEdit;
    private Button vCancel;
    private Button vFinish;
    private EditDrawerCallBack mCallBack;

    public AHEditDrawer(Context context) {
        super(context);
        initEdit(context);
    }

    public AHEditDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEdit(context);
    }

    public AHEditDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initEdit(context);
    }

    private void initEdit(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        vCancel = new Button(context);
        vCancel.setText("取消");
        vTitle = new TextView(context);
        vFinish = new Button(context);
        vFinish.setText("发送");
        bar.addView(vCancel);
        bar.addView(vTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(vFinish);
        vEdit = new EditText(context);
        panel.addView(bar);
        panel.addView(vEdit);
        addDrawerChildView(panel);
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
            }
        });
    }

    public void setCallBack(EditDrawerCallBack callBack) {
        mCallBack = callBack;
    }

    public void setCommentTitleTip() {
        vTitle.setText("发表评论");
    }

    public void setCommentTitleTip(String tip) {
        vTitle.setText(tip);
    }

    public void setEditorHint(String hint) {
        vEdit.setHint(hint);
    }

    public void setOnFinishClickListener(View.OnClickListener l) {
        vFinish.setOnClickListener(l);
    }

    public void setOnCancelClickListener(final View.OnClickListener l) {
        vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDrawer();
                if (l != null) {
                    l.onClick(v);
                }
            }
        });
    }

    public EditText getEdit() {
        return vEdit;
    }

    public String getEditContent() {
        return vEdit.getText().toString();
    }

    public void setEditText(String text) {
        vEdit.setText(text);
        if (text != null) {
            vEdit.setSelection(text.length());
        }
    }

    /** With text typed, asks the callback whether to keep it as a draft. */
    public void showDraftDialog() {
        if (!TextUtils.isEmpty(vEdit.getText()) && mCallBack != null) {
            mCallBack.showAlertDialog();
        }
    }

    @Override
    public void closeDrawer() {
        super.closeDrawer();
        if (mCallBack != null) {
            mCallBack.getEditText(getEditContent());
        }
    }
}
