/*
 * Adapts a list of SmallVideoGroupBean items to topic cards for an AdapterView, using one view
 * type so every recycled row is a SmallVideoListTopicCardView.
 */
package com.calbedor.main.article.smallvideo.newchannel.topic;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoGroupBean;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class SmallVideoListTopicListAdapter extends ArrayListAdapter<SmallVideoGroupBean> {
    public SmallVideoListTopicListAdapter(Activity context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SmallVideoGroupBean groupBean = mList.get(position);
        SmallVideoListTopicCardView cardView;
        // A new card gets the list-item selector background once; a recycled convertView keeps it
        // and is cast back, which relies on the single view type.
        if (convertView == null) {
            cardView = new SmallVideoListTopicCardView(mContext);
            cardView.setBackgroundResource(R.drawable.article_list_item_selector);
        } else {
            cardView = (SmallVideoListTopicCardView) convertView;
        }
        cardView.getViewHolder().bindData(groupBean);

        return cardView;
    }
}
