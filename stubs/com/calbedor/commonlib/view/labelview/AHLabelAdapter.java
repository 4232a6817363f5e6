// Stand-in for the maker's commonlib AHLabelAdapter: gives the label views.
package com.calbedor.commonlib.view.labelview;

public abstract class AHLabelAdapter {
    /** Makes the view of one label. */
    public interface ViewProviderListener {
        android.view.View getLabelView(AHFlowLayout parent, android.view.LayoutInflater layoutInflater, int index, LabelEntity object);
    }
}
