// Stand-in for the maker's commonlib AHQuickIndexListView: a list with a letter index.
package com.calbedor.commonlib.view.headerlistview;

public class AHQuickIndexListView extends android.widget.ListView {
    public AHQuickIndexListView(android.content.Context context) {
        super(context);
    }

    public AHQuickIndexListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHQuickIndexListView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
