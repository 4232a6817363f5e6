package com.calbedor.main.article.home;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleNewMoreNavigationActivity;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.adapter.NewNavigationDragAdapter;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
        Waits.until(() -> adapter.getItemCount() > 2);

        List<String> shown = new ArrayList<>();
        for (TabEntity tab : adapter.getDatas()) {
            shown.add(tab.getTag());
        }
        // 推荐 (1-0) is the "latest" tab: the editor leaves it out of the grid
        assertFalse(shown.toString(), shown.contains("1-0"));
        assertTrue(shown.toString(), shown.contains("1-2"));

        // what the drag helper does when the first channel is dropped on the second place
        String first = shown.get(0);
        String second = shown.get(1);
        assertTrue(adapter.onItemMove(0, 1));
        activity.finish();
        Waits.idle(300);

        NavigationEntity saved = NavigationTest.obtain(NavigationRequest.TYPE_HOME, 1).get(0);
        List<String> tags = NavigationTest.tags(saved);
        assertEquals("1-0", tags.get(0));
        assertTrue(tags.toString(), tags.indexOf(second) < tags.indexOf(first));
    }
}
