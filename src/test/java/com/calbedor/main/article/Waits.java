package com.calbedor.main.article;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Lets the worker threads and the content server answer while the main looper runs. */
public final class Waits {

    private static final long LIMIT_MILLIS = 15000;
    private static final Duration CLOCK_STEP = Duration.ofMillis(50);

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
            if (step == null) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                shadowOf(Looper.getMainLooper()).idleFor(step);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // a request cancelled while it ran on this thread interrupts it: go on waiting
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return done.getAsBoolean();
    }
}
