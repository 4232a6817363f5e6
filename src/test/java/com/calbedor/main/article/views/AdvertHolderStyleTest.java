/*
 * Drives the article list's ad adapters and views directly inside a Robolectric activity, with no
 * server. Ad answers are built from JSON strings with AdvertRequestUtil.parseData and fed to an
 * AdvertCommonListModel, which wraps the SDK adapter, which in turn wraps a fixed five-row news
 * adapter. Each test then reads one of three results: the merged adapter, the merged banner list,
 * or a header's measured height. The recycling tests pass one row view back in for a second item
 * to check that fields from the first item are cleared. setUp rebuilds the activity, adapter and
 * model before every test, so no state carries over between tests.
 */
package com.calbedor.main.article.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;
import com.calbedor.advertsdk.common.request.AdvertRequestUtil;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.main.article.advert.adapter.AdvertInfoStreamSDKAdapter;
import com.calbedor.main.article.advert.model.AdvertCommonListModel;
import com.calbedor.main.article.advert.util.AdvertDateUtil;
import com.calbedor.main.article.bean.news.AdEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.bean.news.expand.CommonExpandableNewsEntity;
import com.calbedor.main.article.bean.news.expand.CommonInnerPoint;
import com.calbedor.main.article.view.ArticleListRefreshAdvertViewHeader;
import com.calbedor.main.article.view.cardview.CarFriendInnerPointAdapter;
import com.calbedor.net.core.EDataFrom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The SDK in-feed ad rows: the holder is chosen by the ad's view style, and a small-picture ad row shows its title. The pull
 *  ad header fits the window it is in. A reused car-friend point row drops the avatar of the point it showed before. */
