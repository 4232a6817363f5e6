/*
 * Checks two article-data requests against the server that ServerTestBase starts for the class.
 * The first is a servant lookup whose callback carries an ArticleContent. The second is a preload
 * whose callback carries the page text, while a copy is written into WebCacheWorker later. Each
 * answer comes through a Probe, and ok() waits for its first callback and fails the test if that
 * callback was an error.
 */
package com.calbedor.main.article.network;

import com.calbedor.main.article.bean.ArticleContent;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.servant.ArticleContentServant;
import com.calbedor.main.article.web.preload.PreloadRequestManager;
import com.calbedor.main.article.web.preload.WebCacheWorker;
import com.calbedor.main.article.web.preload.bean.CacheParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Article page data: the text lookup and the page preload that fills the disk cache. */
@RunWith(RobolectricTestRunner.class)
public class PageFamiliesTest extends ServerTestBase {

    @Test
    public void articleTextIsLookedUpById() {
        Probe<Result<ArticleContent>> p = new Probe<>();
        // The Probe is the servant's listener; p.ok() below idles the main looper until the worker
        // thread's answer has been delivered.
        new ArticleContentServant().getArticleContent("1002", p);
        ArticleContent c = p.ok().result;
        assertEquals(1002, c.id);
        assertEquals("赤城S7 混动混动：一周体验", c.title);
        assertTrue(c.content.contains("第2篇"));
    }

    @Test
    public void preloadedArticlePageIsKeptInTheDiskCache() throws Exception {
        CacheParam param = new CacheParam();
        // The preload takes only this key, and the disk-cache copy is looked up further down under
        // the same key with "new:" in front.
        param.key = "0:1008:20240101:0";
        Probe<String> p = new Probe<>();
        PreloadRequestManager.preload(param, p);
        assertTrue(p.ok().contains("白鹭GT 轿车电动：值得买吗"));

        String key = "new:0:1008:20240101:0";
        String cached = null;
        // The cache write can finish after the preload callback, so the read is retried every 20
        // ms, up to 200 times (about 4 s), stopping at the first non-null value.
        for (int i = 0; i < 200 && cached == null; i++) {
            Thread.sleep(20);
            cached = WebCacheWorker.getInstance().getCache(key);
        }
        assertNotNull(cached);
        assertTrue(cached.contains("白鹭GT 轿车电动：值得买吗"));
    }
}
