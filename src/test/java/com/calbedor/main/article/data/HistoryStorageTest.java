package com.calbedor.main.article.data;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.storage.bean.HistoriesDBEntity;
import com.calbedor.main.article.storage.disposer.cache.HistoryCache;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.video.VideoUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Reading history: an opened article is recorded through the history ContentProvider, listed, and marks the title as
 * read; a watched video card is recorded with its play time, which the footprint list shows.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryStorageTest {

    @Before
    public void setUp() {
        DataTestSupport.resetStorageSingletons();
    }

    @Test
    public void openedArticleIsRecordedAndListed() {
        assertFalse(ProviderUtil.isHistoryExist(3, 1001));
        assertTrue(ProviderUtil.insertHistoryData("3", "1001", "{\"id\":1001,\"title\":\"新车上市\"}"));

        List<HistoriesDBEntity> rows = ProviderUtil.getDisplayHistory(3);
        assertEquals(1, rows.size());
        assertEquals(1001, rows.get(0).getContentId());
        assertTrue(rows.get(0).getContent().contains("新车上市"));
        assertTrue(ProviderUtil.isHistoryExist(3, 1001));
        assertTrue(HistoryCache.getInstance().isHistory(1001, 3));
    }

    @Test
    public void keepsTheTwentyNewestOfAType() {
        for (int id = 1; id <= 22; id++) {
            assertTrue(ProviderUtil.insertHistoryData("3", String.valueOf(id), "{}"));
        }
        List<HistoriesDBEntity> rows = ProviderUtil.getDisplayHistory(3);
        assertEquals(20, rows.size());
        for (HistoriesDBEntity row : rows) {
            assertTrue("oldest rows dropped", row.getContentId() > 2);
        }
    }

    @Test
    public void aWatchedVideoCardIsRecordedWithItsPlayTime() throws Exception {
        ArticleCardEntity card = new ArticleCardEntity();
        card.parseJSON(new JSONObject("{\"data\":{\"mediatype\":3,"
                + "\"cardinfo\":{\"title\":\"山路试驾\",\"playtime\":\"03:20\",\"img\":[{\"url\":\"http://img.example/1.jpg\"}]},"
                + "\"objinfo\":{\"id\":2001,\"publishtime\":\"2024-01-01\",\"lastupdatetime\":\"2024-01-02\",\"playcount\":\"5\"}}}"));
        VideoUtils.insertHistory(card);
        Waits.until(() -> ProviderUtil.isHistoryExist(DBTypeEnum.Video.value(), 2001));
        CarNewsEntity row = new Gson().fromJson(ProviderUtil.getDisplayHistory(DBTypeEnum.Video.value()).get(0).getContent(), CarNewsEntity.class);
        assertEquals("03:20", row.getDuration());
    }
}
