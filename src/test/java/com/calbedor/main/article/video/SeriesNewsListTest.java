/*
 * Opens ArticleCarListActivity from a series-news link under Robolectric, with ServerTestBase in
 * place, and checks both the rows the list fills and the pull-down header. Each test builds the
 * activity from an ACTION_VIEW intent and then waits with Waits.until for a known row. Rows arrive
 * after setup returns, so an assertion made at once would see an empty list. The second test sends
 * raw MotionEvents to the list, so the pull distance is simply the difference between the y
 * coordinates.
 */
package com.calbedor.main.article.video;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.car.ArticleCarListActivity;
import com.calbedor.main.article.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A car series' news opened by its link (autohome://article/seriesnewslist?...): the list shows the server's articles;
 *  a pull of 90 px shows the list's top view. */
@RunWith(RobolectricTestRunner.class)
public class SeriesNewsListTest extends ServerTestBase {

    @Test
    public void theSeriesNewsListShowsItsArticles() {
        // seriesid picks the series whose articles are listed, and seriesname is the text that the
        // header asserted below shows, followed by 资讯.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/seriesnewslist?seriesid=101&seriesname=远航GT"));
        // setup() runs the activity through create, start and resume, so its views exist before
        // the lookups that follow.
        ArticleCarListActivity activity = Robolectric.buildActivity(ArticleCarListActivity.class, intent).setup().get();
        // Views.find searches inside the series_article_list view for the ListView that the row
        // checks read.
        ListView list = Views.find(activity.findViewById(R.id.series_article_list), ListView.class);
        // Waiting for this row means the server's page has reached the adapter; the checks below
        // read the same rows.
        Waits.until(() -> Views.rows(list).contains("赤城S7 混动混动：一周体验"));
        // that series' articles only (another series' first article is not among them)
        assertTrue(Views.rows(list).contains("远航M6 轿车轿车：值得买吗"));
        // This title belongs to a different series, so its absence shows that the list was
        // filtered by seriesid.
        assertTrue(!Views.rows(list).contains("远航S7 轿车越野：真实数据"));
        assertTrue(Views.shows(activity.getWindow().getDecorView(), "远航GT资讯"));
        // Once rows show, the loading text must be gone from the whole window, not only from the
        // list.
        assertTrue(!Views.shows(activity.getWindow().getDecorView(), "正在加载..."));
    }

    @Test
    public void aPullOf90ShowsTheTopView() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/seriesnewslist?seriesid=101&seriesname=远航GT"));
        ArticleCarListActivity activity = Robolectric.buildActivity(ArticleCarListActivity.class, intent).setup().get();
        View list = activity.findViewById(R.id.series_article_list);
        Waits.until(() -> Views.shows(list, "赤城S7 混动混动：一周体验"));
        View top = activity.findViewById(R.id.article_list_ahpullview_topview);
        // All three events share the down time t, so the list treats them as one gesture; their
        // event times step forward 100 ms each.
        long t = SystemClock.uptimeMillis();
        // The gesture starts at y=200; the pull distances below are measured from this point.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        // A move to y=280 is an 80 px pull, which is short of the 90 px threshold, so the header
        // must stay GONE.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 280, 0));
        assertEquals(View.GONE, top.getVisibility());   // 80: not yet
        // A move to y=300 makes the pull 100 px, which is past 90, so the header must now be
        // VISIBLE.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, 100, 300, 0));
        assertEquals(View.VISIBLE, top.getVisibility());
    }
}
