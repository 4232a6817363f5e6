package com.calbedor.main.article.views;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;

import com.calbedor.advertlib.business.pv.ADPVOnToggle;
import com.calbedor.advertlib.business.request.bean.NewsAdvertResult;
import com.calbedor.advertlib.business.request.bean.NewsCreativeAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncPlugin;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.main.article.advert.adapter.AdvertSectionInsertMerger;
import com.calbedor.main.article.advert.adapter.SectionInsertMergerImpl;
import com.calbedor.main.article.advert.facade.AdvertFirstListFacade;
import com.calbedor.main.article.bean.NewsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Ads merged into lists: comment sections drop their ads when the ads go away, and a focus-picture ad keeps its title. */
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

    /** Hands an ad answer to the facade as a response would. */
    static class FirstList extends AdvertFirstListFacade {
        FirstList() {
            super(null, new ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>>() {
                public void showCreativeAdvert(NewsCreativeAdvertEntity pEntity, ADPVOnToggle pADPVCreative) {
                }

                public void showBannerAdvert(ArrayList<NewsPagerAdvertEntity> pEntity) {
                }
            });
        }

        void receive(NewsAdvertResult result) {
            processReceiveData(1, result);
        }
    }

    @Test
    public void aFocusPictureAdKeepsItsTitle() {
        FirstList facade = new FirstList();
        NewsEntity picture = new NewsEntity();
        picture.setTitle("焦点图");
        facade.setBannerList(new ArrayList<NewsEntity>(Collections.singletonList(picture)));
        NewsPagerAdvertEntity ad = new NewsPagerAdvertEntity();
        ad.posIndex = 1;
        ad.isHaveAd = true;
        ad.title = "焦点广告";
        ad.thUrl = "http://th.example/pv";
        NewsAdvertResult result = new NewsAdvertResult();
        result.focusimgList.add(ad);
        facade.receive(result);

        NewsEntity merged = facade.getMergedBannerList().get(0);
        assertEquals("焦点广告", merged.getTitle());
        assertEquals("http://th.example/pv", merged.getThirdadurl());
    }
}
