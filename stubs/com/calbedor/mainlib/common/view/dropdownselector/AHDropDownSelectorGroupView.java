// Stand-in for the maker's mainlib AHDropDownSelectorGroupView: a row of drop-down filters.
package com.calbedor.mainlib.common.view.dropdownselector;

public class AHDropDownSelectorGroupView extends android.widget.LinearLayout {
    public AHDropDownSelectorGroupView(android.content.Context context) {
        super(context);
    }

    public AHDropDownSelectorGroupView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHDropDownSelectorGroupView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
