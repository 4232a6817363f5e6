/*
 * Checks following an author in two ways, using the server that ServerTestBase provides. In the
 * first test, state servants read author 7101's follow state before and after an add servant
 * follows that author, and each response is read from its own Probe. In the second test, an
 * observer is registered on the AttentionMonitor singleton and the author page is opened by its
 * link. A follow event is then dispatched from the RN side, and the observer must see exactly one
 * matching change. tearDown releases the monitor so the observer does not carry into other tests.
 */
package com.calbedor.main.article.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.calbedor.main.article.author.AuthorDetailActivity;
import com.calbedor.main.article.author.attention.AttentionMonitor;
import com.calbedor.main.article.author.attention.AttentionObserver;
import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.bean.AttentionStateResult;
import com.calbedor.main.article.author.servant.AttentionAddServant;
import com.calbedor.main.article.author.servant.AttentionStateServant;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.mainlib.business.reactnative.module.event.AHRNEventManger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Author follow job: following an author reaches the server and its state reads back "followed";
 * a follow made on the author page (an RN page: no bundle here, its messenger still runs) goes
 * through the page's broadcast to the follow-state bus that the lists observe.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowStateTest extends ServerTestBase {

    @After
    public void tearDown() {
        // AttentionMonitor is a singleton, so an observer registered in one test would otherwise
        // still receive events in the next.
        AttentionMonitor.getInstance().release();
    }

    @Test
    public void followReachesTheServerAndItsStateReadsBack() {
        Probe<AttentionStateResult> before = new Probe<>();
        // A new servant and Probe are used for each request, so each response reaches only its own
        // probe.
        AttentionStateServant state = new AttentionStateServant();
        state.setNetResponseListener(before);
        state.getStatus("7101");
        // Before the follow, the server reports state 0 for author 7101.
        assertEquals(0, before.ok().state);

        Probe<AttentionAddResult> added = new Probe<>();
        AttentionAddServant add = new AttentionAddServant();
        add.setNetResponseListener(added);
        add.add("7101");
        // A returnCode of 0 means the server accepted the follow.
        assertEquals(0, added.ok().returnCode);

        Probe<AttentionStateResult> after = new Probe<>();
        AttentionStateServant state2 = new AttentionStateServant();
        state2.setNetResponseListener(after);
        state2.getStatus("7101");
        // The same query as before now reads state 1, so the follow was stored on the server.
        assertEquals(1, after.ok().state);
    }

    @Test
    public void authorPageFollowReachesTheFollowStateBus() {
        final List<String> seen = new ArrayList<>();
        AttentionMonitor.getInstance().registerObserver(new AttentionObserver() {
            @Override
            public void onChanged(int type, int operaType, int state, String userId) {
                // Each change is joined as type/operaType/state/userId, so one string equality
                // checks all four values.
                seen.add(type + "/" + operaType + "/" + state + "/" + userId);
            }
        });
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/authordetail?uid=55&authoruserid=7001"));
        // setup() takes the page through create, start and resume, so it is listening before the
        // event is dispatched.
        Robolectric.buildActivity(AuthorDetailActivity.class, open).setup();

        Bundle follow = new Bundle();
        follow.putString("userId", "7001");
        follow.putBoolean("isFollow", true);
        // The event name and module name identify the RN event, and the bundle carries the author
        // id and the follow flag, just as the page would receive them.
        AHRNEventManger.getInstance().dispatchFromRN("follow_state_changed", "News_ArticleRN", follow);
        // Delivery to the bus is posted to the main looper, so nothing reaches the observer until
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one change is expected; if the event were delivered twice, this check would
        // fail.
        assertEquals(1, seen.size());
        // Type 1, operaType 1 and state 1, with userId 7001 taken from the bundle's "userId".
        assertEquals("1/1/1/7001", seen.get(0));
    }
}
