package com.calbedor.main.article.smallvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.TextView;

import com.calbedor.main.article.Waits;
import com.calbedor.main.article.R;
import com.calbedor.main.article.smallvideo.newchannel.NewSmallVideoListFragment;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** Hosts the small-video screens the way the program joins them and lets the worker threads answer. */
final class SmallVideoTestUtil {

    private SmallVideoTestUtil() {
    }

    /** A small-video channel tab (type/value as the channel group hands them over) in a plain activity. */
    static NewSmallVideoListFragment showList(Bundle args) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewSmallVideoListFragment list = new NewSmallVideoListFragment();
        list.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    static Bundle channelTab(String type, String value, String name) {
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("value", value);
        b.putString("name", name);
        return b;
    }

    static RecyclerView grid(NewSmallVideoListFragment list) {
        return list.getView().findViewById(R.id.article_smallvideo_recyclerview);
    }

    /** Taps the grid's first card and returns the intent the tap started. */
    static Intent tapFirstCard(NewSmallVideoListFragment list) {
        RecyclerView grid = grid(list);
        Waits.withClock(() -> grid.getAdapter().getItemCount() > 1 && grid.getChildCount() > 1); // cards and the footer
        grid.getChildAt(0).performClick();
        return shadowOf(list.getActivity()).getNextStartedActivity();
    }

    /** Opens the player activity with the list's intent and returns the vertical player in it. */
    static SmallVideoPlayNewFragment openPlayer(Intent intent) {
        ImmersiveVideoListActivity activity = Robolectric.buildActivity(ImmersiveVideoListActivity.class, intent).setup().get();
        SmallVideoPlayNewFragment[] found = new SmallVideoPlayNewFragment[1];
        Waits.withClock(() -> (found[0] = find(activity)) != null && found[0].getView() != null
                && text(found[0], R.id.small_video_play_overlay_bottom_des).length() > 0);
        return found[0];
    }

    private static SmallVideoPlayNewFragment find(FragmentActivity activity) {
        return find(activity.getSupportFragmentManager());
    }

    /** The player page, also where a tabbed main fragment holds it in its own (child) manager. */
    private static SmallVideoPlayNewFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            SmallVideoPlayNewFragment inner = f instanceof SmallVideoPlayNewFragment ? (SmallVideoPlayNewFragment) f
                    : f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /** A finger drags the pages up by {@code share} of their height (down if negative) and lets go while moving. */
    static void swipe(RecyclerView pages, float share) {
        long t = SystemClock.uptimeMillis();
        float x = pages.getWidth() / 2f, y = pages.getHeight() * (1 + share) / 2, dy = pages.getHeight() * share / 10;
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            pages.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - dy * i, 0));
        }
        pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 105, MotionEvent.ACTION_UP, x, y - dy * 10, 0));
        Waits.withClock(() -> pages.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
    }

    static String text(Fragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

}
