package com.calbedor.main.article.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.main.article.adapter.SectionedBaseAdapter;
import com.calbedor.main.article.view.FixedScaleRemoteImageView;
import com.calbedor.main.article.view.ParallaxImageView;
import com.calbedor.main.article.view.PinnedHeaderListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Rules of the sectioned list with its pinned header, and of the fixed-ratio pictures. */
@RunWith(RobolectricTestRunner.class)
public class PinnedSectionViewsTest {

    /** Three sections of 2, 0 and 3 rows: flat rows are H0 a b H1 H2 c d e. */
    static class ThreeSections extends SectionedBaseAdapter {
        final int[] sizes = {2, 0, 3};

        @Override
        public Object getItem(int section, int position) {
            return section + ":" + position;
        }

        @Override
        public long getItemId(int section, int position) {
            return section * 100 + position;
        }

        @Override
        public int getSectionCount() {
            return sizes.length;
        }

        @Override
        public int getCountForSection(int section) {
            return sizes[section];
        }

        @Override
        public View getItemView(int section, int position, View convertView, ViewGroup parent) {
            TextView tv = new TextView(parent.getContext());
            tv.setText(section + ":" + position);
            tv.setMinHeight(100);
            return tv;
        }

        @Override
        public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            tv.setText("S" + section);
            tv.setMinHeight(40);
            return tv;
        }
    }

    @Test
    public void flatRowsMapToSectionsWithAHeaderBeforeEach() {
        ThreeSections adapter = new ThreeSections();
        assertEquals(8, adapter.getCount());
        assertTrue(adapter.isSectionHeader(0));
        assertTrue(adapter.isSectionHeader(3));
        assertTrue(adapter.isSectionHeader(4));
        assertFalse(adapter.isSectionHeader(5));
        assertEquals(2, adapter.getSectionForPosition(6));
        assertEquals(1, adapter.getPositionInSectionForPosition(6));
        assertEquals("0:1", adapter.getItem(2));
        assertEquals(1, adapter.getSectionForPosition(3));
    }

    @Test
    public void pinnedHeaderIsTheSectionOfTheFirstVisibleRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PinnedHeaderListView list = new PinnedHeaderListView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(480, 300));
        list.setAdapter(new ThreeSections());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        list.onScroll(list, 0, 3, 8);
        assertEquals(0, list.getPinnedSection());

        list.onScroll(list, 5, 3, 8);
        assertEquals(2, list.getPinnedSection());

        list.setPinHeaders(false);
        list.onScroll(list, 5, 3, 8);
        assertEquals(-1, list.getPinnedSection());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ratioViewsTakeTheirHeightFromTheWidth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FixedScaleRemoteImageView banner = new FixedScaleRemoteImageView(activity);
        banner.setRatio(1 / 2f);
        banner.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, banner.getMeasuredHeight());

        ParallaxImageView parallax = new ParallaxImageView(activity);
        parallax.setRatio(1 / 3f);
        parallax.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        parallax.layout(0, 0, 600, 200);
        assertEquals(200, parallax.getMeasuredHeight());
        // at the bottom of a 1000 px list the picture shows its top, at the list top its bottom
        parallax.setParallaxPercent(800, 1000, 0);
        assertEquals(0f, parallax.getParallaxPercent(), 0.001f);
        parallax.setParallaxPercent(0, 1000, 0);
        assertEquals(1f, parallax.getParallaxPercent(), 0.001f);
        parallax.setParallaxPercent(400, 1000, 0);
        assertEquals(0.5f, parallax.getParallaxPercent(), 0.001f);
    }
}
