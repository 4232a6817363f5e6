/*
 * Inflates a layout with a title, a content text and a clickable root. It sets the two texts
 * through setters, keeps a scheme string as the root's tag, and hands the root out through
 * getBotton so callers can attach behaviour to it.
 */
package com.calbedor.main.article.view.cardview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;

public class MultipleImageBottomView extends FrameLayout {
    private Context mContext;
    private LinearLayout mButton;
    private TextView mTitle,mContent;

    private View.OnClickListener OnClickListener;


    public MultipleImageBottomView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public void initView() {
        View mRoot = inflate(getContext(), R.layout.releative_car_bottom, this);
        mButton = (LinearLayout) mRoot.findViewById(R.id.car_releative_root);

        mTitle = (TextView) mRoot.findViewById(R.id.car_releative_title);
        mContent = (TextView) mRoot.findViewById(R.id.car_releative_content);

        mButton.setOnClickListener(OnClickListener);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    public void setScheme(String scheme){
        // The scheme lives only as the root's tag, so whoever handles taps on getBotton() must
        // read it back with getTag.
        mButton.setTag(scheme);
    }

    public View getBotton(){
        return mButton;
    }

}
