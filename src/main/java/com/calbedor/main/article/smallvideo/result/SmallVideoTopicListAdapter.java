/*
 * Adapter over a list of SmallVideoGroupBean that draws each item as a SmallVideoTopicCardView.
 * The activity fills mList directly and then calls notifyDataSetChanged. A new card gets the item
 * selector background once, a recycled card keeps it, and every call binds the current item to the
 * card's view holder.
 */
package com.calbedor.main.article.smallvideo.result;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoGroupBean;
import com.calbedor.main.article.view.cardview.SmallVideoTopicCardView;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class SmallVideoTopicListAdapter extends ArrayListAdapter<SmallVideoGroupBean> {

    public SmallVideoTopicListAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        // With a single view type, every convertView handed back is a card made here, which the
        // cast in getView relies on.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmallVideoGroupBean groupBean = mList.get(position);

        SmallVideoTopicCardView cardView;
        if (convertView == null) {
            cardView = new SmallVideoTopicCardView(mContext);
            cardView.setBackgroundResource(R.drawable.article_list_item_selector);
        } else {
            cardView = (SmallVideoTopicCardView) convertView;
        }
        cardView.getViewHolder().bindData(groupBean);

        return cardView;
    }
}
