/*
 * Runs a swipeable picture-article page: loadData fetches a PictureResult through a
 * PicTextDataServant, stores it in mTextResult, passes it to the view and writes a
 * browsing-history record. After that, onPageChanged keeps track of the current index and builds
 * ViewParams for either an image page or the trailing recommend page. It also picks the analytics
 * label and parameters from the page type and the result's typeId. Share, download, favorite,
 * send-comment and VR-click actions read mTextResult or the current item, so they do little until
 * a load has succeeded. mParams is shared mutable state: it seeds the history, favorite and
 * share-link data, and empty fields are filled from the server result. release cancels the pending
 * request and the comment helper.
 */
package com.calbedor.main.article.picture;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.calbedor.commonlib.view.imageview.AHDisplayOptions;
import com.calbedor.commonlib.view.imageview.AHPictureHelper;
import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.commontools.android.graphics.AHBitmapFactory;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.ArticleCommentActivity;
import com.calbedor.main.article.activitys.ArticleHomeActivity;
import com.calbedor.main.article.bean.CarNewsEntity;
import com.calbedor.main.article.bean.DBFavoritesEntity;
import com.calbedor.main.article.bean.ImageEntity;
import com.calbedor.main.article.bean.iterface.Result;
import com.calbedor.main.article.comment.CommentSendExpressionHelper;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.picture.bean.PictureResult;
import com.calbedor.main.article.pvpoint.PVArticlePageUtils;
import com.calbedor.main.article.pvpoint.PVArticlePictureUtil;
import com.calbedor.main.article.servant.PicTextDataServant;
import com.calbedor.main.article.type.DBTypeEnum;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.util.ProviderUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SPUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.util.StartupRecordHelper;
import com.calbedor.main.article.util.StringUtil;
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
import com.google.gson.Gson;

import java.io.File;
import java.util.List;

/**
 * Keeps one view and one caller-supplied Params object for its lifetime; loadData must complete
 * before onPageChanged, clickEye and the actions have data to work with.
 */
class PictureTextPresenterImpl implements PictureContract.PicturePresenter {
    private final String TAG = getClass().getSimpleName();

    private PictureContract.PictureView mView;

    private PicTextDataServant mPicTextDataServant = null;

    private Params mParams;

    /**
     * Index of the page on screen. It can equal the image count when the trailing recommend page
     * is shown, and then getCurrentItem returns null.
     */
    private int mCurrentPosition = 0;

    /**
     * Null until a successful load, and also set to null when the response carries no Result. Most
     * methods check it before doing anything.
     */
    private PictureResult mTextResult;

    /**
     * Recomputed as a side effect of generateViewParams (imgType != 1 for the image being built),
     * then read by showMoreDialog to blank the save-picture label.
     */
    private boolean isShowCache = true;

    /**
     * Replaced by whichever createPvParams* method onPageChanged selects, then handed to
     * recordPagePV together with mParams.pvLabel.
     */
    private ArticleUmsParam mPvParams = null;

    /**
     * Created lazily on the first sendComment and reused afterwards; release calls its release
     * method if it exists.
     */
    private CommentSendExpressionHelper mCommentSendHelper = null;

    private CommentSendExpressionHelper.OnSendListener mOnSendListener = null;

    /**
     * Filled by the creator, then mutated here: addHistoryDataParameter fills empty title, time
     * and reply count and overwrites notAllowComment and newsType, and the createPvParams* methods
     * overwrite pvLabel.
     */
    static class Params {
        int newsId;

        String newsTitle;

        int pageType = 0;

        int cardType = 10200;

        String indexDetail;

        /**
         * Starts as "" rather than null, so the TextUtils.isEmpty check in addHistoryDataParameter
         * replaces it with the server publish time unless the caller supplied one.
         */
        String time = "";

        int notAllowComment = 0;

        String replyCount;

        String pvId = "";

        public int newsType;

        String pvLabel;

        String seriesids;
    }

    /**
     * Toggled by clickEye. It drives both the title bar and the bottom layout for image pages
     * only; the recommend page always shows the title bar and hides the bottom layout.
     */
    private boolean mShowFloatingLayout = true;

