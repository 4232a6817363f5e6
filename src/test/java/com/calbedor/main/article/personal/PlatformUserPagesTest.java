/*
 * Robolectric tests of the platform's user pages and label list against the content server from
 * ServerTestBase. Pages are opened from their links by page(), and card() finds a list row by its
 * text even when it is off screen. The tests cover a visitor following an author, audio playback
 * through the shared AudioPlayerController, and an author deleting a post, which is rechecked on a
 * fresh page. They also cover the label list opened through SchemaInvokeUtil, parsing of answers
 * that lack picture arrays, the tag popup's confirmed selection, and retrying after a failed load.
 * One test stops the server and starts a new one on the same port.
 */
package com.calbedor.main.article.personal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.play.AudioPlayerController;
import com.calbedor.main.article.platform.activity.PlatformArticleSubActivity;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.platform.servant.PlatformLabelListServant;
import com.calbedor.main.article.platform.servant.PlatformUserDataListServant;
import com.calbedor.main.article.platform.view.TagFlowLayout;
import com.calbedor.main.article.platform.view.TagSelectedPopupWindow;
import com.calbedor.main.article.util.SchemaInvokeUtil;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The creator platform's user pages: a V user's profile with the user's posts, a post deleted from the author's publish centre, and a label's post list. */
@RunWith(RobolectricTestRunner.class)
public class PlatformUserPagesTest extends ServerTestBase {

    @Test
    public void profileShowsTheUsersCardAndPostsAndFollowsThem() {
        // The reader 7300 is not the page's author 7101, and for this visitor the follow bar must
        // show.
        UserHelper.login(new User(7300, "token7300", "读者小王"));
        PlatformArticleSubActivity page = page("autohome://platformuserinfo?userid=7101&userinfotype=0");
        ListView list = (ListView) page.findViewById(R.id.owner_platform_list_ahlistview);
        Waits.until(() -> Views.rows(list).contains("高速续航实测"));

        List<String> rows = Views.rows(list);
        assertTrue(rows.toString(), rows.contains("周末山路试驾小记") && rows.contains("车评人小李的优创号") && rows.contains("粉丝 1200"));
        // This post shows on user 7102's page in the delete test, so it must not leak onto 7101's
        // page.
        assertFalse(rows.toString(), rows.contains("一台老车的十年"));

        // a signed-in visitor follows the author from the bar at the bottom
        TextView follow = (TextView) page.findViewById(R.id.owner_platform_attention_tv);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // getText returns a CharSequence, so contentEquals compares it without converting it to a
        // String.
        Waits.until(() -> "已关注".contentEquals(follow.getText()));
        // One stored follow proves the tap reached the server, not only the label.
        assertEquals(1, server.stored("vfollows").size());
    }

    @Test
    public void audioPostShowsOnItsAuthorsPageAndPlays() {
        // The URL is registered with Robolectric's media player shadow as a 3000 ms clip with a
        // 100 ms preparation delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/a/PA880010.m4a"), new ShadowMediaPlayer.MediaInfo(3000, 100));
        PlatformArticleSubActivity page = page("autohome://platformuserinfo?userid=7101&userinfotype=0");
        ListView list = (ListView) page.findViewById(R.id.owner_platform_list_ahlistview);
        Waits.until(() -> Views.rows(list).contains("试驾电台：山路篇"));
        View card = card(list, "试驾电台：山路篇");
        assertTrue(Views.shows(card, "03:00"));
        View play = card.findViewById(R.id.platform_card_audio_play);
        play.performClick();
        // on a mobile network (Robolectric's) the player asks first
        Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放").performClick();
        AudioPlayerController player = AudioPlayerController.getInstance();
        try {
            // The controller is a shared instance, so it is released in finally even when an
            // assertion fails, and the next test starts idle.
            Waits.withClock(player::isPlaying);
            assertEquals("http://video.example/a/PA880010.m4a", player.getCurrentPlayUrl());
            // The play button's selected state must follow the playback.
            assertTrue(play.isSelected());
        } finally {
            player.release();
        }
    }

    @Test
    public void authorDeletesAPostFromTheirPublishCentre() {
        // The signed-in user 7102 is the page's own user; the page is opened with userinfotype=1,
        // whereas the visitor tests use 0.
        UserHelper.login(new User(7102, "token7102", "越野老王"));
        PlatformArticleSubActivity page = page("autohome://platformuserinfo?userid=7102&userinfotype=1");
        ListView list = (ListView) page.findViewById(R.id.owner_platform_list_ahlistview);
        Waits.until(() -> Views.rows(list).contains("二手车验车要点：正文摘要。"));
        View card = card(list, "二手车验车要点：正文摘要。");
        // its 删除 opens the drawer, whose 删 除 deletes it on the server: the row goes, 作品 counts one less
        card.findViewById(R.id.platform_card_delate).performClick();
        // The drawer's label is matched with its inner space exactly as drawn.
        View item = Views.withText(page.findViewById(R.id.club_option_drawer), "删 除");
        ListView drawer = Views.find(page.findViewById(R.id.club_option_drawer), ListView.class);
        // The item is clicked at position 0 with id 0.
        drawer.performItemClick(item, 0, 0);
        Waits.until(() -> !Views.rows(list).contains("二手车验车要点：正文摘要。"));
        assertEquals("30", ((TextView) page.findViewById(R.id.owner_platform_user_public_count)).getText().toString());
        // A fresh page loads from the server, so the deletion must be stored there and not only
        // removed from the adapter.
        PlatformArticleSubActivity again = page("autohome://platformuserinfo?userid=7102&userinfotype=1");
        ListView list2 = (ListView) again.findViewById(R.id.owner_platform_list_ahlistview);
        // The check waits for another post first, so the absence below is checked on a loaded list
        // and not on an empty one.
        Waits.until(() -> Views.rows(list2).contains("一台老车的十年：正文摘要。"));
        assertFalse(Views.rows(list2).contains("二手车验车要点：正文摘要。"));
    }

