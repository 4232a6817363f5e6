/*
 * Shows one article-style detail page in a single fragment, picked from the PAGE_ATTRIBUTE stored
 * in the launching Intent. Callers use the static invoke and invokeForResult helpers to pack
 * extras. A deep-link URI instead goes through handleSchemaJump, which turns the host and query
 * parameters into those same extras on the activity's own Intent before onCreate reads them.
 * onCreate then builds a bulletin, quotation, article or platform fragment and places it in the
 * root layout. The fields fromsource, seriesid and mPvid carry values from handleSchemaJump into
 * that fragment setup, so the URI must be handled before the fragment is built.
 */
package com.calbedor.main.article.platform.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity.PAGE_ATTRIBUTE;
import com.calbedor.main.article.activitys.BaseFinalFragmentActivity;
import com.calbedor.main.article.bulletin.BulletinPageFragment;
import com.calbedor.main.article.fragment.ArticlePageFragment;
import com.calbedor.main.article.fragment.QuotationFinalPageFragment;
import com.calbedor.main.article.platform.fragment.articlepage.PlatformArticlePageFragment;
import com.calbedor.mainlib.business.analysis.UMengHelper;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.BaseFragment;

public class PlatformArticlePagerActivity extends BaseFinalFragmentActivity {
    public static final int ARTICLE_TYPE_NEWSESET = 0;
    public static final int ARTICLE_TYPE_NEWS = 1;
    public static final int ARTICLE_TYPE_EVALUATE = 3;
    public static final int ARTICLE_TYPE_PRICE = 2;
    public static final int ARTICLE_TYPE_USECAR = 82;
    public static final int ARTICLE_TYPE_CHANGE = 107;
    public static final int ARTICLE_TYPE_GUIDE = 60;
    public static final int ARTICLE_TYPE_TRAVELS = 100;
    public static final int ARTICLE_TYPE_TECH = 102;
    public static final int ARTICLE_TYPE_CULTURE = 97;

    //文章源label
    //首页banner
    public static final int FROM_HOME_BANNER = 1;
    //首页列表
    public static final int FROM_HOMELIST = 2;
    ///来自视频首页
    public static final int FROM_VIDEO_HOME = 3;
    public static final int FROM_VIDEO_SQUARE = 4;
    //来自达人汇首页
    public static final int FROM_VIDEO_daren = 5;
    //来自订阅
    public static final int FROM_DINGYUE = 6;
    public static final int FROM_VIDEOPAGE_ = 7;
    //来自个人中心收藏
    public static final int FROM_MYFAVOTITES = 8;
    //来自个人中心历史浏览
    public static final int FROM_HISTORY = 9;

    public static final int FROM_CAR_SERI = 10;

    public static final int FROM_VIDEO_LIST =11;

    public static final int FROM_YUAN_VIDEO_LIST=12;

    public static final int FROM_USER_CENTER_COMMENT =13;//个人中心

    /**
     * This name serves both as an Intent extra key and as a query parameter on video deep links;
     * onCreate reads it as the source code passed to the video or article fragment.
     */
    public static final String VIDEO_FROM = "videofrom";
    public static final String SERIESID = "seriesid";

    /**
     * 文章从评论的楼层跳转至文章
     */
    public static final int UMENG_FROM_COMMENTLIST_FLOOR = 10;

    /**
     * 点搜索、猜你喜欢进入到其他文章页的次数统计
     */
    public static final int UMENG_FROM_ARTICLE_PAGE = 11;
    /**
     * Despite its name, handleSchemaJump stores this query parameter's value in mPvid, not in
     * fromsource.
     */
    public static final String KEY_PARAM_PLATFORM_SOURCE = "fromsource";    //文章来源

    /**
     * Only the exact value "1" opens the comment list; a missing value or any other value leaves
     * it closed.
     */
    public static final String KEY_PARAM_GOTO_COMMENTLIST = "showcommentlist";  //直链是否打开评论列表。1 打开，其他不打开
    /**
     * Private extra keys shared by the invoke helpers, handleSchemaJump and onCreate; writers and
     * readers must use the same key for each value.
     */
    private static final String M_ATTRIBUTE_KEY = "M_ATTRIBUTE_KEY";

    private static final String NEWS_ID_KEY = "NEWS_ID_KEY";
    private static final String NEWS_PAGE_INDEX_KEY = "NEWS_PAGE_INDEX_KEY";
    private static final String NEWS_CATCHE_UPDATE_TIME = "NEWS_CATCHE_UPDATE_TIME";
    private static final String PLATFORM_FROM_SOURCE = "PLATFORM_FROM_SOURCE";
    private static final String PLATFORM_GOTO_COMMENTLIST = "PLATFORM_GOTO_COMMENTLIST";

