/*
 * Drives the vertical player and the 我的发布 page against a local content server, checking both what
 * the app sends and what the server's lists return afterwards. Before each test the server is
 * restarted, so likes, follows, posts and privacy changes stored by an earlier test are gone;
 * after each test the user signs out. Data is seeded by posting straight to the server with post
 * and read back with fetch. tapInSheet opens the "more" sheet and taps one of its entries, idling
 * 600 ms first so the entry is laid out and the tap lands well apart from the one before.
 */
package com.calbedor.main.article.smallvideo;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;

import contentserver.ContentServer;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.VideoReleaseActivity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static com.calbedor.main.article.smallvideo.SmallVideoTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The owner's "more" sheet in the vertical player (set private, delete; the server's lists follow), the player
 * showing the likes and follows the server holds, and 我的发布 listing what the owner published, which plays under its poster. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoOwnActionsTest extends ServerTestBase {

    @Before
    public void freshServer() { // each test starts from the data file, with nothing stored
        // The old server is stopped before a new one starts; the shared field is replaced, so
        // every later getPort call reaches the new one.
        server.stop();
        // Port 0 lets the system pick a free port.
        server = ContentServer.start(0);
    }

    @After
    public void signOut() {
        UserHelper.logout();
    }

    @Test
    public void ownerSetsPrivateThenDeletes() {
        UserHelper.login(new User(7001, "token-7001", "作者1")); // the author of 3101
        // the author's own video opened with the "more" button (showmore=1) in place of publish
        SmallVideoPlayNewFragment player = openPlayer(new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://article/smallvideo?id=3101&vid=3101&source=25&showmore=1")));
        assertEquals("用车日常 1：停车", text(player, R.id.small_video_play_overlay_bottom_des));
        assertEquals(View.VISIBLE, player.getView().findViewById(R.id.action_more).getVisibility());
        // Before any change the server's tag 4 list holds 3101.
        assertTrue(fetch().contains("\"id\":3101"));

        tapInSheet(player, R.id.smallvideo_bottom_privacy);
        Waits.withClock(() -> server.stored("privacy").size() == 1);
        JsonObject priv = server.stored("privacy").get(0).getAsJsonObject();
        assertEquals("3101", priv.get("vs_id").getAsString());
        assertEquals("1", priv.get("is_private").getAsString());
        // (?s) lets . cross line breaks, and [^}]* keeps the match inside the object that starts
        // with id 3101, so isprivate 1 must belong to that video.
        assertTrue(fetch().matches("(?s).*\"id\":3101,[^}]*\"isprivate\":1.*"));

        // Idling 600 ms keeps the next sheet tap from following the last one too closely.
        Waits.idleWithClock(600);
        tapInSheet(player, R.id.smallvideo_bottom_more_del);
        Waits.withClock(() -> server.stored("smallvideodelete").size() == 1);
        assertEquals("3101", server.stored("smallvideodelete").get(0).getAsJsonObject().get("id").getAsString());
        // the next video takes the deleted one's place, and the server's lists no longer hold it
        Waits.withClock(() -> text(player, R.id.small_video_play_overlay_bottom_des).contains("用车日常 2"));
        assertEquals("用车日常 2：洗车", text(player, R.id.small_video_play_overlay_bottom_des));
        // The deleted video has left the server's list too, not only the player.
        assertFalse(fetch().contains("\"id\":3101"));
    }

    @Test
    public void ownerSetsPrivateThenPublicAgain() {
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        SmallVideoPlayNewFragment player = openPlayer(new Intent(Intent.ACTION_VIEW,
                Uri.parse("autohome://article/smallvideo?id=3101&vid=3101&source=25&showmore=1")));
        tapInSheet(player, R.id.smallvideo_bottom_privacy);
        Waits.withClock(() -> server.stored("privacy").size() == 1);
        // The idle lets the privacy answer settle before the sheet is opened again.
        Waits.idleWithClock(600);
        // the sheet now offers the way back, and taking it sends "public"
        player.getView().findViewById(R.id.action_more).performClick();
        assertEquals("公开", ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.smallvideo_bottom_privacy)).getText().toString());
        tapInSheet(player, R.id.smallvideo_bottom_privacy);
        Waits.withClock(() -> server.stored("privacy").size() == 2);
        // The second stored record, index 1, is the one the way back sent.
        assertEquals("0", server.stored("privacy").get(1).getAsJsonObject().get("is_private").getAsString());
    }

    @Test
    public void openedPlayerShowsStoredLikesAndFollows() {
        // The like is stored over HTTP for token-10002 before the app starts, so the count the
        // player shows comes only from the server's data, not from a tap in the app.
        post("/agvclient.example/100/video/collection", "pcpopclub=token-10002&video_id=3101&type=1");
        // A follow of the author 7001 is stored the same way, before anyone signs in.
        post("/api.example/relations/follow", "otheruserid=7001");
        UserHelper.login(new User(10001, "token-10001", "我"));
        SmallVideoPlayNewFragment player = openPlayer(tapFirstCard(showList(channelTab("2", "4", "日常"))));
        assertEquals("用车日常 1：停车", text(player, R.id.small_video_play_overlay_bottom_des));
        assertEquals("1", text(player, R.id.moments_like_count)); // 0 in the data + the stored like
        View followed = player.getView().findViewById(R.id.attention_ok_img);
        Waits.withClock(() -> followed.getVisibility() == View.VISIBLE); // news/concern answers 7001 as followed
    }

    @Test
    public void myPostsShowThePublishedVideo() {
        // Two posts from different tokens: only the one from token-7001 should reach the signed-in
        // author's list.
        post("/agvclient.api.example/101/video/publish", "pcpopclub=token-7001&title=周末自驾&videourl=http://video.example/sv/9.mp4");
        post("/agvclient.api.example/101/video/publish", "pcpopclub=token-7002&title=别人的视频&videourl=http://video.example/sv/10.mp4");
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        SmallVideoPlayNewFragment player = openPlayer(tapFirstCard(showList(channelTab("2", "4", "日常"))));
        player.getActivity().findViewById(R.id.video_car_release).performClick(); // 我的发布 in the player's top bar
        // The started intent is only recorded, so the page is built from it below.
        Intent open = shadowOf(player.getActivity()).getNextStartedActivity();
        VideoReleaseActivity page = Robolectric.buildActivity(VideoReleaseActivity.class, open).setup().get();
        ListView tiles = Views.find(page.findViewById(R.id.video_release_gv), ListView.class);
        // The list turns visible once the server's answer is in.
        Waits.withClock(tiles::isShown); // the server's answer is in
        // the signed-in user's own post only, not another account's
        assertEquals(1, tiles.getAdapter().getCount() - tiles.getFooterViewsCount());
        assertFalse("the loading layer is gone", page.findViewById(R.id.video_data_type).isShown());
        // a tap on its tile plays it, under its poster's name
        ((View) page.findViewById(R.id.video_release_image).getParent()).performClick();
        // The page starts the player for a result, so its intent is taken from that record.
        SmallVideoPlayNewFragment mine = openPlayer(shadowOf(page).getNextStartedActivityForResult().intent);
        assertEquals("周末自驾", text(mine, R.id.small_video_play_overlay_bottom_des));
        assertEquals("@作者1", text(mine, R.id.small_video_play_overlay_bottom_username));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void myPostsShowThreeWholeTilesInARow() {
        // Three posts, 周末自驾1 to 3, enough for one full row of three tiles.
        for (int i = 1; i <= 3; i++) {
            post("/agvclient.api.example/101/video/publish", "pcpopclub=token-7001&title=周末自驾" + i + "&videourl=http://video.example/sv/" + i + ".mp4");
        }
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        // Built with no intent: which posts show depends only on the signed-in user.
        VideoReleaseActivity page = Robolectric.buildActivity(VideoReleaseActivity.class).setup().get();
        ListView tiles = Views.find(page.findViewById(R.id.video_release_gv), ListView.class);
        // Waits until at least one row has been laid out.
        Waits.withClock(() -> tiles.isShown() && tiles.getChildCount() > 0);
        // the third tile of the row ends inside the screen, the two gaps between the tiles taken off its width
        android.view.ViewGroup row = tiles.getChildAt(0).findViewById(R.id.ll_container);
        assertEquals(3, row.getChildCount());
        // The third tile's right edge must not pass the row's right edge; the message shows both
        // values when it does.
        assertTrue(row.getChildAt(2).getRight() + " > " + row.getWidth(), row.getChildAt(2).getRight() <= row.getWidth());
    }

    /** Taps "more" (top right) and then an entry of the bottom sheet it opens. */
    private static void tapInSheet(SmallVideoPlayNewFragment player, int id) {
        player.getView().findViewById(R.id.action_more).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet is taken as the latest dialog and must be showing before its entry is looked
        // up.
        Waits.withClock(sheet::isShowing);
        View entry = sheet.findViewById(id);
        Waits.idleWithClock(600);
        // The entry is cast to a TextView, so the id passed in must name a text row of the sheet.
        assertTrue("a row with a word a finger can find", entry.isShown() && entry.getHeight() > 0
                && ((android.widget.TextView) entry).getText().length() > 0);
        entry.performClick();
    }

    private static void post(String path, String body) {
        try {
            // The request goes to the local server on whatever port it was given.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is a form string, UTF-8 encoded to match the content type set above.
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // Asking for the response code sends the request; anything other than 200 fails the
            // test.
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            // An I/O failure fails the test as an assertion instead of being a checked exception.
            throw new AssertionError(e);
        }
    }

    private static String fetch() {
        // A page size of 100 returns the tag's videos in one answer, so the checks don't depend on
        // which page holds 3101.
        String path = "/news.app.example/news/shortvideolist?tagid=4&pagesize=100";
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + server.getPort() + path).openStream()) {
            // The whole answer is read as UTF-8, and the stream is closed by the try block.
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
