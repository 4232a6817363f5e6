// Stand-in for the maker's advertlib CharLimitTextView: a TextView that cuts its text at a char limit.
package com.calbedor.advertlib.business.view.common;

public class CharLimitTextView extends android.widget.TextView {
    public CharLimitTextView(android.content.Context context) {
        super(context);
    }

    public CharLimitTextView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public CharLimitTextView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
