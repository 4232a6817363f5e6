/*
 * Backs a list of car series entries. Each row shows image, name, tag and price, and rows whose
 * isSelected flag is true are dimmed. Data arrives either through notifyData, which copies the
 * given items into the adapter's own list, or through initData. initData adopts the caller's list
 * object itself, so later edits to that list appear on the next redraw.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.imageview.ImageInfo;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CarSeriesInfoEntity;
import com.calbedor.main.article.factory.NewsEntityFactory;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailLandAnalysisCarAdapter extends BaseAdapter {
    private List<CarSeriesInfoEntity> list = new ArrayList<CarSeriesInfoEntity>(); // 数据源
    private Context context;
    private int index = -1;

    public VideoDetailLandAnalysisCarAdapter(Context context) {
        this.context = context;
    }

    public void notifyData(List<CarSeriesInfoEntity> taglist) {
        // The copy is taken first because taglist may be the same object as list. Without it,
        // clearing would empty both lists and addAll would add nothing. A null argument throws
        // NullPointerException from the ArrayList constructor.
        List<CarSeriesInfoEntity> items = new ArrayList<CarSeriesInfoEntity>(taglist);
        if (!list.isEmpty()) {
            list.clear();
        }
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void initData(List<CarSeriesInfoEntity> taglist){
        // A null argument keeps the current list, but observers are still told the data is
        // invalid.
        if(taglist != null){
            list = taglist;
        }
        notifyDataSetInvalidated();
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CarSeriesInfoEntity bean = list.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.videodetail_landscape_analysis_list_item, null);
            holder = new ViewHolder();
            holder.imageView = (AHPictureView) convertView.findViewById(R.id.videodetail_landscape_analysis_list_item_img);
            holder.name = (TextView) convertView.findViewById(R.id.videodetail_landscape_analysis_list_item_name);
            holder.price = (TextView) convertView.findViewById(R.id.videodetail_landscape_analysis_list_item_price_val);
            holder.tag = (TextView) convertView.findViewById(R.id.videodetail_landscape_analysis_list_item_tag_val);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
		// The placeholder background is set on every bind because a recycled row carries the
		// previous car's state.
		holder.imageView.setBackgroundResource(R.drawable.logo_default_small);
		ImageInfo imageInfo = NewsEntityFactory.generateImageInfo(bean.sourceUrl);
		holder.imageView.setPictureUrl(bean.imgurl, imageInfo);
        holder.name.setText(bean.name);
        holder.tag.setText(bean.tag1);
        holder.price.setText(bean.price);
        // Both branches reset alpha and background because rows are recycled. Selected rows are
        // drawn at 0.3 alpha over a translucent color; others are opaque with a transparent
        // background.
        if(bean.isSelected){
            //选中
            convertView.setAlpha(0.3f);
            convertView.setBackgroundColor(Color.parseColor("#4d1b1b1b"));
        }else{
            convertView.setAlpha(1.0f);
            convertView.setBackgroundColor(Color.parseColor("#00000000"));
        }
        return convertView;
    }

    public static class ViewHolder {
        public AHPictureView imageView;
        public TextView name;
        public TextView price;
        public TextView tag;
    }

}
