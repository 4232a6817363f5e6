package com.calbedor.main.article.article;

import android.content.Intent;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.NewsListPictureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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
        Waits.until(() -> {
            shown.clear();
            shown.addAll(Views.texts(activity.getWindow().getDecorView()));
            return shown.contains("外观");
        });
        boolean pageTitle = false;
        for (String s : shown) {
            pageTitle |= s.matches("1/\\d+");
        }
        assertTrue(shown.toString(), pageTitle);
    }
}
