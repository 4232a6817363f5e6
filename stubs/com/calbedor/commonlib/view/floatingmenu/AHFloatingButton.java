// Stand-in for the maker's commonlib AHFloatingButton: a round floating button.
package com.calbedor.commonlib.view.floatingmenu;

public class AHFloatingButton extends android.widget.ImageButton {
    public AHFloatingButton(android.content.Context context) {
        super(context);
    }

    public AHFloatingButton(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHFloatingButton(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
