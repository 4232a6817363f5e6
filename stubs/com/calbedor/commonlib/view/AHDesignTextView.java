// Stand-in for the maker's commonlib AHDesignTextView: a TextView.
package com.calbedor.commonlib.view;

public class AHDesignTextView extends android.widget.TextView {
    public AHDesignTextView(android.content.Context context) {
        super(context);
    }

    public AHDesignTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHDesignTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
