/*
 * Binds tab entities to drag-sortable navigation cells. It inflates one item layout per holder and
 * sets the cell's background, name and icon. It then shows at most one badge: a dot for the
 * bulletin tab when something is new, or otherwise a text label.
 */
package com.calbedor.main.article.navigation.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.view.dragview.adapters.BaseDragAdapter;

public class NavigationDragAdapter extends BaseDragAdapter<TabEntity, NavigationDragViewHolder> {


    @Override
    public NavigationDragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_navigation, parent, false);
        return new NavigationDragViewHolder(view);
    }


    @Override
    protected void onViewHolderBind(NavigationDragViewHolder holder, int position) {
        // The holder's drag animations swap this background for the drag one. Resetting it here
        // keeps a recycled cell from carrying over the drag look.
        holder.itemView.setBackgroundResource(R.drawable.item_more_navigation_selector);
        //清除原先的提示信息
        holder.vBadgeLabel.setVisibility(View.GONE);
        holder.vBadgePoint.setVisibility(View.GONE);
        holder.vBadgeLabel.setText("");
        //设置提示信息
        TabEntity entity = mDatas.get(position);
        if (entity != null) {
            holder.vName.setText(entity.getName());
            holder.vIcon.setImageResource(NavHelper.obtainNavIcon(entity));

            String tag = entity.getTag();
            // The dot takes precedence: when it shows, the label is not considered. The bulletin
            // tab with nothing new falls through to the label check like any other tab.
            if (NavHelper.getBulletinTabTag().equals(tag) && (SPUtil.hasNewBulletins() || SPUtil.hasNewLiveVideo())) {
                holder.vBadgePoint.setVisibility(View.VISIBLE);
            } else if (!SPUtil.hideNavigationTips(entity.getTag())) {
                showChannelTipsIcon(holder, entity);
            }
            holder.vIcon.setImageUrl(entity.getIconUrl());
        }
    }


    /**
     * The label appears only for non-empty sign text. Otherwise it stays hidden and empty from the
     * reset in onViewHolderBind.
     */
    private void showChannelTipsIcon(NavigationDragViewHolder holder, TabEntity entity) {
        String signText = entity.getSigntext();
        if (!TextUtils.isEmpty(signText)) {
            holder.vBadgeLabel.setVisibility(View.VISIBLE);
            holder.vBadgeLabel.setText(signText);
        }
    }

}
