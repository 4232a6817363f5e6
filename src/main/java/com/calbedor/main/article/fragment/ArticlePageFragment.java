/*
 * Hosts one content page: a web view with the body sits above a comment list inside an
 * AutoScrollView, with a top navigation bar and a bottom bar for comment, favorite and share. The
 * fluent setters must run before the view is built, because initView passes the media type, news
 * id and related values to ArticleContentWrapper and ArticleCommentWrapper, which load the body
 * and the comments. When the page's script data arrives, initArticleProperty stores the share info
 * and article properties, and showToolBarView then shows the page selector and the comment parts.
 * Three flags gate updateUnifiedCommentAndInsertHistory, which writes a history row and enables
 * the bottom buttons. Scroll position decides whether page views are counted for the body or the
 * comments, and a comment passes through login, phone binding, the edit drawer and
 * CommentSendHelper.
 */
package com.calbedor.main.article.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.bean.PageJSEntity;
import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.bean.result.CommentResult;
import com.calbedor.main.article.comment.CommentSendHelper;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleSetUtil;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.InputUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.SettingBottomSheetDialog;
import com.calbedor.main.article.view.pairscrollview.AutoScrollView;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.main.article.web.CommonFinalPageFunction;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.business.view.videoplayer.utils.AHDirectVideoFullScreenUtils;
import com.calbedor.mainlib.common.bean.ChooseEntity;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.mainlib.common.view.FontSizeItemView;
import com.calbedor.mainlib.common.view.SwitchItemView;
import com.calbedor.mainlib.common.view.dropdownselector.AHSingleDropDownSelectorWindow;
import com.calbedor.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.webview.view.AHWebView;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

/**
 * 描述 ：三端内容页面
 */
public class ArticlePageFragment extends BaseFragment implements ArticleContentWrapper.OnRefreshListener, ArticleContentWrapper.OnLoadErrorListener, ArticleEditDrawer.OnEditDrawerCloseListener, ArtcleCommentWrapperInterface {

    /**
     * When this request code returns OK, setClickForActivityResult reloads the comment list;
     * 0x000A is 10.
     */
    public static final int REQUEST_CODE_PAGETO_PICTURE = 0x000A;

    /**
     * Scroll container with the web view on top and the comment list below it; most scroll, jump
     * and tracking logic here works through it.
     */
    private AutoScrollView vAutoScrollView;
    /**
     * Values for mMediaType. Of these three, only VIDEO_TYPE (3) is compared by name in this
     * class; other branches test literal numbers such as 1, 2, 16, 22, 26 and -1.
     */
    public static final int ARTICLE_TYPE = 0x0001;
    public static final int PERSUADER_TYPE = 0x0002;
    public static final int VIDEO_TYPE = 0x0003;
    public static final int PAGE_SIZE = 20;
    /**
     * Marks which child of vAutoScrollView the viewport is in. currentAutoScrollViewItemType holds
     * it, so a page view is counted only when the viewport crosses between body and comments.
     */
    private static final int AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW = 0x0001;
    private static final int AUTO_SCROLL_VIEW_CHILD_TYPE_LIST_VIEW = 0x0002;
    private FrameLayout vVideoContainerView;
    private AHCommonUnifiedComment vUnifiedCommentView;
    private ArticleEditDrawer vCommentDrawer;
    private AHShareDrawer vShareDrawer;
    private FrameLayout vScreenLayout;
    private View vBackToTop;
    private ArticleNavigationBar vNavigationBar;
    private LinearLayout vNavigationLayout;
    private FrameLayout vTitleLayout;
    private RelativeLayout vRootView = null;
    /**
     * Loads the web body, its video container and error layout, and exposes the
     * CommonFinalPageFunction that the settings, login and praise paths call into.
     */
    private ArticleContentWrapper mContentWrapper;
    private ArticleCommentWrapper mCommentWrapper;
    /**
     * Host activity taken in onCreate; used for toasts, the read broadcast, UI-thread posts and
     * the orientation manager.
     */
    private FragmentActivity mContext;
    /**
     * Reply target: setTargetInfor fills all three fields, onClickUpload sends targetId, and
     * resetResourceList copies the two URLs onto the locally inserted comment and then sets
     * targetId back to 0.
     */
    public int targetId = 0;
    public String targetBigPicUrl = "";
    public String targetSmallPicUrl = "";
    private RefreshPinnedHeaderListView vListView;
    /**
     * Set by setMediaType or setPageAttribute; it picks the share, favorite, history, PV and
     * comment codes throughout. A value of -1 hides the comment and share drawers and forbids
     * comments.
     */
    private int mMediaType;
    private String mPvid;
    private AHErrorLayout vAHErrorLayout;
    private String mFromType;

    /**
     * Kept as text but parsed with Integer.parseInt or Integer.valueOf in many places, so it must
     * stay numeric; setNewsid keeps it that way.
     */
    private String mNewsid = "-1";
    /**
     * 1-based current page of a paged article. Entry mPageIndex - 1 of mPageList is the checked
     * one.
     */
    private int mPageIndex = 1;
    /**
     * Reply count as text. resetResourceList adds one after a send, and addFavorite stores it,
     * writing "0" when it is empty.
     */
    private String mValueReplyCount;
    /**
     * Replaced in initArticleProperty; it starts as a new object so that share and history code
     * reading it before the script data arrives does not hit a null reference.
     */
    private ShareInfoEntity mShareInfo = new ShareInfoEntity();
    private String mUpdateTime = "";
    private String mThirdSource = "";
    private String mSerializeOrders;

    /**
     * Passed to vAutoScrollView in onViewCreated to decide whether the first layout scrolls to the
     * comment list.
     */
    private boolean mScrollToComment = false;
    /**
     * Dropdown entries, rebuilt in showToolBarView from the '|'-separated page titles. The window
     * gets this object once, and showToolBarView refills the same object instead of replacing it.
     */
    private List<ChooseEntity> mPageList = new LinkedList<ChooseEntity>();
    /**
     * Middle view of the title bar. It shows "page / total", or a fixed label for media type 26,
     * and tapping it opens the dropdown.
     */
    private TextView vPageIndexView;
    /**
     * dropdown页面选择弹窗
     */
    private AHSingleDropDownSelectorWindow dropDownSelectorWindow;

    /**
     * Created on the first send and released in onDestroy.
     */
    private CommentSendHelper mCommentSendHelper = null;

    /**
     * Starts on the web view, so the first move into the comments counts a comment page view.
     */
    private int currentAutoScrollViewItemType = AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW;

    /**
     * Built on first use and reused on later opens; onDestroyView dismisses it if it is showing.
     */
    private SettingBottomSheetDialog vSettingDialog = null;

    /**
     *  1  可评论  0  不可评论
     */
    private int isAllowcomment;
    /**
     * Raw '|'-separated page titles from the article properties; when empty, showToolBarView hides
     * the page selector except for media type 26.
     */
    private String mPageTitleList;
    // 作者页面链接
    private String mAuthorPageUrl;
    private String mPublishTime;
    private String thumbIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogUtil.d("pushArticlePageFragment-----onCreate");
        super.onCreate(savedInstanceState);
        // Cached here because later callbacks and UI-thread posts use it without calling
        // getActivity().
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("pushArticlePageFragment-----onCreateView");

