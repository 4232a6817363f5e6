/*
 * Shows a search bar made of an advert container, a scrolling keyword area and a camera button,
 * and routes taps to a listener or to default screens. Taps on the bar go through the advert
 * view's click handler. Taps on a keyword in the scroller arrive through onItemClickListener. Both
 * paths share one click timer and the same fallback: when no OnSarchBarTextClickListener is set,
 * they count a search click and open the search page themselves. The remaining public methods pass
 * keyword data and play control straight on to the scroller.
 */
package com.calbedor.main.article.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.pvpoint.PVHomeUtil;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.scrollSearchText.ScrollTextLayout;
import com.calbedor.main.article.view.scrollSearchText.ScrollTextView;

import java.util.List;

public class SearchBar extends FrameLayout implements ScrollTextView.onItemClickListener {
    public final static String TOP_BAR = "TOP";
    public final static String FRAGMENT_BAR = "FRAGMENT";

    public SearchBar(@NonNull Context context) {
        this(context, null, 0);
    }

    public SearchBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before initView runs, because initView finds its
        // children by id and would get null without it.
        inflate(getContext(), R.layout.layout_search_bar, this);
        initView();
    }

    private AdvertView vAdvertView;
    private ScrollTextLayout vSearch;
    private ImageView vCamera;
    private View mSearchBarRootView;


    private void initView() {
        vAdvertView = (AdvertView) findViewById(R.id.search_bar_box);
        vAdvertView.setVisibleStatisticsTag("搜索词");
        vSearch = (ScrollTextLayout) findViewById(R.id.search_bar_content);
        vCamera = (ImageView) findViewById(R.id.search_bar_camera);
        mSearchBarRootView = findViewById(R.id.search_bar_layout);
        // Taps anywhere on the root layout are passed to the advert view's performClick, so the
        // whole bar runs the single handler below.
        mSearchBarRootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 广告点击
                vAdvertView.performClick();
            }
        });
        vAdvertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a listener is set, it gets the index and text the scroller is showing, with
                // isItemClick false, at most once per second. Without a listener, a search click
                // is counted and the search page opens directly.
                if (!ClickUtil.isFastDoubleClick()) {
                    try {
                        if (onSarchBarTextClickListener != null) {
                            // lastClickTime is shared with onItemClickListener and starts at 0, so
                            // the first click always passes. For example, after a call at 5000 ms,
                            // a click at 5800 is dropped and one at 6100 goes through.
                            if (System.currentTimeMillis() - lastClickTime > 1000) { //时间间隔小于1s，不统计
                                onSarchBarTextClickListener.onClick(vSearch.getIndex(), vSearch.getShow(), false);
                                lastClickTime = System.currentTimeMillis();
                            }
                        } else {
                            PVHomeUtil.articleSearchPVClick();
                            // type is "2" while the static isVideoTab flag is set and "0"
                            // otherwise; the other arguments are fixed.
                            String type = ArticleHomeActivity.isVideoTab ? "2" : "0";
                            ActivityUtils.startSearchActivity(getContext(), type, "1", "1", "", "");
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        vCamera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isFastDoubleClick()) {
                    // A non-empty cameraScheme goes through handleSchemaInvoke; otherwise the
                    // built-in default scheme opens through startActivity. The click is counted in
                    // both cases.
                    if (!TextUtils.isEmpty(cameraScheme)) {
                        SchemaUtil.handleSchemaInvoke(getContext(), cameraScheme);
                    } else {
                        String defaultSchema = "autohome://imgocr/camera?type=car";
                        SchemaUtil.startActivity(getContext(), defaultSchema);
                    }
                    PVHomeUtil.pvNavMoreClick(3);
                }
            }
        });
        vSearch.setOnItemClickListener(this);
    }

    public AdvertView getAdvertViewContainer() {
        return vAdvertView;
    }

    /**
     * The index and text that later clicks report are read back from the scroller filled here.
     */
    public void setPlayData(List<String> searchKeyWordList) {
        if (vSearch != null) {
            vSearch.setList(searchKeyWordList);
        }
    }


    public void setDefaultSearchWord() {
        if (vSearch != null) {
            vSearch.setDefaultSearchWord();
        }
    }

    public void setOnScheduleTaskListener(ScrollTextLayout.OnScheduleTaskListener onScheduleTaskListener) {
        if (vSearch != null) {
            vSearch.setOnScheduleTaskListener(onScheduleTaskListener);
        }
    }

    /**
     * These overloads default to a delay of 0 and isShowPullAd false, and all of them end in
     * vSearch.isPlay.
     */
    public void isSearchWordPlay(boolean isPlay) {
        isSearchWordPlay(isPlay, 0);
    }

    public void isSearchWordPlay(boolean isPlay, int delayTime) {
        isSearchWordPlay(isPlay, delayTime, false);
    }

    public void isSearchWordPlay(boolean isPlay, int delayTime, boolean isShowPullAd) {
        if (vSearch != null) {
            vSearch.isPlay(isPlay, delayTime, isShowPullAd);
        }
    }

    public void setOnSarchBarTextClickListener(OnSarchBarTextClickListener onSarchBarTextClickListener) {
        this.onSarchBarTextClickListener = onSarchBarTextClickListener;
    }

    /**
     * While this is null, taps open the search page themselves instead of calling back.
     */
    private OnSarchBarTextClickListener onSarchBarTextClickListener;
    private long lastClickTime;

    public interface OnSarchBarTextClickListener {

        /**
         * 点击监听
         *
         * @param index       下标 0，1，2，3，4...
         * @param Keyword     当前文字
         * @param isItemClick 是否点击的是关键字，默认是点击的搜索框，进入搜索页
         */
        void onClick(int index, String Keyword, boolean isItemClick);
    }

    private String cameraScheme = "";

    /**
     * Called by the scroller when a keyword is tapped. It reports the tapped itemString with
     * isItemClick true and otherwise keeps the same one-second throttle and fallback as a bar tap.
     */
    @Override
    public void onItemClickListener(String itemString) {
        if (!ClickUtil.isFastDoubleClick()) {
            if (onSarchBarTextClickListener != null) {
                if (System.currentTimeMillis() - lastClickTime > 1000) { //时间间隔小于1s，不统计
                    try {
                        onSarchBarTextClickListener.onClick(vSearch.getIndex(), itemString, true);//点击关键字，
                        lastClickTime = System.currentTimeMillis();
                    } catch (Exception e) {
                    }
                }
            } else {
                PVHomeUtil.articleSearchPVClick();
                String type = ArticleHomeActivity.isVideoTab ? "2" : "0";
                ActivityUtils.startSearchActivity(getContext(), type, "1", "1", "", "");
            }
        }
    }
}
