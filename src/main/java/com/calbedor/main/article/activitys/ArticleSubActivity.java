/*
 * Shows a one-tab comment page that hosts a comment list fragment, opened either by a deep-link
 * URI or by an intent whose caller already set the extras. onCreate first reports itself to a
 * visit-path tracer. If the intent carries a URI, it turns the id, replytype and title query
 * parameters into intent extras. An unrecognised type gets an empty layout with only the
 * navigation bar. Otherwise the full layout is wired: the bottom bar's comment entry checks login
 * and phone binding before opening the edit drawer, and the drawer's finish button hands the typed
 * text to the fragment to post. Every touch event is also forwarded to the fragment's detector.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.view.alert.AHCustomSnackbar;
import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.NewsEntity;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.fragment.ArticleCommentListFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.InputUtil;
import com.calbedor.main.article.util.UriUtil;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 功能描述：详情页评论二级页
 */
public class ArticleSubActivity extends BaseFinalFragmentActivity implements AHUpDrawer.IUpDrawerListener {

    /**
     * Host value for picture comment links; such a URI is accepted even when replytype matches
     * none of the types tested before the host check.
     */
    private final String HOST_PICTURE = "picturecomment";
    /**
     * Query parameter names read from the deep-link URI in handleSchemaJump.
     */
    private final String PARAM_NEWSID = "id";// 信息ID
    private final String PARAM_REPLY_TYPE = "replytype";// 评论对应的id(from)
    private final String PARAM_TITLE = "title";
    /**
     * 头
     **/
    private ArticleNavigationBar vNavigation;
    private TextView vBottomButton;
    /** 尾 **/
    private ArticleEditDrawer vEditDrawer;// 编辑上拉框
    private AHCommonUnifiedComment mUnifiedComment;
    /**
     * replytype values that handleSchemaJump recognises; FROM_UNKNOWN is assigned when none match,
     * and onCreate then shows the empty view.
     */
    public static final int FROM_UNKNOWN = -1;
    public static final int FROM_ARTICLE = 1;
    public static final int FROM_VIDEO = 4;// 视频
    public static final int FROM_KOUBEI = 5;// 口碑
    public static final int FROM_SHUOKE = 7;// 说客
    public static final int FROM_PIC = 55;
    public static final int FROM_TOPIC_ARTICLE = 27;// 话题帖子
    public static final int FROM_THIRDPARTY = 23;// 官方粉条
    public static final int FROM_WECHAT_SHUOKE = 26;// 微信说客

    /**
     * Source type parsed from the URI; it stays 0 when the activity starts without URI data, so
     * that path never reaches the empty view.
     */
    private int mType = 0;

    private ViewPager vViewPager;
    private AHViewPagerTabBar vTabbar;
    private ImageView vLeftArrow;
    private ImageView vRightArrow;

    /** fragment **/
    private ArticleCommentListFragment mCommentFragment;
    private BaseFragmentPagerAdapter mFragmentPagerAdapter;

    /**
     * Static join point describing execution of onCreate(Bundle), built once in the static
     * initializer and reused on every onCreate.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    /** 访问路径追踪所用的 onCreate 连接点 **/
    private static void ajc$preClinit() {
        Factory factory = new Factory("ArticleSubActivity.java", ArticleSubActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.calbedor.main.article.activitys.ArticleSubActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 77);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reports to the tracer before super.onCreate, so the visit is recorded even when setup
        // later returns early with the empty view.
        JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);

        activityAnimationStyle = 1;// 切换动画方式

        super.onCreate(savedInstanceState);

