// Stand-in for the maker's operatesdk OperateView: shows an operation item.
package com.calbedor.operatesdk.common.view.base;

public class OperateView extends android.widget.FrameLayout {
    public OperateView(android.content.Context context) {
        super(context);
    }

    public OperateView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public OperateView(android.content.Context context, android.util.AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Class<?> mTargetHorizontalViewClass;

    /** The class of the horizontal pager this item sits in (its drags go to that pager). */
    public void setTargetHorizontalViewClass(Class<?> clazz) {
        mTargetHorizontalViewClass = clazz;
    }

    public Class<?> getTargetHorizontalViewClass() {
        return mTargetHorizontalViewClass;
    }

    private com.calbedor.operatesdk.common.bean.OperateItemBean mItem;

    /** The operate item this view shows (its pv data is what a show/click reports). */
    public void bindData(com.calbedor.operatesdk.common.bean.OperateItemBean item) {
        mItem = item;
    }

    public com.calbedor.operatesdk.common.bean.OperateItemBean getItemData() {
        return mItem;
    }
}
