/*
 * Callbacks for a host view: volume percent, mute title icon and last-video label visibility.
 */
package com.calbedor.main.article.video.immersive.listener;

public interface ImmersiveContract {
    interface View {
        void onVideoVolumeChange(int percent);

        void updateTitleIcon(boolean isMute);

        void updateLastVideoLabel(boolean isShow);
    }
}
