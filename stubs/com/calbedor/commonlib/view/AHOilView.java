// Stand-in for the maker's commonlib AHOilView: an oil-gauge view.
package com.calbedor.commonlib.view;

public class AHOilView extends android.view.View {
    public AHOilView(android.content.Context context) {
        super(context);
    }

    public AHOilView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public AHOilView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
