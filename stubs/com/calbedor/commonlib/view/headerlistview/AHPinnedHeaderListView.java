// Stand-in for the maker's commonlib AHPinnedHeaderListView: a list whose section header stays pinned at the top.
package com.calbedor.commonlib.view.headerlistview;

public class AHPinnedHeaderListView extends android.widget.ListView {
    public AHPinnedHeaderListView(android.content.Context context) {
        super(context);
    }

    public AHPinnedHeaderListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHPinnedHeaderListView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
