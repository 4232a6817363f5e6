/*
 * Presenter for a full-screen picture viewer: it gets a PictureResult, then turns each shown page
 * into ViewParams for the view. It also records page-view statistics and handles download, share
 * and comment actions. The article page type fetches its data asynchronously through
 * PicDataServant; the other page types listed in loadData take the result already held in Params.
 * mTextResult, mCurrentPosition, mShowFloatingLayout and mOrientation are shared by every handler,
 * and most handlers return early until loadData has set mTextResult. release cancels the pending
 * request and the comment helper.
 */
package com.calbedor.main.article.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.calbedor.commonlib.tools.AHPadAdaptUtil;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.framework.core.PluginContext;
import com.calbedor.main.article.activitys.ArticleCommentActivity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.comment.CommentSendExpressionHelper;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.picture.bean.PictureResult;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticlePictureUtil;
import com.calbedor.main.article.servant.PicDataServant;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.CollectionUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.view.UnifiedComment;
import com.calbedor.mainlib.business.analysis.UmsAnalytics;
import com.calbedor.mainlib.business.db.SpHelper;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.common.constant.DataCache;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.utils.DiskUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.io.File;
import java.util.List;

/**
 * Mediates between PictureView and the data; each view callback reads the shared fields and pushes
 * a freshly built ViewParams back to the view.
 */
class PicturePresenterImpl implements PictureContract.PicturePresenter {

    /**
     * Taken from the runtime class name and used as the log tag for page changes and load
     * failures.
     */
    private final String TAG = this.getClass().getSimpleName();
    /* 表示当前显示图片的位置*/
    private int mCurrentPosition = 0;
    /* 表示数据请求*/
    private PicDataServant mPicDataServant = null;
    /* 标识上、下浮层的显示状态*/
    private boolean mShowFloatingLayout = true;
    /* PV statistic*/
    private ArticleUmsParam mPvParams = null;
    /* 评论发送辅助类*/
    private CommentSendExpressionHelper mCommentSendHelper = null;
    /* 评论发送结果回调函数*/
    private CommentSendExpressionHelper.OnSendListener mOnSendListener = null;
    /* 图片数据*/
    private PictureResult mTextResult;
    /* Interaction Object*/
    private PictureContract.PictureView mView;
    /* 页面参数*/
    private Params mParams;
    /* 标识当前手机的方向*/
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /* 是否需要初始化看图模式按钮提示*/
    private boolean isFirstInitPage = true;

    /**
     * Only stores the view and page parameters; nothing loads until loadData is called.
     */
    PicturePresenterImpl(PictureContract.PictureView v, Params p) {
        mView = v;
        mParams = p;
    }

    /**
     * 初始化小图模式/看图模式提示信息
     * 只在首次进入看图模式调用一次,模式未设置时重置为(0)非小图模式并展示提示信息
     */
    private void initEyeButton() {
        // A value of -1 is treated as unset; only in that case is the mode stored as 0 and the tip
        // shown.
        int mode = SpHelper.getPictureMode();
        if (mode == -1) {
            SpHelper.setPictureMode(0);
            if (null != mView)
                mView.updateEyeTips(true);
        }
    }

    @Override
    public void loadData() {
        // Unknown page types hit the default branch and leave mTextResult null, so page changes,
        // sharing and commenting then return early.
        switch (mParams.pageType) {
            case PictureHelper.PAGE_TYPE_ARTICLE:
                loadArticleData();
                break;
            case PictureHelper.PAGE_TYPE_BULLETIN:
            case PictureHelper.PAGE_TYPE_THIRD_SOURCE:
            case PictureHelper.PAGE_TYPE_TOPIC_ARTICLE:
            case PictureHelper.PAGE_TYPE_SINGLE:
            case PictureHelper.PAGE_AH_EVALUATION:
                // Skips when there is no view or the view is a finishing Activity, so no data is
                // pushed into a closing screen.
                if (null == mView || (mView instanceof Activity && ((Activity) mView).isFinishing())) return;
                mTextResult = mParams.result;
                mView.setData(mTextResult);
                break;
            default:
                break;
        }
    }

    @Override
    public void onImageLayoutCreate(FrameLayout itemView, PictureEntity data, int position) {
        // 不需要处理
    }

