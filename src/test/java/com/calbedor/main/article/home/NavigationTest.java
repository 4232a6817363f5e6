/*
 * Tests NavigationPresenter against the test content server. obtain sends a NavigationRequest with
 * a listener and collects every NavigationEntity it receives. It waits until the requested count
 * has arrived, then idles another 300 ms so that a later answer, such as the server's after a
 * cached one, is also caught. Callers read the last element as the newest answer and the first as
 * the earliest. The second test reorders the tabs and saves them through
 * updateNavigationFromMorePage. It then checks that both the asynchronous read and the synchronous
 * cache read return that order.
 */
package com.calbedor.main.article.home;

import android.os.Looper;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.navigation.NavigationPresenter;
import com.calbedor.main.article.navigation.NavigationRequest;
import com.calbedor.main.article.navigation.bean.NavigationEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The channel navigation comes from the content server, is cached, and keeps the order the user saved. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends ServerTestBase {

    /** Requests navigation of a type and collects every answer delivered on the main thread. */
    static List<NavigationEntity> obtain(int type, int waitForAnswers) {
        final List<NavigationEntity> answers = new ArrayList<>();
        NavigationRequest request = new NavigationRequest();
        request.type = type;
        request.listener = new NavigationRequest.OnResponseListener() {
            @Override
            public void onResponse(NavigationEntity entity, boolean isDataCompatible) {
                // This assertion throws inside the listener, so an answer delivered off the main
                // thread fails the test instead of being added quietly.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                answers.add(entity);
            }
        };
        NavigationPresenter.obtainNavigation(request);
        // The count is a minimum: the extra idle below lets later answers join, so the list can be
        // longer than waitForAnswers.
        Waits.until(() -> answers.size() >= waitForAnswers);
        Waits.idle(300);
        return answers;
    }

    /**
     * Maps the tabs to their tags in tab order, so comparing the lists checks order as well as
     * content.
     */
    static List<String> tags(NavigationEntity entity) {
        List<String> tags = new ArrayList<>();
        for (TabEntity tab : entity.getTabList()) {
            tags.add(tab.getTag());
        }
        return tags;
    }

    @Test
    public void homeChannelsComeFromServer() {
        List<NavigationEntity> answers = obtain(NavigationRequest.TYPE_HOME, 1);
        // The last answer is used because a cached answer may arrive before the server's.
        NavigationEntity nav = answers.get(answers.size() - 1);
        List<String> tags = tags(nav);
        assertEquals("1-0", tags.get(0));
        assertTrue(tags.toString(), tags.contains("1-2"));
        assertTrue(tags.contains("2-0"));
        assertTrue(tags.contains("50-0"));
        assertEquals("推荐", nav.getTabList().get(0).name);

        // a group page asks for its own type
        NavigationEntity video = obtain(NavigationRequest.TYPE_VIDEO, 1).get(0);
        assertEquals("videotype", video.key);
        assertTrue(video.getTabList().size() > 1);
    }

    @Test
    public void savedOrderIsKeptAndServedFromCache() {
        List<NavigationEntity> first = obtain(NavigationRequest.TYPE_HOME, 1);
        NavigationEntity edited = first.get(first.size() - 1);
        List<TabEntity> tabs = new ArrayList<>(edited.getTabList());
        // Moves the last tab to second place, so tags [a, b, c, d] become [a, d, b, c], an order
        // the server's list does not give.
        TabEntity last = tabs.remove(tabs.size() - 1);
        tabs.add(1, last);
        edited.setTabList(tabs);
        List<String> expected = tags(edited);

        NavigationRequest save = new NavigationRequest();
        save.type = NavigationRequest.TYPE_HOME;
        save.action = NavigationRequest.ACTION_SYNC_IN_MORE;
        save.curEntity = edited;
        NavigationPresenter.updateNavigationFromMorePage(save);
        // The save is given time to finish before the next read, so the cache holds the edited
        // order.
        Waits.idle(300);

        // the cache answers at once with the saved order; the server's list does not undo it
        List<NavigationEntity> again = obtain(NavigationRequest.TYPE_HOME, 1);
        // Both the first answer (the cache's) and the last (after the server replies) must keep
        // the saved order.
        assertEquals(expected, tags(again.get(0)));
        assertEquals(expected, tags(again.get(again.size() - 1)));

        final NavigationEntity[] sync = new NavigationEntity[1];
        NavigationRequest cached = new NavigationRequest();
        cached.type = NavigationRequest.TYPE_HOME;
        cached.listener = (entity, same) -> sync[0] = entity;
        // The assertion below relies on the listener having run before this call returns.
        NavigationPresenter.obtainNavigationCacheSync(cached);
        assertNotNull(sync[0]);
        assertEquals(expected, tags(sync[0]));
    }
}