        // Inflated with no parent; the fragment manager attaches the returned root to the
        // container.
        vRootView = (RelativeLayout) inflater.inflate(R.layout.common_article_fragment_page, null);
        // Order matters: initView finds the views and creates both wrappers, and bindView and
        // changBGMode then use them.
        initView(vRootView);
        bindView();
        changBGMode();
        return vRootView;
    }

    /** The body that the AspectJ closure replays around onCreateView. */
    static final View onCreateView_aroundBody0(ArticlePageFragment fragment, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, org.aspectj.lang.JoinPoint joinPoint) {
        return fragment.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.d("pushArticlePageFragment-----onViewCreated");
        // Applied here because vAutoScrollView exists only after initView has run in onCreateView.
        vAutoScrollView.setAutoScrollToListViewInInit(mScrollToComment);
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("pushArticlePageFragment-----onDestroyView");
        super.onDestroyView();
        // The dialog is reused across opens, so it is closed together with the view it belongs to.
        if (vSettingDialog != null && vSettingDialog.isShowing()) {
            vSettingDialog.dismiss();
        }
        // The two wrappers exist only between onCreateView and onDestroyView. Code that runs
        // outside that window, such as setMenuVisibility and setUserVisibleHint, checks them for
        // null first.
        mContentWrapper.onDestroyView();
        mContentWrapper = null;
        mCommentWrapper = null;
    }

    @Override
    public void onDestroy() {
        LogUtil.d("pushArticlePageFragment-----onDestroy");
        super.onDestroy();
        // mPageList becomes null here, so no code that touches it may run after onDestroy.
        if (mPageList != null) {
            mPageList.clear();
            mPageList = null;
        }
        if (mCommentSendHelper != null)
            mCommentSendHelper.release();
        // Releases the shared orientation manager that the comment drawer disables and onClose
        // enables.
        ScreenOrientationManager.getInstance(mContext).release();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (mContentWrapper != null)
            mContentWrapper.setMenuVisibility(menuVisible);
        if (mCommentWrapper != null)
            mCommentWrapper.setMenuVisibility(menuVisible);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the content wrapper receives the hint; the comment wrapper is not told.
        super.setUserVisibleHint(isVisibleToUser);
        if (mContentWrapper != null)
            mContentWrapper.setUserVisibleHint(isVisibleToUser);
    }

    public void changBGMode() {
        // The color resource is looked up by its name through ResUtil.
        vTitleLayout.setBackgroundColor(ResUtil.getColor(mContext, "ahlib_bgcolor01"));
    }

    /**
     * Gate flags for updateUnifiedCommentAndInsertHistory: the body failed, the body finished, and
     * the reply count arrived. The error-layout retry clears the first two before it reloads.
     */
    private boolean isWebViewLoadError = false;
    private boolean isWebViewLoadComplete = false;
    private boolean isCommentLoadComplete = false;

    @Override
    public void setReplyCount(String replyCountStr) {
        // A reply count counts as the comment load finishing and may complete the gate.
        // resetResourceList also comes through here after a send, so history can be written again
        // then.
        isCommentLoadComplete = true;
        mValueReplyCount = replyCountStr;
        vUnifiedCommentView.setReplyCount(replyCountStr);
        showProgress(false);
        updateUnifiedCommentAndInsertHistory();
    }

    public void showProgress(boolean isShow) {

    }

    public void showTitleBottomBar(boolean isShow) {
        // Shows or hides the top navigation and the bottom bar together.
        if (isShow) {
            vNavigationLayout.setVisibility(View.VISIBLE);
            vUnifiedCommentView.setVisibility(View.VISIBLE);
        } else {
            vNavigationLayout.setVisibility(View.GONE);
            vUnifiedCommentView.setVisibility(View.GONE);
        }
    }

    public AutoScrollView getAutoScrollView() {
        return vAutoScrollView;
    }

    protected AHErrorLayout getErrorLayout() {
        return vAHErrorLayout;
    }

    private void initView(View view) {
        vTitleLayout = (FrameLayout) view.findViewById(R.id.fl_title_layout);
        vNavigationLayout = (LinearLayout) view.findViewById(R.id.ll_nav_layout);
        vNavigationBar = (ArticleNavigationBar) view.findViewById(R.id.nav_bar);
        vNavigationBar.init(4);
        //初始化页码TV
        vPageIndexView = new TextView(mContext);
        vPageIndexView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        vPageIndexView.setTextColor(getResources().getColor(R.color.color02));
        vPageIndexView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);
        vPageIndexView.setCompoundDrawablePadding(ScreenUtils.dpToPxInt(getActivity(), 6));
        vPageIndexView.setVisibility(View.GONE);
        //设置标题栏分页dialog
        vNavigationBar.setMiddleNavigationView(vPageIndexView);
        vVideoContainerView = (FrameLayout) view.findViewById(R.id.fl_video_container);
        vAutoScrollView = (AutoScrollView) view.findViewById(R.id.container);
        vUnifiedCommentView = (AHCommonUnifiedComment) view.findViewById(R.id.article_bottombar);
        vUnifiedCommentView.initView(1);
        // Comment, favorite and share stay disabled until updateUnifiedCommentAndInsertHistory
        // sees the body loaded and, when comments are allowed, the reply count.
        vUnifiedCommentView.vComment.setEnabled(false);
        vUnifiedCommentView.vFavorite.setEnabled(false);
        vUnifiedCommentView.vShare.setEnabled(false);
        vScreenLayout = (FrameLayout) view.findViewById(R.id.full_screen_video_layout);
        vCommentDrawer = (ArticleEditDrawer) view.findViewById(R.id.comment_drawer);
        vShareDrawer = (AHShareDrawer) view.findViewById(R.id.more_drawer);
        vAHErrorLayout = (AHErrorLayout) view.findViewById(R.id.statusLayout);
        vCommentDrawer.setOnEditDrawerCloseListener(this);
        // Media type -1 forbids comments at once and hides both drawers and the bottom bar.
        // initArticleProperty forces isAllowcomment back to 0 for this type when the properties
        // arrive.
        if (mMediaType == -1) {
            isAllowcomment = 0;
            LogUtil.i("b364", "----->设置不可评论：" + isAllowcomment);
            vCommentDrawer.setVisibility(View.GONE);
            vShareDrawer.setVisibility(View.GONE);
            vUnifiedCommentView.setVisibility(View.GONE);
        }
        // Must run after the views above are found, because the wrappers receive vScreenLayout,
        // vAutoScrollView, vVideoContainerView and the error layout.
        initContentAndComment();
        if (mMediaType == 16 ||
                mMediaType == 22 ||
                mMediaType == 26
                || mMediaType == -1) {
            vUnifiedCommentView.vFavorite.setVisibility(View.GONE);
        }
        vBackToTop = view.findViewById(R.id.back_to_top_image);
        // Media type 26 shows a fixed label with no arrow in place of the page count, and
        // showToolBarView leaves that label visible even without a page list.
        if (mMediaType == 26) {
            vPageIndexView.setText("话题");
            vPageIndexView.setVisibility(View.VISIBLE);
            vPageIndexView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    private void initContentAndComment() {
        // This fragment is passed to the wrapper as its host, as its refresh listener and as its
        // load-error listener.
        mContentWrapper = new ArticleContentWrapper(getActivity(), this);
        // The media type, news id, PV id, update time, serialize orders and from type are read
        // here during onCreateView. Their setters must therefore be called before the view is
        // created. mNewsid parses as an int: it defaults to "-1", and setNewsid turns a
        // non-numeric value into "0".
        mContentWrapper.setNewsId(Integer.parseInt(mNewsid)).setMediaType(mMediaType).setIntellPvid(mPvid).setOnrefreshListener(this);
        mContentWrapper.setFramLayout(vScreenLayout);
        mContentWrapper.setUpdateTime(mUpdateTime);
        mContentWrapper.setSerializeOrders(mSerializeOrders);
        mContentWrapper.setFromType(mFromType);
        mContentWrapper.setOnLoadErrorListener(this);
        mContentWrapper.onCreateView(vNavigationLayout, vAutoScrollView, vVideoContainerView, vAHErrorLayout);
        mCommentWrapper = new ArticleCommentWrapper(getActivity(), this);
        // The comment wrapper gets the same news id and media type and fills the list view that
        // vAutoScrollView owns.
        mCommentWrapper.setNewsId(Integer.parseInt(mNewsid)).setMediaType(mMediaType);
        vListView = vAutoScrollView.getListView();
        mCommentWrapper.onCreateView(vListView);

        // The back-to-top button is driven by scrolling for every media type except video (3) and
        // 26; for those two no scroll listener is set here.
        if (mMediaType != VIDEO_TYPE && mMediaType != 26) {
            vAutoScrollView.setOnScrollYListener(new AutoScrollView.OnScrollYListener() {
                @Override
                public void onChanged(int scrollY) {
                    handlerShowBackToTopView(scrollY);
                }
            });
        }
    }

    private void handlerShowBackToTopView(int scrollY) {
        // Shows the button once the scroll passes three viewport heights. Example: for a view 1000
        // px tall it appears at scrollY 3000, and below that it is INVISIBLE, which keeps its
        // space.
        int maxShowScrollY = vAutoScrollView.getHeight();
        if (scrollY >= maxShowScrollY * 3) {
            vBackToTop.setVisibility(View.VISIBLE);
        } else {
            vBackToTop.setVisibility(View.INVISIBLE);
        }
    }

    private void bindView() {
        vAutoScrollView.setOnScrollListener(new AutoScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Each scroll event updates page-view tracking and, for media type 26, may report
                // to the page that it was read to the end.
                updatedPv(y);
                onH5ArticleScrollToBtn(y);
            }

            private void onH5ArticleScrollToBtn(int y) {
                // Runs only for media type 26, and only while the content wrapper is gone or has
                // not recorded an H5 page view.
                if (mMediaType == 26 && (mContentWrapper == null || !mContentWrapper.isRecordedH5Pv())) {
                    WebView webView = vAutoScrollView.getWebView();
                    if (webView != null) {
                        // Content height is in CSS pixels; multiplying by the scale gives screen
                        // pixels that can be compared with scroll offsets. Example: 2000 at scale
                        // 1.5 is 3000 px. With a 1000 px viewport and y 2100, the sum 3100 passes
                        // the end (over 3000) and the top test also holds (2100 is under 3000).
                        float contentPixelsHeight = webView.getContentHeight() * webView.getScale();
                        boolean isWebScrolledEnd = (vAutoScrollView.getHeight() + y) > contentPixelsHeight ? true : false;
                        boolean isWebHTopOnScreen = (y < contentPixelsHeight) ? true : false;
                        if (isWebScrolledEnd && isWebHTopOnScreen) {
                            // Calls the page's finishReadCallback function. This happens on every
                            // scroll event that passes both tests while isRecordedH5Pv stays
                            // false.
                            webView.loadUrl("javascript:finishReadCallback()");
                        }
                    }
                }
            }

            private void updatedPv(int y) {
                // At or past the list's top offset the viewport counts as the comments. A page
                // view is added only when the side changes. Example: with the list top at 1200, a
                // scroll from 500 to 1500 adds one comment page view, and further scrolling inside
                // the list adds none.
                int tempAutoScrollViewItemType = y >= vListView.getTop() ? AUTO_SCROLL_VIEW_CHILD_TYPE_LIST_VIEW
                        : AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW;
                if (tempAutoScrollViewItemType != currentAutoScrollViewItemType) {
                    switch (tempAutoScrollViewItemType) {
                        case AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW:
                            mContentWrapper.addPv();
                            break;
                        case AUTO_SCROLL_VIEW_CHILD_TYPE_LIST_VIEW:
                            mCommentWrapper.addPv();
                            break;
                    }
                }
                // Stored after the switch, so the next event is compared with the side just
                // entered.
                currentAutoScrollViewItemType = tempAutoScrollViewItemType;
            }


        });
        vBackToTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Resets both the outer scroller and the web view's own scroll. For a paged
                // article, the dropdown check and the title then go back to page 1; no page is
                // loaded here.
                vAutoScrollView.scrollToWebView();
                AHWebView webView = vAutoScrollView.getWebView();
                if (webView != null) {
                    webView.scrollTo(0, 0);
                }
                if (vPageIndexView.getVisibility() == View.VISIBLE)
                    resetDropDownSelector();

                PVArticlePageUtils.pvArticleDetailBackTopClick();
            }
        });
        vAHErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Retry from the error layout: reload the body, then clear both web flags so the
                // history gate waits for the new load, and set the layout to type 4.
                if (mContentWrapper != null) {
                    mContentWrapper.refreshContentPage();
                }
                isWebViewLoadError = false;
                isWebViewLoadComplete = false;
                vAHErrorLayout.setErrorType(4);
            }
        });
        vNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes the whole host activity.
                getActivity().finish();
            }
        });
        vNavigationBar.setRightOnClickListener1(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreSettingDialog();
            }
        });
        vUnifiedCommentView.setCommentText("发表评论...");
        vUnifiedCommentView.setCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the comment text starts the comment flow with the default input hint.
                postComment(11, false, false, getActivity().getString(R.string.input_content));
            }
        });

        vUnifiedCommentView.vFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                favoriteOnClick();
            }
        });
        // Sets the initial favorite state. Only media types 1 and 2 map to a favorites type; every
        // other type queries with DBTypeEnum.NULL. The answer arrives asynchronously and sets the
        // icon's selected state.
        DBTypeEnum type = DBTypeEnum.NULL;
        if (mMediaType == 1) {
            type = DBTypeEnum.News;
        } else if (mMediaType == 2) {
            type = DBTypeEnum.ShuoKe;
        }
        // Integer.valueOf(mNewsid) depends on setNewsid having kept the id numeric.
        ProviderUtil.isFavoriteExistAsync(type.value(), Integer.valueOf(mNewsid), new ProviderUtil.OnResponseListener() {
            @Override
            public void onResponse(boolean result) {
                if (result) {
                    setFavoritorBg();
                } else {
                    setUnFavoritorBg();
                }
            }
        });
        // Properties are stored first because showToolBarView reads mPageTitleList, isAllowcomment
        // and mPageIndex, which initArticleProperty sets.
        mContentWrapper.setArticleloadStatusListener(new ArticleContentWrapper.ArticleContentLoadStatus() {
            @Override
            public void onJsLoadComplete(PageJSEntity dataEntity) {
                initArticleProperty(dataEntity);
                showToolBarView();
            }
        });
        vUnifiedCommentView.vShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("AUTOHOME", "ArticlePageFragment----shareUrl=  " + mShareInfo.shareurl + ";shareIcon=  " + mShareInfo.shareicon);
                // Sharing works only after the body has loaded. Each listed media type maps to its
                // own share-event object type and drawer share type. Example: type 16 records
                // event type 32 and shares as 34, and video (3) records 2 and shares as 3. The
                // drawer opens before the switch, so any other type opens it without setting share
                // data here.
                if (mContentWrapper != null && mContentWrapper.isLoadSuccess()) {
                    vShareDrawer.openDrawer();
                    ShareEventEntity shareEvent;
                    switch (mMediaType) {
                        case 1:
                            shareEvent = RecordShareClickPV(1, Integer.valueOf(mNewsid), "", "");
                            vShareDrawer.setImageUrlLogo(mShareInfo.sharelogo);
                            vShareDrawer.setShareInfo(mShareInfo.sharetitle, mShareInfo.sharedesc, mShareInfo.shareicon, mShareInfo.shareurl, 1, shareEvent);
                            break;
                        case 2:
                            shareEvent = RecordShareClickPV(3, Integer.valueOf(mNewsid), "", "");
                            vShareDrawer.setImageUrlLogo(mShareInfo.sharelogo);
                            vShareDrawer.setShareInfo(mShareInfo.sharetitle, mShareInfo.sharedesc, mShareInfo.shareicon, mShareInfo.shareurl, 2, shareEvent);
                            break;
                        case 3:
                            shareEvent = RecordShareClickPV(2, Integer.valueOf(mNewsid), "", "");
                            vShareDrawer.setImageUrlLogo(mShareInfo.sharelogo);
                            vShareDrawer.setShareInfo(mShareInfo.sharetitle, mShareInfo.sharedesc, mShareInfo.shareicon, mShareInfo.shareurl, 3, shareEvent);
                            break;
                        case 16:
                            shareEvent = RecordShareClickPV(32, Integer.valueOf(mNewsid), "", "");
                            vShareDrawer.setImageUrlLogo(mShareInfo.sharelogo);
                            vShareDrawer.setShareInfo(mShareInfo.sharetitle, mShareInfo.sharedesc, mShareInfo.shareicon, mShareInfo.shareurl, 34, shareEvent);
                            break;
                        case 22:
                            shareEvent = RecordShareClickPV(35, Integer.valueOf(mNewsid), "", "");
                            vShareDrawer.setImageUrlLogo(mShareInfo.sharelogo);
                            vShareDrawer.setShareInfo(mShareInfo.sharetitle, mShareInfo.sharedesc, mShareInfo.shareicon, mShareInfo.shareurl, 36, shareEvent);
                            break;
                        case 26:
                            shareEvent = RecordShareClickPV(39, Integer.valueOf(mNewsid), "", "");
                            vShareDrawer.setImageUrlLogo(mShareInfo.sharelogo);
                            vShareDrawer.setShareInfo(mShareInfo.sharetitle, mShareInfo.sharedesc, mShareInfo.shareicon, mShareInfo.shareurl, 39, shareEvent);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        vUnifiedCommentView.vComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.d("AUTOHOME", " vAutoScrollView.getScrollY()= " + vAutoScrollView.getScrollY());
                // Toggles between body and comments. If the viewport is at or above the list top
                // minus a tenth of the list height, the offset is saved in the view's tag and the
                // view jumps to the list. Otherwise it jumps back to the saved offset and clears
                // it; with no saved offset it opens the web view from the top and scrolls to the
                // header. Example: list top 3000, height 1000: scrollY 2900 jumps to the list, and
                // 2950 goes back.
                if (mContentWrapper.isLoadSuccess()) {
                    ListView listView = vListView;
                    int currentShowViewScrollY = vAutoScrollView.getScrollY();
                    if (currentShowViewScrollY <= listView.getTop() - listView.getHeight() / 10) {
                        int original = vAutoScrollView.getScrollY();
                        // The tag holds the offset from before the jump as an Integer; the other
                        // branch checks instanceof before unboxing it.
                        vAutoScrollView.setTag(original);
                        vAutoScrollView.scrollToListView();
                    } else {
                        Object object = vAutoScrollView.getTag();
                        if (object != null && object instanceof Integer) {
                            int original = (Integer) object;
                            vAutoScrollView.scrollTo(0, original);
                            vAutoScrollView.setTag(null);
                        } else {
                            if (listView != null) {
                                vAutoScrollView.openWebViewTopDown(true);
                                vAutoScrollView.scrollToHeader();
                            }
                        }
                    }
                }
            }
        });

        vPageIndexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDownSelector();
            }
        });

        vCommentDrawer.setOnFinishClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit text is read and sent before the drawer closes.
                sendOnClick(vCommentDrawer.getEditContent());
                InputUtil.closeCommentDrawer(vCommentDrawer, true);
            }
        });
    }

    private void showMoreSettingDialog() {
        // The dialog and its listeners are built once. The author row depends on mMediaType and
        // mAuthorPageUrl at the first open, and later changes to them do not update the row.
        if (vSettingDialog == null) {
            vSettingDialog = new SettingBottomSheetDialog(mContext);
            //不是说客,或者没有作者链接,不显示作者链接
            if (mMediaType == 2 && !TextUtils.isEmpty(mAuthorPageUrl)) {
                vSettingDialog.setAuthorVisibility(View.VISIBLE);
                vSettingDialog.setAuthorClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vSettingDialog.dismiss();
                        // The author link goes through the page function's URL override handling
                        // rather than being loaded straight into the web view.
                        mContentWrapper.getmCommonFinalPageFunction().shouldOverrideUrlLoading(mAuthorPageUrl);
                    }
                });
            } else {
                vSettingDialog.setAuthorVisibility(View.GONE);
            }
            //无图模式
            vSettingDialog.setPicModeVisibility(View.VISIBLE);

            vSettingDialog.setOnFontSizeChangeListener(new FontSizeItemView.OnChangeListener() {
                @Override
                public void onChanged(int index) {
                    //切换字体
                    mContentWrapper.getmCommonFinalPageFunction().loadChangeModeCommonJS();
                    pvArticleDetailFontSizeClick();
                }
            });
            vSettingDialog.setOnSkinModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                    //切换皮肤
                    mContentWrapper.getmCommonFinalPageFunction().loadChangeModeCommonJS();
                    pvArticleDetailSkinModeClick(isChecked);
                }
            });
            vSettingDialog.setOnPicModeSwitchChangeListener(new SwitchItemView.OnSwitchChangeListener() {
                @Override
                public void onSwitch(CompoundButton buttonView, boolean isChecked) {
                    //切换无图模式
                    mContentWrapper.getmCommonFinalPageFunction().loadChangeImageModeJS();
                }
            });
        }
        if (!vSettingDialog.isShowing())
            vSettingDialog.show();
    }


    /**
     * pv设置字体大小点击
     */
    private void pvArticleDetailFontSizeClick() {
        // Maps the stored font size to a PV code: 0 gives 4, 1 gives 5, 2 gives 3, and any other
        // value sends 0.
        int fontSize = ArticleSetUtil.getFontSize();
        int pvFontSize = 0;
        switch (fontSize) {
            case 0: {
                pvFontSize = 4;
                break;
            }
            case 1: {
                pvFontSize = 5;
                break;
            }
            case 2: {
                pvFontSize = 3;
                break;
            }
        }
        PVArticlePageUtils.pvArticleDetailMoreClick(mNewsid, String.valueOf(pvFontSize));
    }

    /**
     * pv设置皮肤点击
     */
    private void pvArticleDetailSkinModeClick(boolean isNightMode) {
        // ArticleSetUtil derives the mode from the switch state. Mode 0 reports 2 and mode 1
        // reports 1; anything else reports 0.
        int skinMode = ArticleSetUtil.getSkinMode(isNightMode);
        // 1:夜间  2: 日间
        int pvSkinMode = 0;
        switch (skinMode) {
            case 0: {
                pvSkinMode = 2;
                break;
            }
            case 1: {
                pvSkinMode = 1;
                break;
            }
        }
        PVArticlePageUtils.pvArticleDetailMoreClick(mNewsid, String.valueOf(pvSkinMode));
    }

    /**
     * 显示下拉页面列表popWindow
     */
    private void showDropDownSelector() {
        // The window, its data and its listeners are built once; each later open only shows it and
        // scrolls to the current page.
        if (dropDownSelectorWindow == null) {
            dropDownSelectorWindow = new AHSingleDropDownSelectorWindow(getActivity(), vNavigationLayout);
            dropDownSelectorWindow.setDataList(mPageList);
            dropDownSelectorWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The check moves before mPageIndex changes, because the old index comes from
                    // it. The current page view is ended and a new one begun with mPvParams only
                    // when the viewport is on the web view.
                    updateDropDownSelectorChecked(mPageIndex - 1, position);
                    mPageIndex = position + 1;
                    if (currentAutoScrollViewItemType == AUTO_SCROLL_VIEW_CHILD_TYPE_WEB_VIEW) {
                        endCurrentDataBeginPv(mPvParams);
                    }
                    vAutoScrollView.scrollToWebView();
                    if (mContentWrapper != null) {
                        mContentWrapper.gotoPgIndex(mPageIndex);
                    }
                    dropDownSelectorWindow.dismiss();
                }
            });
            dropDownSelectorWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // On dismiss, restores the down arrow and redraws "page / total".
                    vPageIndexView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down_b, 0);
                    setTitlePageIndexText();
                }
            });
        }
        vPageIndexView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up_b, 0);
        dropDownSelectorWindow.show();
        // List selection is 0-based, hence mPageIndex - 1.
        dropDownSelectorWindow.getSelectorListView().setSelection(mPageIndex - 1);
    }

    /**
     * 更新下拉列表当前页数据
     *
     * @param oldPageIndex 之前页码
     * @param newPageIndex 现在页码
     */
    private void updateDropDownSelectorChecked(int oldPageIndex, int newPageIndex) {
        // Both values are 0-based positions in mPageList and must be within its size.
        mPageList.get(oldPageIndex).setChecked(false);
        mPageList.get(newPageIndex).setChecked(true);
    }

    /**
     * 设置页码显示
     **/
    private void setTitlePageIndexText() {
        // Example: page 2 of 5 shows "2 / 5".
        String pageIndexText = mPageIndex + " / " + mPageList.size();
        vPageIndexView.setText(pageIndexText);
    }

    /**
     * 重设下拉页面列表选择框
     */
    private void resetDropDownSelector() {
        // Does nothing on page 1. Otherwise it moves the check to entry 0 and shows page 1.
        if (mPageIndex != 1) {
            updateDropDownSelectorChecked(mPageIndex - 1, 0);
            mPageIndex = 1;
            setTitlePageIndexText();
        }
    }

    /**
     * 收藏点击事件
     */
    public void favoriteOnClick() {
        // Toggles the favorite, and only after the body has loaded. It checks the store, then
        // either removes the record (action 1) or inserts one through addFavorite(0). Each result
        // updates the icon and shows a toast; on failure the icon returns to its previous state.
        if (mContentWrapper != null && mContentWrapper.isLoadSuccess()) {
            DBTypeEnum type = DBTypeEnum.NULL;
            if (mMediaType == 1) {
                type = DBTypeEnum.News;
            } else if (mMediaType == 2) {
                type = DBTypeEnum.ShuoKe;
            }
            final DBTypeEnum dbtype = type;
            ProviderUtil.isFavoriteExistAsync(type.value(), Integer.valueOf(mNewsid), new ProviderUtil.OnResponseListener() {
                @Override
                public void onResponse(boolean result) {
                    if (result) {
                        LogUtil.d("AUTOHOME", "已经收藏");
                        DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
                        // Action 1, together with the content id and type id, goes to the sync
                        // update; its callback reports whether the removal worked.
                        fadbEntity.setAction(1);
                        fadbEntity.setContentId(Integer.valueOf(mNewsid));
                        fadbEntity.setTypeId(dbtype.value());
                        ProviderUtil.updateSyncFavoriteInfoAsync(fadbEntity, new ProviderUtil.OnResponseListener() {
                            @Override
                            public void onResponse(boolean result) {
                                if (result) {
                                    AHCustomToast.makeTextShow(mContext, 1, "取消收藏");
                                    setUnFavoritorBg();
                                } else {
                                    AHCustomToast.makeTextShow(mContext, 0, "取消收藏失败，请稍后再试");
                                    setFavoritorBg();
                                }
                            }
                        });
                    } else {
                        addFavorite(0, new ProviderUtil.OnResponseListener() {
                            @Override
                            public void onResponse(boolean result) {
                                if (result) {
                                    AHCustomToast.makeTextShow(mContext, 1, "收藏成功");
                                    setFavoritorBg();

                                } else {
                                    AHCustomToast.makeTextShow(mContext, 0, "收藏失败，请稍后再试");
                                    setUnFavoritorBg();
                                }
                                LogUtil.d("AUTOHOME", "未收藏");
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 收藏本地数据到数据库
     *
     * @param isFavorite 0 收藏，1 历史记录（对应 IsHistory）
     * @param listener   是否执行成功回调
     */
    public void addFavorite(int isFavorite, ProviderUtil.OnResponseListener listener) {
        // This mapping covers more types than the favorite check: 1 News, 2 ShuoKe, 16 THIRDPARTY,
        // 22 WECHAT_SHOUKE, -1 Quotation. Types 3 and 26 stay NULL.
        DBTypeEnum type = DBTypeEnum.NULL;
        if (mMediaType == 1) {
            type = DBTypeEnum.News;
        } else if (mMediaType == 2) {
            type = DBTypeEnum.ShuoKe;
        } else if (mMediaType == 16) {
            type = DBTypeEnum.THIRDPARTY;
        } else if (mMediaType == 22) {
            type = DBTypeEnum.WECHAT_SHOUKE;
        } else if (mMediaType == -1) {
            type = DBTypeEnum.Quotation;
        }
        // 没有标题时不记录历史
        if (isFavorite == 1 && TextUtils.isEmpty(mShareInfo.sharetitle)) {
            return;
        }
        // The favorite record; its content is the JSON of the carNewsEntity built below.
        DBFavoritesEntity fadbEntity = new DBFavoritesEntity();
        fadbEntity.setTypeId(type.value());
        fadbEntity.setAction(0);
        fadbEntity.setContentId(Integer.valueOf(mNewsid));
        fadbEntity.setIsHistory(isFavorite);
        fadbEntity.setIsSync(0);
        CarNewsEntity carNewsEntity = new CarNewsEntity();
        carNewsEntity.setId(Integer.valueOf(mNewsid));
        carNewsEntity.setTitle(mShareInfo.sharetitle);
        // The article's own thumbnail is used before the share icon when it is present.
        String imgUrlStr = TextUtils.isEmpty(thumbIcon) ? mShareInfo.shareicon : thumbIcon;
        carNewsEntity.setImgURL(imgUrlStr);
        carNewsEntity.setPublishtime(mPublishTime);
        // The no-comment flag is written only when comments are off; otherwise the field keeps its
        // default.
        if (isAllowcomment == 0) {
            carNewsEntity.setNotallowcomment(1);
        }
        // Video (3) gets type id 3, media type 2 gets type id 1, and -1 gets news type 1; every
        // other type leaves both at 0.
        int tempTypeId = 0;
        int tempNewsType = 0;
        switch (mMediaType) {
            case 3:
                tempTypeId = 3;
                break;
            case 2:
                tempTypeId = 1;
                break;
            case -1:
                tempNewsType = 1;
                break;
        }
        carNewsEntity.setNewstype(tempNewsType);
        carNewsEntity.setTypeId(tempTypeId);
        carNewsEntity.setReplyCount(mValueReplyCount);
        if (TextUtils.isEmpty(carNewsEntity.getReplyCount())) {
            carNewsEntity.setReplyCount("0");
        }
        carNewsEntity.setThirdSource(mThirdSource);
        Gson gson = new Gson();
        fadbEntity.setContent(gson.toJson(carNewsEntity));
        // History rows go through insertHistoryDataAsync, with an extra argument 1 for media types
        // 22 and -1; favorites go through insertFavoriteInfoAsync. The id passes through
        // Integer.valueOf, so "007" is stored as "7".
        if (isFavorite == 1) {
            if (mMediaType == 22 || mMediaType == -1) {
                ProviderUtil.insertHistoryDataAsync(type.value() + "", "" + Integer.valueOf(mNewsid), gson.toJson(carNewsEntity), 1, listener);
            } else {
                ProviderUtil.insertHistoryDataAsync(type.value() + "", "" + Integer.valueOf(mNewsid), gson.toJson(carNewsEntity), listener);
            }
        } else {
            ProviderUtil.insertFavoriteInfoAsync(fadbEntity, listener);
        }
        // Writing history also sets the activity result to OK while the fragment is attached.
        if (getActivity() != null && isFavorite == 1) {
            getActivity().setResult(Activity.RESULT_OK);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("pushArticlePageFragment-----onPause");
        // isPvEnabled is true only while no full-screen video view exists; it is checked on both
        // pause and resume.
        isPvEnabled = AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() == null;
        mContentWrapper.onPause();
        // The result is set to OK on every pause, not only after history is written.
        getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onResume() {
        LogUtil.d("pushArticlePageFragment-----onResume");
        isPvEnabled = AHDirectVideoFullScreenUtils.getInstance().getAHVideoView() == null;
        super.onResume();
        mContentWrapper.onResume();
    }

    @Override
    public void onStart() {
        LogUtil.d("pushArticlePageFragment-----onStart");
        super.onStart();
    }

    @Override
    public void beginCommentPV(String pvLabel, UmsParams params) {
        // Switching to a comment page view: end the running one, change the label, then begin a
        // new one with the given params.
        endPv();
        setPvLabel(pvLabel);
        endCurrentDataBeginPv(params);
    }

    public void beginPagePv(UmsParams params) {
        beginPv(params);
    }

    /**
     * 上报分享点击事件
     *
     * @param objecttypeid
     * @param objectid
     * @param seriesid
     * @param specid
     */
    private ShareEventEntity RecordShareClickPV(int objecttypeid, int objectid, String seriesid, String specid) {
        // Posts share_event with four positional params and returns the same values as a
        // ShareEventEntity for the share drawer.
        UmsParams params = new ArticleUmsParam();
        params.put("objecttypeid", objecttypeid + "", 1);
        params.put("objectid", objectid + "", 2);
        params.put("seriesid", seriesid, 3);
        params.put("specid", specid, 4);
        UmsAnalytics.postEventWithParams("share_event", params);

        ShareEventEntity shareEntity = new ShareEventEntity();
        shareEntity.objecttypeid = objecttypeid;
        shareEntity.objectid = objectid;
        shareEntity.seriesid = seriesid;
        shareEntity.specid = specid;
        return shareEntity;
    }

    @Override
    public void onStop() {
        LogUtil.d("pushArticlePageFragment-----onStop");
        super.onStop();
    }

    public void setUnFavoritorBg() {
        vUnifiedCommentView.vFavorite.setSelected(false);
    }

    public void setFavoritorBg() {
        vUnifiedCommentView.vFavorite.setSelected(true);
    }

    public void showToolBarView() {
        // runOnUiThread runs the block at once on the UI thread and otherwise posts it; the
        // page-list parsing below is not wrapped in either case.
        mContext.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!TextUtils.isEmpty(mPageTitleList))
                    vPageIndexView.setVisibility(View.VISIBLE);
                else {
                    if (mMediaType != 26)
                        vPageIndexView.setVisibility(View.GONE);
                }
                // 如果不可以评论 不显示评论按钮,底部留白一下
                LogUtil.i("b364", "----->是否允许评论：" + isAllowcomment);
                // With comments off, the comment button and the list are hidden. If the bottom bar
                // still shows, the page body gets bottom padding equal to the list's padding in
                // CSS pixels. Example: 150 px at density 3.0 becomes 50px.
                if (isAllowcomment == 1) {
                    vUnifiedCommentView.setCommentVisibility(View.VISIBLE);
                    vListView.setVisibility(View.VISIBLE);
                } else {
                    vUnifiedCommentView.setCommentVisibility(View.GONE);
                    vListView.setVisibility(View.GONE);
                    if (vUnifiedCommentView.getVisibility() == View.VISIBLE) {
                        WebView webView = vAutoScrollView.getWebView();
                        if (webView != null) {
                            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                            float density = dm.density;
                            int paddingBottom = (int) (vListView.getPaddingBottom() / density);
                            webView.loadUrl("javascript:document.body.style.paddingBottom=\"" + paddingBottom + "px\"; void 0");
                        }
                    }
                }
            }
        });

        if (!TextUtils.isEmpty(mPageTitleList)) {
            // split takes a regex, so '|' is escaped. Each entry gets its 1-based page number and
            // is checked when it matches mPageIndex. Example: "Intro|Specs" with mPageIndex 2
            // gives two entries, the second checked, and the title "2 / 2". A string of separators
            // only, such as "|", splits to zero items and leaves the old list in place.
            String[] list = mPageTitleList.split("\\|");
            if (list.length > 0) {
                mPageList.clear();
                for (int i = 0; i < list.length; i++) {
                    ChooseEntity entity = new ChooseEntity();
                    entity.setChecked((mPageIndex - 1) == i);
                    entity.setName(" 第" + (i + 1) + "页：" + list[i]);
                    mPageList.add(entity);
                }
            }

            String pageIndexText = mPageIndex + " / " + mPageList.size();
            vPageIndexView.setText(pageIndexText);
        }
    }

    /**
     * Null checks keep the current values when parts are missing, and a pageIndex of 0 is read as
     * page 1.
     */
    private void initArticleProperty(PageJSEntity dataEntity) {
        if (dataEntity != null) {
            if (dataEntity.shareInfo != null)
                mShareInfo = dataEntity.shareInfo;

            if (dataEntity.articleProperty != null) {
                isAllowcomment = dataEntity.articleProperty.allowcomment;
                if (mMediaType == -1)
                    isAllowcomment = 0;
                mPageTitleList = dataEntity.articleProperty.pagelist;
                mPublishTime = dataEntity.articleProperty.publishtime;
                mAuthorPageUrl = dataEntity.articleProperty.authorPage;
                thumbIcon = dataEntity.articleProperty.thumbIcon;
                mPageIndex = dataEntity.articleProperty.pageIndex == 0 ? 1 : dataEntity.articleProperty.pageIndex;
                mThirdSource = dataEntity.articleProperty.thirdSource;
            }
        }
    }

    @Override
    public void postComment(int umengFrom, boolean replyfloor, boolean isHot, String txtHint, boolean isClickText) {
        // The interface variant drops isClickText and delegates.
        postComment(umengFrom, replyfloor, isHot, txtHint);
    }

    @Override
    public void loadRelatedRecommendContent() {
    }

    public void postComment(int umengFrom, boolean replyfloor, boolean isHot, String txtHint) {
        // An empty hint keeps the drawer's current hint.
        if (!TextUtils.isEmpty(txtHint))
            vCommentDrawer.setEditorHint(txtHint);

        // Logs a comment click with a code for each type: 2 gives "3", 1 or 16 gives "1", and 26
        // gives "7". Other types log nothing.
        if (mMediaType == 2) {
            PVArticlePageUtils.recordCommentClickPV("1", "3", mNewsid);
        } else if (mMediaType == 1
                || mMediaType == 16) {
            PVArticlePageUtils.recordCommentClickPV("1", "1", mNewsid);
        } else if (mMediaType == 26) {
            PVArticlePageUtils.recordCommentClickPV("1", "7", mNewsid);
        }
        // Three outcomes. Without a login, login starts for a result that
        // setClickForActivityResult picks up. With phone auth, the drawer opens and orientation is
        // locked. Otherwise phone binding is requested and the drawer stays closed.
        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(this, AHConstant.ARTICLE_LOGIN);
        } else if (UserHelper.getPhoneAuth()) {
            InputUtil.openCommentDrawer(vCommentDrawer);
            ScreenOrientationManager.getInstance(mContext).disable();
        } else {
            UserHelper.invokeBindPhone();
        }
    }

    @Override
    public void onClose() {
        LogUtil.d("ArticlePageFragment", "onClose");
        // Unlocks orientation, pairing with the disable done when the drawer opened.
        ScreenOrientationManager.getInstance(mContext).enable();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("AUTOHOME", "ArticlePageFragment-------onActivityResult---requestCode= " + requestCode);
        // Only OK results are handled, so a cancelled login leaves the drawer closed.
        if (resultCode == Activity.RESULT_OK) {
            setClickForActivityResult(requestCode, resultCode, data);
        }
    }

    public void setClickForActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AHConstant.ARTICLE_LOGIN) {
            // A login started from the page script clears the static flag and refreshes cookies
            // instead of opening the editor. A login from the comment button opens the drawer
            // after a delay and locks orientation.
            if (CommonFinalPageFunction.LOGIN_FROM_H5) {
                CommonFinalPageFunction.LOGIN_FROM_H5 = false;
                mContentWrapper.getmCommonFinalPageFunction().updateCookies();
            } else {
                InputUtil.openCommentDrawerDelayed(vCommentDrawer);
                ScreenOrientationManager.getInstance(mContext).disable();
            }

        } else if (requestCode == 1 || requestCode == 3 || requestCode == 2) {
            // 点赞登录回调
            mContentWrapper.getmCommonFinalPageFunction().callBack4Praise();
        }
        // This is a separate if, checked after the login and praise branches; a picture-page
        // result reloads the comments.
        if (requestCode == REQUEST_CODE_PAGETO_PICTURE) {
            refreshComment();
        }
    }

    public void onClickUpload(String content) {
        // Maps media type to the comment service type: 1 gives 1, 2 gives 7, 3 gives 4, 16 gives
        // 23, 22 gives 26, 26 gives 27, and any other type gives 1.
        int type = 1;
        switch (mMediaType) {
            case 1:
                type = 1;
                break;
            case 2:
                type = 7;
                break;
            case 3:
                type = 4;
                break;
            case 16:
                type = 23;
                break;
            case 22:
                type = 26;
                break;
            case 26:
                type = 27;
                break;
            default:
                type = 1;
                break;
        }
        if (mCommentSendHelper == null)
            mCommentSendHelper = new CommentSendHelper();
        // targetId is sent as text. On success the new comment is inserted locally, the drawer
        // closes and a send PV is logged with the same per-type codes as the click PV.
        mCommentSendHelper.sendComment(getActivity(), type, mNewsid, content, String.valueOf(targetId), "", true, new CommentSendHelper.OnSendListener() {
            @Override
            public void onSuccess(PublishCommentResult result, UserInfo info) {
                resetResourceList(result, info);
                InputUtil.closeCommentDrawer(vCommentDrawer);
                if (mMediaType == 1 || mMediaType == 16) {
                    PVArticlePageUtils.recordCommentClickPV("2", "1", mNewsid);
                } else if (mMediaType == 2) {
                    PVArticlePageUtils.recordCommentClickPV("2", "3", mNewsid);
                } else if (mMediaType == 26) {
                    PVArticlePageUtils.recordCommentClickPV("2", "7", mNewsid);
                }
            }
        });
    }

    private void resetResourceList(PublishCommentResult result, UserInfo info) {
        // The local comment needs both the result and the user; without either, nothing changes,
        // not even the count.
        if (result == null || info == null)
            return;
        // Clears the reply target, so the next send is not attached to it.
        this.setTargetId(0);
        int currentCount = 0;
        // An empty count starts from 0; any other value must be numeric text for parseInt.
        // Example: "12" becomes "13".
        if (!TextUtils.isEmpty(mValueReplyCount)) {
            currentCount = Integer.parseInt(mValueReplyCount);
        }
        mValueReplyCount = String.valueOf(currentCount + 1);
        // setReplyCount updates the bottom bar and may write history again.
        this.setReplyCount(mValueReplyCount);
        CommentResult.CommentGroupBean.CommentBean commentBean = new CommentResult.CommentGroupBean.CommentBean();
        commentBean.setUserId(info.userid);
        commentBean.setUsername(info.name);
        commentBean.setIsCarAuth(info.iscarowner);
        commentBean.setCarName(info.mycarname);
        commentBean.setUserHead(info.maxpic);
        commentBean.setBigPicUrl(targetBigPicUrl);
        commentBean.setSmallPicUrl(targetSmallPicUrl);
        commentBean.setIsadd(true);
        commentBean.setId(result.id);
        commentBean.setReplycontent(result.replyContent);
        commentBean.setSourcecontent(result.sourceContent);
        commentBean.setSourcename(result.sourceName);
        commentBean.setReplytime(result.replyTime);
        commentBean.setFloor(result.floor);
        //此处添加局部刷新
        if (mCommentWrapper != null)
            mCommentWrapper.insertSpecPositionData(commentBean);
    }

    public void onSkinChangedFragment() {
    }

    public AHShareDrawer getShareDrawer() {
        return vShareDrawer;
    }

    public ArticlePageFragment setNewsid(String newsid) {
        // An empty or non-numeric id becomes "0". If the setter is never called, the id stays "-1".
        mNewsid = TextUtils.isEmpty(newsid) || !TextUtils.isDigitsOnly(newsid) ? "0" : newsid;
        return this;
    }


    public ArticlePageFragment setMediaType(int mediatype) {
        mMediaType = mediatype;
        return this;
    }

    public ArticlePageFragment setPvid(String pvid) {
        mPvid = pvid;
        return this;
    }

    public ArticlePageFragment setSerializeOrders(String serializeOrders) {
        mSerializeOrders = serializeOrders;
        return this;
    }

    @Override
    public void refreshComment() {
        LogUtil.d("AUTOHOME", "大图评论图片----重新获取评论数据成功");
        showProgress(true);
        // Reloads the whole comment list; refreshComment is called from the picture-page result.
        mCommentWrapper.loadCommentList(true);
    }

    public void setTargetId(int id) {
        targetId = id;
    }

    public ArticlePageFragment setUpdateTime(String updateTime) {
        mUpdateTime = updateTime;
        return this;
    }

    public ArticlePageFragment setFromType(String mFromType) {
        this.mFromType = mFromType;
        return this;
    }

    /** The 1-based page the article opens on. */
    public ArticlePageFragment setPageIndex(int pageIndex) {
        mPageIndex = pageIndex;
        return this;
    }

    /** The page kind sets the media type: an article 1, a lobbyist (说客) page 2, a video 3. */
    public ArticlePageFragment setPageAttribute(ArticlePagerActivity.PAGE_ATTRIBUTE pageAttribute) {
        if (pageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.LOBBYISTS) {
            mMediaType = 2;
        } else if (pageAttribute == ArticlePagerActivity.PAGE_ATTRIBUTE.VIDEO) {
            mMediaType = VIDEO_TYPE;
        } else {
            mMediaType = 1;
        }
        return this;
    }

    /** The source the page was opened from. */
    public ArticlePageFragment setNewsType(int fromSource) {
        return setFromType(String.valueOf(fromSource));
    }

    /** A video page's source; this page has no series part, so the series id is not kept. */
    public ArticlePageFragment setFromAndSeriesid(int fromSource, int seriesid) {
        return setFromType(String.valueOf(fromSource));
    }
    /**
     * H5内容加载错误回调
     */
    @Override
    public void onLoadError() {
        if (vAHErrorLayout != null) {
            // Shows the error layout as type 1 and marks the body as failed, which blocks history
            // and the bottom buttons until a retry loads cleanly.
            vAHErrorLayout.setErrorType(1);
            vAHErrorLayout.setVisibility(View.VISIBLE);
        }
        isWebViewLoadError = true;
        showProgress(false);
    }

    @Override
    protected void onNetFailed() {
        super.onNetFailed();
    }

    @Override
    public boolean isErrorLayoutVisible() {
        return vAHErrorLayout == null || vAHErrorLayout.getVisibility() != View.VISIBLE;
    }

    @Override
    public void setTargetInfor(String bigImage, String smallImage, int sourceId) {
        // onClickUpload sends targetId, and resetResourceList puts the two URLs on the inserted
        // comment.
        this.targetBigPicUrl = bigImage;
        this.targetSmallPicUrl = smallImage;
        this.targetId = sourceId;
    }

    @Override
    public ShareInfoEntity getShareInfor() {
        return mShareInfo;
    }

    private void sendOnClick(String Content) {
        onClickUpload(Content);
    }

    public void onLoadComplete() {
        // Sends the read-update broadcast action, marks the body loaded and clears the error flag,
        // then tries the history gate.
        Intent intent = new Intent();
        intent.setAction("com.calbedor.article.update.list.read");
        mContext.sendBroadcast(intent);
        isWebViewLoadComplete = true;
        isWebViewLoadError = false;
        updateUnifiedCommentAndInsertHistory();
    }

    @Override
    public void insertHistory() {
        // Runs the same gate as the load callbacks.
        updateUnifiedCommentAndInsertHistory();
    }

    private void updateUnifiedCommentAndInsertHistory() {
        // Passes only when the body has loaded without error and either comments are off or the
        // reply count has arrived. Example: comments allowed, body loaded, count pending: nothing
        // happens until setReplyCount. It can pass more than once, and history is written each
        // time.
        if (isWebViewLoadComplete && (isAllowcomment != 1 || isCommentLoadComplete) && !isWebViewLoadError) {
            addFavorite(1, null);
            vUnifiedCommentView.vComment.setEnabled(true);
            vUnifiedCommentView.vFavorite.setEnabled(true);
            vUnifiedCommentView.vShare.setEnabled(true);
        }
    }

    @Override
    public void makeTextShow(int type, String message) {
        makeTextShow(type, message, Toast.LENGTH_SHORT);
    }

    public void makeTextShow(int type, String message, int duration) {
        Activity activity = getActivity();
        // No toast is shown once the fragment is detached.
        if (activity != null) {
            AHCustomToast.makeTextShow(activity, type, message, duration);
        }
    }
}
