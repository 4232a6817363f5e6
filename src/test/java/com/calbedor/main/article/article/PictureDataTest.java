/*
 * Requests a gallery article and a picture-text article through their servants against the test
 * server, and checks how the answer becomes pager entries. It also checks that an unknown article
 * id produces a failure. `answer()` and `into()` build the capture pair shared by every test: a
 * one-element result array and a done flag written by the listener. Because only `onReceiveData`
 * fills the array, a null entry after waiting means the servant reported a failure.
 */
package com.calbedor.main.article.article;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.picture.bean.PictureResult;
import com.calbedor.main.article.servant.PicDataServant;
import com.calbedor.main.article.servant.PicTextDataServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A picture article's pages come from the server and are turned into the pager's pictures. */
@RunWith(RobolectricTestRunner.class)
public class PictureDataTest extends ServerTestBase {

    static Result<PictureResult>[] answer() {
        // Java cannot create an array of a generic type, so a raw `Result` array is created and
        // the unchecked assignment is suppressed.
        @SuppressWarnings("unchecked")
        Result<PictureResult>[] a = new Result[1];
        return a;
    }

    /**
     * On data, stores the result and sets the flag. On failure, sets only the flag, leaving `a[0]`
     * null.
     */
    static ResponseListener<Result<PictureResult>> into(final Result<PictureResult>[] a, final boolean[] done) {
        return new ResponseListener<Result<PictureResult>>() {
            @Override
            public void onReceiveData(Result<PictureResult> data, EDataFrom from, Object tag) {
                a[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                done[0] = true;
            }
        };
    }

    @Test
    public void galleryPicturesBecomePagerEntries() {
        Result<PictureResult>[] a = answer();
        boolean[] done = new boolean[1];
        new PicDataServant().getNewsImages(4001, "", into(a, done));
        Waits.until(() -> done[0]);

        PictureResult pictures = a[0].result;
        assertEquals(0, a[0].returncode);
        assertTrue(pictures.originalPicList.size() > 1);
        // Each original picture must yield exactly one pager entry, so the two lists stay
        // index-aligned.
        assertEquals(pictures.originalPicList.size(), pictures.picList.size());
        // the pager shows each image's picture as the big picture
        assertEquals(pictures.originalPicList.get(1).getSmallPic(), pictures.picList.get(1).getBigImageUrl());
        assertEquals("http://img.example/p/40011.jpg", pictures.picList.get(1).getBigImageUrl());
        assertEquals(0, pictures.notAllowComment);
        assertEquals(0, pictures.initIndex);
    }

    @Test
    public void pictureTextPageCarriesDescriptionsAndRecommendations() {
        Result<PictureResult>[] a = answer();
        boolean[] done = new boolean[1];
        // Fetches the picture-text page for article 4002 into a fresh capture pair.
        new PicTextDataServant().getPictureText(4002, 0, into(a, done));
        Waits.until(() -> done[0]);

        PictureResult page = a[0].result;
        assertEquals(4002, page.newsId);
        assertEquals("第1张", page.originalPicList.get(0).getImgDescription());
        assertEquals(page.originalPicList.size(), page.picList.size());
        assertFalse(page.recommendList.isEmpty());
        for (PictureResult.RecommendPic pic : page.recommendList) {
            // An article must not appear among its own recommendations.
            assertTrue(pic.id != 4002);
        }
    }

    /** An unknown article answers with an error code: the screen is told of a failure, not given an empty gallery. */
    @Test
    public void unknownArticleIsAFailure() {
        Result<PictureResult>[] a = answer();
        boolean[] done = new boolean[1];
        new PicDataServant().getNewsImages(999999, "", into(a, done));
        Waits.until(() -> done[0]);
        // The error code comes through `onFailure`, so `a[0]` stays null instead of holding a
        // result with an empty gallery.
        assertNull(a[0]);
    }
}