    /**
     * These typeId values are matched against mTextResult.typeId in the two createPvParams
     * switches to choose an analytics label; any other value keeps the previous label.
     */
    private static final int NEWS = 1;

    private static final int PRICE = 2;

    private static final int EVALUATE = 3;

    private static final int GUIDE = 60;

    private static final int USE_CAR = 82;

    private static final int CULTURE = 97;

    private static final int TRAVELS = 100;

    private static final int TECH = 102;

    private static final int CHANGE = 107;

    PictureTextPresenterImpl(PictureContract.PictureView view, Params params) {
        this.mView = view;
        this.mParams = params;
    }

    /**
     * 初始化是否显示眼睛按钮（只显示一次）
     */
    private void initEyeButton() {
        // A stored mode of -1 is treated as first use: it is set to 0 so later calls skip this
        // block, which means the eye tip is shown at most once across launches.
        if (SpHelper.getPictureMode() == -1) {
            SpHelper.setPictureMode(0);
            if (mView != null) {
                mView.updateEyeTips(true);
            }
        }
    }

    @Override
    public void loadData() {
        if (mView != null) {
            // The error layout is shown in mode 4 before the request. onReceiveData hides it, and
            // onFailure switches it to mode 1.
            mView.showErrorLayout(4);
        }
        StartupRecordHelper.recordTimestamp(mView.hashCode(), "t5");
        // The request flag is 1 for the car picture page type and 0 for every other page type.
        int pageFlag = mParams.pageType == PictureHelper.PAGE_TYPE_PIC_CAR ? 1 : 0;
        mPicTextDataServant = new PicTextDataServant();
        mPicTextDataServant.getPictureText(mParams.newsId, pageFlag, new ResponseListener<Result<PictureResult>>() {
            @Override
            public void onReceiveData(Result<PictureResult> data, EDataFrom dataFrom, Object tag) {
                // Responses are ignored once an Activity view is finishing. A view that is not an
                // Activity is always updated while it is non-null.
                if (mView != null && (!(mView instanceof Activity) ||
                        !((Activity) mView).isFinishing())) {
                    // Startup timing is recorded only when the global flag is set and this is the
                    // picture-text page: t6 before the data is applied, t7 after history is
                    // written, then the event is posted with status 0.
                    if (ArticleHomeActivity.isReportStartupTime
                            && mParams.pageType == PictureHelper.PAGE_TYPE_PIC_TEXT) {
                        StartupRecordHelper.recordUserDefined(mView.hashCode(), "status", 0);
                        StartupRecordHelper.recordTimestamp(mView.hashCode(), "t6");
                    }
                    mView.hideErrorLayout();
                    // A null response still reaches setData(null) and addHistory. In that case the
                    // history record is built from Params alone, with an empty read count.
                    mTextResult = data != null ? data.getResult() : null;
                    mView.setData(mTextResult);
                    // Must run after mTextResult is assigned, because addHistoryDataParameter
                    // copies title, time and reply count from it into mParams first.
                    addHistory();

                    if (ArticleHomeActivity.isReportStartupTime
                            && mParams.pageType == PictureHelper.PAGE_TYPE_PIC_TEXT) {
                        StartupRecordHelper.recordTimestamp(mView.hashCode(), "t7");
                        StartupRecordHelper.postEvent(mView.hashCode());
                    }
                }
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);

                if (mView != null) {
                    if (ArticleHomeActivity.isReportStartupTime
                            && mParams.pageType == PictureHelper.PAGE_TYPE_PIC_TEXT) {
                        // On failure the same startup record is closed with status 1 and only a t6
                        // timestamp, so the event is posted without t7.
                        StartupRecordHelper.recordUserDefined(mView.hashCode(), "status", 1);
                        StartupRecordHelper.recordTimestamp(mView.hashCode(), "t6");
                        StartupRecordHelper.postEvent(mView.hashCode());
                    }

                    mView.showErrorLayout(1);
                }
            }

        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 屏幕方向切换时触发,可以做屏幕方向的适配
    }

    @Override
    public void clickEye(Context context) {
        if (mView != null && mTextResult != null) {
            // Flips the floating-layout flag and rebuilds the params for the current position with
            // animation. Nothing changes before data has loaded.
            mShowFloatingLayout = !mShowFloatingLayout;
            PictureContract.PictureView.ViewParams params = generateViewParams(mCurrentPosition);
            params.needAnimation = true;
            mView.updateView(params);
        }
    }

    @Override
    public void onImageLayoutCreate(FrameLayout frameLayout, PictureEntity entity, int position) {
        // VR图片上叠加VR标识
        ImageEntity currentItem = getItem(position);
        // Image type 2 is the case this code treats as VR. getItem returns null for out-of-range
        // positions, so the recommend page never gets an overlay.
        boolean isVR = currentItem != null && currentItem.getImgType() == 2;
        if (isVR) {
            if (frameLayout == null) {
                LogUtil.e("onImageLayoutCreate", "frameLayout->null");
            } else {
                // The badge is a wrap-content view centred in the image frame. The VR logo is
                // supplied as its placeholder image, and no image URL is ever set on it.
                final AHPictureView image = new AHPictureView(frameLayout.getContext());
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                image.setLayoutParams(params);
                AHDisplayOptions options = AHDisplayOptions
                        .newInstance(frameLayout.getContext().getResources())
                        .setPlaceholderImage(R.drawable.vr_logo);
                image.setDisplayOptions(options);
                frameLayout.addView(image);
            }
        }
    }

    @Override
    public void clickPic(Context context) {
        if (context != null) {
            ImageEntity entity = getCurrentItem();
            boolean isVR = entity != null && entity.getImgType() == 2;
            if (isVR) {
                // A VR image opens its videoaddress in the in-app browser and records a click only
                // when WebGL is enabled; otherwise a type-2 toast is shown. Non-VR images do
                // nothing here.
                if (!SpHelper.isWebGLEnable()) {
                    if (mView != null) {
                        mView.showToast(2, "设备暂不支持，请浏览其他图片", Toast.LENGTH_SHORT);
                    }
                } else {
                    String viewUrl = entity.getVideoaddress();
                    SchemaUtil.startInsideBrowserActivity(context, viewUrl, false);
                    PVArticlePageUtils.pvArticlePageVRCommonClick("article_pic_page_vr", String.valueOf(mParams.newsId), entity.getVrSeriesId());
                }
            }
        }
    }

    @Override
    public void downloadPic() {
        if (mView != null) {
            // The click PV is recorded before any check, so blocked attempts are counted too.
            PVArticlePictureUtil.recordPicDownloadClickPV();

            // Checks run in order (network, SD card present as DataCache value 1, free space), and
            // only the first failing one shows a toast.
            if (!NetUtils.isAvailable()) {
                mView.showToast(0, "当前网络不可用,请检查网络设置", Toast.LENGTH_SHORT);
            } else if (DataCache.getIsHaveSDCARD() != 1) {
                mView.showToast(0, "未检测到SD卡", Toast.LENGTH_SHORT);
            } else if (!DiskUtil.sdCardHaveSpace()) {
                mView.showToast(0, "SD卡空间不足，可能会影响使用，请清理SD卡！", Toast.LENGTH_SHORT);
            } else {
                // 从图片缓存中取出当前图片并保存
                ImageEntity entity = getCurrentItem();
                // Only the smallPic URL is saved, and only from the image cache. If the URL is
                // empty, the file is not cached or decoding fails, the method ends silently
                // without a toast.
                String imgUrl = entity != null ? entity.getSmallPic() : "";
                if (!TextUtils.isEmpty(imgUrl)) {
                    String filename = PictureHelper.obtainFileName(imgUrl);
                    File file = AHPictureHelper.getInstance().getFromCache(imgUrl);
                    if (file != null && file.exists()) {
                        Bitmap bmp = AHBitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bmp != null) {
                            String filepath = PictureHelper.saveBitmap(bmp, filename);
                            String path = mView.insertMediaInfo(filepath);
                            // insertMediaInfo returns the media path; an empty result shows toast
                            // type 2 with a failure message, otherwise type 1 with success.
                            mView.showToast(TextUtils.isEmpty(path) ? 2 : 1, TextUtils.isEmpty(path) ? "保存失败" : "保存成功", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void share() {
        if (mTextResult != null && mView != null) {
            boolean isPicArticle = mParams.pageType == PictureHelper.PAGE_TYPE_PIC_CAR;
            // The PV event type is "1" for the car picture page and "12" for every other page
            // type.
            String shareEventType = isPicArticle ? "1" : "12";
            if (!NetUtils.isAvailable()) {
                mView.showToast(0, "当前网络不可用,请检查网络设置", Toast.LENGTH_SHORT);
            } else if (!mView.curPicLoadSuccess()) {
                mView.showToast(0, "数据还未加载完，请稍后", Toast.LENGTH_SHORT);
            } else {
                String shareUrl = mTextResult.shareUrl;
                // When the server gives no share URL, a fixed share-page address built from the
                // result's newsId is used instead.
                if (TextUtils.isEmpty(shareUrl)) {
                    shareUrl = "https://news.app.example/cont_v10.0.0/content/news/newssharedcontent-n" + mTextResult.newsId + ".html";
                }
                ImageEntity entity = getCurrentItem();
                // On the recommend page there is no current item, so the share image URL is empty.
                String curPicUrl = entity != null ? entity.getSmallPic() : "";

                String type;
                int shareSource;
                String schemeUrl;

                // The car picture page uses card type "10", source 1 and a picarticledetail deep
                // link that also carries cardtype. Other pages use "9", source 16 and a
                // pictextdetail link without cardtype.
                if (mParams.pageType == PictureHelper.PAGE_TYPE_PIC_CAR) {
                    type = "10";
                    shareSource = 1;

                    schemeUrl = Uri.parse("autohome://article/picarticledetail").buildUpon()
                            .appendQueryParameter("newsid", String.valueOf(mTextResult.newsId))
                            .appendQueryParameter("title", mTextResult.title)
                            .appendQueryParameter("indexdetail", mParams.indexDetail)
                            .appendQueryParameter("publishtime", mParams.time)
                            .appendQueryParameter("newstype", String.valueOf(mParams.newsType))
                            .appendQueryParameter("replycount", mParams.replyCount)
                            .appendQueryParameter("cardtype", String.valueOf(mParams.cardType))
                            .build().toString();
                } else {
                    type = "9";
                    shareSource = 16;
                    schemeUrl = Uri.parse("autohome://article/pictextdetail").buildUpon()
                            .appendQueryParameter("newsid", String.valueOf(mTextResult.newsId))
                            .appendQueryParameter("title", mTextResult.title)
                            .appendQueryParameter("indexdetail", mParams.indexDetail)
                            .appendQueryParameter("publishtime", mParams.time)
                            .appendQueryParameter("newstype", String.valueOf(mParams.newsType))
                            .appendQueryParameter("replycount", mParams.replyCount)
                            .build().toString();
                }


                ShareParams params = new ShareParams();
                params.generatePvParams(shareEventType, String.valueOf(mTextResult.newsId), "0", "");
                params.source = shareSource;
                params.title = mTextResult.title;
                params.content = mTextResult.shareDesc;
                params.shareUrl = shareUrl;
                params.imageUrl = curPicUrl;
                params.logoUrl = mTextResult.logo;

                // The footer text shown under the car-friend share card, passed with the deep link
                // built above.
                String bottomTips =  "点击查看读图详情";
                params.carFriendParams = ShareParams.CarFriendParams.generatePvParams(type, String.valueOf(mTextResult.newsId), schemeUrl, bottomTips);
                mView.openShare(params);
            }
        }
    }

    @Override
    public void showMoreDialog() {
        if (mView != null) {

            String cacheLabel;
            String favoriteLabel;

            // isShowCache reflects the image most recently passed through generateViewParams, so
            // the save label follows the page the user last swiped to.
            if (isShowCache) {
                cacheLabel = "保存图片";
            } else {
                cacheLabel = "";
            }

            // Only the favorite label depends on the page type; the type id and newsId passed
            // along are the same for both.
            if (mParams.pageType == PictureHelper.PAGE_TYPE_PIC_CAR) {
                favoriteLabel = "收藏";
            } else {
                favoriteLabel = "收藏图说";
            }
            mView.showMoreDialog(cacheLabel, favoriteLabel, DBTypeEnum.News.value(), mParams.newsId);
        }
    }

    @Override
    public void addFavorite() {
        if (mTextResult != null && mView != null) {
            int newsId = mParams.newsId;

            // Acts as a toggle: an existence check runs asynchronously, and the callback either
            // removes the favorite or inserts it.
            ProviderUtil.isFavoriteExistAsync(DBTypeEnum.News.value(), newsId, new ProviderUtil.OnResponseListener() {

                @Override
                public void onResponse(boolean result) {
                    if (result) {// 已经收藏
                        LogUtil.d(TAG, "已经收藏");
                        DBFavoritesEntity dbEntity = new DBFavoritesEntity();
                        // An existing favorite gets an update with action 1 for the same type and
                        // content id. The write is not awaited (null listener), and the cancel
                        // toast is shown at once.
                        dbEntity.setAction(1);
                        dbEntity.setContentId(newsId);
                        dbEntity.setTypeId(DBTypeEnum.News.value());
                        ProviderUtil.updateSyncFavoriteInfoAsync(dbEntity, null);

                        if (mView != null) {
                            mView.showToast(0, "取消收藏", Toast.LENGTH_SHORT);
                        }
                    } else {// 没有收藏
                        // A missing favorite is inserted, which also shows the success toast, and
                        // the collect click is recorded.
                        insertFavoriteInfoAsync();
                        LogUtil.d(TAG, "未收藏：" + mParams.newsId);

                        PVArticlePageUtils.pvArticlePageCollectTabClick(mParams.newsId + "", null);
                    }
                }
            });
        }
    }

    @Override
    public void sendComment(Activity activity, String content, boolean isForwordMove, SmileyInput drawer) {
        if (mTextResult != null && mView != null && activity != null) {
            // Both the helper and the listener are created together on first use. The listener
            // bumps the local reply count on success and records the comment PV.
            if (mCommentSendHelper == null || mOnSendListener == null) {
                mOnSendListener = new CommentSendExpressionHelper.OnSendListener() {
                    @Override
                    public void onSuccess(PublishCommentResult result) {
                        PVArticlePageUtils.recordCommentClickPV("2", "8", String.valueOf(mParams.newsId));
                        if (mView != null && mTextResult != null) {
                            mTextResult.replyCount++;
                            mView.updateCommentCount(mTextResult.replyCount);
                        }
                    }
                };
                mCommentSendHelper = new CommentSendExpressionHelper();
            }

            // The helper is reused, so the forward-move flag and the input drawer are reassigned
            // on every send to match the latest call.
            mCommentSendHelper.isForwordMove = isForwordMove;
            mCommentSendHelper.vCommentEditDrawer = drawer;
            // Every send passes fixed arguments: app id 1, target reply id 0 and an empty extra
            // comment string.
            int appId = 1;
            String comment = "";
            int targetReplyId = 0;
            mCommentSendHelper.sendComment(activity, appId, String.valueOf(mParams.newsId), content, String.valueOf(targetReplyId),
                    comment, false, mOnSendListener);
        }
    }

    @Override
    public void clickComment() {
        PVArticlePageUtils.recordCommentClickPV("1", "8", String.valueOf(mParams.newsId));
        if (mView != null) {
            mView.openComment();
        }
    }

    @Override
    public void notifyCommentUpdate(int newsId, String commentPicUrl, String content) {
        // Only a notification for the same newsId bumps the count. The new value is the local
        // count plus one, not a reload from the server.
        if (mParams.newsId == newsId && mView != null
                && mTextResult != null) {
            mTextResult.replyCount++;
            mView.updateCommentCount(mTextResult.replyCount);
        }
    }

    @Override
    public void gotoCommentPage(Context context) {
        if (context != null) {
            // The comment-advert flag is true for either the car or the text page type and false
            // for any other pageType.
            boolean needLoadCommentAdvert = mParams.pageType == PictureHelper.PAGE_TYPE_PIC_CAR;
            if (!needLoadCommentAdvert) {
                needLoadCommentAdvert = mParams.pageType == PictureHelper.PAGE_TYPE_PIC_TEXT;
            }
            Intent intent = new Intent();
            intent.putExtra("from", 1);
            intent.putExtra("from_article_tushuo", true);
            intent.putExtra("newsid", mParams.newsId);
            intent.putExtra("newstitle", mParams.newsTitle);
            intent.putExtra("needLoadCommentAdvert", needLoadCommentAdvert);
            intent.setClass(context, ArticleCommentActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void release() {
        // Cancels the data request started by loadData. The comment helper is released only if
        // sendComment ever created it.
        RequestUtil.releaseRequest(mPicTextDataServant);

        if (mCommentSendHelper != null) {
            mCommentSendHelper.release();
        }
    }

    @Nullable
    private ImageEntity getCurrentItem() {
        return getItem(mCurrentPosition);
    }

    @Nullable
    private ImageEntity getItem(int position) {
        // Returns null for a missing list, an empty list, a negative position or a position >=
        // size. For example, with 5 images position 5 (the recommend page) gives null.
        List<ImageEntity> tempList = mTextResult != null ? mTextResult.originalPicList : null;
        int size = tempList != null ? tempList.size() : 0;
        return size > 0 && position >= 0 && position <= size - 1 ? tempList.get(position) : null;
    }

    @Override
    public void onPageChanged(int position) {
        LogUtil.e(TAG, "----onPageChanged----position is " + position);
        // The position is stored before the null checks, so later actions use it even when the
        // page changes before data arrives.
        mCurrentPosition = position;
        if (mTextResult != null && mView != null) {
            PictureContract.PictureView.ViewParams params = generateViewParams(position);

            List<ImageEntity> imgList = mTextResult != null ? mTextResult.originalPicList : null;
            int size = imgList != null ? imgList.size() : 0;
            // With 5 images, positions 0–4 build article or text PV params and position 5 builds
            // recommend params. With 0 images neither runs, so the previous mPvParams and label
            // are reused.
            if (size > position) {
                if (mParams.pageType == PictureHelper.PAGE_TYPE_PIC_CAR) {
                    createPvParamsForPicArticle(mTextResult.newsId);
                } else {
                    createPvParamsForPicText(mTextResult.newsId);
                }
            } else if (size > 0) {
                if (mParams.pageType == PictureHelper.PAGE_TYPE_PIC_CAR) {
                    createPvParamsForPicArticleRecommend(mTextResult.newsId);
                } else {
                    createPvParamsForPicTextRecommend();
                }
            }
            mView.updateView(params);

            // Runs the one-time eye-button setup on the first page change that has data, not on
            // later swipes.
            if (firstInitPage) {
                initEyeButton();
                firstInitPage = false;
            }

            // Reports the label and parameters just chosen above. When no branch ran, it reports
            // whatever label mParams already held.
            mView.recordPagePV(mParams.pvLabel, mPvParams);
        }
    }

    /**
     * Cleared after the first data-backed onPageChanged, so initEyeButton runs once per presenter.
     */
    private boolean firstInitPage = true;
    
    /**
     * Builds the ordered PV keys 1–4, with typeid chosen by the danmaku setting. The switch then
     * sets the label from typeId, and only NEWS adds a seriesid entry; unmatched types keep the
     * caller's pvLabel.
     */
    private void createPvParamsForPicText(int objId) {
        ArticleUmsParam pvparams = new ArticleUmsParam();

        pvparams.put("objectid", objId+"", 1);
        pvparams.put("userid", UmsAnalytics.getUserId() + "", 2);
        pvparams.put("pvid2", mParams.pvId, 3);
        pvparams.put("typeid", SPUtil.getShowDanmaku() ? "0" : "1", 4);

        mPvParams = pvparams;

        switch (mTextResult != null ? mTextResult.typeId : 0) {
            case NEWS:
                mParams.pvLabel = "news_aritlce_pic_page";

                String seriesId = "";
                if(mTextResult != null){
                    seriesId = String.valueOf(mTextResult.seriesids);
                }
                mPvParams.put("seriesid", seriesId);
                break;
            case PRICE:
                mParams.pvLabel = "price_aritlce_pic_page";
                break;
            case EVALUATE:
                mParams.pvLabel = "evaluate_aritlce_pic_page";
                break;
            case GUIDE:
                mParams.pvLabel = "guide_aritlce_pic_page";
                break;
            case USE_CAR:
                mParams.pvLabel = "useCar_aritlce_pic_page";
                break;
            case CULTURE:
            case TRAVELS:
                mParams.pvLabel = "culture_travels_aritlce_pic_page";
                break;
            case TECH:
                mParams.pvLabel = "tech_aritlce_pic_page";
                break;
            case CHANGE:
                mParams.pvLabel = "change_aritlce_pic_page";
                break;
            default:
                break;
        }
    }

    /**
     * 创建图文推荐页pvId
     */
    private void createPvParamsForPicArticleRecommend(int objId) {
        // Only userid and objectid, ordered 1 and 2, are recorded for the recommend page after the
        // last image of a car picture article.
        ArticleUmsParam pvparams = new ArticleUmsParam();
        pvparams.put("userid", UmsAnalytics.getUserId() + "", 1);
        pvparams.put("objectid", objId + "", 2);

        mPvParams = pvparams;

        mParams.pvLabel = "car_pic_article_page_more";
    }

    /**
     * 创建读图推荐页pvId
     */
    private void createPvParamsForPicTextRecommend() {
        // The picture-text recommend page records only the user id; no object id is passed in.
        ArticleUmsParam pvparams = new ArticleUmsParam();
        pvparams.put("userid", UmsAnalytics.getUserId() + "", 1);

        mPvParams = pvparams;

        mParams.pvLabel = "article_pic_text_recommend";
    }


    /**
     * 创建图文pv
     */
    private void createPvParamsForPicArticle(int objId) {
        // Unlike the picture-text params, these carry no pvid2 and no seriesid. PRICE and TRAVELS
        // are not matched here, so those types keep the previous label.
        ArticleUmsParam pvparams = new ArticleUmsParam();

        pvparams.put("userid", UmsAnalytics.getUserId() + "", 1);
        pvparams.put("objectid", objId+"", 2);
        pvparams.put("typeid", SPUtil.getShowDanmaku() ? "0" : "1", 3);

        mPvParams = pvparams;

        switch (mTextResult != null ? mTextResult.typeId : 0) {
            case NEWS:
                mParams.pvLabel = "car_pic_news_article_page";
                break;
            case EVALUATE:
                mParams.pvLabel = "car_pic_evaluate_article_page";
                break;
            case GUIDE:
                mParams.pvLabel = "car_pic_guide_article_page";
                break;
            case USE_CAR:
                mParams.pvLabel = "car_pic_usecar_article_page";
                break;
            case CULTURE:
                mParams.pvLabel = "car_pic_culture_article_page";
                break;
            case TECH:
                mParams.pvLabel = "car_pic_tech_article_page";
                break;
            case CHANGE:
                mParams.pvLabel = "car_pic_change_article_page";
                break;
            default:
                break;
        }
    }

    private void addHistory() {
        // Must run first so the entity below is built from mParams after empty fields have been
        // filled from the result.
        addHistoryDataParameter();

        CarNewsEntity carnews = new CarNewsEntity();
        carnews.setId(mParams.newsId);
        carnews.setImgURL(mParams.indexDetail);
        carnews.setTitle(mParams.newsTitle);
        carnews.setPublishtime(mParams.time);
        carnews.setNewstype(mParams.newsType);
        // The stored type id is 4 for the car picture page and 2 for all other page types, the
        // same rule insertFavoriteInfoAsync uses.
        carnews.setTypeId(mParams.pageType == PictureHelper.PAGE_TYPE_PIC_CAR ? 4 : 2);
        carnews.setCardType(mParams.cardType);
        carnews.setNotallowcomment(mParams.notAllowComment);

        // 评论数
        if (!TextUtils.isEmpty(mParams.replyCount)) {
            carnews.setReplyCount(mParams.replyCount);
        }
        carnews.setReadCount(mTextResult != null ? mTextResult.viewCount : "");
        // The record is stamped with the current epoch milliseconds as a string, then stored as
        // JSON keyed by the News type value and newsId.
        carnews.setTime(String.valueOf(System.currentTimeMillis()));

        Gson gson = new Gson();
        ProviderUtil.insertHistoryDataAsync(DBTypeEnum.News.value() + "", mParams.newsId + "", gson.toJson(carnews), null);
    }

    private void addHistoryDataParameter() {
        if (mTextResult != null) {
            // Title, time and reply count are filled only when empty, so caller values win.
            // notAllowComment and newsType are always overwritten from the result.
            if (TextUtils.isEmpty(mParams.newsTitle))
                mParams.newsTitle = mTextResult.title;
            if (TextUtils.isEmpty(mParams.time))
                mParams.time = mTextResult.newsPubTime;
            if (TextUtils.isEmpty(mParams.replyCount))
                mParams.replyCount = String.valueOf(mTextResult.replyCount);
            mParams.notAllowComment = mTextResult.notAllowComment;
            mParams.newsType = mTextResult.typeId;
        }
    }

    /**
     * Builds the same entity as addHistory minus read count and timestamp, wrapped with action 0
     * and isSync 0. The success toast appears without waiting for the insert.
     */
    private void insertFavoriteInfoAsync() {
        DBFavoritesEntity dbEntity = new DBFavoritesEntity();
        dbEntity.setTypeId(DBTypeEnum.News.value());
        dbEntity.setAction(0);
        dbEntity.setContentId(mParams.newsId);
        dbEntity.setIsSync(0);

        CarNewsEntity carnews = new CarNewsEntity();
        carnews.setId(mParams.newsId);
        carnews.setImgURL(mParams.indexDetail);
        carnews.setTitle(mParams.newsTitle);
        carnews.setPublishtime(mParams.time);
        carnews.setNewstype(mParams.newsType);
        carnews.setCardType(mParams.cardType);
        carnews.setTypeId(mParams.pageType == PictureHelper.PAGE_TYPE_PIC_CAR ? 4 : 2);
        carnews.setNotallowcomment(mParams.notAllowComment);
        // 评论数
        if (!TextUtils.isEmpty(mParams.replyCount)) {
            carnews.setReplyCount(mParams.replyCount);
        }

        Gson gson = new Gson();
        dbEntity.setContent(gson.toJson(carnews));

        ProviderUtil.insertFavoriteInfoAsync(dbEntity, null);

        if (mView != null) {
            mView.showToast(1, "收藏成功", Toast.LENGTH_SHORT);
        }
    }

    private PictureContract.PictureView.ViewParams generateViewParams(int position) {
        PictureContract.PictureView.ViewParams params = new PictureContract.PictureView.ViewParams();
        // Without data the returned params keep their defaults, so the view is updated with an
        // empty configuration.
        if (mTextResult != null && mTextResult.originalPicList != null) {
            List<ImageEntity> imgList = mTextResult.originalPicList;
            int size = imgList.size();
            if (size > position) {
                ImageEntity entity = imgList.get(position);

                params.showTitleBar = mShowFloatingLayout;
                params.showBottomLayout = mShowFloatingLayout;
                // A counter such as "3 / 10" for position 2 of 10 images. A single image shows no
                // counter.
                params.title = size == 1 ? "" : (position + 1) + " / " + size;
                params.picTitle = mTextResult.title; //图片标题
                params.description = StringUtil.ToDBC(entity.getImgDescription().trim());//图片描述
                params.replyCount = mTextResult.replyCount;
                params.isRecommendView = false;

                params.configuration = new UnifiedComment.Configuration();
                params.configuration.isDark = true;
                params.configuration.isMore = true;
                params.configuration.isShare = true;
                // Comments are offered only when the article allows them (notAllowComment 0) and
                // the current image is not type 2.
                params.configuration.isComment = mTextResult.notAllowComment == 0 && entity.getImgType() != 2;

                isShowCache = entity.getImgType() != 1;
            } else if (size > 0) {
                // 图片之后展示更多推荐
                params.showTitleBar = true;
                params.showBottomLayout = false;
                params.title = "更多阅读";
                params.isRecommendView = true;
            }
        }

        return params;
    }
}
