/*
 * Robolectric tests that open the home screen, turn its 精选 pager to a channel by index, and read
 * the rows shown by that channel's list fragment. openChannel waits until the pager's adapter has
 * more pages than the index. rows finds the first fragment of the requested class through nested
 * child fragment managers and returns its list's rows, or an empty list while either is missing,
 * so waits can keep polling. The offline test stops the shared server and restarts it on the same
 * port in a finally block, so later tests still reach it. One test passes JSON straight to the
 * original-list servant's parser.
 */
package com.calbedor.main.article.network;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.OriginalSubListFragment;
import com.calbedor.main.article.fragment.TopicSubListFragment;
import com.calbedor.main.article.servant.subservant.OriginalSubListServant;
import com.calbedor.main.article.view.ParallaxListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home channels through the net: what they list of the server's answers, and what they show without it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetworkRulesTest extends ServerTestBase {

    /**
     * Page indices in the 精选 pager, not channel ids.
     */
    private static final int ORIGINAL = 4;
    private static final int TOPIC = 6;

    @Test
    public void originalChannelShowsItsStoredRowsWithTheServerStopped() {
        ActivityController<ArticleHomeActivity> online = openChannel(ORIGINAL);
        Waits.withClock(() -> rows(online, OriginalSubListFragment.class).contains("赤城S7 混动混动：一周体验"));
        List<String> served = rows(online, OriginalSubListFragment.class);
        // The first activity is torn down before the server stops, so only the stored rows can
        // feed the second one.
        online.pause().stop().destroy();

        int port = server.getPort();
        // The port is kept so the restarted server can be reached at the same address.
        server.stop();
        try {
            ActivityController<ArticleHomeActivity> offline = openChannel(ORIGINAL);
            Waits.withClock(() -> rows(offline, OriginalSubListFragment.class).contains("赤城S7 混动混动：一周体验"));
            // the same rows but the headline (an item of its own): the first answer put it on top, it shows once until
            // the server names another
            List<String> headline = Arrays.asList("远航X3 配置配置：值得买吗", "2110评论", "2024-07-03 14:30");
            // First checks that the headline's three rows were in the online list, so removing
            // them below is meaningful.
            assertTrue(served.containsAll(headline));
            HashSet<String> kept = new HashSet<>(served);
            kept.removeAll(headline);
            // Compared as sets, the offline rows equal the online rows minus the headline's title,
            // comment count and time.
            assertEquals(kept, new HashSet<>(rows(offline, OriginalSubListFragment.class)));
        } finally {
            server = ContentServer.start(port);
        }
    }

    @Test
    public void originalListKeepsItsPinnedNewsWhenOneHasATypeWithNoEntity() throws Exception {
        // Two pinned items: one of mediatype 4 that has only an id, and an article of mediatype 1
        // with id 12.
        String json = "{\"returncode\":0,\"message\":\"\",\"result\":{\"newslist\":[],\"topnews\":["
                + "{\"data\":{\"mediatype\":4,\"id\":11}},{\"data\":{\"mediatype\":1,\"id\":12,\"title\":\"置顶文章\"}}]}}";
        NewsDataResult r = (NewsDataResult) new OriginalSubListServant(RuntimeEnvironment.getApplication(), "1", "3", "original")
                .parseDataMakeCache(json).data;
        // The mediatype 4 item is dropped and the other is kept, leaving one sub-entity.
        assertEquals(1, r.newlist.topCard.subEntities.size());
        assertEquals(12, r.newlist.topCard.subEntities.get(0).id);
    }

    @Test
    public void topicChannelListsTheServersTopics() {
        ActivityController<ArticleHomeActivity> home = openChannel(TOPIC);
        Waits.withClock(() -> rows(home, TopicSubListFragment.class).contains("话题：SUVMPV怎么选"));
        List<String> titles = new ArrayList<>();
        for (String row : rows(home, TopicSubListFragment.class)) {
            // Only rows with the 话题： prefix are topic titles; other rows of the list are skipped.
            if (row.startsWith("话题：")) {
                titles.add(row);
            }
        }
        // Order is compared too, so the channel must keep the server's order.
        assertEquals(Arrays.asList("话题：轿车降价怎么选", "话题：轿车越野怎么选", "话题：内饰SUV怎么选",
                "话题：MPV电动怎么选", "话题：降价MPV怎么选", "话题：SUVMPV怎么选"), titles);
    }

    /** Opens the home screen and turns its 精选 pager to the channel once the navigation's tabs are in it. */
    private static ActivityController<ArticleHomeActivity> openChannel(int index) {
        ActivityController<ArticleHomeActivity> home = Robolectric.buildActivity(ArticleHomeActivity.class).setup();
        View root = home.get().getWindow().getDecorView();
        // View, adapter and count are all checked on each poll because the pager and its tabs
        // arrive at different times.
        Waits.withClock(() -> root.findViewById(R.id.selected_home_pager) != null
                && ((ViewPager) root.findViewById(R.id.selected_home_pager)).getAdapter() != null
                && ((ViewPager) root.findViewById(R.id.selected_home_pager)).getAdapter().getCount() > index);
        ((ViewPager) root.findViewById(R.id.selected_home_pager)).setCurrentItem(index, false);
        return home;
    }

    /** The rows of the first list fragment of that type the screen holds (the channel's first tab). */
    private static List<String> rows(ActivityController<ArticleHomeActivity> home, Class<? extends Fragment> type) {
        Fragment list = find(home.get().getSupportFragmentManager().getFragments(), type);
        // Null while the fragment or its view does not exist yet; the empty list then lets the
        // caller's wait poll again.
        ParallaxListView view = list == null || list.getView() == null ? null : Views.find(list.getView(), ParallaxListView.class);
        return view == null ? Collections.<String>emptyList() : Views.rows(view.getListView());
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> type) {
        for (Fragment f : fragments) {
            // A fragment manager's list can hold null entries, which are skipped.
            if (f == null) {
                continue;
            }
            if (type.isInstance(f)) {
                return f;
            }
            // Only added fragments are searched, depth first, so a matching child is returned
            // before later siblings are checked.
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
