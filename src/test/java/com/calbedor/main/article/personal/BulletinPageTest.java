package com.calbedor.main.article.personal;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
import com.calbedor.main.article.activitys.ArticlePictureTextActivity;
import com.calbedor.main.article.advert.view.cardview.CardViewHolder;
import com.calbedor.main.article.advert.view.cardview.CardViewHolderFactory;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.ImageUnitEntity;
import com.calbedor.main.article.bean.PlatformCardEntity;
import com.calbedor.main.article.activitys.BulletinReminderService;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.platform.activity.PlatformArticlePagerActivity;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bulletin page (by its link, in its real host) lists the server's messages; a message is liked once and opens
 * its comment page. The page starts the reminder service from its newest message; a message the reporter posts
 * later is counted by the service's next poll, the page shows the new-message tip, and tapping it lists the message.
 */
@RunWith(RobolectricTestRunner.class)
public class BulletinPageTest extends ServerTestBase {

    @Test
    public void listsMessagesAndOpensAMessagesComments() {
        bindReminder();
        PlatformArticlePagerActivity activity = openBulletin();
        ListView list = (ListView) activity.findViewById(R.id.bulletin_message_list_ahlistview);
        Waits.until(() -> Views.rows(list).contains("现场消息 1"));
        assertTrue(Views.texts(list).contains("快报 5001"));
        List<String> rows = Views.rows(list);
        assertTrue(rows.toString(), rows.contains("远航S7 轿车越野：真实数据"));
        assertTrue(Views.texts(list).toString(), Views.shows(list, "远航GT"));   // the series row: the bulletin's first series

        // tap the first message: its comment page opens for that message
        int pos = 0;
        while (!Views.texts(list.getAdapter().getView(pos, null, list)).contains("现场消息 1")) {
            pos++;
        }
        // like it (signed in): the like reaches the server once
        UserHelper.login(new User(7001, "token7001", "作者1"));
        android.view.View row = list.getAdapter().getView(pos, null, list);
        assertTrue(Views.texts(row).toString(), !Views.shows(row, "删除")); // a message card has no delete
        row.findViewById(R.id.platform_card_reply_approval).performClick();
        row.findViewById(R.id.platform_card_reply_approval).performClick();
        Waits.until(() -> server.stored("bulletinlikes").size() == 1);
        assertEquals("50010", server.stored("bulletinlikes").get(0).getAsJsonObject().get("messageid").getAsString());
        UserHelper.logout();

        list.performItemClick(null, pos, pos);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BulletinCommentPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(50010, next.getIntExtra("messageId", 0));
        assertEquals("5001", next.getStringExtra("bulletinId"));
    }

    @Test
    public void aNewMessageOnTheServerShowsTheTipAndTappingItListsIt() throws Exception {
        BulletinReminderService service = bindReminder();
        PlatformArticlePagerActivity activity = openBulletin();
        ListView list = (ListView) activity.findViewById(R.id.bulletin_message_list_ahlistview);
        Waits.until(() -> Views.rows(list).contains("现场消息 5"));
        assertTrue("the page starts the reminder", service.isLooped());

        // nothing new yet: the next poll shows no tip
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Waits.idle(500);
        assertNull(tip());

        // the reporter posts a message; the next poll counts it and the page shows the tip over its bar
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("article.server")
                + "/bulletin.example/bulletinconsole/addmessage?newsid=5001&content=" + URLEncoder.encode("现场消息 6", "UTF-8")).openConnection();
        assertEquals(200, c.getResponseCode());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Waits.until(() -> tip() != null);
        TextView tip = (TextView) tip().getContentView();
        assertEquals("有1条新消息", tip.getText().toString());

        // tapping it reloads the list with the new message
        tip.performClick();
        Waits.until(() -> Views.rows(list).contains("现场消息 6"));
        service.onDestroy();
    }

    /** A four-picture message whose first attachment is a video (its row as the page's list makes it): a tap on the
     *  video tile's picture opens no picture page; the next tile opens the message's first picture. */
    @Test
    public void theVideoTileOfAFourPictureMessageOpensNoPicture() {
        bindReminder();
        PlatformArticlePagerActivity activity = openBulletin();
        PlatformCardEntity message = new PlatformCardEntity();
        List<ImageUnitEntity> tiles = new ArrayList<>();
        ArrayList<ImageEntity> pictures = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            ImageUnitEntity tile = new ImageUnitEntity();
            tile.setImgType(i == 0 ? 1 : 0);
            tile.setThumbnailUrl("http://img.example/m/" + i + ".jpg");
            tile.setVideourl(i == 0 ? "http://video.example/m/0.mp4" : "");
            tiles.add(tile);
            if (i > 0) {
                ImageEntity picture = new ImageEntity();
                picture.setSmallPic("http://img.example/m/" + i + ".jpg");
                pictures.add(picture);
            }
        }
        message.setThumbnailList(tiles);
        message.setPicList(pictures);
        CardViewHolder holder = CardViewHolderFactory.createCardViewHolder(activity, CardViewHolderFactory.CardType.PLATFORM_ESSAY_CARD_FOUR);
        holder.bindData(message, 0, 4);
        List<View> images = new ArrayList<>();
        for (View v : Views.findAll(holder.getCardView(), View.class)) {
            if (v.getId() == R.id.card_img) {
                images.add(v);
            }
        }
        while (shadowOf(activity).getNextStartedActivity() != null) { } // what the page opened itself

        images.get(0).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(started), started == null || started.getComponent() == null
                || !ArticlePictureTextActivity.class.getName().equals(started.getComponent().getClassName()));
        images.get(1).performClick();
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticlePictureTextActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(0, started.getIntExtra("key_pic_index", -1));
    }

    /** Binds the reminder service the page asks for, as the device does. */
    private static BulletinReminderService bindReminder() {
        Application app = RuntimeEnvironment.getApplication();
        BulletinReminderService service = Robolectric.buildService(BulletinReminderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BulletinReminderService.class), service.onBind(new Intent()));
        return service;
    }

    private static PlatformArticlePagerActivity openBulletin() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://bulletindetail?newsid=5001"));
        return Robolectric.buildActivity(PlatformArticlePagerActivity.class, link).setup().get();
    }

    private static PopupWindow tip() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
