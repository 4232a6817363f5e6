/*
 * Holds the label and the "new" marker image found once in each entrance item view, so each
 * binding reuses them.
 */
package com.calbedor.main.article.navigation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.main.article.R;

public class NavEntranceViewHolder extends RecyclerView.ViewHolder {
    public TextView mLabel;
    public ImageView vImageView;

    public NavEntranceViewHolder(View itemView) {
        super(itemView);
        mLabel = (TextView) itemView.findViewById(R.id.tv_label);
        vImageView = (ImageView) itemView.findViewById(R.id.iv_icon_new);
    }

}
