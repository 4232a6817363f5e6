package com.calbedor.main.article.personal;

import android.content.Intent;
import android.os.Looper;

import com.calbedor.main.article.activitys.BulletinReminderService;
import com.calbedor.main.article.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Bulletin job: the reminder service polls the server every minute for a bulletin's new messages
 * and broadcasts how many there are; once cancelled it stops polling.
 */
@RunWith(RobolectricTestRunner.class)
public class BulletinReminderServiceTest extends ServerTestBase {

    @Test
    public void pollsAndBroadcastsNewMessageCount() throws Exception {
        BulletinReminderService service = Robolectric.buildService(BulletinReminderService.class).create().get();
        // the page has seen messages up to 2; bulletin 5001 has 5 on the server
        service.launchReminder("5001", "2");

        Intent tip = awaitTip(Duration.ofSeconds(61));
        assertNotNull("no reminder broadcast", tip);
        assertEquals(3, tip.getIntExtra("bundle_bulletin_reminder_count", -1));
        assertEquals("5", tip.getStringExtra("bundle_bulletin_reminder_last_update_time"));

        // the next poll starts from the newest message, so nothing new is reported
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        assertEquals(null, awaitTip(Duration.ofSeconds(61)));

        service.cancelReminder();
        assertFalse(service.isLooped());
        service.onDestroy();
    }

    private static Intent awaitTip(Duration advance) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(advance);
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if ("action_bulletin_reminder_new".equals(i.getAction())) {
                    return i;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }
}
