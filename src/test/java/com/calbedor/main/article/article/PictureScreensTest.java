/*
 * Drives three picture screens in Robolectric against the test server provided by ServerTestBase.
 * Each test builds its activity from an explicit Intent with extras and waits until the server's
 * answer has reached the views. It then asserts on the pager and on what the screen shows or
 * starts next. The static loaded helper is the readiness check for a pager page: a page counts as
 * loaded only once its picture view holds a BitmapDrawable, so the assertions run after the image
 * has arrived.
 */
package com.calbedor.main.article.article;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleCommentListPictureActivity;
import com.calbedor.main.article.activitys.ArticlePictureActivity;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.activitys.ArticleSubActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture viewer over an ordinary article's images, and the comment picture screen. */
@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest extends ServerTestBase {

    /**
     * Returns false when the page has no AHPictureView or when its drawable is null or not a
     * BitmapDrawable; instanceof is false for null, so no separate null check is needed.
     */
    static boolean loaded(View page) {
        AHPictureView picture = Views.find(page, AHPictureView.class);
        return picture != null && picture.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void ordinaryArticlesImagesOpenAtTheTappedOne() {
        // The extras name article 1001 and the address of one of its images; the screen is
        // expected to list all of the article's images and start on the one passed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlePictureActivity.class);
        intent.putExtra("newId", 1001);
        intent.putExtra("imageUrl", "http://img.example/a/10011.jpg");
        intent.putExtra("title", "远航S7");
        ArticlePictureActivity activity = Robolectric.buildActivity(ArticlePictureActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // The counter text appears only after the image list is loaded, so waiting on "2 / 3"
        // keeps the pager assertions after loading.
        Waits.withClock(() -> Views.texts(root).contains("2 / 3"));
        ViewPager pager = activity.findViewById(R.id.pager);
        // The counter is one-based and the pager index is zero-based: "2 / 3" is item 1, the
        // second of three images.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void commentPictureShowsTheServersImageAndItsReplyScreenGetsIt() {
        // This screen gets an image address, a title and a share link, but no article id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleCommentListPictureActivity.class);
        intent.putExtra("imageUrl", "http://img.example/c/100101.jpg");
        intent.putExtra("title", "第1条评论");
        intent.putExtra("shareUrl", "https://share.example/news/1001.html");
        ArticleCommentListPictureActivity activity = Robolectric.buildActivity(ArticleCommentListPictureActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The adapter is checked first because it may still be null right after setup, and
        // getChildAt(0) is only reached once the pager has a child.
        Waits.withClock(() -> pager.getAdapter() != null && pager.getChildCount() > 0 && loaded(pager.getChildAt(0)));
        // Exactly one page: the single picture the screen was opened with.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(Views.texts(activity.getWindow().getDecorView()).contains("第1条评论"));
        // a tap on the bottom bar's reply entry opens the reply screen for this picture
        activity.findViewById(R.id.iv_comment).performClick();
        // getNextStartedActivity hands back the intent the click started without running that
        // activity, so its target and extras can be read.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleSubActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing "from" extra fail the test instead of matching by
        // chance.
        assertEquals(55, next.getIntExtra("from", 0));
        // The reply screen receives the same address under the key "picUrl", not "imageUrl".
        assertEquals("http://img.example/c/100101.jpg", next.getStringExtra("picUrl"));
    }

    @Test
    public void commentsBigPictureShowsOnThePictureTextPage() {
        // as ArticleCommentListAdapter opens a comment's picture: page type 7 with the picture's address
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlePictureTextActivity.class);
        intent.putExtra("key_page_type", 7);
        intent.putExtra("imageUrl", "http://img.example/c/100101.jpg");
        intent.putExtra("shareSource", 4);
        ArticlePictureTextActivity activity = Robolectric.buildActivity(ArticlePictureTextActivity.class, intent).setup().get();
        // This screen's pager has the id pic_watcher, not pager.
        ViewPager pager = activity.findViewById(R.id.pic_watcher);
        Waits.withClock(() -> pager.getChildCount() > 0 && loaded(pager.getChildAt(0)));
        // assertEquals against GONE also fails when the loading layout is merely INVISIBLE.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingLayout).getVisibility());
    }
}
