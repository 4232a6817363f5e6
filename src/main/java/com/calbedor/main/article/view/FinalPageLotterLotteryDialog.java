/*
 * Builds and shows a confirm dialog of fixed width whose message highlights a count. It can also
 * carry a title, a title image, a right-side image and one or two buttons. The static
 * showOKAndCancelDialog creates the dialog, wires both buttons, fills in the message and images,
 * then calls show(). When the context is null or is a finishing Activity, it builds nothing and
 * returns null. Each button click dismisses the dialog first and only then runs the listener
 * stored for that button. The two listener setters read each other's button visibility to choose
 * paired or single-button backgrounds, so the order in which they run decides the look.
 */
package com.calbedor.main.article.view;

import android.app.Activity;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.alert.AHNightModeDialog;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;

public class FinalPageLotterLotteryDialog extends AHNightModeDialog {

    /**
     * Read by the click handlers from setBtnClick at click time; a null listener means that button
     * only closes the dialog.
     */
    private View.OnClickListener okBtnClickListener;
    private View.OnClickListener cancelBtnClickListener;
    private LinearLayout mDialogLayout;
    private LinearLayout mDialogMenu;
    private TextView mLeftBtn;
    private LinearLayout mRightBtn;
    private TextView mTvRightBtn;
    private TextView mMessage;
    private TextView mTitle;
    private View view;
    private AHPictureView mRightImg;
    private AHPictureView mTitleImg;
    /**
     * Kept from the constructor to convert the dialog width from dp and to read the highlight
     * color in setMessage.
     */
    private Context context;
    public FinalPageLotterLotteryDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        init();
    }


    private void init() {
        view = View.inflate(getContext(), R.layout.lottery_ahlib_common_layout_dialog, null);
        mDialogLayout = (LinearLayout)view.findViewById(R.id.dialog_1);
        mDialogMenu = (LinearLayout)view.findViewById(R.id.dialog_2);
        mRightBtn = (LinearLayout)view.findViewById(R.id.rightBtn);;
        mLeftBtn = (TextView)view.findViewById(R.id.leftBtn);
        mTvRightBtn = (TextView)view.findViewById(R.id.tv_rightBtn);
        mMessage = (TextView)view.findViewById(R.id.message);
        mTitle = (TextView)view.findViewById(R.id.title);
        mRightImg = (AHPictureView)view.findViewById(R.id.iv_right);
        mTitleImg = (AHPictureView)view.findViewById(R.id.iv_title);
        setContentView(view);

        // The window is 240dp wide with a height that follows the content, and touches outside it
        // do not cancel it.
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.dpToPxInt(context,240);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);

        // The handlers are attached once here and read the listener fields only when clicked, so
        // listeners set later take effect without registering again.
        setBtnClick();

        //默认使用相同风格
        mDialogLayout.setVisibility(View.VISIBLE);
        mDialogMenu.setVisibility(View.GONE);
    }

    /**
     * Returns the dialog already shown, or null when isContextAvailable rejects the context, so
     * callers must null-check the result.
     */
    public static FinalPageLotterLotteryDialog showOKAndCancelDialog(Context context, String title, String msg,String lotterycount, String okName,
                                                                     View.OnClickListener okListener, String cancelName, View.OnClickListener cancelListener, String titleImg,String rightImg) {
        FinalPageLotterLotteryDialog mDialog = null;
        if (isContextAvailable(context)) {
            mDialog = new FinalPageLotterLotteryDialog(context);
            if(!TextUtils.isEmpty(title)){
                mDialog.setTitle(title);
            }
            // The OK setter runs first and makes the right button visible. The cancel setter then
            // finds it visible and switches both buttons to the paired left/right backgrounds with
            // the centre divider.
            mDialog.setOkBtnOnClickListener(okName, okListener);
            mDialog.setCancelBtnOnClickListener(cancelName, cancelListener);
            mDialog.setMessage(msg, lotterycount);
            // Repeats the left-button text update done by the cancel setter; an empty name changes
            // nothing here.
            mDialog.setCancelBtn(cancelName);
            mDialog.setTitleImg(titleImg);
            mDialog.setRightImg(rightImg);
            mDialog.show();
        }

        return mDialog;
    }

    /**
     * Rejects only a null context and an Activity that is already finishing; any other context
     * passes.
     */
    private static boolean isContextAvailable(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return false;
            }
        }
        return true;

    }

    /**
     * Both handlers dismiss before invoking the listener, so the listener runs after this dialog
     * has been closed.
     */
    private void setBtnClick() {
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelBtnClickListener != null) {
                    cancelBtnClickListener.onClick(v);
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (okBtnClickListener != null) {
                    okBtnClickListener.onClick(v);
                }
            }
        });

    }

    public void setOkBtnOnClickListener(String buttonName, View.OnClickListener listener) {
        okBtnClickListener = listener;
        mRightBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(buttonName)) {
            mTvRightBtn.setText(buttonName);
        }

        // If the left button is already visible, both buttons take the paired drawables and the
        // divider is shown. Otherwise the right button alone gets the single ok drawable.
        if(mLeftBtn.getVisibility() == View.VISIBLE){
            view.findViewById(R.id.btn_center_line).setVisibility(View.VISIBLE);
            mLeftBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_left_btn);
            mRightBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_right_btn);
        }else{
            mRightBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_ok_btn);
        }
    }

    public void setCancelBtnOnClickListener(String buttonName, View.OnClickListener listener) {
        cancelBtnClickListener = listener;
        mLeftBtn.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(buttonName)) {
            mLeftBtn.setText(buttonName);
        }

        // Mirrors the OK setter. With the right button visible, both buttons take the paired
        // drawables; otherwise the left button alone gets the single ok drawable.
        if (mRightBtn.getVisibility()==View.VISIBLE) {
            view.findViewById(R.id.btn_center_line).setVisibility(View.VISIBLE);
            mLeftBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_left_btn);
            mRightBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_right_btn);
        }else{
            mLeftBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_ok_btn);

        }

    }

    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }
    /**
     * A null or empty URL leaves the title image in the state set by the layout.
     */
    public void setTitleImg(String url) {
        if(!TextUtils.isEmpty(url)) {
            mTitleImg.setPictureUrl(url);
            mTitleImg.setVisibility(View.VISIBLE);
        }
    }

    public void setCancelBtn(String buttonName) {
        if (!TextUtils.isEmpty(buttonName)) {
            mLeftBtn.setVisibility(View.VISIBLE);
            mLeftBtn.setText(buttonName);
        }

    }
    public void setRightImg(String url) {
        if (!TextUtils.isEmpty(url)) {
            mRightImg.setPictureUrl(url);
            mRightImg.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Every "@" in the message is replaced by the count. Then the first place the count text
     * occurs in the result is coloured c_a6. Example: "You won @ times" with count "3" gives "You
     * won 3 times", so start is 8 and the span covers index 8 up to 9. The message must be
     * non-null; if the count text is not found (start -1), nothing is coloured.
     */
    public FinalPageLotterLotteryDialog setMessage(String message, String lotterycount) {
        String string = message.replace("@", lotterycount);
        SpannableString spannableString = new SpannableString(string);
        int start = string.indexOf(lotterycount);
        if (start >= 0) {
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.c_a6)),start,start+lotterycount.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        mMessage.setText(spannableString);
        mMessage.setVisibility(View.VISIBLE);
        // The line count is known only after layout, so the check is posted. Text that wraps onto
        // two or more lines is centred; a single line keeps the gravity from the layout.
        mMessage.post(new Runnable() {
            @Override
            public void run() {
                if (mMessage.getLineCount()>1)
                mMessage.setGravity(Gravity.CENTER);
            }
        });
        return this;
    }
}
