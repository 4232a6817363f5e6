/*
 * Binds navigation tab entities from the drag adapter's data list into item views. It sets the
 * name and icons and shows at most one badge for each tab.
 */
package com.calbedor.main.article.navigation;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.view.dragview.adapters.BaseDragAdapter;

public class NavigationDragAdapter extends BaseDragAdapter<TabEntity, NavigationDragViewHolder> {

    @Override
    public NavigationDragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_navigation, parent, false);
        NavigationDragViewHolder holder = new NavigationDragViewHolder(itemView);
        return holder;
    }

    @Override
    protected void onViewHolderBind(NavigationDragViewHolder holder, int position) {
        // Holders are reused, so the background, both badges and the label text are reset before
        // binding; otherwise a badge from a previous entity would stay visible.
        holder.itemView.setBackgroundResource(R.drawable.item_more_navigation_selector);
        holder.vBadgeLabel.setVisibility(View.GONE);
        holder.vBadgePoint.setVisibility(View.GONE);
        holder.vBadgeLabel.setText("");
        TabEntity entity = mDatas.get(position);

        if (entity != null) {
            holder.vName.setText(entity.getName());
            holder.vIcon.setImageResource(NavHelper.obtainNavIcon(entity));
            String sid = entity.getValue();
            // The point badge takes priority over the label. Only an entity of type 5 with value
            // "117" shows it, and only while SPUtil reports new bulletins.
            if (5 == entity.getType() && "117".equals(sid)
                    && SPUtil.hasNewBulletins()) {
                holder.vBadgePoint.setVisibility(View.VISIBLE);
            } else if (!SPUtil.hideNavigationTips(entity.getTag())) {
                showChannelTipsIcon(holder, entity);
            }
            holder.vIcon.setImageUrl(entity.getIconUrl());
        }

    }

    /**
     * 显示里面的标签提示
     *
     * @param holder
     * @param entity
     */
    private void showChannelTipsIcon(NavigationDragViewHolder holder, final TabEntity entity) {
        String text = entity.getSigntext();
        // A null or empty sign text leaves the label hidden, as it was reset in bind.
        if (!TextUtils.isEmpty(text)) {
            holder.vBadgeLabel.setVisibility(View.VISIBLE);
            holder.vBadgeLabel.setText(text);
        }
    }
}
