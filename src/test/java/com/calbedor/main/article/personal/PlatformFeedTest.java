/*
 * Robolectric tests of the creator platform feed, run against the local content server that
 * ServerTestBase provides. The first test calls the home-list servant directly for a signed-in
 * user and checks both the answer and the URL it built. The second test signs in through the login
 * page and opens the feed by its link, reusing the helpers in PlatformVideoPublishTest. It then
 * follows a chain of taps: hot card, user page, directory, followed list, like, new-posts bubble
 * and the empty 我的关注 channel. The login state is the only state shared between the tests, and
 * tearDown clears it.
 */
package com.calbedor.main.article.personal;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.platform.activity.FellowedVUserActivity;
import com.calbedor.main.article.platform.activity.PlatformArticleSubActivity;
import com.calbedor.main.article.platform.activity.VUserListActivity;
import com.calbedor.main.article.platform.bean.NewsPlatformDataResult;
import com.calbedor.main.article.platform.servant.ArticlePlatformHomeServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform feed opened by its link (autohome://article/articleplatform): its cards, and by taps a V-user's page, the V-user directory, the followed V-users, a like, the new-posts bubble and the 我的关注 channel. */
@RunWith(RobolectricTestRunner.class)
public class PlatformFeedTest extends ServerTestBase {

    /**
     * Runs after every test so that a login made by one test never carries into the next.
     */
    @After
    public void tearDown() {
        UserHelper.logout();
    }

    @Test
    public void aSignedInUsersHomeListIsAskedForOverHttps() {
        // Account 7001 is the same user that the feed test signs in as.
        UserHelper.login(new User(7001, "token7001", "作者1"));
        ArticlePlatformHomeServant s = new ArticlePlatformHomeServant();
        Probe<NewsPlatformDataResult> p = new Probe<>();
        // The servant reports through the Probe, and the assertions below read the result it
        // delivered.
        s.getArticlePlatformHomeList(RuntimeEnvironment.getApplication(), 3, "", 0, 20, p);
        assertFalse(p.ok().newslist.isEmpty());
        // The built URL is also the assertion message, so a failure shows which address was used.
        assertTrue(s.getUrl(), s.getUrl().startsWith("https://"));
    }

    @Test
    public void opensByItsLinkAndItsHotCardReachesTheDirectoryAndTheFollowedList() throws Exception {
        // The helper signs in through the login page, as the account named by the login setting.
        PlatformVideoPublishTest.signIn("7001");
        BaseFragmentActivity feed = PlatformVideoPublishTest.feed();
        ListView list = ((AHRefreshableListView) feed.findViewById(R.id.article_platform_list_ahrefreshlistview)).getListView();
        // Both the article card and the hot-card title must be drawn before the publish-menu check
        // runs.
        Waits.until(() -> Views.rows(list).contains("周末山路试驾小记") && Views.rows(list).contains("优创家推荐"));
        // an author who is no V-user on the server gets no publish menu
        assertEquals(View.GONE, feed.findViewById(R.id.article_platform_list_fabu_btn).getVisibility());

        // the hot V-users card: a tap on its title row (优创家推荐 … 全部) opens the directory
        Adapter adapter = list.getAdapter();
        // The adapter draws each row with getView rather than reading on-screen children, so a
        // card below the screen is still found.
        View hot = null;
        // The loop stops at the first row showing the title; if no row shows it, hot stays null
        // and the next click throws.
        for (int p = 0; hot == null && p < adapter.getCount(); p++) {
            View row = adapter.getView(p, null, list);
            if (Views.shows(row, "优创家推荐")) {
                hot = row;
            }
        }
        // a V-user's head opens that user's page
        ((View) Views.withText(hot, "车评人小李").getParent()).performClick();
        // getNextStartedActivity removes and returns the next recorded start, so each later call
        // sees only newer intents.
        Intent toUser = shadowOf(feed).getNextStartedActivity();
        // The intent is resolved through queryIntentActivities instead of getComponent, so it may
        // be a link with no explicit class; the first match must be the user page.
        assertEquals(PlatformArticleSubActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(toUser, 0).get(0).activityInfo.name);

        ((View) Views.withText(hot, "全部").getParent()).performClick();
        Intent toDirectory = shadowOf(feed).getNextStartedActivity();
        assertEquals(VUserListActivity.class.getName(), toDirectory.getComponent().getClassName());
        // The directory is built from the captured intent, so it loads exactly as the tap would
        // have started it.
        VUserListActivity directory = Robolectric.buildActivity(VUserListActivity.class, toDirectory).setup().get();
        ListView users = ((AHRefreshableListView) directory.findViewById(R.id.vuser_list)).getListView();
        Waits.until(() -> Views.rows(users).contains("车评人小李"));

        Views.withText(directory.getWindow().getDecorView(), "我的关注").performClick();
        Intent toFollowed = shadowOf(directory).getNextStartedActivity();
        assertEquals(FellowedVUserActivity.class.getName(), toFollowed.getComponent().getClassName());

        // a like on the first card reaches the server
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.platform_card_reply_approval).performClick();
        Waits.withClock(() -> server.stored("platformlikes").size() == 1);
        // The stored like must name the first card's id.
        assertEquals("880001", server.stored("platformlikes").get(0).getAsJsonObject().get("objid").getAsString());
        // a V-user publishes a 轻文 post elsewhere: the feed's reminder (every 5 minutes) counts it in a bubble whose tap reloads the list
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("article.server") + "/app.example/openinfoservice.svc/addtextimageinfo?au=7101&textImageInfo="
                + URLEncoder.encode("{\"Text\":\"山路轻文一篇\"}", "UTF-8")).openConnection();
        assertEquals(200, post.getResponseCode());
        // Advancing the main looper by five minutes lets the reminder scheduled on it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        Waits.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        TextView bubble = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The count 1 matches the single post made above.
        assertEquals("有1条新内容", bubble.getText().toString());
        bubble.performClick();
        Waits.until(() -> Views.rows(list).contains("山路轻文一篇"));
        // 我的关注 with no V-user followed: the empty page, whose 去发现 opens the directory
        View menu = feed.findViewById(R.id.article_platform_list_select_menu);
        Views.withText(menu, "优选").performClick();
        ListView channels = Views.find(menu, ListView.class);
        // The third channel entry is clicked with position 2 and id 2.
        channels.performItemClick(channels.getChildAt(2), 2, 2);
        Waits.until(() -> Views.shows(feed.getWindow().getDecorView(), "去发现"));
        // The 优选 article is gone, which shows that the list was replaced and not just overlaid.
        assertFalse(Views.rows(list).contains("周末山路试驾小记"));
        Views.withText(feed.getWindow().getDecorView(), "去发现").performClick();
        assertEquals(VUserListActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());
    }
}
