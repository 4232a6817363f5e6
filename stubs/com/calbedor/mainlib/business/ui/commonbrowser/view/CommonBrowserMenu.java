// Stand-in for the maker's mainlib CommonBrowserMenu: the browser's more menu.
package com.calbedor.mainlib.business.ui.commonbrowser.view;

public class CommonBrowserMenu extends com.calbedor.commonlib.view.drawer.VisibilityDrawer {
    public CommonBrowserMenu(android.content.Context context) {
        super(context);
    }

    public CommonBrowserMenu(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonBrowserMenu(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
