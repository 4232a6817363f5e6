/*
 * Shows a single image, taken from the launching intent, in an ArticlePictureFragment and connects
 * that fragment's buttons and page callbacks. onCreate reads the extras and attaches the fragment.
 * Only after the fragment reports that it has been created do onFragment install the listeners and
 * updateUIData build the one-item image list, adapter, title and share info. Save, share and quit
 * clicks are not handled here; they are posted on the default EventBus for subscribers elsewhere.
 * currentPage counts from 1, while the fragment is given a 0-based index.
 */
package com.calbedor.main.article.picture;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calbedor.commonlib.tools.ListUtils;
import com.calbedor.main.article.R;
import com.calbedor.main.article.activitys.BaseFinalFragmentActivity;
import com.calbedor.mainlib.business.third.login.ThirdController;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;
import com.calbedor.mainlib.business.ui.picture.bean.QuitPictureEvent;
import com.calbedor.mainlib.business.ui.picture.bean.SavePictureEvent;
import com.calbedor.mainlib.business.ui.picture.bean.SharePictureEvent;
import com.calbedor.mainlib.business.ui.selectimg.bean.ImageEntity;
import com.calbedor.mainlib.common.util.LogUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ArticleSinglePictureActivity extends BaseFinalFragmentActivity implements View.OnClickListener {
    public static final String TAG = ArticleSinglePictureActivity.class.getSimpleName();
    private String imageUrl;
    private String shareUrl;
    /**
     * Replaced in onCreate by the "title" extra, which is null when the intent lacks it.
     */
    private String titleName ="";
    /**
     * Image sources for the pager. updateUIData appends the intent's imageUrl, and
     * translatePictureEntities turns the list into adapter items.
     */
    private List<ImageEntity> imgList = new ArrayList<>();
    private ArticlePictureFragment mPictureFragment;
    /**
     * 1-based page number for the "current / total" label. The fragment is given currentPage - 1.
     */
    private int currentPage = 1;
    private int totalPage = 1;

    private boolean isShare;

    /**
     * Caller's source code from the "from" extra, or -1 when the extra is absent. setShareInfo
     * turns it into the share source.
     */
    private int from;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.picture_main_content);
        LogUtil.d(TAG, "---------------PictureActivity onCreate");

        imageUrl = getIntent().getStringExtra("imageUrl");
        titleName = getIntent().getStringExtra("title");
        shareUrl = getIntent().getStringExtra("shareUrl");
        // The share button is shown unless the caller passes isShare=false.
        isShare = getIntent().getBooleanExtra("isShare", true);
        from = getIntent().getIntExtra("from", -1);


        mPictureFragment = new ArticlePictureFragment();
        // Setup waits for this callback. onFragment runs first, so the click and page listeners
        // are in place before updateUIData sets the adapter and current page.
        mPictureFragment.setOnFragmentCreatedListener(new ArticlePictureFragment.IOnFragmentCreatedListener() {
            @Override
            public void onFragmentCreated(Fragment fragment) {
                onFragment();
                updateUIData();
            }
        });
        // commitAllowingStateLoss lets the transaction proceed even after the activity state has
        // been saved, at the cost of that saved state possibly not including it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, mPictureFragment).commitAllowingStateLoss();
    }

    /**
     * Pager adapter over the list built by translatePictureEntities. The list passed in replaces
     * the empty default, and getCount is simply its size.
     */
    public class ArticlePictureAdapter extends ArticlePictureFragment.PictureContentAdapter{
        private List<PictureEntity> mList  = new ArrayList<>();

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
     * Builds the pager content from imageUrl. Each call appends another ImageEntity to imgList
     * before converting the whole list.
     */
    public void updateUIData() {
        ImageEntity imageEntityCommentList = new ImageEntity();
        imageEntityCommentList.setSmallPic(imageUrl);
        imgList.add(imageEntityCommentList);
        setTitleAndBottomBarInfo();

        // With currentPage at its initial value of 1, currentPage - 1 is 0. Share info is
        // therefore set for position 0, and setCurrentPage below opens the fragment at index 0.
        if (currentPage == 0 || currentPage-1 == 0) {
            bitmapChanged(0);
        }
        List<PictureEntity> pictures = translatePictureEntities(imgList);
        ArticlePictureAdapter adapter = new ArticlePictureAdapter(pictures);
        // The new adapter is set before notifyDataChanged and setCurrentPage, so the fragment
        // refreshes and positions itself against the new items.
        mPictureFragment.setAdapter(adapter);
        mPictureFragment.notifyDataChanged();
        mPictureFragment.setCurrentPage(currentPage-1);
        mPictureFragment.showShareButton(isShare);
    }

    private void bitmapChanged(int position) {
        LogUtil.d(TAG, "bitmapChanged, position: " + position);
        // Any position from 0 up to imgList.size() passes; for example, a size of 1 accepts 0 and
        // 1. The share info itself depends only on from, not on the position.
        if (imgList.size() >= position) {
            setShareInfo(from);
        }
    }

    /**
     * 设置分享信息
     */
    private void setShareInfo(int from) {
        int shareSource;
        // Sources 0 to 4, 11, 12 and 16 pass through unchanged. Any other value, including the -1
        // used when the extra is missing, becomes 1.
        switch (from) {
            case 0:
                shareSource = 0;
                break;
            case 1:
                shareSource = 1;
                break;
            case 2:
                shareSource = 2;
                break;
            case 3:
                shareSource = 3;
                break;
            case 4:
                shareSource = 4;
                break;
            case 11:
                shareSource = 11;
                break;
            case 12:
                shareSource = 12;
                break;
            case 16:
                shareSource = 16;
                break;
            default:
                shareSource = 1;
                break;
        }
        // Title, image and share links go to the fragment together. titleName or shareUrl may be
        // null if the intent lacked them.
        mPictureFragment.setShareInfo(titleName, imageUrl, shareUrl, shareSource);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //设置当前页
        outState.putInt("currentPage", currentPage);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        // A configuration change re-applies the title and page label and refreshes the fragment's
        // content.
        setTitleAndBottomBarInfo();
        mPictureFragment.notifyDataChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //第三方登录回调
        ThirdController.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * 设置右上角的页码和下面的标题信息
     */
    private void setTitleAndBottomBarInfo() {
        mPictureFragment.setArticleTitleText(titleName);

        // The page label stays empty for a single page; with totalPage 5 and currentPage 2 it
        // would read "2 / 5". totalPage is only set at its declaration, to 1, so here the label is
        // always empty.
        String tempStr = "";
        if (totalPage > 1) {
            tempStr = currentPage + " / " + totalPage;
        }

        mPictureFragment.setPageTitleText(tempStr);
    }

    private void onFragment() {
        // Sets the fixed comment type 5 and posts a QuitPictureEvent as soon as setup runs, before
        // any click.
        mPictureFragment.setUnifiedCommentType(5);
        EventBus.getDefault().post(new QuitPictureEvent());

        // Finish, download and share clicks become QuitPictureEvent, SavePictureEvent and
        // SharePictureEvent posts. The remaining callbacks do nothing.
        mPictureFragment.setOnPageClickListener(new ArticlePictureFragment.OnPageClickListener() {
            @Override
            public void onFinishClick(View view) {
                EventBus.getDefault().post(new QuitPictureEvent());
            }

            @Override
            public void onDownLoadClick(View view) {
                EventBus.getDefault().post(new SavePictureEvent());
            }

            @Override
            public void onShareClick(View view) {
                EventBus.getDefault().post(new SharePictureEvent());
            }

            @Override
            public void onErrorClick(View view) {

            }

            @Override
            public void onCommentSendClick(View view) {

            }

            @Override
            public void onCommentClick(View view) {

            }

            @Override
            public void onReplyLayoutClick(View view) {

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
                LogUtil.d(TAG, "position = " + position + "; imgList.size() = " + imgList.size());
                // Each page change re-runs the share-info update for the newly selected position.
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

    /**
     * Converts image entries into pager items: each small picture URL becomes the item's big image
     * URL, and the small URL is set to an empty string. A list that ListUtils.equalsNull flags
     * yields a new empty list; otherwise the output matches the input in order and size.
     */
    public static List<PictureEntity> translatePictureEntities(List<ImageEntity> imgList) {
        List<PictureEntity> pictures = new ArrayList<>();
        if (ListUtils.equalsNull(imgList)) {
            return pictures;
        }
        for (ImageEntity item : imgList) {
            PictureEntity pictureEntity = new PictureEntity();
            pictureEntity.setBigImageUrl(item.getSmallPic());
            pictureEntity.setSmallImageUrl("");
            pictures.add(pictureEntity);
        }
        return pictures;
    }


    public void onSkinChangedFragmentActivity() {

    }

    @Override
    public void onClick(View v) {



    }
}