    /** A user's page opened by its link. */
    private static PlatformArticleSubActivity page(String link) {
        // setup runs create, start and resume, so the page has begun its first load when it is
        // returned.
        return Robolectric.buildActivity(PlatformArticleSubActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
    }

    /** The list's row that shows the text, as the adapter draws it (it may be below the screen). */
    private static View card(ListView list, String text) {
        // Every row is drawn from the adapter, because rows below the screen have no child view.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            View row = list.getAdapter().getView(p, null, list);
            if (Views.shows(row, text)) {
                return row;
            }
        }
        // With no match the result is null, and a caller's findViewById then throws.
        return null;
    }

    @After
    public void tearDown() {
        UserHelper.logout();
    }

    @Test
    public void labelListShowsTheLabelsPosts() {
        // A bare Activity serves as the launcher, so the intent the app builds can be captured and
        // replayed.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the label list's link (autohome://platformlabel/?labelid&labelname), as the app builds it
        SchemaInvokeUtil.invokePlatFormLabelList(from, "3", "试驾");
        Intent started = shadowOf(from).getNextStartedActivity();
        PlatformArticleSubActivity page = Robolectric.buildActivity(PlatformArticleSubActivity.class, started).setup().get();
        // The label list uses its own refreshable list id, not the owner page's list.
        ListView list = ((AHRefreshableListView) page.findViewById(R.id.list_view)).getListView();
        Waits.until(() -> Views.rows(list).contains("通勤油耗对比：正文摘要。"));

        List<String> rows = Views.rows(list);
        assertTrue(rows.toString(), rows.contains("周末山路试驾小记"));
        // This post is on 7101's page but not in label 3's list.
        assertFalse(rows.toString(), rows.contains("高速续航实测"));
        // The top bar shows the label name passed to the link builder.
        assertTrue(Views.shows(page.findViewById(R.id.common_topbar_layout), "试驾"));
    }

    @Test
    public void postsWithoutPictureArraysStillFillTheUserPageAndTheLabelList() throws Exception {
        // a text-only post: the answer leaves out thumbnailpics and its picture arrays (pics, indexdetail)
        String item = "{\"newsid\":1,\"mediatype\":2,\"title\":\"只有文字\"}";
        // The user servant's answer carries a userinfo; the same text feeds both parsers.
        String answer = "{\"returncode\":0,\"message\":\"\",\"result\":{\"userinfo\":{\"name\":\"车评人小李\"},\"newslist\":[" + item + "]}}";
        assertEquals("只有文字", new PlatformUserDataListServant().parseData(answer).newslist.get(0).getTitle());
        // Both parsers must still read the title when the arrays are absent.
        assertEquals("只有文字", new PlatformLabelListServant().parseData(answer).newslist.get(0).getTitle());
    }

    @Test
    public void aTagTappedWhileTheCapIsHeldByUnlistedTagsIsNotShownChecked() {
        TagSelectedPopupWindow popup = new TagSelectedPopupWindow(Robolectric.buildActivity(Activity.class).setup().get());
        // a draft's six tags, two of which the tag list no longer has: four show checked
        List<NewsLabelEntity> draft = new ArrayList<>();
        // The ids 1001 and 1002 are the two that the tag list lacks, so only the other four can
        // show checked.
        for (int id : new int[]{4, 5, 6, 7, 1001, 1002}) {
            NewsLabelEntity label = new NewsLabelEntity();
            label.id = id;
            draft.add(label);
        }
        popup.showAtWindowBottom(draft);
        List<NewsLabelEntity> chosen = new ArrayList<>();
        // The listener copies whatever list the confirm button hands over.
        popup.setOnChoiceConfirmListener(chosen::addAll);
        TagFlowLayout tags = (TagFlowLayout) popup.getContentView().findViewById(R.id.platform_choose_tags_popwindow_flow_layout);
        tags.getChildAt(4).performClick();
        popup.getContentView().findViewById(R.id.platform_choose_tags_top_conform).performClick();
        // what is confirmed is what shows checked, plus the two unlisted tags
        assertEquals(tags.getSelectedList().size() + 2, chosen.size());
    }

    @Test
    public void labelListLoadedByRetryAfterAFailedFirstLoadCanBePulledToRefresh() {
        // The port is kept, so the restarted server answers at the address the app already uses.
        int port = server.getPort();
        server.stop();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SchemaInvokeUtil.invokePlatFormLabelList(from, "3", "试驾");
        PlatformArticleSubActivity page = Robolectric.buildActivity(PlatformArticleSubActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        AHRefreshableListView refresh = (AHRefreshableListView) page.findViewById(R.id.list_view);
        AHErrorLayout error = (AHErrorLayout) page.findViewById(R.id.network_error);
        Waits.until(() -> error.getErrorType() == AHErrorLayout.TYPE_LOAD_FAIL);
        // While the first load has failed, the list may not be pulled to refresh.
        assertFalse(refresh.isPullRefreshEnabled());
        // the server is back and the user taps the error page to retry: the list shows and may be pulled again
        server = ContentServer.start(port);
        // A tap on the error layout retries the load.
        error.performClick();
        Waits.until(() -> Views.rows(refresh.getListView()).contains("周末山路试驾小记"));
        assertTrue(refresh.isPullRefreshEnabled());
    }

}
