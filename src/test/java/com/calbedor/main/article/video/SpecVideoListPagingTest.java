/*
 * Opens a spec's video list through ArticleCarListActivity and reads SpecVideoFragment's private
 * adapter by reflection to follow its rows. The test waits for the first page of 20 rows and calls
 * onLoadMore directly instead of scrolling. It then expects 25 rows with distinct ids once the
 * next page arrives. A further onLoadMore call must leave the count at 25. Because that last step
 * has nothing to wait for, the looper is idled for a fixed time instead.
 */
package com.calbedor.main.article.video;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.car.ArticleCarListActivity;
import com.calbedor.main.article.car.ArticleListBean;
import com.calbedor.main.article.car.ArticleVideoAdapter;
import com.calbedor.main.article.car.fragment.SpecVideoFragment;
import com.calbedor.main.article.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A spec's videos opened by their link (autohome://article/specvideolist?...): SpecVideoFragment shows the
 * server's first page, and its load-more asks the server for the next page with the cursor it was handed.
 */
@RunWith(RobolectricTestRunner.class)
public class SpecVideoListPagingTest extends ServerTestBase {

    @Test
    public void theFirstPageShowsAndLoadMoreAppendsTheRest() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://article/specvideolist?seriesid=101&seriesname=远航Q5&specid=3001&specname=豪华型"));
        ArticleCarListActivity activity = Robolectric.buildActivity(ArticleCarListActivity.class, intent).setup().get();
        // The spec list is taken to be the activity's first fragment; the instanceof check fails
        // clearly if it is not.
        Fragment f = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(f instanceof SpecVideoFragment);
        final SpecVideoFragment fragment = (SpecVideoFragment) f;
        // mArticleVideoAdapter is private, so reflection is the only way to reach the rows that
        // the fragment shows.
        Field af = SpecVideoFragment.class.getDeclaredField("mArticleVideoAdapter");
        af.setAccessible(true);
        final ArticleVideoAdapter adapter = (ArticleVideoAdapter) af.get(fragment);

        Waits.until(() -> adapter.getCount() > 0);
        assertEquals(20, adapter.getCount());
        assertEquals("远航Q5 2024款 1.5T 豪华型 视频 1", adapter.getList().get(0).getTitle());

        fragment.onLoadMore();
        Waits.until(() -> adapter.getCount() > 20);
        List<ArticleListBean.ArticleBean> all = adapter.getList();
        // The first page gave 20 rows and the next page gave 5, so the total is 25.
        assertEquals(25, all.size());
        Set<Integer> ids = new HashSet<>();
        for (ArticleListBean.ArticleBean b : all) {
            ids.add(b.getId());
        }
        // Twenty-five distinct ids show that no article from the first page came back on the
        // second.
        assertEquals(25, ids.size());
        // Index 24 is the last row of the second page.
        assertEquals("02:25", all.get(24).getPlaytime());

        // the server said no more pages follow: a further load-more asks for nothing
        fragment.onLoadMore();
        // Twenty rounds, each an idle followed by a 20 ms sleep, give any late reply roughly 400
        // ms to arrive and be posted before the count is read again.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(25, adapter.getCount());
    }
}
