/*
 * Binds navigation tabs into a draggable list built on BaseDragAdapter: it spaces items with
 * margins, hides entries that have no name, and sets each icon. For each visible tab,
 * updateNavigationTips decides whether the badge shows a dot, text or nothing. It makes that
 * choice from preferences in SPUtil and records when a badge was last shown.
 */
package com.calbedor.main.article.navigation.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.NavHelper;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.StringUtil;
import com.calbedor.main.article.view.dragview.adapters.BaseDragAdapter;

public class NewNavigationDragAdapter extends BaseDragAdapter<TabEntity, NewNavigationDragViewHolder> {

    @Override
    public NewNavigationDragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View target = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_new_more_navigation, parent, false);
        return new NewNavigationDragViewHolder(target);
    }

    @Override
    protected void onViewHolderBind(NewNavigationDragViewHolder holder, int position) {
        holder.itemView.setBackgroundResource(R.drawable.item_new_more_navigation_selector);
        ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).bottomMargin = (int) ScreenUtils.dpToPx(holder.itemView.getContext(), 8);
        // Positions 0, 3, 6 and so on get no left margin and all others get 8dp, spacing items in
        // rows of three. The else branch resets the margin because holders are recycled.
        if (position % 3 != 0) {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = (int) ScreenUtils.dpToPx(holder.itemView.getContext(), 8);
            holder.itemView.invalidate();
        } else {
            ((ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
        }

        holder.itemView.setBackgroundResource(R.drawable.item_new_more_navigation_selector);

        holder.mBadgeView.setCircleDotStyleForTextTarget(true);
        holder.mBadgeView.setTargetShowInCenterHorizontal(true);
        holder.mBadgeView.setTargetShowInCenter(true);

        // mDatas comes from BaseDragAdapter; a null tab or one with an empty name keeps its cell
        // but sets it to GONE.
        TabEntity bean = mDatas.get(position);

        if (bean != null && !TextUtils.isEmpty(bean.name)) {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.vName.setText(bean.name);
            // The local icon from NavHelper is set first, then the picture URL is passed to the
            // view.
            holder.vIcon.setImageResource(NavHelper.obtainNavIcon(bean));

            //显示小红点
            updateNavigationTips(holder, bean);

            holder.vIcon.setPictureUrl(bean.iconurl);
        } else {
            holder.itemView.setVisibility(View.GONE);
        }
    }

    private void updateNavigationTips(NewNavigationDragViewHolder holder, TabEntity bean) {
        if (bean != null) {
            String tabValue = bean.getTag();
            String tabValueTimestamp = bean.ver;
            // Checks run in order. A bulletin tab with the live tip flag on gets a dot, signmode 0
            // hides the badge, and signmodes 2 and 1 may hide it based on stored state. Any other
            // signmode goes straight to showing.
            if (NavHelper.isBulletinTab(tabValue) && SPUtil.isShowLiveTip()) {
                holder.mBadgeView.showCircleDotBadge();
            } else if (bean.signmode == 0) {
                holder.mBadgeView.hideBadge();
            } else {

                if (bean.signmode == 2) {
                    if (SPUtil.hideNavigationTips(tabValue, tabValueTimestamp)) {
                        holder.mBadgeView.hideBadge();
                        return;
                    }
                } else if (bean.signmode == 1) {
                    long showTimestamp = SPUtil.getNavigationTipsShowTimestamp(tabValue);
                    // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. Example: after a show at time
                    // T, a bind at T+2h with hideNavigationTips true hides the badge. A bind at
                    // T+25h shows it again and resets the timestamp.
                    if ((System.currentTimeMillis() - showTimestamp < 24 * 60 * 60 *1000) && SPUtil.hideNavigationTips(tabValue, tabValueTimestamp)) {
                        holder.mBadgeView.hideBadge();
                        return;
                    }
                }

                /**
                 * 运营位显示时记录下时间戳，在signmode==1的情况下使用
                 * 存在的时候离显示的thresh小时之后如果tabValueTimestamp没变则不显示
                 * 离显示的时候大于thresh小时tabValueTimestamp即使没变也以后续的运营位显示逻辑为准
                 */
                SPUtil.setNavigationTipsShowTimestamp(tabValue, System.currentTimeMillis());

                if (TextUtils.isEmpty(bean.signtext)) {
                    holder.mBadgeView.showCircleDotBadge();
                } else {
                    // The second argument is true only when signtext is not numeric.
                    holder.mBadgeView.showTextBadge(bean.signtext, StringUtil.isNumeric(bean.signtext) ? false : true);
                }
            }
        }
    }
}