    /**
     * URI hosts matched in handleSchemaJump; KEY_PLATFORM_PAGE_U together with a path containing
     * KEY_PLATFORM_PAGE_PATH is a second way to reach the platform page.
     */
    private static final String KEY_ARTICLE_PAGE = "articledetail";
    private static final String KEY_BULLETIN_PAGE = "bulletindetail";
    private static final String KEY_VIDEO_PAGE = "videodetail";
    private static final String KEY_SHUOKE_PAGE = "shuokedetail";
    private static final String KEY_PLATFORM_PAGE = "platformdetail";
    private static final String KEY_PLATFORM_PAGE_U = "article";
    private static final String KEY_PLATFORM_PAGE_PATH = "platform";
    private static final String KEY_PARAM_NEWS_ID = "newsid";
    private static final String KEY_PARAM_NEWS_TYPE = "newstype";
    private static final String KEY_PARAM_PAGE_INDEX = "pageindex";
    private static final String KEY_PLATFORM_PARAM_TYPE = "type";
    private static final String KEY_PLATFORM_PARAM_UPDATE_TIEM = "updatetime";
    private static final String KEY_PARAM_TITLE = "title";

    /**
     * Null until onCreate assigns it; onActivityResult and onWindowFocusChanged check it before
     * use.
     */
    private BaseFragment mFragment = null;
    /**
     * Stays empty unless a platform deep link supplies the fromsource parameter; it is passed only
     * to the platform fragment.
     */
    private String mPvid = "";
    /**
     * Set by handleSchemaJump for video links, otherwise read from VIDEO_FROM in onCreate; the
     * platform branch then replaces it with PLATFORM_FROM_SOURCE.
     */
    private int fromsource;
    private int seriesid;

    /**
     * 资讯、口碑和视频跳转到文章详情
     *
     * @param mContext
     * @param m_attribute
     * @param newsid
     */
    public static void invoke(Context mContext, PAGE_ATTRIBUTE m_attribute, String newsid, int pageindex, int fromsource) {
        // Does nothing when the context is null or newsid is empty, so no activity starts.
        if (mContext != null && !TextUtils.isEmpty(newsid)) {
            Intent mIntent = new Intent(mContext, PlatformArticlePagerActivity.class);
            mIntent.putExtra(M_ATTRIBUTE_KEY, m_attribute);
            mIntent.putExtra(NEWS_ID_KEY, newsid);
            mIntent.putExtra(NEWS_PAGE_INDEX_KEY, pageindex);
            // Storing the source under VIDEO_FROM means platform attributes ignore it, because
            // their branch in onCreate reads PLATFORM_FROM_SOURCE instead.
            mIntent.putExtra(VIDEO_FROM, fromsource);
            mContext.startActivity(mIntent);
        }
    }

    public static void invoke(Context mContext, PAGE_ATTRIBUTE m_attribute, String newsid, int pageindex, int fromsource, String newstitle,boolean gotoCommentlist) {
        if (mContext != null && !TextUtils.isEmpty(newsid)) {
            Intent mIntent = new Intent(mContext, PlatformArticlePagerActivity.class);
            mIntent.putExtra(M_ATTRIBUTE_KEY, m_attribute);
            mIntent.putExtra(NEWS_ID_KEY, newsid);
            mIntent.putExtra(NEWS_PAGE_INDEX_KEY, pageindex);
            // This overload writes the source only under PLATFORM_FROM_SOURCE, so for non-platform
            // attributes onCreate finds no VIDEO_FROM and uses 0.
            mIntent.putExtra(PLATFORM_FROM_SOURCE, fromsource);
            mIntent.putExtra("title", newstitle);
            // The literal equals the value of PLATFORM_GOTO_COMMENTLIST, which onCreate reads with
            // a default of false.
            mIntent.putExtra("PLATFORM_GOTO_COMMENTLIST",gotoCommentlist);
            mContext.startActivity(mIntent);
        }
    }

    /**
     * 资讯、口碑和视频跳转到文章详情
     *
     * @param mContext
     * @param m_attribute
     * @param newsid
     */
    public static void invoke(Context mContext, PAGE_ATTRIBUTE m_attribute, String newsid, int fromsource) {
        // Defaults the page index to 1.
        invoke(mContext, m_attribute, newsid, 1, fromsource);
    }

