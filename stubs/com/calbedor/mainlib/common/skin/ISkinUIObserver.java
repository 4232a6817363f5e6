// Stand-in for the maker's mainlib skin observer: a view that repaints itself when the skin (day/night) changes.
package com.calbedor.mainlib.common.skin;

public interface ISkinUIObserver {
    void onSkinChanged();
}
