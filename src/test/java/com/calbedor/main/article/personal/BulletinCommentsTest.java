/*
 * Opens BulletinCommentPageActivity with extras naming message 50010 of bulletin 5001, then waits
 * for the message and its two comments to load. It checks the share drawer, then posts a comment:
 * a tap while signed out goes to sign-in, a tap after signInThrough opens the edit drawer, and
 * submitting adds the row. comments() reads the comment texts out of the list's adapter. The
 * @After hook signs the user out after each test.
 */
package com.calbedor.main.article.personal;

import android.content.Intent;
import android.widget.ListAdapter;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
import com.calbedor.main.article.article.ArticlePageTest;
import com.calbedor.main.article.bulletin.BulletinPageAdapterViewData;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.main.article.view.CombinePinnedHeaderListView;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A bulletin message's comment page: the message and its comments from the server, and posting one. */
@RunWith(RobolectricTestRunner.class)
public class BulletinCommentsTest extends ServerTestBase {

    @After
    public void tearDown() {
        // Signs out so the next test starts signed out, which is the state the first comment tap
        // in the test expects.
        UserHelper.logout();
    }

    @Test
    public void showsTheMessageWithItsCommentsAndPostsOneSignedInThroughTheLoginPage() {
        // messageId and bulletinTypeId go in as ints and the rest as strings; BulletinPageTest
        // checks that the bulletin page hands messageId and bulletinId over with these same types.
        Intent i = new Intent().putExtra("messageId", 50010).putExtra("bulletinId", "5001").putExtra("bulletinTypeId", 1)
                .putExtra("bulletinTitle", "快报 5001").putExtra("lastId", "0");
        BulletinCommentPageActivity activity = Robolectric.buildActivity(BulletinCommentPageActivity.class, i).setup().get();
        CombinePinnedHeaderListView list = (CombinePinnedHeaderListView) activity.findViewById(R.id.bulletin_comment_page_list_ahlistview);
        // Comments load asynchronously, and comments() counts only CommentEntity rows, so the
        // message header and footer rows never count toward the 2.
        Waits.until(() -> comments(list.getAdapter()).size() == 2);
        assertTrue(Views.texts(list).contains("现场消息 1"));
        assertEquals("[现场看着不错, 价格出来了吗]", comments(list.getAdapter()).toString());
        // The list must be taller than half the window, so the bottom bar leaves the comments most
        // of the screen.
        assertTrue("the comments have room above the bottom bar", list.getHeight() > activity.getWindow().getDecorView().getHeight() / 2);

        // 分享 opens the share panel
        activity.findViewById(R.id.bulletin_bottombar).findViewById(R.id.iv_share).performClick();
        // isShown() is true only if the drawer and every ancestor are visible, so a drawer
        // attached but hidden fails here.
        assertTrue(activity.findViewById(R.id.bulletin_comment_page_share_drawer).isShown());

        // Rows naming the author are counted before posting, so the later check looks only for one
        // more, whatever the server's comments already name.
        int named = Collections.frequency(Views.rows(list), "作者1");
        AHCommonUnifiedComment bar = (AHCommonUnifiedComment) activity.findViewById(R.id.bulletin_bottombar);
        // signed out, the tap opens the sign-in page; signed in (7001, 作者1 on the server), the next tap opens the drawer
        bar.vCommentLabel.performClick();
        // Completes the sign-in page that the previous tap opened; only after that does the next
        // tap open the drawer.
        ArticlePageTest.signInThrough(activity);
        bar.vCommentLabel.performClick();
        ArticleEditDrawer drawer = (ArticleEditDrawer) activity.findViewById(R.id.comment_drawer);
        drawer.getEdit().setText("求个实拍");
        drawer.findViewById(R.id.unifiedcomment_submit).performClick();
        // The new text appears only after the server answers and the list reloads, so the test
        // waits rather than checking at once.
        Waits.until(() -> comments(list.getAdapter()).contains("求个实拍"));
        // the new row names the poster the server stored
        assertEquals(named + 1, Collections.frequency(Views.rows(list), "作者1"));
    }

    private static List<String> comments(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        // The adapter can still be null before the first load; the helper then returns an empty
        // list, which keeps the waits above polling.
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            // header and footer rows (the list's "loading" footer while a page loads) carry no data
            Object row = adapter.getItem(p);
            // Rows that are not BulletinPageAdapterViewData map to null and fail the instanceof
            // check below, so they are skipped.
            Object item = row instanceof BulletinPageAdapterViewData ? ((BulletinPageAdapterViewData) row).getListItem() : null;
            if (item instanceof CommentEntity) {
                out.add(((CommentEntity) item).getReplycontent());
            }
        }
        return out;
    }
}
