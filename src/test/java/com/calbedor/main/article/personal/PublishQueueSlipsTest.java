package com.calbedor.main.article.personal;

import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;

import android.support.v4.app.Fragment;

import com.calbedor.main.article.R;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.platform.activity.PlatformStubActivity;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.platform.cpm.SerialTaskScheduler;
import com.calbedor.main.article.platform.fragment.VideoPublishFragment;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertTrue;

/**
 * Queued video uploads go on after the platform feed is left: the serial queue moves to the next upload when one
 * ends, whether or not a feed is listening.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishQueueSlipsTest extends ServerTestBase {

    @After
    public void tearDown() {
        UserHelper.logout();
        System.clearProperty("article.videoplatform.sk");
    }

    @Test
    public void aQueuedUploadStillPublishesAfterTheFeedIsLeft() throws Exception {
        User user = new User(7102, "token7102", "车评人小王");
        user.setVUser(true);
        UserHelper.login(user);
        System.setProperty("article.videoplatform.sk", "0123456789abcdef0123456789abcdef_0000000000007102");
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/queued.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16 * 1024]);
        }
        // the feed was open and is left (its view goes away)
        BaseFragmentActivity host = PlatformVideoPublishTest.feed();
        Fragment feed = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        host.getSupportFragmentManager().beginTransaction().remove(feed).commitNow();

        PlatformStubActivity one = publisher(video, "1765950000001", "离开后先发一段");
        PlatformStubActivity two = publisher(video, "1765950000002", "离开后后发一段");
        one.findViewById(R.id.common_top_bar_right_first).performClick();
        two.findViewById(R.id.common_top_bar_right_first).performClick();

        // the first upload publishes, then the second one takes its turn, publishes and leaves the queue
        Waits.until(() -> published("离开后先发一段"));
        Waits.until(() -> published("离开后后发一段"));
        Waits.until(() -> SerialTaskScheduler.getRunnable("1765950000002") == null);
    }

    private static PlatformStubActivity publisher(File video, String cid, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformStubActivity.class)
                .putExtra(PlatformStubActivity.TRANSIT_TO, 1282)
                .putExtra("video_path", video.getAbsolutePath())
                .putExtra("video_duration", 15000)
                .putExtra("cid", cid);
        PlatformStubActivity publisher = Robolectric.buildActivity(PlatformStubActivity.class, intent).setup().get();
        ((EditText) publisher.findViewById(R.id.platform_video_publish_title)).setText(title);
        NewsLabelEntity tag = new NewsLabelEntity();
        tag.id = 3;
        tag.name = "试驾";
        ((VideoPublishFragment) publisher.getSupportFragmentManager().findFragmentById(R.id.transit_stub))
                .onChoice(new ArrayList<>(Collections.singletonList(tag)));
        return publisher;
    }

    private static boolean published(String title) {
        for (JsonElement e : server.stored("videouploads")) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString()) && e.getAsJsonObject().has("newsid")) {
                return true;
            }
        }
        return false;
    }
}
