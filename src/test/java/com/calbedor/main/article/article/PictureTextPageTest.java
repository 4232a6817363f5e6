package com.calbedor.main.article.article;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePictureActivity;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture screens page through the server's pictures; the picture-text screen (by its link) toggles its captions; the 图片 channel's picture set (its count, its link) opens it. */
@RunWith(RobolectricTestRunner.class)
public class PictureTextPageTest extends ServerTestBase {

    /**
     * Gathers every text shown under the decor view, so counters and captions can be matched as
     * whole strings wherever they sit in the layout.
     */
    static List<String> screen(ArticlePictureTextActivity activity) {
        return Views.texts(activity.getWindow().getDecorView());
    }

    @Test
    public void picturesPageForwardAndBackAndCaptionsToggle() {
        // The article id travels as the newsid query parameter; setPackage limits the intent to
        // this app's package.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://pictextdetail?newsid=4001"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ArticlePictureTextActivity activity = Robolectric.buildActivity(ArticlePictureTextActivity.class, intent).setup().get();
        // The counter is one-based: "1 / 6" is the first of six pictures.
        Waits.until(() -> screen(activity).contains("1 / 6"));
        // The caption view is looked up once and read again after each page change, so these
        // asserts hold only if the screen updates this same TextView.
        TextView description = activity.findViewById(R.id.pic_text_description);
        assertEquals("第1张", description.getText().toString());
        // the bottom bar counts the comments the server holds for 4001
        assertEquals("3", ((TextView) activity.findViewById(R.id.reply_count)).getText().toString());

        ViewPager pager = activity.findViewById(R.id.pic_watcher);
        // Index 1 is the second picture, so the counter must read "2 / 6" and the caption "第2张".
        pager.setCurrentItem(1);
        Waits.until(() -> screen(activity).contains("2 / 6"));
        assertEquals("第2张", description.getText().toString());
        // Paging back checks that a backward move restores the first caption too, not only forward
        // moves.
        pager.setCurrentItem(0);
        Waits.until(() -> screen(activity).contains("1 / 6"));
        assertEquals("第1张", description.getText().toString());

        // the eye hides the title bar and the caption menu, and shows them again
        View eye = activity.findViewById(R.id.iv_eye);
        // The first tap must set both bars to GONE, and a second tap on the same view must make
        // them VISIBLE again, so the eye works as a toggle.
        eye.performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.nav_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_menu_bar_bottom).getVisibility());
        eye.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_bar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_menu_bar_bottom).getVisibility());
    }

    @After
    public void signOut() {
        // Runs after each test, including those that never logged in.
        UserHelper.logout();
    }

    @Test
    public void commentLabelOpensTheInput() {
        User user = new User(7001, "token-7001", "作者1");
        // The user is marked phone-authenticated before login; that is the state in which this
        // test expects the label to open the input.
        user.setPhoneAuth(true);
        UserHelper.login(user);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://pictextdetail?newsid=4001"));
        ArticlePictureTextActivity activity = Robolectric.buildActivity(ArticlePictureTextActivity.class, intent).setup().get();
        Waits.until(() -> screen(activity).contains("1 / 6"));
        // The label is found by its text, so changing the "发表评论..." string breaks the lookup.
        TextView label = Views.withText(activity.getWindow().getDecorView(), "发表评论...");
        label.performClick();
        // The input is found by type anywhere under the decor view and must be VISIBLE after the
        // click.
        SmileyInput input = Views.find(activity.getWindow().getDecorView(), SmileyInput.class);
        assertEquals(View.VISIBLE, input.getVisibility());
    }

    @Test
    public void pictureViewerPagesThroughAPictureArticle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticlePictureActivity.class);
        // PAGE_TYPE_IDLE together with newId 4001 opens the viewer over the picture article; it is
        // expected to list all six pictures and start on the first.
        intent.putExtra("pagetype", ArticlePictureActivity.PAGE_TYPE_IDLE);
        intent.putExtra("newId", 4001);
        intent.putExtra("imageUrl", "http://img.example/p/40010.jpg");
        intent.putExtra("title", "图集");
        ArticlePictureActivity activity = Robolectric.buildActivity(ArticlePictureActivity.class, intent).setup().get();
        Waits.until(() -> Views.texts(activity.getWindow().getDecorView()).contains("1 / 6"));
        ViewPager pager = activity.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        Waits.until(() -> Views.texts(activity.getWindow().getDecorView()).contains("2 / 6"));
    }

    @Test
    public void pictureChannelsSetShowsItsCountAndOpensThePictureTextPage() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/home?type=1&value=201"));
        ArticleHomeActivity home = Robolectric.buildActivity(ArticleHomeActivity.class, link).setup().get();
        View root = home.getWindow().getDecorView();
        // The set's title row appears once the channel's list has loaded.
        Waits.withClock(() -> Views.shows(root, "图集：赤城M6 混动内饰：全面解析"));
        // If the count label is missing, every shown text is dumped in the failure message; "6图片"
        // is the set's picture count followed by 图片.
        assertTrue(Views.texts(root).toString(), Views.shows(root, "6图片"));

        Views.tapRow(root, "图集：赤城M6 混动内饰：全面解析");
        Intent open = shadowOf(home).getNextStartedActivity();
        // split("&")[0] compares the link only up to its first "&", so any parameters after newsid
        // may vary freely.
        assertEquals("autohome://article/pictextdetail?newsid=4001", open.getData().toString().split("&")[0]);
        // The captured intent is used to build the page itself, which shows that the started link
        // opens the six-picture screen.
        ArticlePictureTextActivity page = Robolectric.buildActivity(ArticlePictureTextActivity.class, open).setup().get();
        Waits.until(() -> screen(page).contains("1 / 6"));
    }
}
