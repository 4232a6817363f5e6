package com.calbedor.main.article.article;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticlePictureActivity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.platform.activity.PlatformArticlePagerActivity;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.webview.view.AHWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** On a lobbyist (说客) page: a picture tapped in the page opens the lobbyist picture screen with the server's pictures. */
@RunWith(RobolectricTestRunner.class)
public class LobbyistPageTest extends ServerTestBase {

    @Test
    public void pictureTappedInTheLobbyistPageOpensItsPicturesAndATapTogglesTheCaption() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://shuokedetail?newsid=1001"));
        PlatformArticlePagerActivity page = Robolectric.buildActivity(PlatformArticlePagerActivity.class, intent).setup().get();
        AHWebView webView = ((AutoScrollView) page.findViewById(R.id.container)).getWebView();
        Waits.withClock(() -> webView.getPageHtml() != null);

        // the page's script turns a tap on its second picture into this link
        String tap = "autohome://article/lobbyistsimg?url=" + Uri.encode("http://img.example/a/10011.jpg");
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, tap));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ArticlePictureActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ArticlePictureActivity.PAGE_TYPE_LOBBYISTS, next.getIntExtra(ArticlePictureActivity.KEY_PAGE_TYPE, 0));

        // ShuoKeReadImg answers the page's three pictures, opened at the tapped one
        ArticlePictureActivity pictures = Robolectric.buildActivity(ArticlePictureActivity.class, next).setup().get();
        View root = pictures.getWindow().getDecorView();
        Waits.until(() -> Views.shows(root, "2 / 3"));
        ViewPager pager = pictures.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Waits.until(() -> pictureShown(pager));

        // a single tap on the picture hides the title bar and the caption with the bottom bar; another shows them
        View caption = pictures.findViewById(R.id.ll_menu_bar_bottom);
        assertEquals(View.VISIBLE, caption.getVisibility());
        tapOnce(pager);
        Waits.withClock(() -> caption.getVisibility() == View.GONE);
        assertEquals(View.GONE, pictures.findViewById(R.id.nav_bar).getVisibility());
        tapOnce(pager);
        Waits.withClock(() -> caption.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, pictures.findViewById(R.id.nav_bar).getVisibility());
    }

    @Test
    public void closingTheCommentDrawerLetsTheScreenTurnAgain() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://shuokedetail?newsid=1001"));
        PlatformArticlePagerActivity page = Robolectric.buildActivity(PlatformArticlePagerActivity.class, intent).setup().get();
        Waits.withClock(() -> ((AutoScrollView) page.findViewById(R.id.container)).getWebView().getPageHtml() != null);
        try {
            // the comment bar's input, signed in through the login page: the drawer opens and the screen stops turning
            Views.find(page.getWindow().getDecorView(), AHCommonUnifiedComment.class).vCommentLabel.performClick();
            ArticlePageTest.signInThrough(page);
            ArticleEditDrawer drawer = (ArticleEditDrawer) page.findViewById(R.id.comment_drawer);
            Waits.withClock(drawer::isOpenDrawer);
            assertFalse(ScreenOrientationManager.getInstance(page).isEnabled());
            // 取消 closes the drawer: the screen turns with the phone again
            drawer.findViewById(R.id.unifiedcomment_cancel).performClick();
            assertFalse(drawer.isOpenDrawer());
            assertTrue(ScreenOrientationManager.getInstance(page).isEnabled());
        } finally {
            UserHelper.logout();
        }
    }

    static boolean pictureShown(View pager) {
        for (AHPictureView picture : Views.findAll(pager, AHPictureView.class)) {
            if (!(picture.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return !Views.findAll(pager, AHPictureView.class).isEmpty();
    }

    /** A finger down and up on the view (a single tap once the double-tap time has passed). */
    static void tapOnce(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
    }
}
