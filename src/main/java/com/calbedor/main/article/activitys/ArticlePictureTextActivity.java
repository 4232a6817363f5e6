/*
 * Runs a full-screen picture viewer for multi-image pages, with a translucent title bar, a
 * collapsible bottom menu with title and description, a comment bar, share and save sheets, and
 * optional recommend and tail-advert pages appended after the pictures. A presenter built from the
 * launch intent loads data and drives this activity through the PictureView callbacks (setData,
 * updateView, showErrorLayout, openShare and others). The activity sends taps, clicks, the back
 * key, page changes and typed comments back to that presenter. State shared across the callbacks
 * includes the page type, per-position image load results, the last reply count and flags for
 * whether the recommend or advert page is showing.
 */
package com.calbedor.main.article.activitys;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.business.permission.Permission;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commontools.android.ScreenUtils;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.model.AdvertPicModel;
import com.calbedor.main.article.bean.CommentOperationInfoEntity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.comment.OperationDataProcessor;
import com.calbedor.main.article.inteface.IAdvertLoad;
import com.calbedor.main.article.listener.UIStateObserable;
import com.calbedor.main.article.listener.UIStateObserver;
import com.calbedor.main.article.picture.PicAdvertView;
import com.calbedor.main.article.picture.PictureContract;
import com.calbedor.main.article.picture.PictureHelper;
import com.calbedor.main.article.picture.PictureRecommendView;
import com.calbedor.main.article.picture.bean.PictureResult;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.NotificationsUtils;
import com.calbedor.main.article.util.PermissionHelper;
import com.calbedor.main.article.util.PermissionNewHelper;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.StartupConstant;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StartupRecorder;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.util.share.ShareUtil;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.SaveBottomSheetDialog;
import com.calbedor.main.article.view.UnifiedComment;
import com.calbedor.main.article.view.scrollview.MaxHeightScrollView;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.business.view.share.AHShareDrawer;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.picutrewatcher.listener.onLongClickListener;
import com.calbedor.picutrewatcher.listener.onSingleTapListener;
import com.calbedor.picutrewatcher.view.PictureWatcher;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * 多图展示页
 */
public class ArticlePictureTextActivity extends BaseFinalFragmentActivity implements View.OnClickListener, PictureContract.PictureView, IAdvertLoad, SmileyInput.EmotionTextInputListener {
    /**
     * Set to this in onCreate; onStop only sends its sync broadcast when this is non-null.
     */
    private Context mContext;
    /**
     * 登录请求码
     */
    public static final int REQUEST_CODE_LOGIN = 1239;
    /**
     * Created only for article-picture page types in requestOperationInfo, and reused by the
     * operation icon's click handler.
     */
    private OperationDataProcessor mProcessor;                   //运营位处理器
    /**
     * Keyed by pager position: true once that image's bitmap is ready, false after a failed load.
     * Positions never reported read as false, so curPicLoadSuccess stays false until the current
     * image finishes loading.
     */
    private SparseBooleanArray mImageLoadState = new SparseBooleanArray();
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy, so it only
     * sees local ACTION_COMMENT_SUCCESS broadcasts while the activity exists.
     */
    private BroadcastReceiver mCommentUpdateReceiver;
    private ArticleNavigationBar vNavBar;
    private PictureWatcher<PictureEntity> vViewPager;
    private UnifiedComment vUnifiedComment;
    private TextView vTitleText;
    private AHErrorLayout vErrorLayout;
    /**
     * 存储小图的位置信息，首次加载时有用
     */
    private int[] location;
    private AHShareDrawer vShareDrawer;
    private PicAdvertView vPicAdvertView;
    private PictureRecommendView vRecommendItemView;
    private AdvertPicModel mAdvertPicModel;
    private PictureContract.PicturePresenter mPresenter;
    /**
     * Mirrors the forward checkbox in the smiley input header and is passed to the presenter with
     * every sent comment.
     */
    private boolean mIsForwordMoved;
    /**
     * Built lazily by showMoreDialog and reused afterwards; several handlers dismiss it before
     * acting.
     */
    private SaveBottomSheetDialog vSaveDialog = null;
    private TextView vDescriptionText;
    private MaxHeightScrollView vDescriptionScrollView;
    private View vBottomContainer;
    private View vBottomMenu;
    private ImageView vEye;
    private ImageView vEyeTipsArrow;
    private TextView vEyeTipsText;
    /**
     * Shadow behind the bottom text; updateView shows it only when the description is non-empty.
     */
    private View shaodowView;
    private View vEyeContainer;
    /**
     * -1 means no page type has been set yet; isCurrentPageArticlePic treats it as not an
     * article-picture page.
     */
    private int mPageType = -1;
    /**
     * Together with mShowRecommend, records what the last ViewParams said is on screen. Back and
     * the nav-left button close the activity only while one of these is true; otherwise they
     * toggle the overlays like a single tap.
     */
    private boolean isTailAdvert = false;
    private boolean mShowRecommend = false;
    /**
     * Updated by the pager's scroll-state callback; a tap on the comment label is ignored unless
     * this is SCROLL_STATE_IDLE, so a swipe that lands on the label does not open input.
     */
    private int mScrollState = ViewPager.SCROLL_STATE_IDLE;
    private SmileyInput mSmileyInputView;
    private FrameLayout mRootView;
    /**
     * String form of the last reply count from updateView or updateCommentCount, sent to listeners
     * in onStop.
     */
    private String mReplyCount;

