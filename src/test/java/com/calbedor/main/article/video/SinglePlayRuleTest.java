/*
 * Checks ArticleNewPlayManager's one-player rule and PlayRecorder's per-id progress using real
 * AHVideoBizView instances. setUp clears the manager's static instance by reflection and fakes a
 * connected Wi-Fi network. As a result, each test starts without a current view and without the
 * mobile-data prompt. The playing helper hands a view to singlePlay before starting it and counts
 * every onStop in the shared stops field. The tests then compare that count and each view's state
 * after a second view or a clear call.
 */
package com.calbedor.main.article.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.calbedor.mainlib.business.view.videoplayer.listener.AbstractPlayStateListener;
import com.calbedor.mainlib.business.view.videoplayer.model.MediaInfo;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lists play one video at a time (video/ArticleNewPlayManager): handing it a second player view resets the
 * first one, which stops and tells its listeners; clearing for an ad leaves a normal video playing. A list resumes
 * each video at the place saved for its own id (video/PlayRecorder).
 */
@RunWith(RobolectricTestRunner.class)
public class SinglePlayRuleTest {
    /**
     * Counts onStop calls from every view that playing made in the current test. JUnit creates a
     * new instance for each test, so the count starts at zero every time.
     */
    private int stops;

    @Before
    public void setUp() throws Exception {
        // The manager keeps its singleton in the static field mInstance, which the code can only
        // reach through reflection.
        Field f = ArticleNewPlayManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        // The target is null because the field is static; setting the value to null drops any
        // manager, and the view it held, from an earlier test.
        f.set(null, null);
        // on Wi-Fi: no mobile-data question before playing
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the Wi-Fi type, subtype 0 and isAvailable true, which make the active
        // network a connected Wi-Fi one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Builds a view for vid, registers the stop counter, registers the view with the manager,
     * starts it, and returns it only once it plays.
     */
    private AHVideoBizView playing(String vid) {
        AHVideoBizView v = new AHVideoBizView(RuntimeEnvironment.getApplication());
        v.setContentMediaInfo(new MediaInfo("http://video.example/v/" + vid + ".mp4", vid, true));
        v.registerPlayBizStateListener(new AbstractPlayStateListener() {
            @Override
            public void onStop() {
                stops++;
            }
        });
        // Calling singlePlay before startPlay gives the manager the chance to reset the previously
        // held view before this one begins.
        ArticleNewPlayManager.getInstance().singlePlay(v);
        v.startPlay();
        // The main looper is paused in Robolectric, so idling it for 1000 ms runs the posted work
        // that the start depends on before isPlay is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(v.isPlay());
        return v;
    }

    @Test
    public void aSecondVideoResetsTheFirst() {
        AHVideoBizView first = playing("V02001");
        // This second call to playing hands the manager a new view while the first one is still
        // playing.
        AHVideoBizView second = playing("V02002");
        assertFalse(first.isPlay());
        // After the reset, the first view is back at its initial UI state with zero progress. It
        // stopped exactly once, and the second view made no stops.
        assertEquals(AHVideoBizView.UI_STATE_INITIAL, first.getCurrentUIState());
        assertEquals(0, first.getProgressBarProgress());
        assertEquals(1, stops);
        assertTrue(second.isPlay());
        // The manager now holds the second view, so the next singlePlay call would reset this one.
        assertSame(second, ArticleNewPlayManager.getInstance().getVideoView());
    }

    @Test
    public void clearingForAnAdLeavesANormalVideoAlone() {
        AHVideoBizView v = playing("V02003");
        // VIDEO_TYPE_AD is passed while a normal video plays, so the clear call leaves v playing.
        ArticleNewPlayManager.getInstance().clearVideoView(true, ArticleNewPlayManager.VIDEO_TYPE_AD);
        assertTrue(v.isPlay());
        // With VIDEO_TYPE_NORMAL the same call stops v, and the manager then holds no view.
        ArticleNewPlayManager.getInstance().clearVideoView(true, ArticleNewPlayManager.VIDEO_TYPE_NORMAL);
        assertFalse(v.isPlay());
        assertNull(ArticleNewPlayManager.getInstance().getVideoView());
    }

    @Test
    public void eachVideoResumesAtItsOwnPlace() {
        PlayRecorder recorder = PlayRecorder.getInstance();
        // PlayRecorder is a singleton, so progress saved by other tests under this key is removed
        // first.
        recorder.clearProgress(PlayRecorder.KEY_IMMERSIVE);
        recorder.addProgress(PlayRecorder.KEY_IMMERSIVE, "V1234", 5000);
        // "V123" is a prefix of "V1234"; getting 5000 and 3000 back shows that lookups match whole
        // ids, not prefixes.
        recorder.addProgress(PlayRecorder.KEY_IMMERSIVE, "V123", 3000);
        assertEquals(5000, recorder.getProgress(PlayRecorder.KEY_IMMERSIVE, "V1234"));
        assertEquals(3000, recorder.getProgress(PlayRecorder.KEY_IMMERSIVE, "V123"));
        // "V12" was never saved, so its lookup yields 0.
        assertEquals(0, recorder.getProgress(PlayRecorder.KEY_IMMERSIVE, "V12"));
    }
}
