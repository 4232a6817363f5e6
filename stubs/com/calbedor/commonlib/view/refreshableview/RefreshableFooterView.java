// Stand-in for the maker's commonlib RefreshableFooterView: the load-more footer of a list.
package com.calbedor.commonlib.view.refreshableview;

public class RefreshableFooterView extends android.widget.TextView {
    public RefreshableFooterView(android.content.Context context) {
        super(context);
    }

    public RefreshableFooterView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshableFooterView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The text the footer shows (e.g. "加载中"). */
    public void setFooterInfo(String info) {
        setText(info);
    }
}