    protected int getRootViewBackgroundColor() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mContext = this;
        // Startup timing is recorded under this instance's hashCode; the proxy reports only for
        // PAGE_TYPE_PIC_TEXT, checked at report time because mPageType may be set after this block
        // runs.
        if (ArticleHomeActivity.isReportStartupTime) {
            StartupRecordHelper.initStartupRecorder(hashCode());
            StartupRecordHelper.setReportProxy(hashCode(), new StartupRecorder.ReportProxy() {
                @Override
                public void onReport(JSONObject path) {
                    if (mPageType == PictureHelper.PAGE_TYPE_PIC_TEXT) {
                        LogUtil.reportLog(182000, 182012, "", StartupConstant.supplementStartupKey(path));
                    }
                }
            });
            StartupRecordHelper.recordTimestamp(hashCode(), "t0");
            StartupRecordHelper.recordUserDefined(hashCode(), "pageType", "0xB1");
        }
        // The read-list update is restricted to this app's package with setPackage, so other apps
        // cannot receive it.
        Intent broadcastIntent = new Intent("com.calbedor.article.update.list.read");
        broadcastIntent.setPackage(getPackageName());
        sendBroadcast(broadcastIntent);
        defaultAnimationEnable = false;
        // The presenter is built before the layout exists; every view listener added in initView
        // checks it for null before delegating.
        mPresenter = PictureHelper.generatePresenter(getIntent(), this);
        activityAnimationStyle = 0;
        // Passing 0 and 0 turns off the window transition, matching finish, which also sets no
        // animation.
        overridePendingTransition(0, 0);
        setContentView(R.layout.picture_content);
        initView();
        registerCommentNumReceiver();
        // mPageType is still -1 here unless the presenter set it through setPageType while it was
        // being built. Only the listed types read the thumbnail rectangle that setData uses for
        // the opening zoom.
        switch (mPageType) {
            case PictureHelper.PAGE_TYPE_THIRD_SOURCE:
            case PictureHelper.PAGE_TYPE_BULLETIN:
            case PictureHelper.PAGE_TYPE_ARTICLE:
            case PictureHelper.PAGE_TYPE_TOPIC_ARTICLE:
            case PictureHelper.PAGE_TYPE_SINGLE:
            case PictureHelper.PAGE_AH_EVALUATION:
                location = getIntent().getIntArrayExtra("location");
                break;
            default:
                break;
        }
        if (mPresenter != null) {
            mPresenter.loadData();
        }
        // The operation icon request depends on the page type, so it runs after the presenter has
        // had the chance to set it.
        if (isCurrentPageArticlePic()) {
            requestOperationInfo();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets the share drawer handle intents delivered back to this existing instance.
        ShareUtil.notifyOnNewIntent(vShareDrawer, intent);
    }

    /**
     * Returns the id of the same root FrameLayout that hosts the smiley input.
     */
    protected int getCustomPadAdaptViewID() {
        return R.id.picture_content_root_view;
    }

