// Stand-in for the maker's older videoplayer lib VideoDefinitionSPreferences: the user's autoplay setting, kept in
// shared preferences (0 = autoplay on any network; 1 = on Wi-Fi only, the default; 2 = never).
package com.calbedor.videoplayer.utils;

import android.content.Context;

public class VideoDefinitionSPreferences {
    private static final String FILE = "video_definition";
    private static final String KEY_PLAY_TYPE = "video_play_type";

    public static int getVideoPlayType(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(KEY_PLAY_TYPE, 1);
    }

    public static void setVideoPlayType(Context context, int type) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putInt(KEY_PLAY_TYPE, type).apply();
    }
}
