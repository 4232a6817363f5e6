/*
 * Fetches blessing data for a small video and, when the reply fits, shows and animates the
 * fragment's blessing image. requestServant releases any earlier request, starts a new
 * BlessingServant and stores its BlessingEntity reply. getRedirecturl later reads that reply. Once
 * isClickable is set to true, requestServant does nothing until it is set back to false.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.main.article.bean.BlessingEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.pvpoint.PVArticleVideoUtils;
import com.calbedor.main.article.servant.BlessingServant;
import com.calbedor.main.article.smallvideo.play.fragment.SmallVideoPlayNewFragment;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.view.animation.MomentsDashBoardAnimation;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

public class SmallVideoFuWrapper extends ResponseListener {
    private BlessingEntity blessingEntity;
    private BlessingServant fuServant;
    private boolean isClickable;
    private Activity mActivity;
    private SmallVideoPlayNewFragment mWrapperInterface;

    public SmallVideoFuWrapper(Activity fragmentActivity, SmallVideoPlayNewFragment fragment) {
        this.mActivity = fragmentActivity;
        this.mWrapperInterface = fragment;
    }

    public void requestServant(String tid, final String vid) {
        if (!this.isClickable) {
            releaseRequest();
            this.fuServant = new BlessingServant();
            this.fuServant.obtainBlessing(tid, vid);
            this.fuServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
                public void onResponse(int from, Object obj, EDataFrom type, Object extra) {
                    if (obj != null && (obj instanceof BlessingEntity)) {
                        // Every BlessingEntity reply is stored before the checks below, so
                        // getRedirecturl can return the url of a reply whose vid did not match.
                        SmallVideoFuWrapper.this.blessingEntity = (BlessingEntity) obj;
                        // The image is shown only when all of these hold: the reply's vid equals
                        // the requested vid, it has a redirect url, isshowblessing is set, and the
                        // fragment and its image view are present.
                        if (vid.equals(SmallVideoFuWrapper.this.blessingEntity.vid) && !TextUtils.isEmpty(SmallVideoFuWrapper.this.blessingEntity.redirecturl) && SmallVideoFuWrapper.this.blessingEntity.isshowblessing && SmallVideoFuWrapper.this.mWrapperInterface != null && SmallVideoFuWrapper.this.mWrapperInterface.getFuImageView() != null) {
                            SmallVideoFuWrapper.this.mWrapperInterface.getFuImageView().setVisibility(View.VISIBLE);
                            MomentsDashBoardAnimation.startFuAnimation(SmallVideoFuWrapper.this.mWrapperInterface, SmallVideoFuWrapper.this.mWrapperInterface.getFuImageView());
                            PVArticleVideoUtils.pvVideoSPageFShow();
                        }
                    }
                }

                // A failure leaves blessingEntity and the image as they were.
                public void onFailed(int majorKey, AHError error, Object extra) {
                }
            });
        }
    }

    public void onReceiveData(Object tag, EDataFrom dataFrom, Object resultDat) {
    }

    public void releaseRequest() {
        // With no servant created yet this does nothing.
        if (this.fuServant != null) {
            RequestUtil.releaseRequest(this.fuServant);
        }
    }

    public String getRedirecturl() {
        // Returns an empty string, never null, when no reply has arrived or its redirect url is
        // empty.
        if (this.blessingEntity == null || TextUtils.isEmpty(this.blessingEntity.redirecturl)) {
            return "";
        }
        return this.blessingEntity.redirecturl;
    }

    public void isClickable(boolean click) {
        this.isClickable = click;
    }
}
