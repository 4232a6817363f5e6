/*
 * Three tests call AudioPlayerController.playById with one id and record each listener callback as
 * a string in events, then poll that list. setUp clears the static singleton by reflection so that
 * getInstance builds a fresh controller for each test. It also registers the clip's length with
 * ShadowMediaPlayer under the url the server returns, and tearDown releases the player. The tests
 * cover repeated taps that pause and resume, a second tap while the url is still pending, and a
 * third tap after that cancel.
 */
package com.calbedor.main.article.video;

import android.media.MediaPlayer;
import android.os.Looper;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.play.AudioPlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The audio player by media id (play/AudioPlayerController): the id is resolved to a play url by the
 * content server (ADVideoServant, mt=2), then played by android's MediaPlayer (Robolectric's shadow,
 * which is told the clip's length as a device would know it).
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayByIdTest extends ServerTestBase {
    private static final String MID = "V02001";
    private static final String URL = "http://video.example/a/V02001.m4a";

    private final List<String> events = new ArrayList<>();
    private AudioPlayerController controller;

    @Before
    public void setUp() throws Exception {
        // mController is static, so setting it to null on a null target drops the previous test's
        // instance.
        Field f = AudioPlayerController.class.getDeclaredField("mController");
        f.setAccessible(true);
        f.set(null, null);
        // MediaInfo(3000, 100) gives the clip a 3000 ms duration and a 100 ms preparation delay in
        // fake time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(3000, 100));
        controller = AudioPlayerController.getInstance();
        controller.setAudioPlayerListener(new AudioPlayerController.AudioPlayerListener() {
            public void onPrepared(String id) { events.add("prepared " + id); }
            public void onPlay(String id) { events.add("play " + id); }
            public void onResume(String id) { events.add("resume " + id); }
            public void onStop(String id) { events.add("stop " + id); }
            public void onPause(String id) { events.add("pause " + id); }
            public void onCancel(String id) { events.add("cancel " + id); }
            public boolean onError(String id, String reason) { events.add("error " + id); return false; }
            public void onCompletion(String id) { events.add("completion " + id); }
            // Buffering updates are not recorded, so they never affect the event order checks.
            public void onBufferingUpdate(String id, int percent) { }
        });
    }

    @After
    public void tearDown() {
        controller.release();
    }

    private void waitFor(String event) {
        // This polls while advancing the clock until the exact event string has been recorded.
        Waits.withClock(() -> events.contains(event));
    }

    @Test
    public void playsTheServersAddressThenTapsPauseAndResumeAndItEnds() {
        controller.playById(MID);
        waitFor("play " + MID);
        assertEquals(URL, controller.getCurrentPlayUrl());
        assertTrue(controller.isPlaying());

        // A tap on the id that is already playing pauses it, and the tap after that resumes it.
        controller.playById(MID);
        assertEquals(AudioPlayerController.STATUS_PAUSED, controller.getCurrentPlayStatus());
        assertFalse(controller.isPlaying());
        controller.playById(MID);
        assertEquals(AudioPlayerController.STATUS_PLAYING, controller.getCurrentPlayStatus());

        // 4000 ms of fake time runs past the 3000 ms clip, so playback reaches its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        // The completion event carries an empty id, "completion " plus "", which matches the
        // cleared media id asserted below.
        waitFor("completion ");
        assertEquals(AudioPlayerController.STATUS_COMPLETION, controller.getCurrentPlayStatus());
        assertEquals("", controller.getCurrentMediaId());
        // The event list is the failure message, so a wrong order shows the full sequence.
        assertTrue(events.toString(), events.indexOf("pause " + MID) < events.indexOf("resume " + MID));
    }

    @Test
    public void aSecondTapWhileTheAddressIsPendingCancelsAndNothingPlays() {
        controller.playById(MID);
        controller.playById(MID);
        // The second tap comes before the url has resolved, so cancel is the very first event,
        // ahead of prepared or play.
        assertEquals("cancel " + MID, events.get(0));
        // Completion is still reported with an empty id, and no play event may precede it.
        waitFor("completion ");
        assertFalse(events.toString(), events.contains("play " + MID));
        assertFalse(controller.isPlaying());
    }

    @Test
    public void aThirdTapAfterTheCancelStillPlaysWithoutStoppingTheIdlePlayer() throws Exception {
        Field f = AudioPlayerController.class.getDeclaredField("mMediaPlayer");
        f.setAccessible(true);
        // as on a device, a call the player's state does not allow fails instead of passing silently
        shadowOf((MediaPlayer) f.get(controller)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        controller.playById(MID);
        controller.playById(MID);
        // The third tap must start playback again on the idle player without a call its state
        // forbids.
        controller.playById(MID);
        waitFor("play " + MID);
    }
}
