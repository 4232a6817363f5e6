package com.calbedor.main.article.article;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticleChatHistoryActivity;
import com.calbedor.main.article.activitys.SmallVIdeoCommentActivity;
import com.calbedor.main.article.adapter.SectionedBaseAdapter;
import com.calbedor.main.article.bean.ChatHistoryEntity;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.fragment.ChatHistoryFragment;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The small-video comment screen and the comment dialogue screen, opened by their links, against the server. */
@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest extends ServerTestBase {

    @After
    public void signOut() {
        UserHelper.logout();
    }

    /** The link resolved through the manifest, as a tap on it would be. */
    static Intent link(String uri, Class<?> expected) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(expected.getName(), found.get(0).activityInfo.name);
        return intent;
    }

    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    static String fetch(String path) throws Exception {
        try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void smallVideoCommentsNextPageUpVoteReplyAndReport() throws Exception {
        Intent intent = link("autohome://article/smallvideocomment?vid=3002&vtype=1", SmallVIdeoCommentActivity.class);
        SmallVIdeoCommentActivity activity = Robolectric.buildActivity(SmallVIdeoCommentActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.comment_listview);
        Waits.until(() -> list.getAdapter() != null && rows(list).getCount() > 0);
        // video 3002 has 23 comments: the first page of 20 under the 最新评论 header
        SectionedBaseAdapter sections = (SectionedBaseAdapter) rows(list);
        assertEquals(20, sections.getCountForSection(sections.getSectionCount() - 1));
        // the reader drags the list at its end: the next page follows
        list.setSelection(list.getAdapter().getCount() - 1);
        Waits.until(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        drag(list);
        Waits.withClock(() -> Views.rows(list).contains("第23条评论：讲得细"));
        sections = (SectionedBaseAdapter) rows(list);
        assertEquals(23, sections.getCountForSection(sections.getSectionCount() - 1));
        // the first comment, under the header
        int at = 1;
        CommentEntity first = (CommentEntity) sections.getItem(at);
        assertEquals(300201, first.getId());

        // up-vote: the count goes up and the server keeps the like
        View row = sections.getView(at, null, list);
        // signed out, the tap opens the sign-in page; signed in, the next tap counts
        row.findViewById(R.id.praiseButton).performClick();
        ArticlePageTest.signInThrough(activity);
        row.findViewById(R.id.praiseButton).performClick();
        assertEquals(3, first.getUpCount());
        Waits.until(() -> server.stored("commentlikes").toString().contains("300201"));

        // reply: the input opens with the reply hint, the reply is posted and shown in the list
        row.findViewById(R.id.article_comment_imgReply).performClick();
        SmileyInput input = Views.find(activity.getWindow().getDecorView(), SmileyInput.class);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("回复 网友1 的评论", input.getEditText().getHint().toString());
        input.getEditText().setText("预算够就买");
        input.send();
        Waits.until(() -> Views.rows(list).contains("预算够就买"));
        String stored = fetch("/news.app.example/news/smallvideocomments?newsid=3002&pagesize=50");
        assertTrue(stored, stored.contains("\"content\":\"预算够就买\"") && stored.contains("\"sourcecontent\":\"第1条评论：画质清楚\""));

        // report: a long press on the comment offers 举报; the chosen reason goes to the server
        int before = server.stored("commentreports").size();
        row.findViewById(R.id.article_comment_item_content).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Views.withText(menu.getContentView(), "举报").performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        Views.withText(sheet.getWindow().getDecorView(), "不实信息").performClick();
        sheet.findViewById(R.id.btn_cancel).performClick();
        Waits.until(() -> server.stored("commentreports").size() > before);
        String report = server.stored("commentreports").get(before).toString();
        assertTrue(report, report.contains("300201"));
    }

    /** A slow finger drag up the list: it scrolls, and comes to rest when the finger lifts. */
    static void drag(View list) {
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y = list.getHeight() * 3 / 4;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 1000, MotionEvent.ACTION_MOVE, x, y - i * 30, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 6000, MotionEvent.ACTION_UP, x, y - 150, 0));
    }

    @Test
    public void chatLinkShowsTheTwoReadersDialogueAndItsNextPage() {
        Intent intent = link("autohome://chatdetail?commentid=700001&userid=8001&targetuserid=8002&appid=1&newsid=1001&type=1",
                ArticleChatHistoryActivity.class);
        ArticleChatHistoryActivity activity = Robolectric.buildActivity(ArticleChatHistoryActivity.class, intent).setup().get();
        ParallaxListView list = activity.findViewById(R.id.list_view);
        Waits.until(() -> list.getAdapter() != null && rows(list.getListView()).getCount() > 0);
        // the first page of 50: only 网友1 and 网友2, oldest first; the tapped comment is marked
        ListAdapter rows = rows(list.getListView());
        assertEquals(50, rows.getCount());
        assertEquals("对话1：这车值得买吗", ((ChatHistoryEntity) rows.getItem(0)).getContent());
        assertFalse(Views.rows(list.getListView()).contains("网友3"));
        View marked = rows.getView(0, null, list.getListView()).findViewById(R.id.chat_history_current_comment);
        assertEquals(View.VISIBLE, marked.getVisibility());

        // the list's load-more callback asks for the messages after the last one shown: the last 4 follow
        ChatHistoryFragment fragment = (ChatHistoryFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
        fragment.onLoadMore();
        Waits.until(() -> rows(list.getListView()).getCount() > 50);
        rows = rows(list.getListView());
        assertEquals(54, rows.getCount());
        assertEquals("对话57：那可以考虑", ((ChatHistoryEntity) rows.getItem(53)).getContent());
        assertFalse(list.isLoadMoreEnabled());
    }
}
