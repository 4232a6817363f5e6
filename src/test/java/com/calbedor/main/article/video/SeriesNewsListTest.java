package com.calbedor.main.article.video;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.car.ArticleCarListActivity;
import com.calbedor.main.article.network.ServerTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** A car series' news opened by its link (autohome://article/seriesnewslist?...): the list shows the server's articles. */
@RunWith(RobolectricTestRunner.class)
public class SeriesNewsListTest extends ServerTestBase {

    @Test
    public void theSeriesNewsListShowsItsArticles() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/seriesnewslist?seriesid=101&seriesname=远航GT"));
        ArticleCarListActivity activity = Robolectric.buildActivity(ArticleCarListActivity.class, intent).setup().get();
        ListView list = Views.find(activity.findViewById(R.id.series_article_list), ListView.class);
        Waits.until(() -> Views.rows(list).contains("赤城S7 混动混动：一周体验"));
        assertTrue(Views.shows(activity.getWindow().getDecorView(), "远航GT资讯"));
        assertTrue(!Views.shows(activity.getWindow().getDecorView(), "正在加载..."));
    }
}
