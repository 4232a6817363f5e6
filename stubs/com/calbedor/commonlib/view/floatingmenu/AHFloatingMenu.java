// Stand-in for the maker's commonlib AHFloatingMenu: a floating button that opens a column of buttons.
package com.calbedor.commonlib.view.floatingmenu;

public class AHFloatingMenu extends android.widget.LinearLayout {
    public AHFloatingMenu(android.content.Context context) {
        super(context);
    }

    public AHFloatingMenu(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHFloatingMenu(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