    /**
     * 资讯、口碑和视频跳转到文章详情for result
     *
     * @param mContext
     * @param m_attribute
     * @param newsid
     * @param requestcode
     */
    public static void invokeForResult(Fragment fragment, Context mContext, PAGE_ATTRIBUTE m_attribute, String newsid, int pageindex, String updatetime, int requestcode, int fromsource) {
        if (mContext != null && !TextUtils.isEmpty(newsid)) {
            // Needs an Activity context; any other context starts nothing. The result is delivered
            // through the given fragment's startActivityForResult.
            if (mContext instanceof Activity) {
                Intent mIntent = new Intent(mContext, PlatformArticlePagerActivity.class);
                mIntent.putExtra(M_ATTRIBUTE_KEY, m_attribute);
                mIntent.putExtra(NEWS_ID_KEY, newsid);
                mIntent.putExtra(NEWS_PAGE_INDEX_KEY, pageindex);
                mIntent.putExtra(NEWS_CATCHE_UPDATE_TIME, updatetime);
                mIntent.putExtra(VIDEO_FROM, fromsource);
                fragment.startActivityForResult(mIntent, requestcode);
            }
        }
    }

    /**
     * 资讯、口碑和视频跳转到文章详情for result
     *
     * @param mContext
     * @param m_attribute
     * @param newsid
     * @param requestcode
     */
    public static void invokeForResult(Fragment fragment, Context mContext, PAGE_ATTRIBUTE m_attribute, String newsid, String updatetime, int requestcode, int fromsource) {
        // Defaults the page index to 1.
        invokeForResult(fragment, mContext, m_attribute, newsid, 1, updatetime, requestcode, fromsource);
    }


    /**
     * Bulletin launches need no newsid; onCreate itself does not read bulletinId or newsState.
     */
    public static void invoke(Context mContext, int bulletinId, int newsstate) {
        if (mContext != null) {
            Intent mIntent = new Intent(mContext, PlatformArticlePagerActivity.class);
            mIntent.putExtra(M_ATTRIBUTE_KEY, PAGE_ATTRIBUTE.BULLETIN);
            mIntent.putExtra("bulletinId", bulletinId);
            mIntent.putExtra("newsState", newsstate);
            mContext.startActivity(mIntent);
        }
    }


