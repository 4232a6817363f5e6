package com.calbedor.main.article.article;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.business.permission.Permission;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** WeChat picture card: choosing WeChat friends in the share drawer renders the page's card and shares it as a picture. */
@RunWith(RobolectricTestRunner.class)
public class WeChatCardTest extends ServerTestBase {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, as the start command draws
    public void articleCardIsRenderedAndSharedAsAPicture() {
        // the user has let the app write to storage (the card is saved as a file before it is shared)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        ArticlePagerActivity activity = ArticlePageTest.open("autohome://articledetail?newsid=1001");
        ArticlePageTest.bar(activity).vShare.performClick();
        final AHShareDrawer drawer = (AHShareDrawer) activity.findViewById(R.id.more_drawer);
        drawer.clickPlatform(AHBaseShareDrawer.SharePlatform.Wechatfriends);
        Waits.withClock(() -> drawer.getShare().getLastShareInfo() != null);
        ShareInfoBean shared = drawer.getShare().getLastShareInfo();
        assertEquals(AHBaseShareDrawer.SharePlatform.Wechatfriends, drawer.getShare().getLastPlatform());
        // a picture share: only the card's file, no link
        assertEquals(2, shared.type);
        assertNull(shared.contentUrl);
        Bitmap card = BitmapFactory.decodeFile(shared.thumbImg);
        assertNotNull(shared.thumbImg, card);
        assertEquals(activity.findViewById(R.id.more_drawer).getResources().getDisplayMetrics().density * 375, card.getWidth(), 1);
        // the card fills the size it is drawn at: no black strip at its right or bottom
        assertTrue(card.getPixel(card.getWidth() - 1, card.getHeight() - 1) != android.graphics.Color.BLACK);
    }

    static TextView popupItem(String text) {
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (text.contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                return (TextView) menu.getChildAt(i);
            }
        }
        throw new AssertionError("no popup item " + text);
    }

    @Test
    public void commentCardUsesTheBackgroundTheStartGotAndIsShared() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        // the program's start asks the server's gray control, which names the comment card's background
        ActivityController<ArticleHomeActivity> home = Robolectric.buildActivity(ArticleHomeActivity.class).setup();
        Waits.withClock(() -> !TextUtils.isEmpty(SPUtil.getSmallAppShareDefaultBg("wxbgimg_reply")));
        home.pause().stop().destroy();
        ArticlePagerActivity activity = ArticlePageTest.open("autohome://articledetail?newsid=1001");
        TextView[] comment = new TextView[1];
        ListView list = ((AutoScrollView) activity.findViewById(R.id.container)).getListView();
        Waits.withClock(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // the comment rows under the page, as the list makes them
        for (int i = 0; i < list.getAdapter().getCount() && comment[0] == null; i++) {
            View row = list.getAdapter().getView(i, null, list);
            comment[0] = row == null ? null : (TextView) row.findViewById(R.id.article_comment_item_content);
        }
        assertNotNull("the page lists a comment", comment[0]);
        comment[0].performLongClick();
        popupItem("分享").performClick();
        final AHShareDrawer drawer = (AHShareDrawer) activity.findViewById(R.id.more_drawer);
        assertTrue(drawer.isOpenDrawer());
        drawer.clickPlatform(AHBaseShareDrawer.SharePlatform.Wechatfriends);
        Waits.withClock(() -> drawer.getShare().getLastShareInfo() != null);
        ShareInfoBean shared = drawer.getShare().getLastShareInfo();
        assertEquals(2, shared.type);
        assertNotNull(shared.thumbImg, BitmapFactory.decodeFile(shared.thumbImg));
    }
}
