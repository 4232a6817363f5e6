/*
 * Shows the comment list of one small video and lets a logged-in user post comments to it. The
 * video id and type come from the launch URI's vid and vtype query parameters. initData parses
 * them, and requestComment sets up an ArticleCommentWrapper over the list view once. The wrapper
 * reaches back through ArtcleCommentWrapperInterface: postComment opens the SmileyInput box, and
 * setTargetInfor records a reply target. When the user submits text, input sends it with
 * CommentSendHelper. On success, a new CommentEntity is built from the result and inserted into
 * the list, and targetId is reset.
 */
package com.calbedor.main.article.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.comment.CommentSendHelper;
import com.calbedor.main.article.comment.PublishCommentResult;
import com.calbedor.main.article.fragment.ArticleCommentWrapper;
import com.calbedor.main.article.inteface.ArtcleCommentWrapperInterface;
import com.calbedor.main.article.util.ActivityUtils;
import com.calbedor.main.article.util.NetUtils;
import com.calbedor.main.article.view.ArticleNavigationBar;
import com.calbedor.main.article.view.pairscrollview.RefreshPinnedHeaderListView;
import com.calbedor.mainlib.business.analysis.UmsParams;
import com.calbedor.mainlib.business.view.videoplayer.utils.ScreenOrientationManager;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.mainlib.core.BaseFragmentActivity;

public class SmallVIdeoCommentActivity extends BaseFragmentActivity implements ArtcleCommentWrapperInterface, SmileyInput.EmotionTextInputListener {
    private CommentSendHelper mCommentSendHelper;

    //评论列表相关
    private RefreshPinnedHeaderListView vCommentListView;
    private ArticleCommentWrapper mCommentWrapper;
    /**
     * targetId and the two picture URLs hold the reply target from setTargetInfor. postComment
     * sends targetId, and each inserted comment takes both URLs. Zero is the value before any
     * target is set and after each successful post.
     */
    public int targetId = 0;
    /**
     * vid stays the raw query string. It is parsed to an int for requestComment and sent as text
     * as the resource id when posting.
     */
    private String vid;
    public String targetBigPicUrl = "";
    public String targetSmallPicUrl = "";

