package com.calbedor.main.article.network;

import com.calbedor.main.article.bean.SmallVideoListResult;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.bean.result.SmallVideo1MPermissioinResult;
import com.calbedor.main.article.bulletin.bean.BulletinPageArticleCarSeriesEntity;
import com.calbedor.main.article.bulletin.servant.BulletinPageSeriesServant;
import com.calbedor.main.article.servant.MyInfoServant;
import com.calbedor.main.article.servant.SmallVideo1MPermissionServant;
import com.calbedor.main.article.smallvideo.channel.NewVideoListServant;
import com.calbedor.net.core.AHBaseServant.ReadCachePolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One request per servant family, through the real servant and the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServantFamiliesTest extends ServerTestBase {

    @Test
    public void smallVideoChannelListsTheServersSmallVideos() {
        NewVideoListServant s = new NewVideoListServant("family_small_video");
        Probe<SmallVideoListResult> p = new Probe<>();
        s.setNetResponseListener(p);
        s.getDataList(true, 0, "", "0", ReadCachePolicy.ReadNetOnly, false);
        SmallVideoListResult r = p.ok();
        assertEquals(16, r.list.size());
        assertTrue(r.list.get(0).title.startsWith("小视频 1"));
    }

    @Test
    public void bulletinSeriesCardsComeFromTheServer() {
        Probe<List<BulletinPageArticleCarSeriesEntity>> p = new Probe<>();
        new BulletinPageSeriesServant().getRequestParams("5001", p);
        List<BulletinPageArticleCarSeriesEntity> list = p.ok();
        assertEquals(1, list.size());
        assertEquals("远航X3", list.get(0).name);
    }

    @Test
    public void userInfoIsLookedUpById() {
        Probe<UserInfo> p = new Probe<>();
        new MyInfoServant().getUserInfo(7002, 0, "", 1, 4, p);
        assertEquals("作者2", p.ok().name);
    }

    @Test
    public void grayControlFamilyOneMinuteWhitelist() {
        SmallVideo1MPermissionServant s = new SmallVideo1MPermissionServant();
        Probe<SmallVideo1MPermissioinResult> p = new Probe<>();
        s.setNetResponseListener(p);
        s.load1MPermission();
        SmallVideo1MPermissioinResult r = p.ok();
        assertEquals(1, r.permissionList.size());
        assertEquals(7001, r.permissionList.get(0).userId);
    }
}
