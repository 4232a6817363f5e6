/*
 * Runs the platform's video path end to end: the registered DeviceRecorder shadow replaces
 * MediaRecorder, so each stopped take leaves known bytes at its output path. The test signs in,
 * mounts storage with free space, opens the platform feed, goes through the publish menu and
 * chooser to the recording screen, and hands the finished take back to the chooser by hand. The
 * publish screen then sends it with a title and tag. The test waits for the feed card to settle
 * and checks the server's stored byte count against the written take.
 */
package com.calbedor.main.article.personal;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calbedor.main.article.Views;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.platform.activity.PlatformStubActivity;
import com.calbedor.main.article.platform.activity.VideoRecordingActivity;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.platform.fragment.VideoPublishFragment;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowStatFs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform's recorder: record a take, publish it, the server stores it and the platform list shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideoRecordTest.DeviceRecorder.class)
public class VideoRecordTest extends ServerTestBase {

    /** Device stand-in for the camera's recorder: no encoding, a stopped take leaves a few placeholder bytes at the output path. */
    @Implements(MediaRecorder.class)
    public static class DeviceRecorder extends ShadowMediaRecorder {
        /**
         * The server's received count for the upload must equal this array's length, which ties
         * the stored upload to this recorder's output.
         */
        static final byte[] TAKE = "placeholder video take".getBytes();

        @Implementation
        @Override
        protected void stop() {
            // The shadow's own stop handling runs first, and the take file is written after it.
            super.stop();
            // The recorder under test set getOutputPath(), so the file it later reads exists with
            // exactly TAKE's length.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(TAKE);
            } catch (IOException e) {
                // stop() cannot throw IOException, so a failed write surfaces as an unchecked
                // error and fails the test.
                throw new IllegalStateException(e);
            }
        }
    }

    @After
    public void tearDown() {
        UserHelper.logout();
        // Both the login and this property are global, so clearing them keeps the next test from
        // inheriting them.
        System.clearProperty("article.videoplatform.sk");
    }

    @Test
    public void recordsATakePublishesItAndTheListShowsIt() {
        PlatformVideoPublishTest.signIn("7102");
        System.setProperty("article.videoplatform.sk", "0123456789abcdef0123456789abcdef_0000000000007102");
        // the device: storage mounted with room to record
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers StatFs figures for the external storage directory, so free-space queries made
        // during recording see room.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);

        // platform list → publish menu → chooser → its recorder entry
        BaseFragmentActivity platform = PlatformVideoPublishTest.feed();
        ListView list = ((AHRefreshableListView) platform.findViewById(R.id.article_platform_list_ahrefreshlistview)).getListView();
        platform.findViewById(R.id.article_platform_list_fabu_btn).findViewById(R.id.article_platform_public_video).performClick();
        // The publish menu's click only records a started intent, and building an activity from it
        // brings up the real chooser.
        PlatformStubActivity chooser = Robolectric.buildActivity(PlatformStubActivity.class, shadowOf(platform).getNextStartedActivity()).setup().get();
        ((GridView) chooser.findViewById(R.id.platform_video_choose_gridview)).performItemClick(null, 0, 0);
        // The intent is kept because the recorder's result must later be delivered against this
        // same request.
        Intent toRecord = shadowOf(chooser).getNextStartedActivity();

        // record, stop after a while, finish: the take goes back to the chooser
        VideoRecordingActivity recorder = Robolectric.buildActivity(VideoRecordingActivity.class, toRecord).setup().get();
        recorder.findViewById(R.id.platform_video_recording_record).performClick();
        // Advances the clock 1600 ms, enough for the 1500 ms minimum checked on TOTAL_TIME below.
        Waits.idleWithClock(1600);
        recorder.findViewById(R.id.platform_video_recording_finish).performClick();
        assertTrue(recorder.isFinishing());
        Intent take = shadowOf(recorder).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        assertTrue(take.getIntExtra(VideoRecordingActivity.TOTAL_TIME, 0) >= 1500);
        // Robolectric does not route results between activities, so the take is handed to the
        // chooser here, and the chooser then starts the publish screen.
        shadowOf(chooser).receiveResult(toRecord, Activity.RESULT_OK, take);

        // the publish screen gets the take: title, a tag, publish
        PlatformStubActivity publisher = Robolectric.buildActivity(PlatformStubActivity.class, shadowOf(chooser).getNextStartedActivity()).setup().get();
        Fragment f = publisher.getSupportFragmentManager().findFragmentById(R.id.transit_stub);
        ((EditText) publisher.findViewById(R.id.platform_video_publish_title)).setText("刚录的一段路试");
        // The tag is handed to onChoice as if picked from the tag list.
        NewsLabelEntity tag = new NewsLabelEntity();
        tag.id = 3;
        tag.name = "试驾";
        ((VideoPublishFragment) f).onChoice(new ArrayList<>(Collections.singletonList(tag)));
        // Publishing finishes the screen at once; the upload carries on in the background while
        // the feed's card changes.
        publisher.findViewById(R.id.common_top_bar_right_first).performClick();
        assertTrue(publisher.isFinishing());

        // the background upload stores the recorded bytes; the list shows the published card
        Waits.until(() -> Views.rows(list).contains("刚录的一段路试") && !Views.rows(list).contains("发布中..."));
        // Once 发布中... is gone, the card must not have ended as failed.
        assertTrue(!Views.rows(list).contains("发布失败"));
        assertEquals(DeviceRecorder.TAKE.length, server.stored("videouploads").get(0).getAsJsonObject().get("received").getAsInt());
    }

}
