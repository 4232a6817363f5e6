// Stand-in for the maker's mainlib location callback.
package com.calbedor.mainlib.common.map;

public interface ILocationOKListener {
    void onError(AHLocation location);

    void onComplete(AHLocation location);
}