    //通知--fragment
    public static void invokeResult(Context mContext, Fragment fragment, int bulletinId, int newsstate) {
        if (mContext != null) {
            Intent mIntent = new Intent(mContext, PlatformArticlePagerActivity.class);
            mIntent.putExtra(M_ATTRIBUTE_KEY, PAGE_ATTRIBUTE.BULLETIN);
            mIntent.putExtra("bulletinId", bulletinId);
            mIntent.putExtra("newsState", newsstate);
            // The request code is always 0 for bulletin launches started from a fragment.
            fragment.startActivityForResult(mIntent, 0);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.article_page_main_layout);
        Intent mIntent = getIntent();
        // A deep link rewrites this Intent's extras here, before the reads below; mIntent is the
        // same object getIntent returns.
        if (null != getIntent()) {
            if (null != getIntent().getData()) {
                handleSchemaJump();
            }
        }
        PAGE_ATTRIBUTE mPageAttribute = (PAGE_ATTRIBUTE) mIntent.getSerializableExtra(M_ATTRIBUTE_KEY);
        // A launch without an attribute extra ends here with an exception, for example a URI with
        // no host, which handleSchemaJump leaves untouched.
        if (mPageAttribute == null) {
            throw new NullPointerException("页面来源为空");
        }
        String newsid = mIntent.getStringExtra(NEWS_ID_KEY);
        int pageindex = mIntent.getIntExtra(NEWS_PAGE_INDEX_KEY, 1);
        // Keeps fromsource when a video deep link set it to FROM_CAR_SERI (10); in every other
        // case it is re-read from VIDEO_FROM, default 0.
        if (fromsource == PlatformArticlePagerActivity.FROM_CAR_SERI)
            ;
        else
            fromsource = mIntent.getIntExtra(VIDEO_FROM, 0);
        boolean gotoCommentList = mIntent.getBooleanExtra(PLATFORM_GOTO_COMMENTLIST,false);
        String updatetime = mIntent.getStringExtra(NEWS_CATCHE_UPDATE_TIME);
        String newstitle = mIntent.getStringExtra("title");
        switch (mPageAttribute) {
            case BULLETIN:
                mFragment = new BulletinPageFragment();
                break;
            case QUOTATION:
                QuotationFinalPageFragment mQuotationFinalPageFragment = new QuotationFinalPageFragment();
                // Here newsid must be numeric: for example "123" becomes 123, while null or
                // non-numeric text makes parseInt throw NumberFormatException.
                mFragment = mQuotationFinalPageFragment.setNewsId(Integer.parseInt(newsid));
                break;
            default:
                // The remaining attributes split into video, common/lobbyists and everything else,
                // which counts as a platform page.
                switch (mPageAttribute) {
                    case VIDEO:
                        ArticlePageFragment mVideoPageFragment = new ArticlePageFragment();
                        // seriesid is non-zero only when a video deep link carried a seriesid
                        // parameter.
                        mFragment = mVideoPageFragment.setNewsid(newsid).setPageIndex(pageindex).setPageAttribute(mPageAttribute).
                                setUpdateTime(updatetime).setFromAndSeriesid(fromsource, seriesid);
                        break;
                    case COMMON:
                    case LOBBYISTS:
                        ArticlePageFragment mArticlePageFragment = new ArticlePageFragment();
                        // For COMMON and LOBBYISTS the source value is passed as the news type.
                        mFragment = mArticlePageFragment.setNewsid(newsid).setPageIndex(pageindex).setPageAttribute(mPageAttribute).
                                setUpdateTime(updatetime).setNewsType(fromsource);
                        break;
                    default:
                        // Deep links never set PLATFORM_FROM_SOURCE, so for them this is 0; their
                        // source identifier arrives through mPvid instead.
                        fromsource = mIntent.getIntExtra(PLATFORM_FROM_SOURCE, 0);
                        PlatformArticlePageFragment mPlatfromArticlePageFragment = new PlatformArticlePageFragment();
                        mFragment = mPlatfromArticlePageFragment.setNewsid(newsid).setPageIndex(pageindex).setPageAttribute(mPageAttribute).
                                setUpdateTime(updatetime).setFromSource(fromsource).setPvid(mPvid).setAutoGotoCommentlist(gotoCommentList).setTitle(newstitle);
                        break;
                }
                break;
        }
        // When no fragment was produced, the activity closes instead of showing an empty layout.
        if (mFragment == null) {
            finish();
        } else {
            RelativeLayout mRootLayout = (RelativeLayout) findViewById(R.id.article_page_main);
            mRootLayout.setBackgroundColor(ResUtil.getColor(this, "ahlib_bgcolor01"));
            // commitAllowingStateLoss lets the transaction go ahead even after the activity state
            // has been saved.
            this.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.article_page_main, mFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 处理外部JUMP跳转唤起APP问题
     */
    private void handleSchemaJump() {
        //***************************处理外部JUMP跳转APP问题,进入页面直接获取newId和PageIndex-----start***************************************
        Intent intent = getIntent();
        // Default for platform links whose type is missing or unknown, and for any host matched by
        // none of the branches below.
        PAGE_ATTRIBUTE mArticleType = PAGE_ATTRIBUTE.P_SHORT_ARTICLE;
        Uri uri = intent.getData();
        // A URI with no host writes no extras at all.
        if (null != uri && uri.getHost() != null) {
            String newsId = uri.getQueryParameter(KEY_PARAM_NEWS_ID);
            String newsType = uri.getQueryParameter(KEY_PARAM_NEWS_TYPE);//0:文章，1:报价
            String newstitle = uri.getQueryParameter(KEY_PARAM_TITLE);
            int pageIndex = 1;
            String pageIndexNum = uri.getQueryParameter(KEY_PARAM_PAGE_INDEX);
            if (!TextUtils.isEmpty(pageIndexNum)) {
                // A bad page index keeps the default: "abc" gives 1.
                try {
                    pageIndex = Integer.parseInt(pageIndexNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (uri.getHost().equals(KEY_ARTICLE_PAGE)) {
                // newsType "1" gives QUOTATION; "0", a missing value or any other value gives
                // COMMON.
                if ("0".equals(newsType)) {
                    mArticleType = PAGE_ATTRIBUTE.COMMON;
                } else if ("1".equals(newsType)) {
                    mArticleType = PAGE_ATTRIBUTE.QUOTATION;
                } else {
                    mArticleType = PAGE_ATTRIBUTE.COMMON;
                }
            } else if (uri.getHost().equals(KEY_SHUOKE_PAGE)) {
                mArticleType = PAGE_ATTRIBUTE.LOBBYISTS;
            } else if (uri.getHost().equals(KEY_VIDEO_PAGE)) {
                mArticleType = PAGE_ATTRIBUTE.VIDEO;
                // Integer.valueOf is not guarded here, so a non-numeric videofrom or seriesid
                // throws from onCreate.
                String sou = uri.getQueryParameter(VIDEO_FROM);
                String ser = uri.getQueryParameter(SERIESID);
                if (TextUtils.isEmpty(sou)) {
                    fromsource = 0;
                } else {
                    fromsource = Integer.valueOf(sou);
                }
                if (TextUtils.isEmpty(ser)) {
                    seriesid = 0;
                } else {
                    seriesid = Integer.valueOf(ser);
                }
            } else if (uri.getHost().equals(KEY_BULLETIN_PAGE)) {
                mArticleType = PAGE_ATTRIBUTE.BULLETIN;
            } else if (uri.getHost().equals(KEY_PLATFORM_PAGE) || (uri.getHost().equals(KEY_PLATFORM_PAGE_U) && uri.getPath().contains(KEY_PLATFORM_PAGE_PATH))) {
                String pageType = uri.getQueryParameter(KEY_PLATFORM_PARAM_TYPE);
                // Types 1 to 4 map to long article, short article, video and audio; any other
                // value keeps the short-article default.
                if (TextUtils.equals(pageType, "1")) {//1:长文
                    mArticleType = PAGE_ATTRIBUTE.P_LONG_ARTICLE;
                } else if (TextUtils.equals(pageType, "2")) {//2:短文
                    mArticleType = PAGE_ATTRIBUTE.P_SHORT_ARTICLE;
                } else if (TextUtils.equals(pageType, "3")) {//3:视频
                    mArticleType = PAGE_ATTRIBUTE.P_VIDEO;
                } else if (TextUtils.equals(pageType, "4")) {//4:音频
                    mArticleType = PAGE_ATTRIBUTE.P_AUDIO;
                }
                //取pvid
                String pvid = uri.getQueryParameter(KEY_PARAM_PLATFORM_SOURCE);
                String gotoCommentList = uri.getQueryParameter(KEY_PARAM_GOTO_COMMENTLIST);
                boolean isGotoComment = false;
                if (!TextUtils.isEmpty(gotoCommentList)) {
                    if (gotoCommentList.equals("1")) {
                        isGotoComment = true;
                    } else {
                        isGotoComment = false;
                    }
                }
                intent.putExtra(PLATFORM_GOTO_COMMENTLIST, isGotoComment);

                String updatetime = uri.getQueryParameter(KEY_PLATFORM_PARAM_UPDATE_TIEM);
                // A missing update time is stored as an empty string rather than null.
                if (TextUtils.isEmpty(updatetime)) {
                    updatetime = "";
                }
                intent.putExtra(NEWS_CATCHE_UPDATE_TIME, updatetime);
                if (null != pvid) {
                    mPvid = pvid;
                }
            }
            // A missing title is stored as an empty string.
            if (TextUtils.isEmpty(newstitle)) {
                newstitle = "";
            }
            intent.putExtra("title", newstitle);
            intent.putExtra(M_ATTRIBUTE_KEY, mArticleType);
            // newsId may be null here, unlike in the invoke helpers, which reject an empty id.
            intent.putExtra(NEWS_ID_KEY, newsId);
            // Mirrors newsid as an int for the bulletin branch, or 0 when newsid is empty or not
            // numeric.
            int bulletinId = 0;
            if (!TextUtils.isEmpty(newsId)) {
                try {
                    bulletinId = Integer.parseInt(newsId);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("bulletinId", bulletinId);
            intent.putExtra(NEWS_PAGE_INDEX_KEY, pageIndex);
            // Writes back the current fromsource (0 unless a video link set it), so onCreate's
            // VIDEO_FROM read sees the same value.
            intent.putExtra(VIDEO_FROM, fromsource);
        }
        //*************************处理外部JUMP跳转APP问题--  end ******************************
    }

    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Acts only for the bulletin fragment when the window gains focus, and only if its list
        // already exists.
        if (hasFocus && mFragment instanceof BulletinPageFragment) {
            BulletinPageFragment mBulletinPageFragment = (BulletinPageFragment)mFragment;
            if(mBulletinPageFragment.getExListView()!=null)
            {
                mBulletinPageFragment.getExListView().setViewsBounds(1.0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mFragment != null) {
            // The hosted fragment gets the result first, then ThirdController receives every
            // result as well.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
        ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // mOnBackPressedListener is inherited; when it returns true, the press is consumed with no
        // count and no finish.
        if (null != mOnBackPressedListener) {
            if (mOnBackPressedListener.onBackPressed()) {
                return;
            }
        }
        // Counted only for back presses that reach the default handling.
        UMengHelper.addUMengCount("v400_article_articlePage", "文章-文章最终页-Android物理硬键返回");
        super.onBackPressed();
    }
}
