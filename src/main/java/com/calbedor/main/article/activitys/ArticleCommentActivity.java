/*
 * Shows a comment list, with ArticleCommentListFragment as the only tab of a ViewPager and a
 * bottom bar that opens a SmileyInput for writing. For a deep link, handleSchemaJump turns id and
 * replytype into "videoid" or "newsid" plus "from" extras. If the type is unsupported, it shows an
 * empty view that has only the navigation bar. Posting follows this path: a bar click calls
 * postComment, which checks login and phone binding, then opens SmileyInput, whose input callback
 * sends the text through the fragment. A login result of ARTICLE_LOGIN with RESULT_OK reopens the
 * input. Every touch is also fed to the fragment's gesture detector.
 */
package com.calbedor.main.article.activitys;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbedor.commonlib.view.drawer.AHUpDrawer;
import com.calbedor.commonlib.view.tabbar.AHViewPagerTabBar;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.fragment.ArticleCommentListFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.NotificationsUtils;
import com.calbedor.main.article.util.UriUtil;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.UnifiedComment;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.BaseFragmentPagerAdapter;
import com.calbedor.mainlib.core.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表页
 */
public class ArticleCommentActivity extends BaseFragmentActivity implements AHUpDrawer.IUpDrawerListener, SmileyInput.EmotionTextInputListener {

    /**
     * A URI with this host is treated as a news item even when its replytype is none of the
     * article-like types.
     */
    private static final String HOST_PICTURE = "picturecomment";
    public static final String FROM_ARTICLE_TUSHUO = "from_article_tushuo";

    private static final String PARAM_NEWSID = "id";
    private static final String PARAM_REPLY_TYPE = "replytype";
    private static final String PARAM_TITLE = "title";

    public static final int FROM_UNKNOWN = -1;
    public static final int FROM_ARTICLE = 1;
    public static final int FROM_VIDEO = 4;
    public static final int FROM_KOUBEI = 5;
    public static final int FROM_THIRDPARTY = 23;
    public static final int FROM_TIEZHI_VIDEO = 31;
    public static final int FROM_TOPIC_ARTICLE = 27; // 话题列表入口
    public static final int FROM_PIC = 55;

    /**
     * Stays 0 when the activity starts without a data URI; it becomes FROM_UNKNOWN (-1) only when
     * a scheme carries an unsupported replytype.
     */
    private int mType = 0;

    /**
     * viewpager
     */
    private ViewPager vViewPager;

    /**
     * 标签条
     */
    private AHViewPagerTabBar vTabbar;

    /**
     * 左箭头
     */
    private ImageView vLeftArrow;

    /**
     * 右箭头
     */
    private ImageView vRightArrow;

    /**
     * 评论框
     */
    private UnifiedComment mUnifiedComment;

    /**
     * 标题栏
     */
    private ArticleNavigationBar vNavigation;

    /**
     * 评论窗口
     */
    private FrameLayout mRootView;

    private SmileyInput mSmileyInputView;

    /**
     * Set by the show(status) callback; isOpenDrawer combines it with whether the input view is
     * shown.
     */
    private boolean mInputShow;

    /**
     * Follows the header checkbox through its listener and is exposed through getIsSelectForWard.
     */
    private boolean mIsForWard;

    /**
     * 评论Fragment
     */
    private ArticleCommentListFragment mCommentFragment;

