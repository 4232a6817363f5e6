/*
 * Shows sugar entries as list rows that act as shortcuts in normal mode and as toggles in edit
 * mode. Each holder remembers the entity it was last bound to. That lets the one click listener
 * created when a row view is inflated serve whatever position the recycled view later shows. In
 * edit mode a click goes to SugarSelectedInterface. When it reports a change, the adapter re-reads
 * whether the selection limit is reached and redraws, dimming unselected rows if it is. Outside
 * edit mode a click opens the entry's scheme and records a statistics event.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SugarEntity;
import com.calbedor.main.article.pvpoint.PVNewDataHomeUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;

import java.util.List;

public class SugarModuleAdapter extends BaseAdapter {

    private Context mContext;
    private List<SugarEntity> data;
    private LayoutInflater inflater;
    /**
     * getView reads these two flags when binding, and the click listener reads isEditMode at click
     * time. Drawn rows change only after notifyDataSetChanged.
     */
    private boolean isEditMode;
    private boolean showUnableGray;
    private SugarSelectedInterface selectedInterface;

    public SugarModuleAdapter(Context context, List<SugarEntity> list) {
        this.mContext = context;
        this.data = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Each setter redraws only on a real change. setEditModeAndUnableGray changes both flags with
     * a single redraw.
     */
    public void setEditMode(boolean editMode) {
        if (isEditMode != editMode) {
            isEditMode = editMode;
            notifyDataSetChanged();
        }
    }

    /**
     * 设置是否需要灰色
     */
    public void setShowUnableGray(boolean showGray) {
        if (showUnableGray != showGray) {
            showUnableGray = showGray;
            notifyDataSetChanged();
        }
    }

    public void setEditModeAndUnableGray(boolean editMode, boolean showGray) {
        if (isEditMode != editMode || showUnableGray != showGray) {
            isEditMode = editMode;
            showUnableGray = showGray;
            notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setSelectedInterface(SugarSelectedInterface selectedInterface) {
        this.selectedInterface = selectedInterface;
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position number, not the SugarEntity; callers must read the entity from
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SugarHolder holder;
        final SugarEntity entity = data.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sugar_edit_module_item, parent, false);
            holder = new SugarHolder(convertView);
            convertView.setTag(holder);

            // The listener is attached once per inflated view. It reads the entity from the holder
            // at click time instead of capturing one, because a recycled view shows a different
            // entity later.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SugarEntity entity = ((SugarHolder) v.getTag()).boundEntity;
                    // Fast repeat clicks are dropped before either mode is handled.
                    if (ClickUtil.isFastDoubleClick()) {
                        return;
                    }
                    if (isEditMode) {
                        if (selectedInterface != null) {
                            // A redraw happens only when the interface reports a change. The gray
                            // flag is then taken from isPageSelectedEnough, so reaching the limit
                            // dims every unselected row to alpha 0.2.
                            if (selectedInterface.onSelectedChange(SugarModuleAdapter.this, entity)) {
                                showUnableGray = selectedInterface.isPageSelectedEnough();
                                notifyDataSetChanged();
                            }
                        }

                    } else {
                        if (!TextUtils.isEmpty(entity.scheme)) {
                            SchemaUtil.startActivity(mContext, entity.scheme);
                        }

                        //统计
                        PVNewDataHomeUtil.articleNewSugarClick(entity.title, entity.position, entity.position, entity.scheme, false);
                    }
                }
            });
        } else {
            holder = (SugarHolder) convertView.getTag();
        }
        boolean isSelect = false;
        // With no selection interface set, every row is drawn as unselected.
        if (selectedInterface != null && selectedInterface.isSelected(entity)) {
            isSelect = true;
        }
        holder.bindDate(data.get(position), isEditMode, isSelect, showUnableGray);

        return convertView;
    }

    class SugarHolder {
        View itemView;
        AHPictureView itemIcon;
        TextView itemName;
        ImageView itemSelect;
        SugarEntity boundEntity;

        SugarHolder(View item) {
            itemView = item;
            itemIcon = (AHPictureView) item.findViewById(R.id.sugar_edit_item_icon);
            itemName = (TextView) item.findViewById(R.id.sugar_edit_item_name);
            itemSelect = (ImageView) item.findViewById(R.id.sugar_item_select_icon);
        }

        /**
         * Alpha and background are set in both branches because views are recycled. A row dimmed
         * in edit mode would otherwise stay dim when reused or when edit mode ends.
         */
        void bindDate(SugarEntity entity, boolean isEditMode, boolean selected, boolean showGray) {
            boundEntity = entity;
            // A null entity keeps whatever icon and title the recycled view last showed.
            if (entity != null) {
                itemIcon.setPictureUrl(entity.iconurl);
                itemName.setText(entity.title);
            }
            itemSelect.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            if (isEditMode) {
                itemView.setBackgroundResource(R.drawable.bottom_view_bg_corner);
                itemSelect.setImageResource(selected ? R.drawable.sugar_item_selected : R.drawable.sugar_item_unselected);
                // Selected rows always stay at full opacity; only unselected rows fade, and only
                // while gray is on.
                if (!selected && showGray) {
                    itemView.setAlpha(0.2f);
                } else {
                    //还原为正常颜色
                    itemView.setAlpha(1f);
                }
            } else {
                itemView.setAlpha(1f);
                itemView.setBackground(null);
            }
        }
    }

    public interface SugarSelectedInterface {
        /**
         * 是否被选中
         */
        boolean isSelected(SugarEntity entity);

        /**
         * 被点击后回调
         */
        boolean onSelectedChange(SugarModuleAdapter adapter, SugarEntity entity);

        /**
         * 是否选中数量超上限
         */
        boolean isPageSelectedEnough();
    }

}
