// Stand-in for the maker's mainlib AHLabelView: a small label; setStyle picks one of the numbered label looks
// (kept and shown as a text colour from a small palette). It is a design text view: the bulletin row's label is
// cast to AHLabelView by BulletinListAdapter and to AHDesignTextView by ArticleListAdapter.
package com.calbedor.mainlib.common.view;

public class AHLabelView extends com.calbedor.commonlib.view.AHDesignTextView {
    public AHLabelView(android.content.Context context) {
        super(context);
    }

    public AHLabelView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHLabelView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int mStyle;

    public void setStyle(int style) {
        mStyle = style;
        int[] colors = {0xFF3B7CE8, 0xFFFF6600, 0xFF999999, 0xFF333333};
        setTextColor(colors[Math.abs(style) % colors.length]);
    }

    /** The text part of the label (the label itself here). */
    public android.widget.TextView getTextView() {
        return this;
    }

    public int getStyle() {
        return mStyle;
    }
}
