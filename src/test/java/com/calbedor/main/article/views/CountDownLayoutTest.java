/*
 * Drives two countdown views on Robolectric's paused main looper. The ad layout's ticks are
 * collected through an observer registered on the process-wide CountdownTimeObservable singleton,
 * and its finish listener counts the end. The video page's view is attached, detached and
 * reattached before its second start. Because the observable is shared by the whole process, the
 * observer is removed in a finally block so that later tests never receive its ticks.
 */
package com.calbedor.main.article.views;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spannable;
import android.widget.FrameLayout;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.advert.view.adv.CountDownLayout;
import com.calbedor.main.article.advert.view.adv.observer.CountdownTimeObservable;
import com.calbedor.main.article.advert.view.adv.observer.TimeObserver;
import com.calbedor.main.article.view.VideoDetailCountTimeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The creative ad's countdown: it ticks the shared clock once a second down to zero and then reports the end. The
 *  video page's countdown (VideoDetailCountTimeView) starts again once its view has left the window and come back. */
@RunWith(RobolectricTestRunner.class)
public class CountDownLayoutTest {

    @Test
    public void countsDownEverySecondToZeroAndReportsTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountDownLayout layout = new CountDownLayout(activity);
        final List<Long> ticks = new ArrayList<>();
        // A one-element array lets the anonymous listener bump a counter, because locals captured
        // by an inner class must be effectively final.
        final int[] finished = {0};
        TimeObserver observer = new TimeObserver() {
            @Override
            public void update(CountdownTimeObservable o, long millisUntilFinished) {
                ticks.add(millisUntilFinished);
            }
        };
        // The observer is registered before the countdown starts, so the first tick, which carries
        // the full time, is not missed.
        CountdownTimeObservable.getInstance().addObserver(observer);
        layout.setOnCountDownFinishListener(new CountDownLayout.OnCountDownFinishListener() {
            @Override
            public void onCountDownFinish() {
                finished[0]++;
            }
        });
        try {
            layout.startCountDownTime(3000);
            // Moves the paused main looper 4.5 s forward in looper time. That covers the 3 s
            // countdown reaching zero, plus slack for the last callback. No tick runs until this
            // call.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        } finally {
            CountdownTimeObservable.getInstance().deleteObserver(observer);
        }

        assertTrue("ticks " + ticks, ticks.size() >= 3);
        // the first tick shows the full time, each later one about a second less
        assertTrue("first " + ticks.get(0), ticks.get(0) > 2000 && ticks.get(0) <= 3000);
        for (int i = 1; i < ticks.size(); i++) {
            long step = ticks.get(i - 1) - ticks.get(i);
            assertTrue("step " + step, step > 900 && step < 1100);
        }
        long last = ticks.get(ticks.size() - 1);
        assertTrue("last " + last, last < 1000);
        // Only at least one finish report is required, so a repeated report does not fail the
        // test.
        assertTrue(finished[0] >= 1);
    }

    @Test
    public void theVideoCountdownStartsAgainAfterItsViewLeftTheWindow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        VideoDetailCountTimeView countdown = new VideoDetailCountTimeView(activity);
        final int[] finished = {0};
        countdown.onDownTime(new VideoDetailCountTimeView.onDownTime() {
            @Override
            public void onDown(Spannable time) {
            }

            @Override
            public void onFinish() {
                finished[0]++;
            }
        });
        root.addView(countdown);
        countdown.setTotaltime(5000);
        countdown.startTimer();
        // The view is removed and added back after its first start, so the restart below runs
        // after a detach and reattach.
        root.removeView(countdown);
        root.addView(countdown);
        countdown.setTotaltime(0);
        // With a total of 0 the restarted countdown has nothing left to count, so the finish
        // callback is the only thing the wait looks for.
        countdown.startTimer();
        Waits.withClock(() -> finished[0] >= 1);
    }
}
