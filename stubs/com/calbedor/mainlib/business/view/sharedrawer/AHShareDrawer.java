// Stand-in for the maker's older mainlib share drawer (view.sharedrawer): takes the share's title, text,
// picture, link and source, and shares through the Umeng stand-in (ThirdController, no real service) when a
// platform row is tapped; the result goes to the OptionClickResult listener.
package com.calbedor.mainlib.business.view.sharedrawer;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.VisibilityDrawer;
import com.calbedor.mainlib.business.third.login.IF.UMengListener;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class AHShareDrawer extends VisibilityDrawer implements UMengListener {

    public interface ShareClickListener {
        void onShareClick(SHARE_MEDIA media);
    }

    public interface OptionClickResult {
        void onError(int flag, int errorCode, SHARE_MEDIA media);

        void onComplete(Bundle bundle, SHARE_MEDIA media);

        void onCancel(SHARE_MEDIA media);
    }

    private String mTitle;
    private String mContent;
    private String mImageUrl;
    private String mContentUrl;
    private String mImageUrlLogo;
    private int mSource;
    private ShareEventEntity mShareEventEntity;
    private ShareClickListener mShareClickListener;
    private OptionClickResult mOptionClickResult;

    public AHShareDrawer(Context context) {
        this(context, null);
    }

    public AHShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackgroundColor(android.graphics.Color.WHITE); // an opaque panel over the page it opens on
        SHARE_MEDIA[] medias = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};
        String[] labels = {"微信好友", "朋友圈", "QQ", "QQ空间"}; // as the share SDK drawer (AHBaseShareDrawer) names them
        for (int i = 0; i < medias.length; i++) {
            final SHARE_MEDIA media = medias[i];
            TextView tv = new TextView(context);
            tv.setText(labels[i]);
            tv.setPadding(24, 16, 24, 16);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(media);
                }
            });
            items.addView(tv);
        }
        // the panel sits at the drawer's bottom, also where a layout makes the drawer as high as the page
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        setVisibility(GONE);
    }

    public void setImageUrlLogo(String url) {
        mImageUrlLogo = url;
    }

    public void setShareInfo(String title, String content, String imageUrl, String contentUrl, int source, ShareEventEntity entity) {
        mTitle = title;
        mContent = content;
        mImageUrl = imageUrl;
        mContentUrl = contentUrl;
        mSource = source;
        mShareEventEntity = entity;
    }

    public void setShareInfo(String title, String imageUrl, String contentUrl, int source, ShareEventEntity entity) {
        setShareInfo(title, title, imageUrl, contentUrl, source, entity);
    }

    public String getShareTitle() {
        return mTitle;
    }

    public String getShareUrl() {
        return mContentUrl;
    }

    public int getShareSource() {
        return mSource;
    }

    public void setShareClickListener(ShareClickListener l) {
        mShareClickListener = l;
    }

    public void setOptionClickResult(OptionClickResult l) {
        mOptionClickResult = l;
    }

    /** What a tap on a platform row does. */
    public void share(SHARE_MEDIA media) {
        if (mShareClickListener != null) {
            mShareClickListener.onShareClick(media);
        }
        closeDrawer();
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        ThirdController tc = ThirdController.getInstance();
        switch (media) {
            case WEIXIN:
                tc.directShareToWX(activity, mTitle, mContent, null, mContentUrl, this);
                break;
            case WEIXIN_CIRCLE:
                tc.directShareToWXCircle(activity, mTitle, mContent, null, mContentUrl, this);
                break;
            case QQ:
                tc.directShareToQQ(activity, mTitle, mContent, null, mContentUrl, this);
                break;
            default:
                tc.directShareToQZone(activity, mTitle, mContent, null, mContentUrl, this);
                break;
        }
    }

    @Override
    public void onError(int requestCode, int status, SHARE_MEDIA media) {
        if (mOptionClickResult != null) {
            mOptionClickResult.onError(requestCode, status, media);
        }
    }

    @Override
    public void onComplete(Bundle bundle, SHARE_MEDIA media) {
        if (mOptionClickResult != null) {
            mOptionClickResult.onComplete(bundle, media);
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        if (mOptionClickResult != null) {
            mOptionClickResult.onCancel(media);
        }
    }
}
