package com.calbedor.main.article.personal;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.newenergy.EnergyChannelFragment;
import com.calbedor.main.article.view.newenergy.NewEnergyContainer;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-energy channel (the home screen's "新能源" tab, value 107) shows the server's energy feed and its operate band. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewEnergyChannelTest extends ServerTestBase {

    @Test
    public void showsTheEnergyFeed() {
        ArticleHomeActivity home = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.selected_home_pager);
        Waits.until(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 1);
        int tab = 0;
        while (!"新能源".contentEquals(pager.getAdapter().getPageTitle(tab))) {
            tab++;
        }
        pager.setCurrentItem(tab, false);
        Waits.until(() -> find(home.getSupportFragmentManager()) != null && find(home.getSupportFragmentManager()).getView() != null);
        EnergyChannelFragment channel = find(home.getSupportFragmentManager());
        // its tabs come from the navigation, its first tab's list from the energy feed
        Waits.until(() -> Views.texts(channel.getView()).contains("远航S7 轿车越野：真实数据"));
        assertTrue(Views.texts(channel.getView()).containsAll(Arrays.asList("推荐", "纯电", "混动")));
        // its multi-picture card (1001) shows the article's pictures
        MultiImageCardView_V2 multi = Views.find(channel.getView(), MultiImageCardView_V2.class);
        assertEquals("http://img.example/a/10012.jpg", multi.getViewHolder().getImageThird().getUrl());
        // its operate band shows its items; a tap opens the item's link
        NewEnergyContainer band = Views.find(channel.getView(), NewEnergyContainer.class);
        Waits.withClock(() -> Views.shows(band, "图说新能源"));
        ((View) Views.withText(band, "图说新能源").getParent()).performClick();
        assertEquals("autohome://article/pictextdetail?newsid=4001", shadowOf(home).getNextStartedActivity().getDataString());
        // a finger's left swipe that starts on a title turns the band to its next page
        ViewPager bandPager = Views.find(band, ViewPager.class);
        swipeLeft(home.getWindow().getDecorView(), Views.withText(band, "充电指南"));
        Waits.withClock(() -> bandPager.getCurrentItem() == 1);
    }

    private static void swipeLeft(View root, View from) {
        int[] at = new int[2];
        from.getLocationInWindow(at);
        float x = at[0] + from.getWidth() / 2f;
        float y = at[1] + from.getHeight() / 2f;
        long start = SystemClock.uptimeMillis();
        // 24 moves: the host's velocity tracker keeps 20 movements and, once recycled, still reads those of an earlier
        // gesture in the slots a shorter one leaves; this one fills them all
        root.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 24; step++) {
            root.dispatchTouchEvent(MotionEvent.obtain(start, start + 16 * step, MotionEvent.ACTION_MOVE, x - 20 * step, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(start, start + 400, MotionEvent.ACTION_UP, x - 480, y, 0));
    }

    private static EnergyChannelFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof EnergyChannelFragment) {
                return (EnergyChannelFragment) f;
            }
            EnergyChannelFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
