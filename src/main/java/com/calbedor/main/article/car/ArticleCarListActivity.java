/*
 * Shows one list screen for a car series: its news, its videos, or the videos of one spec, chosen
 * by a CAR_ATTRIBUTE value carried in the launch intent. A launch can instead carry a URI with
 * host "article". handleSchemeJump turns its path and query into the same extras, so the rest of
 * onCreate reads only extras. onCreate builds the matching fragment, fills its argument bundle and
 * the title, and puts it into R.id.fragment_content. onResume then marks a news fragment visible,
 * and the navigation bar's left button closes the screen.
 */
package com.calbedor.main.article.car;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.car.fragment.SeriesArticleFragment;
import com.calbedor.main.article.car.fragment.SeriesVideoFragment;
import com.calbedor.main.article.car.fragment.SpecVideoFragment;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.core.BaseFragmentActivity;

/**
 * 汽车详情资讯页面
 */
public class ArticleCarListActivity extends BaseFragmentActivity implements View.OnClickListener {
    public static final String TAG = "ArticleCarListActivity";
    /**
     * Which list the screen shows. It travels as a Serializable extra under KEY_ATTRIBUTE_KEY, and
     * each value maps to one fragment class in onCreate.
     */
    public enum CAR_ATTRIBUTE{
        SERIESNEWS,SERIESVIDEO,SPECVIDEO    //车系新闻  车系视频  车型视频
    }
    //资讯列表页host
    private static final String KEY_ARTICLE_LIST_HOST = "article";
    //车系新闻列表
    private static final String KEY_ARTICLE_SERIES_NEWS_LIST_PATH = "seriesnewslist";
    //车系视频列表
    private static final String KEY_ARTICLE_SERIES_VIDEO_LIST_PATH = "seriesvideolist";
    //车型视频列表
    private static final String KEY_ARTICLE_SPEC_VIDEO_LIST_PATH = "specvideolist";

    /**
     * These strings serve as URI query names, intent extra names and fragment argument keys alike.
     */
    public static final String KEY_PARAM_SERIES_ID = "seriesid";
    public static final String KEY_PARAM_SPEC_ID = "specid";

    public static final String KEY_PARAM_SERIES_NAME = "seriesname";
    public static final String KEY_PARAM_SPEC_NAME = "specname";
    public static final String KEY_ATTRIBUTE_KEY = "KEY_ATTRIBUTE_KEY";
    private ArticleNavigationBar vNavBar;
    /**
     * Assigned in onCreate; onResume checks its type.
     */
    private BaseFragment mFragment = null;

