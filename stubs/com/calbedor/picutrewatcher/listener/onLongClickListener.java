// Stand-in for the maker's picture-watcher library: told of a long press on the picture at an index.
package com.calbedor.picutrewatcher.listener;

public interface onLongClickListener {
    void onLongClick(int existImgIndex);
}
