// Stand-in for the maker's permission library: the callback of a permission request.
package com.calbedor.business.permission;

public interface Action<T> {
    void onAction(T data);
}
