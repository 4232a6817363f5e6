package com.calbedor.main.article.article;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleSubjectActivity;
import com.calbedor.main.article.adapter.SectionedBaseAdapter;
import com.calbedor.main.article.bean.SubjectEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.servant.ArticleSubjectServant;
import com.calbedor.main.article.view.AHPullView;
import com.calbedor.mainlib.common.view.AHErrorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A special topic opened by its link lists the server's sections, and a row opens its article. */
@RunWith(RobolectricTestRunner.class)
public class SubjectPageTest extends ServerTestBase {

    @Test
    public void topicShowsItsSectionsAndARowOpensTheArticle() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://articlesubject/?subjectid=8001"));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ArticleSubjectActivity activity = Robolectric.buildActivity(ArticleSubjectActivity.class, intent).setup().get();
        final ListView list = activity.findViewById(R.id.expandablelistview);
        // sections(list) is null until the list has its adapter, so the wait checks for null
        // before asking for a count.
        Waits.until(() -> sections(list) != null && sections(list).getCount() > 0);

        SectionedBaseAdapter sections = sections(list);
        // 4 sections (3 + 2 + 1 + 1 items) and their headers
        assertEquals(4, sections.getSectionCount());
        // 11 = 4 section headers + 7 items (3 + 2 + 1 + 1).
        assertEquals(11, sections.getCount());
        assertEquals("这个专题收集了新能源车的新车、评测、快报和图集。",
                ((TextView) activity.findViewById(R.id.subject_content)).getText().toString());
        GridView tags = activity.findViewById(R.id.subejct_grid);
        // Four tags, and the one at index 2 is "现场快报".
        assertEquals(4, tags.getAdapter().getCount());
        assertEquals("现场快报", tags.getAdapter().getItem(2));
        // the tags' grey words stand on a light ground
        int ground = ((android.graphics.drawable.GradientDrawable) tags.getAdapter().getView(0, null, tags).getBackground()).getColor().getDefaultColor();
        // luminance runs from 0 to 1, so above 0.5 means light; the hex value is the failure
        // message.
        assertTrue(Integer.toHexString(ground), android.graphics.Color.luminance(ground) > 0.5f);
        // its 分享 shows and opens the share drawer with the topic's link
        android.widget.ImageView share = activity.findViewById(R.id.iv_share);
        // The share icon must have a drawable set, so that it shows.
        assertNotNull(share.getDrawable());
        share.performClick();
        assertEquals("https://share.example/subject/8001.html",
                ((com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer) activity.findViewById(R.id.more_drawer)).getShareUrl());
        // Adapter position 0 is the first section's header, and position 1 is that section's first
        // item.
        View header = sections.getView(0, null, list);
        assertEquals("新车速递", ((TextView) header.findViewById(R.id.group_title)).getText().toString());
        View row = sections.getView(1, null, list);
        assertEquals("远航S7 轿车越野：真实数据", ((TextView) row.findViewById(R.id.article_list_item_title)).getText().toString());

        // a tap on the first row of the first section opens that article's page
        int raw = list.getHeaderViewsCount() + 1;
        list.performItemClick(row, raw, sections.getItemId(raw - list.getHeaderViewsCount()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("autohome", next.getData().getScheme());
        // The started link must carry the row's article id, 1001, as newsid.
        assertEquals("1001", next.getData().getQueryParameter("newsid"));
    }

    /**
     * Opens the topic without waiting; callers wait for the sections themselves.
     */
    static ArticleSubjectActivity open(String subjectId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://articlesubject/?subjectid=" + subjectId));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(ArticleSubjectActivity.class, intent).setup().get();
    }

    @Test
    public void aFailedPullToRefreshClosesTheRefreshingHeader() {
        ArticleSubjectActivity activity = open("8001");
        final ListView list = activity.findViewById(R.id.expandablelistview);
        Waits.until(() -> sections(list) != null && sections(list).getCount() > 0);
        // the network is gone when the reader pulls the loaded topic down and lets go
        int port = server.getPort();
        server.stop();
        AHPullView pull = activity.findViewById(R.id.pullview_club);
        long t = SystemClock.uptimeMillis();
        // y runs from 20 to 420 in 20 px steps: one ACTION_DOWN at 20, then 20 ACTION_MOVE events,
        // a 400 px drag, each event timed y ms after t.
        for (int y = 20; y <= 420; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, y == 20 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Lets go at 420, 500 ms after the start.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 420, 0));
        try {
            // the request fails: the header closes again over the topic that stays shown
            Waits.withClock(() -> pull.getPullState() == AHPullView.STATE_CLOSE);
            // The topic loaded earlier stays: still 4 headers plus 7 items.
            assertEquals(11, sections(list).getCount());
        } finally {
            // Restarts the server in finally, so the server field holds a running server whether
            // or not the wait succeeded.
            server = ContentServer.start(port);
        }
    }

    @Test
    public void aTopicWithNoSectionsOffersARetry() {
        // A topic with an empty labels array, so it has no sections.
        com.google.gson.JsonObject empty = new com.google.gson.JsonObject();
        empty.addProperty("id", 8099);
        empty.addProperty("title", "专题：空");
        empty.add("labels", new com.google.gson.JsonArray());
        // Adds the topic to the server's private data by reflection; the "subjects" array must
        // exist.
        ReflectionHelpers.<com.google.gson.JsonObject>getField(server, "data").getAsJsonArray("subjects").add(empty);
        ArticleSubjectActivity activity = open("8099");
        AHErrorLayout error = activity.findViewById(R.id.errorlayout);
        // The error layout must reach TYPE_LOAD_FAIL, be VISIBLE and be clickable, so that a tap
        // can retry.
        Waits.withClock(() -> error.getErrorType() == AHErrorLayout.TYPE_LOAD_FAIL);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertTrue(error.isClickable());
    }

    @Test
    public void aTopicAnswerWithoutItsSectionsIsNotCached() throws Exception {
        // returncode 0, but the topic's section list ("labellist") is missing
        ArticleSubjectServant servant = new ArticleSubjectServant();
        // A returncode of 0 alone is not enough for a result: parseData also needs the section
        // list.
        Result<SubjectEntity> answer = servant.parseData("{\"returncode\":0,\"message\":\"\",\"result\":"
                + "{\"subjectinfo\":{\"id\":8001,\"title\":\"专题\"}}}");
        // No result is returned for the answer, and no cache database is set, so the incomplete
        // answer is not cached.
        assertNull(answer.getResult());
        assertNull(servant.getCacheDb());
    }

    static SectionedBaseAdapter sections(ListView list) {
        // When the list has header views, getAdapter returns the HeaderViewListAdapter wrapper.
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        // Any other adapter, or none, gives null, so callers can poll until the real adapter is in
        // place.
        return a instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) a : null;
    }
}
