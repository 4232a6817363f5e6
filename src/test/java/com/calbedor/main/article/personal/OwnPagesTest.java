package com.calbedor.main.article.personal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.business.permission.Permission;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.GameHistoryActivity;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.own.OwnerCollectArticleFragment;
import com.calbedor.main.article.own.OwnerHistoryArticleFragment;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.SPUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Favourites and history lists (own/, hosted by the "me" plugin's tabs: here a plain activity) and
 * the footprints page, all read from the providers the article pages write to.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnPagesTest extends ServerTestBase {

    private static final String TITLE = "远航S7 轿车越野：真实数据";

    @Test
    public void favouritesAndHistoryListTheProvidersEntries() {
        String content = recordArticle();
        DBFavoritesEntity fav = new DBFavoritesEntity();
        fav.setTypeId(DBTypeEnum.News.value());
        fav.setContentId(1001);
        fav.setContent(content);
        boolean[] done = new boolean[1];
        ProviderUtil.insertFavoriteInfoAsync(fav, result -> done[0] = result);
        Waits.until(() -> done[0]);

        for (Fragment f : new Fragment[]{new OwnerCollectArticleFragment(), new OwnerHistoryArticleFragment()}) {
            Bundle args = new Bundle();
            args.putInt("fromFlag", DBTypeEnum.News.value());
            f.setArguments(args);
            FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            Waits.until(() -> rows(f.getView()).contains(TITLE));
            // the row is its article card, with no blank space under it
            android.widget.ListView list = Views.find(f.getView(), android.widget.ListView.class);
            Waits.until(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
            android.view.View row = list.getChildAt(0);
            assertEquals(row.findViewById(com.calbedor.main.article.R.id.article_card_view).getHeight(), row.getHeight());
            // and nothing under it says it is still loading
            assertFalse(Views.texts(f.getView()).toString(), Views.shows(f.getView(), "正在加载..."));
        }
    }

    @Test
    public void footprintsShowTheReadArticle() {
        recordArticle();
        GameHistoryActivity activity = Robolectric.buildActivity(GameHistoryActivity.class).setup().get();
        Waits.until(() -> Views.texts(activity.findViewById(com.calbedor.main.article.R.id.vp_footstep)).contains(TITLE));
        assertTrue(Views.texts(activity.getWindow().getDecorView()).contains("足迹"));
        // the list takes the screen under its bar
        android.view.View bar = activity.findViewById(com.calbedor.main.article.R.id.nav_bar);
        android.view.View main = activity.findViewById(com.calbedor.main.article.R.id.fl_main);
        assertTrue(main.getHeight() > 0 && main.getTop() == bar.getBottom());
        // its card's favourite and share buttons show
        android.view.View card = activity.findViewById(com.calbedor.main.article.R.id.vp_footstep);
        for (int id : new int[]{com.calbedor.main.article.R.id.aiv_favorite, com.calbedor.main.article.R.id.aiv_share}) {
            android.widget.ImageView button = (android.widget.ImageView) card.findViewById(id);
            assertTrue(button.getHeight() > 0 && button.getDrawable() != null);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels, as the start command draws
    public void footprintSharedToWeChatIsItsCardOnTheServersBackground() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        // the program's start asks the server's gray control, which names the share picture's background and QR code
        startOnceUntil(() -> !android.text.TextUtils.isEmpty(SPUtil.getFootstepShareBgUrl()));
        recordArticle();
        GameHistoryActivity activity = Robolectric.buildActivity(GameHistoryActivity.class).setup().get();
        android.view.View cards = activity.findViewById(com.calbedor.main.article.R.id.vp_footstep);
        android.widget.ImageView background = activity.findViewById(com.calbedor.main.article.R.id.aiv_background);
        Waits.until(() -> Views.texts(cards).contains(TITLE) && background.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        cards.findViewById(com.calbedor.main.article.R.id.aiv_share).performClick();
        AHBaseShareDrawer drawer = activity.findViewById(com.calbedor.main.article.R.id.asd_share);
        Waits.withClock(() -> Views.shows(drawer, "微信好友"));
        Views.withText(drawer, "微信好友").performClick();
        Waits.withClock(() -> drawer.getShare().getLastShareInfo() != null);
        android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeFile(drawer.getShare().getLastShareInfo().thumbImg);
        // the card stands on the served background: no black around it
        assertNotEquals(android.graphics.Color.BLACK, picture.getPixel(1, 1));
    }

    @Test
    public void historyShowsAPlatformShortPostByItsTitle() {
        // what a platform short post's page (type 2) stores when it is read: the post with type id 2
        CarNewsEntity news = new CarNewsEntity();
        news.setId(880002);
        news.setTitle(TITLE);
        news.setTypeId(2);
        news.setReplyCount("3");
        news.setPublishtime("2024-01-01");
        assertTrue(ProviderUtil.insertHistoryData(String.valueOf(DBTypeEnum.PlatForm.value()), "880002", new Gson().toJson(news)));

        Fragment f = new OwnerHistoryArticleFragment();
        Bundle args = new Bundle();
        args.putInt("fromFlag", DBTypeEnum.PlatForm.value());
        f.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        Waits.until(() -> rows(f.getView()).contains(TITLE));
    }

    /** The texts of every row the fragment's list draws (the screen shows them as it scrolls). */
    static java.util.List<String> rows(android.view.View root) {
        android.widget.ListView list = Views.find(root, android.widget.ListView.class);
        return list == null ? new java.util.ArrayList<>() : Views.rows(list);
    }

    /** What the article page stores when an article is read: a history row with the article as JSON. */
    private static String recordArticle() {
        CarNewsEntity news = new CarNewsEntity();
        news.setId(1001);
        news.setTitle(TITLE);
        news.setTypeId(1);
        news.setReplyCount("3");
        news.setReadCount("120");
        news.setTime(String.valueOf(System.currentTimeMillis()));
        news.setPublishtime("2024-01-01");
        news.setImgURL("http://img.example/a/1001.jpg");
        String content = new Gson().toJson(news);
        assertTrue(ProviderUtil.insertHistoryData(String.valueOf(DBTypeEnum.News.value()), "1001", content));
        return content;
    }
}
