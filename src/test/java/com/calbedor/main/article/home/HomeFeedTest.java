package com.calbedor.main.article.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.activitys.ArticleHomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

import static org.junit.Assert.assertTrue;

/** The home screen's 精选 tab shows the channel strip and the 推荐 list with the server's articles. */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    private static ContentServer server;

    @BeforeClass
    public static void startServer() {
        server = ContentServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void recommendListShowsServerArticles() {
        ArticleHomeActivity activity = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        HomeTestUtil.waitUntil(() -> shows(root, "远航S7 轿车越野：真实数据"));
        assertTrue(shows(root, "推荐"));
        assertTrue(shows(root, "远航S7 轿车越野：真实数据"));
    }

    private static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
