/*
 * Supplies the tabs of the article home tab bar, showing at most MAX_NAV cells: the first entries
 * of the given list plus one appended overflow tab with value "-1". Entries that do not fit are
 * kept in tabSpareEntities, and the overflow tab shows a badge when ArticleNavigationManager
 * reports new data among them. The bulletin tab's badge follows SpArticleHelper. An external badge
 * view registered through setMoreBadge is shown or hidden along with the overflow tab's badge.
 */
package com.calbedor.main.article.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHTabBarBaseAdapter;
import com.calbedor.commonlib.view.imageview.AHImageView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.navigation.ArticleNavigationManager;
import com.calbedor.main.article.navigation.NavigationTabDefaultFactory;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.util.SpArticleHelper;

import java.util.ArrayList;
import java.util.List;

public class ArticleHomeTabBarAdapter extends AHTabBarBaseAdapter {

    /**
     * Tab values that get special handling; the bulletin value drives the badge in getView.
     */
    private final String BULLETIN_VALUE = "117";/*公告*/
    private final String ARTICLE_PLATFORM_VALUE = "118";/*双品台号*/
    private final int MAX_NAV = 5;/*导航栏最多显示5个*/

    private Context context;
    private LayoutInflater inflater;
    private List<TabEntity> tabEntities = new ArrayList<>();
    private List<TabEntity> tabSpareEntities = new ArrayList<>();
    private View vMoreBadge = null;

    /**
     * At most MAX_NAV - 1 tabs are copied, which leaves room for the overflow tab. With 7 entries,
     * 4 are shown plus the overflow tab for 5 cells, and the last 3 become spares. With 3 entries,
     * all 3 are shown plus the overflow tab and no spares are kept. The subList views are copied
     * with addAll, so later structural changes to the caller's list are not followed.
     */
    public ArticleHomeTabBarAdapter(Context context,List<TabEntity> tabEntities){
        this.context = context;
        inflater = LayoutInflater.from(context);
        int realSize = tabEntities.size();//需要显示的Tab数
        int size = MAX_NAV - 1;
        realSize = realSize <= size? realSize: size;
        List<TabEntity> list = tabEntities.subList(0, realSize);
        this.tabEntities.clear();
        this.tabEntities.addAll(list);
        // trailing "more" tab
        TabEntity others = new TabEntity();
        others.setName("\u66f4\u591a");
        others.setValue("-1");
        others.setType(-1);
        this.tabEntities.add(others);
        if (realSize < tabEntities.size()) {
            int spareSize = tabEntities.size();
            List<TabEntity> spareList = tabEntities.subList(realSize, spareSize);
            this.tabSpareEntities.clear();
            this.tabSpareEntities.addAll(spareList);
        }
    }

    @Override
    public int getCount() {
        return tabEntities == null? 0: tabEntities.size();
    }

    @Override
    public TabEntity getItem(int position) {
        return tabEntities == null? null: tabEntities.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is ignored, so badge visibility
        // starts from the layout each time and is only ever turned on below.
        convertView = inflater.inflate(R.layout.item_article_home_tab, parent, false);
        ImageView vBadge = (ImageView) convertView.findViewById(R.id.iv_badge);
        TextView vTabText = (TextView) convertView.findViewById(R.id.tv_tab);
        AHImageView vTabIcon = (AHImageView) convertView.findViewById(R.id.iv_tab);
        TabEntity entity = getItem(position);
        vTabIcon.setImageResource(NavigationTabDefaultFactory.getsInstance().obtainIcon(entity));
        if (entity != null) {
            vTabIcon.setImageUrl(entity.getIconUrl());
            vTabText.setText(entity.getName());
            String value = entity.getValue();
            if (BULLETIN_VALUE.equals(value)) {/*公告*/
                if (SpArticleHelper.hasNewBulletins()) {
                    vBadge.setVisibility(View.VISIBLE);
                }
            }
            // The overflow tab is recognised by the value "-1" set in the constructor. Its badge
            // and the external one follow whether any spare tab has new data.
            boolean isOthers = "-1".equals(value);
            if (isOthers) {
                if (ArticleNavigationManager.getInstance().hasNewData(tabSpareEntities)) {
                    vBadge.setVisibility(View.VISIBLE);
                    if (vMoreBadge != null) vMoreBadge.setVisibility(View.VISIBLE);
                } else {
                    if (vMoreBadge != null) vMoreBadge.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    public void setMoreBadge(View view){
        this.vMoreBadge = view;
    }

}
