/*
 * Tests PlatformArticlePagerActivity, the host for platformdetail and shuokedetail links. For each
 * link form the tests check the fragment placed in article_page_main, then wait until the server's
 * page HTML reaches the AHWebView inside the AutoScrollView container. The first test also checks
 * that the link resolves through the package manager. It then waits for the bottom bar to enable
 * sharing and checks that the share drawer carries the post's title and share URL. shuokedetail
 * links get ArticlePageFragment in the same host, even when newsid is not a number.
 */
package com.calbedor.main.article.article;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.fragment.ArticlePageFragment;
import com.calbedor.main.article.platform.activity.PlatformArticlePagerActivity;
import com.calbedor.main.article.platform.fragment.articlepage.PlatformArticlePageFragment;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.webview.view.AHWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The creator platform's article detail opens from its link in its own host, loads
 * the post's page from the server and shares it with the page's share params.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformArticlePageTest extends ServerTestBase {

    @Test
    public void platformDetailOpensByLinkAndSharesThePost() {
        // The post id and its type travel as query parameters: type 1 here, type 3 in the video
        // test.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://platformdetail?newsid=880001&type=1"));
        // queryIntentActivities resolves the implicit link against the manifest; when nothing
        // matches, the list is empty and get(0) throws instead of returning null.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(PlatformArticlePagerActivity.class.getName(), found.get(0).activityInfo.name);
        PlatformArticlePagerActivity activity = Robolectric.buildActivity(PlatformArticlePagerActivity.class, intent).setup().get();
        // The fragment is read from the article_page_main container, and for this link it must be
        // the platform fragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.article_page_main) instanceof PlatformArticlePageFragment);
        AHWebView webView = ((AutoScrollView) activity.findViewById(R.id.container)).getWebView();
        AHCommonUnifiedComment bar = (AHCommonUnifiedComment) activity.findViewById(R.id.article_bottombar);
        // The test waits for both the HTML and the enabled share button, because the share click
        // below needs vShare enabled, and waiting on the HTML alone could leave it still disabled.
        Waits.withClock(() -> webView.getPageHtml() != null && bar.vShare.isEnabled());
        // The post's title must be part of the HTML the server returned.
        assertTrue(webView.getPageHtml().contains("周末山路试驾小记"));
        // the native bar's comment label shows once the page allows comments
        Waits.withClock(() -> bar.vCommentLabel.isShown());
        // The label text is checked only after it is shown, since it appears only once the page
        // allows comments.
        assertEquals("发表评论...", bar.vCommentLabel.getText().toString());

        // Opens the share drawer from the native bottom bar.
        bar.vShare.performClick();
        AHShareDrawer drawer = (AHShareDrawer) activity.findViewById(R.id.more_drawer);
        assertEquals(View.VISIBLE, drawer.getVisibility());
        // Title and URL come from the page's share params: the post's title and the share address
        // for id 880001.
        assertEquals("周末山路试驾小记", drawer.getShareTitle());
        assertEquals("https://share.example/news/880001.html", drawer.getShareUrl());
    }

    @Test
    public void platformVideoPostOpensItsVideoPage() {
        // type 3: the page of a platform video post (newspf/news/npvideofinalpage)
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://platformdetail?newsid=880009&type=3"));
        // Built without setPackage; buildActivity names the activity directly.
        PlatformArticlePagerActivity activity = Robolectric.buildActivity(PlatformArticlePagerActivity.class, intent).setup().get();
        AHWebView webView = ((AutoScrollView) activity.findViewById(R.id.container)).getWebView();
        Waits.withClock(() -> webView.getPageHtml() != null);
        // The video post's title must appear in the page HTML.
        assertTrue(webView.getPageHtml().contains("冬季续航一分钟看懂"));
    }

    @Test
    public void lobbyistLinkOpensTheOlderArticlePageInThePlatformHost() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://shuokedetail?newsid=1001"));
        PlatformArticlePagerActivity activity = Robolectric.buildActivity(PlatformArticlePagerActivity.class, intent).setup().get();
        // The shuokedetail form reuses the host but must place the older ArticlePageFragment, not
        // PlatformArticlePageFragment.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.article_page_main) instanceof ArticlePageFragment);
        AHWebView webView = ((AutoScrollView) activity.findViewById(R.id.container)).getWebView();
        Waits.withClock(() -> webView.getPageHtml() != null);
        assertTrue(webView.getPageHtml().contains("远航S7 轿车越野：真实数据"));
    }

    @Test
    public void lobbyistLinkWithANonNumericIdStillOpensThePage() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://shuokedetail?newsid=abc"));
        PlatformArticlePagerActivity activity = Robolectric.buildActivity(PlatformArticlePagerActivity.class, intent).setup().get();
        // Only the fragment's type is asserted: an id that cannot be read as a number must not
        // stop the activity and fragment from being built.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.article_page_main) instanceof ArticlePageFragment);
    }
}
