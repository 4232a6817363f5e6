/*
 * Robolectric tests of the home screen's local tab. openLocalTab builds the home activity, waits
 * until a view shows the city name, and clicks it. The tests then poll the decor view for the
 * visible web page or the load-failure layout. shownPage and shownError both search the whole view
 * tree and return the first visible match or null, so each wait checks them again on every poll.
 * The chosen city is kept in the LocationHelper singleton, so it must be set before the activity
 * is built.
 */
package com.calbedor.main.article.home;

import android.view.View;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.webview.view.AHWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home's 本地 tab (titled by the chosen city) shows that city's page (bendiapponline/<cityid>/). */
@RunWith(RobolectricTestRunner.class)
public class LocalTabTest extends ServerTestBase {

    static View openLocalTab(String cityName) {
        ArticleHomeActivity home = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The tab's label is the city name, so the click has to wait until a view shows it.
        Waits.withClock(() -> Views.shows(root, cityName));
        Views.withText(root, cityName).performClick();
        return root;
    }

    static AHWebView shownPage(View root) {
        for (AHWebView w : Views.findAll(root, AHWebView.class)) {
            // The check is isShown, not just presence, because several web views may be in the
            // tree while only one tab is visible.
            if (w.isShown()) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void localTabShowsTheChosenCitysPage() {
        View root = openLocalTab("北京");
        // Both conditions are checked because the page view can exist before its HTML arrives.
        Waits.withClock(() -> shownPage(root) != null && shownPage(root).getPageHtml() != null);
        assertTrue(shownPage(root).getPageHtml().contains("<h1>北京本地</h1>"));
    }

    @Test
    public void aCityTheServerDoesNotKnowShowsTheErrorLayout() {
        // These are set before openLocalTab, so the tab is titled 远方 and asks for that id.
        LocationHelper.getInstance().setChoseCityId("990100");
        LocationHelper.getInstance().setChoseCityName("远方");
        View root = openLocalTab("远方");
        Waits.withClock(() -> shownError(root) != null);
        assertEquals(AHErrorLayout.TYPE_LOAD_FAIL, shownError(root).getErrorType());
        assertEquals(null, shownPage(root).getPageHtml());
    }

    static AHErrorLayout shownError(View root) {
        for (AHErrorLayout e : Views.findAll(root, AHErrorLayout.class)) {
            // Only load-failure layouts count, so a visible layout with another error type gives
            // null.
            if (e.isShown() && e.getErrorType() == AHErrorLayout.TYPE_LOAD_FAIL) {
                return e;
            }
        }
        return null;
    }
}
