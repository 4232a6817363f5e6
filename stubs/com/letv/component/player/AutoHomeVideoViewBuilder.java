// Stand-in for the LeTV player's AutoHomeVideoViewBuilder: builds the plain AutoHomePlayerControl stand-in.
package com.letv.component.player;

import android.content.Context;

public class AutoHomeVideoViewBuilder {
    public enum Type { MOBILE_H264_MP4, MOBILE_H264_M3U8 }

    private static final AutoHomeVideoViewBuilder INSTANCE = new AutoHomeVideoViewBuilder();

    public static AutoHomeVideoViewBuilder getInstants() { return INSTANCE; }

    public AutoHomePlayerControl build(Context context, Type type) {
        return new AutoHomePlayerControl(context, type);
    }
}
