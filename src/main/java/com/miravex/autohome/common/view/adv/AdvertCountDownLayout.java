/*
 * Shows a creative ad banner with an icon, a title and a countdown, filled by setAdvertData from a
 * CreativeAdvertEntity. Clicks are handled here first. A tap on the banner logs analytics, sends
 * tracking reports and then opens a browser or a popup, depending on the entity's click action.
 * The close button cancels the countdown, notifies the inherited close listener and reports the
 * close. An outside listener is kept aside and called after that handling, and when the countdown
 * finishes the title switches to the end title.
 */
package com.miravex.autohome.common.view.adv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.main.article.R;
import com.calbedor.main.article.servant.AdvertStatisticsRequest;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.common.bean.BaseAdvertEntity;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.adv.AdvertBaseLayout;
import com.miravex.autohome.common.bean.CreativeAdvertEntity;
import com.miravex.autohome.common.util.ArticleUmsParam;
import com.miravex.autohome.common.view.adv.factory.DisplayOptionsFactory;
import com.miravex.autohome.common.view.image.core.ImageLoader;

/**
 * 创意广告 倒计时
 * 
 */
@SuppressLint("NewApi")
public class AdvertCountDownLayout extends AdvertBaseLayout implements View.OnClickListener, CountDownLayout.OnCountDownFinishListener {
    private CountDownLayout mCountDownLayout;
    private TextView mAdvTitle;
    private ImageView mAdvIcon;
    private ImageButton mCloseBtn;
    private CreativeAdvertEntity mAdvertEntity;
    /**
     * Outside listener, called at the end of onClick for every click this layout handles.
     */
    private OnClickListener clickListener;
    private AdvertPopupwindow mPopupwindow;

    public AdvertCountDownLayout(Context context) {
        this(context, null);
    }

    public AdvertCountDownLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvertCountDownLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        LayoutInflater.from(context).inflate(R.layout.layout_advert_countdown, this, 
                true);
        // Giving the root this id routes taps on the whole banner to the first case in onClick.
        setId(R.id.advert_countdown_banner_layout);

        initView();

