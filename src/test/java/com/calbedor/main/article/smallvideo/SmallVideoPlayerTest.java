package com.calbedor.main.article.smallvideo;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.emoj.input.SmileyInput;
import com.google.gson.JsonObject;

import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.smallvideo.play.adapter.SmallVideoPlayNewAdapter;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.calbedor.main.article.smallvideo.SmallVideoTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vertical player opened from the channel grid: swipe to the next video, like and unlike,
 * follow the author, share (and 合拍), post a comment, open the input from the write bar. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoPlayerTest extends ServerTestBase {

    @After
    public void signOut() {
        UserHelper.logout();
    }

    @Test
    public void swipeLikeUnlikeFollowAndShare() {
        SmallVideoPlayNewFragment player = openPlayer(tapFirstCard(showList(channelTab("2", "4", "日常"))));
        assertEquals("用车日常 1：停车", text(player, R.id.small_video_play_overlay_bottom_des));
        assertEquals("@车友1", text(player, R.id.small_video_play_overlay_bottom_username));
        assertTrue(player.getView().findViewById(R.id.small_video_play_overlay_bottom_username).isShown()); // with no collaborator too
        // the tabbed host's top bar (推荐 / 车友说, 拍摄, 我的发布) stands in for the player's own: one 我的发布 on screen
        assertEquals(1, Views.texts(player.getActivity().getWindow().getDecorView()).stream().filter("我的发布"::equals).count());

        // swipe up over 60% of a page: the next page (not the one after it) snaps in and the overlay shows its video
        RecyclerView pages = player.getView().findViewById(R.id.irv_play_list);
        swipe(pages, 0.6f);
        Waits.withClock(() -> !text(player, R.id.small_video_play_overlay_bottom_des).contains("用车日常 1"));
        assertEquals("用车日常 2：洗车", text(player, R.id.small_video_play_overlay_bottom_des));
        assertEquals("1", text(player, R.id.moments_like_count));

        UserHelper.login(new User(10001, "token-10001", "我"));
        View like = player.getView().findViewById(R.id.moments_like);
        like.performClick();
        Waits.withClock(() -> server.stored("smallvideolikes").size() == 1);
        assertEquals("2", text(player, R.id.moments_like_count));
        JsonObject liked = server.stored("smallvideolikes").get(0).getAsJsonObject();
        assertEquals("3102", liked.get("video_id").getAsString());
        assertEquals("1", liked.get("type").getAsString());

        Waits.idleWithClock(600); // a second tap within 500 ms counts as a double click and is dropped
        like.performClick();
        Waits.withClock(() -> server.stored("smallvideolikes").size() == 2);
        assertEquals("1", text(player, R.id.moments_like_count));
        assertEquals("0", server.stored("smallvideolikes").get(1).getAsJsonObject().get("type").getAsString());

        Waits.idleWithClock(600);
        player.getView().findViewById(R.id.moments_follow).performClick();
        Waits.withClock(() -> server.stored("follows").size() == 1);
        assertEquals("7002", server.stored("follows").get(0).getAsJsonObject().get("otheruserid").getAsString());
        Waits.withClock(() -> player.getView().findViewById(R.id.attention_ok_img).getVisibility() == View.VISIBLE);

        Waits.idleWithClock(600);
        player.getView().findViewById(R.id.moments_share).performClick();
        AHShareDrawer share = player.getView().findViewById(R.id.share_drawer);
        Waits.withClock(share::isOpenDrawer);
        assertEquals("http://share.example/sv/3102", share.getShareInfo().contentUrl);
        // the drawer lists the platforms beside 合拍, and a tap on one shares the video
        assertTrue(Views.texts(share).toString(), Views.shows(share, "微信好友") && Views.shows(share, "新浪微博"));
        Views.withText(share, "微信好友").performClick();
        assertEquals(AHBaseShareDrawer.SharePlatform.Wechat, share.getShare().getLastPlatform());
        String shared = share.getShare().getLastShareInfo().contentUrl;
        assertTrue(shared, shared.contains("go=wechat") && shared.contains("ourl=http%3a%2f%2fshare.example%2fsv%2f3102"));
        // 合拍 (storage allowed) downloads the video (the server serves its file) and opens the recorder with it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // what earlier taps opened
        Waits.idleWithClock(600);
        player.getView().findViewById(R.id.moments_share).performClick();
        Waits.withClock(share::isOpenDrawer);
        Views.withText(share, "合拍").performClick();
        Waits.withClock(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent record = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(record.getDataString(), record.getDataString().startsWith("autohome://littlevideorecord"));
        assertEquals("3102", record.getData().getQueryParameter("group_vid"));
        assertTrue(new java.io.File(record.getData().getQueryParameter("pipfilepath")).length() > 0);
    }

    @Test
    public void postedCommentReachesTheServerAndShowsInTheList() {
        SmallVideoPlayNewFragment player = openPlayer(tapFirstCard(showList(channelTab("2", "4", "日常"))));
        // a user the server knows: a posted comment comes back with the poster's info
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        View drawer = player.getView().findViewById(R.id.commentDrawer);
        player.getView().findViewById(R.id.moments_comment).performClick();
        Waits.withClock(() -> drawer.getVisibility() == View.VISIBLE);
        Waits.idleWithClock(600);
        player.getView().findViewById(R.id.commentDrawer_comment_label).performClick();
        SmileyInput input = Views.find(player.getActivity().getWindow().getDecorView(), SmileyInput.class);
        assertEquals(View.VISIBLE, input.getVisibility());
        input.getEditText().setText("停车技巧很实用");
        input.getSendButton().performClick();
        Waits.withClock(() -> Views.shows(drawer, "停车技巧很实用"));
        assertEquals("1", text(player, R.id.moments_comment_count));
        assertEquals(View.GONE, input.getVisibility());
        // the server keeps it: the video's comment list now holds it
        assertTrue(fetch("/news.app.example/news/smallvideocomments?newsid=3101").contains("停车技巧很实用"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // 16:9, shorter than the all-screen 1.97:1: the page's bottom strip takes the tap
    public void writeBarOpensTheInputOnA16by9Screen() {
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        SmallVideoPlayNewFragment player = openPlayer(tapFirstCard(showList(channelTab("2", "4", "日常"))));
        Views.tap(player.getView().findViewById(R.id.tv_comment_input_tip));
        SmileyInput input = Views.find(player.getActivity().getWindow().getDecorView(), SmileyInput.class);
        Waits.withClock(() -> input.getVisibility() == View.VISIBLE);
    }

    @Test
    public void appendedPagesAndTheBusinessVideoReachTheRowsAsInsertions() {
        SmallVideoPlayNewAdapter adapter = new SmallVideoPlayNewAdapter(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        int[] rows = {0}; // the rows a RecyclerView would know of, from the adapter's notices
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { rows[0] = adapter.getItemCount(); }
            @Override public void onItemRangeInserted(int start, int count) { rows[0] += count; }
        });
        adapter.initData(videos(5));
        adapter.setInsertData(new SmallVideoEntity(), 3); // waits for eight videos
        adapter.addData(videos(5)); // a page, and the business video with it
        assertEquals(11, adapter.getItemCount());
        assertEquals(11, rows[0]);
        adapter.addData(videos(5));
        assertEquals(16, rows[0]);
    }

    private static List<SmallVideoEntity> videos(int n) {
        List<SmallVideoEntity> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new SmallVideoEntity());
        }
        return list;
    }

    private static String fetch(String path) {
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + server.getPort() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

}
