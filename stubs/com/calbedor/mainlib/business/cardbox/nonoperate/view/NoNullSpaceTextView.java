// Stand-in for the maker's mainlib NoNullSpaceTextView: a TextView that drops empty space.
package com.calbedor.mainlib.business.cardbox.nonoperate.view;

public class NoNullSpaceTextView extends android.widget.TextView {
    public NoNullSpaceTextView(android.content.Context context) {
        super(context);
    }

    public NoNullSpaceTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public NoNullSpaceTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
