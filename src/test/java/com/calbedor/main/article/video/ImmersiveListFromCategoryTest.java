package com.calbedor.main.article.video;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.ArticleSubListActivity;
import com.calbedor.main.article.adapter.FirstListAdapter;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.VideoEntity;
import com.calbedor.main.article.navigation.bean.TabEntity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.video.immersive.ImmersiveListAdapter;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListFragment;
import com.calbedor.main.article.video.immersive.view.ImmersiveVideoCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Tapping a video of a category list opens the immersive list (ImmersiveVideoListActivity) with that video
 * first and the server's videos after it, a card showing its duration and source line; a tap on a card's play
 * button starts that card's player through the list's play controller, and it becomes the one player of the app;
 * the list's next page holds new videos. The series link (fromtype=10) lists the series' videos from its first one, a
 * card showing its video's cover; a clip that ends moves the list on to the next card, and its 重播 plays it again.
 */
@RunWith(RobolectricTestRunner.class)
public class ImmersiveListFromCategoryTest extends ServerTestBase {

    private static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static ImmersiveVideoCardView firstCard(View v) {
        if (v instanceof ImmersiveVideoCardView) {
            return (ImmersiveVideoCardView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImmersiveVideoCardView c = firstCard(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** The series link (fromtype=10) opened, once its list has come. */
    private static Fragment openSeriesList() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("autohome://article/shortvideolist?fromtype=10&seriesid=100"));
        ImmersiveVideoListActivity immersive = Robolectric.buildActivity(ImmersiveVideoListActivity.class, link).setup().get();
        Fragment f = immersive.getSupportFragmentManager().getFragments().get(0);
        final ImmersiveListAdapter ia = (ImmersiveListAdapter) field(f, ImmersiveVideoListFragment.class, "mAdapter");
        Waits.withClock(() -> ia.getCount() > 1);
        return f;
    }

    /** A tap on a card's start control, allowing mobile data where the player asks (off Wi-Fi). */
    private static void tapPlay(View control) {
        control.performClick();
        android.app.AlertDialog mobileData = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        if (mobileData != null && mobileData.isShowing()) mobileData.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aTappedVideoOpensTheImmersiveListAndPlays() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TabEntity tab = new TabEntity();
        tab.setName("新车");
        tab.setType(2);
        tab.setValue("5");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleSubListActivity.class);
        intent.putExtra(ArticleSubListActivity.KEY_CHOOSE_ENTITY, tab);
        ArticleSubListActivity list = Robolectric.buildActivity(ArticleSubListActivity.class, intent).setup().get();
        final CommonVideoListFragment fragment = (CommonVideoListFragment) list.getSupportFragmentManager().getFragments().get(0);
        fragment.setUserVisibleHint(true);
        final FirstListAdapter adapter = fragment.getAdapter();
        Waits.withClock(() -> adapter.getCount() > 0);
        BaseNewsEntity second = (BaseNewsEntity) adapter.getItem(1);

        Object plv = fragment.getView().findViewById(com.calbedor.main.article.R.id.article_list_ahpullview);
        ListView lv = (ListView) plv.getClass().getMethod("getListView").invoke(plv);
        fragment.onItemClick(lv, null, 1, 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ImmersiveVideoListActivity.class.getName(), next.getComponent().getClassName());

        ImmersiveVideoListActivity immersive = Robolectric.buildActivity(ImmersiveVideoListActivity.class, next).setup().get();
        Fragment f = null;
        for (Fragment x : immersive.getSupportFragmentManager().getFragments()) {
            if (x instanceof ImmersiveVideoListFragment) {
                f = x;
            }
        }
        assertNotNull(f);
        final ImmersiveListAdapter ia = (ImmersiveListAdapter) field(f, ImmersiveVideoListFragment.class, "mAdapter");
        Waits.withClock(() -> ia.getList().size() > 1);
        assertEquals(second.id, ((BaseNewsEntity) ia.getItem(0)).id);
        assertFalse(f.getView().findViewById(com.calbedor.main.article.R.id.ahl_load).isShown()); // no 正在加载... under the list
        // a tap on the first card's play button: the list's own play logic starts that card's player
        final ImmersiveVideoCardView card = firstCard(f.getView());
        assertNotNull(card);
        // the card shows the video's duration and, on its source line, its author
        VideoEntity shown = (VideoEntity) ia.getItem(0);
        assertFalse(android.text.TextUtils.isEmpty(shown.playtime) || android.text.TextUtils.isEmpty(shown.tabName));
        assertEquals(shown.playtime, card.getViewHolder().getDurationLabelView().getText().toString());
        assertEquals(shown.tabName, card.getViewHolder().getSource().getText().toString());
        card.getVideoView().clickPlay();
        Waits.withClock(() -> card.getVideoView().isPlay());
        assertSame(card.getVideoView(), ArticlePlayManager.getInstance().getVideoView());
        // its 分享 opens the share drawer with the video's share link
        Waits.idleWithClock(600);
        card.getViewHolder().getvShare().performClick();
        com.calbedor.mainlib.business.view.share.AHShareDrawer share = f.getView().findViewById(com.calbedor.main.article.R.id.immersive_video_ahsharedrawer);
        assertTrue(share.isOpenDrawer());
        assertEquals("http://share.example/v/" + second.id, share.getShareInfo().contentUrl);

        // its next page (isfirst=0, no cursor in the request): the server goes on from where this device's list stands
        final java.util.List<Integer> seen = new java.util.ArrayList<>();
        for (BaseNewsEntity e : ia.getList()) {
            seen.add(e.id);
        }
        ((ImmersiveVideoListFragment) f).onLoadMore(true);
        Waits.withClock(() -> ia.getList().size() > seen.size());
        for (int i = seen.size(); i < ia.getList().size(); i++) {
            assertFalse(seen.contains(ia.getList().get(i).id));
        }
    }

    @Test
    public void theListLinkWithNoVideoOffersARetryThatLoadsTheRecommendedVideos() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("autohome://article/shortvideolist"));
        ImmersiveVideoListActivity immersive = Robolectric.buildActivity(ImmersiveVideoListActivity.class, link).setup().get();
        ImmersiveVideoListFragment f = (ImmersiveVideoListFragment) immersive.getSupportFragmentManager().getFragments().get(0);
        // no video to start from: the page says so and offers a retry, not a blank list
        View error = f.getView().findViewById(com.calbedor.main.article.R.id.ahl_load);
        assertTrue(error.isShown());
        assertTrue(Views.shows(error, "网络请求失败，点击重试"));
        Views.tap(error);
        final ImmersiveListAdapter ia = (ImmersiveListAdapter) field(f, ImmersiveVideoListFragment.class, "mAdapter");
        Waits.withClock(() -> ia.getList().size() > 0);
        assertFalse(error.isShown());
    }

    @Test
    public void theSeriesLinkListsTheSeriesFromItsFirstVideo() throws Exception {
        Fragment f = openSeriesList();
        final ImmersiveListAdapter ia = (ImmersiveListAdapter) field(f, ImmersiveVideoListFragment.class, "mAdapter");
        assertEquals(2001, ((BaseNewsEntity) ia.getItem(0)).id);
        // the first card shows the video's cover before it plays
        ImmersiveVideoCardView first = firstCard(f.getView());
        assertEquals("http://img.example/v/2001.jpg", first.getVideoView().getThumbImageUrl());
        assertTrue(first.getVideoView().getThumbImageView().isShown());
        // the series has no next page: its last card scrolls up to the top (an empty row follows it, and the list says
        // 还有更多类似视频 only then) and its 播放 plays it
        assertFalse(ia.isLoadMord());
        assertFalse(Views.shows(f.getView(), "还有更多类似视频"));
        ListView lv = Views.find(f.getView(), ListView.class);
        int lastCard = ia.getList().size() - 1;
        lv.setSelection(lastCard);
        Waits.idleWithClock(300);
        ImmersiveVideoCardView last = (ImmersiveVideoCardView) lv.getChildAt(lastCard - lv.getFirstVisiblePosition());
        assertEquals(lv.getPaddingTop(), last.getTop());
        assertTrue(Views.shows(f.getView(), "还有更多类似视频"));
        tapPlay(Views.withText(last, "播放"));
        Waits.withClock(() -> last.getVideoView().isPlay());
        assertEquals(lastCard, ia.getCurrentPosition());
    }

    @Test
    public void aClipThatEndsMovesTheListOnAndItsReplayPlaysItAgain() throws Exception {
        Fragment f = openSeriesList();
        final ImmersiveListAdapter ia = (ImmersiveListAdapter) field(f, ImmersiveVideoListFragment.class, "mAdapter");
        final ImmersiveVideoCardView card = firstCard(f.getView());
        tapPlay(Views.withText(card, "播放"));
        // the clip plays to its end: the list goes on to the next card
        Waits.withClock(() -> Views.shows(card, "重播"));
        Waits.withClock(() -> ia.getCurrentPosition() == 1);
        // 重播 plays the ended clip again
        Views.withText(card, "重播").performClick();
        Waits.withClock(() -> card.getVideoView().isPlay());
    }
}
