/*
 * The test first checks that Robolectric started the manifest's application class and that
 * AHBaseApplication's shared context is that same instance. It then builds ArticleHomeActivity and
 * runs the main looper for 500 ms of fake time so that posted setup work can run. Finally it reads
 * the tab labels from the top tool bar, which it reaches through the activity's proxy.
 */
package com.calbedor.main.article.start;

import android.os.Looper;
import android.view.View;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.ArticleApplication;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.home.ArticleHomeActivityProxy;
import com.calbedor.mainlib.core.AHBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its manifest and the home screen shows its three first-level tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndHomeShowsThreeTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ArticleApplication);
        assertSame(RuntimeEnvironment.getApplication(), AHBaseApplication.getContext());

        ArticleHomeActivity activity = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
        // idleFor advances the main looper's clock and runs every task that falls due within those
        // 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        View tabBar = ((ArticleHomeActivityProxy) activity.getActivityProxy()).getTopToolBar().getTabBar();
        List<String> tabs = new ArrayList<>();
        tabs.addAll(Views.texts(tabBar));
        // Exactly three labels are expected. The first two are compared with string resources, and
        // the third depends on the chosen city.
        assertEquals(3, tabs.size());
        assertEquals(activity.getString(R.string.navigation_first_follow), tabs.get(0));
        assertEquals(activity.getString(R.string.navigation_first_selected), tabs.get(1));
        // the local tab is named after the chosen city when it is short, else "本地"
        assertTrue(tabs.get(2).length() > 0 && tabs.get(2).length() < 4);
    }

}
