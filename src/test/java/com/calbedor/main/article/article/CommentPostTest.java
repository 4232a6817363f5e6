/*
 * Posts a comment and then a reply through the app's comment helper against the test server, and
 * reads the article's comment list back to check both. The `post` and `commentList` helpers turn
 * callback calls into blocking ones. Each callback writes its result into a one-element array,
 * sets a done flag, and `Waits.until` polls that flag. Sign-in state lives in `UserHelper` and is
 * shared across tests. The `@After` logout matters because the second test expects no one to be
 * signed in.
 */
package com.calbedor.main.article.article;

import android.app.Activity;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.bean.CommentResultBean;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.comment.CommentSendExpressionHelper;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.servant.ArticleCommentServant;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A comment and a reply are posted to the comment service and come back in the article's comment list. */
@RunWith(RobolectricTestRunner.class)
public class CommentPostTest extends ServerTestBase {

    @After
    public void signOut() {
        // Runs after every test, so a login made in `commentAndReplyAppearInTheList` cannot carry
        // into `userInfoWithoutLoginAsksToSignIn`.
        UserHelper.logout();
    }

    /** Posts through the app's helper and waits for its answer (a result, or null on failure). */
    static PublishCommentResult[] post(Activity activity, String newsId, String text, String targetReplyId, boolean withUserInfo) {
        // One-element arrays let the anonymous listener write results back, since it can only
        // capture effectively final locals.
        final PublishCommentResult[] answer = new PublishCommentResult[1];
        final boolean[] done = new boolean[1];
        // The callers pass "0" as `targetReplyId` for a new top-level comment, and an earlier
        // comment's id to reply to it.
        new CommentSendExpressionHelper().sendComment(activity, 1, newsId, text, targetReplyId, "", withUserInfo,
                new CommentSendExpressionHelper.OnSendListener() {
                    @Override
                    public void onSuccess(PublishCommentResult result) {
                        answer[0] = result;
                        done[0] = true;
                    }

                    @Override
                    public void onSuccess(PublishCommentResult result, UserInfo info) {
                        answer[0] = result;
                        done[0] = true;
                    }

                    @Override
                    public void onFailure() {
                        // Failure sets only the flag, so `answer[0]` stays null and the caller
                        // sees null instead of a result.
                        done[0] = true;
                    }
                });
        // Blocks the test thread until one of the three callbacks has set the flag.
        Waits.until(() -> done[0]);
        return answer;
    }

    static List<CommentResultBean.CommentGroupBean.CommentBean> commentList(int newsId) {
        final List<CommentResultBean.CommentGroupBean.CommentBean> comments = new ArrayList<>();
        final boolean[] done = new boolean[1];
        new ArticleCommentServant().getCommentList(newsId, "0", 50, 0, new ResponseListener<CommentResultBean>() {
            @Override
            public void onReceiveData(CommentResultBean data, EDataFrom from, Object tag) {
                // Flattens every group into one list, so callers can search the comments without
                // knowing how the server grouped them.
                for (CommentResultBean.CommentGroupBean group : data.getmGroupLists()) {
                    comments.addAll(group.getmCommentLists());
                }
                done[0] = true;
            }
        });
        Waits.until(() -> done[0]);
        return comments;
    }

    @Test
    public void commentAndReplyAppearInTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The posting tests need a signed-in user; the logout in `signOut` undoes this one.
        UserHelper.login(new User(10001, "token-10001", "我"));

        PublishCommentResult first = post(activity, "1002", "动力很足", "0", false)[0];
        // A `success` value of 0 is the outcome the test expects. The id must be positive because
        // it becomes the reply target below.
        assertEquals(0, first.success);
        assertTrue(first.id > 0);
        assertEquals("动力很足", first.replyContent);

        // The reply targets the first comment's id. The server echoes the quoted text back in
        // `sourceContent`.
        PublishCommentResult reply = post(activity, "1002", "同意", String.valueOf(first.id), false)[0];
        assertEquals(0, reply.success);
        assertEquals("动力很足", reply.sourceContent);
        // The reply takes the next floor: if the first comment was on floor 5, the reply must be
        // on floor 6.
        assertEquals(first.floor + 1, reply.floor);

        List<String> texts = new ArrayList<>();
        String quoted = null;
        // Records every comment's text, and the quoted source of the comment whose text matches
        // the reply.
        for (CommentResultBean.CommentGroupBean.CommentBean c : commentList(1002)) {
            texts.add(c.getReplycontent());
            if ("同意".equals(c.getReplycontent())) {
                quoted = c.getSourcecontent();
            }
        }
        // Passes the collected texts as the message, so a failure shows what the list actually
        // held.
        assertTrue(texts.toString(), texts.contains("动力很足"));
        assertEquals("动力很足", quoted);
    }

    /** Asking for the poster's info with no one signed in asks for a login again and reports failure. */
    @Test
    public void userInfoWithoutLoginAsksToSignIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Compares the counter before and after, so relogin requests made earlier in the run do
        // not affect the check.
        int before = UserHelper.getReloginCount();
        // Asks for the poster's info while signed out. The helper reports failure, and `answer[0]`
        // stays null.
        PublishCommentResult[] answer = post(activity, "1003", "路过", "0", true);
        assertEquals(null, answer[0]);
        assertEquals(before + 1, UserHelper.getReloginCount());
    }
}
