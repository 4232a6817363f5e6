package com.calbedor.main.article.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.adapter.NewFirstListAdapter;
import com.calbedor.main.article.view.ParallaxListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's 精选 tab: the channel strip and the 推荐 list with the server's articles, and what the list does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest extends ServerTestBase {

    private static final String FIRST = "远航S7 轿车越野：真实数据";
    private static final String SECOND = "赤城S7 混动混动：一周体验";
    private static final String THIRD = "白鹭Q5 油耗降价：购车指南";

    /** Pages other test classes opened stay out of the read state. */
    @Before
    public void freshStorage() {
        com.calbedor.main.article.data.DataTestSupport.resetStorageSingletons();
    }

    @Test
    public void recommendListShowsServerArticles() {
        View root = openHome().getWindow().getDecorView();
        assertTrue(Views.shows(root, "推荐"));
        assertTrue(Views.shows(root, FIRST));
    }

    @Test
    public void pullToRefreshLoadsTheListAgain() {
        ParallaxListView list = recommendList(openHome());
        drag(list, 10, 900);
        assertEquals(RefreshableView.HeaderState.STATE_REFRESHING, list.getHeaderState());

        // the header goes away once the server's answer is in the list
        Waits.until(() -> list.getHeaderState() == RefreshableView.HeaderState.STATE_RESET);
        assertEquals(RefreshableView.HeaderState.STATE_RESET, list.getHeaderState());
        assertEquals(20, adapter(list).getCount());
        assertTrue(Views.shows(list, FIRST));
    }

    @Test
    public void scrollingToTheEndLoadsTheServersNextPage() {
        ParallaxListView list = recommendList(openHome());
        NewFirstListAdapter adapter = adapter(list);
        assertEquals(20, adapter.getCount());

        // the finger pushes the list up until its end shows
        for (int i = 0; i < 30 && adapter.getCount() == 20; i++) {
            drag(list, 900, 100);
            Waits.idle(20);
        }
        Waits.until(() -> adapter.getCount() > 20);
        assertEquals(40, adapter.getCount());
        // the server's 21st item follows the 20th, not the first page again
        drag(list, 900, 300);
        Waits.idle(50);
        assertTrue(Views.shows(list, "青川Q5 降价上市：车主口碑"));
    }

    @Test
    public void tapOpensTheItemsPageByItsScheme() {
        ArticleHomeActivity activity = openHome();
        tap(recommendList(activity), SECOND);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("autohome://article/articledetail?newsid=1002&newstype=0", String.valueOf(started.getData()));
    }

    @Test
    public void tappedItemShowsAsRead() {
        ParallaxListView list = recommendList(openHome());
        int unread = title(list, THIRD).getCurrentTextColor();
        int other = title(list, FIRST).getCurrentTextColor();
        assertEquals(other, unread);

        tap(list, THIRD);
        Waits.idle(100);
        assertNotEquals(unread, title(list, THIRD).getCurrentTextColor());
        assertEquals(other, title(list, FIRST).getCurrentTextColor());
    }

    private static ArticleHomeActivity openHome() {
        ArticleHomeActivity activity = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Waits.until(() -> Views.shows(root, FIRST));
        return activity;
    }

    private static ParallaxListView recommendList(ArticleHomeActivity activity) {
        ParallaxListView list = find(activity.getWindow().getDecorView());
        assertNotNull(list);
        return list;
    }

    private static ParallaxListView find(View v) {
        if (v instanceof ParallaxListView && adapter((ParallaxListView) v) != null && v.isShown()) {
            return (ParallaxListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ParallaxListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static NewFirstListAdapter adapter(ParallaxListView list) {
        ListView inner = list.getListView();
        Object a = inner.getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) {
            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a instanceof NewFirstListAdapter ? (NewFirstListAdapter) a : null;
    }

    /** A slow finger drag (no fling) from one height to another, in steps. */
    static void drag(View v, int fromY, int toY) {
        int x = v.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 8; step++) {
            t += 200;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 8f, 0));
        }
        t += 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Taps the row that shows the title, as a finger would. */
    private static void tap(ParallaxListView list, String text) {
        ListView inner = list.getListView();
        for (int i = 0; i < inner.getChildCount(); i++) {
            View row = inner.getChildAt(i);
            if (Views.shows(row, text)) {
                int position = inner.getFirstVisiblePosition() + i;
                inner.performItemClick(row, position, inner.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static TextView title(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = title(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
