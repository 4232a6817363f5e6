package com.calbedor.main.article.views;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import com.calbedor.advertsdk.common.adapter.AdvertVisFuncPlugin;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.main.article.advert.adapter.AdvertSectionInsertMerger;
import com.calbedor.main.article.advert.adapter.SectionInsertMergerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Ads merged into lists: comment sections drop their ads when the ads go away. */
@RunWith(RobolectricTestRunner.class)
public class AdvertMergeTest {

    @Test
    public void commentAdsLeaveTheListWhenNoAdsComeBack() {
        final List<Object> section = new ArrayList<Object>(Arrays.asList("a", "b", "c"));
        AdvertSectionInsertMerger merger = new AdvertSectionInsertMerger(new AdvertHolderStyleTest.News());
        merger.setOnSectionValueDataSource(new SectionInsertMergerImpl.OnSectionValueDataSource<AdvertItemBean, Object>() {
            public List<List<Object>> getSectionValueData() {
                return Collections.singletonList(section);
            }

            public int getFilterOffset(List<Object> array, int insertedPosition) {
                return 0;
            }

            public List<Object> getValueData(int index) {
                return section;
            }

            public Object wrapperAdvertBean(AdvertItemBean wrapData) {
                return wrapData;
            }

            public boolean haveAdvertBean(Object entity) {
                return entity instanceof AdvertItemBean;
            }

            public AdvertVisFuncPlugin getAdvertVisFuncPlugin() {
                return null;
            }
        });
        AdvertItemBean ad = new AdvertItemBean();
        ad.addata = new AdvertUIBean();
        SparseArray<AdvertItemBean> ads = new SparseArray<>();
        ads.put(1, ad);
        merger.setData(ads);
        assertEquals(4, section.size());

        merger.setData(new SparseArray<AdvertItemBean>());
        assertEquals(Arrays.asList("a", "b", "c"), section);
    }
}
