/*
 * Calls the news, video and picture servants directly against the test content server, with every
 * read set to ReadNetOnly, and checks the parsed NewsDataResult. A Probe is passed as the
 * servant's callback, and p.ok() returns the result. news wraps the news servant so the paging
 * test can pass one page's last id into the next request.
 */
package com.calbedor.main.article.network;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.servant.NewsServant;
import com.calbedor.main.article.servant.PictureListServant;
import com.calbedor.main.article.servant.VideoServant;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The list families (news, videos, pictures) through their servants and the content server. */
@RunWith(RobolectricTestRunner.class)
public class ListFamiliesTest extends ServerTestBase {

    /**
     * Only newstype and lastId change between calls; a lastId of "0" asks for the first page.
     */
    private static NewsDataResult news(String newstype, String lastId) {
        Probe<NewsDataResult> p = new Probe<>();
        new NewsServant("evaluate", "0", newstype, "4", "1", ReadCachePolicy.ReadNetOnly, false, lastId).getNewsList("0", p);
        return p.ok();
    }

    @Test
    public void newsChannelListsItsArticlesAndTheNextPageGoesOnFromTheLastOne() {
        NewsDataResult first = news("3", "0");
        assertEquals(4, first.newlist.resourceList.size());
        // isLoadMore is true, so another page follows.
        assertTrue(first.isLoadMore);
        BaseNewsEntity top = first.newlist.resourceList.get(0);
        assertEquals(1002, top.id);
        assertEquals("赤城S7 混动混动：一周体验", top.title);

        // The first page's last id starts the second page. That page begins at 1026, after the
        // first page's 1002 to 1020, and has isLoadMore false, since 4 + 3 = 7 rows are all there
        // are.
        NewsDataResult second = news("3", first.getLastId());
        assertEquals(3, second.newlist.resourceList.size());
        assertFalse(second.isLoadMore);
        assertEquals(1026, second.newlist.resourceList.get(0).id);
    }

    @Test
    public void videoChannelListsTheVideosOfItsTag() {
        Probe<NewsDataResult> p = new Probe<>();
        new VideoServant("videolive", "21", "10", "0", ReadCachePolicy.ReadNetOnly, false, true).getVideoList(p);
        NewsDataResult r = p.ok();
        assertEquals(4, r.newlist.resourceList.size());
        assertEquals("视频：远航Q5 配置MPV：值得买吗", r.newlist.resourceList.get(0).title);
    }

    @Test
    public void pictureChannelTurnsEachItemIntoItsKind() {
        Probe<NewsDataResult> p = new Probe<>();
        new PictureListServant("tabpicture", "0", "0", "0", 1, 4, ReadCachePolicy.ReadNetOnly, false).getPictureList(p);
        NewsDataResult r = p.ok();
        assertEquals(4, r.newlist.resourceList.size());
        assertTrue(r.isLoadMore);
        BaseNewsEntity album = r.newlist.resourceList.get(0);
        assertEquals(4001, album.id);
        // Items keep their own mediatype, 1 for the album at the top and 10 for the next item, so
        // the parser does not merge them into one kind.
        assertEquals(1, album.mediatype);
        assertEquals(10, r.newlist.resourceList.get(1).mediatype);
    }
}
