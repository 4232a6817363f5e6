/*
 * Drives the service-icon editor end to end. It taps 全部 on the home bar, runs the started editor
 * with its request, swaps 评测 for 技术 and finishes. It then hands the result back to home and checks
 * both that home and a later one. The tap helpers first wait past a double-tap guard. The
 * two-argument tap then climbs from the matched text to its nearest ancestor with a click
 * listener. gridItem and text search the view tree depth-first and return the first match.
 */
package com.calbedor.main.article.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.ArticleSugarMoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The service-icon editor changes what the home screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeEditorsTest extends ServerTestBase {

    @Test
    public void serviceIconEditorPicksFourSavesThemAndHomeShowsThem() {
        ArticleHomeActivity home = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
        View bar = home.findViewById(R.id.selected_home_sugar_bar);
        // The bar fills from the server, so the test waits for one of its icons before tapping.
        Waits.until(() -> Views.shows(bar, "评测"));

        // the last icon, 全部, opens the editor by its link
        tap(bar, "全部");
        // The tap must start an activity for a result; this removes that request from the shadow's
        // queue.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals("autohome://article/sugarmore", String.valueOf(started.intent.getData()));

        ActivityController<ArticleSugarMoreActivity> editor =
                Robolectric.buildActivity(ArticleSugarMoreActivity.class, new Intent(started.intent)).setup();
        // Reports window focus gained, as a window shown on screen would.
        editor.windowFocusChanged(true);
        ArticleSugarMoreActivity page = editor.get();
        Waits.withClock(() -> gridShows(page.getWindow().getDecorView(), "技术"));

        tap(page.findViewById(R.id.sugar_edit_btn));           // 编辑
        tap(gridItem(page.getWindow().getDecorView(), "评测"));  // drop one of the four
        tap(gridItem(page.getWindow().getDecorView(), "技术"));  // pick another
        tap(page.findViewById(R.id.sugar_edit_btn));           // 完成
        page.finish();
        // The result code is checked only after finish, when the editor has set it.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        // Delivers the editor's result to home against the original request, as the system would
        // on return.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        Waits.idle(100);
        assertTrue(Views.shows(bar, "技术"));
        assertFalse(Views.shows(bar, "评测"));

        // kept: a home screen opened later shows the user's four
        ArticleHomeActivity again = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
        View bar2 = again.findViewById(R.id.selected_home_sugar_bar);
        Waits.until(() -> Views.shows(bar2, "技术"));
        assertFalse(Views.shows(bar2, "评测"));
    }

    /** A tap after the double-tap guard's half second. */
    static void tap(View v) {
        // The main looper clock advances 600 ms, past the 500 ms guard counted from the previous
        // tap.
        Waits.idle(550);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // performClick returns true only when a click listener ran, so a tap that nothing handles
        // fails here.
        assertTrue(v.performClick());
        Waits.withClock(() -> true);
    }

    /** Taps the clickable view that holds the text. */
    static void tap(View root, String text) {
        View v = text(root, text);
        assertNotNull(text, v);
        // Stops at the root, whose parent is not a View; if no listener was found, the tap then
        // fails in tap(View).
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static boolean gridShows(View root, String text) {
        return gridItem(root, text) != null;
    }

    /** The editor grid's cell that shows the text. */
    private static View gridItem(View v, String text) {
        // Returns the GridView's direct child, the whole cell, not the TextView matched inside it.
        if (v instanceof GridView) {
            GridView grid = (GridView) v;
            // Only cells currently laid out as children are searched, so cells scrolled out of the
            // grid are not found.
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (text(grid.getChildAt(i), text) != null) {
                    return grid.getChildAt(i);
                }
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = gridItem(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no GridView below v has a cell with the text.
        return null;
    }

    static View text(View v, String text) {
        // Hidden or gone subtrees are skipped, so a label that is not shown never matches.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        // An exact match of the whole text: 全部 does not match 全部频道.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = text(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
