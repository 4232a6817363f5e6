/*
 * Checks three things: the channel editor's grid, swipe-back pages built by swipePage, and a swipe
 * up from the bottom edge. The grid test moves the first channel one place through the adapter and
 * finishes the editor. It then reads the saved home navigation back through NavigationTest and
 * checks the new order. The two swipe tests use a plain Activity whose only content is one
 * clickable View wrapped by SwipeBackActivityHelper.
 */
package com.calbedor.main.article.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleNewMoreNavigationActivity;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.adapter.NewNavigationDragAdapter;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.view.swipeview.SwipeBackActivityHelper;
import com.calbedor.main.article.view.swipeview.SwipeBackLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The channel editor shows the server's channels, a drag reorders them, and the new order is kept. */
@RunWith(RobolectricTestRunner.class)
public class ChannelEditorTest extends ServerTestBase {

    @Test
    public void dragReordersAndOrderIsSavedOnFinish() {
        ActivityController<ArticleNewMoreNavigationActivity> controller =
                Robolectric.buildActivity(ArticleNewMoreNavigationActivity.class, new Intent()).setup();
        ArticleNewMoreNavigationActivity activity = controller.get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.dragGridView);
        final NewNavigationDragAdapter adapter = (NewNavigationDragAdapter) grid.getAdapter();
        // The grid fills after the server answers; more than two items guarantees that indexes 0
        // and 1 below exist.
        Waits.until(() -> adapter.getItemCount() > 2);

        List<String> shown = new ArrayList<>();
        // Collects the tags in grid order, so shown.get(0) and get(1) are the first two cells.
        for (TabEntity tab : adapter.getDatas()) {
            shown.add(tab.getTag());
        }
        // 推荐 (1-0) is the "latest" tab: the editor leaves it out of the grid
        assertFalse(shown.toString(), shown.contains("1-0"));
        assertTrue(shown.toString(), shown.contains("1-2"));

        // what the drag helper does when the first channel is dropped on the second place
        String first = shown.get(0);
        String second = shown.get(1);
        // Moves the item at position 0 to position 1; the adapter must report the move as
        // accepted.
        assertTrue(adapter.onItemMove(0, 1));
        // Saving is expected on finish, and the idle lets it complete before the stored entity is
        // read.
        activity.finish();
        Waits.idle(300);

        // Reads the stored home navigation and takes its first entity, whose tags give the saved
        // order.
        NavigationEntity saved = NavigationTest.obtain(NavigationRequest.TYPE_HOME, 1).get(0);
        List<String> tags = NavigationTest.tags(saved);
        // The saved order keeps 1-0 in front, although the grid never showed it.
        assertEquals("1-0", tags.get(0));
        // Example: a grid of A, B becomes B, A, so B's index in the saved tags must be below A's.
        assertTrue(tags.toString(), tags.indexOf(second) < tags.indexOf(first));
    }

    /** A page wrapped for swipe-back as the editor does it: setContentView, then the helper's two steps. */
    static SwipeBackActivityHelper swipePage(Activity activity) {
        // A clickable view consumes ACTION_DOWN, so the rest of a touch gesture keeps being
        // dispatched to it.
        View page = new View(activity);
        page.setClickable(true);
        activity.setContentView(page);
        // The helper is created only after setContentView, then called in
        // onCreate-then-onPostCreate order.
        SwipeBackActivityHelper helper = new SwipeBackActivityHelper(activity);
        helper.onActivityCreate();
        helper.onPostCreate();
        // Lets posted work run for 100 ms on the main looper so the wrapping layout is measured
        // before the tests read its size.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return helper;
    }

    @Test
    public void swipeBackPageKeepsTheThemesBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeBackActivityHelper helper = swipePage(activity);
        // the window turns see-through; the page itself stays on the theme's white ground
        Drawable ground = helper.getSwipeBackLayout().getChildAt(0).getBackground();
        assertTrue(String.valueOf(ground), ground instanceof ColorDrawable && ((ColorDrawable) ground).getColor() == Color.WHITE);
    }

    @Test
    public void swipeUpFromTheBottomEdgeClosesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeBackLayout layout = swipePage(activity).getSwipeBackLayout();
        // Only the bottom edge is tracked, so the gesture must start at that edge.
        layout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_BOTTOM);
        int x = layout.getWidth() / 2;
        int h = layout.getHeight();
        // A zero height would put every event at or above 0 and the gesture would test nothing.
        assertTrue(h > 0);
        long t = SystemClock.uptimeMillis();
        // Example for h = 640: down at y 638, moves at 600, 560 … 360, up at 320.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h - 2, 0));
        for (int y = h - 40; y > h / 2; y -= 40) {
            // Each event's time grows with the distance already travelled, so the finger moves at
            // an even speed.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + h - y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + h, MotionEvent.ACTION_UP, x, h / 2, 0));
        // Releasing half-way up is expected to finish the page.
        assertTrue(activity.isFinishing());
    }
}