        initListener();
    }

    private void initView() {
        mAdvTitle = (TextView) findViewById(R.id.advertisement_countdown_title);
        mCountDownLayout = (CountDownLayout) findViewById(R.id.advertisement_countdown_view);
        mAdvIcon = (ImageView) findViewById(R.id.advertisement_countdown_icon);
        mCloseBtn = (ImageButton) findViewById(R.id.advertisement_countdown_close);
        mCloseBtn.setImageResource(R.drawable.adv_but_close);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Overridden so callers cannot replace the internal handler; their listener is stored and
        // called after this layout's own handling.
        clickListener = l;
    }

    private void initListener() {
        // Calls the superclass directly, because the override above would only store this as
        // clickListener and the root would get no listener.
        super.setOnClickListener(this);
        mCountDownLayout.setOnCountDownFinishListener(this);
        mCloseBtn.setOnClickListener(this);

    }

    private void initData() {
        setAdvIcon(mAdvertEntity.getBannerpic());
        setAdvTitle(mAdvertEntity.getCountdowntitle());
        try{
            // The entity gives seconds as a string, so "30" becomes 30000 ms; a non-numeric or
            // null value only prints the stack trace, leaving icon and title set but no countdown
            // running.
            startCountDownTime(Long.parseLong(mAdvertEntity.getCountdowntime()) * 1000);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
    }

    public void startCountDownTime(long milliDiff) {
        mCountDownLayout.startCountDownTime(milliDiff);
    }

    public void cancelCountDownTime() {
        mCountDownLayout.cancelCountDownTime();
    }

    public void setAdvTitle(String title) {
        mAdvTitle.setText(title);
    }

    public void setAdvIcon(String iconUrl) {
        ImageLoader.getInstance().displayImage(iconUrl, mAdvIcon, DisplayOptionsFactory.createDefultOptions(ResUtil.getDrawable(getContext(), "ahlib_logo_180_136")));
    }

    @Override
    public void onClick(View v) {
        // Only the banner root and the close button have this handler attached; any other id falls
        // through to the outside listener.
        switch (v.getId()) {
        case R.id.advert_countdown_banner_layout:
            UmsAnalytics.postEventWithParams("ad_header_creative", generatePVEventForcreativeAdv());
            new AdvertStatisticsRequest().executeReport(mAdvertEntity.getCover_url());
            new AdvertStatisticsRequest().executeReport(mAdvertEntity.getCover_thurl());
            // Click action 1 opens the landing URL in the in-app browser and 2 shows the popup;
            // any other value stops after the analytics and reports.
            if (mAdvertEntity.getClickaction() == 1) {
                startBrowserActivity(mAdvertEntity.getLandingurl());
            } else if (mAdvertEntity.getClickaction() == 2) {
                showAdvertPopupWindown();
            }
            break;
        case R.id.advertisement_countdown_close:
            UmsAnalytics.postEventWithParams("ad_header_creatvie_close", generatePVEventForcreativeAdv());
            // The countdown is cancelled before the close listener runs, so it stops ticking once
            // the banner is dismissed.
            cancelCountDownTime();
            if (mCloseLinstener != null) {
                mCloseLinstener.onClose();
            }
            if(mAdvertEntity != null)
              new AdvertStatisticsRequest().executeReport(mAdvertEntity.getCloseurl());
            break;

        default:
            break;
        }
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    protected void startBrowserActivity(String url) {
        // A null or empty landing URL means the tap triggers no navigation.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(getContext(), CommBrowserActivity.class);
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }
    }

    private void showAdvertPopupWindown() {
        // Created on first use and reused afterwards; each time it is shown centred over this
        // layout for the current entity.
        if (mPopupwindow == null) {
            mPopupwindow = new AdvertPopupwindow(getContext());
        }
        mPopupwindow.showAtLocation(mAdvertEntity, this, Gravity.CENTER, 0, 0);
    }

    public void setMTextColor(int mTextColor) {
        mCountDownLayout.setTextColor(mTextColor);
    }

    public void setMSeparatorColor(int mSeparatorColor) {
        mCountDownLayout.setSeparatorColor(mSeparatorColor);
    }

    public void setTextSize(int textSize) {
        mCountDownLayout.setTextSize(textSize);
    }

    public void setSeparatorSize(int separatorSize) {
        mCountDownLayout.setSeparatorSize(separatorSize);
    }

    public void setTextStrokeWidth(int textStrokeWidth) {
        mCountDownLayout.setTextStrokeWidth(textStrokeWidth);
    }

    public void setMTimeBackground(Drawable timeBackgroundDrawable) {
        mCountDownLayout.setCountDownTimeBackground(timeBackgroundDrawable);
    }

    public void setMBtnBackground(Drawable mBtnDrawable) {
        mCloseBtn.setBackgroundDrawable(mBtnDrawable);
    }

    @Override
    public void setAdvertData(BaseAdvertEntity advertEntity) {
        // The cast means a different BaseAdvertEntity type throws ClassCastException; the icon,
        // title and countdown are applied at once.
        this.mAdvertEntity = (CreativeAdvertEntity) advertEntity;
        initData();
    }

    @Override
    public void onSkinChanged() {
        // Reapplies background and title colour from the current skin resources, and lets the
        // countdown view restyle itself.
        setBackgroundDrawable(ResUtil.getDrawable(getContext(), "ahlib_bg_list_item"));
        mAdvTitle.setTextColor(ResUtil.getColor(getContext(), "ahlib_textcolor06"));
        mCountDownLayout.onSkinChanged();
    }

    private ArticleUmsParam generatePVEventForcreativeAdv() {
        ArticleUmsParam param = new ArticleUmsParam();
        // adtype is fixed at "2", while material id and pvid come from the entity; the
        // banner-click event and the close event share the same set.
        param.put("adtype", "2", 1);
        param.put("materialid", mAdvertEntity.getId() + "", 2);
        param.put("pvid", mAdvertEntity.getPvid(), 3);
        return param;
    }
    
    public void onDestroyView() {
        // Cancels the countdown so it does not outlive the view; the owning page has to call this.
        cancelCountDownTime();
    }

    @Override
    public void onCountDownFinish() {
        // Swaps the title for the entity's end title once CountDownLayout reports that the
        // countdown has finished.
        mAdvTitle.setText(mAdvertEntity.getTitle_end());
    }
}
