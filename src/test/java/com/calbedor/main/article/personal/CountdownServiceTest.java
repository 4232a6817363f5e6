/*
 * Starts CountdownTimeService with a 3000 ms countdown and records each remaining time it pushes
 * through the CountdownTimeObservable singleton to one observer. The first value is checked at
 * once, before the main looper runs anything. The looper is then advanced four seconds to check
 * the later ticks and that the service stopped itself. The observer sits on a singleton that
 * outlives the test, so tearDown must remove it.
 */
package com.calbedor.main.article.personal;

import android.content.Intent;
import android.os.Looper;

import com.calbedor.main.article.common.view.adv.observer.CountdownTimeObservable;
import com.calbedor.main.article.common.view.adv.observer.TimeObserver;
import com.calbedor.main.article.service.CountdownTimeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Countdown job: the service started with a countdown pushes the remaining time to the observers
 * once a second (what the advert countdown shows) and stops itself below one second.
 */
@RunWith(RobolectricTestRunner.class)
public class CountdownServiceTest {
    /**
     * Every value pushed to the observer, in the order it arrived; index 0 is the value sent at
     * start.
     */
    private final List<Long> ticks = new ArrayList<>();
    private final TimeObserver observer = new TimeObserver() {
        @Override
        public void update(CountdownTimeObservable observable, long time) {
            ticks.add(time);
        }
    };

    @After
    public void tearDown() {
        // Without this the singleton keeps the observer, and later tests would go on filling this
        // list.
        CountdownTimeObservable.getInstance().deleteObserver(observer);
    }

    @Test
    public void ticksEverySecondAndStopsItself() {
        CountdownTimeObservable.getInstance().addObserver(observer);
        Intent start = new Intent().putExtra(CountdownTimeService.COUNTDOWN_TIME, 3000L);
        // create() and then startCommand(flags 0, startId 1) hand the intent to onStartCommand,
        // which sends the first tick straight away.
        ServiceController<CountdownTimeService> controller = Robolectric.buildService(CountdownTimeService.class, start).create().startCommand(0, 1);

        assertEquals(Long.valueOf(3000), ticks.get(0));
        assertFalse(shadowOf(controller.get()).isStoppedBySelf());

        // Runs every main-looper task due within four seconds, which is more than the 3000 ms
        // countdown needs to fall below one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue("ticks " + ticks, ticks.size() >= 3);
        // The last value pushed must be under 1000 ms, the point where the service stops itself.
        assertTrue("ticks " + ticks, ticks.get(ticks.size() - 1) < 1000);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
