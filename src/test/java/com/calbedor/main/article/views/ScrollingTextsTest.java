/*
 * Builds each view directly on a plain Robolectric activity, moves looper time forward with
 * idleFor, then checks which text is shown or which callback ran. The switcher tests record shown
 * indexes through its listener or read its current view. The search-word test reads every text in
 * the layout. The list test counts load-more calls as the selection jumps between top and bottom.
 */
package com.calbedor.main.article.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.view.AHExListView;
import com.calbedor.main.article.view.AHTextSwitchView;
import com.calbedor.main.article.view.scrollSearchText.ScrollTextLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The texts that roll in place: 行业's 24-hour switcher (AHTextSwitchView) and the search bar's words (ScrollTextLayout);
 *  and the bulletin page's list (AHExListView), that loads more as it scrolls to its bottom. */
@RunWith(RobolectricTestRunner.class)
public class ScrollingTextsTest {

    private static void idleFor(long millis) {
        // Runs every main-looper task due within the given span of looper time. These views do not
        // advance without it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String shown(AHTextSwitchView view) {
        // Reads the TextView the switcher currently displays.
        return ((TextView) view.getCurrentView()).getText().toString();
    }

    @Test
    public void theSwitcherShowsEachItemInTurnForItsStillTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHTextSwitchView view = new AHTextSwitchView(activity);
        activity.setContentView(view);
        final List<Integer> shows = new ArrayList<>();   // the items shown, in turn
        view.setOnPvShow(new AHTextSwitchView.OnOnPvShowListener() {
            @Override
            public void onOnPvShow(int index) {
                shows.add(index);
            }
        });
        view.setResources(new ArrayList<>(Arrays.asList("快讯一", "快讯二", "快讯三")));
        view.setTextStillTime(5000L);
        view.startVerticleScroll();
        idleFor(4900);
        // 4.9 s is just short of the first 5 s period, so only item 0 has been reported.
        assertEquals(Arrays.asList(0), shows);
        idleFor(10200);   // 15.1 s in: one item a period, then round again to the first
        // The times go 5 s to item 1, 10 s to item 2 and 15 s back to item 0.
        assertEquals(Arrays.asList(0, 1, 2, 0), shows);
    }

    @Test
    public void theSwitchersSizePaddingAndColourSetAfterItIsMadeShowOnItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHTextSwitchView view = new AHTextSwitchView(activity);
        // The style is set before any text exists; the checks below show it is kept and applied to
        // the view made for the first item.
        view.setText(18f, 6, Color.RED);
        view.setResources(new ArrayList<>(Arrays.asList("快讯一")));
        idleFor(100);
        TextView text = (TextView) view.getCurrentView();
        assertEquals("快讯一", text.getText().toString());
        // 18 sp is converted to pixels with the display's metrics for comparison. The padding of 6
        // is compared in raw pixels.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18f, activity.getResources().getDisplayMetrics());
        assertEquals(px, text.getTextSize(), 0.01f);
        assertEquals(6, text.getPaddingLeft());
        assertEquals(6, text.getPaddingTop());
        assertEquals(Color.RED, text.getCurrentTextColor());
    }

    @Test
    public void theSwitcherStartedBeforeItsListWaitsForTheListAndShowsItsFirstItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHTextSwitchView view = new AHTextSwitchView(activity);
        view.setTextStillTime(5000L);
        view.startVerticleScroll();
        // 5.2 s passes a full still period with no list, and the switcher must still show the
        // list's first item once it arrives.
        idleFor(5200);
        view.setResources(new ArrayList<>(Arrays.asList("快讯一", "快讯二")));
        idleFor(100);
        assertEquals("快讯一", shown(view));
    }

    @Test
    public void theSearchWordsRollOnThroughANewShorterList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollTextLayout words = new ScrollTextLayout(activity);
        activity.setContentView(words);
        words.setList(new ArrayList<>(Arrays.asList("远航X3", "赤城S7", "白鹭Q5", "星河M6", "远航GT")));
        idleFor(4 * 5000 + 100);   // four switches in, on the fifth word
        assertTrue(Views.texts(words).toString(), Views.shows(words, "远航GT"));

        // the next answer's words start again from their first and switch to the second
        words.setList(new ArrayList<>(Arrays.asList("北辰", "白鹭")));
        idleFor(100);
        // Right after the new list both visible slots hold its first word. One more 5 s period
        // brings the second.
        assertEquals(Arrays.asList("北辰", "北辰"), Views.texts(words));
        idleFor(5000);
        assertTrue(Views.texts(words).toString(), Views.shows(words, "白鹭"));
    }

    @Test
    public void theListLoadsMoreOnScrollAgainOnceARefreshHasMoreToCome() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHExListView list = new AHExListView(activity);
        activity.setContentView(list);
        list.setLoadActionFootView();
        List<String> rows = new ArrayList<>();
        for (int i = 1; i <= 30; i++) {
            rows.add("快报 " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        list.setAutoLoadData(true);
        list.setIsOpenThread(false);   // the page loads itself and then calls loadMoreComplate
        final int[] loads = {0};
        list.setOnPullRefreshListener(new AHExListView.IPullToRefresh() {
            @Override
            public void onBeginPullRefreshListData(AHExListView listView) {
            }

            @Override
            public void onBeginLoadMoreListData(AHExListView listView) {
                loads[0]++;
            }
        });
        // the last page came: 30 results in all, nothing more to load at the bottom
        list.totalNum = 30;
        // With all 30 results in and the end flag set, jumping to the last row must not ask for
        // more.
        list.setIsEnd(true);
        list.setSelection(rows.size());
        idleFor(100);
        assertEquals(0, loads[0]);

        // a refresh brings the first page again with more to come: the bottom loads the next one
        list.setSelection(0);
        idleFor(100);
        // The end flag is cleared only after the jump back to the top, so the following jump to
        // the bottom is what triggers exactly one load.
        list.setIsEnd(false);
        list.setSelection(rows.size());
        idleFor(100);
        assertEquals(1, loads[0]);
    }
}
