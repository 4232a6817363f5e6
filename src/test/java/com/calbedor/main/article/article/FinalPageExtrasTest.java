/*
 * Checks the article page extras against the test server: the comment-bar operation card and its
 * link, the lottery info, the lottery dialog, and a praise link answered through a named script
 * callback. The two request tests share one pattern. A processor callback stores the entity in a
 * one-element array and sets a done flag, and `Waits.until` blocks until either success or failure
 * arrives. The class has no `@After` logout, so the praise test signs in and out itself inside
 * try/finally.
 */
package com.calbedor.main.article.article;

import android.app.Activity;
import android.content.Intent;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.bean.ArticleFinalPageLotteryEntity;
import com.calbedor.main.article.bean.CommentOperationInfoEntity;
import com.calbedor.main.article.comment.ArticleFinalPageLotteryProcessor;
import com.calbedor.main.article.comment.OperationDataProcessor;
import com.calbedor.main.article.view.FinalPageLotterLotteryDialog;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.webview.view.AHWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Extras of the article page: the comment-bar operation card and the lottery label come from the server. */
@RunWith(RobolectricTestRunner.class)
public class FinalPageExtrasTest extends ServerTestBase {

    @Test
    public void operationCardShowsAndOpensItsDecodedLink() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The array lets the anonymous callback hand the entity back to the test; it stays null if
        // `onFail` runs.
        final CommentOperationInfoEntity[] card = new CommentOperationInfoEntity[1];
        final boolean[] done = new boolean[1];
        OperationDataProcessor processor = new OperationDataProcessor(activity);
        processor.requestOperationInfo(new OperationDataProcessor.LoadOperationDataCallBack() {
            @Override
            public void onSuccess(CommentOperationInfoEntity operationData) {
                card[0] = operationData;
                done[0] = true;
            }

            @Override
            public void onFail() {
                done[0] = true;
            }
        });
        // The flag is set on both success and failure, so the wait always ends. The
        // `assertNotNull` that follows tells the two apart.
        Waits.until(() -> done[0]);
        assertNotNull(card[0]);
        assertEquals("http://img.example/op/1.png", card[0].imageurl);

        // a tap opens the link, URL-decoded
        processor.invokeOperationPage(card[0].link);
        // The started intent may be recorded on the activity or on the application, depending on
        // which context the processor starts it from. The activity is checked first.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Falls back to the application's record when the activity recorded no start.
        if (started == null) {
            started = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://m.example/activity", started.getDataString());
    }

    @Test
    public void lotteryLabelComesFromTheServer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ArticleFinalPageLotteryEntity[] lottery = new ArticleFinalPageLotteryEntity[1];
        final boolean[] done = new boolean[1];
        // Uses the same array-and-flag capture as the operation card test, with a fresh processor
        // bound to this activity.
        new ArticleFinalPageLotteryProcessor(activity).requestLotteryInfo(
                new ArticleFinalPageLotteryProcessor.FinalPageLotteryDataCallBack() {
                    @Override
                    public void onSuccess(ArticleFinalPageLotteryEntity data) {
                        lottery[0] = data;
                        done[0] = true;
                    }

                    @Override
                    public void onFail() {
                        done[0] = true;
                    }
                });
        Waits.until(() -> done[0]);
        assertNotNull(lottery[0]);
        assertEquals(1, lottery[0].lottery);
        // The server sends the count as the string "3" and keeps the '@' mark unreplaced inside
        // the message.
        assertEquals("3", lottery[0].lotterycount);
        assertEquals("发表评论抽iPad，还有@次机会", lottery[0].message);
    }

    @Test
    public void lotteryOfferWhoseMessageHoldsNoCountMarkStillShowsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The message has no '@' mark and the count is "3". Both button listeners are null, so
        // only the dialog's showing and its text are checked.
        FinalPageLotterLotteryDialog dialog = FinalPageLotterLotteryDialog.showOKAndCancelDialog(activity, "",
                "发表评论抽iPad", "3", "去评论", null, "再想想", null, "", "");
        assertTrue(dialog.isShowing());
        assertTrue(Views.shows(dialog.getWindow().getDecorView(), "发表评论抽iPad"));
    }

    @Test
    public void praiseLinkNamingItsCallbackIsAnsweredThroughThatCallback() {
        // The praise link is handled while signed in; the finally block signs out because the
        // class has no `@After`.
        UserHelper.login(new User(10001, "token-10001", "我"));
        try {
            ArticlePagerActivity activity = ArticlePageTest.open("autohome://articledetail?newsid=1001");
            AHWebView webView = ArticlePageTest.webView(activity);
            // A true return means the page's client handled the link itself instead of letting the
            // web view load it.
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                    "actionfrom:requestclientlogin?callback=onpraise"));
            // The most recent script the web view was given is the answer. It must call the
            // function named by the link's callback parameter.
            String last = webView.getLoadedScripts().get(webView.getLoadedScripts().size() - 1);
            assertTrue(last, last.startsWith("javascript:onpraise('"));
        } finally {
            UserHelper.logout();
        }
    }
}
