/*
 * Shows one entry split on '|' across three text views, and on a tap passes the tapped piece's
 * text to a listener with every '|' removed. setData hides and clears all three views, then fills
 * and shows one view per non-empty piece, prefixing a '|' separator when an earlier piece is
 * already shown. setDefaultSearchWord instead shows a fixed resource string in the first view.
 */
package com.calbedor.main.article.view.scrollSearchText;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;

public class ScrollTextView extends LinearLayout implements View.OnClickListener {

    private TextView mTextView1;

    private TextView mTextView2;

    private TextView mTextView3;

    private onItemClickListener mListener;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_scroll_text_view, this);

        initView(view);
    }

    private void initView(View view){
        mTextView1 = (TextView) view.findViewById(R.id.scroll_tv_banner1);
        mTextView2 = (TextView) view.findViewById(R.id.scroll_tv_banner2);
        mTextView3 = (TextView) view.findViewById(R.id.scroll_tv_banner3);
        mTextView1.setOnClickListener(this);
        mTextView2.setOnClickListener(this);
        mTextView3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scroll_tv_banner1:
                if (mListener != null) {
                    // The text is trimmed and stripped of '|', so the separator that setData adds
                    // is not reported: "|B" is passed as "B".
                    mListener.onItemClickListener(deleteCharString(mTextView1.getText().toString().trim(),'|'));
                }
                break;
            case R.id.scroll_tv_banner2:
                if (mListener != null) {
                    mListener.onItemClickListener(deleteCharString(mTextView2.getText().toString().trim(),'|'));
                }
                break;
            case R.id.scroll_tv_banner3:
                if (mListener != null) {
                    mListener.onItemClickListener(deleteCharString(mTextView3.getText().toString().trim(),'|'));
                }
                break;
        }
    }

    public void setData(String itemText) {
        // All three views are reset first, so a null or all-empty entry leaves nothing visible.
        hintSearchItem();
        if (itemText != null) {
            // The pipe is escaped because split takes a regular expression. Trailing empty pieces
            // are dropped by split.
            String array[] = itemText.split("\\|");
            boolean isNeedLineOne = false;
            boolean isNeedLineTwo = false;
            if (array != null) {
                for (int i = 0; i < array.length; i++) {
                    if (i == 0) {
                        if (!TextUtils.isEmpty(array[i])) {
                            mTextView1.setText(array[i]);
                            mTextView1.setVisibility(VISIBLE);
                            isNeedLineOne = true;
                        }
                    } else if (i == 1) {
                        if (!TextUtils.isEmpty(array[i])) {
                            if (isNeedLineOne) {
                                mTextView2.setText("|"+array[i]);
                            }else {
                                mTextView2.setText(array[i]);
                            }
                            isNeedLineTwo = true;
                            mTextView2.setVisibility(VISIBLE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(array[i])) {
                            // Example: "A||C" splits into ["A","","C"], which shows "A" and "|C"
                            // and leaves the second view hidden. "|B" splits into ["","B"], which
                            // shows "B" alone with no leading separator.
                            if (isNeedLineTwo || isNeedLineOne) {
                                mTextView3.setText("|" + array[i]);
                            }else {
                                mTextView3.setText(array[i]);
                            }
                            mTextView3.setVisibility(VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Null checks let this run safely before initView has assigned the views.
     */
    private void hintSearchItem() {
        if (mTextView1 != null) {
            mTextView1.setVisibility(GONE);
            mTextView1.setText("");
        }
        if (mTextView2 != null) {
            mTextView2.setVisibility(GONE);
            mTextView2.setText("");
        }
        if (mTextView3 != null) {
            mTextView3.setVisibility(GONE);
            mTextView3.setText("");
        }
    }

    public void setOnItemClickListener(onItemClickListener listener){
        mListener = listener;
    }

    public void setDefaultSearchWord() {
        hintSearchItem();
        if (mTextView1 != null) {
            mTextView1.setText(getContext().getResources().getText(R.string.string_seach_text));
            mTextView1.setVisibility(VISIBLE);
        }
    }

    /**
     * Copies every character except chElemData, removing all occurrences, not just the first. An
     * empty source gives an empty result.
     */
    private String deleteCharString(String sourceString, char chElemData) {
        String deleteString = "";
        for (int i = 0; i < sourceString.length(); i++) {
            if (sourceString.charAt(i) != chElemData) {
                deleteString = deleteString + sourceString.charAt(i);
            }
        }
        return deleteString;
    }

    public interface onItemClickListener{
        void onItemClickListener(String txt);
    }
}
