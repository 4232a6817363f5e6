package com.calbedor.main.article.view.cardview;

/**
 * des:多条目卡片
 */
public interface MultiItemCardView {
    interface OnItemClickListener {
        /**
         * 带有其他参数的点击回调
         * @param which 条目的类型
         * @param obj   条目的数据
         * @param subObj 其他的数据参数
         * @param result 其他结果的参数
         */
        void onItemClick(int which, Object obj, Object subObj, int... result);

        /**
         * 条目的点击
         * @param item  条目的视图
         * @param obj   条目的数据
         */
        void onItemClick(android.view.View item, Object obj);
    }

    /**
     * This nested View hides android.view.View inside the interface, which is why the callback
     * above spells out the full name.
     */
    interface View {
        void setOnItemClickListener(OnItemClickListener listener);
    }

}
