package com.calbedor.main.article.data;

import android.net.Uri;

import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.storage.FavoritesDb;
import com.calbedor.mainlib.common.helper.PluginDataHelper;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Favourites through the favourites ContentProvider, with the commands the article pages send. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesStorageTest {

    private static final String BASE = "content://com.calbedor.plugin.article.data.favorites/";

    @Before
    public void setUp() {
        DataTestSupport.resetStorageSingletons();
    }

    private static JSONObject call(String command, String... params) throws Exception {
        Uri.Builder b = Uri.parse(BASE + command).buildUpon();
        for (int i = 0; i < params.length; i += 2) {
            b.appendQueryParameter(params[i], params[i + 1]);
        }
        return new JSONObject(PluginDataHelper.getData(b.build()));
    }

    private static String card(int id, String title) {
        CarNewsEntity e = new CarNewsEntity();
        e.setId(id);
        e.setTitle(title);
        e.setTypeId(3);
        return new Gson().toJson(e);
    }

    @Test
    public void favouriteIsListedThenRemoved() throws Exception {
        JSONObject inserted = call("insertfavoritesdata", "typeid", "3", "issync", "0", "action", "0",
                "timestamp", "1700000000000", "contentid", "1001", "content", card(1001, "新车上市"));
        assertEquals(0, inserted.getInt("returncode"));

        JSONObject list = call("getfavoritesdata", "typeid", "3");
        assertEquals(0, list.getInt("returncode"));
        JSONArray rows = list.getJSONObject("result").getJSONArray("list");
        assertEquals(1, rows.length());
        assertEquals(1001, rows.getJSONObject(0).getInt("contentid"));
        CarNewsEntity stored = new Gson().fromJson(rows.getJSONObject(0).getString("content"), CarNewsEntity.class);
        assertEquals("新车上市", stored.getTitle());
        assertTrue(call("getfavoritesisexist", "typeid", "3", "contentid", "1001").getJSONObject("result").getBoolean("isexist"));

        assertEquals(0, call("deletefavoritesdatabytype", "typeid", "3", "contentid", "1001").getInt("returncode"));
        assertEquals(-1, call("getfavoritesdata", "typeid", "3").getInt("returncode"));
        assertFalse(FavoritesDb.getInstance().isExistFavorite(1001, 3));
    }

    @Test
    public void newestFavouriteComesFirstAndSameItemIsReplaced() throws Exception {
        call("insertfavoritesdata", "typeid", "3", "issync", "0", "action", "0",
                "timestamp", "100", "contentid", "1", "content", card(1, "a"));
        call("insertfavoritesdata", "typeid", "3", "issync", "0", "action", "0",
                "timestamp", "300", "contentid", "2", "content", card(2, "b"));
        call("insertfavoritesdata", "typeid", "3", "issync", "0", "action", "0",
                "timestamp", "200", "contentid", "1", "content", card(1, "a2"));

        JSONArray rows = call("getfavoritesdata", "typeid", "3").getJSONObject("result").getJSONArray("list");
        assertEquals(2, rows.length());
        assertEquals(2, rows.getJSONObject(0).getInt("contentid"));
        assertEquals(1, rows.getJSONObject(1).getInt("contentid"));
        assertTrue(rows.getJSONObject(1).getString("content").contains("a2"));
    }

    @Test
    public void favouritingAStoredItemAgainAtTheCapKeepsTheOthers() throws Exception {
        for (int id = 1; id <= 50; id++) { // the per-type cap
            call("insertfavoritesdata", "typeid", "3", "issync", "0", "action", "0",
                    "timestamp", String.valueOf(id), "contentid", String.valueOf(id), "content", card(id, "n" + id));
        }
        call("insertfavoritesdata", "typeid", "3", "issync", "0", "action", "0",
                "timestamp", "100", "contentid", "30", "content", card(30, "n30"));

        assertEquals(50, call("getfavoritesdata", "typeid", "3").getJSONObject("result").getJSONArray("list").length());
        assertTrue(FavoritesDb.getInstance().isExistFavorite(1, 3));
    }

    @Test
    public void missingParameterIsRefused() throws Exception {
        JSONObject r = call("insertfavoritesdata", "typeid", "3", "issync", "0", "action", "0", "contentid", "5", "content", "{}");
        assertEquals(-5, r.getInt("returncode"));
        assertEquals(-1, call("getfavoritesdata", "typeid", "3").getInt("returncode"));
    }
}
