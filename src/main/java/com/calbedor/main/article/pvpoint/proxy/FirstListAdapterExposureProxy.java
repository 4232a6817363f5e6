/*
 * Single-method hook that lets a list adapter route each getView call, with its position, recycled
 * view, parent and card list, through a proxy.
 */
package com.calbedor.main.article.pvpoint.proxy;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 需要将原adapter proxy化的，把getView通过proxy代理一下
 */
public interface FirstListAdapterExposureProxy<T> {
    void proxyAdapterGetView(int position, View convertView,
                                       ViewGroup parent,
                                       List<T> cardEntityList);

}
