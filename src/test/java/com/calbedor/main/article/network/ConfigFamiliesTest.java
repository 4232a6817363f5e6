package com.calbedor.main.article.network;

import com.calbedor.main.article.bean.result.GrayControlResult;
import com.calbedor.main.article.servant.GrayControlServant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Gray-control switches from the content server. */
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
}
