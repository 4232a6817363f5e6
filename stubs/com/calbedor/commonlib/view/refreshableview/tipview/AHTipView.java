// Stand-in for the maker's commonlib AHTipView: a RefreshableTopView placed in layouts.
package com.calbedor.commonlib.view.refreshableview.tipview;

import android.content.Context;
import android.util.AttributeSet;

public class AHTipView extends RefreshableTopView {
    public AHTipView(Context context) {
        super(context);
    }

    public AHTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHTipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
