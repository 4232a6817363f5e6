package com.calbedor.main.article.network;

import com.calbedor.main.article.bean.result.GrayControlResult;
import com.calbedor.main.article.bean.result.SearchKeyWordResult;
import com.calbedor.main.article.servant.ArticleSearchWordsServant;
import com.calbedor.main.article.servant.GrayControlServant;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;
import com.calbedor.net.core.EDataFrom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Gray-control switches and the search box's hot words from the content server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigFamiliesTest extends ServerTestBase {

    @Test
    public void grayControlBringsSwitchesAndCacheVersions() {
        GrayControlServant s = new GrayControlServant();
        Probe<GrayControlResult> p = new Probe<>();
        s.setNetResponseListener(p);
        s.getData();
        GrayControlResult r = p.ok();
        assertEquals("新车", r.soukeyword);
        assertEquals(3, r.tipsLimit);
        assertEquals("concern", r.list.get(2).key);
        assertEquals("homerecommend", r.cacheEntityList.get(0).getKey());
        assertEquals("1", r.cacheEntityList.get(0).getValue());
    }

    @Test
    public void searchWordsComeFromTheNetThenFromTheCache() {
        Probe<SearchKeyWordResult> net = new Probe<>();
        new ArticleSearchWordsServant().requestAgreementData(0, ReadCachePolicy.ReadNetOnly, net);
        SearchKeyWordResult r = net.ok();
        assertEquals("搜索车型、文章", r.placeholder);
        assertEquals(4, r.searchKeyWords.size());

        Probe<SearchKeyWordResult> cached = new Probe<>();
        new ArticleSearchWordsServant().requestAgreementData(0, ReadCachePolicy.ReadCacheOnly, cached);
        assertEquals(EDataFrom.FromCache, cached.await().from);
        assertEquals(4, cached.data.searchKeyWords.size());
    }
}