    @Override
    public void onPageChanged(int position) {
        LogUtil.e(TAG, "----onPageChanged----position is " + position);
        // Stored before the null checks, so download, share and comment target the page the user
        // is on even before data has arrived.
        mCurrentPosition = position;

        if (null == mTextResult || null == mView) return;
        PictureContract.PictureView.ViewParams item = generateViewParams(position);
        mView.updateView(item);
        // Runs once per presenter, on the first page change that has both data and a view.
        if (isFirstInitPage) {
            // 初始化气泡提示
            initEyeButton();
            isFirstInitPage = false;
        }
        // PV parameters are rebuilt on every page change before recording. For bulletins the
        // builder also rewrites mParams.pvLabel, so it must run before the record call below.
        createPvParamsForPic(mParams.pageType, mTextResult.serializeOrders);
        mView.recordPagePV(mParams.pvLabel, mPvParams);
    }

    /**
     * Single and evaluation page types fall to default, so mPvParams keeps its earlier value, null
     * if it was never built, and that value is what gets recorded.
     */
    private void createPvParamsForPic(int pageType, int seiral) {
        switch (pageType) {
            case PictureHelper.PAGE_TYPE_ARTICLE:
            case PictureHelper.PAGE_TYPE_THIRD_SOURCE:
            case PictureHelper.PAGE_TYPE_TOPIC_ARTICLE:
                createPvParamsForArticle(mParams.newsId, seiral);
                break;
            case PictureHelper.PAGE_TYPE_BULLETIN:
                createPVParamsForBulletin(mParams.newsId, mParams.pvid);
                break;
            default:
                break;
        }
    }

    /**
     * The third argument of put is a slot index. Article pages fill slots 1 to 6, third-source
     * pages fill 1, 2 and 6, and topic articles put userid in slot 1 and objectid in slot 2. Any
     * other type yields an empty wrapper.
     */
    private void createPvParamsForArticle(int articleId, int seiral) {
        ArticleUmsParam wrapper = new ArticleUmsParam();
        if (mParams.pageType == PictureHelper.PAGE_TYPE_ARTICLE) {
            wrapper.put("objectid", String.valueOf(articleId), 1);
            wrapper.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
            wrapper.put("serial", String.valueOf(seiral), 3);
            wrapper.put("seriesid", String.valueOf(mParams.seriesId), 4);
            wrapper.put("specid", "", 5);
            wrapper.put("pvid", mParams.pvid, 6);
        } else if (mParams.pageType == PictureHelper.PAGE_TYPE_THIRD_SOURCE) {
            wrapper.put("objectid", String.valueOf(articleId), 1);
            wrapper.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
            wrapper.put("pvid", mParams.pvid, 6);
        } else if (mParams.pageType == PictureHelper.PAGE_TYPE_TOPIC_ARTICLE) {
            wrapper.put("userid", String.valueOf(UmsAnalytics.getUserId()), 1);
            wrapper.put("objectid", String.valueOf(articleId), 2);
            wrapper.put("pvid", mParams.pvid, 6);
        }
        mPvParams = wrapper;
    }

    private void createPVParamsForBulletin(int articleId, String pvid) {
        ArticleUmsParam wrapper = new ArticleUmsParam();
        wrapper.put("objectid", String.valueOf(articleId), 1);
        wrapper.put("userid", String.valueOf(UmsAnalytics.getUserId()), 2);
        wrapper.put("pvid", pvid, 6);
        mPvParams = wrapper;
        // The label is overwritten here, so every later recordPagePV call for this page uses it.
        mParams.pvLabel = "aritlce_express_read_pic_mode";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only the orientation is kept; rebuilding the current page's params updates comment
        // visibility and the landscape layout.
        mOrientation = newConfig.orientation;
        if (null != mView) {
            PictureContract.PictureView.ViewParams item = generateViewParams(mCurrentPosition);
            mView.updateView(item);
        }
    }

    @Override
    public void clickEye(Context context) {
        if (null == mView || null == mTextResult) return;
        // Toggles both floating layers. needAnimation is set only here, so page changes and
        // rotation update the view without animation.
        mShowFloatingLayout = !mShowFloatingLayout;
        PictureContract.PictureView.ViewParams item = generateViewParams(mCurrentPosition);
        item.needAnimation = true;
        mView.updateView(item);
    }

    @Override
    public void clickPic(Context context) {
    }

