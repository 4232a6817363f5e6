// Stand-in for the maker's share SDK AHBaseShare. There is no share service on these machines: a share to a
// platform records what was shared and reports onStart then onComplete to the callback.
package com.calbedor.ahshare;

import android.app.Activity;
import android.content.Intent;

public class AHBaseShare {
    protected Activity mActivity;
    private AHBaseShareDrawer.ShareCallback mCallback;
    private AHBaseShareDrawer.SharePlatform mLastPlatform;
    private ShareInfoBean mLastInfo;

    public AHBaseShare(Activity activity) {
        mActivity = activity;
    }

    public void setShareCallback(AHBaseShareDrawer.ShareCallback callback) {
        mCallback = callback;
    }

    public AHBaseShareDrawer.SharePlatform getLastPlatform() {
        return mLastPlatform;
    }

    public ShareInfoBean getLastShareInfo() {
        return mLastInfo;
    }

    public void share(AHBaseShareDrawer.SharePlatform platform, ShareInfoBean info) {
        mLastPlatform = platform;
        mLastInfo = info;
        if (mCallback != null) {
            mCallback.onStart(platform);
            mCallback.onComplete(platform);
        }
    }

    public void shareToWechat(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.Wechat, info);
    }

    public void shareToWechatFriends(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.Wechatfriends, info);
    }

    public void shareToQQ(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.QQ, info);
    }

    public void shareToQzone(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.QQzone, info);
    }

    public void shareToSina(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.Sina, info);
    }

    public void shareToAlipay(ShareInfoBean info) {
        share(AHBaseShareDrawer.SharePlatform.Alipay, info);
    }

    public void onNewIntent(Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
