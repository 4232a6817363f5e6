/*
 * Names the three list refresh operations, each carrying a fixed integer code that value()
 * returns.
 */
package com.calbedor.main.article.fragment;

public enum RefreshOperationEnum {
    RefreshInit(0),
    RefreshPullDown(1), // 下拉刷新
    RefreshPullUp(2); // 上拉刷新（加载更多）

    private int value;

    RefreshOperationEnum(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
