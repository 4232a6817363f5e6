// Stand-in for the maker's picture-watcher library: told of a tap on a picture (or of the watcher's exit tap).
package com.calbedor.picutrewatcher.listener;

public interface onSingleTapListener {
    void onSingleTap(boolean isDoubleTap);
}