        // Only URI launches are parsed; intents without data go straight to the full layout and
        // use whatever extras the caller supplied.
        if (getIntent() != null && getIntent().getData() != null) {
            handleSchemaJump();
            // Returning here skips initView, so the fragment, edit drawer and bottom bar fields
            // stay null on this path; dispatchTouchEvent checks the fragment for null before using
            // it.
            if (mType == FROM_UNKNOWN) {
                setEmptyView();
                return;
            }
        }
        setContentView(R.layout.articlesub_main_page);
        initView();
    }

    /**
     * 类型未知时显示空页面，可返回
     */
    private void setEmptyView() {
        // The empty layout must contain nav_bar, because initNavigationBar looks it up by id right
        // after.
        View v = View.inflate(this, R.layout.comment_empty_view, null);
        this.setContentView(v);
        initNavigationBar();
    }

    /**
     * 處理Scheme跳轉
     */
    private void handleSchemaJump() {
        Intent intent = getIntent();
        Uri uri = intent.getData();

        // A URI without a host leaves the intent untouched and mType unchanged.
        if (uri == null || uri.getHost() == null) {// 判断是否有数据

        } else {
            /** 信息ID **/
            NewsEntity newsEntity = new NewsEntity();
            // Example: for ?id=123&replytype=4, newsId is 123 and mType is 4, so the video branch
            // puts "videoid"=123 and the NewsEntity gets no id.
            int newsId = UriUtil.getIntValueParameter(uri, PARAM_NEWSID);
            mType = UriUtil.getIntValueParameter(uri, PARAM_REPLY_TYPE);
            if (mType == FROM_ARTICLE) {
                newsEntity.setId(newsId);// 文章
            } else if (mType == FROM_VIDEO) {
                intent.putExtra("videoid", newsId);
            } else if (mType == FROM_SHUOKE) {
                newsEntity.setId(newsId);
            } else if (uri.getHost().equals(HOST_PICTURE)) {
                newsEntity.setId(newsId);
            } else if (mType == FROM_KOUBEI) {
                newsEntity.setId(newsId);
            } else if (mType == FROM_THIRDPARTY) {
                newsEntity.setId(newsId);
            } else if(mType == FROM_WECHAT_SHUOKE){
                newsEntity.setId(newsId);
            } else if(mType == FROM_TOPIC_ARTICLE){
                newsEntity.setId(newsId);
            } else {
                // Marks the link for the empty view in onCreate; the extras below are still
                // written.
                mType = FROM_UNKNOWN;
            }

            String titleString = uri.getQueryParameter(PARAM_TITLE);
            if (!TextUtils.isEmpty(titleString)) {
                newsEntity.setTitle(titleString);
            }
            // Extras are written on every branch. In the video branch the entity's id was never
            // set, so "newsid" carries whatever NewsEntity holds by default.
            intent.putExtra("newsinfo", newsEntity);
            // the comment list reads the id as "newsid"
            intent.putExtra("newsid", newsEntity.getId());
            intent.putExtra("from", mType);
        }
    }

    /** 初始化view **/
    private void initView() {
        initNavigationBar();

        // 底部条初始化
        mUnifiedComment = (AHCommonUnifiedComment) findViewById(R.id.article_bottombar);
        mUnifiedComment.initView(1);
        mUnifiedComment.setCommentText("发表评论...");
        // Hides the comment, favorite and share icons so only the comment text entry is shown;
        // onCommentLoadCompleted later enables the hidden comment icon.
        mUnifiedComment.vComment.setVisibility(View.GONE);
        mUnifiedComment.vFavorite.setVisibility(View.GONE);
        mUnifiedComment.vShare.setVisibility(View.GONE);

        vTabbar = (AHViewPagerTabBar) findViewById(R.id.articlesub_main_tabs);
        vLeftArrow = (ImageView) findViewById(R.id.articlesub_main_nav_leftarrow);
        vRightArrow = (ImageView) findViewById(R.id.articlesub_main_nav_rightarrow);
        vViewPager = (ViewPager) findViewById(R.id.articlesub_main_pager);
        vBottomButton = (TextView) findViewById(R.id.articlesub_main_return);

        // 编辑框初始化
        vEditDrawer = (ArticleEditDrawer) findViewById(R.id.upDrawer);
        vEditDrawer.setOnDrawerListener(this);
        vEditDrawer.setCommentTitleTip();
        vEditDrawer.setOnFinishClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentFragment != null) {
                    // Posts the drawer text through the fragment and then hides the keyboard. Any
                    // exception is swallowed, so a failing input service cannot stop the drawer
                    // from closing below.
                    mCommentFragment.postNewCommentRequest(vEditDrawer.getEditContent());// 提交按钮
                    try {
                        // 发送成功时，隐藏键盘
                        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        if (mgr != null)// 有可能获取服务失败，这时直接报异常
                            mgr.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }
                // Closes the drawer even when there is no fragment to post to.
                InputUtil.closeCommentDrawer(vEditDrawer, true);
            }
        });

        mUnifiedComment.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommentFragment != null) {
                    // Resets the fragment's mTargetId to 0 before opening the drawer from the
                    // bottom bar, so a target set earlier does not carry over into this comment.
                    mCommentFragment.mTargetId = 0;
                }
                setDrawerEditHint("输入内容");
                postComment();
            }
        });

        // The fragment is created once per activity instance, and the drawer's callback is pointed
        // at that same fragment.
        if (mCommentFragment == null) {
            mCommentFragment = new ArticleCommentListFragment();
            mCommentFragment.setCommentLoadListener(new ArticleCommentListFragment.OnCommentLoadListener() {

                @Override
                public void onCommentLoadCompleted(String commentcount) {
                    mUnifiedComment.vComment.setEnabled(true);

                }
            });
            vEditDrawer.setCallBack(mCommentFragment);
        }

        List<String> titleList = new ArrayList<String>();
        titleList.add("评论");

        List<BaseFragment> Fragmentlist = new ArrayList<BaseFragment>();
        Fragmentlist.add(mCommentFragment);

        // One title and one fragment, so the pager holds a single "评论" page.
        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), titleList, Fragmentlist);
        vViewPager.setAdapter(mFragmentPagerAdapter);
        vTabbar.setViewPager(vViewPager);
        vTabbar.setOnScrollStopListner(new AHViewPagerTabBar.OnScrollStopListener() {

            @Override
            public void onScrollStopped() {

                vLeftArrow.setVisibility(View.VISIBLE);
                vRightArrow.setVisibility(View.VISIBLE);

                // After scrolling stops, the left arrow hides at scrollX 0 and the right arrow
                // hides when the first child's right edge equals the width plus the scroll. For
                // example, with child right 900, width 600 and scrollX 300, the content is
                // scrolled to its end. getChildAt(0) requires the tab bar to have a child.
                int childR = vTabbar.getChildAt(0).getRight();
                int liftX = vTabbar.getScrollX();
                int allWidth = vTabbar.getWidth();

                if (liftX == 0) {
                    vLeftArrow.setVisibility(View.GONE);
                }
                if (childR == allWidth + liftX) {
                    vRightArrow.setVisibility(View.GONE);
                }

            }

        });

        vBottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /** 初始化顶部导航 **/
    private void initNavigationBar() {
        // Used by both the full and the empty layout; each must provide nav_bar.
        vNavigation = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavigation.init(2);
        vNavigation.setTitleText("评论");
        vNavigation.setLeftOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onSkinChangedFragmentActivity() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful login return, the drawer opens after a delay; phone binding is not
        // checked on this path, unlike postComment.
        if (requestCode == AHConstant.ARTICLE_LOGIN) {// 评论登录回来
            if (resultCode == RESULT_OK) {
                InputUtil.openCommentDrawerDelayed(vEditDrawer);
            }
        }
        // super is called for every request code, including handled ones.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置上拉框编辑框hint文字不设动画
     *
     * @param txtHint
     */
    public void setDrawerEditHint(String txtHint) {
        vEditDrawer.setEditorHint(txtHint);
    }

    // ---------- 回复标签相关 ----------//
    /**
     * 设置上拉框编辑框文字不设动画
     *
     * @param txt
     */
    public void setDrawerText(String txt) {
        vEditDrawer.setEditText(txt);
    }

    /**
     * 编辑框是否弹出
     *
     * @return: return true if the editor drawer is open
     */
    public boolean isOpenDrawer() {
        return vEditDrawer.isOpenDrawer();
    }

    public void endPvInDrawer() {
    }

    public void beginPvInDrawer() {
    }

    /**
     * 评论 检查 登录态
     */
    public void postComment() {
        // Records the click before the login check, so the click is counted even when the user
        // must log in first.
        if (mCommentFragment != null) {
            mCommentFragment.recordCommentClickPV("1");// 输入框弹出收集
        }

        // Three outcomes: not logged in opens login for a result (handled in onActivityResult),
        // logged in without phone auth starts phone binding, and otherwise the drawer opens.
        if (!UserHelper.isLogin()) {
            // 未登录打开登录界面
            ActivityUtils.startLoginActivityForResult(ArticleSubActivity.this, AHConstant.ARTICLE_LOGIN);
        } else {
            if (UserHelper.getPhoneAuth()) {
                InputUtil.openCommentDrawer(vEditDrawer);
            } else {
                UserHelper.invokeBindPhone();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Each touch goes to the fragment's detector first; its result is ignored and normal
        // dispatch always follows.
        if (mCommentFragment != null && mCommentFragment.detector != null) {
            mCommentFragment.detector.onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void showTextTip(String text, int time) {
        // The tip is anchored to the navigation bar, so it also works on the empty-view path where
        // initNavigationBar ran.
        AHCustomSnackbar.createTextTip(this,text,vNavigation,time);
    }
}
