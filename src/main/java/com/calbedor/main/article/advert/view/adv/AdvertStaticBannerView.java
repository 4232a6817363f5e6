/*
 * Shows a static advert banner: a full-width picture, a close button in the top-right corner and a
 * small label in the bottom-left, all stacked in the base layout. init builds the children once,
 * and setAdvertData then stores the creative and loads its banner picture. The view registers
 * itself as the click handler for its own body and for the close button, and keeps any caller
 * listener aside. This lets onClick first send the advert's reports, open the landing page or
 * popup, or fire the close callback, and only then pass the click on.
 */
package com.calbedor.main.article.advert.view.adv;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.advertlib.common.pv.ADPVPushManager;
import com.calbedor.advertlib.common.util.AdvertAHSchemaParser;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.bean.AdvertCreativeEntity;
import com.calbedor.main.article.common.view.adv.factory.DisplayOptionsFactory;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.miravex.autohome.common.view.image.core.ImageLoader;

@TargetApi(16)
public class AdvertStaticBannerView extends AdvertBaseLayout implements OnClickListener {
    /**
     * Ids given to this view and to the close button; onClick switches on them to tell a banner
     * click from a close click.
     */
    static final int ID_STATIC_PIC_LAYOUT = 0x7E050000;
    static final int ID_CLOSE_BTN = 0x7E050001;

    private ImageView mAdvIcon;

    private ImageButton mCloseBtn;

    private TextView mAdvertLabel;

    private AdvertCreativeEntity mAdvertEntity;

    /**
     * The caller's listener is held here rather than registered, so it runs after this view's own
     * click handling.
     */
    private OnClickListener clickListener;

    private AdvertPopupwindow mPopupwindow;

    public AdvertStaticBannerView(Context context) {
        super(context);
        init(context);
    }

    public AdvertStaticBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        // Without this id, a click on the banner body would match no case in onClick and would
        // only reach the caller's listener.
        setId(ID_STATIC_PIC_LAYOUT);
        mAdvIcon = new ImageView(context);
        mAdvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The picture height is one sixth of the screen width in pixels, by integer division: a
        // 1080 px wide screen gives 180 px.
        addView(mAdvIcon, createFramePx(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(context) / 6));

        mCloseBtn = new ImageButton(context);
        mCloseBtn.setId(ID_CLOSE_BTN);
        mCloseBtn.setImageResource(R.drawable.adv_but_close);
        mCloseBtn.setBackgroundDrawable(null);
        addView(mCloseBtn, createFrame(30, 25, Gravity.RIGHT | Gravity.TOP));

        mAdvertLabel = new TextView(context);
        mAdvertLabel.setText("广告");
        mAdvertLabel.setTextColor(ResUtil.getColor(context, "ahlib_textcolor008"));
        mAdvertLabel.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.advert_common_label));
        mAdvertLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        mAdvertLabel.setPadding(dpToPx(2), 0, dpToPx(2), 0);
        mAdvertLabel.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, dpToPx(16), Gravity.BOTTOM | Gravity.LEFT);
        params.bottomMargin = dpToPx(2);
        // The left margin copies the 2 dp bottom margin, so the label sits the same distance from
        // both edges.
        params.leftMargin = params.bottomMargin;
        addView(mAdvertLabel, params);

        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_list_item));
        initListener();

    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    private void initListener() {
        super.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    public void setAdvIcon(String iconUrl) {

        ImageLoader.getInstance().displayImage(iconUrl, mAdvIcon, DisplayOptionsFactory.createDefultOptions());
    }



    @Override
    public void setAdvertData(BaseAdvertEntity advertEntity) {
        // The cast throws ClassCastException for any other BaseAdvertEntity subtype.
        mAdvertEntity = (AdvertCreativeEntity) advertEntity;
        setAdvIcon(mAdvertEntity.getBannerpic());
    }

    public void onSkinChanged() {
    }

    /**
     * A banner click before setAdvertData sends nothing, as the close branch does. The caller's
     * listener sees both banner and close clicks, after the reports are sent.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case ID_STATIC_PIC_LAYOUT:
                if (mAdvertEntity == null) {
                    break;
                }
                // Each cover report URL is sent on its own, and only when it is non-empty.
                if (!TextUtils.isEmpty(mAdvertEntity.getCover_url())) {
                    ADPVPushManager.sendThirdAdReport(new String[]{mAdvertEntity.getCover_url()});
                }
                if (!TextUtils.isEmpty(mAdvertEntity.getCover_thurl())) {
                    ADPVPushManager.sendThirdAdReport(new String[]{mAdvertEntity.getCover_thurl()});
                }
                // A clickaction of 1 opens the landing URL and 2 shows the popup; any other value
                // sends only the cover reports above.
                if (mAdvertEntity.getClickaction() == 1) {
                    // The cast requires the view to be created with an Activity context. The thUrl
                    // report is sent only when the parser returns true and thUrl is non-empty.
                    boolean needProcessClickUrl = AdvertAHSchemaParser.clickAction((Activity) getContext(), mAdvertEntity.getLandingurl());
                    if (!TextUtils.isEmpty(mAdvertEntity.getThUrl()) && needProcessClickUrl) {
                        ADPVPushManager.sendThirdAdReport(new String[]{mAdvertEntity.getThUrl()});
                    }
                } else if (mAdvertEntity.getClickaction() == 2) {
                    showAdvertPopupWindown();
                }
                break;
            case ID_CLOSE_BTN:
                // An inherited close listener, if set, is told before the close URL is reported;
                // this branch also runs when no advert data has been set.
                if (mCloseLinstener != null) {
                    mCloseLinstener.onClose();
                }
                if (mAdvertEntity != null && !TextUtils.isEmpty(mAdvertEntity.getCloseurl())) {
                    ADPVPushManager.sendThirdAdReport(new String[]{mAdvertEntity.getCloseurl()});
                }
                break;
        }
        if (null != clickListener) {
            clickListener.onClick(v);
        }
    }

    private void showAdvertPopupWindown() {
        // The popup is built on first use and then reused. mAdvertEntity is non-null here because
        // the only caller runs after the null check in onClick.
        if (mPopupwindow == null) {
            mPopupwindow = new AdvertPopupwindow(getContext());
        }
        mPopupwindow.showAtLocation(mAdvertEntity, this, Gravity.CENTER, 0, 0);
    }

    public FrameLayout.LayoutParams createFramePx(int width, float height) {
        // The float height is truncated toward zero, so 180.9 becomes 180.
        return new FrameLayout.LayoutParams(width, (int) height);
    }

    public FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        // Width and height are given in dp and converted with dpToPx before the params are built.
        return new FrameLayout.LayoutParams(dpToPx(width), dpToPx(height), gravity);
    }

    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // Adding 0.5 before the cast rounds to the nearest pixel: at density 2.75, 30 dp gives
        // 82.5 + 0.5 = 83 px.
        int px = (int) (dp * displayMetrics.density + 0.5);
        return px;
    }
}
