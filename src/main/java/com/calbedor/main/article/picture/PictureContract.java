/*
 * Defines the contract between the picture browsing screen and its presenters. PicturePresenter
 * receives user actions and lifecycle events, PictureView exposes what the presenter may change on
 * screen, and RecommendView is the lifecycle that custom pages inside the picture pager implement.
 * ViewParams bundles the display switches passed to updateView in a single call.
 */
package com.calbedor.main.article.picture;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.widget.FrameLayout;

import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.picture.bean.PictureResult;
import com.calbedor.main.article.util.ArticleUmsParam;
import com.calbedor.main.article.util.share.ShareParams;
import com.calbedor.main.article.view.UnifiedComment;
import com.calbedor.mainlib.business.ui.picture.bean.PictureEntity;

/**
 * 描述 图文接口契约
 */
public interface PictureContract {

    /**
     * Actions coming from the screen; PictureHelper builds an implementation from the launching
     * Intent.
     */
    interface PicturePresenter {
        void loadData();

        void clickComment();

        void clickEye(Context context);

        void addFavorite();

        void notifyCommentUpdate(int count, String pvId, String shareUrl);

        void share();

        void showMoreDialog();

        /**
         * Receives the layout created for the picture at the given index, together with its
         * entity.
         */
        void onImageLayoutCreate(FrameLayout rootView, PictureEntity pictureEntity, int index);

        void onConfigurationChanged(Configuration newConfig);

        void onPageChanged(int position);

        void downloadPic();

        void gotoCommentPage(Context context);

        void release();

        void sendComment(Activity activity, String content, boolean anonymous, SmileyInput smileyInput);

        void clickPic(Context context);
    }


    /**
     * Screen operations driven by the presenter; setPageType receives one of the PictureHelper
     * page type codes.
     */
    interface PictureView {
        void showErrorLayout(int errCode);

        void hideErrorLayout();

        void updateView(ViewParams params);

        void setData(PictureResult picFeedBean);

        void updateCommentCount(int count);

        void updateEyeTips(boolean checkedValue);

        void setPageType(int pageType);

        void showMoreDialog(String threadUrl, String shareUrl, int coverSwitch, int isMark);

        void openShare(ShareParams shareParams);

        void openComment();

        void showToast(int type, String msg, int duration);

        void recordPagePV(String newStr, ArticleUmsParam umsParam);

        /**
         * 当前图片是否加载完成
         */
        boolean curPicLoadSuccess();

        String insertMediaInfo(String url);

        /**
         * A plain mutable holder; a presenter fills the fields it needs and passes the object to
         * updateView.
         */
        class ViewParams {
            // 是否显示分享广告
            public boolean showShareAD;

            public boolean showBottomLayout;
            public String picTitle;
            public String description;

            public boolean showTitleBar;

            /**
             * 是否执行透明动画
             */
            public boolean needAnimation;

            /**
             * alpha 配置参数
             */
            public UnifiedComment.Configuration configuration;

            /**
             * 不采用规定的最小高度,实现图片展示完全
             */
            public boolean unusedMinHeight;

            /**
             * 隐藏图片标题
             */
            public boolean hidePicTitle;

            /**
             * 隐藏图片描述
             */
            public boolean hidePicDescription;


            public boolean isRecommendView;
            public boolean isTailAdvertView;
            public int replyCount;
            /**
             * 从H5跳入原生页面时携带的标题
             */
            public String title;
        }
    }


    /**
     * Lifecycle for custom pages in the picture pager; PicAdvertView implements it and needs
     * attach before its view is built.
     */
    interface RecommendView {
        void attach(Activity activity);

        void init(int cardType, int newsId);

        void onResume();

        void onPause();

        void setUserVisibleHint(boolean isVisibleToUser);

        void onDestroy();
    }
}
