/*
 * Opens the vertical player from the 日常 tab of tag 4 through the shared helpers, signs a user in,
 * and sends two quick tap pairs straight to the video frame. It then checks that the like
 * animation shows and plays to its end, that the server stored one like of type 1 for video 3101,
 * and that the count reads 1. Signing out after each test keeps this user from reaching later
 * tests.
 */
package com.calbedor.main.article.smallvideo;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.smallvideo.play.view.DoubleTabFrameLayout;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.calbedor.main.article.smallvideo.SmallVideoTestUtil.*;
import static org.junit.Assert.assertEquals;

/** A double tap on the playing small video likes it and plays the like animation (Lottie's view). */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoDoubleTapLikeTest extends ServerTestBase {

    @After
    public void signOut() {
        UserHelper.logout();
    }

    @Test
    public void doubleTapLikesTheVideoAndPlaysTheLikeAnimation() {
        SmallVideoPlayNewFragment player = openPlayer(tapFirstCard(showList(channelTab("2", "4", "日常"))));
        // The user signs in only once the player is open, so the like below goes out for this
        // signed-in user.
        UserHelper.login(new User(10001, "token-10001", "我"));
        DoubleTabFrameLayout video = Views.find(player.getView(), DoubleTabFrameLayout.class);
        long t = SystemClock.uptimeMillis();
        // With i = 0 and 1 the downs fall at t and t + 100 and the ups at t + 50 and t + 150, all
        // at the same point (100, 300).
        for (int i = 0; i < 2; i++) { // two taps 100 ms apart
            video.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 100, 300, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 50, MotionEvent.ACTION_UP, 100, 300, 0));
        }
        // Lottie's view plays the asset smallvideo/praise.json (the placeholder: 30 frames at 30 fps) to its end
        LottieAnimationView heart = ((View) video.getParent()).findViewById(R.id.animation_view);
        assertEquals(View.VISIBLE, heart.getVisibility());
        // A set composition, a stopped animation and progress past 0.9 together mean the animation
        // ran to its end, not that it merely started.
        Waits.withClock(() -> heart.getComposition() != null && !heart.isAnimating() && heart.getProgress() > 0.9f);
        // 30 frames at 30 fps give 1000 ms, checked to within 1 ms.
        assertEquals(1000.0, heart.getDuration(), 1.0);
        Waits.withClock(() -> server.stored("smallvideolikes").size() == 1);
        assertEquals("1", server.stored("smallvideolikes").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("3101", server.stored("smallvideolikes").get(0).getAsJsonObject().get("video_id").getAsString());
        assertEquals("1", text(player, R.id.moments_like_count));
    }
}
