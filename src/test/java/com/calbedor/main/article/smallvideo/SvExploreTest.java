package com.calbedor.main.article.smallvideo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.smallvideo.newchannel.NewSmallVideoListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SvExploreTest extends ServerTestBase {

    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        } while (System.currentTimeMillis() < end);
    }

    static void dump(View v, String ind) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown()) System.err.println(ind + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind);
    }

    @Test
    public void list() {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewSmallVideoListFragment f = new NewSmallVideoListFragment();
        Bundle b = new Bundle();
        b.putString("type", "2");
        b.putString("value", "4");
        b.putString("name", "用车");
        f.setArguments(b);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        idle(3000);
        RecyclerView rv = f.getView().findViewById(R.id.article_smallvideo_recyclerview);
        System.err.println("count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " loadmore " + f.isloadmore);
        dump(f.getView(), "  ");
        rv.smoothScrollToPosition(rv.getAdapter().getItemCount() - 1);
        idle(3000);
        System.err.println("count " + rv.getAdapter().getItemCount() + " children " + rv.getChildCount() + " loadmore " + f.isloadmore);
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        System.err.println("next " + next + " " + (next != null ? next.getExtras() : null));
        com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity p = Robolectric.buildActivity(com.calbedor.main.article.video.immersive.ImmersiveVideoListActivity.class, next).setup().get();
        idle(3000);
        for (android.support.v4.app.Fragment fr : p.getSupportFragmentManager().getFragments()) System.err.println("frag " + fr);
        dump(p.getWindow().getDecorView(), "  P ");
    }
}
