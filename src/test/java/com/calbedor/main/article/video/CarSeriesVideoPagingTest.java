/*
 * One test pages through series 101 by calling VideoServant directly, four items per page. It
 * collects the ids and titles across every page the server reports and then asks for one page past
 * the end. The other test follows a seriesvideolist deep link into ArticleCarListActivity, taps a
 * row by its title and builds the VideoPageActivity that the tap started. It then waits for that
 * page's title and a duration in its play list.
 */
package com.calbedor.main.article.video;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.page.VideoPageActivity;
import com.calbedor.main.article.car.ArticleCarListActivity;
import com.calbedor.main.article.car.ArticleListBean;
import com.calbedor.main.article.car.VideoServant;
import com.calbedor.main.article.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Series videos (car/VideoServant, page-number paging) page through the server's items of one series; a tapped one opens its page with its title. */
@RunWith(RobolectricTestRunner.class)
public class CarSeriesVideoPagingTest extends ServerTestBase {

    /**
     * The page helper requests the given page with a page size of 4 and blocks on the Probe until
     * it answers. It fails with the probe's error when no data came back.
     */
    private ArticleListBean page(String seriesId, int page) {
        Probe<ArticleListBean> p = new Probe<>();
        new VideoServant(RuntimeEnvironment.getApplication(), seriesId, page, 4).getVideoList(p);
        p.await();
        assertTrue("no data: " + p.error, p.data != null);
        return p.data;
    }

    @Test
    public void pagesCoverTheSeriesOnceAndStopAtThePageCount() {
        ArticleListBean first = page("101", 1);
        assertEquals(0, first.getReturncode());
        // With four items per page, three pages means the series holds between 9 and 12 items.
        assertEquals(3, first.getPagecount());
        Set<Integer> ids = new HashSet<>();
        int total = 0;
        for (int p = 1; p <= first.getPagecount(); p++) {
            for (ArticleListBean.ArticleBean b : page("101", p).getmLists()) {
                // Every item on every page must belong to the requested series, so each title
                // starts with its name.
                assertTrue(b.getTitle(), b.getTitle().startsWith("远航Q5"));
                ids.add(b.getId());
                total++;
            }
        }
        // The total must match the reported row count, and the set size must match the total, so
        // no item repeats across pages.
        assertEquals(first.getRowcount(), total);
        assertEquals(total, ids.size());
        // Page 4 is one past the page count and comes back empty rather than as an error.
        assertEquals(0, page("101", 4).getmLists().size());
    }

    @Test
    public void aTappedSeriesVideoOpensThatVideo() {
        // The series id and name travel as query parameters of the deep link.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/seriesvideolist?seriesid=100&seriesname=远航GT"));
        ArticleCarListActivity list = Robolectric.buildActivity(ArticleCarListActivity.class, link).setup().get();
        View root = list.getWindow().getDecorView();
        Waits.withClock(() -> Views.shows(root, "远航GT 评测视频 2"));
        Views.tapRow(root, "远航GT 评测视频 2");
        // getNextStartedActivity returns the intent that the row tap started, and that intent is
        // used to build the video page.
        Intent open = shadowOf(list).getNextStartedActivity();

        VideoPageActivity page = Robolectric.buildActivity(VideoPageActivity.class, open).setup().get();
        // The page fills content_rl and its title only after loading, so the test waits for both
        // before reading the title.
        Waits.withClock(() -> page.findViewById(R.id.content_rl) != null
                && ((TextView) page.findViewById(R.id.content_rl).findViewById(R.id.title)).getText().length() > 0);
        TextView title = page.findViewById(R.id.content_rl).findViewById(R.id.title);
        assertEquals("远航GT 评测视频 2", title.getText().toString());
        // shown under the player although the video has no summary and no comments
        Waits.withClock(title::isShown);
        // its play list gives each car video's duration
        Waits.withClock(() -> Views.shows(page.getWindow().getDecorView(), "02:07"));
    }
}
