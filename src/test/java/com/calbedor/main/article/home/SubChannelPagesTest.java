/*
 * Robolectric tests of the second-level channel pages and the grouped channels on the home screen,
 * run on a fixed 360×640 dp xhdpi screen that the on-screen position check relies on. Each test
 * opens an activity from a link through open and finds the grouped channel's pull view with
 * groupedChannel. It then waits on what the view tree shows and inspects adapters, started intents
 * and pager state. entrance searches the tree for the visible entrance grid and returns its cell
 * with the given text. Row taps go through a click throttle whose static timestamp is reset first,
 * and a second tap 100 ms later must start nothing.
 */
package com.calbedor.main.article.home;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.main.article.Views;
import com.calbedor.commonlib.view.refreshableview.AdvertPullRefreshView;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.commonlib.view.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.ArticleSubListActivity;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.navigation.adapter.NavEntranceAdapter;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;
import com.calbedor.main.article.view.carshow.CarshowContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The second-level channel pages, by their link and from 原创's entrance grid; the grouped channels (原创, 车展,
 *  行业, …) with their own second-level tabs: 原创's first screen, their rows, a tap (not twice on a double tap), a finger pull,
 *  车展's promotions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SubChannelPagesTest extends ServerTestBase {

    /**
     * Title of a 新闻 (newstype 1) row, used to tell lists apart. The 最新, 车展 and 行业 lists show it;
     * the 评测, 说客 and 行业-strip lists must not.
     */
    private static final String FIRST = "远航S7 轿车越野：真实数据";

    @Test
    public void articleListLinkOpensThatChannelsList() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/articlelist?name=评测&value=3"));
        // Resolving the link through the package manager checks that the manifest routes it to the
        // list activity, separately from building the activity below.
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull(to);
        assertEquals(ArticleSubListActivity.class.getName(), to.activityInfo.name);

        ArticleSubListActivity page = Robolectric.buildActivity(ArticleSubListActivity.class, link).setup().get();
        View root = page.getWindow().getDecorView();
        // The row waited for is a 评测 (value 3) article, and the nav bar must show the link's name
        // parameter.
        Waits.until(() -> Views.shows(root, "赤城S7 混动混动：一周体验"));
        assertTrue(Views.shows(page.findViewById(R.id.nav_bar), "评测"));
        assertFalse(Views.shows(root, "远航S7 轿车越野：真实数据"));  // a 新闻 (1) one

        // 说客's list (newstype 109) lists the 说客 articles, and no 新闻 one
        View lobbyists = Robolectric.buildActivity(ArticleSubListActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/lobbyistlist?name=说客"))).setup().get().getWindow().getDecorView();
        Waits.until(() -> Views.shows(lobbyists, "说客：混动车该不该再等一等"));
        assertFalse(Views.shows(lobbyists, FIRST));
    }

    @Test
    public void articleListLinkWithoutAValueClosesThePage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/articlelist?name=评测"));
        ArticleSubListActivity page = Robolectric.buildActivity(ArticleSubListActivity.class, link).setup().get();
        // Without the value parameter the page finishes during setup, before any list is loaded.
        assertTrue(page.isFinishing());
    }

    @Test
    public void originalsSecondLevelPageKeepsTheChosenTabWhenRecreated() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), com.calbedor.main.article.activitys.ArticleSubListActivity.class);
        org.robolectric.android.controller.ActivityController<com.calbedor.main.article.activitys.ArticleSubListActivity> page =
                Robolectric.buildActivity(com.calbedor.main.article.activitys.ArticleSubListActivity.class, open).setup();
        ViewPager pager = (ViewPager) page.get().findViewById(R.id.article_main_pager);
        // The pager needs at least three pages so that item 2 exists.
        Waits.withClock(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        pager.setCurrentItem(2);
        // The title is compared after recreation, not the index, so the check follows the chosen
        // tab itself.
        CharSequence chosen = pager.getAdapter().getPageTitle(2);
        // a turn of the device makes the page again
        page.recreate();
        ViewPager again = (ViewPager) page.get().findViewById(R.id.article_main_pager);
        Waits.withClock(() -> again.getAdapter() != null && again.getAdapter().getCount() > 2);
        assertEquals(chosen, again.getAdapter().getPageTitle(again.getCurrentItem()));
    }

    @Test
    public void originalShowsItsPicturesOverTheStripAndItsRowsOnceOnTheFirstScreen() {
        // the focus banner shows when the gray control's isshow 1 is saved before 原创's list answers
        startOnceUntil(() -> "1".equals(SPUtil.getString("show_original_banner")));
        ArticleHomeActivity home = open("autohome://article/home?type=50&value=0");
        View root = home.getWindow().getDecorView();
        AdvertPullRefreshView channel = groupedChannel(home, "最新");
        boolean[] tip = {false};
        Waits.withClock(() -> {
            // The |= keeps the flag set if the error text showed at any poll, even briefly, not
            // only at the last one.
            tip[0] |= Views.shows(root, "网络异常，请稍后重试");
            return Views.shows(channel, FIRST);
        });
        assertFalse(tip[0]);   // the first load's cache miss is no network failure
        // the pictures are in the group's banner over the strip; the list adds no banner of its own, only the entrance grid
        ArticleFocusBanner banner = Views.find(channel.findViewById(R.id.base_focus_banner_container), ArticleFocusBanner.class);
        View[] picture = new View[1];
        Waits.withClock(() -> {
            for (int i = 0; i < banner.getViewPager().getChildCount(); i++) {
                View page = banner.getViewPager().getChildAt(i);
                // The page whose left edge equals the pager's scroll offset is the one in view; if
                // several match, the last shown one is kept.
                picture[0] = page.isShown() && page.getLeft() == banner.getViewPager().getScrollX() ? page : picture[0];
            }
            return picture[0] != null;
        });
        assertEquals(3, banner.getSource().size());
        Waits.withClock(() -> entrance(channel, "行业") != null);   // the grid's cells are set on 原创's navigation answer
        ListView list = null;
        for (ListView l : Views.findAll(channel, ListView.class)) {
            // The last ListView that shows the first row is taken as the channel's list.
            list = Views.shows(l, FIRST) ? l : list;
        }
        assertTrue(Views.findAll(list, ArticleFocusBanner.class).isEmpty());
        int[] at = new int[2];
        Views.withText(list, FIRST).getLocationOnScreen(at);
        // The row's top is above the window's bottom, so the row is on the first screen without
        // scrolling.
        assertTrue(at[1] < root.getHeight());
        // the headline (an item of its own) and the 30 of the first page, each once
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            // Items that are not articles pass. An article id seen twice makes add return false
            // and fails the check.
            assertTrue(!(item instanceof BaseNewsEntity) || ids.add(((BaseNewsEntity) item).id));
        }
        // 31 distinct ids: the headline item plus the 30 rows of the first page.
        assertEquals(31, ids.size());
        // a tap on the banner's picture opens its article
        picture[0].performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        // The link must carry the id of the source item at getRealCurrentItem, with newstype 0.
        assertEquals("autohome://article/articledetail?newsid=" + banner.getSource().get(banner.getRealCurrentItem()).id + "&newstype=0",
                String.valueOf(started.getData()));
        // the strip's 行业 (newstype 3) lists its own 原创 rows: the type-3 ones, not 最新's
        HomeEditorsTest.tap(Views.find(channel, AHExtendedSlidingTabBar.class), "行业");
        ListView[] industry = new ListView[1];
        Waits.withClock(() -> {
            for (ListView l : Views.findAll(channel, ListView.class)) {
                // A list counts as 行业's when it shows a type-3 row but not FIRST, which excludes
                // 最新's list that is still in the tree.
                industry[0] = Views.shows(l, "赤城S7 混动混动：一周体验") && !Views.shows(l, FIRST) ? l : industry[0];
            }
            return industry[0] != null;
        });
        java.util.Set<Integer> industryIds = new java.util.HashSet<>();
        for (int p = 0; p < industry[0].getAdapter().getCount(); p++) {
            Object item = industry[0].getAdapter().getItem(p);
            if (item instanceof BaseNewsEntity) {
                industryIds.add(((BaseNewsEntity) item).id);
            }
        }
        // The seven type-3 articles, ids 1002 to 1038 in steps of 6. They match the 4 + 3 rows
        // ListFamiliesTest reads over two pages of newstype 3.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(1002, 1008, 1014, 1020, 1026, 1032, 1038)), industryIds);
    }

    @Test
    public void originalsEntranceGridOpensTheSecondLevelPageOnTheTappedTabWithItsRows() {
        ArticleHomeActivity home = open("autohome://article/home?type=50&value=0");
        AdvertPullRefreshView channel = groupedChannel(home, "最新");
        // the newest articles, 原创's videos (tag 1), its 行业 video category (3): a picked tab loads as the first does
        String[][] tabs = {{"最新", FIRST}, {"视频", "视频：远航GT SUV轿车：购车指南"}, {"行业", "视频：星河M6 越野降价：一周体验"}};
        for (String[] tab : tabs) {
            Waits.withClock(() -> entrance(channel, tab[0]) != null);
            HomeEditorsTest.tap(entrance(channel, tab[0]));
            // The page is built from the intent the tap started, since Robolectric records the
            // start but does not launch it.
            com.calbedor.main.article.activitys.ArticleSubListActivity page = Robolectric.buildActivity(
                    com.calbedor.main.article.activitys.ArticleSubListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
            Waits.withClock(() -> Views.shows(page.findViewById(R.id.nav_bar), "原创频道"));   // set on the navigation's answer
            Waits.withClock(() -> {
                for (android.support.v4.app.Fragment shown : page.getSupportFragmentManager().getFragments()) {
                    // Only the fragment with its user-visible hint set counts, so the row must be
                    // on the chosen tab, not on a neighbouring tab built in advance.
                    if (shown.getUserVisibleHint() && shown.getView() != null && Views.shows(shown.getView(), tab[1])) {
                        return true;
                    }
                }
                return false;
            });
            ViewPager pager = (ViewPager) page.findViewById(R.id.article_main_pager);
            // The pager's current page title must equal the tapped cell's text.
            assertEquals(tab[0], pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        }
    }

    @Test
    public void fingerPullFromTheTopOfAGroupedChannelReloadsIt() {
        // Each pair is the link's type and value and a tab name that channel shows; the trailing
        // comment names the three channels in order.
        for (String[] c : new String[][]{{"1&value=119", "经销商"}, {"1&value=10400", "直播"}, {"50&value=0", "最新"}}) {   // 行业, 车展, 原创
            AdvertPullRefreshView channel = groupedChannel(open("autohome://article/home?type=" + c[0]), c[1]);
            Waits.withClock(() -> Views.shows(channel, "2024-01-01 08:00"));   // its first row's time
            // A downward drag of 600 px that starts near the top of the channel.
            HomeFeedTest.drag(channel, 20, 620);
            // c[0] is the assertion message, naming the channel that failed.
            assertEquals(c[0], RefreshableView.HeaderState.STATE_REFRESHING, channel.getHeaderState());
            // the pull ends once the channel's list has its answer again
            Waits.withClock(() -> channel.getHeaderState() == RefreshableView.HeaderState.STATE_RESET);
            // The first row is shown again once the reload has ended.
            assertTrue(c[0], Views.shows(channel, "2024-01-01 08:00"));
        }
    }

    @Test
    public void autoShowAndIndustryShowTheirArticlesAndATapOpensOne() {
        for (String[] c : new String[][]{{"10400", "直播"}, {"119", "经销商"}}) {   // 车展, 行业
            ArticleHomeActivity home = open("autohome://article/home?type=1&value=" + c[0]);
            AdvertPullRefreshView channel = groupedChannel(home, c[1]);
            Waits.withClock(() -> Views.shows(channel, FIRST));
            ListView list = null;
            for (ListView l : Views.findAll(channel, ListView.class)) {
                if (Views.shows(l, FIRST)) {
                    list = l;
                }
            }
            assertNotNull(c[0], list);
            // The position of the first data row, after the list's header views.
            int position = list.getHeaderViewsCount();
            // Clears the click throttle's timestamp, so this first tap is not taken as a repeat of
            // an earlier tap.
            ReflectionHelpers.setStaticField(ClickUtil.class, "sLastClickTime", LONG_AGO);
            // getChildAt takes an on-screen child index, so the first visible position is
            // subtracted.
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
            Intent started = shadowOf(home).getNextStartedActivity();
            assertNotNull(c[0], started);
            assertTrue(String.valueOf(started.getData()).startsWith("autohome://article/articledetail?newsid=1001&"));
            Waits.idle(100);   // a second tap 100 ms later is a double click: it opens nothing
            list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
            // getNextStartedActivity already consumed the first intent, so null here means the
            // second tap started nothing.
            assertNull(c[0], shadowOf(home).getNextStartedActivity());
        }
    }

    @Test
    public void autoShowsPromotionsShowOnItsPagerAndATapOpensTheirLink() {
        ArticleHomeActivity home = open("autohome://article/home?type=1&value=10400");
        View root = home.getWindow().getDecorView();
        // 车展's index holds seven: five on the first page, the pager's second holds the rest
        CarshowContainer[] found = new CarshowContainer[1];   // in the group's fragment, made once the channel answers
        // The assignment inside the condition keeps the container found at the last poll for use
        // after the wait.
        Waits.withClock(() -> (found[0] = Views.find(root, CarshowContainer.class)) != null && Views.shows(found[0], "新车发布"));
        CarshowContainer promotions = found[0];
        ViewPager pager = Views.find(promotions, ViewPager.class);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(Views.shows(promotions, "图说车展"));
        ((View) Views.withText(promotions, "图说车展").getParent()).performClick();
        // The click went to the text's parent, the promotion cell, and must open that promotion's
        // picture-text detail link.
        assertEquals("autohome://article/pictextdetail?newsid=4001", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void autoShowsSmallVideoTabListsSmallVideos() {
        AdvertPullRefreshView channel = groupedChannel(open("autohome://article/home?type=1&value=10400"), "小视频");
        HomeEditorsTest.text(channel, "小视频").performClick();
        Waits.withClock(() -> Views.shows(channel, "小视频 1：配置"));
    }

    @Test
    public void autoShowsLiveTabListsItsShowsAndATapOpensOne() {
        ArticleHomeActivity home = open("autohome://article/home?type=1&value=10400");
        AdvertPullRefreshView channel = groupedChannel(home, "直播");
        HomeEditorsTest.text(channel, "直播").performClick();
        Waits.withClock(() -> Views.shows(channel, "直播：远航GT 车展首发"));
        // its 快报 and live shows, with their states and play counts
        assertTrue(Views.shows(channel, "快报：北辰 新车发布会") && Views.shows(channel, "直播中") && Views.shows(channel, "12.6万"));
        View cell = Views.withText(channel, "直播：远航GT 车展首发");
        // Walks up from the title until it reaches the view with the right-side item id, which is
        // the view that gets clicked.
        while (cell.getId() != R.id.live_video_list_item_right) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        assertTrue(String.valueOf(shadowOf(home).getNextStartedActivity().getData()).startsWith("autohome://article/videodetail?newsid=2001&"));
    }

    private static ArticleHomeActivity open(String link) {
        return Robolectric.buildActivity(ArticleHomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /** The grouped channel shown: its pull view, which holds the tab of that name. */
    private static AdvertPullRefreshView groupedChannel(ArticleHomeActivity home, String tab) {
        View root = home.getWindow().getDecorView();
        // A one-element array lets the lambda set the result.
        AdvertPullRefreshView[] found = new AdvertPullRefreshView[1];
        Waits.withClock(() -> {
            for (AdvertPullRefreshView v : Views.findAll(root, AdvertPullRefreshView.class)) {
                // Every pull view is checked, and the last one showing the tab wins.
                if (Views.shows(v, tab)) {
                    found[0] = v;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The shown entrance grid's cell that shows the text. */
    private static View entrance(View v, String text) {
        // A grid counts only if it is a shown RecyclerView with a NavEntranceAdapter. A hidden
        // grid is searched as a plain group, where its cells, not being grids, match nothing.
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof NavEntranceAdapter && v.isShown()) {
            RecyclerView grid = (RecyclerView) v;
            // Only the grid's current children are searched, so a cell that is not laid out is not
            // found.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (HomeEditorsTest.text(grid.getChildAt(i), text) != null) {
                    return grid.getChildAt(i);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = entrance(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