    //评论输入框相关
    private SmileyInput mSmileyInputView;
    private ArticleNavigationBar vNavigationBar;
    private FrameLayout mRootView;
    /**
     * Request code for the login screen opened when a user who is not logged in tries to comment.
     */
    private static int REQUEST_ACTION_COMMENT_CODE = 202;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.smallvideo_common_article_page_layout);
        initView();
        // initView must run first, because requestComment uses the wrapper and list view created
        // there.
        initData(getIntent());
    }

    private void initData(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // For example, a URI with vid=123&vtype=2 requests comments for id 123 with video
                // type 2.
                vid = uri.getQueryParameter("vid");
                String type = uri.getQueryParameter("vtype");
                // A missing or non-numeric vid or vtype throws NumberFormatException, which is
                // caught here, and no comments are requested.
                try {
                    requestComment(Integer.valueOf(vid), Integer.valueOf(type));
                } catch (NumberFormatException e) {
                }
            }
        }
    }

    private void initView() {
        vCommentListView = (RefreshPinnedHeaderListView) findViewById(R.id.comment_listview);
        mRootView = findViewById(R.id.article_page_root_view);
        vNavigationBar = findViewById(R.id.nav_bar);
        vNavigationBar.init(263);
        vNavigationBar.setTitleText("评论");
        vNavigationBar.setBackgroundColor(Color.parseColor("#CCF8F8F8"));
        vNavigationBar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity implements ArtcleCommentWrapperInterface and is passed as both arguments.
        mCommentWrapper = new ArticleCommentWrapper(this, this);
        mCommentWrapper.setSourceSmallVideo(true);
        mSmileyInputView = new SmileyInput(this, mRootView);
        mSmileyInputView.setInputListener(this);
        mSmileyInputView.getEditText().setHint(R.string.small_video_input_hint_content);
        // Hides the input header's checkbox on this screen.
        mSmileyInputView.getHeaderView().getCheckBox().setVisibility(View.GONE);

    }



    private void requestComment(int id ,int type) {
        // Guarded by isRequestInit, so a repeat call does not set up the wrapper again.
        if (!mCommentWrapper.isRequestInit()) {
            mCommentWrapper.setNewsId(id).setMediaType(68);
            mCommentWrapper.setVideoType(type);
            mCommentWrapper.clearCommentResult();//清除评论数据池，防止重复添加
            // Id, media type and video type are set before onCreateView attaches the wrapper to
            // vCommentListView.
            mCommentWrapper.onCreateView(vCommentListView);
            // The app id is set only if the wrapper created an adapter.
            if (mCommentWrapper.mListAdapter != null) {
                mCommentWrapper.mListAdapter.setAppId(30);
            }
        }
    }

    /**
     * 发表评论 调用接口
     * @param resourceId
     * @param comment
     */
    private void postComment(String resourceId, String comment){
        if (mCommentSendHelper == null) {
            mCommentSendHelper = new CommentSendHelper();
        }
        // targetId is passed as text, so "0" is sent when no reply target is set.
        mCommentSendHelper.sendComment(this, 30,
                resourceId, comment, String.valueOf(targetId), "", true, new CommentSendHelper.OnSendListener() {
                    @Override
                    public void onSuccess(PublishCommentResult commentResult, UserInfo userInfo) {
                        super.onSuccess(commentResult, userInfo);
                        // The list is updated only when an adapter exists, but the input is hidden
                        // in either case.
                        if (mCommentWrapper.mListAdapter != null) {
                            resetCommentResourceList(commentResult, userInfo);
                        }
                        if (mSmileyInputView != null) {
                            mSmileyInputView.hideInput(true);
                        }
                    }
                });


    }

    /**
     * 重置评论列表
     * @param commentResult
     * @param userInfo
     */
    private void resetCommentResourceList(PublishCommentResult commentResult, UserInfo userInfo) {
        // Without a result or a user, nothing is inserted and targetId keeps its value.
        if (commentResult == null || userInfo == null)
            return ;

        // Resets targetId so the next post does not reuse this reply target unless setTargetInfor
        // runs again.
        targetId = 0;
        CommentEntity commentEntity = new CommentEntity();
        commentEntity.setUserInfo(userInfo);
        commentEntity.setBigPicUrl(targetBigPicUrl);
        commentEntity.setSmallPicUrl(targetSmallPicUrl);

        commentEntity.setIsadd(true);

        commentEntity.setId(commentResult.id);
        commentEntity.setReplycontent(commentResult.replyContent);
        commentEntity.setSourcecontent(commentResult.sourceContent);
        commentEntity.setSourcename(commentResult.sourceName);
        commentEntity.setReplytime(commentResult.replyTime);
        commentEntity.setFloor(commentResult.floor);
        if (mCommentWrapper != null) {
            mCommentWrapper.insertSpecPositionData(commentEntity);
        }
    }


    @Override
    public void onSkinChangedFragmentActivity() {
    }

    @Override
    public boolean isErrorLayoutVisible() {
        return false;
    }

    @Override
    public void makeTextShow(int i, String s) {

    }

    @Override
    public void postComment(int resourceId, boolean isReply, boolean isNeedUserInfo, String reference, boolean isReference) {
        // Only reference is used, as the input hint. The resource id and flags are not read,
        // because input always posts to vid.
        openCommentDrawer(reference);
    }

    @Override
    public void setTargetInfor(String headerUrlBitMap, String headerUrl, int targetId) {
        // headerUrlBitMap becomes the big picture URL and headerUrl the small one for the next
        // comment inserted after a successful post.
        this.targetBigPicUrl = headerUrlBitMap;
        this.targetSmallPicUrl = headerUrl;
        this.targetId = targetId;
    }

    @Override
    public void setReplyCount(String replyCount) {
    }

    @Override
    public void loadRelatedRecommendContent() {

    }

    @Override
    public void beginCommentPV(String pvUrl, UmsParams mPvParams) {

    }

    @Override
    public void insertHistory() {

    }

    /**
     * 发表评论
     *
     * @param txtHint
     */
    private void openCommentDrawer(String txtHint) {
        // An empty reference restores the default hint, so a hint left from an earlier reply is
        // replaced.
        if (!TextUtils.isEmpty(txtHint)) {
            mSmileyInputView.getEditText().setHint(txtHint);
        } else {
            mSmileyInputView.getEditText().setHint(R.string.small_video_input_hint_content);
        }
        //未登录
        if (!UserHelper.isLogin()) {
            ActivityUtils.startLoginActivityForResult(this, REQUEST_ACTION_COMMENT_CODE);
            //手机号未绑定跳转手机号绑定界面
        } else if (!UserHelper.getPhoneAuth()) {
            UserHelper.invokeBindPhone();
        } else {
            if (mSmileyInputView != null) {
                mSmileyInputView.show();
            }
            // Turns off ScreenOrientationManager for this activity while the box is open.
            ScreenOrientationManager.getInstance(this).disable();
        }
    }



    /**
     * 输入回调
     *
     * @param s
     */
    @Override
    public void input(Editable s) {

        // Without a network, nothing is sent and the input stays open with its text.
        if (!NetUtils.isAvailable()) {
            AHCustomToast.makeTextShow(this, 0, "当前网络不可用，请检查网络连接");
            return;
        }

        final String content = s.toString();

        // Any exception thrown while starting the send is discarded, and the box is hidden below
        // either way.
        try {
            postComment(vid, content);
        } catch (Exception e) {

        }
        //标记为不显示
        if (mSmileyInputView != null) {
            // Hidden as soon as the send starts. onSuccess hides it again when the post returns.
            mSmileyInputView.hideInput(true);
        }
    }

    @Override
    public void show(boolean b) {

    }

    @Override
    public ShareInfoEntity getShareInfor() {
        // No share data is offered from this screen.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes such as rotation on to the wrapper, once it exists.
        if (mCommentWrapper != null)
            mCommentWrapper.onConfigurationChanged();
    }
}
