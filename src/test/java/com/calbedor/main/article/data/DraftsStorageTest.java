/*
 * Stores short-video drafts with DraftsDBCache.addDrafts, then reads, deletes and updates them
 * both directly through DraftsDb and through PluginDataHelper calls on the drafts content URI.
 * Each test resets the storage singletons and signs in as 7001; the provider listing shows only
 * that user's drafts, so a second draft for 8002 lets the delete be checked against a row it must
 * not touch. Waits.until follows each addDrafts because the row reaches DraftsDb only later.
 */
package com.calbedor.main.article.data;

import android.net.Uri;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.bean.DraftsEntity;
import com.calbedor.main.article.bean.SmallVideoEntity;
import com.calbedor.main.article.storage.DraftsDb;
import com.calbedor.main.article.storage.disposer.cache.DraftsDBCache;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Short-video drafts: saved by the publish flow, listed and deleted through the drafts ContentProvider. */
@RunWith(RobolectricTestRunner.class)
public class DraftsStorageTest {

    /**
     * Provider commands are appended to this as plain path text, for example "getdraftsdata" or
     * "deletebydraftid?draftid=5".
     */
    private static final String BASE = "content://com.calbedor.plugin.article.data.articledraft/";

    @Before
    public void setUp() {
        DataTestSupport.resetStorageSingletons();
        // The provider answers for the signed-in user, so the login comes before any call.
        UserHelper.login(new User(7001, "token7001", "车友7001"));
    }

    @After
    public void tearDown() {
        UserHelper.logout();
    }

    /** A draft as the recorder's publish page saves it (every text column filled). */
    private static SmallVideoEntity draft(String title, String userId) {
        SmallVideoEntity v = new SmallVideoEntity();
        DraftsEntity d = v.draftsEntity;
        // Every setter taking one String is first given "", so text columns not set below hold
        // empty strings instead of null; a setter that throws fails the test.
        for (java.lang.reflect.Method m : DraftsEntity.class.getMethods()) {
            if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && m.getParameterTypes()[0] == String.class) {
                try {
                    m.invoke(d, "");
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        // Type 26 is the value every query and listing below filters on.
        d.setType(26);
        d.setTitle(title);
        d.setContent(title + "的描述");
        d.setTime("1700000000000");
        d.setImagePath("/sdcard/ahlittleav/drafts/" + title + ".jpg");
        d.setVideoPath("/sdcard/ahlittleav/drafts/" + title + ".mp4");
        d.setUserId(userId);
        return v;
    }

    private static JSONObject call(String command) throws Exception {
        // Parses the provider's answer as JSON; callers read its returncode, 0 on success.
        return new JSONObject(PluginDataHelper.getData(Uri.parse(BASE + command)));
    }

    @Test
    public void draftIsListedThenDeleted() throws Exception {
        DraftsDBCache.getInstance().addDrafts(draft("山路试驾", "7001"));
        DraftsDBCache.getInstance().addDrafts(draft("别人的", "8002"));
        // Waiting for exactly one 7001 draft also shows that the 8002 draft is not counted for
        // 7001.
        Waits.until(() -> DraftsDb.getInstance().displayDraftsData(26, "7001").size() == 1);

        JSONObject listed = call("getdraftsdata");
        assertEquals(0, listed.getInt("returncode"));
        JSONArray list = listed.getJSONObject("result").getJSONArray("list");
        assertEquals(1, list.length());
        JSONObject item = list.getJSONObject(0);
        assertEquals("山路试驾的描述", item.getString("content"));
        assertEquals(26, item.getInt("type"));
        String scheme = item.getString("scheme");
        // The scheme carries the image path first and ends with the type and the row id, so the
        // listed id can reopen this draft.
        assertTrue(scheme, scheme.startsWith("autohomeinside://article/publishsmallvideo?imagepath=/sdcard/ahlittleav/drafts/山路试驾.jpg"));
        assertTrue(scheme, scheme.endsWith("&type=26&_id=" + item.getInt("id")));

        assertEquals(0, call("deletebydraftid?draftid=" + item.getInt("id")).getInt("returncode"));
        // With 7001's only draft gone the listing answers -1, while the other user's draft is
        // still there.
        assertEquals(-1, call("getdraftsdata").getInt("returncode"));
        assertEquals(1, DraftsDb.getInstance().displayDraftsData(26, "8002").size());
    }

    @Test
    public void draftContentIsUpdatedById() {
        DraftsDBCache.getInstance().addDrafts(draft("山路试驾", "7001"));
        Waits.until(() -> DraftsDb.getInstance().displayDraftsData(26, "7001").size() == 1);
        // The id is assigned by the database on insert, so it is read back instead of set in
        // draft().
        int id = DraftsDb.getInstance().displayDraftsData(26, "7001").get(0).draftsEntity.getId();

        // updateContent answers 0 for an existing id and the new text is read back at once, with
        // no wait.
        assertEquals(0, DraftsDb.getInstance().updateContent("改过的描述", String.valueOf(id), 26));
        assertEquals("改过的描述", DraftsDb.getInstance().displayDraftsData(26, "7001").get(0).draftsEntity.getContent());
    }
}
