/*
 * Exercises the replies-to-me list, the location picker, article publishing and draft saving, each
 * against the server from ServerTestBase. Tests that need a signed-in user log in through
 * UserHelper, and tearDown logs out afterwards. openMyReplies and replies are shared by the two
 * reply tests. send fills in and submits the publisher, then waits until the server has stored the
 * post. Most steps wait with Waits.until for asynchronous results instead of asserting at once.
 * The three draft tests read and reopen drafts through the "me_roughdraft" preferences and the
 * publisher's draftid link.
 */
package com.calbedor.main.article.personal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleCommentActivity;
import com.calbedor.main.article.activitys.LocationListActivity;
import com.calbedor.main.article.activitys.PublishArticleActivity;
import com.calbedor.main.article.me.MyReplyActivity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.mainlib.business.ui.selectimg.activity.SelectDirectoryActivity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static com.calbedor.main.article.personal.CollectFlowTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Replies to me, the nearby-place picker and publishing an article, each against the content server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest extends ServerTestBase {

    @After
    public void tearDown() {
        // The login made by some tests would otherwise still be in place for the next test.
        UserHelper.logout();
    }

    @Test
    public void myRepliesListsTheServersRepliesAndAnswersOne() {
        // Returns only once the list shows rows beyond its headers.
        MyReplyActivity activity = openMyReplies();
        ListView list = replies(activity);
        assertTrue(Views.texts(list).contains("回复我的内容 1"));

        // answer the first reply by its 回复, through the drawer: the server takes it
        Views.withText(list.getChildAt(list.getHeaderViewsCount()), "回复").performClick();
        // The answer drawer is part of the reply page itself, so it is looked up on the activity
        // rather than on the list.
        com.calbedor.main.article.view.ArticleEditDrawer drawer = (com.calbedor.main.article.view.ArticleEditDrawer) activity.findViewById(R.id.upDrawer);
        drawer.getEdit().setText("谢谢回复");
        // Submitting posts the typed text; success is known only from the toast checked on the
        // next line.
        drawer.findViewById(R.id.unifiedcomment_submit).performClick();
        // The toast text is the only sign that the server accepted the answer.
        Waits.until(() -> "发送成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // the reply (its form posted in gb2312) shows as typed on the article's comment page, at the end of its list
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The intent started by tapping the first reply is used to build its comment page.
        ArticleCommentActivity comments = Robolectric.buildActivity(ArticleCommentActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView rows = comments.findViewById(R.id.listview_comment_list);
        // The rows != null check stops the wait from failing if the list is not yet there; the
        // first comment confirms the server's comments are shown.
        Waits.until(() -> rows != null && Views.rows(rows).contains("第1条评论：想买"));
        // Selecting the last position brings the end of the list, where the new answer belongs,
        // into view.
        rows.setSelection(rows.getCount() - 1);
        Waits.until(() -> Views.rows(rows).contains("谢谢回复"));
    }

    /** 回复我的 opened by its link for the signed-in 作者1, once its list shows the server's replies. */
    private static MyReplyActivity openMyReplies() {
        // Signs in user 7001 so the page asks the server for that user's replies.
        UserHelper.login(new User(7001, "token7001", "作者1"));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://commentreply"));
        // Opening by the link checks that the link itself routes to this page.
        MyReplyActivity activity = Robolectric.buildActivity(MyReplyActivity.class, link).setup().get();
        ListView list = replies(activity);
        // Data rows come after any header views, so the list is loaded only once the child count
        // is above the header count.
        Waits.until(() -> list.getChildCount() > list.getHeaderViewsCount());
        return activity;
    }

    private static ListView replies(MyReplyActivity activity) {
        // The refreshable view wraps the real ListView; item clicks and row reads need the inner
        // list.
        return ((AHRefreshableListView) activity.findViewById(R.id.owner_review_list)).getListView();
    }

    @Test
    public void aTappedReplyOpensItsArticlesOrVideosCommentPage() {
        MyReplyActivity activity = openMyReplies();
        ListView list = replies(activity);
        // the first reply is to article 1001, the seventh to video 2001: a tap opens that one's comments
        String[] firstComments = {"第1条评论：想买", "第1条评论：价格合适吗"};
        // Offsets from the first data row: 0 is the first reply and 6 is the seventh. Each is
        // added to the header count before clicking, because click positions include headers.
        int[] replies = {0, 6};
        for (int i = 0; i < replies.length; i++) {
            list.performItemClick(null, list.getHeaderViewsCount() + replies[i], 0);
            Intent page = shadowOf(activity).getNextStartedActivity();
            // Resolving the intent through the package manager checks the activity it actually
            // reaches, whether or not the intent names a class.
            assertEquals(ArticleCommentActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(page, 0).activityInfo.name);
            ArticleCommentActivity comments = Robolectric.buildActivity(ArticleCommentActivity.class, page).setup().get();
            ListView rows = comments.findViewById(R.id.listview_comment_list);
            // Copied into a local variable so the lambda below can capture a value that does not
            // change.
            String first = firstComments[i];
            Waits.until(() -> rows != null && Views.rows(rows).contains(first));
        }
    }

    @Test
    public void locationListShowsTheSettingsLocationAndTheServersPlacesNearIt() {
        // The location is supplied as a system property, and the finally block clears it so no
        // other test sees it.
        System.setProperty("article.location", "31.23,121.47,上海,黄浦区,中山东一路,1,外滩,外滩|人民广场");
        try {
            LocationListActivity activity = Robolectric.buildActivity(LocationListActivity.class).setup().get();
            ListView list = (ListView) activity.findViewById(R.id.car_friend_location_list_data_list_view);
            // the city, the place the stand-in map SDK located, then the server's places near it
            Waits.until(() -> Views.texts(list).contains("人民广场"));
            assertTrue(Views.texts(list).toString(), Views.texts(list).containsAll(java.util.Arrays.asList("上海", "外滩", "上海黄浦区中山东一路1号")));
            // This place name must not appear in the list built for the location set above.
            assertTrue(!Views.texts(list).contains("中关村"));
        } finally {
            System.clearProperty("article.location");
        }
    }

    @Test
    public void publishUploadsEachPickedImageThenPublishes() throws Exception {
        // Two 20×20 PNG files are written to the public pictures directory so the picker has
        // exactly two files to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        for (String name : new String[]{"a.png", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        // Publishing needs a signed-in user; the article publisher is opened only after logging
        // in.
        UserHelper.login(new User(7001, "token7001", "作者1"));
        PublishArticleActivity publish = Robolectric.buildActivity(PublishArticleActivity.class).setup().get();

        // pick both pictures through the picker stand-in
        publish.findViewById(R.id.btn_select_image).performClick();
        // The pick button starts the picker for a result. Its intent is used both to build the
        // picker and to deliver the result back.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        SelectDirectoryActivity picker = Robolectric.buildActivity(SelectDirectoryActivity.class, pick).setup().get();
        ListView files = picker.getListView();
        // Rows 0 and 1 are tapped, which picks both images written above.
        files.performItemClick(files.getChildAt(0), 0, 0);
        files.performItemClick(files.getChildAt(1), 1, 1);
        ((android.view.ViewGroup) files.getParent()).getChildAt(0).performClick();
        // Hands the picker's result code and intent back to the publisher, as the platform would
        // after the picker finishes.
        shadowOf(publish).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        send(publish, "周末试驾", 14, "越野");
        // One upload is stored for each picked image.
        assertEquals(2, server.stored("uploads").size());
        // textImageInfo is stored as a JSON string inside the stored post, so it is parsed a
        // second time.
        JSONObject info = new JSONObject(server.stored("articlepublish").get(0).getAsJsonObject().get("textImageInfo").getAsString());
        assertEquals("周末试驾", info.getString("Text"));
        // The second image URL in the post must be the one the server returned for the second
        // upload, so upload order and URL order must match.
        assertEquals(server.stored("uploads").get(1).getAsJsonObject().get("Url").getAsString(), info.getJSONArray("Images").getString(1));
        // 14 is the tag id passed to send, so it must come back as the first TagIds entry.
        assertEquals(14, info.getJSONArray("TagIds").getInt(0));
        idle();
    }

    /** Writes the text on the article publisher, picks the tag, sends, and waits until the server has the post. */
    static void send(PublishArticleActivity publish, String text, int tagId, String tagName) {
        ((EditText) publish.findViewById(R.id.content_EditText)).setText(text);
        NewsLabelEntity label = new NewsLabelEntity();
        label.id = tagId;
        label.name = tagName;
        // Calls the publisher's tag callback directly with a one-element list, in place of going
        // through the tag picker.
        publish.onChoice(Collections.singletonList(label));
        publish.findViewById(R.id.send_TextView).performClick();
        // Waits until exactly one post is stored; the assertions that read index 0 depend on that.
        Waits.until(() -> server.stored("articlepublish").size() == 1);
    }

    @Test
    public void leavingAnUnsentArticleKeepsItAsADraftThatReopens() {
        PublishArticleActivity publish = Robolectric.buildActivity(PublishArticleActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.content_EditText)).setText("还没写完");
        // With unsent text, cancel asks whether to save a draft rather than closing at once.
        publish.findViewById(R.id.cancer_TextView).performClick();
        // "尚未发送，是否保存到草稿箱？" → 保存
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Views.withText(ask.getWindow().getDecorView(), "保存").performClick();
        // Choosing save closes the publisher.
        assertTrue(publish.isFinishing());

        java.util.Map<String, ?> drafts = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("me_roughdraft", android.content.Context.MODE_PRIVATE).getAll();
        // Exactly one draft is stored, and its preference key is the draft id.
        assertEquals(1, drafts.size());
        String draftId = drafts.keySet().iterator().next();
        // The draft is reopened through the publisher's link, passing the stored key as draftid.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/publisharticle?draftid=" + draftId));
        PublishArticleActivity again = Robolectric.buildActivity(PublishArticleActivity.class, link).setup().get();
        assertEquals("还没写完", ((EditText) again.findViewById(R.id.content_EditText)).getText().toString());
    }

    @Test
    public void aDraftWithQuotesAndLineBreaksReopensUnchanged() {
        // The text includes quotes, a line break and a backslash, so the draft must survive being
        // stored and reopened without changing any character.
        String text = "他说\"值得买\"\n第二行 C:\\路径";
        PublishArticleActivity publish = Robolectric.buildActivity(PublishArticleActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.content_EditText)).setText(text);
        publish.findViewById(R.id.cancer_TextView).performClick();
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        Views.withText(ask.getWindow().getDecorView(), "保存").performClick();

        String draftId = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("me_roughdraft", android.content.Context.MODE_PRIVATE).getAll().keySet().iterator().next();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/publisharticle?draftid=" + draftId));
        PublishArticleActivity again = Robolectric.buildActivity(PublishArticleActivity.class, link).setup().get();
        assertEquals(text, ((EditText) again.findViewById(R.id.content_EditText)).getText().toString());
    }

    @Test
    public void backOnAnUnsentArticleWaitsForTheSaveChoice() {
        PublishArticleActivity publish = Robolectric.buildActivity(PublishArticleActivity.class).setup().get();
        ((EditText) publish.findViewById(R.id.content_EditText)).setText("还没写完");
        // Sends both the down and the up event of the back key, as a real key press would.
        publish.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        publish.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        // "尚未发送，是否保存到草稿箱？" waits on the screen; 保存 keeps the text as a draft
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The dialog is still showing and the page has not started finishing, so back waits for
        // the user's choice.
        assertTrue(ask.isShowing() && !publish.isFinishing());
        Views.withText(ask.getWindow().getDecorView(), "保存").performClick();
        assertTrue(publish.isFinishing());
        // Choosing save stores exactly one draft.
        assertEquals(1, org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("me_roughdraft", android.content.Context.MODE_PRIVATE).getAll().size());
    }

}
