// Stand-in for the maker's commonlib SimpleSectionAdapter: an adapter with section headers.
package com.calbedor.commonlib.view.headerlistview;

public abstract class SimpleSectionAdapter<T> extends android.widget.BaseAdapter {
}
