// Stand-in for the maker's advertsdk IVisibilityListener: hears when an ad view becomes visible or hidden.
package com.calbedor.advertsdk.common.visibility;

public interface IVisibilityListener {
    void onVisible(boolean isVisible);
}
