package com.calbedor.main.article.video;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calbedor.main.article.Views;
import com.calbedor.main.article.Waits;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.fragment.IntelligentVideoListFragment;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.mainlib.business.cardbox.nonoperate.VideoBizCardView_V2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The 视频 channel's 推荐 opened by its link: its video cards show their title, duration and play count, and play on a tap;
 *  a load-more and the refresh of a second visit bring videos not shown yet. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VideoChannelCardsTest extends ServerTestBase {

    /** 视频's 推荐 by its link, once its first card shows. */
    private static ArticleHomeActivity openRecommend() {
        // 推荐 is the intelligent list only when the gray control's isvideobi 1 is saved before the channel makes its pages
        startOnceUntil(() -> SPUtil.showIntelligentVideo() == 1);

        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("autohome://article/home?type=2&value=0"));
        ArticleHomeActivity home = Robolectric.buildActivity(ArticleHomeActivity.class, open).setup().get();
        Waits.until(() -> card(home.getSupportFragmentManager()) != null);
        return home;
    }

    @Test
    public void aVideoCardShowsItsTextsAndPlaysOnATap() {
        ArticleHomeActivity home = openRecommend();
        VideoBizCardView_V2 card = card(home.getSupportFragmentManager());
        Waits.until(() -> Views.shows(card, "5000播放"));
        assertTrue(Views.texts(card).toString(), Views.shows(card, "视频：远航GT SUV轿车：购车指南") && Views.shows(card, "01:00"));

        assertTrue(card.getVideoView().getContentMediaInfo() != null);
        card.getVideoView().clickPlay();
        Waits.withClock(() -> card.getVideoView().isPlay());
    }

    @Test
    public void loadMoreBringsTheVideosAfterTheFirstPage() {
        ArticleHomeActivity home = openRecommend();
        IntelligentVideoListFragment list = recommend(home.getSupportFragmentManager());
        com.calbedor.main.article.adapter.FirstListAdapter adapter = ReflectionHelpers.getField(list, "mAdapter");
        Waits.until(() -> adapter.getCount() > 0);
        int shown = adapter.getCount();
        // the list's load-more asks for the videos after those the server handed out (its bsdata cursor)
        list.onLoadMore(true);
        Waits.until(() -> adapter.getCount() > shown);
        java.util.Set<String> titles = new java.util.HashSet<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((com.calbedor.main.article.bean.news.BaseNewsEntity) adapter.getItem(i)).title);
        }
        assertEquals(55, adapter.getCount());
        assertEquals(55, titles.size());

        // a second visit shows the stored list and refreshes it (no cursor): none of the server's videos is on top twice
        ArticleHomeActivity again = Robolectric.buildActivity(ArticleHomeActivity.class, home.getIntent()).setup().get();
        Waits.until(() -> recommend(again.getSupportFragmentManager()) != null);
        IntelligentVideoListFragment second = recommend(again.getSupportFragmentManager());
        Waits.until(() -> !"".equals(ReflectionHelpers.getField(ReflectionHelpers.getField(second, "mPresenter"), "mBsdata")));
        com.calbedor.main.article.adapter.FirstListAdapter shownAgain = ReflectionHelpers.getField(second, "mAdapter");
        titles.clear();
        for (int i = 0; i < shownAgain.getCount(); i++) {
            titles.add(((com.calbedor.main.article.bean.news.BaseNewsEntity) shownAgain.getItem(i)).title);
        }
        assertEquals(shownAgain.getCount(), titles.size());
    }

    private static IntelligentVideoListFragment recommend(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof IntelligentVideoListFragment && f.getView() != null) {
                return (IntelligentVideoListFragment) f;
            }
            IntelligentVideoListFragment inner = f != null && f.isAdded() ? recommend(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** The first video card of the channel's 推荐 list, once it shows. */
    private static VideoBizCardView_V2 card(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (f instanceof IntelligentVideoListFragment && f.getView() != null) {
                return Views.find(f.getView(), VideoBizCardView_V2.class);
            }
            VideoBizCardView_V2 inner = f.isAdded() ? card(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
