package com.calbedor.main.article.adapter;

import android.content.Context;

import com.calbedor.main.article.bean.video.PlayItem;

import java.util.List;

/**
 * The play bill shown in the landscape (full-screen) player's popup: the same rows as the
 * portrait play bill, given the list and the row playing now in one call.
 */
public class VideoDetailLandScapePlayBillAdapter extends VideoDetailPlayBillAdapter {

    public VideoDetailLandScapePlayBillAdapter(Context context) {
        super(context);
    }

    public void initData(List<PlayItem> datas, int currentIndex) {
        initData(datas);
        setIndex(currentIndex);
    }
}
