/*
 * Exercises dialogs, sheets and popups from activities built by Robolectric against the test
 * server from ServerTestBase, whose stored(...) collections record posted payloads. Shared helpers
 * open an activity from a link, walk view trees for a shown TextView by id or by text, pick the
 * latest popup's item by its label, and find the small-video player fragment through nested
 * fragment managers. Tests poll with Waits until asynchronous loads, server posts and toasts land,
 * and read the latest dialog or toast through ShadowDialog and ShadowToast. Sign-in state, system
 * properties and cached city data are process-wide, so they are reset after use in @After or
 * finally blocks.
 */
package com.calbedor.main.article.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.device.media.MediaStoreStandIn;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleCommentActivity;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.smallvideo.newchannel.NewSmallVideoListFragment;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.smallvideo.play.view.DoubleTabFrameLayout;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.main.article.view.CatalogBottomSheetDialog;
import com.calbedor.main.article.view.FeedbackBottomSheetDialog;
import com.calbedor.main.article.view.SaveBottomSheetDialog;
import com.calbedor.main.article.view.SmallVideoFeedbackPopWindow;
import com.calbedor.main.article.view.UnifiedComment;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.webview.view.AHWebView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * The sheets and popups open from the screens that use them and do their job: the
 * comment popup menu copies, its report sheet and the article feedback sheet post to the server,
 * the picture screen's more sheet adds the favourite and saves the shown picture, the article's
 * catalog sheet jumps to a page, the small-video feedback popup drops the video.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest extends ServerTestBase {

    @After
    public void signOut() {
        // Runs after every test, so a login made by one test cannot carry into the next.
        UserHelper.logout();
    }

    static <T extends Activity> T open(Class<T> cls, String link) {
        // The link becomes the intent's data under ACTION_VIEW. setClass then pins the intent to
        // cls, so the activity under test handles it directly.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClass(RuntimeEnvironment.getApplication(), cls);
        // setup() takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The first comment text the comment screen shows (after its list came from the server). */
    static TextView firstComment(Activity activity) {
        // A one-slot array lets the lambda hand the found view back out.
        TextView[] found = new TextView[1];
        // The tree is searched again on each poll because comment rows appear only after the list
        // arrives. A match whose text is still empty keeps the wait going.
        Waits.until(() -> (found[0] = find(activity.getWindow().getDecorView(), R.id.article_comment_item_content)) != null
                && found[0].getText().length() > 0);
        return found[0];
    }

    static TextView find(View v, int id) {
        // A view matches only if it has the id, is a TextView and isShown() is true, meaning it
        // and all its ancestors are visible and attached. Hidden views that reuse the same id are
        // skipped.
        if (v.getId() == id && v instanceof TextView && v.isShown()) {
            return (TextView) v;
        }
        // Depth-first search in child order: the first match wins, and null means nothing matched
        // anywhere below v.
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
        // Reads the most recently created PopupWindow that the shadow application tracked. The
        // assert below turns a missing popup into a named failure.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a long press opens the popup menu", popup);
        assertTrue(popup.isShowing());
        ViewGroup menu = (ViewGroup) popup.getContentView();
        // Every direct child of the popup's content view is cast to TextView. Labels are compared
        // with contentEquals, so styled text matches too.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView item = (TextView) menu.getChildAt(i);
            if (text.contentEquals(item.getText())) {
                return item;
            }
        }
        // A missing label fails the test with its text, instead of failing later on a null.
        throw new AssertionError("no popup item " + text);
    }

    /** Opens the article page by its link and waits until the server's page is in the WebView. */
    static ArticlePagerActivity openArticle(String newsId) {
        ArticlePagerActivity activity = open(ArticlePagerActivity.class, "autohome://articledetail?newsid=" + newsId);
        // The wait needs both the page HTML loaded into the WebView and the bottom bar's share
        // button enabled, so callers start from a fully loaded article.
        Waits.until(() -> webView(activity).getPageHtml() != null
                && ((UnifiedComment) activity.findViewById(R.id.article_bottombar)).vShare.isEnabled());
        return activity;
    }

    static AHWebView webView(Activity activity) {
        // The WebView is reached through the AutoScrollView with id container.
        return ((AutoScrollView) activity.findViewById(R.id.container)).getWebView();
    }

    static View textRow(View root, String text) {
        // Same depth-first walk as find, but it matches on exact shown text instead of id, and it
        // can return any View.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View t = textRow(((ViewGroup) root).getChildAt(i), text);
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
        String text = comment.getText().toString();
        // performLongClick returns true only when a long-click listener consumed the press, so
        // this asserts that the comment has one.
        assertTrue(comment.performLongClick());

        popupItem("复制").performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // After copying, the same latest popup must have been dismissed.
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void reportSheetFromThePopupMenuPostsTheReport() {
        // Reporting runs as a signed-in user. The id 10001 is what the stored report must carry in
        // userId.
        UserHelper.login(new User(10001, "token-10001", "我"));
        Activity activity = open(ArticleCommentActivity.class, "autohome://articlecomment?id=1001&replytype=1");
        TextView comment = firstComment(activity);
        String text = comment.getText().toString();
        comment.performLongClick();
        popupItem("举报").performClick();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("举报 opens the report sheet", sheet.isShowing());
        LinearLayout reasons = sheet.findViewById(R.id.ll_feedback_container);
        assertTrue(reasons.getChildCount() > 0);
        TextView reason = (TextView) reasons.getChildAt(0);
        reason.performClick();
        // The count is read before sending, so the wait and the equality below can tell the new
        // report from any stored earlier.
        int before = server.stored("commentreports").size();
        // Clicking btn_cancel is what sends the chosen reason; the test then expects exactly one
        // more stored report.
        sheet.findViewById(R.id.btn_cancel).performClick();
        Waits.until(() -> server.stored("commentreports").size() > before);

        JsonArray reports = server.stored("commentreports");
        assertEquals(before + 1, reports.size());
        // The newest report is the last element of the stored array.
        JsonObject report = reports.get(reports.size() - 1).getAsJsonObject();
        assertEquals("10001", report.get("userId").getAsString());
        assertEquals(text, report.get("content").getAsString());
        assertTrue(!sheet.isShowing());
    }

    private ArticlePagerActivity openFeedbackSheet() {
        UserHelper.login(new User(10001, "token-10001", "我"));
        // today's reading mileage is had already, so its answer's toast (which comes late) stays out
        com.calbedor.main.article.util.SPUtil.markAddedMileage(140);
        ArticlePagerActivity activity = openArticle("1001");
        // the page's "不感兴趣" button calls the app's feedback bridge method
        webView(activity).getProtocolMethod("feedback").execute(null, null);
        // Runs the posted main-looper work, so the sheet is already showing when the caller looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void articleFeedbackSheetPostsTheChosenTag() {
        openFeedbackSheet();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The instanceof check makes sure the latest dialog is the feedback sheet and not some
        // other dialog.
        assertTrue("the page's feedback opens the sheet", sheet instanceof FeedbackBottomSheetDialog && sheet.isShowing());
        LinearLayout rows = sheet.findViewById(R.id.ll_feedback_container);
        // Row 1 holds the tag under test. Its tag id 102 and title reappear in the posted
        // feedbackinfo below.
        assertEquals("内容质量差", ((TextView) rows.getChildAt(1)).getText().toString());
        rows.getChildAt(1).performClick();
        sheet.findViewById(R.id.btn_cancel).performClick();
        Waits.until(() -> server.stored("newsfeedback").size() > 0);
        // the server's answer reaches the page after the server kept the post
        Waits.until(() -> "感谢反馈".equals(ShadowToast.getTextOfLatestToast()));

        // Index 0 is read because this is the only feedback post the test makes.
        JsonObject post = server.stored("newsfeedback").get(0).getAsJsonObject();
        assertEquals("1001", post.get("objid").getAsString());
        assertEquals("1", post.get("objtype").getAsString());
        assertEquals("7001", post.get("authorid").getAsString());
        // feedbackinfo arrives as a JSON string (an array of id/title objects), so it is compared
        // as exact text.
        assertEquals("[{\"tagid\":102,\"tagtitle\":\"内容质量差\"}]", post.get("feedbackinfo").getAsString());
        assertTrue(!sheet.isShowing());
        assertEquals("感谢反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void articleFeedbackSheetSendsTheTagAgainAfterAFailedPost() {
        ArticlePagerActivity activity = openFeedbackSheet();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((LinearLayout) sheet.findViewById(R.id.ll_feedback_container)).getChildAt(1).performClick();

        // the server is down when the user sends the tag
        int port = server.getPort();
        // The port is kept first, so the server can be restarted on the same address the app
        // already uses.
        server.stop();
        try {
            sheet.findViewById(R.id.btn_cancel).performClick();
            Waits.until(() -> "提交失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The finally restarts the server even if the wait fails, so later steps and tests
            // still have one. The field now points at the new instance.
            server = contentserver.ContentServer.start(port);
        }

        // once it is back, the user opens the sheet again and sends the same tag
        webView(activity).getProtocolMethod("feedback").execute(null, null);
        // The same sheet object shows again. No row is clicked before sending, so the tag chosen
        // before the failure must still be selected.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btn_cancel).performClick();
        // The failed send never reached a server, so any stored post here is the resent one.
        Waits.until(() -> server.stored("newsfeedback").size() > 0);
        assertEquals("[{\"tagid\":102,\"tagtitle\":\"内容质量差\"}]",
                server.stored("newsfeedback").get(0).getAsJsonObject().get("feedbackinfo").getAsString());
    }

    @Test
    public void articleCatalogSheetJumpsToTheChosenPage() {
        // Article 1008 is served with several pages, which is what makes the catalog button
        // appear.
        ArticlePagerActivity activity = openArticle("1008");
        View catalog = textRow(activity.getWindow().getDecorView(), activity.getString(R.string.article_page_catalog));
        assertNotNull("a paged article shows its catalog button", catalog);
        catalog.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof CatalogBottomSheetDialog && sheet.isShowing());
        ListView pages = Views.find(sheet.getWindow().getDecorView(), ListView.class);
        assertEquals(3, pages.getAdapter().getCount());
        // Position 1 is the second of the three pages, so the WebView is asked to jump to page 2.
        pages.performItemClick(null, 1, 1);

        List<String> scripts = webView(activity).getLoadedScripts();
        // Only the last loaded script is checked, so scripts run while the page loaded do not
        // matter.
        assertEquals("javascript:GetALocation('news',2)", scripts.get(scripts.size() - 1));
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void pictureMoreSheetAddsTheFavourite() {
        Activity activity = open(ArticlePictureTextActivity.class, "autohome://article/pictextdetail?newsid=4002&title=t&newstype=0");
        // The more button may be missing or hidden until the page data arrives, hence both checks.
        Waits.until(() -> activity.findViewById(R.id.iv_more) != null && activity.findViewById(R.id.iv_more).isShown());
        activity.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue("更多 opens the sheet", sheet instanceof SaveBottomSheetDialog && sheet.isShowing());
        TextView favourite = ((SaveBottomSheetDialog) sheet).vFavorite;
        // the label comes from the favourites check on a worker thread, and may follow the sheet's show
        Waits.until(() -> favourite.getText().length() > 0);
        assertEquals("收藏图说", favourite.getText().toString());
        favourite.performClick();

        boolean[] exists = new boolean[1];
        // Each poll starts a new asynchronous favourites lookup whose callback writes the one-slot
        // flag. The wait ends once some lookup reports that the record exists, even if the insert
        // landed after an earlier lookup.
        Waits.until(() -> {
            ProviderUtil.isFavoriteExistAsync(DBTypeEnum.News.value(), 4002, isExist -> exists[0] = isExist);
            return exists[0];
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, as the start command draws: the saved picture is decoded from its file
    public void pictureSaveSheetSavesTheShownPicture() {
        // the user has allowed storage
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Mounted external storage and a MediaStore provider registered under the platform
        // authority let the save write its file and add a gallery row that the test can query.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity activity = open(ArticlePictureTextActivity.class, "autohome://article/pictextdetail?newsid=4002&title=t&newstype=0");
        // the first picture is on screen (fetched from the server into the picture cache)
        // (the cache may hold it from an earlier page or run already, and the description view is in the layout from
        // the start: wait for the page's own answer, its "1 / 6")
        Waits.until(() -> AHPictureHelper.getInstance().getFromCache("http://img.example/p/40020.jpg") != null
                && Views.texts(activity.getWindow().getDecorView()).contains("1 / 6"));
        activity.findViewById(R.id.iv_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SaveBottomSheetDialog sheet = (SaveBottomSheetDialog) ShadowDialog.getLatestDialog();
        assertEquals("保存图片", sheet.vCache.getText().toString());

        sheet.vCache.performClick();
        Waits.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        // The expected name matches the file name at the end of the first picture's address.
        File saved = new File(DiskUtil.SaveDir.getSDCARD(), "40020.jpg");
        assertTrue(saved.length() > 0);
        // and it is put in the phone's gallery
        try (Cursor gallery = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            // moveToLast picks the newest gallery row, whose data column must be the saved file's
            // path.
            assertTrue(gallery.moveToLast());
            assertEquals(saved.getPath(), gallery.getString(0));
        }
        assertTrue(!sheet.isShowing());
    }

    /** The small-video player as the 日常 channel's first card opens it. */
    static SmallVideoPlayNewFragment openSmallVideoPlayer() {
        // A plain FragmentActivity hosts the list fragment. commitNow attaches it synchronously,
        // so its view exists on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewSmallVideoListFragment list = new NewSmallVideoListFragment();
        Bundle args = new Bundle();
        args.putString("type", "2");
        args.putString("value", "4");
        args.putString("name", "日常");
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        RecyclerView grid = list.getView().findViewById(R.id.article_smallvideo_recyclerview);
        // More than one item and child are required, so the player has a next video to move on to
        // after one is dropped.
        Waits.until(() -> grid.getAdapter().getItemCount() > 1 && grid.getChildCount() > 1);
        grid.getChildAt(0).performClick();
        // The click only records the start intent in the shadow. The player activity is then built
        // from that intent by hand.
        Intent open = shadowOf(host).getNextStartedActivity();
        FragmentActivity player = (FragmentActivity) Robolectric.buildActivity(ImmersiveVideoListActivity.class, open).setup().get();
        SmallVideoPlayNewFragment[] found = new SmallVideoPlayNewFragment[1];
        // The player fragment and its description text arrive asynchronously, so the fragments are
        // searched again on each poll.
        Waits.until(() -> (found[0] = find(player.getSupportFragmentManager())) != null && found[0].getView() != null
                && description(found[0]).length() > 0);
        return found[0];
    }

    static SmallVideoPlayNewFragment find(FragmentManager fm) {
        // Depth-first over fragments in manager order. Child managers are searched only for added
        // fragments, and null is returned when none matches.
        for (Fragment f : fm.getFragments()) {
            if (f instanceof SmallVideoPlayNewFragment) {
                return (SmallVideoPlayNewFragment) f;
            }
            // a tabbed main fragment holds the player page in its own (child) manager
            SmallVideoPlayNewFragment inner = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    static String description(Fragment player) {
        return ((TextView) player.getView().findViewById(R.id.small_video_play_overlay_bottom_des)).getText().toString();
    }

    @Test
    public void smallVideoFeedbackPopupDropsTheVideo() {
        SmallVideoPlayNewFragment player = openSmallVideoPlayer();
        String first = description(player);
        // a long press on the playing video
        DoubleTabFrameLayout video = Views.find(player.getView(), DoubleTabFrameLayout.class);
        long now = SystemClock.uptimeMillis();
        // DOWN is sent first. Looper time then moves 100 ms past the system long-press timeout so
        // the pending long press fires, and only then does UP follow with the same down time.
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        video.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 300, 0));

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a long press opens the feedback popup", popup instanceof SmallVideoFeedbackPopWindow && popup.isShowing());
        popup.getContentView().findViewById(R.id.small_video_feedback).performClick();
        // The wait ends as soon as the description no longer shows the dropped video's text.
        Waits.until(() -> !first.equals(description(player)));

        // the next video takes the dropped one's place
        assertEquals("用车日常 1：停车", first);
        assertEquals("用车日常 2：洗车", description(player));
        assertTrue(!popup.isShowing());
    }

    @Test
    public void bulletinCommentDrawerShowsItsWordsAndCopiesTheComment() {
        // as the bulletin page opens a message's comments
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The page's static launcher is called on a plain activity. Its started intent then builds
        // the real comment page, so the test uses exactly the extras the launcher writes.
        BulletinCommentPageActivity.invokeForBulletinCommentPage(page, "5001", "50010", 1, "快报 5001", "", "", "", "0", 0);
        Intent opened = shadowOf(page).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(BulletinCommentPageActivity.class, opened).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.bulletin_comment_page_list_ahlistview);
        Waits.until(() -> Views.shows(list, "现场看着不错"));
        // Each adapter row view is built in turn until one holds the comment's text. The wait
        // above has already seen that text shown.
        int row = 0;
        while (!Views.texts(list.getAdapter().getView(row, null, list)).contains("现场看着不错")) {
            row++;
        }
        list.performItemClick(null, row, 0);
        // Lets half a second of looper time pass, so posted work such as opening the drawer runs
        // before its items are read.
        Waits.idleWithClock(500);

        // the drawer's three items carry words, in a colour other than their white background
        View drawer = activity.findViewById(R.id.bulletin_comment_page_faction_drawer);
        assertEquals("[回复, 复制, 取消]", Views.texts(drawer).toString());
        TextView copy = (TextView) drawer.findViewById(R.id.ah_bulletin_comment_up_drawer_copy);
        // A positive width means the item was laid out. The colour check keeps the words from
        // being white on the white background.
        assertTrue(copy.getWidth() > 0 && copy.getCurrentTextColor() != Color.WHITE);
        copy.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("评论：现场看着不错", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void quotationAsksToSwitchToTheLocatedCityAndSwitches() {
        // Pairs of property name and value, set two at a time below and cleared in finally.
        String[] located = {"article.location", "31.23,121.47,上海市,黄浦区,南京东路,1,外滩,外滩",
                "article.city.id", "310100", "article.city.name", "上海", "article.province.id", "310000"};
        for (int k = 0; k < located.length; k += 2) {
            System.setProperty(located[k], located[k + 1]);
        }
        // The saved city is set to one other than the located city, so there is a switch to ask
        // about.
        DataCache.setMycityid(110100);
        DataCache.setMycityname("北京");
        try {
            Activity home = open(ArticleHomeActivity.class, "autohome://article/home?type=1&value=2");
            View root = home.getWindow().getDecorView();
            Waits.withClock(() -> Views.shows(root, "赤城S7 混动混动：一周体验") && ShadowDialog.getLatestDialog() != null);
            // 行情's rows lie on white (the list item's background)
            View row = (View) Views.withText(root, "赤城S7 混动混动：一周体验").getParent();
            // Climbs from the text's parent to the view that is a direct child of the ListView,
            // which is the whole row.
            while (!(row.getParent() instanceof ListView)) {
                row = (View) row.getParent();
            }
            // getCurrent() resolves a state-list background to the drawable for the current state,
            // which must be a GradientDrawable here.
            assertEquals(Color.WHITE, ((GradientDrawable) row.getBackground().getCurrent()).getColor().getDefaultColor());

            View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            assertTrue(Views.shows(prompt, "当前城市为北京，是否切换为上海？"));
            Views.withText(prompt, "确定").performClick();
            Waits.withClock(() -> Views.shows(root, "当前城市：上海"));
            // The saved city id has become the located city's id, 310100.
            assertEquals(310100, DataCache.getMycityid());
        } finally {
            // Runs even when an assertion fails, so the location properties and the chosen city do
            // not carry into other tests.
            for (int k = 0; k < located.length; k += 2) {
                System.clearProperty(located[k]);
            }
            DataCache.setMycityid(0);
            DataCache.setMycityname("");
        }
    }
}
