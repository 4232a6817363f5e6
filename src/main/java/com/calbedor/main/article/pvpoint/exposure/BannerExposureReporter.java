/*
 * Reports exposure of the focus banner's current page and delegates the actual report to the
 * subclass through handleExposureReport. bindBanner adds a page-change listener that requests a
 * report 300 ms after a page is selected. It also adds a pre-draw listener that requests an
 * immediate report when the banner turns from hidden to shown. Each request cancels any pending
 * one, reads the current item's data, skips ad entities, and posts the entity and its position to
 * a main-looper Handler. release removes only the pre-draw listener.
 */
package com.calbedor.main.article.pvpoint.exposure;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.ViewTreeObserver;

import com.calbedor.main.article.bean.news.AdEntity;
import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.banner.ArticleFocusBanner;

/**
 * 焦点图数据上报逻辑类
 *
 *            1.曝光数据采集
 *            2.曝光数据上报
 */
public abstract class BannerExposureReporter {

    private static final String TAG = BannerExposureReporter.class.getSimpleName();


    /**
     * 曝光上报Handler的消息标识
     */
    private final int MSG_REPORT_LIGHT = 100;

    /**
     * 焦点图
     */
    private ArticleFocusBanner articleFocusBanner;

    /**
     * Created lazily by the first bindBanner. Until then, notifyExposureReport only logs and
     * returns.
     */
    private Handler mHandler = null;

    /**
     * 外部设置的可见状态，界面不可见时焦点图不上报。
     */
    private boolean isVisible = false;


    /**
     * isVisible is read only by the pre-draw listener. It gates the hidden-to-shown trigger but
     * not reports from page selection.
     */
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    /**
     * 布局监听器
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener;

    /**
     * 绑定焦点图
     */
    public void bindBanner(ArticleFocusBanner articleFocusBanner) {
        // Runs on every bind, but the Handler is created only once.
        init();
        // Rebinding the same banner does nothing, so listeners are not added twice. Switching
        // banners detaches the pre-draw listener from the old one.
        if (this.articleFocusBanner != articleFocusBanner) {
            if (this.articleFocusBanner != null) {
                this.articleFocusBanner.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            }
            this.articleFocusBanner = articleFocusBanner;
            // This page-change listener is not removed on rebind or release.
            articleFocusBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Because each request removes the pending message, quick swipes report only
                    // the page that stays selected for 300 ms. For example, selecting page 2 and
                    // then page 3 within 300 ms reports only page 3.
                    notifyExposureReport(300);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                private int SHOWN_TYPE_IDLE = -1;
                private int SHOWN_TYPE_SHOW = 0;
                private int SHOWN_TYPE_HIDE = 1;
                // Starts as IDLE rather than HIDE, so the first frame never triggers a report even
                // if the banner is shown. Only a later HIDE-to-SHOW change does.
                private int shownType = SHOWN_TYPE_IDLE;

                @Override
                public boolean onPreDraw() {
                    // 由不可见变为可见时触发曝光上报
                    int curShowType = isShown() && isVisible ? SHOWN_TYPE_SHOW : SHOWN_TYPE_HIDE;
                    if (curShowType == SHOWN_TYPE_SHOW && shownType == SHOWN_TYPE_HIDE) {
                        notifyExposureReport(0);
                    }
                    shownType = curShowType;
                    // Returning true lets the pending draw proceed.
                    return true;
                }
            };
            articleFocusBanner.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }
    }


    /**
     * 焦点图曝光上报机制
     * 焦点图可见时，延迟发送当前页数据的上报消息；广告数据不上报
     *
     * @param delayTime 查看是否可见 延迟
     */
    public void notifyExposureReport(long delayTime) {
        if (mHandler == null) {
            LogUtil.i(TAG, "------Handler--引用为空");
            return;
        }
        // Runs before the visibility check, so a request made while hidden still cancels an
        // earlier pending report.
        mHandler.removeMessages(MSG_REPORT_LIGHT);
        if (isShown()) {
            // realPosition travels in arg1 and reaches handleExposureReport unchanged.
            int realPosition = articleFocusBanner.getRealCurrentItem();
            BaseNewsEntity entity = articleFocusBanner.getItemData(realPosition);
            if (entity == null) {
                LogUtil.i(TAG, "------焦点图--数据为空");
            } else {
                // The pending message was already removed, so landing on an ad page also cancels
                // the previous page's report.
                if (entity instanceof AdEntity) {
                    LogUtil.i(TAG, "------焦点图--广告数据");
                    return;
                }

                Message msg = Message.obtain();
                msg.what = MSG_REPORT_LIGHT;
                msg.obj = entity;

                msg.arg1 = realPosition;

                mHandler.sendMessageDelayed(msg, delayTime);
            }
        }
    }

    /**
     * 释放资源
     * <p>
     */
    public void release() {
        // The Handler is kept, and already queued report messages are still delivered.
        if (articleFocusBanner != null) {
            articleFocusBanner.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }
    }


    /**
     * 初始化，主要创建了一个Handler来处理消息
     */
    private void init() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        // 上报可见的曝光点
                        case MSG_REPORT_LIGHT:
                            // Only messages carrying a BaseNewsEntity are delivered to the
                            // subclass.
                            if (msg.obj instanceof BaseNewsEntity) {
                                int realPosition = msg.arg1;
                                BaseNewsEntity entity = (BaseNewsEntity) msg.obj;

                                handleExposureReport(realPosition, entity);
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }
    }


    /**
     * Called on the main thread with the position taken from getRealCurrentItem and that page's
     * entity.
     */
    public abstract void handleExposureReport(int position, BaseNewsEntity entity);

    /**
     * 是否 可视，可见
     * <p>
     * 焦点图isShown()为true且在屏幕上的可见区域底部大于0时视为可见
     *
     * @return true 可视，可见
     */
    private boolean isShown() {

        if (articleFocusBanner == null) {
            LogUtil.i(TAG, "------焦点图--引用为空");
            return false;
        }

        Rect rect = new Rect();
        articleFocusBanner.getGlobalVisibleRect(rect);
        LogUtil.i(TAG, " --- top: " + rect.top + " -- bottom: " + rect.bottom + " --- height: " + rect.height()
                + " --- isShown: " + articleFocusBanner.isShown());

        // View.isShown requires the banner and all its ancestors to be VISIBLE and attached to a
        // window. rect.bottom > 0 additionally requires part of the banner to lie below the top
        // edge in window coordinates.
        return articleFocusBanner.isShown() && rect.bottom > 0;

    }
}
