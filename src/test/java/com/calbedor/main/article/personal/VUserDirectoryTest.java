package com.calbedor.main.article.personal;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.platform.activity.FellowedVUserActivity;
import com.calbedor.main.article.platform.activity.VUserListActivity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Creator platform job: the V-user directory lists the server's V-users, and following one from
 * its row reaches the server, which the screen confirms (toast, row shows "已关注"), also when the list changed before the
 * answer; sorting by 作品数 reorders it.
 */
@RunWith(RobolectricTestRunner.class)
public class VUserDirectoryTest extends ServerTestBase {

    @After
    public void tearDown() {
        UserHelper.logout();
    }

    @Test
    public void listsVUsersAndFollowsOne() throws Exception {
        UserHelper.login(new User(7001, "token7001", "作者1"));
        VUserListActivity activity = Robolectric.buildActivity(VUserListActivity.class).setup().get();
        ListView list = ((AHRefreshableListView) activity.findViewById(R.id.vuser_list)).getListView();
        awaitRows(list);

        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("车评人小李", ((TextView) row.findViewById(R.id.vuser_name)).getText().toString());
        assertEquals("+ 关注", ((TextView) row.findViewById(R.id.vuser_attention_status)).getText().toString());

        row.findViewById(R.id.vuser_attention_status_parent).performClick();
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("已关注", ((TextView) row.findViewById(R.id.vuser_attention_status)).getText().toString());

        // 我的关注 lists the followed V-user only, as followed; so does the directory opened again
        FellowedVUserActivity mine = Robolectric.buildActivity(FellowedVUserActivity.class).setup().get();
        ListView followed = ((AHRefreshableListView) mine.findViewById(R.id.attention_vuser_list)).getListView();
        awaitRows(followed);
        assertEquals(followed.getHeaderViewsCount() + 1, followed.getAdapter().getCount() - followed.getFooterViewsCount());
        assertEquals("已关注", ((TextView) followed.getChildAt(followed.getHeaderViewsCount()).findViewById(R.id.vuser_attention_status)).getText().toString());
        ListView again = ((AHRefreshableListView) Robolectric.buildActivity(VUserListActivity.class).setup().get().findViewById(R.id.vuser_list)).getListView();
        awaitRows(again);
        assertEquals("已关注", ((TextView) again.getChildAt(again.getHeaderViewsCount()).findViewById(R.id.vuser_attention_status)).getText().toString());

        // sorted by 作品数, the V-user with the most works comes first
        View filter = activity.findViewById(R.id.vuser_filter);
        Views.withText(filter, "最新").performClick();
        ListView sorts = Views.find(filter, ListView.class);
        sorts.performItemClick(sorts.getChildAt(2), 2, 2);
        Waits.until(() -> Views.rows(list).indexOf("试驾笔记") == 0);
    }

    @Test
    public void aSortChosenWhileARefreshRunsIsApplied() {
        // the back button clears the sort an earlier opening chose
        Robolectric.buildActivity(VUserListActivity.class).setup().get().findViewById(R.id.article_nav_left).performClick();
        VUserListActivity activity = Robolectric.buildActivity(VUserListActivity.class).setup().get();
        AHRefreshableListView refresh = (AHRefreshableListView) activity.findViewById(R.id.vuser_list);
        awaitRows(refresh.getListView());
        // 作品数 is chosen while a refresh by 最新 (as a resume starts it) has not answered yet
        refresh.startRefreshing();
        View filter = activity.findViewById(R.id.vuser_filter);
        Views.withText(filter, "最新").performClick();
        ListView sorts = Views.find(filter, ListView.class);
        sorts.performItemClick(sorts.getChildAt(2), 2, 2);
        Waits.until(() -> !refresh.isDataRefreshing());
        assertEquals(0, Views.rows(refresh.getListView()).indexOf("试驾笔记"));
    }

    @Test
    public void aFailedPullOnMyFollowsEndsItsRefresh() {
        UserHelper.login(new User(7001, "token7001", "作者1"));
        FellowedVUserActivity mine = Robolectric.buildActivity(FellowedVUserActivity.class).setup().get();
        View root = mine.getWindow().getDecorView();
        Waits.until(() -> Views.shows(root, "车评人小李") || Views.shows(root, "去发现"));
        AHRefreshableListView list = (AHRefreshableListView) mine.findViewById(R.id.attention_vuser_list);

        int port = server.getPort();
        server.stop();
        try {
            list.startRefreshing();
            Waits.until(() -> !list.isDataRefreshing());
        } finally {
            server = ContentServer.start(port);
        }
    }

    @Test
    public void aFollowAnsweredAfterASortChangeFlagsTheTappedUser() throws Exception {
        // the back button clears the sort an earlier opening chose
        Robolectric.buildActivity(VUserListActivity.class).setup().get().findViewById(R.id.article_nav_left).performClick();
        UserHelper.login(new User(7002, "token7002", "作者2"));
        VUserListActivity activity = Robolectric.buildActivity(VUserListActivity.class).setup().get();
        AHRefreshableListView refresh = (AHRefreshableListView) activity.findViewById(R.id.vuser_list);
        ListView list = refresh.getListView();
        awaitRows(list);
        Waits.until(() -> !refresh.isDataRefreshing());
        assertEquals(0, Views.rows(list).indexOf("车评人小李"));

        try {
            // 作品数 is chosen, and once its answer is in (not yet shown), 车评人小李's follow is tapped on the row still shown
            View filter = activity.findViewById(R.id.vuser_filter);
            Views.withText(filter, "最新").performClick();
            ListView sorts = Views.find(filter, ListView.class);
            sorts.performItemClick(sorts.getChildAt(2), 2, 2);
            Looper main = Looper.getMainLooper();
            shadowOf(main).idle();
            // the looper is not run while the new order's answer comes in: it waits there, not yet shown
            for (long end = System.currentTimeMillis() + 5000; shadowOf(main).isIdle() && System.currentTimeMillis() < end; ) {
                Thread.sleep(10);
            }
            list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.vuser_attention_status_parent).performClick();
            Waits.until(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
            shadowOf(main).idle();

            // the new order shows; the follow marks 车评人小李, not the V-user now in the tapped row's place
            assertEquals(0, Views.rows(list).indexOf("试驾笔记"));
            assertEquals("+ 关注", status(list, "试驾笔记"));
            assertEquals("已关注", status(list, "车评人小李"));
        } finally {
            // the sort chosen here would outlive the test
            activity.findViewById(R.id.article_nav_left).performClick();
        }
    }

    /** The follow button's text on the row of the V-user with that name, as the list would draw it now. */
    private static String status(ListView list, String name) {
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            TextView shown = row == null ? null : (TextView) row.findViewById(R.id.vuser_name);
            if (shown != null && name.contentEquals(shown.getText())) {
                return ((TextView) row.findViewById(R.id.vuser_attention_status)).getText().toString();
            }
        }
        return null;
    }

    /** Waits for the server's V-user (车评人小李) to show as a row; the list's footer row is there before any answer. */
    private static void awaitRows(ListView list) {
        Waits.until(() -> Views.shows(list, "车评人小李"));
    }
}
