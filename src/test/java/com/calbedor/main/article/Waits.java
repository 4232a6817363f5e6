package com.calbedor.main.article;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lets the worker threads and the content server answer while the main looper runs. */
public final class Waits {

    private static final long LIMIT_MILLIS = 15000;
    private static final Duration CLOCK_STEP = Duration.ofMillis(50);
    private static final int MOST_TASKS = 1000;

    private Waits() {
    }

    /** Runs the main looper's due tasks until {@code done} holds; fails when the limit passes first. */
    public static void until(BooleanSupplier done) {
        assertTrue("timed out", wait(done, null));
    }

    /** As {@link #until}, moving the looper's clock on too, for steps posted with a delay (frames, timers). */
    public static void withClock(BooleanSupplier done) {
        assertTrue("timed out", wait(done, CLOCK_STEP));
    }

    /** Runs the main looper for {@code millis} of real time, for answers that nothing can be seen waiting for. */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        wait(() -> System.currentTimeMillis() >= end, null);
    }

    /** As {@link #idle}, moving the looper's clock on too. */
    public static void idleWithClock(long millis) {
        long end = System.currentTimeMillis() + millis;
        wait(() -> System.currentTimeMillis() >= end, CLOCK_STEP);
    }

    private static boolean wait(BooleanSupplier done, Duration step) {
        long end = System.currentTimeMillis() + LIMIT_MILLIS;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(step);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // a request cancelled while it ran on this thread interrupts it: go on waiting
            }
        }
        run(null);
        return done.getAsBoolean();
    }

    /** Runs the main looper's tasks due now, or within {@code step} moving the clock on, as idle() and idleFor() do,
     *  but a task at a time and at most MOST_TASKS at once: a never-ending animation (the small-video player's pulsing
     *  comment icon) posts each next frame due at once, as Robolectric's vsync moves the clock on by a frame, and
     *  idle() never returned. */
    private static void run(Duration step) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long until = SystemClock.uptimeMillis() + (step == null ? 0 : step.toMillis());
        for (int ran = 0; ran < MOST_TASKS; ) {
            if (!main.isIdle()) {
                main.runOneTask();
                ran++;
                continue;
            }
            long next = main.getNextScheduledTaskTime().toMillis();
            long now = SystemClock.uptimeMillis();
            if (next <= now || next > until) {
                break;   // none, none runnable now (held behind a barrier), or later than this step
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(next - now));
        }
        long now = SystemClock.uptimeMillis();
        if (now < until) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(until - now));
            run(null);
        }
    }
}