@RunWith(RobolectricTestRunner.class)
public class AdvertHolderStyleTest {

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
            // Builds a new TextView on every call and ignores convertView, so the news rows only
            // fill the list around the ads and never take part in recycling.
            TextView tv = new TextView(parent.getContext());
            tv.setText((String) getItem(position));
            return tv;
        }
    }

    private Activity activity;
    /**
     * The model receives the ad answers and exposes the merged adapter that the tests read; the
     * SDK adapter sits between it and the news rows.
     */
    private AdvertInfoStreamSDKAdapter sdkAdapter;
    private AdvertCommonListModel model;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdkAdapter = new AdvertInfoStreamSDKAdapter(new News(), activity);
        model = new AdvertCommonListModel(sdkAdapter, "新闻");
        // Only area 1785 is set as a list area; the answers below tag their in-feed entries with
        // it.
        model.setListAreaIds("1785");
    }

    @Test
    public void aSmallPictureAdRowShowsItsTitle() {
        // There are three entries: one at posindex 3 with a title, image and publish time; one at
        // posindex 5 with no addata; and one for another area. Only the row for the first entry is
        // checked.
        AdvertResultBean result = AdvertRequestUtil.parseData("{\"returncode\":0,\"result\":{\"list\":["
                + "{\"areaid\":\"1785\",\"posindex\":3,\"viewstyle\":7,\"addata\":{\"title\":{\"src\":\"小图广告\"},\"img\":{\"src\":\"http://img.example/a.jpg\"},\"info\":{\"pubtime\":\"2018-06-25\"}}},"
                + "{\"areaid\":\"1785\",\"posindex\":5,\"viewstyle\":7},"
                + "{\"areaid\":\"9999\",\"posindex\":1,\"viewstyle\":7,\"addata\":{\"title\":{\"src\":\"别处的广告\"}}}]}}");
        model.onReceiveData(result, EDataFrom.FromNet, null);

        ListAdapter list = model.getAdvertVisFuncAdapter2();
        // Posindex 3 is expected at index 2, after news 0 and news 1, so posindex counts from one.
        assertTrue(list.getItem(2) instanceof AdvertItemBean);
        // A null convertView makes the adapter build a fresh holder for the ad's style.
        View row = list.getView(2, null, new FrameLayout(activity));
        assertTrue(containsText(row, "小图广告"));
    }

    @Test
    public void aRecycledMultiPictureRowDropsTheEarlierAdsDate() {
        String imgs = "\"imgs\":[{\"src\":\"http://img.example/1.jpg\"},{\"src\":\"http://img.example/2.jpg\"},{\"src\":\"http://img.example/3.jpg\"}]";
        // Both ads use style 22 and share three images. The first has a publish time; the second
        // has only a dspname in info, so no date should show for it.
        AdvertResultBean result = AdvertRequestUtil.parseData("{\"returncode\":0,\"result\":{\"list\":["
                + "{\"areaid\":\"1785\",\"posindex\":3,\"viewstyle\":22,\"addata\":{\"title\":{\"src\":\"多图广告\"}," + imgs + ",\"info\":{\"pubtime\":\"2018-06-25\"}}},"
                + "{\"areaid\":\"1785\",\"posindex\":5,\"viewstyle\":22,\"addata\":{\"title\":{\"src\":\"无日期广告\"}," + imgs + ",\"info\":{\"dspname\":\"某平台\"}}}]}}");
        model.onReceiveData(result, EDataFrom.FromNet, null);

        ListAdapter list = model.getAdvertVisFuncAdapter2();
        FrameLayout parent = new FrameLayout(activity);
        // The expected date comes from the same formatting utility the row uses, so the check does
        // not depend on the display format.
        String date = AdvertDateUtil.formateDate("2018-06-25");
        View row = list.getView(2, null, parent);
        assertTrue(containsText(row, date));
        // The loop scans from index 3 without breaking and keeps the last ad index it finds, which
        // is the posindex 5 ad; it stays -1 if no second ad was merged.
        int second = -1;
        for (int i = 3; i < list.getCount(); i++) {
            if (list.getItem(i) instanceof AdvertItemBean) {
                second = i;
            }
        }
        // the row is reused for the ad without a publish time
        row = list.getView(second, row, parent);
        assertTrue(containsText(row, "无日期广告"));
        // The new title shows the holder was rebound, and the missing date shows the first ad's
        // date was cleared, not left in place.
        assertFalse(containsText(row, date));
    }

    @Test
    public void aBannerSlotWithoutCreativeIsNotShownAsAnAdWhenTheBannerShrinks() {
        // Area 2000 is set as the banner area, so the answer's only entry (posindex 2, no addata)
        // is read as a banner slot while three pictures are present.
        model.setBannerAreaIds("2000");
        model.setBannerList(banners(3));
        model.onReceiveData(AdvertRequestUtil.parseData("{\"returncode\":0,\"result\":{\"list\":["
                + "{\"areaid\":\"2000\",\"posindex\":2,\"viewstyle\":7}]}}"), EDataFrom.FromNet, null);
        // the next refresh brings one banner picture only
        model.setBannerList(banners(1));

        // After the list shrinks to one picture, no merged entry may be an AdEntity flagged
        // isHaveAd.
        for (BaseNewsEntity entity : model.getMergedBannerList()) {
            assertFalse(entity instanceof AdEntity && ((AdEntity) entity).isHaveAd);
        }
    }

    private static List<BaseNewsEntity> banners(int count) {
        List<BaseNewsEntity> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BaseNewsEntity entity = new BaseNewsEntity();
            entity.imgurl = "http://img.example/banner" + i + ".jpg";
            list.add(entity);
        }
        return list;
    }

    @Test
    public void aSecondPullAdHeaderAlsoFitsTheWindow() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        View content = activity.findViewById(android.R.id.content);
        ArticleListRefreshAdvertViewHeader first = pullHeader(root);
        content.layout(0, 0, 320, 400);
        // another list's header comes in and the window lays out again at the same height
        ArticleListRefreshAdvertViewHeader second = pullHeader(root);
        content.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 320, 400);

        // Both headers must report the window height minus the status bar, whichever one arrived
        // first; for example, a 25 px status bar gives 400 - 25 = 375.
        int useful = 400 - ScreenUtils.getStatusBarHeight(activity);
        assertEquals(useful, first.getUsefulHeight());
        assertEquals(useful, second.getUsefulHeight());
    }

    private ArticleListRefreshAdvertViewHeader pullHeader(FrameLayout root) {
        ArticleListRefreshAdvertViewHeader header = new ArticleListRefreshAdvertViewHeader(activity);
        header.init(activity);
        root.addView(header);
        return header;
    }

    @Test
    public void theHolderFollowsTheViewStyle() {
        int[] known = {3, 4, 5, 7, 19, 22, 23, 31, 32, 34, 37};
        for (int style : known) {
            assertEquals(style, sdkAdapter.getItemViewTypeEx(item(style)));
        }
        // unknown styles are drawn as small pictures
        assertEquals(7, sdkAdapter.getItemViewTypeEx(item(2)));
        assertEquals(7, sdkAdapter.getItemViewTypeEx(item(99)));
        // Android needs every item view type to be below getViewTypeCount, so with 37 among the
        // types the count must exceed 37.
        assertTrue(sdkAdapter.getViewTypeCountEx() > 37);
    }

    @Test
    public void aRecycledCarFriendRowWithoutPictureDropsTheEarlierAvatar() {
        CommonInnerPoint withPicture = new CommonInnerPoint();
        withPicture.title = "有头像";
        withPicture.imgList.add("http://img.example/avatar.png");
        CommonInnerPoint without = new CommonInnerPoint();
        without.title = "无头像";
        CommonExpandableNewsEntity card = new CommonExpandableNewsEntity();
        card.pointList.add(withPicture);
        card.pointList.add(without);
        CarFriendInnerPointAdapter points = new CarFriendInnerPointAdapter();
        points.setData(card);

        // One holder is created and then bound twice, as a RecyclerView does when it reuses a row.
        CarFriendInnerPointAdapter.RecommendCardAdapterViewHolder row = points.onCreateViewHolder(new FrameLayout(activity), 0);
        points.onBindViewHolder(row, 0);
        assertEquals("http://img.example/avatar.png", row.portrait.getUrl());
        // the row is reused for the point without a picture
        points.onBindViewHolder(row, 1);
        assertEquals("无头像", row.name.getText().toString());
        // An empty or null url both pass; the check only requires that the first point's avatar
        // url is gone.
        assertTrue(TextUtils.isEmpty(row.portrait.getUrl()));
    }

    private static AdvertItemBean item(int viewstyle) {
        AdvertItemBean bean = new AdvertItemBean();
        bean.viewstyle = viewstyle;
        return bean;
    }

    /**
     * Searches the view tree depth-first; a TextView matches only when its whole text equals the
     * string, so a title inside longer text is not found.
     */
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
