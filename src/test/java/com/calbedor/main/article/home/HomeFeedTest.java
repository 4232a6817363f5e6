package com.calbedor.main.article.home;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.commonlib.view.refreshableview.RefreshableView;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.page.VideoPageActivity;
import com.calbedor.main.article.adapter.NewFirstListAdapter;
import com.calbedor.main.article.view.ParallaxListView;
import com.calbedor.main.article.view.PullLoadAdvertListView;
import com.calbedor.main.article.view.SearchBar;
import com.calbedor.mainlib.business.cardbox.nonoperate.MultiImageCardView_V2;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;
import com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.initial.IVideoInitialView;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.web.preload.PreLoadBaseResHelper;
import com.calbedor.main.article.activitys.LocationProvinceActivity;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.annotation.Config;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's 精选 tab: the channel strip and the 推荐 list with the server's articles, and what the list does;
 *  行情's pages and its city picker. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeFeedTest extends ServerTestBase {

    private static final String FIRST = "远航S7 轿车越野：真实数据";
    private static final String SECOND = "赤城S7 混动混动：一周体验";
    private static final String THIRD = "白鹭Q5 油耗降价：购车指南";

    /** Pages other test classes opened stay out of the read state. */
    @Before
    public void freshStorage() {
        com.calbedor.main.article.data.DataTestSupport.resetStorageSingletons();
    }

    @Test
    public void recommendListShowsServerArticles() {
        View root = openHome().getWindow().getDecorView();
        assertTrue(Views.shows(root, "推荐"));
        assertTrue(Views.shows(root, FIRST));
        // its multi-picture card (1001) asks for the article's three pictures
        MultiImageCardView_V2.MultiImageCardViewHolder_V2 multi = Views.find(root, MultiImageCardView_V2.class).getViewHolder();
        assertEquals("http://img.example/a/10011.jpg http://img.example/a/10012.jpg",
                multi.getImageSecond().getUrl() + " " + multi.getImageThird().getUrl());
    }

    @Test
    public void pullToRefreshLoadsTheListAgain() {
        ParallaxListView list = recommendList(openHome());
        drag(list, 10, 900);
        assertEquals(RefreshableView.HeaderState.STATE_REFRESHING, list.getHeaderState());

        // the header goes away once the server's answer is in the list
        Waits.until(() -> list.getHeaderState() == RefreshableView.HeaderState.STATE_RESET);
        assertEquals(20, adapter(list).getCount());
        assertTrue(Views.shows(list, FIRST));
    }

    @Test
    public void scrollingToTheEndLoadsTheServersNextPage() {
        ParallaxListView list = recommendList(openHome());
        NewFirstListAdapter adapter = adapter(list);
        assertEquals(20, adapter.getCount());

        // the finger pushes the list up until its end shows
        for (int i = 0; i < 30 && adapter.getCount() == 20; i++) {
            drag(list, 900, 100);
            Waits.idle(20);
        }
        Waits.until(() -> adapter.getCount() > 20);
        assertEquals(40, adapter.getCount());
        // the server's 21st item follows the 20th, not the first page again
        drag(list, 900, 300);
        Waits.idle(50);
        assertTrue(Views.shows(list, "青川Q5 降价上市：车主口碑"));
    }

    @Test
    public void aVideoCardFurtherDownShowsItsTextsAndPlaysOnATap() {
        ParallaxListView list = recommendList(openHome());
        // the finger pushes the list up until the server's videos come (after its 40 articles)
        VideoBizCardView_V2 card = videoCard(list, "5000播放", 100);
        assertTrue(Views.texts(card).toString(), Views.shows(card, "视频：远航GT SUV轿车：购车指南") && Views.shows(card, "01:00"));
        playByItsButton(card);

        // a tap on the card opens the video page by the card's scheme, which names the video by newsid
        tap(list, "视频：远航GT SUV轿车：购车指南");
        Intent started = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        assertEquals("2001", started.getData().getQueryParameter("newsid"));

        // the video-list card (10600) after the articles opens its page on a tap, and plays on its play button too
        VideoBizCardView_V2 listCard = videoCard(list, "视频：远航GT 长测：冬季续航实拍", 300);
        Waits.idle(500); // a pause after the scroll: the tap is no double tap
        tap(list, "视频：远航GT 长测：冬季续航实拍");
        VideoPageActivity page = Robolectric.buildActivity(VideoPageActivity.class,
                shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity()).setup().get();
        Waits.withClock(() -> Views.shows(page.getWindow().getDecorView(), "3200播放"));
        playByItsButton(listCard);
    }

    /** Pushes the list up (finger drags from 900 to toY) until a video card shows the text; that card. */
    private static VideoBizCardView_V2 videoCard(ParallaxListView list, String text, int toY) {
        for (int i = 0; i < 120 && !Views.shows(list, text); i++) {
            drag(list, 900, toY);
            Waits.idle(20);
        }
        VideoBizCardView_V2 card = null;
        for (VideoBizCardView_V2 shown : Views.findAll(list, VideoBizCardView_V2.class)) {
            card = Views.shows(shown, text) ? shown : card;
        }
        assertNotNull(text, card);
        return card;
    }

    /** Taps the card's play button; the card plays. */
    private static void playByItsButton(VideoBizCardView_V2 card) {
        ((IVideoInitialView) card.getVideoView().getInitialLayout()).getPlayButtonView().performClick();
        Waits.withClock(() -> card.getVideoView().isPlay());
    }

    @Test
    public void theUChuangTabListsThePlatformFeed() {
        View root = open("autohome://article/home?type=1&value=118").getWindow().getDecorView();
        Waits.until(() -> Views.shows(root, "周末山路试驾小记"));
        assertTrue(Views.shows(root, "优创+"));
    }

    @Test
    public void searchBarShowsTheServersWords() {
        ArticleHomeActivity home = openHome();
        SearchBar bar = (SearchBar) home.findViewById(R.id.selected_home_search_bar);
        Waits.until(() -> Views.shows(bar, "远航X3"));

        // its camera button is on screen (it had no size) and opens the camera by its link
        View camera = bar.findViewById(R.id.search_bar_camera);
        assertTrue(camera.getWidth() > 0 && camera.getHeight() > 0);
        camera.performClick();
        assertEquals("autohome://imgocr/camera?type=car", String.valueOf(shadowOf(home).getNextStartedActivity().getData()));
    }

    @Test
    public void tapOpensTheItemsPageByItsScheme() {
        ArticleHomeActivity activity = openHome();
        tap(recommendList(activity), SECOND);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("autohome://article/articledetail?newsid=1002&newstype=0", String.valueOf(started.getData()));
    }

    @Test
    public void tappedItemShowsAsRead() {
        ParallaxListView list = recommendList(openHome());
        int unread = title(list, THIRD).getCurrentTextColor();
        int other = title(list, FIRST).getCurrentTextColor();
        assertEquals(other, unread);

        tap(list, THIRD);
        Waits.idle(100);
        assertNotEquals(unread, title(list, THIRD).getCurrentTextColor());
        assertEquals(other, title(list, FIRST).getCurrentTextColor());
    }

    @Test
    public void storedListShowsWithTheServerStoppedAndRetryLoadsOnceItIsBack() {
        int port = server.getPort();
        server.stop();
        try {
            // nothing stored yet: the error view; its 点击重试 loads the list once the server is back
            ArticleHomeActivity first = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
            AHErrorLayout error = recommendError(first);
            Waits.until(error::isLoadError);
            server = ContentServer.start(port);
            error.performClick();
            Waits.until(() -> Views.shows(recommendList(first), FIRST));
            assertEquals(View.GONE, error.getVisibility());

            // the list is stored: with the server stopped again, a new start shows it
            server.stop();
            ArticleHomeActivity second = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
            AHErrorLayout secondError = recommendError(second);
            Waits.until(() -> Views.shows(second.getWindow().getDecorView(), FIRST));
            assertEquals(20, adapter(recommendList(second)).getCount());
            assertEquals(View.GONE, secondError.getVisibility());
        } finally {
            server.stop();
            server = ContentServer.start(port);
        }
    }

    @Test
    public void quotationAndOriginalPageToTheirLastRowAndSaySo() {
        // 行情 (30 of 北京's 34 rows are its first page), 原创 (two pages of the server's 43: the headline and 30, then 12)
        for (String[] c : new String[][]{{"type=1&value=2", "远航M6 轿车轿车：值得买吗"}, {"type=50&value=0", "说客：降价潮里怎么看保值率"}}) {
            String channel = c[0];
            ArticleHomeActivity home = open("autohome://article/home?" + channel);
            View root = home.getWindow().getDecorView();
            AHRefreshableListView[] shown = new AHRefreshableListView[1];
            Waits.withClock(() -> {
                for (AHRefreshableListView l : Views.findAll(root, AHRefreshableListView.class)) {
                    shown[0] = l.isShown() && l.getListView().getCount() > 10 ? l : shown[0];
                }
                return shown[0] != null;
            });
            ListView list = shown[0].getListView();
            // the finger pushes the screen up until no more rows come
            for (int i = 0; i < 60 && !Views.shows(list, "没有更多了"); i++) {
                drag(root, 1100, 300);
                Waits.idleWithClock(100);
            }
            assertTrue(channel, Views.shows(list, c[1]));   // its last row
            assertTrue(channel, Views.shows(list, "没有更多了"));
        }
    }

    @Test
    public void pickingACityFromThePickersListRetitlesTheLocalTabAndListsThatCitysRows() {
        ActivityController<ArticleHomeActivity> controller = Robolectric.buildActivity(ArticleHomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/home?type=1&value=2"))).setup();
        ArticleHomeActivity home = controller.get();
        View toolbar = home.findViewById(R.id.activity_article_ttb_bar_top);
        ListView list = quotationList(home).getListView();
        Waits.withClock(() -> Views.shows(list, "当前城市：北京") && Views.shows(list, FIRST));
        // 北京's multi-picture row (1001) asks for its pictures
        assertEquals("http://img.example/a/10011.jpg", Views.find(list, MultiImageCardView_V2.class).getViewHolder().getImageSecond().getUrl());
        try {
            // 行情's city header opens the picker; it lists the server's cities
            pickCity(controller, (View) Views.withText(list, "当前城市：北京").getParent(), "上海");
            Waits.withClock(() -> Views.shows(toolbar, "上海"));
            assertFalse(Views.shows(toolbar, "北京"));
            assertTrue(Views.shows(list, "当前城市：上海"));
            // the list is 上海's rows, not 北京's
            Waits.withClock(() -> Views.shows(list, "白鹭S7 上市试驾：值得买吗"));
            assertFalse(Views.shows(list, FIRST));
            // its three-picture card (1036) keeps its pictures in the rows 北京's list leaves
            MultiImageCardView_V2 multi = null;
            for (MultiImageCardView_V2 card : Views.findAll(list, MultiImageCardView_V2.class)) {
                multi = Views.shows(card, "赤城M6 轿车轿车：值得买吗") ? card : multi;
            }
            assertEquals("http://img.example/a/10362.jpg", multi.getViewHolder().getImageThird().getUrl());
            // a city with no rows: 暂无数据 under the city bar, and a tap on the bar opens the picker again
            pickCity(controller, (View) Views.withText(list, "当前城市：上海").getParent(), "广州");
            View page = (View) quotationList(home).getParent();
            Waits.withClock(() -> Views.shows(Views.find(page, AHErrorLayout.class), "暂无数据"));
            View bar = null;
            for (TextView text : Views.findAll(page, TextView.class)) {
                bar = text.isShown() && "当前城市：广州".contentEquals(text.getText()) ? (View) text.getParent() : bar;
            }
            pickCity(controller, bar, "北京");
            Waits.withClock(() -> Views.shows(list, FIRST));
        } finally {
            // the host's city cache is process-wide
            DataCache.setMycityid(0);
            DataCache.setMycityname("");
        }
    }

    /** A finger's tap on the city bar opens the picker; the city picked there goes back to 行情. */
    private static void pickCity(ActivityController<ArticleHomeActivity> controller, View bar, String city) {
        ArticleHomeActivity home = controller.get();
        Views.tap(bar);
        Waits.withClock(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        ActivityController<LocationProvinceActivity> picker = Robolectric.buildActivity(LocationProvinceActivity.class, pick.intent).setup();
        View pickerRoot = picker.get().getWindow().getDecorView();
        Waits.until(() -> Views.shows(pickerRoot, city));
        Views.withText(pickerRoot, city).performClick();
        assertTrue(picker.get().isFinishing());

        controller.pause();
        shadowOf(home).receiveResult(pick.intent, shadowOf(picker.get()).getResultCode(), shadowOf(picker.get()).getResultIntent());
        controller.resume();
    }

    private static ArticleHomeActivity open(String link) {
        return Robolectric.buildActivity(ArticleHomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /** 行情's list: the one with the city header. */
    private static AHRefreshableListView quotationList(ArticleHomeActivity activity) {
        View root = activity.getWindow().getDecorView();
        Waits.withClock(() -> findQuotation(root) != null);
        return findQuotation(root);
    }

    private static AHRefreshableListView findQuotation(View root) {
        for (AHRefreshableListView list : Views.findAll(root, AHRefreshableListView.class)) {
            for (String text : Views.texts(list.getListView())) {
                if (list.isShown() && text.startsWith("当前城市")) {
                    return list;
                }
            }
        }
        return null;
    }

    /** 推荐's error view (the list with the pull-down advert is 推荐's). */
    private static AHErrorLayout recommendError(ArticleHomeActivity activity) {
        View root = activity.getWindow().getDecorView();
        Waits.until(() -> Views.find(root, PullLoadAdvertListView.class) != null);
        return Views.find((View) Views.find(root, PullLoadAdvertListView.class).getParent(), AHErrorLayout.class);
    }

    private static ArticleHomeActivity openHome() {
        ArticleHomeActivity activity = Robolectric.buildActivity(ArticleHomeActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Waits.until(() -> Views.shows(root, FIRST));
        return activity;
    }

    private static ParallaxListView recommendList(ArticleHomeActivity activity) {
        ParallaxListView list = find(activity.getWindow().getDecorView());
        assertNotNull(list);
        return list;
    }

    private static ParallaxListView find(View v) {
        if (v instanceof ParallaxListView && adapter((ParallaxListView) v) != null && v.isShown()) {
            return (ParallaxListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ParallaxListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static NewFirstListAdapter adapter(ParallaxListView list) {
        ListView inner = list.getListView();
        Object a = inner.getAdapter();
        if (a instanceof android.widget.HeaderViewListAdapter) {
            a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
        }
        return a instanceof NewFirstListAdapter ? (NewFirstListAdapter) a : null;
    }

    /** A slow finger drag (no fling) from one height to another, in steps. */
    static void drag(View v, int fromY, int toY) {
        int x = v.getWidth() / 2;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 8; step++) {
            t += 200;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * step / 8f, 0));
        }
        t += 400;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, toY, 0));
    }

    /** Taps the row that shows the title, as a finger would. */
    private static void tap(ParallaxListView list, String text) {
        ListView inner = list.getListView();
        for (int i = 0; i < inner.getChildCount(); i++) {
            View row = inner.getChildAt(i);
            if (Views.shows(row, text)) {
                int position = inner.getFirstVisiblePosition() + i;
                inner.performItemClick(row, position, inner.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static TextView title(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = title(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }


    /** The gray control answer lists no web resources: a start and a close of the home leave no loader or preload
     *  worker thread running (the first start makes the app's lasting workers). */
    @Test
    public void aStartAndACloseOfTheHomeLeaveNoWorkerThreadBehind() {
        startOnceUntil(() -> !android.text.TextUtils.isEmpty(SPUtil.getFootstepShareBgUrl()));
        int before = workerThreads();
        SPUtil.setFootstepShareBgUrl("");
        ActivityController<ArticleHomeActivity> home = Robolectric.buildActivity(ArticleHomeActivity.class).setup();
        Waits.until(() -> !android.text.TextUtils.isEmpty(SPUtil.getFootstepShareBgUrl()));
        home.pause().stop().destroy();
        for (long end = System.currentTimeMillis() + 3000; workerThreads() > before && System.currentTimeMillis() < end; ) {
            Waits.idle(50);
        }
        assertEquals(before, workerThreads());
    }

    private static int workerThreads() {
        int n = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.isAlive() && (PreLoadBaseResHelper.class.getName().equals(t.getName()) || "navigation_worker".equals(t.getName()))) {
                n++;
            }
        }
        return n;
    }
}
