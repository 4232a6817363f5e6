// Stand-in for the maker's older videoplayer lib VideoADUtil: the registry of old inline players in lists. It
// stops a player scrolled out of the visible range and passes page pause/resume/destroy on.
package com.calbedor.videoplayer.widget.adview.util;

import android.content.Context;
import android.util.SparseArray;

import com.calbedor.videoplayer.widget.videoplayer.AHVideoView;

public class VideoADUtil {
    private static final SparseArray<AHVideoView> byPosition = new SparseArray<>();

    /** Registers the player at a list position; the player that held it before stops. */
    public static void stopVideoPlayByListView(int position, AHVideoView view) {
        AHVideoView old = byPosition.get(position);
        if (old != null && old != view) old.stop();
        byPosition.put(position, view);
    }

    public static void notifyVisibleItemRange(Context context, int first, int last) {
        for (int i = 0; i < byPosition.size(); i++) {
            int p = byPosition.keyAt(i);
            if (p < first || p > last) byPosition.valueAt(i).stop();
        }
    }

    public static void stopPlayer() {
        for (int i = 0; i < byPosition.size(); i++) byPosition.valueAt(i).stop();
    }

    public static void notifyOnPause(Context context) {
        for (int i = 0; i < byPosition.size(); i++) byPosition.valueAt(i).pause();
    }

    public static void notifyOnResume(Context context) {
    }

    public static void notityOnDestroy(Context context) {
        stopPlayer();
        byPosition.clear();
    }
}
