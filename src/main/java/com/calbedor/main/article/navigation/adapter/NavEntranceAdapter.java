/*
 * Shows navigation tabs in a RecyclerView as a grid of at most rowCount × columnCount cells,
 * folding any overflow into a trailing "more" cell. setData replaces the list and refreshes the
 * view, and binding sets each label and the "new" marker. Each click records a page-view event
 * chosen by navType, then opens either the navigation page or a second-level page. navType and
 * entryType are read when the click happens, so setting them after binding still affects later
 * clicks.
 */
package com.calbedor.main.article.navigation.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.pvpoint.PVArticleListUtil;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class NavEntranceAdapter extends RecyclerView.Adapter<NavEntranceViewHolder>{
    private int rowCount = 2;
    private int columnCount = 4;
    private LayoutInflater mInflater;
    private List<TabEntity> mList = new ArrayList<>();
    /**
     * navType picks the page-view event and is passed to the opened activity; entryType is passed
     * on only when greater than 0.
     */
    private int navType = 4;
    private int entryType = 0;


    public NavEntranceAdapter(int rowCount, int columnCount){
        this.rowCount = rowCount;
        this.columnCount = columnCount;
    }

    public void setEntryType(int entryType){
        this.entryType = entryType;
    }

    public void setData(List<TabEntity> list){
        mList.clear();
        int dataCount = list.size();
        // Example with 2 rows and 4 columns: 12 tabs keep the first 7 plus the "more" cell, 8
        // cells in all; exactly 8 tabs are all shown with no "more" cell.
        int needCount = rowCount * columnCount;
        if (dataCount > needCount) {
            // keep the last cell for a "more" entry
            mList.addAll(list.subList(0, needCount - 1));
            TabEntity TabEntity = new TabEntity();
            TabEntity.type = -1;
            TabEntity.value = "-1";
            TabEntity.name = "更多";
            mList.add(TabEntity);
        } else {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setNavType(int navType){
        this.navType = navType;
    }


    @Override
    public NavEntranceViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Created once from the first parent's context and reused for later view holders.
        if(mInflater == null){
            mInflater = LayoutInflater.from(viewGroup.getContext());
        }
        View itemView = mInflater.inflate(R.layout.nav_entrance_layout,viewGroup,false);
        NavEntranceViewHolder viewHolder = new NavEntranceViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(NavEntranceViewHolder viewHolder, int i) {
        final TabEntity tab = mList.get(i);
        viewHolder.mLabel.setText(tab.name);
        // Tab value "107" is the only one that can show the "new" marker, and only while the
        // stored flag is set and its signmode is 2. Every other binding hides the marker
        // explicitly because holders are recycled.
        if (tab.value.equals("107")) {
            if (SPUtil.getShowNewIcon() && tab.signmode == 2) {
                viewHolder.vImageView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.vImageView.setVisibility(View.GONE);
            }
		} else {
            viewHolder.vImageView.setVisibility(View.GONE);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if(tab.isMoreTab()){
                    recordMoreClick(navType);
                    if(entryType > 0){
                        ActivityUtils.startNavigationActivity(view.getContext(), navType, "", String.valueOf(entryType));
                    }else {
                        ActivityUtils.startNavigationActivity(view.getContext(), navType, "");
                    }
                } else {
                    // Clearing the flag here hides the "new" marker for tab "107" on its next
                    // binding.
                    if (tab.value.equals("107")) {
                        SPUtil.setShowNewIcon(false);
                    }
                    recordItemClick(navType, tab);
                    // A positive entryType picks the overload that also passes it as a string.
                    if(entryType > 0){
                        ActivityUtils.startSecondPageActivity(view.getContext(), navType, tab.getTag(),String.valueOf(entryType));
                    }else {
                        ActivityUtils.startSecondPageActivity(view.getContext(), navType, tab.getTag());
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    private void recordMoreClick(int navType){
        // navTypes 3 and 6 record the same picture bar event; any other value records nothing.
        switch (navType){
            case 4:
                PVHomeUtil.pvNativeBarClick(0,"0",0);
                break;
            case 2://视频
                PVHomeUtil.pvVideoNativeBarClick(0,"0",0);
                break;
            case 3://车图
                PVHomeUtil.pvPicNativeBarClick(0,"0",0);
                break;
            case 6:
                PVHomeUtil.pvPicNativeBarClick(0,"0",0);
                break;
        }
    }

    private void recordItemClick(int navType, TabEntity model){
        // Only navType 6 records an item click, keyed by the tab's value.
        switch (navType){
            case 6:
                PVArticleListUtil.recordTopicNavItemClickPV(model.value);
                break;
        }
    }
}
