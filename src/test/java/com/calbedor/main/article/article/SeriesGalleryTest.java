/*
 * Tests NewsListPictureActivity, which is opened with series-id extras against the test server.
 * The first test takes a fresh snapshot of the shown texts on each poll and inspects the last one
 * for a "1/n" counter. The second test adds a 61-picture series to the server's data by
 * reflection, stops the server while the reader is near the end of the first page, and starts a
 * new server on the same port. It then checks that the page which failed loads when reached again.
 * The restarted server is given the series again before browsing resumes.
 */
package com.calbedor.main.article.article;

import android.content.Intent;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.NewsListPictureActivity;
import com.calbedor.mainlib.common.view.AHPictureViewPage;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import contentserver.ContentServer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Series gallery: the gallery screen pages through the series' pictures the server lists, with their category. */
@RunWith(RobolectricTestRunner.class)
public class SeriesGalleryTest extends ServerTestBase {

    @Test
    public void galleryShowsTheSeriesPictures() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListPictureActivity.class);
        intent.putExtra("title", "车系图库");
        intent.putExtra("picssid", "100");
        intent.putExtra("picspid", "0");
        intent.putExtra("picimgid", 40010);
        final NewsListPictureActivity activity = Robolectric.buildActivity(NewsListPictureActivity.class, intent).setup().get();
        final List<String> shown = new ArrayList<>();
        // The list is cleared and refilled on every poll, so when the wait ends it holds the
        // snapshot in which "外观" appeared.
        Waits.until(() -> {
            shown.clear();
            shown.addAll(Views.texts(activity.getWindow().getDecorView()));
            return shown.contains("外观");
        });
        boolean pageTitle = false;
        for (String s : shown) {
            // |= keeps any earlier match; the pattern wants "1/" followed by digits with no
            // spaces, unlike the "1 / 6" counters of other screens.
            pageTitle |= s.matches("1/\\d+");
        }
        assertTrue(shown.toString(), pageTitle);
    }

    @Test
    public void aPageThatFailedLoadsWhenTheReaderComesBackToIt() {
        addSeriesOf61Pictures();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListPictureActivity.class);
        intent.putExtra("picssid", "990");
        intent.putExtra("picspid", "0");
        final NewsListPictureActivity activity = Robolectric.buildActivity(NewsListPictureActivity.class, intent).setup().get();
        // Found by raw type anywhere under the decor view; the generic type is assigned unchecked.
        final AHPictureViewPage<PictureEntity> pager = Views.find(activity.getWindow().getDecorView(), AHPictureViewPage.class);
        // Waits until all 61 entries exist and the 60th (index 59), the last of the first page of
        // 60, has its address.
        Waits.until(() -> pager.getData() != null && pager.getData().size() == 61 && pager.getData().get(59).getBigImageUrl() != null);
        // the first 60 pictures came; the network drops as the reader nears the 61st, whose page fails
        int port = server.getPort();
        server.stop();
        pager.setCurrentItem(59, false);
        // While the server is down, this lets the request made near the 61st picture run and fail.
        Waits.idle(1000);
        // The new server is returned by start, and addSeriesOf61Pictures is called on it so the
        // series is in its data too.
        server = ContentServer.start(port);
        addSeriesOf61Pictures();
        // the reader goes on to it with the network back: its page is asked for again and shows
        pager.setCurrentItem(60, false);
        Waits.until(() -> pager.getData().get(60).getBigImageUrl() != null);
        // Its address follows 99000 + 60 = 99060.
        assertEquals("http://img.example/p/99060.jpg", pager.getData().get(60).getBigImageUrl());
    }

    /** A series with 61 pictures of one category: two pages of 60. */
    static void addSeriesOf61Pictures() {
        // i runs from 0 to 60, so objid and imgurl cover 99000 to 99060, 61 pictures in all.
        JsonArray imgs = new JsonArray();
        for (int i = 0; i < 61; i++) {
            JsonObject img = new JsonObject();
            img.addProperty("objid", String.valueOf(99000 + i));
            img.addProperty("imgurl", "http://img.example/p/" + (99000 + i) + ".jpg");
            // Every picture gets pictypeid 1, so all 61 are in one category.
            img.addProperty("pictypeid", 1);
            imgs.add(img);
        }
        JsonObject set = new JsonObject();
        set.addProperty("id", 9900);
        set.addProperty("seriesid", 990);
        set.addProperty("seriesname", "远航S9");
        set.addProperty("specname", "2024款");
        set.addProperty("specid", 9901);
        set.add("imglist", imgs);
        // Reaches the server's private "data" field by reflection and appends to its "pictures"
        // array; both must exist, or this throws.
        ReflectionHelpers.<JsonObject>getField(server, "data").getAsJsonArray("pictures").add(set);
    }
}
