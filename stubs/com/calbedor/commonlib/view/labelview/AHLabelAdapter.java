// Stand-in for the maker's commonlib AHLabelAdapter: gives the label views.
package com.calbedor.commonlib.view.labelview;

public abstract class AHLabelAdapter {
}
