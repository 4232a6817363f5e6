/*
 * Drives favourites sync through the login-state broadcast. Favourites are inserted as provider
 * URIs through PluginDataHelper with issync 0, and the test itself posts to and reads from the
 * shared test server's collection endpoints to seed and inspect the user's server-side list. The
 * first test follows one sign-in and sign-out: the local row is pushed, the server's row pulled,
 * all rows marked synced, and synced rows removed again on sign-out. The second points the app at
 * a local HttpServer that answers everything with returncode 122 and checks that one re-login
 * prompt follows and that later favourites are still stored.
 */
package com.calbedor.main.article.data;

import android.net.Uri;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Signing in pushes the favourites made while signed out to the server and pulls the ones the user
 * has there (the login-state broadcast reaches the favourites receiver); signing out drops the synced rows.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesLoginSyncTest extends ServerTestBase {

    @Before
    public void setUp() {
        // Fresh storage singletons, so FavoritesDb opens on this test's files.
        DataTestSupport.resetStorageSingletons();
    }

    @After
    public void tearDown() {
        // Signing out also ends any sync a sign-in started.
        UserHelper.logout();
    }

    @Test
    public void loginPushesLocalAndPullsServerFavourites() throws Exception {
        // on another device the user favourited article 2002
        post("/i.api.example/api/collection/AppSyncCollection",
                "articlelist=" + URLEncoder.encode("[{\"id\":\"2002\",\"time\":\"1700000000500\",\"action\":\"0\"}]", "UTF-8"));
        // signed out here, article 1001 is favourited on this device
        CarNewsEntity card = new CarNewsEntity();
        // The entity's id matches the contentid parameter; it is sent as JSON through Gson.
        card.setId(1001);
        card.setTitle("本机收藏");
        // typeid 3 is the type later read with displayFavoritesData(3) and isExistFavorite(id, 3);
        // issync 0 marks the row as not yet on the server.
        Uri insert = Uri.parse("content://com.calbedor.plugin.article.data.favorites/insertfavoritesdata").buildUpon()
                .appendQueryParameter("typeid", "3").appendQueryParameter("issync", "0")
                .appendQueryParameter("action", "0").appendQueryParameter("timestamp", "1700000000900")
                .appendQueryParameter("contentid", "1001").appendQueryParameter("content", new Gson().toJson(card))
                .build();
        // Signed out, the insert is still accepted locally.
        assertEquals(0, new JSONObject(PluginDataHelper.getData(insert)).getInt("returncode"));

        UserHelper.login(new User(7001, "token7001", "车友7001"));

        final FavoritesDb db = FavoritesDb.getInstance();
        // Both directions must finish: 2002 pulled into the local table and 1001 listed by the
        // server.
        Waits.until(() -> db.isExistFavorite(2002, 3) && serverFavourites().contains(1001));
        List<DBFavoritesEntity> rows = db.displayFavoritesData(3);
        // Every type-3 row must be marked synced; one left at 0 fails with its content id in the
        // message.
        for (DBFavoritesEntity row : rows) {
            assertEquals("row " + row.getContentId() + " synced", 1, row.getIsSync());
        }

        UserHelper.logout();
        // Waiting for the pulled 2002 to vanish, then checking the whole list is empty, shows 1001
        // went too.
        Waits.until(() -> !db.isExistFavorite(2002, 3));
        assertEquals(0, db.displayFavoritesData(3).size());
    }

    @Test
    public void expiredLoginOnPushStillLetsTheNextFavouriteIn() throws Exception {
        // the server answers every call with "login expired" (122), the push of a new favourite too
        AtomicInteger calls = new AtomicInteger();
        // Every path gets the same 122 body, so each request made after sign-in fails the same
        // way.
        HttpServer expired = answerAll("{\"returncode\":122,\"message\":\"登录过期\",\"result\":{}}", calls);
        // The previous article.server value is kept and restored in finally; meanwhile it points
        // at the local server's port.
        String content = System.getProperty("article.server");
        System.setProperty("article.server", "http://127.0.0.1:" + expired.getAddress().getPort());
        try {
            UserHelper.login(new User(7001, "token7001", "车友7001"));
            // At least two requests must arrive before continuing, per the comment's count.
            Waits.until(() -> calls.get() >= 2);   // the sign-in's pulls of articles and videos
            // The pause lets late answers settle, so the baseline count includes any prompt caused
            // by the sign-in's own requests.
            Waits.idle(300);
            int prompts = UserHelper.getReloginCount();

            // The insert still returns 0 locally; only the push that follows meets 122.
            assertEquals(0, new JSONObject(PluginDataHelper.getData(favourite(1001))).getInt("returncode"));
            Waits.until(() -> UserHelper.getReloginCount() > prompts);
            // A second pause catches any extra prompt, so the count must rise by exactly one.
            Waits.idle(300);
            assertEquals("one re-login prompt", prompts + 1, UserHelper.getReloginCount());

            // the failed sync is over: the next favourite is stored, not refused as "syncing"
            assertEquals(0, new JSONObject(PluginDataHelper.getData(favourite(1002))).getInt("returncode"));
            // Besides returncode 0, the row itself must exist, not just be acknowledged.
            assertTrue(FavoritesDb.getInstance().isExistFavorite(1002, 3));
        } finally {
            System.setProperty("article.server", content);
            // stop(0) shuts the server down at once, after the property is back.
            expired.stop(0);
        }
    }

    private static Uri favourite(int id) {
        CarNewsEntity card = new CarNewsEntity();
        card.setId(id);
        card.setTitle("本机收藏" + id);
        // Same insert as the first test, with only the id and title varying.
        return Uri.parse("content://com.calbedor.plugin.article.data.favorites/insertfavoritesdata").buildUpon()
                .appendQueryParameter("typeid", "3").appendQueryParameter("issync", "0")
                .appendQueryParameter("action", "0").appendQueryParameter("timestamp", "1700000000900")
                .appendQueryParameter("contentid", String.valueOf(id)).appendQueryParameter("content", new Gson().toJson(card))
                .build();
    }

    /** A server that answers every request with {@code body}, counting the requests. */
    private static HttpServer answerAll(String body, AtomicInteger calls) throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress().getPort().
        HttpServer hs = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        hs.createContext("/", ex -> {
            // The request body is drained before the answer is written.
            ex.getRequestBody().readAllBytes();
            byte[] out = body.getBytes("UTF-8");
            // The length is known up front, so a fixed Content-Length is sent.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
            // Counted after the answer is sent and the exchange closed, so the count reflects
            // completed answers.
            calls.incrementAndGet();
        });
        hs.start();
        return hs;
    }

    private static Set<Integer> serverFavourites() {
        Set<Integer> ids = new HashSet<>();
        try {
            // First page of up to 50 with the user's token; any failure is rethrown unchecked, so
            // callers such as the Waits.until condition need no throws clause.
            String body = get("/mobilenc.app.example/user_v8.1.0/User/GetCollectList.ashx?type=5&au=token7001&p=1&s=50");
            JSONArray list = new JSONObject(body).getJSONObject("result").getJSONObject("articlelist").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                ids.add(list.getJSONObject(i).getInt("id"));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return ids;
    }

    private static String get(String path) throws Exception {
        // Same port as the test server ServerTestBase provides, so these calls see the data the
        // app reaches.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        return read(c.getInputStream());
    }

    private static void post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + path).openConnection();
        // A form POST: output enabled and the urlencoded content type set before writing.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The stream is closed by the try block before the response is read.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // The answer is read and dropped; reading it completes the request and throws on an error
        // status.
        read(c.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        // Bytes are collected first and decoded once, so UTF-8 characters split across 4096-byte
        // reads decode whole.
        return out.toString("UTF-8");
    }
}
