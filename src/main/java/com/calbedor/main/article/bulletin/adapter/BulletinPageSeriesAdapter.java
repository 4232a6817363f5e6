/*
 * Shows car series entries in a list view, each row with the series image, name and price range.
 * In single mode only the first entry is shown. The rows are disabled as list items. Instead, each
 * row's content area carries its own listener, which opens the series detail screen for that row's
 * entry. A recycled row reuses its holder and listener through the view's tags, and the listener's
 * position is reset on every bind.
 */
package com.calbedor.main.article.bulletin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bulletin.bean.BulletinPageArticleCarSeriesEntity;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.FixedScaledAHImageView;
import com.calbedor.mainlib.business.ui.selectimg.adapter.ArrayListAdapter;

public class BulletinPageSeriesAdapter extends ArrayListAdapter<BulletinPageArticleCarSeriesEntity> {

    private static String TAG = "BulletinPageSeriesAdapter";
    public boolean isSingleCount = true;

    public BulletinPageSeriesAdapter(Activity context)
    {
        super(context);
        this.mContext = context;
    }

    /**
     * In single mode at most one row is reported, none when the list is empty. Otherwise every entry
     * gets a row.
     */
    @Override
    public int getCount() {
        int count = 0;
        if(isSingleCount){
            count = Math.min(1, mList.size());
        }else{
            count = mList.size();
        }
        return count;
    }
    /**
     * Refreshes the list at once, so the new getCount result applies without waiting for a data
     * change.
     */
    public void setSingleCount(boolean isSingleCount){
        this.isSingleCount = isSingleCount;
        notifyDataSetChanged();
    }
    @Override
    public boolean isEnabled(int position) {
        // List item clicks are turned off. Taps are handled only by the content layout's own
        // listener.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        CommonOnclickListener mOnclickListener;
        // A new row stores its holder as the default tag and its listener under the content id
        // key. A recycled row reads both back, so no listener is created per bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.bulletin_page_article_series_item, null);
            holder = new ViewHolder();

            holder.llSeriesContent = (RelativeLayout) convertView.findViewById(R.id.bulletin_article_series_content);
            holder.seriesImage = (FixedScaledAHImageView) convertView.findViewById(R.id.bulletin_article_series_image);
            holder.seriesName = (TextView) convertView.findViewById(R.id.bulletin_article_series_name);
            holder.seriesPrice = (TextView) convertView.findViewById(R.id.bulletin_article_series_price_range);
            holder.seriesLineDevier = convertView.findViewById(R.id.bulletin_article_series_line);
            mOnclickListener = new CommonOnclickListener();
            convertView.setTag(holder);
            convertView.setTag(R.id.bulletin_article_series_content, mOnclickListener);

        } else {
            mOnclickListener = (CommonOnclickListener)convertView.getTag(R.id.bulletin_article_series_content);
            holder = (ViewHolder) convertView.getTag();
        }

        // The entry's price text is shown as it is, with no formatting.
        BulletinPageArticleCarSeriesEntity seriesModel = this.mList.get(position);
        holder.seriesImage.setImageUrl(seriesModel.image);
        holder.seriesName.setText(seriesModel.name);
        holder.seriesPrice.setText(seriesModel.fctprice);
        holder.llSeriesContent.setOnClickListener(mOnclickListener);
        // This must run on every bind, because a recycled row's listener still holds the position
        // of the entry it showed before.
        mOnclickListener.setPosition(position);
        return convertView;
    }

    /**
     * Caches the child views of one row so that binding needs no repeated view lookups.
     */
    static class ViewHolder {
        public RelativeLayout llSeriesContent;
        public FixedScaledAHImageView seriesImage;
        public TextView seriesName;
        public TextView seriesPrice;
        public View seriesLineDevier;
    }

    /**
     * Shared by one row across rebinds. Only the position changes, so a tap resolves to whatever
     * entry the row shows now.
     */
    private class CommonOnclickListener implements View.OnClickListener {

        int position;


        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {

            // The entry is read when the tap happens, so mList must still hold that position by
            // then.
            BulletinPageArticleCarSeriesEntity bulletinSeriesEntity = mList.get(position);
            if(bulletinSeriesEntity != null){
                switch (v.getId()) {
                    case R.id.bulletin_article_series_content:
                        // The numeric series id is passed on as a string, built by joining it to
                        // an empty string.
                        SchemaUtil.startSeriesDetailActivity(mContext, "" + bulletinSeriesEntity.seriesid, bulletinSeriesEntity.name);
                        break;
                }
            }

        }
    }
}
