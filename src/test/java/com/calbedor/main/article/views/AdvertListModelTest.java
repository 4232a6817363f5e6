package com.calbedor.main.article.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.main.article.advert.model.AdvertCommonFixedModel;
import com.calbedor.main.article.advert.model.AdvertCommonListModel;
import com.calbedor.net.core.EDataFrom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The in-feed ad model of the topic/original/new-energy lists: with no ads the list keeps no ad row; ads with content land at their posindex. The fixed-area model hears a no-ads answer as a failure. */
@RunWith(RobolectricTestRunner.class)
public class AdvertListModelTest {

    /** Five news rows. */
    static class News extends BaseAdapter {
        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Object getItem(int position) {
            return "news " + position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setText((String) getItem(position));
            return tv;
        }
    }

    private Activity activity;
    private WrapperAdapter<AdvertItemBean> adAdapter;
    private AdvertCommonListModel model;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the host's ad rows: the ad's title
        adAdapter = new WrapperAdapter<AdvertItemBean>(new News(), activity) {
            @Override
            public View getViewEx(AdvertItemBean item, View convertView, ViewGroup parent) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(item.addata.title.src);
                return tv;
            }
        };
        model = new AdvertCommonListModel(adAdapter, "新闻");
        model.setListAreaIds("1785");
    }

    @Test
    public void aListWithNoAdsKeepsNoAdRow() {
        model.LoadAdvert();
        shadowOf(Looper.getMainLooper()).idle();

        ListAdapter list = model.getAdvertVisFuncAdapter2();
        assertEquals(5, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            assertEquals("news " + i, list.getItem(i));
        }
    }

    /** The home's video pop waits on the fixed model's data or failure call; an answer with no ads comes as the failure. */
    @Test
    public void aNoAdsAnswerReachesTheFixedModelsFailureCall() {
        final List<String> heard = new ArrayList<>();
        AdvertCommonFixedModel fixed = new AdvertCommonFixedModel(list -> heard.add("data"), error -> heard.add("failure"));
        fixed.loadSDKAdvert("7271");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("failure"), heard);
    }

    @Test
    public void adsLandAtTheirPosindexAndOnlyAdsWithContentShow() {
        AdvertResultBean result = AdvertRequestUtil.parseData("{\"returncode\":0,\"result\":{\"list\":["
                + "{\"areaid\":\"1785\",\"posindex\":3,\"viewstyle\":7,\"addata\":{\"title\":{\"src\":\"小图广告\"},\"img\":{\"src\":\"http://img.example/a.jpg\"},\"info\":{\"pubtime\":\"2018-06-25\"}}},"
                + "{\"areaid\":\"1785\",\"posindex\":5,\"viewstyle\":7},"
                + "{\"areaid\":\"9999\",\"posindex\":1,\"viewstyle\":7,\"addata\":{\"title\":{\"src\":\"别处的广告\"}}}]}}");
        model.onReceiveData(result, EDataFrom.FromNet, null);

        ListAdapter list = model.getAdvertVisFuncAdapter2();
        assertEquals(6, list.getCount());
        assertEquals("news 0", list.getItem(0));
        assertEquals("news 1", list.getItem(1));
        assertTrue(list.getItem(2) instanceof AdvertItemBean);
        assertEquals("news 2", list.getItem(3));
        assertEquals("news 4", list.getItem(5));
        // the slot without content is counted for exposure but drawn nowhere
        assertEquals(2, model.getmAdvertMapForVis().size());

        View row = list.getView(2, null, new FrameLayout(activity));
        assertTrue(containsText(row, "小图广告"));
    }

    private static boolean containsText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (containsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
