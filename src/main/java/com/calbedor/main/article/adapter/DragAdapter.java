/*
 * Backs a three-column grid of picked local images whose items can be dragged into a new order and
 * removed. Each entry is a file path, and the entry "-1" is drawn as an add placeholder with no
 * close button. The dragging grid drives it through the DragGridBaseAdapter methods: setHideItem
 * hides the dragged cell and redraws, and reorderItems moves an entry within the shared list.
 * Removal is left to IUpdateGridViewItemListener, which receives the path of the cell whose close
 * button was tapped.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.common.view.adv.EqualRatioImageView;
import com.miravex.autohome.common.view.image.core.DisplayImageOptions;
import com.miravex.autohome.common.view.image.core.assist.ImageScaleType;
import com.miravex.autohome.common.view.image.core.assist.ImageSize;

import java.util.Collections;
import java.util.List;

public class DragAdapter extends BaseAdapter implements DragGridBaseAdapter {
    private List<String> imageList;
    private LayoutInflater mInflater;
    private IUpdateGridViewItemListener updateGridViewItemListener;

    /**
     * Grid width in pixels, computed in the constructor; each cell is a square one third of it.
     */
    private int width = 0;

    private boolean isAdd = false;
    /**
     * -1 hides no cell.
     */
    private int mHidePosition = -1;

    public DragAdapter(Context context, List<String> imageList, IUpdateGridViewItemListener updateGridViewItemListener) {
        this.imageList = imageList;
        this.updateGridViewItemListener = updateGridViewItemListener;
        this.mInflater = LayoutInflater.from(context);
        // On a 1080 px screen at density 3, 20 dp is 60 px, so width is 1020 and each cell is 340
        // px square.
        width = ScreenUtils.getScreenWidth(context) - (int) ScreenUtils.dpToPx(context, 20);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public String getItem(int position) {
        return imageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cells are inflated fresh on every call, so the invisibility set for mHidePosition never
        // carries over to another position.
        View view = mInflater.inflate(R.layout.publish_article_griditem, null);
        view.setLayoutParams(new AbsListView.LayoutParams(width / 3, width / 3));
        final EqualRatioImageView mImageView = (EqualRatioImageView) view.findViewById(R.id.item_image);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        final String path = imageList.get(position);
        if ("-1".equals(path)) {
            mImageView.setImageResource(R.drawable.pic_add);
            mImageView.setScaleType(ImageView.ScaleType.CENTER);
            close.setVisibility(View.GONE);
            mImageView.setBackgroundResource(R.drawable.griditem_layout_shape);
        } else {
            view.setBackgroundResource(0);
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // Images are decoded with power-of-two sampling toward 180 x 180 and cached in memory.
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
            builder.imageSize(new ImageSize(180, 180));
            builder.cacheInMemory(true);
            mImageView.setLocalImagePath(path, builder.build());
            close.setVisibility(View.VISIBLE);
        }

        if (position == mHidePosition) {
            view.setVisibility(View.INVISIBLE);
        }

        // The path is captured at bind time, so the listener gets the entry this cell showed when
        // it was drawn.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateGridViewItemListener.updateItem(path);
            }
        });
        return view;
    }

    /**
     * Shifts every entry between the two positions by one through adjacent swaps, then places the
     * moved entry at newPosition. For [A, B, C, D] moved from 0 to 2, the swaps give [B, A, C, D]
     * and then [B, C, A, D]. Equal positions change nothing. The list is edited in place and no
     * redraw is requested here, whereas setHideItem does request one.
     */
    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        String temp = imageList.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(imageList, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(imageList, i, i - 1);
            }
        }
        imageList.set(newPosition, temp);
    }

    @Override
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    public interface IUpdateGridViewItemListener {
        void updateItem(String imagePath);
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

}
