package com.calbedor.main.article.smallvideo;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.smallvideo.play.fragment.carfriends.SmallVideoCarFriendsFrgment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calbedor.main.article.smallvideo.SmallVideoTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The panels opened from the vertical player: the car-friends tab (车友说) and the specification panel list the server's videos. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoPanelsTest extends ServerTestBase {

    @Test
    public void carFriendsTabListsTheServersVideos() {
        SmallVideoPlayNewFragment player = openPlayer(tapFirstCard(showList(channelTab("2", "4", "日常"))));
        ViewPager tabs = player.getActivity().findViewById(R.id.video_car_pager);
        assertEquals(2, tabs.getAdapter().getCount());
        tabs.setCurrentItem(1); // the "车友说" tab
        SmallVideoCarFriendsFrgment[] friends = new SmallVideoCarFriendsFrgment[1];
        Waits.withClock(() -> (friends[0] = find(player)) != null && friends[0].getView() != null
                && Views.shows(friends[0].getView().findViewById(R.id.car_recyclerview), "小视频 1：配置"));
    }

    @Test
    public void specificationPanelListsTheSeriesVideos() {
        // a series' "look by spec" entry: loadmodel 10010 loads the server's container tabs
        SmallVideoPlayNewFragment player = openPlayer(new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://article/smallvideo?id=3003&seriesid=102&source=25&loadmodel=10010")));
        assertEquals("小视频 3：续航", text(player, R.id.small_video_play_overlay_bottom_des));
        View tips = player.getView().findViewById(R.id.rl_tips_specification_container);
        assertEquals(View.VISIBLE, tips.getVisibility());
        Views.tap(tips); // a finger taps the tips' middle: they are as wide as their text (series - level)
        View panel = player.getView().findViewById(R.id.ll_specification_container);
        Waits.withClock(() -> Views.shows(panel, "小视频 11：智能"));
        assertTrue(Views.shows(panel, "车型")); // the tab
        assertTrue(Views.shows(panel, "试驾")); // a first level: the tag of a series' video
        assertTrue(Views.shows(panel, "小视频 3：续航"));
    }

    private static SmallVideoCarFriendsFrgment find(Fragment player) {
        for (Fragment f : player.getFragmentManager().getFragments()) {
            if (f instanceof SmallVideoCarFriendsFrgment) {
                return (SmallVideoCarFriendsFrgment) f;
            }
        }
        return null;
    }
}
