/*
 * Holds the title text view of the car friends list header row, looked up once when the holder is
 * built.
 */
package com.calbedor.main.article.smallvideo.newchannel.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.article.R;

/**
 * 车友圈列表头部
 */
public class CarFriendsListHeaderViewHolder extends RecyclerView.ViewHolder {


    public TextView vTitle;

    public CarFriendsListHeaderViewHolder(View itemView) {
        super(itemView);

        // The id must resolve to a TextView for the cast to succeed; a missing id leaves vTitle
        // null.
        vTitle = (TextView) itemView.findViewById(R.id.tv_car_friends_header);
    }
}
