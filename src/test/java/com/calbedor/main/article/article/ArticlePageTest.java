package com.calbedor.main.article.article;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.activitys.ArticleSubActivity;
import com.calbedor.main.article.bean.CommentResultBean;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.UnifiedComment;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.main.article.view.startup.ViewPreGeneratorHelper;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.business.voicesdk.VoicePlayViewHolder;
import com.calbedor.mainlib.business.voicesdk.VoiceResourceManager;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.plugin.login.LoginActivity;
import com.calbedor.webview.view.AHWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The article page: opened by its autohome:// link, the page is loaded from the
 * server and handed to the WebView, its bridge data fills the bottom bar and the comment list; the
 * favourite goes through the favourites provider, the history row is written on open, the share
 * drawer opens with the page's share params; a failed load shows the error layout and a tap retries.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest extends ServerTestBase {

    /** Resolves the link through the manifest as a tap would, starts that activity and waits for the page. */
    static ArticlePagerActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        assertEquals(ArticlePagerActivity.class.getName(), found.get(0).activityInfo.name);
        final ArticlePagerActivity activity = Robolectric.buildActivity(ArticlePagerActivity.class, intent).setup().get();
        Waits.withClock(() -> webView(activity).getPageHtml() != null && bar(activity).vShare.isEnabled()
                && bar(activity).vComment.isEnabled());
        return activity;
    }

    static AHWebView webView(ArticlePagerActivity activity) {
        return ((AutoScrollView) activity.findViewById(R.id.container)).getWebView();
    }

    static UnifiedComment bar(ArticlePagerActivity activity) {
        return (UnifiedComment) activity.findViewById(R.id.article_bottombar);
    }

    /** The number the bottom bar shows beside the comment button. */
    static int replyCount(ArticlePagerActivity activity) {
        for (String text : Views.texts(bar(activity))) {
            if (text.matches("\\d+")) {
                return Integer.parseInt(text);
            }
        }
        return -1;
    }

    static boolean isFavorite(int newsId) {
        final Boolean[] answer = new Boolean[1];
        ProviderUtil.isFavoriteExistAsync(DBTypeEnum.News.value(), newsId, result -> answer[0] = result);
        Waits.withClock(() -> answer[0] != null);
        return answer[0];
    }

    @Test
    public void opensByLinkWithTheServersPageAndComments() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1001");
        assertTrue(webView(activity).getPageHtml().contains("远航S7 轿车越野：真实数据"));
        // the comment count from the page's bridge data, and the server's comments under the page
        assertTrue(Views.texts(bar(activity)).contains("25"));
        ListView list = ((AutoScrollView) activity.findViewById(R.id.container)).getListView();
        assertTrue(list.getAdapter().getCount() > 1);
        // the related recommendations the page's bridge data asked for, from the server: the article's own series
        // (100 远航GT) and an article of that series (1009), not the article itself
        Waits.withClock(() -> Views.texts(activity.getWindow().getDecorView()).contains("青川X3 安全轿车：购车指南"));
        List<String> shown = Views.texts(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("远航GT") && !shown.contains("远航S7 轿车越野：真实数据"));
        // the comments lie a screen high under the page's text and blocks: a finger drag scrolls down to them,
        // the bottom bar's comment icon brings them into view
        AutoScrollView container = (AutoScrollView) activity.findViewById(R.id.container);
        Waits.withClock(() -> Views.shows(list, "第2条评论：写得好"));
        assertEquals(container.getHeight(), list.getHeight());
        assertTrue(list.getTop() >= webView(activity).getContentHeight() * webView(activity).getScale());
        long t = SystemClock.uptimeMillis();
        for (int y = 800; y >= 500; y -= 50) {
            container.dispatchTouchEvent(MotionEvent.obtain(t, t + 800 - y, y == 800 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        container.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 300, 500, 0));
        assertTrue(container.getScrollY() > 200);
        bar(activity).vComment.performClick();
        assertEquals(list.getTop(), container.getScrollY());
    }

    @Test
    public void theCommentsNextPageKeepsTheReadersPlace() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1001");
        ListView list = ((AutoScrollView) activity.findViewById(R.id.container)).getListView();
        Waits.withClock(() -> Views.shows(list, "第2条评论：写得好"));
        int firstPage = list.getAdapter().getCount();
        // the reader drags on at the end of article 1001's first page of comments
        bar(activity).vComment.performClick();
        list.setSelection(firstPage - 1);
        Waits.withClock(() -> !list.isLayoutRequested());
        long t = SystemClock.uptimeMillis();
        for (int y = 300; y >= 100; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - y, y == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 200, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 200, 100, 0));
        // the next page laid out under the rows read
        Waits.withClock(() -> list.getAdapter().getCount() > firstPage && !list.isLayoutRequested());
        assertTrue("first visible row " + list.getFirstVisiblePosition(), list.getFirstVisiblePosition() > 0);
    }

    @Test
    public void thirdPartyPageRecommendsWhatIsRelatedToIt() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/thirdpartydetail?newsid=1005"));
        ArticlePagerActivity activity = Robolectric.buildActivity(ArticlePagerActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // the server's items for 1005: its own series (云岭M6) beside articles of its series or category, under 相关推荐
        Waits.withClock(() -> Views.shows(root, "云岭M6"));
        assertTrue(Views.texts(root).toString(), Views.shows(root, "相关推荐") && !Views.shows(root, "白鹭L9 越野内饰：车主口碑"));
    }

    @Test
    public void favouriteAndUnfavouriteGoThroughTheProvider() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1002");
        assertFalse(isFavorite(1002));
        bar(activity).vFavorite.performClick();
        Waits.withClock(() -> bar(activity).vFavorite.isSelected());
        assertTrue(isFavorite(1002));
        bar(activity).vFavorite.performClick();
        Waits.withClock(() -> !bar(activity).vFavorite.isSelected());
        assertFalse(isFavorite(1002));
    }

    @Test
    public void openingWritesTheHistoryRow() {
        open("autohome://articledetail?newsid=1003");
        Uri uri = Uri.parse("content://com.calbedor.plugin.article.data.histories/gethistorydata?contentid=0&typeid=" + DBTypeEnum.News.value());
        final String[] rows = new String[1];
        Waits.withClock(() -> (rows[0] = RuntimeEnvironment.getApplication().getContentResolver().getType(uri)).contains("1003"));
        assertTrue(rows[0], rows[0].contains("\"contentid\":1003"));
    }

    @Test
    public void shareOpensTheDrawerWithThePagesShareParams() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1001");
        bar(activity).vShare.performClick();
        AHShareDrawer drawer = (AHShareDrawer) activity.findViewById(R.id.more_drawer);
        assertNotNull(drawer);
        assertTrue(drawer.isOpenDrawer());
        assertEquals("https://share.example/news/1001.html", drawer.getShareInfo().contentUrl);
        assertEquals("远航S7 轿车越野：真实数据", drawer.getShareInfo().title);
    }

    @Test
    public void failedLoadShowsTheErrorLayoutAndATapRetries() {
        int port = server.getPort();
        server.stop();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://articledetail?newsid=1004"));
        ArticlePagerActivity activity = Robolectric.buildActivity(ArticlePagerActivity.class, intent).setup().get();
        AHErrorLayout error = Views.find(activity.getWindow().getDecorView(), AHErrorLayout.class);
        Waits.withClock(() -> error.getErrorType() == AHErrorLayout.TYPE_LOAD_FAIL);
        assertEquals(View.VISIBLE, error.getVisibility());
        server = ContentServer.start(port);
        error.performClick();
        Waits.withClock(() -> webView(activity).getPageHtml() != null && error.getVisibility() != View.VISIBLE);
        assertTrue(webView(activity).getPageHtml().contains("赤城X3 旅行车越野：购车指南"));
    }

    @Test
    public void anArticleTheServerDoesNotHoldShowsTheErrorLayout() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://articledetail?newsid=1999"));
        ArticlePagerActivity activity = Robolectric.buildActivity(ArticlePagerActivity.class, intent).setup().get();
        AHErrorLayout error = Views.find(activity.getWindow().getDecorView(), AHErrorLayout.class);
        Waits.withClock(() -> error.getErrorType() == AHErrorLayout.TYPE_LOAD_FAIL);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertNull(webView(activity).getPageHtml());
    }

    /** The login link an activity started, answered by the sign-in page the manifest gives it; 登录 signs in the configured user (and hands its result back when one was asked for). */
    public static void signInThrough(Activity activity) {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        Intent login = asked != null ? asked.intent : shadowOf(activity).getNextStartedActivity();
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(login, 0);
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class, new Intent(login)).setup().get();
        Views.withText(page.getWindow().getDecorView(), "登录").performClick();
        Waits.until(page::isFinishing);
        if (asked != null) {
            shadowOf(activity).receiveResult(login, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        }
    }

    @Test
    public void signedOutCommentSignsInThroughTheLoginPageAndPostsUnderTheUsersName() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1002");
        int before = replyCount(activity);
        assertTrue(before > 0);
        bar(activity).vCommentLabel.performClick();
        // the sign-in page signs in the configured account (7001, 作者1 on the server)
        signInThrough(activity);
        try {
            SmileyInput input = Views.find(activity.getWindow().getDecorView(), SmileyInput.class);
            Waits.withClock(() -> input.getVisibility() == View.VISIBLE);
            input.getEditText().setText("页面里发的评论");
            input.send();
            Waits.withClock(() -> replyCount(activity) == before + 1);
            ListView list = ((AutoScrollView) activity.findViewById(R.id.container)).getListView();
            List<String> rows = Views.rows(list);
            assertTrue(rows.toString(), rows.contains("页面里发的评论") && rows.contains("作者1"));
            // the server's later answer names the same poster
            String poster = null;
            for (CommentResultBean.CommentGroupBean.CommentBean c : CommentPostTest.commentList(1002)) {
                if ("页面里发的评论".equals(c.getReplycontent())) {
                    poster = c.getUserId() + " " + c.getUsername();
                }
            }
            assertEquals("7001 作者1", poster);
            // the comment's mileage reward is told in the server's words
            Waits.withClock(() -> server.stored("mileage").size() > 0);
            Waits.withClock(() -> "里程已到账".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
            assertEquals("142", server.stored("mileage").get(0).getAsJsonObject().get("typeid").getAsString());
        } finally {
            UserHelper.logout();
        }
    }

    @Test
    public void settingsChangeTheFontSizeOfThePage() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1001");
        activity.findViewById(R.id.article_nav_right2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        FontSizeItemView fontSize = Views.find(dialog.getWindow().getDecorView(), FontSizeItemView.class);
        // the control's second place stores 0 (normal), its third 1 (big), its first 2 (small)
        fontSize.getChildAt(2).performClick();
        assertEquals(1, ArticleSetUtil.getFontSize());
        List<String> scripts = webView(activity).getLoadedScripts();
        assertTrue(scripts.toString(), scripts.get(scripts.size() - 1).startsWith("javascript:ChageModel('big'"));
    }

    @Test
    public void subCommentPageOpensWithItsBottomBarAndTheServersComments() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://shuokecomment?id=1001&replytype=1"));
        ArticleSubActivity activity = Robolectric.buildActivity(ArticleSubActivity.class, intent).setup().get();
        assertTrue(activity.findViewById(R.id.article_bottombar) instanceof AHCommonUnifiedComment);
        Waits.withClock(() -> Views.texts(activity.getWindow().getDecorView()).stream().anyMatch(t -> t.matches("第\\d+条评论：.+")));
    }

    @Test
    public void readAloudSpeaksTheArticleFromTheServer() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1001");
        View read = ((ArticleNavigationBar) activity.findViewById(R.id.nav_bar)).getRightIconView1();
        assertEquals(View.VISIBLE, read.getVisibility());
        // the user lets the app draw the player over other apps
        ShadowSettings.setCanDrawOverlays(true);
        read.performClick();
        Waits.withClock(() -> VoicePlayViewHolder.getSingleton().isSpeaking());
        try {
            VoiceResourceManager.VoiceBean bean = VoicePlayViewHolder.getSingleton().getCurrentVoiceBean();
            assertEquals("远航S7 轿车越野：真实数据", bean.title);
            assertTrue(bean.content, bean.content.contains("这是一篇虚构的汽车资讯正文") && !bean.content.contains("<p>"));
        } finally {
            VoicePlayViewHolder.getSingleton().stop();
        }
    }

    @Test
    public void pageFeedbackPostsTheChosenTagToTheServer() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1001");
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        try {
            // the page's script asks for the feedback sheet through the bridge
            webView(activity).getProtocolMethod("feedback").execute(null, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            View sheet = dialog.getWindow().getDecorView();
            TextView tag = null;
            for (TextView t : Views.findAll(sheet, TextView.class)) {
                if ("不感兴趣".equals(t.getText().toString())) {
                    tag = t;
                }
            }
            tag.performClick();
            sheet.findViewById(R.id.btn_cancel).performClick();
            Waits.withClock(() -> server.stored("newsfeedback").size() > 0);
            String sent = server.stored("newsfeedback").toString();
            assertTrue(sent, sent.contains("\"objid\":\"1001\"") && sent.contains("101"));
        } finally {
            UserHelper.logout();
        }
    }

    @Test
    public void replyFromTheCommentListIsPostedToThatComment() {
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        try {
            ArticlePagerActivity activity = open("autohome://articledetail?newsid=1003");
            int before = replyCount(activity);
            ListView list = ((AutoScrollView) activity.findViewById(R.id.container)).getListView();
            TextView reply = null;
            for (int i = 0; i < list.getAdapter().getCount() && reply == null; i++) {
                for (TextView t : Views.findAll(list.getAdapter().getView(i, null, list), TextView.class)) {
                    if ("回复".equals(t.getText().toString())) {
                        reply = t;
                    }
                }
            }
            reply.performClick();
            SmileyInput input = Views.find(activity.getWindow().getDecorView(), SmileyInput.class);
            Waits.withClock(() -> input.getVisibility() == View.VISIBLE);
            assertTrue(input.getEditText().getHint().toString().startsWith("回复 "));
            input.getEditText().setText("楼上说得对");
            input.send();
            Waits.withClock(() -> replyCount(activity) == before + 1);
            List<String> rows = Views.rows(list);
            assertTrue(rows.toString(), rows.contains("楼上说得对"));
        } finally {
            UserHelper.logout();
        }
    }

    @Test
    public void aCommentsUpVotesShowOnceOnItsRowAndAnUpVoteCountsOn() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1001");
        ListView list = ((AutoScrollView) activity.findViewById(R.id.container)).getListView();
        Waits.withClock(() -> Views.shows(list, "第2条评论：写得好"));
        View row = Views.withText(list, "第2条评论：写得好");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        // 100102's 14 up-votes: drawn by the row's praise button, and no text tells another count
        assertEquals("14", drawnCount(row));
        assertFalse(Views.texts(row).toString(), Views.texts(row).stream().anyMatch(t -> t.matches("\\d+")));
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        try {
            row.findViewById(R.id.praiseButton).performClick();
            Waits.withClock(() -> CommentListTest.liked("100102"));
            assertEquals("15", drawnCount(list.getAdapter().getView(list.getPositionForView(row), null, list)));
        } finally {
            UserHelper.logout();
        }
    }

    @Test
    public void anUpVotedCountStaysOnItsNewNumberOnceItHasRolled() {
        ArticlePagerActivity activity = open("autohome://articledetail?newsid=1001");
        ListView list = ((AutoScrollView) activity.findViewById(R.id.container)).getListView();
        Waits.withClock(() -> Views.shows(list, "第2条评论：写得好"));
        View row = Views.withText(list, "第2条评论：写得好");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        int before = Integer.parseInt(drawnCount(row));
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        try {
            row.findViewById(R.id.praiseButton).performClick();
            Waits.withClock(() -> CommentListTest.liked("100102"));
            // the 200 ms roll (14 to 15) is over: the same row draws the new count, not the old units digit beside it
            Waits.idleWithClock(1000);
            assertEquals(String.valueOf(before + 1), drawnCount(row));
        } finally {
            UserHelper.logout();
        }
    }

    @Test
    public void aPageOpenedAfterSigningOutHoldsNoUserId() {
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        try {
            open("autohome://articledetail?newsid=1001");
            assertEquals(7001, ViewPreGeneratorHelper.getUserId());
        } finally {
            UserHelper.logout();
        }
        open("autohome://articledetail?newsid=1001");
        assertEquals(0, ViewPreGeneratorHelper.getUserId());
        assertEquals("", ViewPreGeneratorHelper.getUserToken());
    }

    /** The digits a comment row's praise button draws (on a canvas that records what is drawn on it). */
    static String drawnCount(View row) {
        org.robolectric.shadows.ShadowCanvas drawn = drawCount(row);
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            digits.append(drawn.getDrawnTextEvent(i).text);
        }
        return digits.toString();
    }

    private static org.robolectric.shadows.ShadowCanvas drawCount(View row) {
        android.graphics.Canvas canvas = new android.graphics.Canvas();
        ((android.view.ViewGroup) row.findViewById(R.id.praiseButton)).getChildAt(1).draw(canvas);
        return org.robolectric.shadow.api.Shadow.extract(canvas);
    }
}
