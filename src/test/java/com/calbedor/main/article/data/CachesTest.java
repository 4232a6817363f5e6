/*
 * Exercises five local stores against the test server from ServerTestBase: read history reloaded
 * from its table into a rebuilt HistoryCache, a page-preload row written by a download and then
 * found fresh, the hot-car list stored and read back, the kept video list dropped when a cache
 * version value changes, and the one-minute whitelist filled by the login broadcast. setUp nulls
 * the static storage singletons so each test opens its stores on the new application's files, and
 * tearDown signs out so a login cannot leak into later tests. Results that appear asynchronously
 * are polled with Waits.until.
 */
package com.calbedor.main.article.data;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.bean.HotCarRecommendList;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.bean.PageDataCacheDbEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.cache.CacheEntity;
import com.calbedor.main.article.cache.CacheHelper;
import com.calbedor.main.article.cache.CacheManager;
import com.calbedor.main.article.cache.SmallVideo1MPermissionListCache;
import com.calbedor.main.article.entry.VideosRepository;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.receiver.UserLoginStatusReceiver;
import com.calbedor.main.article.servant.HotCarRecommendServant;
import com.calbedor.main.article.storage.HotCarListDB;
import com.calbedor.main.article.storage.NewsCacheDb;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.util.NewsUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.video.Injection;
import com.calbedor.main.article.web.preload.bean.CacheParam;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.AHBaseApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local caches the screens read back: read state, the page preload cache, the hot-car list, the kept video list,
 * the one-minute small-video whitelist filled on sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CachesTest extends ServerTestBase {

    @Before
    public void setUp() {
        // Done before anything touches a store; a singleton left from the last test would still
        // point at the previous application's database.
        DataTestSupport.resetStorageSingletons();
    }

    @After
    public void tearDown() {
        // The whitelist test signs in, so every test ends signed out.
        UserHelper.logout();
    }

    @Test
    public void readStateIsLoadedBackFromTheDatabaseAfterARestart() throws Exception {
        // The history row must be in the table before the cache is rebuilt; the assertion requires
        // the provider to report the insert as done.
        assertTrue(ProviderUtil.insertHistoryData("3", "1001", "{\"id\":1001}"));
        // a new start: the in-memory set is gone, the history table stays
        Field f = HistoryCache.class.getDeclaredField("INSTANCE");
        f.setAccessible(true);
        f.set(null, null);

        // The two entities share mediatype 1 and differ only in id: 1001 was inserted, 1002 was
        // not.
        final NewsEntity read = new NewsEntity();
        read.id = 1001;
        read.mediatype = 1;
        NewsEntity unread = new NewsEntity();
        unread.id = 1002;
        unread.mediatype = 1;
        // Only after the read entry is seen is the unread one checked, so a false for 1002 means
        // absent, not "not loaded yet".
        Waits.until(() -> HistoryCache.getInstance().isHistory(read));
        assertFalse(HistoryCache.getInstance().isHistory(unread));
    }

    @Test
    public void videoPagePreloadIsStoredAndNotFetchedAgainWithinTheHour() {
        ConnectivityManager cm = (ConnectivityManager) AHBaseApplication.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a connected Wi-Fi network before startDownload runs, so the download
        // sees a usable connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The same key string is handed to startDownload and used to read the row back, so the row
        // must be stored under exactly this key.
        String key = "1:2001:20240101";
        NewsUtils.startDownload(new ArrayList<>(Collections.singletonList(key)));
        // The one-element array lets the polled lambda keep the row it found for the checks after
        // the wait.
        final PageDataCacheDbEntity[] row = new PageDataCacheDbEntity[1];
        Waits.until(() -> (row[0] = NewsCacheDb.getInstance().getPageData(key)) != null);
        // The row holds both the body the server sent and the URL it came from, which must be a
        // video page.
        assertTrue(row[0].getData().contains("视频：远航GT SUV轿车：购车指南"));
        assertTrue(row[0].getUrl().contains("videopage"));

        // the list asks again: the fresh row leaves nothing to download
        CacheParam again = new CacheParam();
        again.key = key;
        List<CacheParam> list = Collections.singletonList(again);
        NewsCacheDb.getInstance().setPageData(list);
        assertTrue(NewsCacheDb.getInstance().getCacheParams().isEmpty());
    }

    @Test
    public void hotCarListFromTheServerIsCachedAndReadBack() {
        HotCarRecommendServant servant = new HotCarRecommendServant();
        Probe<HotCarRecommendList> p = new Probe<>();
        servant.setNetResponseListener(p);
        servant.requestHotCarList(1, 11);
        // The delivered list is written to the database and then read back through the static
        // load, so the checks below see the stored copy.
        HotCarListDB.getHotCarDBInstance().insertListToDBCache(p.ok());

        HotCarRecommendList cached = HotCarListDB.loadHotCarList();
        assertEquals("热门车", cached.title);
        // Five entries, the second with the asserted series name, as the test server answers for
        // requestHotCarList(1, 11).
        assertEquals(5, cached.hotCarRecommendEntities.size());
        assertEquals("赤城X3", cached.hotCarRecommendEntities.get(1).seriesname);
    }

    @Test
    public void aNewCacheVersionFromTheGrayControlDropsTheKeptVideoList() {
        CacheManager.init();
        VideosRepository videos = Injection.provideVideosRepository();
        // Clearing first makes the count exactly 1 after a single entity is saved.
        videos.clearCacheVideos();
        videos.saveVideos(Collections.<BaseNewsEntity>singletonList(new NewsEntity()), 1);

        CacheEntity version = new CacheEntity();
        version.setKey("videorecommend");
        version.setValue("videorecommend");
        // A CacheEntity whose value equals its key "videorecommend" leaves the kept list alone.
        CacheHelper.deleteLocalDataByCacheKey(Collections.singletonList(version));
        assertEquals(1, videos.getCacheVideosCount());

        // Only the value changes, to "videorecommend-2"; the same key with a new value empties the
        // list.
        version.setValue("videorecommend-2");
        CacheHelper.deleteLocalDataByCacheKey(Collections.singletonList(version));
        assertEquals(0, videos.getCacheVideosCount());
    }

    @Test
    public void signingInOnTheHomeScreenKeepsTheOneMinuteWhitelist() {
        // the home screen registers this receiver for the login-state broadcast
        AHBaseApplication.getContext().registerReceiver(new UserLoginStatusReceiver(),
                new IntentFilter(UserLoginStatusReceiver.ACTION_LOGIN_STATE_CHANGE));
        // No home screen is started, so the receiver is registered by hand; before any sign-in the
        // answer for 7001 is 0.
        assertEquals(0, SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(7001));

        UserHelper.login(new User(7001, "token7001", "作者1"));
        // The wait ends on any non-zero answer, and the next line requires exactly 1, so another
        // code would still fail.
        Waits.until(() -> SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(7001) != 0);
        assertEquals(1, SmallVideo1MPermissionListCache.getInstance().isHas1MPermission(7001));
    }
}
