package com.calbedor.main.article.article;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.ahshare.AHBaseShareDrawer;
import com.calbedor.ahshare.ShareInfoBean;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleBrowerActivity;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserWebView;
import com.calbedor.mainlib.common.location.LocationHelper;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser opened by its link shows the server's page, shares it, and switches the city. */
@RunWith(RobolectricTestRunner.class)
public class BrowserPageTest extends ServerTestBase {

    /**
     * System properties are process-wide, so without clearing them the Shanghai choice set in
     * pageTitleShareAndCity would still be in place for later tests in the same JVM.
     */
    @After
    public void backHome() {
        System.clearProperty("article.city.id");
        System.clearProperty("article.city.name");
        System.clearProperty("article.province.id");
    }

    static ArticleBrowerActivity open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://insidebrowser?url=" + Uri.encode(url)));
        // Limiting the intent to this application's package keeps resolution of the ACTION_VIEW
        // link to the app's own activities.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ArticleBrowerActivity activity = Robolectric.buildActivity(ArticleBrowerActivity.class, intent).setup().get();
        final TextView title = activity.findViewById(R.id.ahlib_navigation_title_TextView);
        // Callers read the title, share and city views straight away, so the activity is only
        // returned once the page has filled the title.
        Waits.until(() -> title.getText().length() > 0);
        return activity;
    }

    @Test
    public void pageTitleShareAndCity() {
        ArticleBrowerActivity activity = open("https://m.example/h5/carprice");
        assertEquals("本地购车优惠", ((TextView) activity.findViewById(R.id.ahlib_navigation_title_TextView)).getText().toString());

        // the page declares a share link: the share button shows and opens the drawer; a platform shares the page's link
        TextView share = activity.findViewById(R.id.ahlib_right_function_TextView);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Running the queued main-looper tasks lets the drawer finish opening before isOpenDrawer
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        AHShareDrawer drawer = activity.findViewById(R.id.share_drawer);
        assertTrue(drawer.isOpenDrawer());
        drawer.clickPlatform(AHBaseShareDrawer.SharePlatform.Wechat);
        ShareInfoBean shared = drawer.getShare().getLastShareInfo();
        assertEquals("本地购车优惠", shared.title);
        // Parsing the shared link lets the path and each query value be checked on their own,
        // whatever order the parameters come in.
        Uri link = Uri.parse(shared.contentUrl);
        assertEquals("/h5/carprice.html", link.getPath());
        assertEquals("51", link.getQueryParameter("cont"));
        assertEquals("wechat", link.getQueryParameter("go"));

        // the page offers a city switch: the picker's city is shown and the page is loaded again for it
        TextView city = activity.findViewById(R.id.ahlib_right_two_function_TextView);
        assertEquals(View.VISIBLE, city.getVisibility());
        assertEquals("北京", city.getText().toString());
        // The city label's content must end before the share label's content starts, so the two
        // read as separate words on the bar.
        assertTrue(city.getRight() - city.getPaddingRight() < share.getLeft() + share.getPaddingLeft()); // two words, not 北京分享
        // These name the city the picker is expected to hand back, and they are set before the
        // click so they are in place when the picker is built.
        System.setProperty("article.city.id", "310100");
        System.setProperty("article.city.name", "上海");
        System.setProperty("article.province.id", "310000");
        city.performClick();
        // This is null if the click started nothing for a result, which the assertion below
        // catches.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(pick);
        // Robolectric does not run a started activity or route its result, so the picker is built
        // from the captured intent and its result code and data are passed back to the browser by
        // hand.
        Activity picker = Robolectric.buildActivity(LocationProvinceCityActivity.class, pick.intent).setup().get();
        shadowOf(activity).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("上海", city.getText().toString());
        // the page is loaded again, with the chosen city
        CommonBrowserFragment browser = (CommonBrowserFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.ahlib_common_browser_root_layout);
        // Both checks come before the wait: the reload must already carry the new city id in the
        // selectcityid cookie and still be loading, and only then is it allowed to finish.
        assertEquals("310100", browser.getBrowserWebView().getCookies().get("selectcityid"));
        assertTrue(!browser.isLoadFinished());
        Waits.until(browser::isLoadFinished);
        assertEquals("本地购车优惠", browser.getBrowserWebView().getTitle());

        // the bar's back button can be seen, and closes the page
        ImageView back = activity.findViewById(R.id.ahlib_close_activity);
        // A button with no drawable would still take clicks but show nothing.
        assertNotNull(back.getDrawable());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLocalTabsPageIsToldTheChosenProvince() throws Exception {
        // The choice is set before the home activity is created, so the home screen shows 杭州 and
        // the city page reports this province.
        LocationHelper.getInstance().setChoseCityId("110600");
        LocationHelper.getInstance().setChoseCityName("杭州");
        LocationHelper.getInstance().setChoseProvinceId("330000");
        LocationHelper.getInstance().setChoseProvinceName("浙江");
        View root = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get().getWindow().getDecorView();
        Waits.withClock(() -> Views.shows(root, "杭州"));
        Views.withText(root, "杭州").performClick();
        Waits.withClock(() -> cityPage(root) != null);
        // the 本地 page asks for the location: the province fields name the chosen province
        JSONObject[] answer = new JSONObject[1];
        // The callback writes into a one-element array because a lambda can only capture
        // effectively final locals; the assertions that follow need it to have run before execute
        // returns.
        cityPage(root).getProtocolMethod("startCity").execute(null, r -> answer[0] = ((JSONObject) r).optJSONObject("result"));
        assertEquals("杭州", answer[0].getString("cityname"));
        // The province id was stored as the string "330000"; getInt reads it as 330000 whether the
        // answer holds a number or a numeric string.
        assertEquals(330000, answer[0].getInt("provinceid"));
        assertEquals("浙江", answer[0].getString("provincename"));
    }

    /**
     * Returns the first web view that is shown and exposes a startCity method, or null, so callers
     * that wait on it keep polling until the city page is on screen.
     */
    static CommonBrowserWebView cityPage(View root) {
        for (CommonBrowserWebView w : Views.findAll(root, CommonBrowserWebView.class)) {
            if (w.isShown() && w.getProtocolMethod("startCity") != null) {
                return w;
            }
        }
        return null;
    }

    @Test
    public void aPathTheServerHasNoPageForShowsTheErrorView() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://insidebrowser?url=" + Uri.encode("https://m.example/nosuch/page")));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        View root = Robolectric.buildActivity(ArticleBrowerActivity.class, intent).setup().get().getWindow().getDecorView();
        // No page exists for this path, so the browser must end up showing its retry message
        // rather than a title.
        Waits.until(() -> Views.shows(root, "网络请求失败，点击重试"));
    }
}
