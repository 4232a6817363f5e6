package com.calbedor.main.article.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleCommentActivity;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.bean.entity.card.property.view.FeedbackNegativeElement;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.view.FeedbackBottomSheetDialog;
import com.calbedor.main.article.view.SaveBottomSheetDialog;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import contentserver.ContentServer;

/**
 * Issue item 4: the sheets and popups open from the screens that use them and do their job (the
 * popup menu copies, the report sheet and the feedback sheet post to the server, the picture
 * screen's more sheet adds the favourite).
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void signOut() {
        UserHelper.logout();
    }

    static void waitUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> cls, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first comment text the comment screen shows (after its list came from the server). */
    static TextView firstComment(Activity activity) {
        TextView[] found = new TextView[1];
        waitUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), R.id.article_comment_item_content)) != null
                && found[0].getText().length() > 0);
        assertNotNull("the comment list shows a comment", found[0]);
        return found[0];
    }

    static TextView find(View v, int id) {
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            return (TextView) v;
        }
        if (v instanceof ListView) {
            ((ListView) v).layout(0, 0, 1080, 1920);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), id);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The item of the open popup menu that shows this text. */
    static TextView popupItem(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a long press opens the popup menu", popup);
        assertTrue(popup.isShowing());
        ViewGroup menu = (ViewGroup) popup.getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = (TextView) menu.getChildAt(i);
            if (text.contentEquals(item.getText())) {
                return item;
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    static TextView textRow(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = textRow(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void commentPopupMenuCopiesTheComment() {
        Activity activity = open(ArticleCommentActivity.class, "autohome://articlecomment?id=1001&replytype=1");
        TextView comment = firstComment(activity);
        assertTrue(comment.performLongClick());

        popupItem("复制").performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(comment.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void reportSheetFromThePopupMenuPostsTheReport() {
        UserHelper.login(new User(10001, "token-10001", "我"));
        Activity activity = open(ArticleCommentActivity.class, "autohome://articlecomment?id=1001&replytype=1");
        TextView comment = firstComment(activity);
        comment.performLongClick();
        popupItem("举报").performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("举报 opens the report sheet", sheet.isShowing());
        LinearLayout reasons = sheet.findViewById(R.id.ll_feedback_container);
        assertTrue(reasons.getChildCount() > 0);
        TextView reason = (TextView) reasons.getChildAt(0);
        reason.performClick();
        int before = server.stored("commentreports").size();
        sheet.findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> server.stored("commentreports").size() > before);

        JsonArray reports = server.stored("commentreports");
        assertEquals(before + 1, reports.size());
        JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals("10001", report.get("userId").getAsString());
        assertEquals(comment.getText().toString(), report.get("content").getAsString());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void feedbackSheetPostsTheChosenTags() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FeedbackBottomSheetDialog sheet = new FeedbackBottomSheetDialog(activity, 1001, 1, "77");
        List<FeedbackNegativeElement> tags = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            FeedbackNegativeElement tag = new FeedbackNegativeElement();
            tag.tagid = i;
            tag.tagtitle = "原因" + i;
            tags.add(tag);
        }
        sheet.initFeedBackData(tags);
        sheet.show();
        LinearLayout rows = sheet.findViewById(R.id.ll_feedback_container);
        rows.getChildAt(1).performClick();
        sheet.findViewById(R.id.btn_cancel).performClick();
        waitUntil(() -> server.stored("newsfeedback").size() > 0);

        JsonObject post = server.stored("newsfeedback").get(0).getAsJsonObject();
        assertEquals("1001", post.get("objid").getAsString());
        assertEquals("1", post.get("objtype").getAsString());
        assertEquals("77", post.get("authorid").getAsString());
        assertEquals("[{\"tagid\":2,\"tagtitle\":\"原因2\"}]", post.get("feedbackinfo").getAsString());
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void pictureMoreSheetAddsTheFavourite() {
        Activity activity = open(ArticlePictureTextActivity.class, "autohome://article/pictextdetail?newsid=4002&title=t&newstype=0");
        waitUntil(() -> activity.findViewById(R.id.iv_more) != null && activity.findViewById(R.id.iv_more).isShown());
        activity.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("更多 opens the sheet", sheet instanceof SaveBottomSheetDialog && sheet.isShowing());
        TextView favourite = ((SaveBottomSheetDialog) sheet).vFavorite;
        assertEquals("收藏图说", favourite.getText().toString());
        favourite.performClick();

        boolean[] exists = new boolean[2];
        waitUntil(() -> {
            ProviderUtil.isFavoriteExistAsync(DBTypeEnum.News.value(), 4002, isExist -> {
                exists[0] = isExist;
                exists[1] = true;
            });
            return exists[0];
        });
        assertTrue("the picture article is now a favourite", exists[0]);
    }
}
