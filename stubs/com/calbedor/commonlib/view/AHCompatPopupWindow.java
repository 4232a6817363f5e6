// Stand-in for the maker's commonlib AHCompatPopupWindow: a PopupWindow.
package com.calbedor.commonlib.view;

public class AHCompatPopupWindow extends android.widget.PopupWindow {
}
