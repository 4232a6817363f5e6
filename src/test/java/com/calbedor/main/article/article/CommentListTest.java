package com.calbedor.main.article.article;

import android.content.Intent;
import android.net.Uri;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleCommentActivity;
import com.calbedor.main.article.activitys.ArticleSubActivity;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.view.AHPullView;
import com.calbedor.main.article.view.CombinePinnedHeaderListView;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowInstrumentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The comment list opened by its link shows the server's hot and new comments, pages on, and up-votes. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest extends ServerTestBase {

    @After
    public void signOut() {
        UserHelper.logout();
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
    }

    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static ArticleCommentActivity openList() {
        // a finger on the screen: the list is in touch mode, as on a phone
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://articlecomment?id=1001&replytype=1"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ArticleCommentActivity activity = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.listview_comment_list);
        Waits.until(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        return activity;
    }

    @Test
    public void hotAndNewThenNextPageAndUpVote() {
        ArticleCommentActivity activity = openList();
        final ListView list = activity.findViewById(R.id.listview_comment_list);

        // article 1001 has 25 comments: the hot ones (10 or more up-votes) first, then the first page of 20 new ones
        ListAdapter rows = rows(list);
        assertEquals(23, rows.getCount());
        assertEquals(100102, ((CommentEntity) rows.getItem(0)).getId());
        assertEquals(100103, ((CommentEntity) rows.getItem(1)).getId());
        assertEquals(100105, ((CommentEntity) rows.getItem(2)).getId());
        CommentEntity firstNew = (CommentEntity) rows.getItem(3);
        // the pinned title reads the first section's 精彩评论 across the list; a row's own title (disabled) is dark
        TextView pinned = ((CombinePinnedHeaderListView) list).getPinnedHeaderView().findViewById(R.id.article_comment_label_item_text);
        assertEquals("精彩评论", pinned.getText().toString());
        assertTrue(pinned.getWidth() > 0);
        TextView label = rows.getView(3, null, list).findViewById(R.id.article_comment_label_item_text);
        assertEquals("最新评论", label.getText().toString());
        int colour = label.getCurrentTextColor();
        assertTrue(Color.alpha(colour) == 255 && Color.luminance(colour) < 0.3f);
        assertEquals(100101, firstNew.getId());

        // scrolled to the end, the list asks for the next page: the last 5 comments
        list.setSelection(list.getAdapter().getCount() - 1);
        Waits.until(() -> rows(list).getCount() > 23);
        assertEquals(28, rows(list).getCount());
        assertEquals(100125, ((CommentEntity) rows(list).getItem(27)).getId());

        // a signed-in reader up-votes the first new comment: the count goes up and the server keeps the vote
        UserHelper.login(new User(10001, "token-10001", "我"));
        View row = rows(list).getView(3, null, list);
        row.findViewById(R.id.praiseButton).performClick();
        assertEquals(8, firstNew.getUpCount());
        Waits.until(() -> liked("100101"));
    }

    @Test
    public void aPullToRefreshKeepsTheFooterUnderTheComments() {
        ArticleCommentActivity activity = openList();
        final ListView list = activity.findViewById(R.id.listview_comment_list);
        // the reader pulls the list down far and lets go: it reloads, the pulled-down bar closes again
        AHPullView pull = activity.findViewById(R.id.pullview_comment_list);
        long t = SystemClock.uptimeMillis();
        for (int y = 20; y <= 420; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 20 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
        assertTrue(list.getTop() > 0);
        Waits.withClock(() -> list.getTop() == 0);
        // the footer under the comments (loading the next page) still has its height
        View footer = (View) list.findViewById(R.id.f_item_list_footer_content_container).getParent();
        footer.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertTrue(footer.getMeasuredHeight() > 0);
    }

    @Test
    public void pinnedTitleReadsTheSectionOfARowInsideIt() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://articlecomment?id=1001&replytype=1"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ArticleCommentActivity activity = Robolectric.buildActivity(ArticleCommentActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.listview_comment_list);
        Waits.until(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        // scrolled down to the third new comment: the row at the top lies inside 最新评论, past its label
        final int top = list.getHeaderViewsCount() + 5;
        list.setSelection(top);
        Waits.withClock(() -> list.getFirstVisiblePosition() == top);
        TextView pinned = ((CombinePinnedHeaderListView) list).getPinnedHeaderView().findViewById(R.id.article_comment_label_item_text);
        assertEquals("最新评论", pinned.getText().toString());
    }

    @Test
    public void olderCommentScreenLinkListsTheArticlesComments() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://shuokecomment?id=1002&replytype=1"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ArticleSubActivity activity = Robolectric.buildActivity(ArticleSubActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.listview_comment_list);
        Waits.until(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        // article 1002: its two hot comments, then its 4 comments
        assertEquals(6, rows(list).getCount());
        assertEquals(100201, ((CommentEntity) rows(list).getItem(2)).getId());
    }

    static boolean liked(String replyId) {
        for (JsonElement e : server.stored("commentlikes")) {
            if (replyId.equals(e.getAsJsonObject().get("replyid").getAsString())) {
                return true;
            }
        }
        return false;
    }
}
