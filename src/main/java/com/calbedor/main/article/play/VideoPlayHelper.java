/*
 * Shows the mobile-data confirmation dialog before video playback, using message and button texts
 * from resources.
 */
package com.calbedor.main.article.play;

import android.content.Context;
import android.view.View;

import com.calbedor.main.article.R;
import com.calbedor.videoplayer.utils.VideoPlayDialogUtils;

public class VideoPlayHelper {
    /**
     * 处理点击播放按钮的逻辑
     *
     * @return true: 表示移动网络继续播放 false:表示非移动网络
     */
    public static boolean onHandleClickStartPlay(Context mContext, View.OnClickListener onClickListener) {
        String confirmMsgText = mContext.getResources().getString(R.string.video_mobile_netstate);
        String confirmOKText = mContext.getResources().getString(R.string.video_yes);
        String confirmCancelText = mContext.getResources().getString(R.string.video_no);
        // The caller's listener handles OK, and cancel gets no listener. The returned flag tells
        // the caller whether the mobile-network dialog was shown.
        return VideoPlayDialogUtils.showVideo234GAlert(mContext, confirmMsgText, confirmOKText, onClickListener,
                                                       confirmCancelText, null);
    }
}
