package com.calbedor.main.article.video;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.abtest.ABTestManager;
import com.calbedor.main.article.abtest.ArticleABTestConst;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.activitys.page.VideoPageActivity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.mainlib.business.view.videoplayer.widget.ahvideobizview.AHVideoBizView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video page opened by its link (autohome://videodetail?newsid=...): VideoDetailFragment shows the video's
 * title and play count from the server's play bill, stores it as a favourite, shows the related videos and the
 * comments; the player stand-in (autoplay on Wi-Fi) plays the clip through and the page's own completion logic
 * shows the countdown to the next video of the play bill; in full screen (the player's 全屏) the page's 播单 opens its
 * play bill (a tap beside it closes it and shows 返回), and the back key leaves the page open.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPageTest extends ServerTestBase {

    @Test
    public void theLinkShowsTheVideoAndThePlayerDrivesThePage() throws Exception {
        // on Wi-Fi the page plays by itself (the default play setting: autoplay on Wi-Fi only)
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://videodetail?newsid=2001"));
        final VideoPageActivity activity = Robolectric.buildActivity(VideoPageActivity.class, intent).setup().get();
        Waits.withClock(() -> activity.findViewById(R.id.playnum) != null
                && ((TextView) activity.findViewById(R.id.playnum)).getText().length() > 0);
        View header = activity.findViewById(R.id.content_rl);
        assertEquals("视频：远航GT SUV轿车：购车指南", ((TextView) header.findViewById(R.id.title)).getText().toString());
        assertEquals("5000播放", ((TextView) header.findViewById(R.id.playnum)).getText().toString());

        // 分享 opens the share panel
        activity.findViewById(R.id.article_bottombar).findViewById(R.id.iv_share).performClick();
        assertTrue(Views.find(activity.getWindow().getDecorView(), com.calbedor.mainlib.business.view.share.AHShareDrawer.class).isShown());

        // the favourite button stores the video among the favourites
        activity.findViewById(R.id.article_bottombar).findViewById(R.id.iv_favorite).performClick();
        Waits.withClock(() -> ProviderUtil.isFavoriteExist(DBTypeEnum.Video.value(), 2001));

        // the related videos from the server under the play bill: those of the video's series or category, not another
        final android.view.ViewGroup recommend = header.getRootView().findViewById(R.id.recommend_ll);
        Waits.withClock(() -> recommend.getChildCount() > 0);
        assertTrue(Views.texts(recommend).toString(), Views.shows(recommend, "视频：云岭M6 旅行车试驾：真实数据"));
        assertTrue(!Views.shows(recommend, "视频：远航Q5 配置MPV：值得买吗"));

        // its comments from the server, in the list under the header
        Waits.withClock(() -> Views.texts(activity.getWindow().getDecorView()).contains("第2条评论：再等等"));

        final View countdown = activity.findViewById(R.id.ll_count_down_layout);
        Waits.withClock(() -> countdown.getVisibility() == View.VISIBLE);
        // the countdown names the next video of the play bill
        assertEquals("下一个:视频：远航Q5 配置MPV：值得买吗", ((TextView) countdown.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void inFullScreenPlayBillOpensThePagesPlayBillAndTheBackKeyKeepsThePageOpen() {
        org.robolectric.shadows.ShadowInstrumentation.getInstrumentation().setInTouchMode(true); // a finger's screen
        VideoPageActivity activity = Robolectric.buildActivity(VideoPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://videodetail?newsid=2001"))).setup().get();
        AHVideoBizView player = playByItsStartControl(activity);
        // 全屏, then the page's 播单 opens its play bill over the top bar; a tap on the picture beside it closes it and shows 返回
        View window = activity.getWindow().getDecorView();
        Views.withText(player, "全屏").performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the layout pass
        Views.withText(player, "播单").performClick();
        com.calbedor.main.article.fragment.VideoDetailFragment page = (com.calbedor.main.article.fragment.VideoDetailFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.article_page_main);
        assertEquals(View.VISIBLE, page.getLandscapePlayBill().getVisibility());
        assertFalse(Views.shows(player, "返回"));
        shadowOf(Looper.getMainLooper()).idle();
        Views.tapAt(window, 1, window.getHeight() / 2f);
        assertEquals(View.GONE, page.getLandscapePlayBill().getVisibility());
        assertTrue(Views.shows(player, "返回"));
        // the back key in full screen leaves the page open
        shadowOf(Looper.getMainLooper()).idle();
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        // a tap on another video of the full-screen play bill reports the page's video (2001) beside the tapped one (2002)
        android.widget.ListView bill = page.getLandscapePlayBill().findViewById(R.id.playlistview);
        bill.performItemClick(null, 1, 0);
        java.util.Map<String, String> params = com.calbedor.mainlib.business.analysis.UmsAnalytics.getEvents("full_screen_play_nav_video").get(0).params;
        assertTrue(params.toString(), params.containsValue("2001") && params.containsValue("2002"));
    }

    @Test
    public void fullScreenOffersRecognitionAsTheServersABConfigSays() {
        // the AB config the app asks for at its start ("B": car recognition on) is read by the home screen opened after it
        Waits.until(() -> "B".equals(ABTestManager.obtainVersion(ArticleABTestConst.CAR_ANALYSIS)));
        Robolectric.buildActivity(ArticleHomeActivity.class).setup();
        Waits.idle(100);
        VideoPageActivity activity = Robolectric.buildActivity(VideoPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://videodetail?newsid=2001"))).setup().get();
        AHVideoBizView player = playByItsStartControl(activity);
        player.clickFullScreen();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Views.texts(player).toString(), Views.shows(player, "识别"));
    }

    @Test
    public void aContinuedVideoOpenedWhileTheServerIsDownKeepsOnePlayerOverLeavingAndComingBack() {
        // a video continued from a list (continueType) builds its player as it resumes; its content cannot load
        int port = server.getPort();
        server.stop();
        try {
            org.robolectric.android.controller.ActivityController<VideoPageActivity> page = Robolectric.buildActivity(VideoPageActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://videodetail?newsid=2001&continueType=1"))).setup();
            android.view.ViewGroup container = page.get().findViewById(R.id.fl_video_container);
            assertEquals(1, Views.findAll(container, AHVideoBizView.class).size());
            // the user leaves the page and comes back twice: the page keeps its one player
            page.pause().stop().restart().start().resume();
            page.pause().stop().restart().start().resume();
            assertEquals(1, Views.findAll(container, AHVideoBizView.class).size());
        } finally {
            server = ContentServer.start(port);
        }
    }

    @Test
    public void theCommentsUnderTheVideoPageOnWhenTheReaderDragsAtTheirEnd() throws Exception {
        // readers have written 15 more comments on video 2001: 21 in all, a page of 20 and one more
        for (int i = 1; i <= 15; i++) {
            try (InputStream in = new URL("http://127.0.0.1:" + server.getPort() + "/reply.api.example/api/createapp.json?objid=2001&content="
                    + URLEncoder.encode("读者留言" + i, "UTF-8")).openStream()) {
                in.readAllBytes();
            }
        }
        VideoPageActivity activity = Robolectric.buildActivity(VideoPageActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://videodetail?newsid=2001"))).setup().get();
        RefreshPinnedHeaderListView list = Views.find(activity.getWindow().getDecorView(), RefreshPinnedHeaderListView.class);
        Waits.withClock(() -> list.getAdapter() != null && Views.rows(list).contains("读者留言14"));
        assertFalse(Views.rows(list).contains("读者留言15"));
        // the reader drags on at the end of the first page (the video's header above it): the last comment follows
        list.setSelection(list.getAdapter().getCount() - 1);
        Waits.withClock(() -> !list.isLayoutRequested());
        long t = SystemClock.uptimeMillis();
        int x = list.getWidth() / 2;
        int y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 40, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - 160, 0));
        Waits.withClock(() -> Views.rows(list).contains("读者留言15"));
    }

    /** The page's player once it plays. */
    private static AHVideoBizView playByItsStartControl(VideoPageActivity activity) {
        // the page's header (content_rl) is made as the page starts loading, after its set-up
        Waits.withClock(() -> activity.findViewById(R.id.content_rl) != null && Views.shows(activity.findViewById(R.id.content_rl), "5000播放"));
        AHVideoBizView player = Views.find(activity.getWindow().getDecorView(), AHVideoBizView.class);
        // off Wi-Fi (the host's network) nothing autoplays: the player's own start control plays it, once mobile data is allowed
        Views.withText(player, "播放").performClick();
        android.app.AlertDialog mobileData = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (mobileData != null && mobileData.isShowing()) mobileData.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.withClock(player::isPlay);
        return player;
    }
}
