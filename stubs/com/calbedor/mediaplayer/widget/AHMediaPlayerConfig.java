// Stand-in for the maker's media player config: keeps the player switches the app sets at start.
package com.calbedor.mediaplayer.widget;

import com.calbedor.tv.danmaku.ijk.media.player.cache.VideoCacheConfig;

public class AHMediaPlayerConfig {
    private static final AHMediaPlayerConfig INSTANCE = new AHMediaPlayerConfig();
    private boolean debug;
    private boolean mediaCodec;
    private VideoCacheConfig cacheConfig;

    public static AHMediaPlayerConfig getInstance() {
        return INSTANCE;
    }

    public AHMediaPlayerConfig debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public AHMediaPlayerConfig enableMediaCodec(boolean enable) {
        this.mediaCodec = enable;
        return this;
    }

    public AHMediaPlayerConfig setCacheConfig(VideoCacheConfig config) {
        this.cacheConfig = config;
        return this;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isMediaCodecEnabled() {
        return mediaCodec;
    }

    public VideoCacheConfig getCacheConfig() {
        return cacheConfig;
    }
}
