/*
 * Checks three ways ads are merged into list data, each built inside the test. An
 * AdvertSectionInsertMerger inserts ads into a section list owned by the test and takes them out
 * again. An AdvertFirstListFacade subclass is fed a focus-picture answer directly. An
 * ArticleListAdvertFacade has a view that records every ad map it is asked to show. No network or
 * real activity is involved; each test reads its result from the section list, the merged banner
 * list or the last recorded map.
 */
package com.calbedor.main.article.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.util.SparseArray;

import com.calbedor.advertlib.business.pv.ADPVOnToggle;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsAdvertResult;
import com.calbedor.advertlib.business.request.bean.NewsCreativeAdvertEntity;
import com.calbedor.advertlib.business.request.bean.NewsPagerAdvertEntity;
import com.calbedor.advertsdk.common.adapter.AdvertVisFuncPlugin;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertUIBean;
import com.calbedor.main.article.advert.ArticleListAdvertFacade;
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

/** Ads merged into lists: comment sections drop their ads when the ads go away, a focus-picture ad keeps its title, and
 *  removing a row moves up every ad below it. */
@RunWith(RobolectricTestRunner.class)
public class AdvertMergeTest {

    @Test
    public void commentAdsLeaveTheListWhenNoAdsComeBack() {
        // The list must be mutable because the merger inserts into and removes from this same
        // object, and the assertions read it directly.
        final List<Object> section = new ArrayList<Object>(Arrays.asList("a", "b", "c"));
        AdvertSectionInsertMerger merger = new AdvertSectionInsertMerger(new AdvertHolderStyleTest.News());
        merger.setOnSectionValueDataSource(new SectionInsertMergerImpl.OnSectionValueDataSource<AdvertItemBean, Object>() {
            public List<List<Object>> getSectionValueData() {
                return Collections.singletonList(section);
            }

            // No offset, so ad keys are used as given within the section.
            public int getFilterOffset(List<Object> array, int insertedPosition) {
                return 0;
            }

            public List<Object> getValueData(int index) {
                return section;
            }

            public Object wrapperAdvertBean(AdvertItemBean wrapData) {
                return wrapData;
            }

            // Lets the merger tell its own inserted rows apart from the section's strings when it
            // removes ads.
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
        // One ad at key 1, so after setData the three strings become four rows.
        ads.put(1, ad);
        merger.setData(ads);
        assertEquals(4, section.size());

        // An empty map must remove the earlier ad and leave the three strings in their original
        // order.
        merger.setData(new SparseArray<AdvertItemBean>());
        assertEquals(Arrays.asList("a", "b", "c"), section);
    }

    /** Hands an ad answer to the facade as a response would. */
    static class FirstList extends AdvertFirstListFacade {
        FirstList() {
            // The view callbacks do nothing; the test reads the merged banner list instead.
            super(null, new ExtAdvertView<NewsCreativeAdvertEntity, ArrayList<NewsPagerAdvertEntity>>() {
                public void showCreativeAdvert(NewsCreativeAdvertEntity pEntity, ADPVOnToggle pADPVCreative) {
                }

                public void showBannerAdvert(ArrayList<NewsPagerAdvertEntity> pEntity) {
                }
            });
        }

        /**
         * Exposes processReceiveData so the test can hand over a result without making a request.
         */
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
        // posIndex 1 lines up with the single banner picture, so the ad is merged into the first
        // entry.
        ad.posIndex = 1;
        ad.isHaveAd = true;
        ad.title = "焦点广告";
        ad.thUrl = "http://th.example/pv";
        NewsAdvertResult result = new NewsAdvertResult();
        result.focusimgList.add(ad);
        facade.receive(result);

        NewsEntity merged = facade.getMergedBannerList().get(0);
        assertEquals("焦点广告", merged.getTitle());
        // The ad's thUrl is expected to come out as the merged entry's third-party ad url.
        assertEquals("http://th.example/pv", merged.getThirdadurl());
    }

    @Test
    public void removingARowMovesUpEveryAdBelowIt() {
        // Keeps every map passed to showAdvert; only the last one reflects the state after the
        // adjustment.
        final List<SparseArray<NewsAdvertEntity>> shown = new ArrayList<>();
        ArticleListAdvertFacade facade = new ArticleListAdvertFacade(new ArticleListAdvertFacade.AdvertView<SparseArray<NewsAdvertEntity>>() {
            public void showAdvert(SparseArray<NewsAdvertEntity> advertMap) {
                shown.add(advertMap);
            }

            public String getAdvertUserChoiceCity() {
                return "";
            }

            public Activity getAdvertContext() {
                return null;
            }
        }, 0);
        facade.createADPV("news", "list");
        List<NewsAdvertEntity> ads = new ArrayList<>();
        for (int pos : new int[]{2, 7}) {
            NewsAdvertEntity ad = new NewsAdvertEntity();
            ad.posIndex = pos;
            ad.isHaveAd = true;
            ads.add(ad);
        }
        facade.fillAdvertData(ads, false);

        // the row at 5, between the two ads, goes: the ad at 2 stays, the one at 7 moves up to 6
        facade.adjustAdvertPosition(5);
        // SparseArray keeps its keys in ascending order. The ad at 2 is above the removed row 5
        // and keeps its key, while the ad at 7 becomes 7 - 1 = 6.
        SparseArray<NewsAdvertEntity> map = shown.get(shown.size() - 1);
        assertEquals(2, map.size());
        assertEquals(2, map.keyAt(0));
        assertEquals(6, map.keyAt(1));
    }
}
