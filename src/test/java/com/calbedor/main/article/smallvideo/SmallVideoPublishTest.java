/*
 * Two Robolectric tests publish a 200 KB temporary mp4 through SmallVideoPublishSingleton and then
 * check what the test server from ServerTestBase stored under smallvideopublish. The first test
 * hosts a series-configured NewSmallVideoListFragment in a FragmentActivity and builds the result
 * activity. It then pauses the host, publishes, checks the status strip and resumes the host to
 * find the new title in the grid. The second test only publishes and reads the privacy flag back.
 * Waits.withClock polls each asynchronous step, and every test logs in before it starts.
 */
package com.calbedor.main.article.smallvideo;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.presenter.SmallVideoPublishSingleton;
import com.calbedor.main.article.smallvideo.newchannel.NewSmallVideoListFragment;
import com.calbedor.main.article.smallvideo.result.SmallVideoPublishResultActivity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import static com.calbedor.main.article.smallvideo.SmallVideoTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publishing from a car series' small-video list: the singleton uploads the file through the publisher
 * stand-in and publishes it (PublishSmallVideoServant), the result page's status strip shows the progress
 * and sends the publish-result broadcast, the series list's receiver keeps the new id and, back on the
 * list, it reloads with the new video first.
 */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoPublishTest extends ServerTestBase {

    @After
    public void signOut() {
        // Both tests log in through the static helper, so logging out here keeps that user from
        // carrying into the next test.
        UserHelper.logout();
    }

    @Test
    public void publishedVideoReachesTheSeriesList() throws Exception {
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        NewSmallVideoListFragment list = new NewSmallVideoListFragment();
        // The tab gets type and value "0" and an empty name, and the series keys below are added
        // to the same bundle.
        Bundle args = channelTab("0", "0", "");
        args.putInt("carserise", 1);
        args.putInt("seriesid", 100);
        args.putString("seriesname", "远航S7");
        list.setArguments(args);
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        list.setUserVisibleHint(true); // as the series tabs' pager does
        RecyclerView grid = grid(list);
        // The count includes the footer row, so more than one item means at least one card has
        // loaded.
        Waits.withClock(() -> grid.getAdapter().getItemCount() > 1);
        assertTrue(Views.shows(grid, "小视频 1：配置"));

        // The result activity is built before publishing, so its status strip and progress bar
        // exist when progress is reported.
        SmallVideoPublishResultActivity result = Robolectric.buildActivity(SmallVideoPublishResultActivity.class).setup().get();
        // The list is paused while the result page is in front; the resume further down brings it
        // back.
        host.pause();
        File video = File.createTempFile("small", ".mp4");
        // 200 * 1024 gives 204,800 zero bytes, enough for a non-empty upload.
        Files.write(video.toPath(), new byte[200 * 1024]);
        SmallVideoPublishSingleton.getInstance().uploadAndPublishSmallVideo(true, video.getPath(), "周末自驾", "", "100", "1",
                "", "25", 0, 0, "", "", "", "", "", "", "", 0, "", 0);

        TextView status = result.findViewById(R.id.tv_publish_status);
        // The status text changes only after the upload finishes, so the test polls until it reads
        // 上传成功.
        Waits.withClock(() -> "上传成功".contentEquals(status.getText()));
        assertEquals(100, ((ProgressBar) result.findViewById(R.id.pb_publish_progress)).getProgress());
        // The first stored publish request must carry the title that was passed to the call.
        assertEquals("周末自驾", server.stored("smallvideopublish").get(0).getAsJsonObject().get("title").getAsString());
        // under it the small-video topics to join, from the server's topic themes
        Waits.withClock(() -> Views.shows(result.getWindow().getDecorView(), "我的用车日常"));

        host.resume(); // back on the series list
        // After the resume the grid reloads, and the new title must appear in it.
        Waits.withClock(() -> Views.shows(grid, "周末自驾"));
    }

    @Test
    public void theChosenPrivacyReachesTheServer() throws Exception {
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        File video = File.createTempFile("small", ".mp4");
        Files.write(video.toPath(), new byte[200 * 1024]);
        SmallVideoPublishSingleton.getInstance().uploadAndPublishSmallVideo(false, video.getPath(), "仅自己看", "", "100", "1",
                "", "25", 0, 0, "", "", "", "", "", "", "", 0, "", 0);
        // published returns null until the server has stored the request, so the test polls it.
        Waits.withClock(() -> published("仅自己看") != null);
        assertEquals("1", published("仅自己看").get("is_private").getAsString()); // 1: only the author sees it
    }

    /**
     * Scans the stored publish requests in order and returns the first whose title matches, or
     * null if none does.
     */
    private static JsonObject published(String title) {
        for (JsonElement e : server.stored("smallvideopublish")) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
