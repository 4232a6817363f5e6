// Stand-in for the maker's mainlib AHSingleDropDownSelectorWindow: a drop-down list of choices under an anchor.
package com.calbedor.mainlib.common.view.dropdownselector;

public class AHSingleDropDownSelectorWindow extends android.widget.PopupWindow {
}
