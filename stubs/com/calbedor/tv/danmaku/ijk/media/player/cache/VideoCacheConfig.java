// Stand-in for the maker's IJK player video cache config: cache folder and size limit.
package com.calbedor.tv.danmaku.ijk.media.player.cache;

import android.content.Context;

import java.io.File;

public class VideoCacheConfig {
    private final File cacheDir;
    private final long maxCacheSize;

    private VideoCacheConfig(Builder b) {
        cacheDir = b.cacheDir;
        maxCacheSize = b.maxCacheSize;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public static class Builder {
        private File cacheDir;
        private long maxCacheSize = 512L * 1024 * 1024;

        public Builder(Context context) {
            cacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheSize(long bytes) {
            maxCacheSize = bytes;
            return this;
        }

        public Builder cacheDirectory(File dir) {
            cacheDir = dir;
            return this;
        }

        public VideoCacheConfig build() {
            return new VideoCacheConfig(this);
        }
    }
}
