/*
 * Opens ArticleVideoSubListActivity from the video-list link and checks its sliding tab bar
 * against its pager. The tabs must include 全部 and 新车, and the title must read 分类. The test finds
 * the 新车 page by its pager title and taps the tab at that index. It then checks that the pager
 * moved there and reads that page fragment's private adapter to wait for its rows.
 */
package com.calbedor.main.article.video;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.adapter.ArticleListAdapter;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.fragment.BaseListFragment;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** autohome://article/videolist: the video categories show as tabs above the lists; a tapped tab shows that category's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoCategoryTabsTest extends ServerTestBase {

    @Test
    public void tabsShowAndATapSwitchesTheList() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/videolist"));
        ArticleVideoSubListActivity activity = Robolectric.buildActivity(ArticleVideoSubListActivity.class, intent).setup().get();
        // getSlidingTabBar returns the inner tab strip of the extended bar, which is the part that
        // holds the tab views.
        AHViewPagerTabBar tabs = ((AHExtendedSlidingTabBar) activity.findViewById(R.id.tab_bar)).getSlidingTabBar();
        // All texts in the bar are the failure message, so a missing tab shows what was there
        // instead.
        assertTrue(Views.texts(activity.findViewById(R.id.tab_bar)).toString(), tabs.isShown() && Views.shows(tabs, "全部") && Views.shows(tabs, "新车"));
        assertEquals("分类", ((TextView) activity.findViewById(R.id.tab_title)).getText().toString());

        AHViewPager pager = (AHViewPager) activity.findViewById(R.id.article_main_pager);
        BaseFragmentPagerAdapter pages = (BaseFragmentPagerAdapter) pager.getAdapter();
        // The loop keeps the last index whose title matches. Tab and page indexes are used as the
        // same index, and the currentItem check below confirms this.
        int newCars = -1;
        for (int i = 0; i < pages.getCount(); i++) {
            if ("新车".equals(pages.getPageTitle(i))) {
                newCars = i;
            }
        }
        // Tapping the tab at the page's index must move the pager to that page.
        tabs.getTabAt(newCars).performClick();
        assertEquals(newCars, pager.getCurrentItem());
        // pages.getFragments() uses the same index as the pager, and its private adapter field
        // holds the rows that the page shows.
        ArticleListAdapter list = ReflectionHelpers.getField(pages.getFragments().get(newCars), "adapter");
        Waits.until(() -> list.getCount() > 0);
        // The first row must belong to the tapped category; its title is the message if it does
        // not.
        assertTrue(((NewsEntity) list.getItem(0)).getTitle(), ((NewsEntity) list.getItem(0)).getTitle().startsWith("远航"));

    }
}
