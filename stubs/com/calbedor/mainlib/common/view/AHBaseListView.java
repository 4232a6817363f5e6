// Stand-in for the maker's mainlib AHBaseListView: a ListView.
package com.calbedor.mainlib.common.view;

public class AHBaseListView extends android.widget.ListView {
    public AHBaseListView(android.content.Context context) {
        super(context);
    }

    public AHBaseListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHBaseListView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
