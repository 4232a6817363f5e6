/*
 * Covers three extras of article 1001's page, each opened with ArticlePageTest.open. First, the
 * reading reward is earned by scrolling while logged in; the logout sits in finally so that a
 * failed wait cannot leave the user logged in. Second, the back-to-top control appears after a
 * long scroll and returns the page to the top. Third, the settings sheet's switches are stored in
 * ArticleSetUtil, and the page is told through scripts loaded into its web view, counted before
 * and after each switch.
 */
package com.calbedor.main.article.article;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.SwitchItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Extras of the article page: the reading reward earned by scrolling through the page, back-to-top,
 * and the eye-care and small-picture switches of the settings sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadingExtrasTest extends ServerTestBase {

    /**
     * The cast fails if the container id ever holds a view other than an AutoScrollView.
     */
    private static AutoScrollView container(ArticlePagerActivity activity) {
        return (AutoScrollView) activity.findViewById(R.id.container);
    }

    @Test
    public void scrollingTheReadPageEarnsTheServersGoldCoins() {
        UserHelper.login(new User(7001, "token-7001", "作者1"));
        try {
            // entryType 1: opened from the reward channel
            ArticlePagerActivity activity = ArticlePageTest.open("autohome://articledetail?newsid=1001&entryType=1");
            // Scrolls 300 px down the container; the toast with the exact reward text, 10 gold
            // coins, must follow.
            container(activity).scrollTo(0, 300);
            Waits.until(() -> ShadowToast.showedToast("您已看完文章，奖励您10金币"));
        } finally {
            UserHelper.logout();
        }
    }

    @Test
    public void backToTopShowsAfterScrollingAndTakesThePageBack() {
        ArticlePagerActivity activity = ArticlePageTest.open("autohome://articledetail?newsid=1001");
        AutoScrollView container = container(activity);
        // The distance is three container heights plus 10, so it grows with the screen instead of
        // being a fixed pixel count.
        container.scrollTo(0, container.getHeight() * 3 + 10);
        View toTop = null;
        // The control is found by its string resource text; the loop keeps the last match, and if
        // none matches toTop stays null and the next line throws NullPointerException.
        for (TextView t : Views.findAll(activity.getWindow().getDecorView(), TextView.class)) {
            if (activity.getString(R.string.article_page_to_top).equals(t.getText().toString())) {
                toTop = t;
            }
        }
        assertEquals(View.VISIBLE, toTop.getVisibility());
        toTop.performClick();
        // getContentScrollY, the container's content scroll, must be 0 again after the tap.
        assertEquals(0, container.getContentScrollY());
        // assertNotEquals accepts both GONE and INVISIBLE once the page is back at the top.
        assertNotEquals(View.VISIBLE, toTop.getVisibility());
    }

    @Test
    public void eyeCareAndSmallPictureSwitchesAreStoredAndToldToThePage() {
        ArticlePagerActivity activity = ArticlePageTest.open("autohome://articledetail?newsid=1001");
        // The right nav button opens the settings sheet, which getLatestDialog then returns.
        activity.findViewById(R.id.article_nav_right2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The same list object is read again after each switch, so it must grow in place; before
        // marks where the scripts caused by the switches start.
        List<String> scripts = ArticlePageTest.webView(activity).getLoadedScripts();
        int before = scripts.size();

        ((SwitchItemView) dialog.findViewById(R.id.skin_mode)).getSwitchView().performClick();
        assertEquals(ArticleSetUtil.NIGHT_MODE, ArticleSetUtil.getSkinMode());
        // Exactly one script per switch.
        assertEquals(before + 1, scripts.size());
        // the page is told the stored mode: ChageModel('<font size>','1','<vid>')
        assertTrue(scripts.toString(), scripts.get(before).matches("javascript:ChageModel\\('[^']*','1','[^']*'\\)"));

        ((SwitchItemView) dialog.findViewById(R.id.pic_mode)).getSwitchView().performClick();
        // After the picture switch, the stored mode is 1 and the last script passes '1' with an
        // empty second argument.
        assertEquals(1, ArticleSetUtil.getPicMode());
        assertEquals("javascript:changeImageMode('1','')", scripts.get(scripts.size() - 1));
    }
}
