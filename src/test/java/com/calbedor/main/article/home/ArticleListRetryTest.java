/*
 * Stops the test server, opens the 新闻 sub-list by its autohome link and waits for the error view
 * to offer 点击重试. It then brings the server back on the same port, taps the error view and waits
 * for rows with the error view gone.
 */
package com.calbedor.main.article.home;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.calbedor.main.article.ArticleSubListActivity;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import contentserver.ContentServer;

import static org.junit.Assert.assertTrue;

/** The 新闻 list (ArticleListFragment) opened while the server is down shows 点击重试; a tap on it once the server is back lists the news. */
@RunWith(RobolectricTestRunner.class)
public class ArticleListRetryTest extends ServerTestBase {

    @Test
    public void aTapOnRetryReloadsTheListOnceTheServerIsBack() {
        // The port is read before stopping so the finally block can start a new server on the same
        // port.
        int port = server.getPort();
        server.stop();
        ArticleSubListActivity news;
        View error;
        try {
            Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/articlelist?name=新闻&value=1"));
            news = Robolectric.buildActivity(ArticleSubListActivity.class, open).setup().get();
            error = news.findViewById(R.id.article_list_aherrorlayout);
            Waits.until(() -> Views.shows(error, "网络请求失败，点击重试"));
        } finally {
            // Runs even when opening or waiting fails, so the inherited server field always ends
            // up holding a running server again.
            server = ContentServer.start(port);
        }

        // The retry happens only after the server is back, so this tap's request can succeed.
        error.performClick();
        ListView list = Views.find(news.findViewById(R.id.article_list_ahpullview), ListView.class);
        // Both conditions are needed: rows alone could appear before the error view is hidden.
        Waits.until(() -> !Views.rows(list).isEmpty() && error.getVisibility() == View.GONE);
        // The row list is the failure message, so a short list shows what did load.
        assertTrue(Views.rows(list).toString(), Views.rows(list).size() > 3);
    }
}
