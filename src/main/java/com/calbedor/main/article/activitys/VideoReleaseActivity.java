/*
 * Hosts a VideoReleaseFragment in fragment_container and gives it the saved-instance bundle as its
 * arguments.
 */
package com.calbedor.main.article.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.calbedor.main.article.R;
import com.calbedor.main.article.fragment.VideoReleaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

public class VideoReleaseActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_release);
        initView(bundle);
    }

    private void initView(Bundle data) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment, so a second one
        // is not added.
        if (fragmentManager.findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        VideoReleaseFragment videoReleaseFragment = new VideoReleaseFragment();
        // data is the savedInstanceState from onCreate, so on a first launch the arguments are
        // null.
        videoReleaseFragment.setArguments(data);
        ft.add(R.id.fragment_container, videoReleaseFragment);
        ft.commit();

    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }
}
