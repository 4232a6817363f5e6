package com.calbedor.main.article.network;

import com.calbedor.main.article.author.bean.AttentionAddResult;
import com.calbedor.main.article.author.bean.AttentionStateResult;
import com.calbedor.main.article.author.servant.AttentionAddServant;
import com.calbedor.main.article.author.servant.AttentionStateServant;
import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.servant.MyInfoServant;
import com.calbedor.main.article.servant.PictureListServant;
import com.calbedor.main.article.servant.subservant.TopicSubListServant;
import com.calbedor.main.article.smallvideo.channel.NewVideoListServant;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.EErrorFrom;
import com.calbedor.net.error.EErrorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The net stand-in's rules, through real servants against the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest extends ServerTestBase {

    private static NewsDataResult topics(String lastId) {
        TopicSubListServant s = new TopicSubListServant("0", "topics_paging");
        Probe<NewsDataResult> p = new Probe<>();
        s.setNetResponseListener(p);
        s.getDataList(lastId, 4, ReadCachePolicy.ReadNetOnly, false);
        return p.ok();
    }

    @Test
    public void pagesFollowTheCursorTheServerHandsOut() {
        NewsDataResult first = topics("0");
        assertEquals(4, first.newlist.resourceList.size());
        assertTrue(first.isLoadMore);
        NewsDataResult second = topics(first.getLastId());
        assertEquals(2, second.newlist.resourceList.size());
        assertFalse(second.isLoadMore);
        assertNotEquals(first.newlist.resourceList.get(0).id, second.newlist.resourceList.get(0).id);
    }

    @Test
    public void aFollowShowsInTheLaterStateAnswer() {
        AttentionStateServant before = new AttentionStateServant();
        Probe<AttentionStateResult> p0 = new Probe<>();
        before.setNetResponseListener(p0);
        before.getStatus("7003");
        assertEquals(0, p0.ok().state);

        AttentionAddServant add = new AttentionAddServant();
        Probe<AttentionAddResult> p1 = new Probe<>();
        add.setNetResponseListener(p1);
        add.add("7003");
        assertEquals(0, p1.ok().returnCode);

        AttentionStateServant after = new AttentionStateServant();
        Probe<AttentionStateResult> p2 = new Probe<>();
        after.setNetResponseListener(p2);
        after.getStatus("7003");
        assertEquals(1, p2.ok().state);
    }

    @Test
    public void nonZeroReturncodeReachesOnFailureAsServerError() {
        Probe<UserInfo> p = new Probe<>();
        new MyInfoServant().getUserInfo(0, 0, "", 1, 4, p); // no account: the server answers 404
        p.await();
        assertNull(p.data);
        assertEquals(EErrorFrom.NET_ERROR, p.error.errorFrom);
        assertEquals(EErrorType.NET_SERVER_ERROR, p.error.errorType);
        assertEquals(404, p.error.errorcode);
    }

    @Test
    public void refusedConnectionReachesOnFailureAsNetworkError() throws Exception {
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        String saved = System.getProperty("article.server");
        System.setProperty("article.server", "http://127.0.0.1:" + closed);
        try {
            Probe<UserInfo> p = new Probe<>();
            new MyInfoServant().getUserInfo(7001, 0, "", 1, 4, p);
            p.await();
            assertEquals(EErrorFrom.NET_ERROR, p.error.errorFrom);
            assertEquals(EErrorType.NET_NATIVE_NETWORK_ERROR, p.error.errorType);
        } finally {
            System.setProperty("article.server", saved);
        }
    }

    private static Probe<SmallVideoListResult> smallVideos(ReadCachePolicy policy) {
        NewVideoListServant s = new NewVideoListServant("net_rules_cache");
        Probe<SmallVideoListResult> p = new Probe<>();
        s.setNetResponseListener(p);
        s.getDataList(true, 0, "", "0", policy, true);
        return p.await();
    }

    @Test
    public void readCacheOnlyFailsWithoutCacheAndAnswersFromCacheAfterANetLoad() {
        Probe<SmallVideoListResult> none = smallVideos(ReadCachePolicy.ReadCacheOnly);
        assertEquals(EErrorFrom.CACHE_ERROR, none.error.errorFrom);

        Probe<SmallVideoListResult> net = smallVideos(ReadCachePolicy.ReadNetOnly);
        assertEquals(EDataFrom.FromNet, net.from);

        Probe<SmallVideoListResult> cached = smallVideos(ReadCachePolicy.ReadCacheOnly);
        assertNull(cached.error);
        assertEquals(EDataFrom.FromCache, cached.from);
        assertEquals(net.data.list.size(), cached.data.list.size());
        assertTrue(cached.data.list.size() > 0);
    }

    @Test
    public void readCacheAndNetAnswersFromTheCacheFirstThenFromTheNet() throws Exception {
        // a pull-to-refresh of the picture channel keeps its page (ReadNetOnly, forced cache write)
        Probe<NewsDataResult> refresh = new Probe<>();
        new PictureListServant("net_rules_pictures", "0", "0", "0", 1, 4, ReadCachePolicy.ReadNetOnly, true).getPictureList(refresh);
        assertEquals(4, refresh.ok().newlist.resourceList.size());

        // the channel's next start (its default policy) shows the kept page, then the net's
        final List<EDataFrom> froms = new ArrayList<>();
        Probe<NewsDataResult> p = new Probe<NewsDataResult>() {
            @Override
            public void onReceiveData(NewsDataResult data, EDataFrom from, Object tag) {
                froms.add(from);
                super.onReceiveData(data, from, tag);
            }
        };
        new PictureListServant("net_rules_pictures", "0", "0", "0", 1, 4, ReadCachePolicy.ReadCacheAndNet, false).getPictureList(p);
        for (int i = 0; i < 500 && froms.size() < 2; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList(EDataFrom.FromCache, EDataFrom.FromNet), froms);
        assertEquals(4001, p.data.newlist.resourceList.get(0).id);
    }
}
