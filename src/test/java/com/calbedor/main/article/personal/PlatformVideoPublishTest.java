package com.calbedor.main.article.personal;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.device.media.DeviceVideoProvider;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.ArticleSubListActivity;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import android.net.Uri;
import com.calbedor.main.article.platform.activity.PlatformArticleSubActivity;
import com.calbedor.main.article.platform.activity.PlatformStubActivity;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.platform.bean.VideoThumbnailEntity;
import com.calbedor.main.article.platform.fragment.VideoPublishFragment;
import com.calbedor.main.article.activitys.PublishArticleActivity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.plugin.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.calbedor.main.article.personal.CollectFlowTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The platform's publish flows: publish menu, a 轻文 post, chooser listing the device's videos, publish screen, background upload, result on the platform list. */
@RunWith(RobolectricTestRunner.class)
public class PlatformVideoPublishTest extends ServerTestBase {

    @After
    public void tearDown() {
        UserHelper.logout();
        System.clearProperty("article.videoplatform.sk");
    }

    @Test
    public void choosesADeviceVideoPublishesItInTheBackgroundAndTheListShowsIt() throws Exception {
        // a V-user of the server's data signs in through the sign-in page
        signIn("7101");
        // the host's video platform key: app key _ platform user id
        System.setProperty("article.videoplatform.sk", "0123456789abcdef0123456789abcdef_0000000000007101");
        // the device's media store lists the video files on its storage
        Robolectric.setupContentProvider(DeviceVideoProvider.class, MediaStore.AUTHORITY);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File video = new File(dir, "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[100 * 1024]);
        }

        // the platform feed, opened by its link
        BaseFragmentActivity platform = feed();
        ListView list = ((AHRefreshableListView) platform.findViewById(R.id.article_platform_list_ahrefreshlistview)).getListView();
        Waits.until(() -> Views.rows(list).contains("周末山路试驾小记"));

        // the V user's publish menu shows: 轻文 opens the article publisher, where a text with a tag is sent; 视频 opens the chooser: the recorder entry, then the device's video
        assertEquals(android.view.View.VISIBLE, platform.findViewById(R.id.article_platform_list_fabu_btn).getVisibility());
        platform.findViewById(R.id.article_platform_list_fabu_btn).findViewById(R.id.article_platform_public_pic).performClick();
        Intent toWrite = shadowOf(platform).getNextStartedActivity();
        assertEquals(PublishArticleActivity.class.getName(), toWrite.getComponent().getClassName());
        PersonalPagesTest.send(Robolectric.buildActivity(PublishArticleActivity.class, toWrite).setup().get(), "山路轻文一篇", 3, "试驾");
        platform.findViewById(R.id.article_platform_list_fabu_btn).findViewById(R.id.article_platform_public_video).performClick();
        Intent toChoose = shadowOf(platform).getNextStartedActivity();
        PlatformStubActivity chooser = Robolectric.buildActivity(PlatformStubActivity.class, toChoose).setup().get();
        idle();
        GridView grid = (GridView) chooser.findViewById(R.id.platform_video_choose_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals(video.getAbsolutePath(), ((VideoThumbnailEntity) grid.getAdapter().getItem(1)).path);
        grid.performItemClick(null, 1, 1);

        // the publish screen: title, a tag, publish
        Intent toPublish = shadowOf(chooser).getNextStartedActivity();
        PlatformStubActivity publisher = Robolectric.buildActivity(PlatformStubActivity.class, toPublish).setup().get();
        idle();
        Fragment f = publisher.getSupportFragmentManager().findFragmentById(R.id.transit_stub);
        ((EditText) publisher.findViewById(R.id.platform_video_publish_title)).setText("山路视频一段");
        NewsLabelEntity tag = new NewsLabelEntity();
        tag.id = 3;
        tag.name = "试驾";
        ((VideoPublishFragment) f).onChoice(new ArrayList<>(Collections.singletonList(tag)));
        publisher.findViewById(R.id.common_top_bar_right_first).performClick();
        assertTrue(publisher.isFinishing());

        // the card shows at once as publishing; the background upload reaches the server and the result turns the card
        Waits.until(() -> Views.rows(list).contains("山路视频一段") && Views.rows(list).contains("发布中..."));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        Waits.until(() -> !Views.rows(list).contains("发布中..."));
        List<String> shown = Views.rows(list);
        assertTrue(shown.toString(), !shown.contains("发布失败") && shown.contains(today));
        assertEquals(100 * 1024, server.stored("videouploads").get(0).getAsJsonObject().get("received").getAsInt());
        assertEquals("0000000000007101", server.stored("videouploads").get(0).getAsJsonObject().get("userid").getAsString());
        // a later list answer holds the published video
        BaseFragmentActivity again = feed();
        ListView list2 = ((AHRefreshableListView) again.findViewById(R.id.article_platform_list_ahrefreshlistview)).getListView();
        Waits.until(() -> Views.rows(list2).contains("山路视频一段") && Views.rows(list2).contains("山路轻文一篇"));
        // the server keeps the poster: the video shows on the user's own page
        Intent own = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://platformuserinfo?userid=7101&userinfotype=0"));
        PlatformArticleSubActivity page = Robolectric.buildActivity(PlatformArticleSubActivity.class, own).setup().get();
        ListView mine = (ListView) page.findViewById(R.id.owner_platform_list_ahlistview);
        Waits.until(() -> Views.rows(mine).contains("山路视频一段") && Views.rows(mine).contains("山路轻文一篇"));
        // its 作品 count grows by the published video and post (30 in the data)
        assertEquals("32", ((android.widget.TextView) page.findViewById(R.id.owner_platform_user_public_count)).getText().toString());
    }

    /** Signs in through the page the login link opens, as the account the article.login.user setting names. */
    static void signIn(String account) {
        System.setProperty(LoginActivity.ACCOUNT_SETTING, account);
        try {
            Intent login = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://login"));
            LoginActivity page = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
            Views.withText(page.getWindow().getDecorView(), "登录").performClick();
            Waits.until(page::isFinishing);
        } finally {
            System.clearProperty(LoginActivity.ACCOUNT_SETTING);
        }
    }

    /** The platform list (优选) as a user opens it, by its link (the 优创+ channel's list). */
    static BaseFragmentActivity feed() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/articleplatform?name=优创"));
        return Robolectric.buildActivity(ArticleSubListActivity.class, open).setup().get();
    }

}