    @Override
    public void downloadPic() {
        if (null == mView) return;
        PVArticlePictureUtil.recordPicDownloadClickPV();
        // Checks run in order: network, then the SD card flag (1 means present), then free space.
        // The first failure shows its toast and stops.
        if (!NetUtils.isAvailable()) {
            mView.showToast(0,
                    "当前网络不可用,请检查网络设置", 0);
        } else {
            boolean hasSdcard = DataCache.getIsHaveSDCARD() == 1;
            if (!hasSdcard) {
                mView.showToast(0, "未检测到SD卡", 0);
            } else {
                boolean canDownload = DiskUtil.sdCardHaveSpace();
                if (!canDownload) {
                    mView.showToast(0, "SD卡空间不足，可能会影响使用，请清理SD卡！", 0);
                } else {
                    // The small picture URL is both the cache key and the source of the file name.
                    // If there is no item, no cached file, or the decode fails, the method ends
                    // without a toast.
                    ImageEntity itemData = getCurrentItem();
                    String imagePath = "";
                    if (itemData != null) {
                        imagePath = itemData.getSmallPic();
                    }
                    if (!TextUtils.isEmpty(imagePath)) {
                        String fileName = PictureHelper.obtainFileName(imagePath);
                        File file = AHPictureHelper.getInstance().getFromCache(imagePath);
                        if (null != file && file.exists()) {
                            Bitmap bmp = AHBitmapFactory.decodeFile(file.getAbsolutePath());
                            if (null != bmp) {
                                String ret = PictureHelper.saveBitmap(bmp, fileName);
                                // The view gets the saved path; an empty result gives toast type 2
                                // "保存失败", anything else type 1 "保存成功".
                                ret = mView.insertMediaInfo(ret);
                                mView.showToast(TextUtils.isEmpty(ret) ? 2 : 1,
                                        TextUtils.isEmpty(ret) ? "保存失败" : "保存成功", 0);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void share() {

        if (null == mTextResult || null == mView) return;

        // Maps the share source to a PV share type: 1 gives "1", 3 gives "2", 4 gives "6", 11
        // gives "4", and any other source keeps the default "6". For example, the Params default
        // of 4 yields "6".
        String pvShareType = "6";
        switch (mParams.shareSource) {
            case 1:
                pvShareType = "1";
                break;
            case 3:
                pvShareType = "2";
                break;
            case 4:
                pvShareType = "6";
                break;
            case 11:
                pvShareType = "4";
                break;
            default:
                break;
        }
        if (!NetUtils.isAvailable()) {
            mView.showToast(0,
                    "当前网络不可用,请检查网络设置", 0);
            return;
        }
        // Sharing waits until the view reports that the current picture has loaded.
        if (!mView.curPicLoadSuccess()) {
            mView.showToast(0,
                    "数据还未加载完，请稍后", 0);
            return;
        }

        // The share URL from the loaded data wins; the page parameter is used only when it is
        // empty.
        String url = mTextResult.shareUrl;
        if (TextUtils.isEmpty(url)) {
            url = mParams.shareUrl;
        }
        ImageEntity itemData = getCurrentItem();
        String imgUrl = "";
        if (itemData != null) {
            imgUrl = itemData.getSmallPic();
        }
        ShareParams shareParams;
        shareParams = new ShareParams();
        shareParams.generatePvParams(pvShareType, String.valueOf(mParams.newsId), "0", "");
        shareParams.source = mParams.shareSource;
        shareParams.title = mParams.newsTitle;
        shareParams.content = "";
        shareParams.shareUrl = url;
        shareParams.imageUrl = imgUrl;
        // The share image is the current small picture, or empty if no item is at the current
        // position.
        shareParams.logoUrl = mTextResult.logo;
        mView.openShare(shareParams);
    }

    @Override
    public void showMoreDialog() {
    }

    @Override
    public void addFavorite() {
    }

    @Override
    public void sendComment(Activity activity, String content, boolean forwordMove, SmileyInput inputEditDrawer) {
        if (null == mTextResult || null == mView || null == activity) return;

        // The listener and helper are created together on first use and then reused for later
        // sends. The listener looks up the current item when the send succeeds, so the count is
        // raised on whichever page is shown at that moment.
        if (null == mCommentSendHelper || null == mOnSendListener) {
            mOnSendListener = new CommentSendExpressionHelper.OnSendListener() {
                @Override
                public void onSuccess(PublishCommentResult content) {
                    PVArticlePageUtils.recordCommentClickPV("2", "8", String.valueOf(mParams.newsId));

                    ImageEntity temp = getCurrentItem();
                    if (null != mView && null != temp){
                        int replyCount = temp.getReplyCount();
                        ++replyCount;
                        temp.setReplyCount(replyCount);
                        mView.updateCommentCount(replyCount);
                    }
                }
            };

            mCommentSendHelper = new CommentSendExpressionHelper();
        }

        // appId 1 and replyId 0 are fixed. The reference id is the current picture's base image
        // URL, which notifyCommentUpdate later matches as its tag.
        int appId = 1;
        ImageEntity temp = getCurrentItem();
        String refId = "";
        if (temp != null) {
            refId = temp.getBaseImageUrl();
        }
        int replyId = 0;
        // Both fields are set on the shared helper before each send, so they always reflect the
        // latest call.
        mCommentSendHelper.isForwordMove = forwordMove;
        mCommentSendHelper.vCommentEditDrawer = inputEditDrawer;
        mCommentSendHelper.sendComment(activity, appId, String.valueOf(mParams.newsId), content, String.valueOf(replyId), refId, false, mOnSendListener);
    }

    @Override
    public void clickComment() {
        PVArticlePageUtils.recordCommentClickPV("1", "1", String.valueOf(mParams.newsId));
        if (null == mView) return;
        mView.openComment();
    }

    @Override
    public void notifyCommentUpdate(int newsId, String tag, String cmdId) {
        // Acts only for this news id and a non-empty tag. The matching image's count is raised,
        // but the view is updated only when that image is the one shown. For example, a tag
        // matching image 2 while image 5 is shown stores the new count without touching the view.
        if (mParams.newsId == newsId
                && !TextUtils.isEmpty(tag)) {
            ImageEntity item = getItem(tag);
            if (item != null) {
                int replyCount = item.getReplyCount();
                item.setReplyCount(++replyCount);
                ImageEntity temp = getCurrentItem();
                if (null != mView && null != temp && temp.getBaseImageUrl().equals(tag)) {
                    mView.updateCommentCount(replyCount);
                }
            }
        }
    }

    @Override
    public void gotoCommentPage(Context context) {
        if (null == context) return;

        // These extras are what the comment page receives; picUrl is empty when there is no
        // current item.
        Intent intent = new Intent();
        intent.putExtra("from", 55);
        intent.putExtra("newsid", mParams.newsId);
        intent.putExtra("newstitle", mParams.newsTitle);
        ImageEntity temp = getCurrentItem();
        String image = "";
        if (null != temp)
            image = temp.getBaseImageUrl();
        intent.putExtra("picUrl", image);
        intent.setClass(context, ArticleCommentActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void release() {
        // Cancels the data request and releases the comment helper, if one was ever created.
        RequestUtil.releaseRequest(mPicDataServant);
        if (null != mCommentSendHelper)
            mCommentSendHelper.release();
    }

    //////////////////////////////////////////////////////////////////////////////////////
    //                          private methods
    //////////////////////////////////////////////////////////////////////////////////////

    private void loadArticleData() {
        // Layout state 4 is shown before the request. hideErrorLayout clears it when data arrives,
        // and a failure switches it to state 1.
        if (null != mView)
            mView.showErrorLayout(4);
        mPicDataServant = new PicDataServant();
        mPicDataServant.getNewsImages(mParams.newsId, mParams.imageUrl, new ResponseListener<Result<PictureResult>>() {
            @Override
            public void onReceiveData(Result<PictureResult> result, EDataFrom eDataFrom, Object o) {
                if (null == mView || (mView instanceof Activity && ((Activity) mView).isFinishing())) {
                    return;
                }
                mView.hideErrorLayout();
                // A null result leaves mTextResult null, which the view receives and which later
                // makes most handlers return early.
                mTextResult = result != null ? result.getResult() : null;

                mView.setData(mTextResult);
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                com.calbedor.main.article.util.LogUtil.d(TAG, "loadData error: " + ahError);
                if (null != mView) {
                    mView.showErrorLayout(1);
                }
            }
        });
    }

    private PictureContract.PictureView.ViewParams generateViewParams(int position) {
        PictureContract.PictureView.ViewParams viewParams = new PictureContract.PictureView.ViewParams();

        // Without data, the default ViewParams is returned unchanged.
        if (null == mTextResult || null == mTextResult.originalPicList) return viewParams;

        List<ImageEntity> itemList = mTextResult.originalPicList;
        int size = itemList.size();

        // A position at or past the end of the list is the tail advertisement page. For example,
        // with 5 pictures position 5 gets the title "广告", no bottom layout and all actions off. An
        // empty list returns the defaults.
        if (size <= position) {
            // 替补内容
            if (size > 0) {
                viewParams.showTitleBar = mShowFloatingLayout;
                viewParams.showBottomLayout = false;
                viewParams.title = "广告";
                viewParams.isTailAdvertView = true;
                viewParams.configuration = new UnifiedComment.Configuration();
                viewParams.configuration.isDark = true;
                viewParams.configuration.isDownload = false;
                viewParams.configuration.isShare = false;
                viewParams.configuration.isComment = false;
            }
            return viewParams;
        }

        ImageEntity data = itemList.get(position);
        viewParams.showTitleBar = mShowFloatingLayout;
        viewParams.showBottomLayout = mShowFloatingLayout;
        // Shows a one-based counter, so position 2 of 5 gives "3 / 5"; a single picture gets an
        // empty title.
        viewParams.title = size == 1 ? "" : (position + 1) + " / " + size;
        viewParams.picTitle = mParams.newsTitle;
        viewParams.replyCount = data.getReplyCount();

        viewParams.configuration = new UnifiedComment.Configuration();
        viewParams.configuration.isDark = true;
        viewParams.configuration.isDownload = true;
        // Bulletin pages never offer sharing; download is always on for real pictures.
        viewParams.configuration.isShare = mParams.pageType != PictureHelper.PAGE_TYPE_BULLETIN;

        // Commenting needs a base image URL. Phones also hide it in landscape, while tablets allow
        // it in both orientations.
        if (AHPadAdaptUtil.isPad(PluginContext.getInstance().getContext())) {
            viewParams.configuration.isComment = !TextUtils.isEmpty(data.getBaseImageUrl());
        } else {
            viewParams.configuration.isComment = !TextUtils.isEmpty(data.getBaseImageUrl())
                    && mOrientation != Configuration.ORIENTATION_LANDSCAPE;
        }

        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            viewParams.hidePicTitle = TextUtils.isEmpty(viewParams.picTitle);
            viewParams.hidePicDescription = TextUtils.isEmpty(viewParams.description);
            // The share advertisement is offered only in portrait.
            viewParams.showShareAD = false;
        } else {
            viewParams.hidePicTitle = TextUtils.isEmpty(viewParams.picTitle);
            viewParams.hidePicDescription = TextUtils.isEmpty(viewParams.picTitle);
            viewParams.showShareAD = true;
        }

        // no minimum height in landscape and for page types 7 and 2
        viewParams.unusedMinHeight = mOrientation == Configuration.ORIENTATION_LANDSCAPE
                || mParams.pageType == PictureHelper.PAGE_TYPE_SINGLE
                || mParams.pageType == PictureHelper.PAGE_TYPE_BULLETIN;

        return viewParams;
    }

    @Nullable
    private ImageEntity getCurrentItem() {
        // Returns null while data is missing or when the current page is the tail advertisement.
        return getItem(mCurrentPosition);
    }

    @Nullable
    private ImageEntity getItem(int position) {
        ImageEntity out = null;

        List<ImageEntity> list = null != mTextResult ? mTextResult.originalPicList : null;
        // Only indices 0 to size - 1 return an item, so -1 or size both give null.
        int size = null != list ? list.size() : 0;
        if (size > 0
                && position >= 0
                && position <= size - 1)
            out = list.get(position);

        return out;
    }

    @Nullable
    private ImageEntity getItem(String tag) {
        ImageEntity temp = null;
        if (TextUtils.isEmpty(tag)) return temp;

        List<ImageEntity> originalPicList = null != mTextResult ? mTextResult.originalPicList : null;
        if (CollectionUtils.isEmpty(originalPicList)) return temp;

        // Returns the first entry whose base image URL equals the tag; null entries are skipped,
        // and the first of any duplicates wins.
        for (ImageEntity item : originalPicList) {
            if (item != null && tag.equals(item.getBaseImageUrl())) {
                temp = item;
                break;
            }
        }

        return temp;
    }

    /**
     * Page settings supplied by the caller. pageType chooses the load path, the PV layout and some
     * view flags. result is used for non-article types, shareSource defaults to 4, and pvLabel may
     * be rewritten for bulletins.
     */
    static class Params {
        int pageType = 0;
        String imageUrl;
        String seriesId = "";
        int newsId;
        String newsTitle;
        String shareUrl;
        int shareSource = 4;
        PictureResult result;
        String pvid = "";
        String pvLabel;
    }

}