    private BaseFragmentPagerAdapter mFragmentPagerAdapter;
    private TextView vBottomButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activityAnimationStyle = 1;
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getData() != null) {
            // 根据scheme拼接评论参数
            handleSchemaJump();
            // Returning before the main layout is set means initView never runs on this path, so
            // the views and mSmileyInputView stay unset.
            if (mType == -1) {
                setEmptyView();
                return;
            }
        }

        setContentView(R.layout.articlesub_main);

        initView();

    }

    private void setEmptyView(){
        // initNavigationBar looks up nav_bar, so the empty layout must contain that view as well.
        View contentView = View.inflate(this, R.layout.comment_empty_view, null);
        setContentView(contentView);
        initNavigationBar();
    }

    private void handleSchemaJump() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if(data != null && data.getHost() != null){
            int articleId = UriUtil.getIntValueParameter(data, PARAM_NEWSID);
            mType = UriUtil.getIntValueParameter(data, PARAM_REPLY_TYPE);
            // For example, replytype=4&id=100 gives videoid=100 and from=4. replytype=1 gives
            // newsid instead. Host picturecomment with replytype=55 also gives newsid.
            // replytype=55 on any other host becomes FROM_UNKNOWN.
            if (mType == FROM_VIDEO || mType == FROM_TIEZHI_VIDEO) {
                intent.putExtra("videoid", articleId);
            } else if (mType == FROM_ARTICLE || mType == FROM_KOUBEI || mType == FROM_THIRDPARTY || mType == FROM_TOPIC_ARTICLE
                    || data.getHost().equals(HOST_PICTURE)) {
                intent.putExtra("newsid", articleId);
            } else {
                mType = FROM_UNKNOWN;
            }
            // The title is optional and is forwarded only when it is non-empty.
            String title = data.getQueryParameter(PARAM_TITLE);
            if (!TextUtils.isEmpty(title))
                intent.putExtra("newstitle", title);
            // Written after the type check, so "from" carries -1 for unsupported types.
            intent.putExtra("from", mType);
        }
    }

    private void initView() {
        initNavigationBar();
        mUnifiedComment = (UnifiedComment) findViewById(R.id.article_bottombar);
        UnifiedComment.Configuration configuration = new UnifiedComment.Configuration();
        configuration.isOnlyCommentLabel = true;
        mUnifiedComment.setConfiguration(configuration);
        mUnifiedComment.setCommentText("发表评论...");
        vTabbar = (AHViewPagerTabBar) findViewById(R.id.articlesub_main_tabs);
        vLeftArrow = (ImageView) findViewById(R.id.articlesub_main_nav_leftarrow);
        vRightArrow = (ImageView) findViewById(R.id.articlesub_main_nav_rightarrow);
        vViewPager = (ViewPager) findViewById(R.id.articlesub_main_pager);
        vBottomButton = (TextView) findViewById(R.id.articlesub_main_return);

        FrameLayout mRootView = (FrameLayout) findViewById(R.id.article_comment_video_root);
        mSmileyInputView = new SmileyInput(this, mRootView);
        mSmileyInputView.setInputListener(this);
        mSmileyInputView.getEditText().setHint(R.string.common_input_hint_content);
        // The forward checkbox is hidden, yet its listener below still keeps mIsForWard in sync
        // with its state.
        mSmileyInputView.getHeaderView().getCheckBox().setVisibility(View.GONE);
        mSmileyInputView.getHeaderView().getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsForWard = isChecked;
            }
        });

        mUnifiedComment.setCommentListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears any reply target and resets the hint before opening the input, so state
                // from an earlier reply does not carry over into a plain comment.
                if (mCommentFragment != null) {
                    mCommentFragment.mTargetId = 0;
                }
                setDrawerEditHint(getResources().getString(R.string.common_input_hint_content));
                postComment(false);
            }
        });

        // The fragment is built only once. Its load callback enables the bottom bar's comment
        // button once the comments have been loaded.
        if (mCommentFragment == null) {
            mCommentFragment = new ArticleCommentListFragment();
            mCommentFragment.setCommentLoadListener(new ArticleCommentListFragment.OnCommentLoadListener() {
                @Override
                public void onCommentLoadCompleted(String commentTotal) {
                    mUnifiedComment.vComment.setEnabled(true);
                }
            });
        }

        List<String> titleList = new ArrayList<String>();
        titleList.add("评论");

        final List<BaseFragment> Fragmentlist = new ArrayList<BaseFragment>();
        Fragmentlist.add(mCommentFragment);

        mFragmentPagerAdapter = new BaseFragmentPagerAdapter(getSupportFragmentManager(), titleList, Fragmentlist);
        vViewPager.setAdapter(mFragmentPagerAdapter);
        vTabbar.setViewPager(vViewPager);
        vTabbar.setOnScrollStopListner(new AHViewPagerTabBar.OnScrollStopListener() {
            public void onScrollStopped() {
                vLeftArrow.setVisibility(View.VISIBLE);
                vRightArrow.setVisibility(View.VISIBLE);
                // After scrolling stops, both arrows are shown and then hidden at whichever edge
                // is reached. With width 480, child right edge 800 and scrollX 320, 320+480 equals
                // 800, so the right arrow is hidden; at scrollX 0 the left arrow is hidden.
                int topChildR = vTabbar.getChildAt(0).getRight();
                int scrollX = vTabbar.getScrollX();
                int allWidth = vTabbar.getWidth();
                if (scrollX == 0) {
                    vLeftArrow.setVisibility(View.GONE);
                }
                if (topChildR == scrollX + allWidth) {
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

    /**
     * 初始化导航条
     */
    private void initNavigationBar() {
        vNavigation = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavigation.init(2);
        vNavigation.setTitleText("评论");

        vNavigation.setLeftOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onSkinChangedFragmentActivity() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called after both branches, so the base class still receives every result,
        // including these.
        if (requestCode == 257) {
            NotificationsUtils.recordPushInformStatusPV(3);
        } else if (requestCode == AHConstant.ARTICLE_LOGIN) {
            if (resultCode == RESULT_OK) {
                // A successful login opens the input directly, without the phone-binding check
                // that postComment makes.
                mSmileyInputView.show();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    public void setDrawerEditHint(String txtHint) {
        mSmileyInputView.getEditText().setHint(txtHint);
    }

    public void setDrawerText(String txt) {
        mSmileyInputView.getEditText().setText(txt);
    }

    public boolean isOpenDrawer() {
        // True if the input view is visible or if the last show callback reported true.
        return mSmileyInputView.isShown() || mInputShow;
    }

    public void endPvInDrawer() {

    }

    public void beginPvInDrawer() {

    }

    /**
     * 发表评论：未登录先登录，未绑定手机先绑定
     */
    public void postComment(boolean flag) {
        if (mCommentFragment != null) {
            // A flag of true records "3" and false records "1"; the bottom bar always passes
            // false.
            mCommentFragment.recordCommentClickPV(flag ? "3" : "1");
        }
        if (!UserHelper.isLogin()) {
            // The login result comes back through onActivityResult with the ARTICLE_LOGIN request
            // code.
            ActivityUtils.startLoginActivityForResult(this, AHConstant.ARTICLE_LOGIN);
        } else {
            if(UserHelper.getPhoneAuth()){
                mSmileyInputView.show();
            }else {
                UserHelper.invokeBindPhone();
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCommentFragment != null && mCommentFragment.detector != null)
            mCommentFragment.detector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);

    }


    @Override
    public void input(Editable editable) {
        if (mCommentFragment != null) {
            // Any exception from posting or from hiding the keyboard is swallowed, and the input
            // is hidden afterwards in every case.
            try {
                mCommentFragment.postNewCommentRequest(editable.toString());
                InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
            } catch (Exception e) {

            }
        }
        mSmileyInputView.hideInput(false);

    }

    @Override
    public void show(boolean status) {
        mInputShow = status;
    }

    public SmileyInput getmSmileyInputView() {
        return mSmileyInputView;
    }

    public boolean getIsSelectForWard() {
        return mIsForWard;
    }
}
