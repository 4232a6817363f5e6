/*
 * Opens the small-video subject, music and car-series pages from their links, with ServerTestBase
 * in place. It then follows taps from a list cell into ImmersiveVideoListActivity and from the
 * player's tags back to a music or subject link. The rows helper unwraps a header-wrapped adapter.
 * firstCellOpensThePlayer taps the left cell of the first row and returns the intent that was
 * started, so a test can build the player from it. Started intents are read from the application's
 * shadow queue oldest first, so each test consumes or drains them in the order its taps made them.
 * followTheAuthor compares the server's stored follows before and after a tap.
 */
package com.calbedor.main.article.video;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.smallvideo.carseries.CarSeriesSubjectActivity;
import com.calbedor.main.article.smallvideo.channel.SmallVideoGroupEntity;
import com.calbedor.main.article.smallvideo.music.SmallMusicSubjectActivity;
import com.calbedor.main.article.smallvideo.subject.SmallVideoSubjectActivity;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.Views;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The small-video subject page opened by its link (autohome://article/shortvideoactivity?topicid=...): the
 * theme's title comes from the content server and the "最热" tab lists its videos three to a row; the music and
 * car-series pages list theirs the same way, a tap on a row's cell opens the player, and the player's music and topic tags their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoSubjectPageTest extends ServerTestBase {

    @Test
    public void theLinkShowsTheThemeAndItsVideos() {
        // topicid 4 is the theme whose title, 日常, and videos are asserted below.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/shortvideoactivity?topicid=4&source=1"));
        ActivityController<SmallVideoSubjectActivity> c = Robolectric.buildActivity(SmallVideoSubjectActivity.class, intent).setup();
        SmallVideoSubjectActivity activity = c.get();
        TextView title = activity.findViewById(R.id.tv_small_video_subject_title);
        AHRefreshableListView list = activity.findViewById(R.id.article_list_ahpullview);
        assertNotNull(list);
        // The title and the rows are waited on together, so neither assertion below can run before
        // its data has loaded.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0 && title.getText().length() > 0);
        assertEquals("日常", title.getText().toString());
        ListAdapter adapter = list.getAdapter();
        // A ListView with header views wraps its adapter in HeaderViewListAdapter; unwrapping it
        // makes index 0 the first data row instead of a header.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        assertTrue(adapter.getCount() > 0);
        // Each item holds one row of three videos, left, middle and right, which is why all three
        // are checked.
        SmallVideoGroupEntity first = (SmallVideoGroupEntity) adapter.getItem(0);
        assertEquals("用车日常 1：停车", first.left.title);
        assertNotNull(first.middle);
        assertNotNull(first.right);
        firstCellOpensThePlayer(activity);
    }

    @Test
    public void musicAndCarSeriesPagesListAndOpenAVideo() {
        SmallMusicSubjectActivity musicPage = Robolectric.buildActivity(SmallMusicSubjectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/shortmusicactivity?musicid=601"))).setup().get();
        // The returned intent is the one the tap started; it is kept so the player can be built
        // from it.
        Intent play = firstCellOpensThePlayer(musicPage);
        // the played video's topic tag opens its topic's page (tag 5, 改装)
        ImmersiveVideoListActivity player = Robolectric.buildActivity(ImmersiveVideoListActivity.class, play).setup().get();
        // The overlay's tag view is filled in after the player starts, so the test waits for it
        // before reading it.
        Waits.withClock(() -> player.findViewById(R.id.small_video_play_overlay_bottom_tag) != null);
        // its music (601) shows and opens the music's page
        View music = player.findViewById(R.id.small_video_play_overlay_bottom_music);
        Waits.withClock(music::isShown);
        music.performClick();
        // getNextStartedActivity removes the oldest started intent. The cell tap's intent was
        // already taken by the helper, so the music tap's intent is next.
        assertEquals("autohome://article/shortmusicactivity?musicid=601",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        Waits.idleWithClock(600); // the player drops a second tap within 500 ms
        player.findViewById(R.id.small_video_play_overlay_bottom_tag).performClick();
        // Building the topic page from the intent the tag tap started gives that page the tag's
        // link parameters.
        SmallVideoSubjectActivity topic = Robolectric.buildActivity(SmallVideoSubjectActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView title = topic.findViewById(R.id.tv_small_video_subject_title);
        Waits.until(() -> title.getText().length() > 0);
        assertEquals("改装分享", title.getText().toString());
        // seriesid 100 is the car series whose page must also open the player from its first cell.
        firstCellOpensThePlayer(Robolectric.buildActivity(CarSeriesSubjectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/shortvideoseries?seriesid=100"))).setup().get());
        // signed in, the music page's 拍同款 downloads the music (the server serves its file) and opens the recorder with it
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        // Each call removes one intent and the loop body is empty, so when the loop ends the queue
        // is empty and the next intent read can only come from the 拍同款 tap.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what earlier taps opened
        musicPage.findViewById(R.id.small_video_play_overlay_bottom_post).performClick();
        // peekNextStartedActivity looks without removing, so the get call that follows reads the
        // same intent.
        Waits.withClock(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The URI string is passed as the failure message, so a wrong target is shown.
        assertTrue(record.getDataString(), record.getDataString().startsWith("autohome://littlevideorecord"));
        UserHelper.logout();
        assertEquals("601", record.getData().getQueryParameter("musicid"));
        // musicdownloadurl carries a local file path here, and a nonzero length shows that the
        // download wrote the file.
        assertTrue(new java.io.File(record.getData().getQueryParameter("musicdownloadurl")).length() > 0);
    }

    @Test
    public void aThemeTheServerDoesNotHoldShowsTheErrorView() {
        // topicid 599 is a theme the server has no data for, so the page must show its retry text.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/shortvideoactivity?topicid=599&source=1"));
        SmallVideoSubjectActivity activity = Robolectric.buildActivity(SmallVideoSubjectActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        Waits.withClock(() -> Views.shows(root, "网络请求失败，点击重试"));
        // The title stays empty because no theme data arrived to fill it.
        assertEquals("", ((TextView) activity.findViewById(R.id.tv_small_video_subject_title)).getText().toString());
    }

    @Test
    public void theAuthorCanBeFollowedFromTheMusicAndCarSeriesPages() {
        // The signed-in viewer is 10001, while the follow posted below must name the author, 7001.
        UserHelper.login(new User(10001, "token-10001", "我"));
        try {
            followTheAuthor(Robolectric.buildActivity(SmallMusicSubjectActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/shortmusicactivity?musicid=601"))).setup().get());
            followTheAuthor(Robolectric.buildActivity(CarSeriesSubjectActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/shortvideoseries?seriesid=100"))).setup().get());
        } finally {
            UserHelper.logout();
        }
    }

    @Test
    public void theFirstTabIsFilledAgainAfterTheScreenTurns() {
        ActivityController<CarSeriesSubjectActivity> c = Robolectric.buildActivity(CarSeriesSubjectActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/shortvideoseries?seriesid=100"))).setup();
        AHRefreshableListView before = c.get().findViewById(R.id.article_list_ahpullview);
        Waits.until(() -> rows(before) != null && rows(before).getCount() > 0);
        String first = ((SmallVideoGroupEntity) rows(before).getItem(0)).left.title;
        // recreate destroys the activity and builds it again, as on a screen turn; the old views
        // go with it, so the list is looked up again.
        c.recreate();
        AHRefreshableListView after = c.get().findViewById(R.id.article_list_ahpullview);
        Waits.until(() -> rows(after) != null && rows(after).getCount() > 0);
        // The first title is read again after recreate; it must match the first title from before.
        assertEquals(first, ((SmallVideoGroupEntity) rows(after).getItem(0)).left.title);
    }

    /** The not yet followed author's 关注 shows; a tap posts the follow and hides it. */
    private static void followTheAuthor(Activity page) {
        // The store keeps every follow, and both pages call this method, so the expected count is
        // the current size plus one.
        int follows = server.stored("follows").size() + 1;
        View follow = page.findViewById(R.id.small_video_sub_follow);
        Waits.withClock(() -> follow.getVisibility() == View.VISIBLE);
        follow.performClick();
        Waits.withClock(() -> server.stored("follows").size() == follows);
        // follows - 1 is the index of the entry this tap added; its otheruserid must be the
        // author's id.
        assertEquals("7001", server.stored("follows").get(follows - 1).getAsJsonObject().get("otheruserid").getAsString());
        Waits.withClock(() -> follow.getVisibility() == View.GONE);
    }

    /**
     * Returns null until the list has an adapter, which is why callers check for null while they
     * wait.
     */
    private static ListAdapter rows(AHRefreshableListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The first row shows its left video's picture, and a tap on it opens the immersive player. */
    private static Intent firstCellOpensThePlayer(Activity activity) {
        AHRefreshableListView list = activity.findViewById(R.id.article_list_ahpullview);
        Waits.until(() -> rows(list) != null && rows(list).getCount() > 0);
        // Passing a null convertView makes the adapter build row 0 fresh; its left cell is what
        // gets tapped.
        View left = rows(list).getView(0, null, list).findViewById(R.id.small_video_list_item_left);
        assertNotNull(Views.find(left, AHPictureView.class));
        left.performClick();
        // Taking the intent off the queue here means later reads see only intents that taps made
        // after this one.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImmersiveVideoListActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }
}
