// Stand-in for the maker's share SDK drawer: a panel listing the share platforms (the default six until the
// app sets others, and the app's extra items) as tappable rows. A tap runs the app's item listener and interceptors, then shares through AHBaseShare
// (which has no real service behind it).
package com.calbedor.ahshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahshare.bean.ExSharePlatform;
import com.calbedor.commonlib.view.drawer.VisibilityDrawer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class AHBaseShareDrawer extends VisibilityDrawer {

    public enum SharePlatform {
        Wechat("微信好友"), Wechatfriends("朋友圈"), QQ("QQ"), QQzone("QQ空间"), Sina("新浪微博"),
        Alipay("支付宝"), CarFriend("车友圈"), MyUpdate("我的动态");

        public final String label;

        SharePlatform(String label) {
            this.label = label;
        }

        /** The platform's key in share redirect urls ("go" parameter). */
        public String value() {
            return name().toLowerCase();
        }
    }

    public interface ShareCallback {
        void onStart(SharePlatform platform);

        void onError(SharePlatform platform, Throwable throwable);

        void onComplete(SharePlatform platform);

        void onCancel(SharePlatform platform);
    }

    public interface ShareClickInteceptor {
        void intercept(SharePlatform platform, ShareInfoBean info);
    }

    protected final List<SharePlatform> mPlatforms = new ArrayList<>();
    protected final List<ExSharePlatform> mExPlatforms = new ArrayList<>();
    protected AHShareItemAdapter.OnExItemClickListener mExItemClickListener;
    protected AHShareItemAdapter.OnItemClickListener mOnItemClickListener;
    protected AHShareItemAdapter.ItemClickInterceptor mItemClickInterceptor;
    protected ShareClickInteceptor mShareClickInteceptor;
    protected ShareCallback mShareCallback;
    protected ShareInfoBean mShareInfo;
    protected String mImageUrlLogo;
    protected AHBaseShare mShare;
    private final LinearLayout mItems;

    public AHBaseShareDrawer(Context context) {
        this(context, null);
    }

    public AHBaseShareDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        mItems.setBackgroundColor(android.graphics.Color.WHITE); // an opaque panel over the page it opens on
        // the panel sits at the drawer's bottom, also where a layout makes the drawer as high as the page
        addView(mItems, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        mShare = new AHBaseShare(context instanceof Activity ? (Activity) context : null);
        setVisibility(GONE);
        // a new drawer lists the default platforms (what resetSharePlatform goes back to) until the app sets others
        resetSharePlatform();
    }

    public AHBaseShare getShare() {
        return mShare;
    }

    public void setPlatforms(Collection<SharePlatform> platforms) {
        mPlatforms.clear();
        if (platforms != null) {
            // a fixed order, whatever the set's order
            for (SharePlatform p : SharePlatform.values()) {
                if (platforms.contains(p)) {
                    mPlatforms.add(p);
                }
            }
        }
        rebuild();
    }

    public List<SharePlatform> getPlatforms() {
        return mPlatforms;
    }

    public void resetSharePlatform() {
        setPlatforms(java.util.Arrays.asList(SharePlatform.Wechat, SharePlatform.Wechatfriends, SharePlatform.QQ,
                SharePlatform.QQzone, SharePlatform.Sina, SharePlatform.Alipay));
    }

    public void setExPlatforms(Collection<ExSharePlatform> platforms, AHShareItemAdapter.OnExItemClickListener l) {
        mExPlatforms.clear();
        if (platforms != null) {
            mExPlatforms.addAll(platforms);
        }
        mExItemClickListener = l;
        rebuild();
    }

    public void clearExPlatforms() {
        mExPlatforms.clear();
        mExItemClickListener = null;
        rebuild();
    }

    public void setOnItemClickListener(AHShareItemAdapter.OnItemClickListener l) {
        mOnItemClickListener = l;
    }

    public void setItemClickInterceptor(AHShareItemAdapter.ItemClickInterceptor l) {
        mItemClickInterceptor = l;
    }

    public void setShareClickInteceptor(ShareClickInteceptor l) {
        mShareClickInteceptor = l;
    }

    public void setShareCallback(ShareCallback callback) {
        mShareCallback = callback;
        mShare.setShareCallback(callback);
    }

    public void setShareInfo(ShareInfoBean info) {
        mShareInfo = info;
    }

    public ShareInfoBean getShareInfo() {
        return mShareInfo;
    }

    public void setImageUrlLogo(String url) {
        mImageUrlLogo = url;
    }

    public String getImageUrlLogo() {
        return mImageUrlLogo;
    }

    /** What a tap on a platform row does. */
    public void clickPlatform(SharePlatform platform) {
        int position = mPlatforms.indexOf(platform);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(platform, position);
        }
        closeDrawer();
        ShareInfoBean info = mShareInfo != null ? mShareInfo.copy() : new ShareInfoBean();
        if (info.thumbImg == null) {
            info.thumbImg = mImageUrlLogo;
        }
        if (mItemClickInterceptor != null && mItemClickInterceptor.onInterceptShare(platform, position)) {
            mItemClickInterceptor.doInterceptShare(mShare, info, platform);
            return;
        }
        if (mShareClickInteceptor != null) {
            mShareClickInteceptor.intercept(platform, info);
        }
        mShare.share(platform, info);
    }

    private void rebuild() {
        mItems.removeAllViews();
        for (final SharePlatform p : mPlatforms) {
            addRow(p.label, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPlatform(p);
                }
            });
        }
        for (int i = 0; i < mExPlatforms.size(); i++) {
            final ExSharePlatform ex = mExPlatforms.get(i);
            final int position = i;
            addRow(ex.text, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDrawer();
                    if (mExItemClickListener != null) {
                        mExItemClickListener.onItemClick(ex, position);
                    }
                }
            });
        }
    }

    private void addRow(String text, OnClickListener l) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setPadding(24, 16, 24, 16);
        tv.setOnClickListener(l);
        mItems.addView(tv);
    }

    public void onNewIntent(Intent intent) {
        mShare.onNewIntent(intent);
    }

    public void onResume() {
        mShare.onResume();
    }

    public void onPause() {
        mShare.onPause();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mShare.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onDestroy() {
        mShare.onDestroy();
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    /** Sets what is shared, with the app's interceptor (run before a platform shares) and its callback. */
    public void setShareInfo(ShareInfoBean info, ShareClickInteceptor inteceptor, ShareCallback callback) {
        setShareInfo(info);
        setShareClickInteceptor(inteceptor);
        setShareCallback(callback);
    }
}
