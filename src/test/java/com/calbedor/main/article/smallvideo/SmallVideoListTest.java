package com.calbedor.main.article.smallvideo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.smallvideo.newchannel.NewSmallVideoListFragment;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calbedor.main.article.smallvideo.SmallVideoTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A small-video channel tab: first page, the next page when scrolled to the end, refresh, tap to play. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoListTest extends ServerTestBase {

    @Test
    public void loadsPagesRefreshesAndOpensThePlayer() {
        NewSmallVideoListFragment list = showList(channelTab("2", "4", "日常"));
        RecyclerView grid = grid(list);
        // 32 videos of the tag, 30 a page: the first page and the "loading more" footer
        Waits.withClock(() -> grid.getAdapter().getItemCount() == 31);
        assertEquals(1, list.isloadmore);
        assertTrue(Views.shows(grid, "用车日常 1：停车"));

        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        Waits.withClock(() -> grid.getAdapter().getItemCount() == 33);
        assertEquals(0, list.isloadmore);

        list.notifyOnRefresh();
        Waits.withClock(() -> grid.getAdapter().getItemCount() == 31);   // the refresh's first page, on the server's answer
        assertEquals(1, list.isloadmore);

        grid.scrollToPosition(0);
        Waits.idleWithClock(300);
        Intent open = tapFirstCard(list);
        assertEquals(ImmersiveVideoListActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("share_index", -1));
        assertEquals(5, open.getIntExtra("source", 0));
        assertEquals("3101", open.getStringExtra("small_video_list_click_id"));
    }

    @Test
    public void recommendTabsNextPageHoldsNewVideos() {
        // the 推荐 tab (type 1): its next page is asked with the bsdata cursor the first page handed out
        NewSmallVideoListFragment list = showList(channelTab("1", "1", "推荐"));
        RecyclerView grid = grid(list);
        Waits.withClock(() -> grid.getAdapter().getItemCount() == 21);
        assertTrue(Views.shows(grid, "小视频 1：配置"));

        grid.smoothScrollToPosition(grid.getAdapter().getItemCount() - 1);
        Waits.withClock(() -> grid.getAdapter().getItemCount() == 41);
        grid.scrollToPosition(20);
        Waits.idleWithClock(300);
        assertTrue(Views.texts(grid).toString(), Views.shows(grid, "用车日常 5：露营"));
        assertFalse(Views.texts(grid).toString(), Views.shows(grid, "小视频 1：配置"));
    }
}
