package com.calbedor.main.article.personal;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calbedor.commonlib.view.alert.AHCustomDialog;
import com.calbedor.commonlib.view.refreshableview.AHRefreshableListView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.platform.activity.PlatformStubActivity;
import com.calbedor.main.article.platform.bean.NewsLabelEntity;
import com.calbedor.main.article.platform.bean.PlatformCardEntity;
import com.calbedor.main.article.platform.cpm.ContentDB;
import com.calbedor.main.article.platform.cpm.ContentPublishManager;
import com.calbedor.main.article.platform.cpm.SerialTaskScheduler;
import com.calbedor.main.article.platform.fragment.VideoPublishFragment;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The platform feed's video upload cards: an upload the server breaks off turns the card failed and keeps a draft;
 * reopening the draft resumes the upload where the server stopped and publishes; deleting a card while it publishes
 * removes it and stops the upload; uploads run one at a time, so a card deleted while a later one waits is stopped too;
 * the queue moves on to the next upload when one ends, whether or not a feed is open.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadCardsTest extends ServerTestBase {
    private static final int SIZE = 64 * 1024;

    private File video;
    private ListView list;
    private BaseFragmentActivity feedHost;

    @Before
    public void setUp() throws Exception {
        PlatformVideoPublishTest.signIn("7101");
        System.setProperty("article.videoplatform.sk", "0123456789abcdef0123456789abcdef_0000000000007101");
        video = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/upload.mp4");
        video.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[SIZE]);
        }
        list = feed();
    }

    @After
    public void tearDown() {
        UserHelper.logout();
        System.clearProperty("article.videoplatform.sk");
    }

    @Test
    public void anUploadTheServerBreaksOffTurnsTheCardFailedAndKeepsADraft() throws Exception {
        failNextUpload();
        String cid = publish("断点上传失败一段");

        Waits.until(() -> shown(top()).contains("发布失败"));
        assertFalse(shown(top()).contains("发布中..."));
        assertEquals(View.VISIBLE, row(top()).findViewById(R.id.platform_card_publish_delete).getVisibility());
        // the server kept half the file; nothing was published
        JsonObject up = upload("断点上传失败一段");
        assertEquals(SIZE / 2, up.get("received").getAsInt());
        assertFalse(up.has("newsid"));
        // the video waits in the draft box and locally as failed
        assertTrue(drafts().containsKey(cid));
        assertEquals(ContentDB.CEntity.STATUS_FAILED, ContentPublishManager.getInstance().findVideoByCid(cid).status);
    }

    @Test
    public void reopeningTheFailedDraftResumesTheUploadAndPublishes() throws Exception {
        failNextUpload();
        String cid = publish("断点续传成功一段");
        Waits.until(() -> shown(top()).contains("发布失败"));

        // the draft box opens the draft by its link: the publish screen comes back filled in
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://publishvideo?cid=" + cid));
        PlatformStubActivity publisher = Robolectric.buildActivity(PlatformStubActivity.class, open).setup().get();
        assertEquals("断点续传成功一段", ((EditText) publisher.findViewById(R.id.platform_video_publish_title)).getText().toString());
        publisher.findViewById(R.id.common_top_bar_right_first).performClick();
        assertEquals(1, cards(cid));

        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Waits.until(() -> shown(top()).contains(today));
        assertEquals(1, cards(cid));
        // the same upload went on from where the server had stopped, and the video was published
        JsonObject up = upload("断点续传成功一段");
        assertEquals("[0," + SIZE / 2 + "]", up.get("ranges").toString());
        assertEquals(SIZE, up.get("received").getAsInt());
        assertTrue(up.has("newsid"));
        assertNull(ContentPublishManager.getInstance().findVideoByCid(cid));
        assertFalse(drafts().containsKey(cid));
    }

    @Test
    public void deletingAPublishingCardRemovesItAndStopsTheUpload() throws Exception {
        String cid = publish("发布中删除一段");
        assertTrue(shown(top()).contains("发布中..."));

        row(top()).findViewById(R.id.platform_card_publish_delete).performClick();
        ((AHCustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        assertEquals(0, cards(cid));

        // the background task ends without sending the file or publishing
        Waits.until(() -> SerialTaskScheduler.getRunnable(cid) == null);
        Waits.idle(300);
        assertEquals(0, cards(cid));
        JsonObject up = upload("发布中删除一段");
        assertTrue(up == null || !up.has("ranges") && !up.has("newsid"));
        assertNull(ContentPublishManager.getInstance().findVideoByCid(cid));
        assertFalse(drafts().containsKey(cid));
    }

    @Test
    public void uploadsRunOneAtATimeSoDeletingTheFirstCardWhileTheSecondWaitsStopsTheFirst() throws Exception {
        // both publish screens are open; the two videos go out one after the other, with no answer in between
        PlatformStubActivity one = publisher("排队先发一段");
        PlatformStubActivity two = publisher("排队后发一段");
        String first = publish(one, "排队先发一段");
        publish(two, "排队后发一段");
        // the second card shows publishing but waits its turn: no upload of it has reached the server
        assertTrue(shown(top()).contains("发布中..."));
        assertNull(upload("排队后发一段"));
        // the first card is now below the second; delete it while the second waits
        row(top() + 1).findViewById(R.id.platform_card_publish_delete).performClick();
        ((AHCustomDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();
        assertEquals(0, cards(first));

        // the stopped first task hands over to the second, which publishes; the first sends nothing
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        Waits.until(() -> shown(top()).contains(today));
        Waits.idle(500);
        assertTrue(upload("排队后发一段").has("newsid"));
        JsonObject up = upload("排队先发一段");
        assertTrue(String.valueOf(up), up == null || !up.has("ranges") && !up.has("newsid"));
    }

    @Test
    public void aQueuedUploadStillPublishesAfterTheFeedIsLeft() {
        // the feed is left: its view goes away and it listens no more
        feedHost.getSupportFragmentManager().beginTransaction()
                .remove(feedHost.getSupportFragmentManager().findFragmentById(R.id.fragment_content)).commitNow();
        PlatformStubActivity one = publisher("离开后先发一段");
        PlatformStubActivity two = publisher("离开后后发一段");
        one.findViewById(R.id.common_top_bar_right_first).performClick();
        two.findViewById(R.id.common_top_bar_right_first).performClick();

        // the first upload publishes, then the second one takes its turn, publishes and leaves the queue
        Waits.until(() -> upload("离开后先发一段") != null && upload("离开后先发一段").has("newsid"));
        Waits.until(() -> upload("离开后后发一段") != null && upload("离开后后发一段").has("newsid"));
        Waits.until(() -> !ReflectionHelpers.<Boolean>getField(ReflectionHelpers.getStaticField(SerialTaskScheduler.class, "SERIAL_EXECUTOR"), "mExecuting"));
    }

    /** Publishes the device's video from the publish screen with a title and a tag; answers the card's content id. */
    private String publish(String title) {
        return publish(publisher(title), title);
    }

    /** The publish screen for the device's video, filled in with a title and a tag. */
    private PlatformStubActivity publisher(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlatformStubActivity.class)
                .putExtra(PlatformStubActivity.TRANSIT_TO, 1282)
                .putExtra("video_path", video.getAbsolutePath())
                .putExtra("video_duration", 15000);
        PlatformStubActivity publisher = Robolectric.buildActivity(PlatformStubActivity.class, intent).setup().get();
        ((EditText) publisher.findViewById(R.id.platform_video_publish_title)).setText(title);
        NewsLabelEntity tag = new NewsLabelEntity();
        tag.id = 3;
        tag.name = "试驾";
        ((VideoPublishFragment) publisher.getSupportFragmentManager().findFragmentById(R.id.transit_stub))
                .onChoice(new ArrayList<>(Collections.singletonList(tag)));
        return publisher;
    }

    private String publish(PlatformStubActivity publisher, String title) {
        publisher.findViewById(R.id.common_top_bar_right_first).performClick();
        PlatformCardEntity card = (PlatformCardEntity) list.getAdapter().getItem(top());
        assertEquals(title, card.getTitle());
        return card.getPublishId();
    }

    /** The upload server's setting that makes the next upload break off (as a test host would set it). */
    private static void failNextUpload() throws Exception {
        URL url = new URL(System.getProperty("article.server") + "/videoupload.example/api/media/resume/failnext?count=1");
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }

    private static JsonObject upload(String title) {
        JsonObject found = null;
        for (com.google.gson.JsonElement e : server.stored("videouploads")) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) {
                found = e.getAsJsonObject();
            }
        }
        return found;
    }

    private static java.util.Map<String, ?> drafts() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("me_roughdraft", android.content.Context.MODE_PRIVATE).getAll();
    }

    private int cards(String cid) {
        int n = 0;
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            Object item = list.getAdapter().getItem(p);
            n += item instanceof PlatformCardEntity && cid.equals(((PlatformCardEntity) item).getPublishId()) ? 1 : 0;
        }
        return n;
    }

    /** The first card's position (after the list's headers). */
    private int top() {
        return list.getHeaderViewsCount();
    }

    private View row(int position) {
        View v = list.getAdapter().getView(position, null, list);
        v.measure(0, 0);
        return v;
    }

    /** The texts a row shows. */
    private List<String> shown(int position) {
        return Views.texts(row(position));
    }

    private ListView feed() {
        BaseFragmentActivity host = feedHost = PlatformVideoPublishTest.feed();
        ListView list = ((AHRefreshableListView) host.findViewById(R.id.article_platform_list_ahrefreshlistview)).getListView();
        Waits.until(() -> Views.rows(list).contains("周末山路试驾小记"));
        return list;
    }
}
