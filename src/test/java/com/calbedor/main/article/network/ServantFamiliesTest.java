package com.calbedor.main.article.network;

import com.calbedor.main.article.bean.result.SmallVideo1MPermissioinResult;
import com.calbedor.main.article.bulletin.bean.BulletinPageArticleCarSeriesEntity;
import com.calbedor.main.article.bulletin.servant.BulletinPageSeriesServant;
import com.calbedor.main.article.servant.SmallVideo1MPermissionServant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** One request per servant family, through the real servant and the content server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServantFamiliesTest extends ServerTestBase {

    @Test
    public void bulletinSeriesCardsComeFromTheServer() {
        Probe<List<BulletinPageArticleCarSeriesEntity>> p = new Probe<>();
        new BulletinPageSeriesServant().getRequestParams("5001", p);
        List<BulletinPageArticleCarSeriesEntity> list = p.ok();
        assertEquals(1, list.size());
        assertEquals("远航X3", list.get(0).name);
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
