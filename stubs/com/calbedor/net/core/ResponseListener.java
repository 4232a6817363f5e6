// Stand-in for the maker's net library ResponseListener: the servant's callback, called on the main looper.
package com.calbedor.net.core;

import com.calbedor.net.error.AHError;

public abstract class ResponseListener<T> {
    public abstract void onReceiveData(T data, EDataFrom from, Object tag);

    public void onFailure(AHError error, Object tag) {
    }

    public void onStart(Object tag) {
    }

    public void onCancel(Object tag) {
    }
}
