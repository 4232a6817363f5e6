package com.calbedor.main.article.personal;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.BulletinCommentPageActivity;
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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bulletin page (by its link, in its real host) lists the server's messages; a message is liked once and opens its comment page. */
@RunWith(RobolectricTestRunner.class)
public class BulletinPageTest extends ServerTestBase {

    @Test
    public void listsMessagesAndOpensAMessagesComments() {
        Application app = RuntimeEnvironment.getApplication();
        // the device binds the reminder service the page asks for
        BulletinReminderService service = Robolectric.buildService(BulletinReminderService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BulletinReminderService.class), service.onBind(new Intent()));

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://bulletindetail?newsid=5001"));
        PlatformArticlePagerActivity activity = Robolectric.buildActivity(PlatformArticlePagerActivity.class, link).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.bulletin_message_list_ahlistview);
        Waits.until(() -> rows(list).contains("现场消息 1"));
        assertTrue(Views.texts(list).contains("快报 5001"));
        List<String> rows = rows(list);
        assertTrue(rows.toString(), rows.contains("远航S7 轿车越野：真实数据"));

        // tap the first message: its comment page opens for that message
        int pos = 0;
        while (!Views.texts(list.getAdapter().getView(pos, null, list)).contains("现场消息 1")) {
            pos++;
        }
        // like it (signed in): the like reaches the server once
        UserHelper.login(new User(7001, "token7001", "作者1"));
        android.view.View row = list.getAdapter().getView(pos, null, list);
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

    /** The texts of every row the list's adapter draws (the screen shows them as it scrolls). */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int p = 0; adapter != null && p < adapter.getCount(); p++) {
            out.addAll(Views.texts(adapter.getView(p, null, list)));
        }
        return out;
    }
}
