/*
 * Builds ArticleSubListActivity with a TabEntity extra instead of a link and expects
 * CommonVideoListFragment to be its first fragment. The private adapter and the isRefreshed flag
 * are read by reflection. The test marks the fragment visible by hand and waits until the page
 * from the network has landed. It then calls onLoadMore(true) and checks the row count, each title
 * and the distinct ids.
 */
package com.calbedor.main.article.video;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.ArticleSubListActivity;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A video category (tab type 2, tag 5) opened in the sub-list screen: CommonVideoListFragment shows the
 * server's first 20 videos of the tag, and its load-more appends the next page with the cursor it was handed.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCategoryNextPageTest extends ServerTestBase {

    @Test
    public void loadMoreAppendsTheCategorysNextPage() throws Exception {
        // Type 2 and value "5" choose a video category and its tag; the name is only a label.
        TabEntity tab = new TabEntity();
        tab.setName("新车");
        tab.setType(2);
        tab.setValue("5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleSubListActivity.class);
        intent.putExtra(ArticleSubListActivity.KEY_CHOOSE_ENTITY, tab);
        ArticleSubListActivity activity = Robolectric.buildActivity(ArticleSubListActivity.class, intent).setup().get();
        Fragment f = activity.getSupportFragmentManager().getFragments().get(0);
        assertTrue(f instanceof CommonVideoListFragment);
        final CommonVideoListFragment fragment = (CommonVideoListFragment) f;
        // This marks the fragment as seen by the user, as a pager would when its page comes into
        // view.
        fragment.setUserVisibleHint(true);
        Field af = CommonVideoListFragment.class.getDeclaredField("mAdapter");
        af.setAccessible(true);
        final FirstListAdapter adapter = (FirstListAdapter) af.get(fragment);

        // the first page from the net (a cache answer may come first): load-more only after it
        Waits.until(() -> ReflectionHelpers.<Boolean>getField(fragment, "isRefreshed"));
        assertEquals(20, adapter.getCount());

        // Load-more is started only after isRefreshed is set, so the cursor it sends is the one
        // from the network page.
        fragment.onLoadMore(true);
        Waits.until(() -> adapter.getCount() > 20);
        assertEquals(25, adapter.getCount());
        Set<Integer> ids = new HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            BaseNewsEntity e = (BaseNewsEntity) adapter.getItem(i);
            // Every row, including the appended ones, must belong to the tag's series; the failing
            // title serves as the message.
            assertTrue(e.title, e.title.startsWith("远航Q5 2024款"));
            ids.add(e.id);
        }
        // Twenty-five distinct ids across the 20 + 5 rows show that the next page did not repeat
        // the first page.
        assertEquals(25, ids.size());
    }
}
