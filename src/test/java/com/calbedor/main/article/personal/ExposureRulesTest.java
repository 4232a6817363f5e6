package com.calbedor.main.article.personal;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.bean.NewsPosition;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.pvpoint.exposure.ExposureAssistantImpl;
import com.calbedor.main.article.pvpoint.exposure.ExposureReporterImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The list exposure rules of pvpoint: only rows on screen are captured, and a captured row is
 * reported once (the batch is emptied when it is handed to the analytics event).
 */
@RunWith(RobolectricTestRunner.class)
public class ExposureRulesTest {
    private ListView listView;
    private ExposureReporterImpl reporter;
    /** Each report the list hands on (what the page then sends as its "sight" event). */
    private final List<List<NewsPosition>> reports = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<BaseNewsEntity> items = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            BaseNewsEntity e = new BaseNewsEntity();
            e.id = 1000 + i;
            e.title = "news " + i;
            e.mediatype = 1;
            items.add(e);
        }
        listView = new ListView(activity);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(parent.getContext());
                tv.setText(items.get(position).title);
                tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return tv;
            }
        });
        activity.setContentView(listView, new ViewGroup.LayoutParams(480, 300));
        listView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        listView.layout(0, 0, 480, 300);

        // as the lists do: the reporter stores what the assistant captures and reports it
        reporter = new ExposureReporterImpl();
        reporter.bindDataCaptor(new ExposureAssistantImpl(listView, items) {
            @Override
            public void reportExposureData(List<NewsPosition> list) {
                reports.add(new ArrayList<>(list));
            }
        });
    }

    @Test
    public void onlyVisibleRowsAreReportedAndEachOnlyOnce() {
        reporter.notifyStoreVisible(0);
        shadowOf(Looper.getMainLooper()).idle();
        // a burst of report requests gives one report
        reporter.notifyReportVisible();
        reporter.notifyReportVisible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, reports.size());
        // 300px shows rows 0..2 of 100px each; rows further down are not counted
        assertEquals(3, reports.get(0).size());
        assertEquals(1000, reports.get(0).get(0).entity.id);
        assertEquals(1002, reports.get(0).get(2).entity.id);

        // reporting again without a new capture counts nothing a second time
        reporter.notifyReportVisible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, reports.size());
        assertEquals(0, reports.get(1).size());
    }

    @Test
    public void cancelledCaptureReportsNothing() {
        reporter.notifyStoreVisible(1000);
        reporter.cancelStoreVisible();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        reporter.notifyReportVisible();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, reports.get(0).size());
    }
}
