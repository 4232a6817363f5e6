package com.calbedor.main.article.smallvideo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoGroupFragment;
import com.calbedor.main.article.smallvideo.newchannel.topic.SmallVideoListTopicCardView;
import com.calbedor.main.article.view.ParallaxListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowInstrumentation;

import static com.calbedor.main.article.smallvideo.SmallVideoTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home's 小视频 channel (tab type 2, value 116 of the server's navigation): the group, its first tab's videos and top cards, a tag's tab listing that tag's videos, and its 话题 tab. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoChannelTest extends ServerTestBase {

    private static SmallVideoGroupFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SmallVideoGroupFragment) {
                return (SmallVideoGroupFragment) f;
            }
            SmallVideoGroupFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    @Test
    public void homeChannelShowsTheServersSmallVideos() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/home?type=2&value=116"));
        ArticleHomeActivity home = Robolectric.buildActivity(ArticleHomeActivity.class, link).setup().get();
        SmallVideoGroupFragment[] group = new SmallVideoGroupFragment[1];
        Waits.withClock(() -> (group[0] = find(home.getSupportFragmentManager())) != null && group[0].getView() != null
                && Views.shows(group[0].getView(), "小视频 1：配置"));
        assertTrue(Views.shows(group[0].getView(), "试驾"));
        // the cards' dark words sit on the group's background (color09): a light one
        int bg = ((ColorDrawable) group[0].getView().findViewById(R.id.base_group_root_view).getBackground()).getColor();
        assertTrue(Integer.toHexString(bg), Color.luminance(bg) > 0.5f);
        // 推荐's top cards (the server's topcardlist): the publish card asks a signed-out user to sign in
        assertTrue(Views.shows(group[0].getView(), "晒出你的日常") && Views.shows(group[0].getView(), "发布小视频"));
        Waits.idleWithClock(600);
        group[0].getView().findViewById(R.id.small_video_list_group_top_area_f2).performClick();
        assertEquals("autohome://login/login", shadowOf(home).getNextStartedActivity().getDataString());
        // a tag's tab lists that tag's videos: 用车 (tag 2 in the served tab list) its own, none of 试驾's
        Views.withText(group[0].getView(), "用车").performClick();
        View[] page = new View[1];
        Waits.withClock(() -> (page[0] = tab(group[0], "用车")) != null && Views.shows(page[0], "小视频 4：SUV"));
        assertFalse(Views.texts(page[0]).toString(), Views.shows(page[0], "小视频 2：混动"));
    }

    @After
    public void fingerOff() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
    }

    @Test
    public void topicTabListsTheTopicsWithTheirVideosAndItsEndAsksTheNextPage() {
        // a finger on the screen: the list is in touch mode, as on a phone
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/home?type=2&value=116"));
        ArticleHomeActivity home = Robolectric.buildActivity(ArticleHomeActivity.class, link).setup().get();
        SmallVideoGroupFragment[] group = new SmallVideoGroupFragment[1];
        Waits.withClock(() -> (group[0] = find(home.getSupportFragmentManager())) != null && group[0].getView() != null
                && Views.shows(group[0].getView(), "话题"));
        Views.withText(group[0].getView(), "话题").performClick();
        View[] page = new View[1];
        Waits.withClock(() -> (page[0] = tab(group[0], "话题")) != null && Views.shows(page[0], "我的用车日常"));
        // a topic theme with the count of the small videos it matches; a tap opens its page
        assertTrue(Views.shows(page[0], "6个视频"));
        View card = Views.withText(page[0], "我的用车日常");
        while (!(card instanceof SmallVideoListTopicCardView)) {
            card = (View) card.getParent();
        }
        card.performClick();
        assertEquals("autohome://article/shortvideoactivity?topicid=2&source=1", shadowOf(home).getNextStartedActivity().getDataString());
        // ten topics a page: scrolled down to its end, the list asks for the eleventh
        ListView list = Views.find(page[0], ListView.class);
        list.smoothScrollToPosition(list.getCount() - 1);
        Waits.withClock(() -> Views.shows(list, "露营好去处"));
        assertEquals("没有更多了", String.valueOf(Views.find(page[0], ParallaxListView.class).getFooterText()));
    }

    /** The view of the group's tab page of that name, or null. */
    private static View tab(SmallVideoGroupFragment group, String name) {
        for (Fragment f : group.getChildFragmentManager().getFragments()) {
            if (f.getArguments() != null && name.equals(f.getArguments().getString("name"))) {
                return f.getView();
            }
        }
        return null;
    }
}
