package com.calbedor.main.article.personal;

import android.content.Intent;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.receiver.ArticleBroadReceiver;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites receiver: a sign-in broadcast pulls the user's server favourites into the local ones;
 * an owner sync request is answered "ok" after the server's favourites were pulled when a user is
 * signed in, and "fail" (nothing pulled) when not.
 */
@RunWith(RobolectricTestRunner.class)
public class ReceiverLoginSyncTest extends ServerTestBase {

    @After
    public void tearDown() {
        UserHelper.logout();
    }

    @Test
    public void syncRequestPullsServerFavouritesWhenSignedIn() throws Exception {
        // signing in pulls the server's favourites by itself: let that pull land first, so it does not run
        // alongside the requested one (each pull clears the synced rows before it writes its own)
        post("/app.example/collection/appsynccollection",
                "articlelist=" + URLEncoder.encode("[{\"id\":1004,\"action\":0,\"time\":\"2024-01-01\"}]", "UTF-8"));
        UserHelper.login(new User(7001, "token7001", "作者1"));
        Waits.withClock(() -> FavoritesDb.getInstance().isExistData(1004, 3));

        // the user's favourite on the server (as another device would have pushed it)
        post("/app.example/collection/appsynccollection",
                "articlelist=" + URLEncoder.encode("[{\"id\":1001,\"action\":0,\"time\":\"2024-01-02\"}]", "UTF-8"));
        Intent request = requestSync();
        RuntimeEnvironment.getApplication().sendBroadcast(request);

        Intent reply = awaitReply();
        assertEquals("ok", reply.getStringExtra("status"));
        assertEquals(3, reply.getIntExtra("typeId", -1));
        assertTrue(FavoritesDb.getInstance().isExistData(1001, 3));
    }

    @Test
    public void loginBroadcastPullsTheUsersServerFavourites() throws Exception {
        post("/app.example/collection/appsynccollection",
                "articlelist=" + URLEncoder.encode("[{\"id\":1003,\"action\":0,\"time\":\"2024-01-04\"}]", "UTF-8"));
        // the host's sign-in sends the login broadcast (ACTION_LOGIN_STATE, bundle_login_state true) itself; a second
        // one here would start a second pull alongside, whose clearing of the synced rows could follow the first's write
        UserHelper.login(new User(7001, "token7001", "作者1"));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                "com.miravex.autohome.ACTION_LOGIN_STATE".equals(i.getAction()) && i.getBooleanExtra("bundle_login_state", false)));

        Waits.withClock(() -> FavoritesDb.getInstance().isExistData(1003, 3));
    }

    @Test
    public void syncRequestFailsWhenSignedOut() throws Exception {
        post("/app.example/collection/appsynccollection",
                "articlelist=" + URLEncoder.encode("[{\"id\":1002,\"action\":0,\"time\":\"2024-01-03\"}]", "UTF-8"));
        RuntimeEnvironment.getApplication().sendBroadcast(requestSync());
        Intent reply = awaitReply();
        assertEquals("fail", reply.getStringExtra("status"));
        assertFalse(FavoritesDb.getInstance().isExistData(1002, 3));
    }

    @Test
    public void syncRequestFailsWhenThePushFindsTheLoginExpired() throws Exception {
        // the server answers every call with "login expired" (121), the push of a local favourite too
        AtomicInteger calls = new AtomicInteger();
        HttpServer expired = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        expired.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] out = "{\"returncode\":121,\"message\":\"登录过期\",\"result\":{}}".getBytes("UTF-8");
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
            calls.incrementAndGet();
        });
        expired.start();
        String content = System.getProperty("article.server");
        System.setProperty("article.server", "http://127.0.0.1:" + expired.getAddress().getPort());
        try {
            UserHelper.login(new User(7001, "token7001", "作者1"));
            Waits.withClock(() -> calls.get() >= 2);   // the sign-in's pulls of articles and videos
            Waits.idle(300);
            // a favourite made on this device that the server does not have yet
            DBFavoritesEntity row = new DBFavoritesEntity();
            row.setTypeId(3);
            row.setIsSync(0);
            row.setAction(0);
            row.setTimestamp("2024-01-05");
            row.setContentId(1005);
            row.setContent("{\"id\":1005}");
            assertEquals(0, FavoritesDb.getInstance().insert(row));

            RuntimeEnvironment.getApplication().sendBroadcast(requestSync());
            Intent reply = awaitReply();
            assertEquals("fail", reply.getStringExtra("status"));
            assertEquals(3, reply.getIntExtra("typeId", -1));
        } finally {
            System.setProperty("article.server", content);
            expired.stop(0);
        }
    }

    private static Intent requestSync() {
        Intent request = new Intent("com.miravex.autohome.ACTION_COMMON_SYNC_REQUEST_DATA");
        request.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        request.putExtra("from", "owner");
        request.putExtra("type", 1006);
        request.putExtra("typeId", 3);
        return request;
    }

    private static Intent awaitReply() {
        Intent[] reply = new Intent[1];
        Waits.withClock(() -> {
            for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
                if (ArticleBroadReceiver.ACTION_COMMON_LOAD_DATA_FOR_COLLECT.equals(i.getAction())) {
                    reply[0] = i;
                }
            }
            return reply[0] != null;
        });
        return reply[0];
    }

    private static void post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("article.server") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.getBytes("UTF-8"));
        out.close();
        assertEquals(200, c.getResponseCode());
        c.disconnect();
    }
}
