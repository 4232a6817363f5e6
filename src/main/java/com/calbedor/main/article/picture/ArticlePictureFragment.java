/*
 * Shows an article's pictures in a swipeable pager. It adds a top navigation bar, a bottom bar
 * with comment, share and download buttons, a share drawer, a comment drawer and an error layout,
 * and passes user actions to listeners the host supplies. The host sets a PictureContentAdapter
 * whose list feeds the pager. Page changes update mCurrentPosition and drive the
 * IPresenterListener first, last, next and previous callbacks. Download takes the current
 * picture's URL and looks it up in the image loader's disk cache. It decodes the cached file,
 * writes it as JPEG to the SD card directory and registers it with the media store. The view is
 * built in onCreateViewBody, reached through AspectJ around advice and OnCreateViewClosure.
 * Setters that touch views only work after that point.
 */
package com.calbedor.main.article.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ScreenUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.pvpoint.PVArticlePictureUtil;
import com.calbedor.main.article.util.InputUtil;
import com.calbedor.main.article.view.AHCommonUnifiedComment;
import com.calbedor.main.article.view.ArticleEditDrawer;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.SaveBottomSheetDialog;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.common.bean.ShareEventEntity;
import com.calbedor.mainlib.common.constant.CommonConstants;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.view.AHErrorLayout;
import com.calbedor.mainlib.common.view.AHPictureViewPage;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.uianalysis.AHUIInjector;
import com.miravex.autohome.common.view.image.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ArticlePictureFragment extends Fragment implements View.OnClickListener {
    /**
     * Built once in the static block and passed to Factory.makeJP on every call, so each lifecycle
     * run does not rebuild the signature data.
     */
    private static final JoinPoint.StaticPart ON_CREATE_VIEW_STATIC_PART;
    private static final JoinPoint.StaticPart ON_RESUME_STATIC_PART;

    // AspectJ join points for the woven lifecycle advice
    static {
        // Each static part records the execution kind, the method signature as strings (declaring
        // type, parameter types and names, return type) and a source line number.
        Factory factory = new Factory("ArticlePictureFragment.java", ArticlePictureFragment.class);
        ON_CREATE_VIEW_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreateView", "com.calbedor.main.article.picture.ArticlePictureFragment",
                "android.view.LayoutInflater:android.view.ViewGroup:android.os.Bundle",
                "inflater:container:savedInstanceState", "", "android.view.View"), 86);
        ON_RESUME_STATIC_PART = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.calbedor.main.article.picture.ArticlePictureFragment", "",
                "", "", "void"), 96);
    }

    public static final String TAG = ArticlePictureFragment.class.getSimpleName();
    private View vRootView;
    private AHPictureViewPage<PictureEntity> mImagePager;
    private AHShareDrawer mPicShareDrawer;
    private LinearLayout mBottomLayout;
    private ArticleNavigationBar vNavBar;
    private ArticleEditDrawer mCommentDrawer;
    private PictureContentAdapter mAdapter;
    private IOnFragmentCreatedListener mOnFragmentCreatedListener;
    private IPresenterListener mPresenterListener;
    private OnPageClickListener mOnPageClickListener;
    private TextView vArticleTitle;
    private AHErrorLayout mErrorLayout;
    private AHCommonUnifiedComment vUnifiedComment;
    /**
     * Starts true because the inflated layout shows both bars; only changeTitleAndBottomBarState
     * flips it.
     */
    private boolean mIsTitleBarShowing = true;
    /**
     * -1 means no page recorded yet, which stops onPageSelected from reporting a next or previous
     * scroll. setAdapter and setCurrentPage overwrite it.
     */
    private int mCurrentPosition = -1;
    /**
     * Nothing shown reassigns it, so the save item in the long-press dialog stays visible.
     */
    private boolean isShowCache = true;
    /**
     * Created on the first long press and reused after that. onConfigurationChanged and the
     * tv_cache click both rely on it being set.
     */
    private SaveBottomSheetDialog vSaveDialog = null;

    public void setOnFragmentCreatedListener(IOnFragmentCreatedListener onFragmentCreatedListener) {
        this.mOnFragmentCreatedListener = onFragmentCreatedListener;
    }

    public void setOnPageClickListener(OnPageClickListener onPageClickListener) {
        this.mOnPageClickListener = onPageClickListener;
    }

    /**
     * Needs initView to have run, because vUnifiedComment stays null until onCreateView.
     */
    public void showShareButton(boolean isShow) {
        if (isShow) {
            vUnifiedComment.vShare.setVisibility(View.VISIBLE);
        } else {
            vUnifiedComment.vShare.setVisibility(View.GONE);
        }
    }

    public void showDownloadButton(boolean isShow) {
        if (isShow) {
            vUnifiedComment.vDownload.setVisibility(View.VISIBLE);
        } else {
            vUnifiedComment.vDownload.setVisibility(View.GONE);
        }
    }

    public void setPresenterListener(IPresenterListener presenterListener) {
        this.mPresenterListener = presenterListener;
    }

    /**
     * The type is handed unchanged to AHErrorLayout, which decides what the error looks like.
     */
    public void showErrorLayout(int type) {
        mErrorLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setErrorType(type);
    }

    public void hideErrorLayout() {
        mErrorLayout.setVisibility(View.GONE);
    }

    public boolean isTitleBarShowing() {
        return mIsTitleBarShowing;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state array holds the fragment at index 0 and the three arguments at indexes 1 to 3,
        // the order OnCreateViewClosure unpacks. The around advice decides when the closure runs
        // onCreateViewBody, and its result is returned as the view.
        JoinPoint joinPoint = Factory.makeJP(ON_CREATE_VIEW_STATIC_PART, this, this,
                new Object[]{inflater, container, savedInstanceState});
        AHUIInjector injector = AHUIInjector.aspectOf();
        Object[] state = {this, inflater, container, savedInstanceState, joinPoint};
        return injector.aroundAllFragmentCreateView(new OnCreateViewClosure(state).linkClosureAndJoinPoint(69648));
    }

    // onCreateView body, run through the UI injector's around advice
    View onCreateViewBody(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view itself. vRootView must
        // be set before initView, which looks up every child in it.
        vRootView = inflater.inflate(R.layout.fragment_article_picture_content, container, false);
        initView();
        // Fires after initView, so the host can call setAdapter, setShareInfo and the other view
        // setters from this callback.
        if (mOnFragmentCreatedListener != null) {
            mOnFragmentCreatedListener.onFragmentCreated(this);
        }
        return vRootView;
    }

    @Override
    public void onResume() {
        JoinPoint joinPoint = Factory.makeJP(ON_RESUME_STATIC_PART, this, this);
        // Both before-advices run ahead of super.onResume: the visit tracer first, then the UI
        // injector.
        VisitPathTracer.aspectOf().onFragmentResumeBefore(joinPoint);
        AHUIInjector.aspectOf().onOtherFragmentOnResumeBefore(joinPoint);
        super.onResume();
        // The pager gets resume and pause in step with the fragment so it can manage its own
        // playback state.
        mImagePager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mImagePager.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen size, so the open save dialog recomputes its window
        // attributes.
        if (vSaveDialog != null) {
            vSaveDialog.invalidateCustomWindowAttributes();
        }
        mImagePager.onConfigurationChanged(newConfig);
        updateBottomHover(newConfig);
    }

    /**
     * Portrait gives the title a fixed height from picture_bottom_hover_height and padding of 15,
     * 15, 15 and 10 dp. Landscape wraps the content with 15, 10, 10 and 10 dp. Any other
     * orientation leaves the title unchanged.
     */
    private void updateBottomHover(Configuration newConfig) {
        final int DP10 = ScreenUtils.dpToPxInt(getActivity(), 10);
        final int DP15 = ScreenUtils.dpToPxInt(getActivity(), 15);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            vArticleTitle.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            vArticleTitle.setPadding(DP15, DP10, DP10, DP10);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            vArticleTitle.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.picture_bottom_hover_height);
            vArticleTitle.setPadding(DP15, DP15, DP15, DP10);
        }
    }

    private void initView() {
        LogUtil.d(TAG, "initView");
        vNavBar = (ArticleNavigationBar) vRootView.findViewById(R.id.nav_bar);
        vNavBar.init(257);
        vNavBar.setLeftOnClickListener(this);

        vUnifiedComment = (AHCommonUnifiedComment) vRootView.findViewById(R.id.article_bottom_bar);
        vUnifiedComment.setCommentText("发表评论...");
        // All four buttons share this fragment's onClick, which tells them apart by view id.
        vUnifiedComment.vDownload.setOnClickListener(this);
        vUnifiedComment.vShare.setOnClickListener(this);
        vUnifiedComment.vComment.setOnClickListener(this);
        vUnifiedComment.vCommentLabel.setOnClickListener(this);

        vArticleTitle = (TextView) vRootView.findViewById(R.id.tv_title);
        mImagePager = (AHPictureViewPage<PictureEntity>) vRootView.findViewById(R.id.pager);
        mErrorLayout = (AHErrorLayout) vRootView.findViewById(R.id.loadingLayout);
        mErrorLayout.setPhoto(true);
        // Taps on the error layout only reach the host through onErrorClick. With no listener set
        // they do nothing.
        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageClickListener != null)
                    mOnPageClickListener.onErrorClick(v);
            }
        });

        mBottomLayout = (LinearLayout) vRootView.findViewById(R.id.ll_menu_bar_bottom);
        mPicShareDrawer = (AHShareDrawer) vRootView.findViewById(R.id.picShareDrawer);

        // A single tap hides the bars or shows them again.
        mImagePager.setOnSingleTapListener(new AHPictureViewPage.onSingleTapListener() {
            @Override
            public void onSingleTap() {
                changeTitleAndBottomBarState();
            }
        });

        //设置移动网络下是否自动播放视频的控制器，读写CommonConstants里面的值
        mImagePager.setMobileNetAutoPlayController(new AHPictureViewPage.MobileNetAutoPlayController() {
            @Override
            public boolean isAutoPlay() {
                // The pager reads the mobile-network video flag from CommonConstants. setAutoPlay
                // stores the new value and returns it.
                return CommonConstants.getVideo234GAlert();
            }

            @Override
            public boolean setAutoPlay(boolean isShowVideo234GAlert) {
                CommonConstants.setVideo234GAlert(isShowVideo234GAlert);
                return isShowVideo234GAlert;
            }
        });

        mCommentDrawer = (ArticleEditDrawer) vRootView.findViewById(R.id.upDrawer);
        // When the comment drawer closes, the screen orientation is set back to unspecified.
        // getActivity is checked because the drawer can close after the fragment is detached.
        mCommentDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                if (getActivity() != null) {
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        });

        mCommentDrawer.setOnFinishClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host is told about the send click before the drawer closes.
                if (mOnPageClickListener != null)
                    mOnPageClickListener.onCommentSendClick(v);
                InputUtil.closeCommentDrawer(mCommentDrawer, true);
            }
        });
        mImagePager.setOnLongClickListener(new AHPictureViewPage.onLongClickListener() {
            @Override
            public void onLongClick() {
                showSaveBottomDialog();
            }
        });

        mImagePager.setOnDoubleClickListener(new AHPictureViewPage.onAHDoubleClickListener() {
            @Override
            public void onDoubleClick() {
                // Double taps go straight to the presenter.
                mPresenterListener.onDoubleClick();
            }
        });

        mImagePager.setOnAHPageChangeListener(new AHPictureViewPage.OnAHPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                LogUtil.d(TAG, "currentPosition=="+ mCurrentPosition + ";position= " +position + ";mAdapter.getCount()==" + mAdapter.getCount());
                if (mPresenterListener != null) {
                    mPresenterListener.onPageSelected(position);
                    // With 5 pages, selecting 0 fires onFirstPageSelected and selecting 4 fires
                    // onLastPageSelected. With a single page, only the first-page callback fires
                    // because of the else-if.
                    if (position == 0) {
                        mPresenterListener.onFirstPageSelected();
                    } else if (position == mAdapter.getCount() - 1) {
                        mPresenterListener.onLastPageSelected();
                    }
                    // The direction comes from the difference from the previous position: 2 to 3
                    // gives +1 and onScrollNextPage, 3 to 2 gives -1 and onScrollPrePage. An equal
                    // position, or a previous value of -1, fires neither.
                    if(mCurrentPosition != -1 && position - mCurrentPosition > 0) {
                        mPresenterListener.onScrollNextPage();
                    } else if (mCurrentPosition != -1 && position - mCurrentPosition < 0) {
                        mPresenterListener.onScrollPrePage();
                    }
                }
                // Updated even with no presenter set, so getCurrentPosition and the download path
                // see the page on screen.
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mImagePager.setOnFirstPagerRightScrollListener(new AHPictureViewPage.OnFirstPagerRightScrollListener() {
            @Override
            public void onXScroll(float distanceX) {

            }
        });
        // onConfigurationChanged only reports later changes, so the title layout for the starting
        // orientation is applied here.
        updateBottomHover(getResources().getConfiguration());
    }

    /**
     * Does nothing before the view exists or before the pager has an adapter.
     */
    public void notifyDataChanged() {
        if ((mImagePager != null) && (mImagePager.getAdapter() != null)) {
            mImagePager.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Hiding plays drop_up on the navigation bar and drop_down on the bottom bar, and showing
     * plays the reverse pair. clearAnimation cancels any animation still running from a quick
     * earlier tap before the new one starts.
     */
    public void changeTitleAndBottomBarState() {
        if (mIsTitleBarShowing) {
            vNavBar.setVisibility(View.GONE);
            vNavBar.clearAnimation();
            vNavBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.drop_up_channel));

            mBottomLayout.setVisibility(View.GONE);
            mBottomLayout.clearAnimation();
            mBottomLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.drop_down_menu));

            mIsTitleBarShowing = false;
        } else {
            vNavBar.setVisibility(View.VISIBLE);
            vNavBar.clearAnimation();
            vNavBar.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.drop_down_channel));

            mBottomLayout.setVisibility(View.VISIBLE);
            mBottomLayout.clearAnimation();
            mBottomLayout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.drop_up_menu));

            mIsTitleBarShowing = true;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.article_nav_left:
                // The activity is finished first, then the host is notified with the clicked view.
                getActivity().finish();
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onFinishClick(v);
                }
                break;
            case R.id.unified_comment_label:
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onCommentClick(v);
                }
                break;
            case R.id.iv_comment:
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onReplyLayoutClick(v);
                }
                break;
            case R.id.iv_download:
                onClickDownload();
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onDownLoadClick(v);
                }
                break;
            case R.id.iv_share:
                onClickShare();
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onShareClick(v);
                }
                break;
            case R.id.tv_cache:
                // The save item in the long-press dialog closes the dialog, then follows the same
                // path as the download button.
                vSaveDialog.dismiss();
                onClickDownload();
                if (mOnPageClickListener != null) {
                    mOnPageClickListener.onDownLoadClick(v);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The share drawer opens only once an adapter has been set.
     */
    private void onClickShare() {
        if (mAdapter != null) {
            mPicShareDrawer.openDrawer();
        }
    }

    private void onClickDownload() {
        // A page view is recorded on every click, even when nothing ends up saved.
        PVArticlePictureUtil.recordPicDownloadClickPV();

        if (mAdapter != null) {

            // Only the value 1 continues to the save. Any other value shows a toast instead.
            int isHaveSdcard = DataCache.getIsHaveSDCARD();
            if (isHaveSdcard == 1) {
                String imgurl = "";
                List<PictureEntity> pictureList = mAdapter.getList();
                // A position of -1, or one past the end of the list, leaves imgurl empty, so the
                // method ends without saving or showing a toast.
                if ((mCurrentPosition >= 0) && mCurrentPosition < pictureList.size()) {
                    PictureEntity pictureEntity = pictureList.get(mCurrentPosition);
                    // HD-enabled entities save the high-resolution URL; all others save the
                    // big-image URL.
                    if (pictureEntity.isEnableHD()) {
                        imgurl = pictureEntity.getHighPic();
                    } else {
                        imgurl = pictureEntity.getBigImageUrl();
                    }
                }

                if (!TextUtils.isEmpty(imgurl)) {
                    String filename = "";
                    if (imgurl.contains("?")) {
                        String realImgUrl = imgurl.substring(0, imgurl.indexOf("?"));
                        filename = realImgUrl.substring(realImgUrl.lastIndexOf('/') + 1);
                    } else {
                        filename = imgurl.substring(imgurl.lastIndexOf('/') + 1);
                    }
                    // Only an already cached file can be saved. The cache key is the full URL
                    // including any query. A miss ends silently.
                    File file = ImageLoader.getInstance().getDiskCache().get(imgurl);
                    if ((file != null) && file.exists()) {
                        Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bmp != null) {
                            // Both the toast type and its message depend on whether saveBitmap
                            // returned an empty path.
                            String path = saveBitmap(bmp, filename);
                            Activity activity = getActivity();
                            if (activity != null) {
                                AHCustomToast.makeTextShow(activity,
                                        TextUtils.isEmpty(path) ? 2 : 1,
                                        TextUtils.isEmpty(path) ? "保存失败" : "保存成功");
                            }
                        }
                    }
                }
            } else {
                Activity activity = getActivity();
                if (activity != null) {
                    AHCustomToast.makeTextShow(activity, 0, "未检测到SD卡");
                }
            }
        }
    }

    /**
     * The media store insert returns a value that is ignored, so the path returned here only
     * reflects whether the file was written.
     */
    private String saveBitmap(Bitmap bitmap, String filename) {
        String filepath = saveBitmap2SDCard(bitmap, filename);
        insertImageToContentProvider(filepath);

        return filepath;
    }

    /**
     * Returns "" when the file is missing or is not a regular file, when the activity is gone, or
     * when anything throws. For an empty filepath, new File("") does not exist, so the result is
     * "" again. The ContentValues capacity matches the seven columns filled in.
     */
    private String insertImageToContentProvider(String filepath) {
        try {
            File file = new File(filepath);
            Activity activity = getActivity();
            if (!file.exists() || !file.isFile() || activity == null) {
                filepath = "";
            } else {
                Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                ContentValues values = new ContentValues(7);
                values.put(MediaStore.Images.Media.TITLE, "示例图库");
                values.put(MediaStore.Images.Media.DISPLAY_NAME, "示例图库");
                values.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.ORIENTATION, 0);
                values.put(MediaStore.Images.ImageColumns.DATA, filepath);
                values.put(MediaStore.Images.ImageColumns.SIZE, file.length());

                ContentResolver cr = activity.getContentResolver();
                if (cr != null) {
                    cr.insert(STORAGE_URI, values);
                }
            }
        } catch (Exception e) {
            filepath = "";
        }

        return filepath;
    }

    /**
     * A clashing name gets the loop counter prefixed, and the prefixes accumulate: "c.jpg" becomes
     * "0_c.jpg", then "1_0_c.jpg". When space is short or the write fails, "" is returned.
     */
    private String saveBitmap2SDCard(Bitmap bitmap, String filename) {
        // After the loop, file points to the first name not yet taken in the SD card save
        // directory.
        File file = null;

        // SD卡上是否已存在同名文件就得避免
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            file = new File(DiskUtil.SaveDir.getSDCARD(), filename);
            if (!file.exists()) {
                break;
            }
            filename = i + "_" + filename;
        }

        // 检查SD卡空间
        boolean saved = false;
        // Free space is checked only after a name is chosen. Without space a toast is shown and
        // saved stays false.
        if (DiskUtil.sdCardHaveSpace()) {
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                // JPEG at quality 100. If compress returns false, or close throws, the method
                // reports failure.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    out.flush();
                    saved = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        saved = false;
                    }
                }
            }
        } else {
            AHCustomToast.makeText(getActivity(), "SD卡空间不足，可能会影响使用，请清理SD卡！", 0).show();
        }
        // The bitmap is recycled on every path, so the caller must not use it afterwards.
        bitmap.recycle();

        // 返回该图片的位置
        return saved ? file.getPath() : "";
    }

    /**
     * A null adapter or a null list is ignored and the previous adapter kept. Setting
     * mCurrentPosition to 0 gives the download and direction logic a starting page without waiting
     * for a selection event.
     */
    public void setAdapter(PictureContentAdapter adapter) {
        if (adapter != null && adapter.getList() != null) {
            mAdapter = adapter;
            LogUtil.d(TAG, "setAdapter----list.size==" + mAdapter.getList().size());

            mImagePager.setData(mAdapter.getList());
            mCurrentPosition = 0;
        }
    }

    /**
     * getList feeds the pager and the download lookup. getCount sets the last-page check and the
     * setCurrentPage bounds.
     */
    public abstract static class PictureContentAdapter 
    {
        public abstract List<PictureEntity> getList();

        public abstract int getCount();
    }

    /**
     * Receives page-selection and double-tap events from the pager. onScrollNextPage and
     * onScrollPrePage fire only after a previous page is known.
     */
    public interface IPresenterListener {
        public void onPageSelected(int position);

        public void onFirstPageSelected();

        public void onLastPageSelected();

        public void onDoubleClick();

        public void onScrollNextPage();

        public void onScrollPrePage();
    }

    /**
     * Called from each onCreateViewBody run, once the views are bound.
     */
    public interface IOnFragmentCreatedListener {
        public void onFragmentCreated(Fragment fragment);
    }


    public void setUnifiedCommentType(int type) {
        vUnifiedComment.initView(type);
    }

    /**
     * Ignored without an adapter or when the position is out of range. mCurrentPosition is set
     * before setCurrentItem, so if the pager then reports selection of the same page, the
     * difference is 0 and no direction callback fires.
     */
    public void setCurrentPage(int position) {
        if ((mAdapter != null) && (position >= 0) && (position < mAdapter.getCount())) {
            mCurrentPosition = position;
            mImagePager.setCurrentItem(position);
        }
    }

    public void setShareClickListener(AHShareDrawer.ShareClickListener mShareClickListener) {
        mPicShareDrawer.setShareClickListener(mShareClickListener);
    }

    public void setShareResultListener(AHShareDrawer.OptionClickResult mShareResultListener) {
        mPicShareDrawer.setOptionClickResult(mShareResultListener);
    }


    public void setPageTitleText(String text) {
        vNavBar.setTitleText(text);
    }

    public void setArticleTitleText(String text) {
        // A null or empty title hides the title view.
        if(TextUtils.isEmpty(text)) {
            vArticleTitle.setVisibility(View.GONE);
        } else {
            vArticleTitle.setText(text);
        }
    }

    /**
     * Same as the five-argument variant with a null share event entity.
     */
    public void setShareInfo(String contentTitle, String imageUrl, String contentUrl, int shareSource) {
        mPicShareDrawer.setShareInfo(contentTitle, imageUrl, contentUrl, shareSource, null);
    }

    public void setShareInfo(String contentTitle, String imageUrl, String contentUrl, int shareSource, ShareEventEntity shareEventEntity) {
        mPicShareDrawer.setShareInfo(contentTitle, imageUrl, contentUrl, shareSource, shareEventEntity);
    }

    public void openCommentLayout() {
        InputUtil.openCommentDrawer(mCommentDrawer);
    }

    /**
     * Every call site checks that this listener is set, so leaving it unset only drops the events.
     */
    public interface OnPageClickListener {
        public void onCommentSendClick(View v);

        public void onErrorClick(View v);

        public void onReplyLayoutClick(View v);

        public void onFinishClick(View v);

        public void onCommentClick(View v);

        public void onDownLoadClick(View v);

        public void onShareClick(View v);
    }

    /**
     * The dialog is built once, with both of its items routed to this fragment's onClick. The
     * favorite item is hidden on every show, and show is skipped while the dialog is already open.
     */
    private void showSaveBottomDialog() {
        if (vSaveDialog == null) {
            vSaveDialog = new SaveBottomSheetDialog(getActivity());
            vSaveDialog.vCache.setText("保存图片");
            vSaveDialog.vCache.setOnClickListener(this);
            vSaveDialog.vFavorite.setOnClickListener(this);
        }
        vSaveDialog.vCache.setVisibility(isShowCache ? View.VISIBLE : View.GONE);
        vSaveDialog.vFavorite.setVisibility(View.GONE);
        if (!vSaveDialog.isShowing()) {
            vSaveDialog.show();
        }
    }
}
