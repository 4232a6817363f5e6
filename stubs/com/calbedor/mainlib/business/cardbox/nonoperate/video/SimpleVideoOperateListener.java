// Stand-in for the maker's mainlib SimpleVideoOperateListener: an empty video-operation listener to override.
package com.calbedor.mainlib.business.cardbox.nonoperate.video;

public class SimpleVideoOperateListener {
    public void onFirstClickStartButton() {
    }

    public void clickStartInMobile() {
    }

    public void onOpenLargeScreen() {
    }
}