    /**
     * On success the icon is shown only when the response has a non-empty image URL, and a click
     * opens the response link through the same processor. A failed request leaves the comment bar
     * without an icon.
     */
    private void requestOperationInfo() {
        mProcessor = new OperationDataProcessor(this);
        mProcessor.requestOperationInfo(new OperationDataProcessor.LoadOperationDataCallBack() {

            @Override
            public void onSuccess(final CommentOperationInfoEntity entity) {
                if (!TextUtils.isEmpty(entity.imageurl)) {
                    vUnifiedComment.showOperationIcon(entity.imageurl, entity.sourceUrl);
                    PVArticlePageUtils.pvArticlePageOperationIconShow(2);
                    vUnifiedComment.vOperation.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            mProcessor.invokeOperationPage(entity.link);
                            PVArticlePageUtils.pvArticlePageOperationIconClick(2);
                        }
                    });
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Dispatches every click registered with this activity: nav bar, comment bar buttons, the
        // save sheet rows and the eye toggle.
        int _id = view.getId();
        switch (_id) {
            // Same rule as the back key: leave from the recommend or advert page, otherwise toggle
            // the overlays.
            case R.id.article_nav_left:
                if (mShowRecommend || isTailAdvert) {
                    finish();
                } else {
                    vViewPager.onSingleTapConfirmed();
                }
                break;
            case R.id.unified_comment_label:
                if (mPresenter != null && mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                    mPresenter.clickComment();
                }
                break;
            case R.id.iv_comment:
                if (mPresenter != null) {
                    mPresenter.gotoCommentPage(this);
                }
                break;
            // Both the save sheet's cache row and the download icon go through the storage
            // permission flow before saving.
            case R.id.tv_cache:
            case R.id.iv_download:
                responseDownloadClick();
                break;
            case R.id.iv_share:
                if (mPresenter != null) {
                    mPresenter.share();
                }
                break;
            case R.id.iv_more:
                if (mPresenter != null) {
                    mPresenter.showMoreDialog();
                }
                break;
            // The sheet is closed first so it does not stay over the page while the favorite state
            // changes.
            case R.id.tv_favorite:
                if (vSaveDialog != null) {
                    vSaveDialog.dismiss();
                }
                if (mPresenter != null) {
                    mPresenter.addFavorite();
                }
                break;
            case R.id.iv_eye:
                if (mPresenter != null) {
                    mPresenter.clickEye(this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Saving happens only in onGranted, after the storage permission group is granted; nothing
     * here handles a refusal, so the picture is then not saved.
     */
    private void responseDownloadClick() {
        if (vSaveDialog != null) {
            vSaveDialog.dismiss();
        }
        PermissionNewHelper.Callback callback = new PermissionNewHelper.Callback() {
            @Override
            public void onGranted(List<String> grantedList) {
                if (mPresenter != null) {
                    mPresenter.downloadPic();
                }
            }
        };
        PermissionNewHelper.requestPermission(this, "是否打开存储权限？即可保存该图片到本地相册。", callback, Permission.Group.STORAGE);
    }

    /**
     * 回调接口
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 257 only records a notification status PV. A successful return from the
        // login started by openComment reopens the comment input.
        if (requestCode == 257) {
            NotificationsUtils.recordPushInformStatusPV(3);
        } else if (requestCode == REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            // The 500 ms delay posts the input show after the activity has finished resuming from
            // login.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mSmileyInputView != null && mSmileyInputView.getEditText() != null) {
                        mSmileyInputView.getEditText().setHint(R.string.common_input_hint_content);
                        mSmileyInputView.show();
                    }
                }
            }, 500);
        }
        // The share drawer receives every result, whatever the request code.
        ShareUtil.notifyOnActivityResult(vShareDrawer, this, requestCode, resultCode, data);
    }

    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void finish() {
        // Every finish reports RESULT_OK to the caller and then disables the exit transition.
        setResult(RESULT_OK);
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, returning true. On picture pages it toggles the overlays
        // through the pager instead of closing; other keys go to the superclass.
        boolean recall = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mShowRecommend || isTailAdvert) {
                finish();
            } else {
                vViewPager.onSingleTapConfirmed();
            }
        } else {
            recall = super.onKeyDown(keyCode, event);
        }
        return recall;
    }

    /**
     * 初始化view
     *
     */
    private void initView() {
        // Wires every view and listener once; the presenter supplies all content later through
        // setData and updateView.
        vViewPager = (PictureWatcher<PictureEntity>) findViewById(R.id.pic_watcher);
        // The pager is given the status bar height for its translucent status bar layout.
        vViewPager.setTranslucentStatus(ScreenUtils.getStatusBarHeight(this));
        vNavBar = (ArticleNavigationBar) findViewById(R.id.nav_bar);
        vNavBar.init(259);
        // Translucent black bar, in ARGB form, so the picture shows through.
        vNavBar.setBackgroundColor(0xCC000000);
        vNavBar.setLeftOnClickListener(this);
        vNavBar.setRightOnClickListener1(this);
        vEye = (ImageView) findViewById(R.id.iv_eye);
        vEye.setOnClickListener(this);
        vEyeTipsArrow = (ImageView) findViewById(R.id.iv_eye_tips_arrow);
        vEyeTipsText = (TextView) findViewById(R.id.tv_eye_tips_text);
        vEyeContainer = findViewById(R.id.ll_eye_container);
        shaodowView = findViewById(R.id.v_picture_bottom);
        vBottomContainer = findViewById(R.id.ll_menu_bottom_continer);
        vUnifiedComment = (UnifiedComment) findViewById(R.id.article_bottom_bar);
        // Dark comment bar; the comment entry stays hidden until setData decides whether
        // commenting is allowed.
        UnifiedComment.Configuration conf = new UnifiedComment.Configuration();
        conf.isDark = true;
        vUnifiedComment.setConfiguration(conf);
        vUnifiedComment.setCommentText("发表评论...");
        vUnifiedComment.setCommentListener(this);
        vUnifiedComment.vMore.setOnClickListener(this);
        vUnifiedComment.vComment.setOnClickListener(this);
        vUnifiedComment.vShare.setOnClickListener(this);
        vUnifiedComment.vDownload.setOnClickListener(this);
        vUnifiedComment.setCommentVisibility(View.GONE);
        vUnifiedComment.vShare.setVisibility(View.VISIBLE);
        vTitleText = (TextView) findViewById(R.id.tv_title);
        vTitleText.setGravity(Gravity.LEFT);
        vDescriptionScrollView = (MaxHeightScrollView) findViewById(R.id.pic_text_description_scroll);
        vDescriptionText = (TextView) findViewById(R.id.pic_text_description);
        vErrorLayout = (AHErrorLayout) findViewById(R.id.loadingLayout);
        vErrorLayout.setPhoto(true);
        vErrorLayout.setBlackMode(true);
        vErrorLayout.setBackgroundColor(Color.parseColor("#ff000000"));
        // Tapping the error content asks the presenter to reload, while a click on the error
        // layout itself closes the page.
        vErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.loadData();
                }
            }
        });
        vErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        vBottomMenu = findViewById(R.id.ll_menu_bar_bottom);
        vShareDrawer = (AHShareDrawer) findViewById(R.id.picShareDrawer);
        // The presenter fills each page's FrameLayout, so per-picture overlays come from it, not
        // from this activity.
        vViewPager.setImageLayoutCreate(new PictureWatcher.ImageLayoutCreate() {
            public void onImageLayoutCreate(FrameLayout view, PictureEntity pictureEntity, int position) {
                if (mPresenter != null) {
                    mPresenter.onImageLayoutCreate(view, pictureEntity, position);
                }
            }
        });
        vViewPager.setSingleTapListener(new onSingleTapListener() {
            public void onSingleTap(boolean isDoubleTap) {
                if (mPresenter != null) {
                    mPresenter.clickPic(ArticlePictureTextActivity.this);
                }
            }
        });
        // Long press opens the save sheet, except on the recommend page, which is not a picture.
        vViewPager.setLongClickListener(new onLongClickListener() {
            public void onLongClick(int existImgIndex) {
                if (!mShowRecommend && mPresenter != null) {
                    mPresenter.showMoreDialog();
                }
            }
        });
        // Auto-play on mobile data reads and writes a global setting in CommonConstants, so a
        // choice here also applies elsewhere in the app.
        vViewPager.setMobileNetAutoPlayController(new PictureWatcher.MobileNetAutoPlayController() {
            public boolean isAutoPlay() {
                return CommonConstants.getVideo234GAlert();
            }

            public boolean setAutoPlay(boolean isAutoPlay) {
                CommonConstants.setVideo234GAlert(isAutoPlay);
                return isAutoPlay;
            }
        });

        // Selection changes go to the presenter, which answers with updateView; the scroll state
        // is kept for the comment-label check in onClick.
        vViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (mPresenter != null) {
                    mPresenter.onPageChanged(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
            }
        });
        vViewPager.addItemImageLoadListener(new PictureWatcher.LoadCallback() {
            public void onResourceReady(int position, String url, Bitmap resource) {
                mImageLoadState.put(position, true);
            }

            public void onLoadFailed(int position, String url) {
                mImageLoadState.put(position, false);
            }

            public void onLoadStarted(int position) {
            }
        });
        vDescriptionText.setVisibility(View.VISIBLE);
        mRootView = (FrameLayout) findViewById(R.id.picture_content_root_view);
        // The smiley input is attached to the root frame; image picking is hidden, so comments
        // here are text and emoticons only.
        mSmileyInputView = new SmileyInput(this, mRootView);
        mSmileyInputView.setInputListener(this);
        mSmileyInputView.getHeaderView().getImageSelect().setVisibility(View.GONE);
        mSmileyInputView.getEditText().setHint(R.string.common_input_hint_content);
        mSmileyInputView.getHeaderView().getCheckBox().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsForwordMoved = isChecked;
            }
        });
    }

    @Override
    public void updateEyeTips(boolean isShow) {
        if (vEyeTipsArrow != null && vEyeTipsText != null && vEyeContainer != null) {
            vEyeContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow) {
                vEyeTipsArrow.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] eyeLoc = new int[2];
                        vEye.getLocationOnScreen(eyeLoc);
                        int x = ScreenUtils.getScreenWidth(ArticlePictureTextActivity.this) / 2 - ScreenUtils.dpToPxInt(ArticlePictureTextActivity.this, 15);
                        int y = eyeLoc[1] - vEyeContainer.getHeight() - ScreenUtils.getStatusBarHeight(ArticlePictureTextActivity.this) + ScreenUtils.dpToPxInt(ArticlePictureTextActivity.this, 10);
                        vEyeContainer.setX(x);
                        vEyeContainer.setY(y);
                    }
                });
                // Auto-hides after 3000 ms by calling this method with false; each call with true
                // posts another hide.
                vEyeTipsArrow.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateEyeTips(false);
                    }
                }, 3000);
            }
        }
    }

    /**
     * 监听评论成功
     */
    private void registerCommentNumReceiver() {
        mCommentUpdateReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing news id reads as -1, and such broadcasts are ignored, so only
                // broadcasts that carry an id update the presenter.
                int newsId = intent.getIntExtra("key_news_id", -1);
                String comment_url = intent.getStringExtra("key_pic_comment_url");
                String content = intent.getStringExtra("key_tushuo_comment_content");
                if (newsId != -1 && mPresenter != null) {
                    mPresenter.notifyCommentUpdate(newsId, comment_url, content);
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.calbedor.main.article.ACTION_COMMENT_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(mCommentUpdateReceiver, filter);
    }

    /**
     * configuration改变
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stores the orientation that updateFloatingLayout uses to choose the description's
        // maximum height.
        mOrientation = newConfig.orientation;
        if (mPresenter != null) {
            mPresenter.onConfigurationChanged(newConfig);
        }
        // The save sheet is closed on rotation; the presenter and share drawer handle the new
        // configuration themselves.
        if (vSaveDialog != null) {
            vSaveDialog.dismiss();
        }
        if (vShareDrawer != null) {
            vShareDrawer.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Starts as portrait and changes only in onConfigurationChanged, so it reflects the last
     * configuration change seen here.
     */
    int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    /**
     * Sizes the bottom container for the kind of page and shows or hides the nav bar and bottom
     * menu. Height is 0 dp on the recommend page and 32 dp on the tail advert. Otherwise it wraps
     * its content, with the description capped at 40 dp in landscape (scrolling if longer) or 117
     * dp in portrait.
     */
    private void updateFloatingLayout(PictureContract.PictureView.ViewParams viewParams) {
        if (viewParams != null) {
            RelativeLayout.LayoutParams bottomContainerLp = (RelativeLayout.LayoutParams) vBottomContainer.getLayoutParams();
            if (viewParams.isRecommendView) {
                bottomContainerLp.height = ScreenUtils.dpToPxInt(this, 0);
            } else if (viewParams.isTailAdvertView) {//尾页广告页固定高度
                bottomContainerLp.height = ScreenUtils.dpToPxInt(this, 32);
            } else {
                if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    bottomContainerLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    vDescriptionScrollView.setMaxHeightDip(40); //高度不够要滚动
                } else {
                    bottomContainerLp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    vDescriptionScrollView.setMaxHeightDip(117);
                }
            }
            vBottomContainer.setLayoutParams(bottomContainerLp);
            // The eye icon shows the close arrow while the title bar is visible and the open arrow
            // while it is hidden.
            vEye.setImageResource(viewParams.showTitleBar ? R.drawable.nav_icon_arrow_close : R.drawable.nav_icon_arrow_open);
            vNavBar.setVisibility(viewParams.showTitleBar ? View.VISIBLE : View.GONE);
            // Clearing any running animation before starting a new one stops toggles in quick
            // succession from stacking.
            vNavBar.clearAnimation();
            if (viewParams.needAnimation) {
                vNavBar.startAnimation(AnimationUtils.loadAnimation(this, viewParams.showTitleBar ? R.anim.drop_down_channel : R.anim.drop_up_channel));
            }
            vBottomMenu.setVisibility(viewParams.showBottomLayout ? View.VISIBLE : View.GONE);
            vBottomMenu.clearAnimation();
            if (viewParams.needAnimation && !viewParams.isTailAdvertView) {
                // The eye slides by the menu height minus its own height. Example: menu 150 px,
                // eye 40 px gives 110. On show it starts 110 px lower and rises to 0; on hide it
                // starts 110 px higher and settles. The advert page skips this animation.
                int eyeUpDistance = vBottomMenu.getHeight() - vEye.getHeight();
                TranslateAnimation anim = null;
                if (viewParams.showBottomLayout) {
                    anim = new TranslateAnimation(0, 0, eyeUpDistance, 0);
                } else {
                    anim = new TranslateAnimation(0, 0, -eyeUpDistance, 0);
                }
                anim.setDuration(200);
                vEye.startAnimation(anim);
                vBottomMenu.startAnimation(AnimationUtils.loadAnimation(this, viewParams.showBottomLayout ? R.anim.drop_up_menu : R.anim.drop_down_menu));
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        // The pager, share drawer and recommend page are resumed together; the t1 startup mark is
        // recorded only for PAGE_TYPE_PIC_TEXT, matching the report filter in onCreate.
        vViewPager.onResume();
        ShareUtil.notifyOnResume(vShareDrawer);
        if (vRecommendItemView != null) {
            vRecommendItemView.onResume();
        }
        if (ArticleHomeActivity.isReportStartupTime) {
            if (mPageType == PictureHelper.PAGE_TYPE_PIC_TEXT) {
                StartupRecordHelper.recordTimestamp(hashCode(), "t1");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        vViewPager.onPause();
        // The UI state observers receive ONDESTORY on pause as well as on destroy.
        UIStateObserable.getInstance().notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);
        ShareUtil.notifyOnPause(vShareDrawer);
    }

    @Override
    protected void onStop() {
        // When the launch intent carries a data URI, each stop broadcasts the current reply count,
        // news id (-1 if absent) and the URI's syndynamicfrom parameter within this package.
        super.onStop();
        if (mContext != null) {
            Intent paramsIntent = getIntent();
            if (paramsIntent != null && paramsIntent.getData() != null) {
                String syndynamicfrom = paramsIntent.getData().getQueryParameter("syndynamicfrom");
                String pageId = String.valueOf(paramsIntent.getIntExtra("key_news_id", -1));
                String info = this.mReplyCount;
                Intent syndynamicintent = new Intent("com.calbedor.kAC_Notification_Syn_Dynamic_Info");
                syndynamicintent.setPackage(mContext.getPackageName());
                syndynamicintent.putExtra("info", info);
                syndynamicintent.putExtra("pageId", pageId);
                syndynamicintent.putExtra("syndynamicfrom", syndynamicfrom);
                mContext.sendBroadcast(syndynamicintent);
            }
        }
    }

    /**
     * activity回收
     */
    @Override
    public void onDestroy() {
        // Releases the presenter, closes dialogs, unregisters the comment receiver, clears the
        // image memory cache and cancels any SDK advert. vViewPager is then nulled, so
        // curPicLoadSuccess returns false after this point.
        if (mPresenter != null) {
            mPresenter.release();
        }
        if (vSaveDialog != null && vSaveDialog.isShowing()) {
            vSaveDialog.dismiss();
        }
        PermissionHelper.dismissPermissionDialog();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCommentUpdateReceiver);
        AHPictureHelper.getInstance().clearMemoryCaches();
        if (mAdvertPicModel != null) {
            mAdvertPicModel.cancelSDKAdvert();
            mAdvertPicModel = null;
        }
        vViewPager = null;
        System.gc();
        super.onDestroy();
        UIStateObserable.getInstance().notifyUISateChange(UIStateObserver.UIStateType.ONDESTORY);
        ShareUtil.notifyOnDestroy(vShareDrawer);
        StartupRecordHelper.release(hashCode());
    }

    @Override
    public void setPageType(int pageType) {
        this.mPageType = pageType;
    }

    /**
     * True only for PAGE_TYPE_PIC_CAR and PAGE_TYPE_PIC_TEXT; these are the types that request the
     * operation icon.
     */
    public boolean isCurrentPageArticlePic() {
        return mPageType != -1 && (mPageType == PictureHelper.PAGE_TYPE_PIC_CAR || mPageType == PictureHelper.PAGE_TYPE_PIC_TEXT);
    }

    @Override
    public void showErrorLayout(int error) {
        if (vErrorLayout != null) {
            vErrorLayout.setErrorType(error);
            vErrorLayout.show();
        }
    }

    @Override
    public void hideErrorLayout() {
        if (vErrorLayout != null) {
            vErrorLayout.dismiss();
        }
    }

    @Override
    public void updateView(PictureContract.PictureView.ViewParams viewParams) {
        if (viewParams != null) {
            updateFloatingLayout(viewParams);
            vNavBar.setTitleText(viewParams.title);
            vUnifiedComment.setReplyCount(String.valueOf(viewParams.replyCount));
            mReplyCount = String.valueOf(viewParams.replyCount);
            vUnifiedComment.setConfiguration(viewParams.configuration);
            // The comment input is closed whenever the bottom menu is hidden or the configuration
            // does not allow comments.
            if (!viewParams.showBottomLayout || viewParams.configuration == null || !viewParams.configuration.isComment) {
                mSmileyInputView.hideInput(true);
            }
            vTitleText.setText(viewParams.picTitle);
            vDescriptionText.setText(viewParams.description);
            vTitleText.setVisibility(viewParams.hidePicTitle ? View.GONE : View.VISIBLE);
            // An empty description forces hidePicDescription to true on the passed params object,
            // which the next line then reads.
            if (TextUtils.isEmpty(viewParams.description)) {
                viewParams.hidePicDescription = true;
                shaodowView.setVisibility(View.GONE);
            } else {
                shaodowView.setVisibility(View.VISIBLE);
            }
            vDescriptionText.setVisibility(viewParams.hidePicDescription ? View.GONE : View.VISIBLE);
            // Scroll position resets on every update so each page's description starts at its top.
            vDescriptionScrollView.recoverToOriginal();
            if (viewParams.showShareAD) {
                vShareDrawer.showADView();
            } else {
                vShareDrawer.hideADView();
            }
            // Visibility hints go to the recommend and advert views only when their flag actually
            // changes, not on every page update.
            if (mShowRecommend != viewParams.isRecommendView) {
                mShowRecommend = viewParams.isRecommendView;
                setRecommendViewUserHint(mShowRecommend);
            }
            if (isTailAdvert != viewParams.isTailAdvertView) {
                isTailAdvert = viewParams.isTailAdvertView;
                setAdvertViewUserHint(isTailAdvert);
            }
        }
    }

    /**
     * Does nothing until setData has created the recommend view.
     */
    private void setRecommendViewUserHint(boolean isVisibleToUser) {
        if (vRecommendItemView != null) {
            vRecommendItemView.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Does nothing until updateUI has created the advert view.
     */
    private void setAdvertViewUserHint(boolean isVisibleToUser) {
        if (vPicAdvertView != null) {
            vPicAdvertView.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Override
    public void updateCommentCount(int count) {
        if (vUnifiedComment != null) {
            vUnifiedComment.setReplyCount(String.valueOf(count));
            mReplyCount = String.valueOf(count);
        }
        mSmileyInputView.hideInput(true);
    }

    @Override
    public void recordPagePV(String pvLabel, ArticleUmsParam pvParams) {
        // The current PV is ended before the label changes, so each label is tracked with its own
        // begin and end.
        endPv();
        setPvLabel(pvLabel);
        beginPv(pvParams);
    }

    @Override
    public void setData(PictureResult result) {
        if (result == null || CollectionUtils.isEmpty(result.picList)) {
            vDescriptionScrollView.setVisibility(View.INVISIBLE);
            vNavBar.setTitleText("");
            return;
        }
        /**
         * 初始化一个非0的开始点和改变大小的的区域
         */
        if (location != null && location.length == 4) {
            vViewPager.initFirstDisplayConfig(location[2], location[3], location[0], location[1]);
        }
        int index;
        // initIndex -1 means no starting picture was given, so the pager opens at index 0.
        if (result.initIndex == -1) {
            index = 0;
        } else {
            index = result.initIndex;
        }
        vViewPager.show(result.picList, index);

        // Tail adverts are requested only for PAGE_TYPE_ARTICLE; updateUI or loadFailed receives
        // the result.
        if (mPageType == PictureHelper.PAGE_TYPE_ARTICLE) {//加载广告
            mAdvertPicModel = new AdvertPicModel();
            mAdvertPicModel.setAdvertLoadListener(this);
            mAdvertPicModel.loadAdvert();
        }
        if (!CollectionUtils.isEmpty(result.recommendList)) {
            // The recommend view is created once and then reused; its view is appended after the
            // pictures as an extra pager item.
            if (vRecommendItemView == null) {
                vRecommendItemView = new PictureRecommendView();
                vRecommendItemView.attach(this);
                vRecommendItemView.init(mPageType, result.newsId);
            }
            vViewPager.addItemView(vRecommendItemView.getView());
        }
        // 初始图片无基础图片地址时隐藏评论
        boolean isPLUImg = false;
        // Only a non-zero start index is checked. Example: initIndex 3 with five original images,
        // where entry 3 has an empty base image URL, hides the comment entry; index 0 never does.
        if (result.initIndex > 0) {
            ImageEntity entity = null;
            if (result.originalPicList != null && result.originalPicList.size() > result.initIndex) {
                entity = result.originalPicList.get(result.initIndex);
            }
            isPLUImg = entity != null && TextUtils.isEmpty(entity.getBaseImageUrl());
        }
        boolean firstlyPage = (vViewPager.getCurrentPosition() == 0);
        if (firstlyPage) { //选中第一页时不会回调页面选中，手动通知
            mPresenter.onPageChanged(0);
        }
        // Commenting is shown only when notAllowComment is 0 and the starting picture was not
        // flagged above.
        if (result.notAllowComment == 0 && !isPLUImg) {
            vUnifiedComment.setCommentVisibility(View.VISIBLE);
        } else {
            vUnifiedComment.setCommentVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(int toastType, String iconInfo, int msgId) {
        AHCustomToast.makeTextShow(this, toastType, iconInfo, msgId);
    }

    @Override
    public String insertMediaInfo(String mPath) {
        String mfilePath = "";
        try {
            File file = new File(mPath);
            if (!file.exists() || !file.isFile()) {
                return mfilePath;
            }

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentValues mCurrentImageValues = new ContentValues(7);
            mCurrentImageValues.put(MediaStore.Images.ImageColumns.TITLE, "示例图库");
            mCurrentImageValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "示例图库");
            // DATE_TAKEN uses the file's last-modified time in milliseconds.
            mCurrentImageValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.lastModified());
            // Every image is registered as image/jpeg, the format PictureHelper.saveBitmap writes,
            // with fixed title and name. The initial capacity 7 matches the seven columns put here.
            mCurrentImageValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            mCurrentImageValues.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            mCurrentImageValues.put(MediaStore.Images.ImageColumns.DATA, mPath);
            mCurrentImageValues.put(MediaStore.Images.ImageColumns.SIZE, file.length());
            ContentResolver mContentResolver = getContentResolver();
            if (mContentResolver != null) {
                mContentResolver.insert(uri, mCurrentImageValues);
            }
            mfilePath = mPath;
        } catch (Exception e) {
        }
        return mfilePath;
    }

    @Override
    public boolean curPicLoadSuccess() {
        boolean result = false;
        if (vViewPager == null) {
            return result;
        }
        int index = vViewPager.getCurrentPosition();
        result = mImageLoadState.get(index);
        return result;
    }

    @Override
    public void openShare(ShareParams shareParams) {
        if (vShareDrawer == null || shareParams == null) {
            return;
        }
        // The share click PV is recorded before the drawer is bound. Car-friend parameters open
        // the drawer through ShareUtil; otherwise the plain drawer opens.
        ShareUtil.recordShareClickPV(shareParams.pvParams);
        ShareUtil.bindShareLogic(vShareDrawer, shareParams);
        if (shareParams.carFriendParams != null) {
            ShareUtil.openWithCarFriend(vShareDrawer);
        } else {
            vShareDrawer.openDrawer();
        }
    }

    @Override
    public void showMoreDialog(String cacheLabel, final String favoriteLabel, final int sourceType, final int sourceID) {
        // One sheet instance is reused; both rows route their clicks to onClick.
        if (vSaveDialog == null) {
            vSaveDialog = new SaveBottomSheetDialog(this);
        }
        vSaveDialog.vCache.setText(cacheLabel);
        vSaveDialog.vCache.setOnClickListener(this);
        vSaveDialog.vFavorite.setOnClickListener(this);
        // The favorite label is set asynchronously, so the row can first show the previous text
        // and then switch to the cancel-favorite label once the lookup answers.
        ProviderUtil.isFavoriteExistAsync(sourceType, sourceID, new ProviderUtil.OnResponseListener() {

            @Override
            public void onResponse(boolean isExist) {
                vSaveDialog.vFavorite.setText(isExist ? "取消收藏" : favoriteLabel);
            }
        });
        // An empty label hides its row.
        vSaveDialog.vCache.setVisibility(TextUtils.isEmpty(cacheLabel) ? View.GONE : View.VISIBLE);
        vSaveDialog.vFavorite.setVisibility(TextUtils.isEmpty(favoriteLabel) ? View.GONE : View.VISIBLE);
        if (!vSaveDialog.isShowing()) {
            vSaveDialog.show();
        }
        // The width is set after show, so the sheet spans the full screen width.
        WindowManager.LayoutParams param = vSaveDialog.getWindow().getAttributes();
        param.width = ScreenUtils.getScreenWidth(this);
        vSaveDialog.getWindow().setAttributes(param);
    }

    @Override
    public void openComment() {
        // Without login, the login screen opens for result, and onActivityResult reopens the
        // input. A logged-in user without phone authentication is sent to bind a phone instead of
        // typing.
        vDescriptionScrollView.recoverToOriginal();//显示输入法前如果有滚动先恢复
        UserHelper.isLogin();
        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(this, REQUEST_CODE_LOGIN);
        } else {
            if (UserHelper.getPhoneAuth()) {
                mSmileyInputView.getEditText().setHint(R.string.common_input_hint_content);
                mSmileyInputView.show();
            } else {
                UserHelper.invokeBindPhone();
            }
        }
    }

    /**
     * 广告图
     */
    @Override
    public void updateUI(AdvertItemBean bean) {
        // Only the first call on PAGE_TYPE_ARTICLE can add a page, because vPicAdvertView is
        // assigned before the bean checks. A bean with the wrong view style or no ad data adds
        // nothing.
        if (mPageType == PictureHelper.PAGE_TYPE_ARTICLE && vPicAdvertView == null) {
            vPicAdvertView = new PicAdvertView();
            vPicAdvertView.attach(this);

            if (null == vPicAdvertView || null == bean || bean.viewstyle != 29 || null == bean.addata || null == vViewPager) {
                return;
            }
            vPicAdvertView.updatePicUI(bean);
            View advertView = vPicAdvertView.getView();
            // Tapping the advert page closes the activity.
            advertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            // The advert view is appended after any recommend page, and the adapter is notified so
            // it appears.
            vViewPager.addItemView(advertView);
            vViewPager.notifyDataSetChanged();
        }
    }

    @Override
    public void loadFailed(boolean isNetError) {
        LogUtil.d(TAG, "广告请求失败 不添加视图....");
    }

    /**
     * Sends the typed text and forward flag to the presenter, then closes the input whether or not
     * sending threw.
     */
    public void input(Editable editable) {
        if (mPresenter != null) {
            try {
                mPresenter.sendComment(this, editable.toString(), mIsForwordMoved, mSmileyInputView);
            } catch (Exception e) {
            }
        }
        mSmileyInputView.hideInput(false);
    }

    public void show(boolean showOne) {

    }
    private static final String TAG = ArticlePictureTextActivity.class.getSimpleName();
}
