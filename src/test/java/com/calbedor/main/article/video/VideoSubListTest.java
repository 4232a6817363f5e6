package com.calbedor.main.article.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.commonlib.view.AHViewPager;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.page.VideoPageActivity;
import com.calbedor.main.article.adapter.ArticleListAdapter;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.fragment.BaseListFragment;
import com.calbedor.main.article.fragment.VideoListFragment;
import com.calbedor.main.article.fragment.VideoSubFragment;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * autohome://article/videolist: the video sub-list shows the server's videos of the first category;
 * choosing 新车 in the category picker (ArticleVideoNavigationActivity, listing the pager's names) turns the
 * pager to it, which lists that category's first 20 videos, and load-more appends the other 5 with the cursor
 * the server handed out; a tap opens the video's page.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSubListTest extends ServerTestBase {

    private static ArticleListAdapter adapterOf(BaseListFragment f) throws Exception {
        Field af = BaseListFragment.class.getDeclaredField("adapter");
        af.setAccessible(true);
        return (ArticleListAdapter) af.get(f);
    }

    @Test
    public void linkListsVideosAndCategoryPagesOn() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/videolist"));
        ArticleVideoSubListActivity activity = Robolectric.buildActivity(ArticleVideoSubListActivity.class, intent).setup().get();
        VideoSubFragment sub = activity.mVideoSubFragment;
        AHViewPager pager = (AHViewPager) sub.getView().findViewById(R.id.article_main_pager);
        BaseFragmentPagerAdapter pages = (BaseFragmentPagerAdapter) pager.getAdapter();

        final ArticleListAdapter first = adapterOf((VideoListFragment) pages.getFragments().get(0));
        Waits.until(() -> first.getCount() > 0);
        assertEquals(20, first.getCount());
        assertTrue(((NewsEntity) first.getItem(0)).getTitle().startsWith("视频："));

        int newCars = -1;
        java.util.List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(pages.getPageTitle(i).toString());
            if ("新车".equals(pages.getPageTitle(i))) {
                newCars = i;
            }
        }
        // the 分类 bar opens the picker listing the pager's category names, the shown one checked; a tap on 新车
        // hands its index back and the pager turns to it
        sub.getView().findViewById(R.id.video_navigation_bar).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        ArticleVideoNavigationActivity picker = Robolectric.buildActivity(ArticleVideoNavigationActivity.class, pick).setup().get();
        ListView names = (ListView) picker.findViewById(R.id.alv_nav);
        assertEquals(titles, Views.rows(names));
        assertEquals(0, names.getCheckedItemPosition());
        Views.tapRow(names, "新车");
        assertTrue(picker.isFinishing());
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(newCars, pager.getCurrentItem());
        assertEquals("新车", ((TextView) sub.getView().findViewById(R.id.tab_title)).getText().toString());
        VideoListFragment category = (VideoListFragment) pages.getFragments().get(newCars);
        final ArticleListAdapter list = adapterOf(category);
        Waits.until(() -> list.getCount() >= 20);
        assertEquals(20, list.getCount());

        category.onLoadMore();
        Waits.until(() -> list.getCount() > 20);
        assertEquals(25, list.getCount());
        assertTrue(((NewsEntity) list.getItem(24)).getTitle().startsWith("远航Q5 2024款"));

        ListView rows = ((AHRefreshableListView) category.getView().findViewById(R.id.article_list_ahpullview)).getListView();
        int at = rows.getHeaderViewsCount();
        rows.performItemClick(null, at, rows.getAdapter().getItemId(at));
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPageActivity.class.getName(), activity.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        assertTrue(open.getDataString(), open.getDataString().contains(String.valueOf(((NewsEntity) list.getItem(0)).getId())));
    }

    @Test
    public void backingOutBeforeTheFirstVideosArriveIsNoCrash() throws Exception {
        // each of the list's loads (AsyncTasks) runs on a thread of its own, so the test sees when the first page is fetched
        List<Thread> loads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(load -> {
            Thread thread = new Thread(load);
            loads.add(thread);
            thread.start();
        });
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/videolist"));
        ActivityController<ArticleVideoSubListActivity> controller = Robolectric.buildActivity(ArticleVideoSubListActivity.class, intent).setup();
        VideoSubFragment sub = controller.get().mVideoSubFragment;
        BaseFragmentPagerAdapter pages = (BaseFragmentPagerAdapter) ((AHViewPager) sub.getView().findViewById(R.id.article_main_pager)).getAdapter();
        VideoListFragment first = (VideoListFragment) pages.getFragments().get(0);
        // the main looper runs a task at a time until the first page is fetched: its answer is still to reach the screen.
        // It runs one only while the load waits for the servant's answer, never once the load may have posted its own.
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 15000;
        while ((loads.isEmpty() || loads.stream().anyMatch(Thread::isAlive)) && System.currentTimeMillis() < end) {
            if (main.isIdle() || loads.stream().anyMatch(load -> load.getState() != Thread.State.WAITING)) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
        }
        assertTrue("fetched", !loads.isEmpty() && loads.stream().noneMatch(Thread::isAlive));
        // back while the first page is on its way: its answer comes to a closed screen
        controller.pause().stop().destroy();
        Waits.idle(1000);
    }
}
