/*
 * Shows one picture, taken from the "imageUrl" extra, inside an ArticlePictureFragment, and uses
 * the "title" and "shareUrl" extras for the header and for sharing. onCreate adds the fragment and
 * waits for its created callback. That callback first wires the click, share-result and page
 * listeners in onFragment, then loads data in updateUIData. updateUIData wraps the URL into
 * imgList, converts it to PictureEntity items for a new adapter and selects page currentPage - 1.
 * Page selections go to bitmapChanged, which sets the share info and commentUrl, and a later
 * reply-layout click passes commentUrl on to ArticleSubActivity.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.ahcrashanalysis.tracer.VisitPathTracer;
import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.main.article.R;
import com.calbedor.main.article.constant.AHConstant;
import com.calbedor.main.article.picture.ArticlePictureFragment;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.business.ui.selectimg.bean.ImageEntity;
import com.calbedor.mainlib.business.view.sharedrawer.AHShareDrawer;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.common.util.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ArticleCommentListPictureActivity extends BaseFinalFragmentActivity {

    // 访问路径追踪使用的切点
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    public static final String TAG = ArticleCommentListPictureActivity.class.getSimpleName();

    /**
     * Gets one ImageEntity per updateUIData call, each carrying imageUrl as its small picture; its
     * size decides which positions bitmapChanged accepts.
     */
    private List<ImageEntity> imgList = new ArrayList<>();
    private String titleName = "";
    private String imageUrl;
    /**
     * Stays empty until bitmapChanged accepts a position, then holds imageUrl; it is the picUrl
     * sent to ArticleSubActivity.
     */
    private String commentUrl = "";
    private String shareUrl;

    /**
     * currentPage counts from 1: updateUIData selects fragment page currentPage - 1, and the
     * header shows "currentPage / totalPage" only when totalPage is above 1.
     */
    private int currentPage = 1;
    private int totalPage = 1;

    private ArticlePictureFragment mPictureFragment;

    static {
        // Runs once when the class loads, so onCreateStaticPart is ready before any onCreate
        // builds a JoinPoint from it.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("ArticleCommentListPictureActivity.java", ArticleCommentListPictureActivity.class);
        // Describes onCreate's method-execution signature for the AspectJ runtime; onCreate pairs
        // this static part with the live instance and Bundle.
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate",
                        "com.calbedor.main.article.activitys.ArticleCommentListPictureActivity", "android.os.Bundle", "bundle",
                        "", "void"), 62);
    }

    /**
     * Turns each ImageEntity into a PictureEntity whose big image URL is the entity's small
     * picture and whose small URL is empty. When ListUtils.equalsNull is true for the input, the
     * result is an empty list, never null. Example: one entry with URL "u" yields one
     * PictureEntity with big URL "u".
     */
    private static List<PictureEntity> translatePictureEntityList(List<ImageEntity> imgList) {
        List<PictureEntity> list = new ArrayList<>();
        if (!ListUtils.equalsNull(imgList)) {
            for (ImageEntity item : imgList) {
                PictureEntity pictureEntity = new PictureEntity();
                pictureEntity.setBigImageUrl(item.getSmallPic());
                pictureEntity.setSmallImageUrl("");
                list.add(pictureEntity);
            }
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The join point is built and handed to VisitPathTracer before super.onCreate, so the
        // visit is recorded ahead of any base-class setup.
        JoinPoint point = Factory.makeJP(onCreateStaticPart, this, this, bundle);
        VisitPathTracer.aspectOf().onActivityCreateBefore(point);
        super.onCreate(bundle);
        setContentView(R.layout.picture_main_content);

        LogUtil.d(TAG, "---------------PictureActivity onCreate");

        // Extras missing from the Intent leave these fields null; titleName then replaces its
        // empty default with null.
        imageUrl = getIntent().getStringExtra("imageUrl");
        titleName = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra("shareUrl");

        // commit() only schedules the replace, so work on the fragment waits for its created
        // callback. onFragment runs first so the listeners are in place before updateUIData loads
        // data and selects a page.
        mPictureFragment = new ArticlePictureFragment();
        mPictureFragment.setOnFragmentCreatedListener(
                new ArticlePictureFragment.IOnFragmentCreatedListener() {
                    @Override
                    public void onFragmentCreated(Fragment fragment) {
                        onFragment();
                        updateUIData();
                    }
                });

        getSupportFragmentManager().beginTransaction().replace(R.id.container, mPictureFragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the login started from onCommentClick, is also forwarded to
        // ThirdController.
        ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Example with currentPage 1: imgList gets one entry, and the header page text is empty
     * because totalPage is 1. bitmapChanged(0) passes since the list size 1 > 0, and the fragment
     * gets a one-item adapter and page index 0.
     */
    public void updateUIData() {
        ImageEntity imageEntityCommentList = new ImageEntity();
        imageEntityCommentList.setSmallPic(imageUrl);
        imgList.add(imageEntityCommentList);
        setTitleAndBottomBarInfo();
        // True only for currentPage 0 or 1. Other pages get their share info only when
        // onPageSelected calls bitmapChanged.
        if (currentPage == 0 || currentPage - 1 == 0) {
            bitmapChanged(0);
        }

        List<PictureEntity> pictures = translatePictureEntityList(imgList);
        ArticlePictureAdapter adapter = new ArticlePictureAdapter(pictures);
        mPictureFragment.setAdapter(adapter);
        mPictureFragment.notifyDataChanged();
        mPictureFragment.setCurrentPage(currentPage - 1);
    }

    /**
     * Serves the converted list to the fragment's pager. It keeps the given list itself, so
     * getCount and getList report that exact instance, and a null list would fail in getCount.
     */
    public class ArticlePictureAdapter extends ArticlePictureFragment.PictureContentAdapter {
        private List<PictureEntity> mList = new ArrayList<>();

        public ArticlePictureAdapter(List<PictureEntity> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public List<PictureEntity> getList() {
            return mList;
        }
    }

    /**
     * Positions at or past the end of imgList are ignored. The share info and the reply screen's
     * picture use the single imageUrl whatever the position is.
     */
    private void bitmapChanged(int position) {
        LogUtil.d(TAG, "bitmapChanged, position: " + position);
        // With a single imageUrl entry only position 0 passes; any other position leaves
        // commentUrl and the previous share info unchanged.
        if (imgList.size() > position) {
            commentUrl = imageUrl;
            mPictureFragment.setShareInfo(titleName, imageUrl, shareUrl,
                    4);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPage", currentPage);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity handles this configuration change itself instead of being recreated, so the
        // header texts are set again and the fragment is told to refresh.
        setTitleAndBottomBarInfo();
        mPictureFragment.notifyDataChanged();
    }

    private void setTitleAndBottomBarInfo() {
        mPictureFragment.setArticleTitleText(titleName);

        String tempStr = "";
        // Example: currentPage 2 and totalPage 5 give "2 / 5"; with totalPage 1 the page text is
        // set to an empty string.
        if (totalPage > 1) {
            tempStr = currentPage + " / " + totalPage;
        }

        mPictureFragment.setPageTitleText(tempStr);
    }

    private void onFragment() {
        mPictureFragment.setUnifiedCommentType(5);
        mPictureFragment.setOnPageClickListener(new ArticlePictureFragment.OnPageClickListener() {
            @Override
            public void onFinishClick(View view) {

            }

            @Override
            public void onDownLoadClick(View view) {

            }

            @Override
            public void onShareClick(View view) {

            }

            @Override
            public void onErrorClick(View view) {

            }

            @Override
            public void onCommentSendClick(View view) {
            }

            @Override
            public void onCommentClick(View view) {
                boolean isHaveLogin = UserHelper.isLogin();
                // A user who is not logged in is sent to login with request code
                // AHConstant.ARTICLE_LOGIN instead of getting the comment input; that result comes
                // back through onActivityResult.
                if (!isHaveLogin) {
                    ActivityUtils.startLoginActivityForResult(ArticleCommentListPictureActivity.this, AHConstant.ARTICLE_LOGIN);
                } else {
                    mPictureFragment.openCommentLayout();
                }
            }

            @Override
            public void onReplyLayoutClick(View view) {
                // The reply screen receives "from" 55 and commentUrl as "picUrl"; until
                // bitmapChanged has accepted a position, picUrl is the empty string.
                Intent intent = new Intent();
                intent.putExtra("from", 55);
                intent.putExtra("picUrl", commentUrl);
                intent.setClass(ArticleCommentListPictureActivity.this,
                        ArticleSubActivity.class);
                startActivity(intent);
            }
        });

        mPictureFragment.setShareResultListener(new AHShareDrawer.OptionClickResult() {

            public void onError(int flag, int errorCode, SHARE_MEDIA media) {
                // Only error code 40002 from QQ gets the message that QQ cannot share a plain
                // image without its client installed. Every other error, on any platform, shows a
                // generic share-failed toast.
                if (errorCode == 40002 && media == SHARE_MEDIA.QQ) {
                    AHCustomToast.makeTextShow(ArticleCommentListPictureActivity.this, 0,
                            "QQ不支持无客户端情况下纯图片分享");
                } else {
                    AHCustomToast.makeTextShow(ArticleCommentListPictureActivity.this, 2,
                            "分享失败");
                }
            }

            public void onComplete(Bundle bundle, SHARE_MEDIA media) {
            }

            public void onCancel(SHARE_MEDIA media) {
            }
        });

        mPictureFragment.setPresenterListener(new ArticlePictureFragment.IPresenterListener() {

            @Override
            public void onScrollPrePage() {
            }

            @Override
            public void onScrollNextPage() {
            }

            @Override
            public void onDoubleClick() {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d(TAG, "position = " + position
                        + "; imgList.size() = " + imgList.size());
                // Each page change re-runs bitmapChanged, which ignores positions at or beyond
                // imgList.size().
                bitmapChanged(position);
            }

            @Override
            public void onLastPageSelected() {
            }

            @Override
            public void onFirstPageSelected() {
            }
        });
    }

    public void onSkinChangedFragmentActivity() {

    }
}