    /**
     *
     * @Description: 处理scheme跳转
     */
    private void handleSchemeJump(){
        Intent intent = getIntent();
        Uri scheme = intent.getData();
        LogUtil.d(TAG, "ArticleCarListActivity--scheme: " + scheme);
        // A URI without a host, or with a host other than "article", leaves the intent's extras as
        // they came.
        if(scheme != null && scheme.getHost() != null){
            // Defaults for a path that matches none of the three names: the news list, ids 0 and
            // names empty.
            CAR_ATTRIBUTE mJumpCarAttr = CAR_ATTRIBUTE.SERIESNEWS;
            int mSeriesId = 0,mSpecId = 0;
            String mSeriesName = "",mSpecName = "";
            if(scheme.getHost().equals(KEY_ARTICLE_LIST_HOST)){
                // Paths are matched by substring in this order, so the first name found decides
                // the list.
                if(scheme.getPath().contains(KEY_ARTICLE_SERIES_NEWS_LIST_PATH)){
                    mJumpCarAttr = CAR_ATTRIBUTE.SERIESNEWS;
                }
                else if(scheme.getPath().contains(KEY_ARTICLE_SERIES_VIDEO_LIST_PATH)){
                    mJumpCarAttr = CAR_ATTRIBUTE.SERIESVIDEO;
                }
                else if(scheme.getPath().contains(KEY_ARTICLE_SPEC_VIDEO_LIST_PATH)){
                    mJumpCarAttr = CAR_ATTRIBUTE.SPECVIDEO;
                    if (!TextUtils.isEmpty(scheme.getQueryParameter(KEY_PARAM_SPEC_ID))) {
                        // The value must be a decimal integer. Otherwise the spec id keeps its
                        // default.
                        try {
                            mSpecId = Integer.valueOf(scheme.getQueryParameter(KEY_PARAM_SPEC_ID));
                        } catch (NumberFormatException e) {
                            mSpecId = 0;
                        }
                    }
                    if (!TextUtils.isEmpty(scheme.getQueryParameter(KEY_PARAM_SPEC_NAME))) {
                        mSpecName = scheme.getQueryParameter(KEY_PARAM_SPEC_NAME);
                    }
                    // Spec extras are written only for the spec video path; other paths leave any
                    // spec extras already on the intent.
                    intent.putExtra(KEY_PARAM_SPEC_ID,mSpecId);
                    intent.putExtra(KEY_PARAM_SPEC_NAME,mSpecName);
                }
                // Series id and name are read for every path under this host. For example,
                // seriesid=abc fails to parse and yields 0.
                if (!TextUtils.isEmpty(scheme.getQueryParameter(KEY_PARAM_SERIES_ID))) {
                    try {
                        mSeriesId = Integer.valueOf(scheme.getQueryParameter(KEY_PARAM_SERIES_ID));
                    } catch (NumberFormatException e) {
                        mSeriesId = 0;
                    }
                }
                if (!TextUtils.isEmpty(scheme.getQueryParameter(KEY_PARAM_SERIES_NAME))) {
                    mSeriesName = scheme.getQueryParameter(KEY_PARAM_SERIES_NAME);
                }
                // Writing the parsed values back into the intent lets onCreate treat a URI launch
                // and an extras launch the same way.
                intent.putExtra(KEY_PARAM_SERIES_ID,mSeriesId);
                intent.putExtra(KEY_PARAM_SERIES_NAME,mSeriesName);
                intent.putExtra(KEY_ATTRIBUTE_KEY,mJumpCarAttr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_article_sub_list);
        // The URI must be turned into extras before the extras are read below.
        if(getIntent() != null && getIntent().getData() != null){
            handleSchemeJump();
        }
        vNavBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavBar.init(1);
        vNavBar.setLeftOnClickListener(this);
        vNavBar.setBackgroundColor(getResources().getColor(R.color.color09));
        vNavBar.setTitleTextColor(getResources().getColor(R.color.color02));
        Intent intent = getIntent();
        // Every launch must end up carrying this extra. A launch without it closes the screen.
        CAR_ATTRIBUTE attribute = (CAR_ATTRIBUTE) intent.getSerializableExtra(
                KEY_ATTRIBUTE_KEY);
        if (attribute == null) {
            finish();
            return;
        }
        // The id defaults to 0 and the name is null when absent. Both still go into the fragment
        // arguments.
        int seriesId = intent.getIntExtra(KEY_PARAM_SERIES_ID, 0);
        String seriesName = intent.getStringExtra(KEY_PARAM_SERIES_NAME);
        Bundle bundles = new Bundle();
        switch (attribute) {
            case SERIESNEWS:
                mFragment = new SeriesArticleFragment();
                // As the car-series page's 全部 tab: from the series (1002), all article types (10000).
                bundles.putString("keyvalue", String.valueOf(SeriesArticleFragment.ARTICLE_TYPE_ALL));
                bundles.putInt("fromtype", SeriesArticleFragment.FROMTYPE_CAR);
                vNavBar.setTitleText(getResources().getString(R.string.series_news_title, seriesName));
                break;
            case SERIESVIDEO:
                mFragment = new SeriesVideoFragment();
                vNavBar.setTitleText(getResources().getString(R.string.series_video_title, seriesName));
                break;
            case SPECVIDEO:
            	mFragment = new SpecVideoFragment();
            	// The spec title takes no series name, unlike the two series titles.
            	vNavBar.setTitleText(getResources().getString(R.string.series_spec_title));
                int specId = intent.getIntExtra(KEY_PARAM_SPEC_ID, 0);
                String specName = intent.getStringExtra(KEY_PARAM_SPEC_NAME);
                bundles.putInt(KEY_PARAM_SPEC_ID, specId);
                bundles.putString(KEY_PARAM_SPEC_NAME, specName);
                break;
            default:
                break;
        }
        // Added after the switch, so every fragment gets the series name and id.
        bundles.putString(KEY_PARAM_SERIES_NAME, seriesName);
        bundles.putInt(KEY_PARAM_SERIES_ID, seriesId);

        if(mFragment == null){
            finish();
        }
        else {
                mFragment.setArguments(bundles);
                // commitAllowingStateLoss does not throw if the activity's state was already
                // saved.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_content, mFragment)
                        .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The news list from the series loads once it is the page shown, as a pager tells its
        // current page; this screen shows it alone.
        if (mFragment instanceof SeriesArticleFragment) {
            mFragment.setUserVisibleHint(true);
        }
    }

    public void onSkinChangedFragmentActivity() {
    }

    /******************
     * 显示网络加载失败
     ******************/
    public void showSnackBar() {
        // Shows the network error text anchored to the navigation bar, with 2000 as the duration
        // argument.
        AHCustomSnackbar.createTextTip(getApplicationContext(),
                getResources().getString(R.string.network_error_info), vNavBar, 2000);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Only the nav bar's left button is handled here; onCreate registers this activity as
            // its listener.
            case R.id.article_nav_left:
                finish();
                break;
        }
    }
}
