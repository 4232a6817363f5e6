/*
 * Listens for a broadcast and copies the small video id from a successful publish into the
 * fragment's publishSmallVideoId, so the fragment can later act on the new video.
 */
package com.calbedor.main.article.smallvideo.newchannel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NewSmallVideoListFragmentPublishReceiver extends BroadcastReceiver {
    final NewSmallVideoListFragment fragment;

    NewSmallVideoListFragmentPublishReceiver(NewSmallVideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String source = intent.getStringExtra("source");
        // Intents whose "source" extra is any other value, or is missing, are ignored.
        if ("25".equals(source)) {
            boolean success = intent.getBooleanExtra("success", false);
            int id = intent.getIntExtra("small_video_id", 0);
            // An id of 0 is the fallback when the extra is missing, so a failed publish or an
            // intent with no id leaves the fragment's value unchanged.
            if (success && id != 0) {
                this.fragment.publishSmallVideoId = id;
            }
        }
    }
}
