package com.calbedor.main.article.smallvideo;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.main.article.network.ServerTestBase;
import com.calbedor.main.article.smallvideo.newchannel.SmallVideoGroupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.calbedor.main.article.smallvideo.SmallVideoTestUtil.*;

@RunWith(RobolectricTestRunner.class)
public class SvGroupExploreTest extends ServerTestBase {
    static void dump(View v, String ind) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.isShown()) System.err.println(ind + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind);
    }

    @Test
    public void group() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmallVideoGroupFragment g = new SmallVideoGroupFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, g).commitNow();
        idle(4000);
        dump(host.getWindow().getDecorView(), "G ");
        System.err.println("FRAGS " + g.getChildFragmentManager().getFragments());
    }
}
