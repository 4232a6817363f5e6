/*
 * Holds the two footer views of a list row, a load-more footer and a no-data text, each found once
 * by id in the row's layout.
 */
package com.calbedor.main.article.smallvideo.newchannel.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.RefreshableFooterView;
import com.calbedor.main.article.R;

public class CarFriendsListFooterViewHolder extends RecyclerView.ViewHolder {

    public RefreshableFooterView vFooterLoadMore;

    public TextView vFooterNoData;

    public CarFriendsListFooterViewHolder(View itemView) {
        super(itemView);

        // Both lookups are cast, so the row layout must give these ids to views of these types.
        vFooterLoadMore = (RefreshableFooterView) itemView.findViewById(R.id.smallvideo_footer_loadmore);
        vFooterNoData = (TextView) itemView.findViewById(R.id.smallvideo_footer_nodata);
    }
}
