/*
 * Starts a full-screen video page by sending a view intent for a custom-scheme uri that carries
 * the video details as query parameters.
 */
package com.calbedor.main.article.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 打开全屏视频播放页(由视频播放插件的 autohome://videoplayer/fullscreen 页面承接)。
 */
public class FullScreenVideoPlayUtil {

    /**
     * @param source    视频地址(可为空，此时按 videoId 播放)
     * @param videoId   视频 id
     * @param type      来源：1 快报 2 文章页
     * @param sessionId 统计会话
     * @param imgUrl    封面
     */
    public static void startVideoFullScreenPlay(Context context, String source, String videoId, int type, String sessionId, String imgUrl) {
        // Either a source url or a videoId is enough. When both are empty, nothing starts.
        if (context == null || (TextUtils.isEmpty(source) && TextUtils.isEmpty(videoId))) {
            return;
        }
        // Null values become empty parameters, so all five keys are always present. The Uri
        // builder percent-encodes each value.
        Uri uri = Uri.parse("autohome://videoplayer/fullscreen").buildUpon()
                .appendQueryParameter("source", source == null ? "" : source)
                .appendQueryParameter("videoid", videoId == null ? "" : videoId)
                .appendQueryParameter("type", String.valueOf(type))
                .appendQueryParameter("sessionid", sessionId == null ? "" : sessionId)
                .appendQueryParameter("imgurl", imgUrl == null ? "" : imgUrl)
                .build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Android throws when an activity is started from a non-Activity context without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Checking for a handler first avoids ActivityNotFoundException when no installed
        // component accepts the uri. In that case the miss is only logged.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            LogUtil.e("FullScreenVideoPlayUtil", "no player for " + uri);
        }
    }
}
