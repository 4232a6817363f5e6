/*
 * Posts a comment through PublishCommentServant while a non-cancelable progress dialog is shown.
 * The server's result becomes a toast, an optional user-info fetch, a growth broadcast and calls
 * on the caller's OnSendListener. sendComment stores the activity and listener in fields that the
 * asynchronous callbacks read later; release clears them, after which toasts and listener calls
 * are skipped. With isRequestUserInfo true, success is reported through the two-argument onSuccess
 * only after UserInfoServant answers; otherwise the one-argument onSuccess fires at once.
 * isForwordMove must be set before sendComment, because it is copied into the servant and selects
 * the statistics call.
 */
package com.calbedor.main.article.comment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.calbedor.commonlib.view.alert.AHCustomProgressDialog;
import com.calbedor.commonlib.view.alert.AHCustomToast;
import com.calbedor.emoj.input.SmileyInput;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.pvpoint.PVCommentListUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.mainlib.common.user.User;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

/**
 * 为了兼容表情
 */

public class CommentSendExpressionHelper {
    /**
     * The tag text is the same as in CommentSendHelper, so log lines from both helpers appear
     * under one tag.
     */
    private static final String TAG = "CommentSendHelper";
    /**
     * Created in sendComment and set back to null by dismissProgressDialog, so a second dismiss
     * does nothing.
     */
    private AHCustomProgressDialog vProgressDialog = null;
    private Activity mActivity = null;
    private OnSendListener mListener = null;
    /**
     * Kept in fields so that release can pass both servants to RequestUtil.releaseRequest.
     */
    private PublishCommentServant mUpCommentServant = null;
    private UserInfoServant mInfoServant = null;
    /**
     * When true, the success toast uses the string resource instead of the literal text.
     */
    private boolean mPageFromTushuo = false;

    /**
     * Every callback has an empty default body, so callers override only what they need. Which
     * onSuccess runs depends on the isRequestUserInfo flag passed to sendComment.
     */
    public abstract static class OnSendListener {
        public void onSuccess(PublishCommentResult result, UserInfo info) {
        }

        public void onSuccess(PublishCommentResult result) {
        }

        public void onFailure() {

        }

    }
    /**
     * Each call replaces the stored activity, listener, dialog and servant. setCancelable(false)
     * and setCanceledOnTouchOutside(false) keep the dialog up until a response or failure
     * dismisses it.
     */
    public void sendComment(final Activity activity, int appId, String newsId,
            String content, String targetReplyId, String commentUrl, final boolean isRequestUserInfo,
            final OnSendListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
        vProgressDialog = AHCustomProgressDialog
                .show(activity, "正在发表...");
        vProgressDialog.setCancelable(false);
        vProgressDialog.setCanceledOnTouchOutside(false);
        mUpCommentServant = new PublishCommentServant();
        mUpCommentServant.isForwordMove = isForwordMove;
        //增加pv统计
        if(isForwordMove){
            // When forwarding, a targetReplyId of "0" records the article-share statistic, and any
            // other value, such as "15", records the other-share statistic.
            if("0".equals(targetReplyId)){
                PVCommentListUtil.recordCommentShareArticleClickPV();
            }else{
                PVCommentListUtil.recordCommentShareOtherClickPV();
            }
        }
        mUpCommentServant.getUpCommentData(appId, newsId, content,
                targetReplyId, commentUrl,
                new ResponseListener<PublishCommentResult>() {
                    @Override
                    public void onReceiveData(PublishCommentResult data,
                            EDataFrom dataFrom, Object tag) {
                        // The dialog is closed first, so it is gone on every path below, including
                        // when data is null.
                        dismissProgressDialog();
                        if (vCommentEditDrawer != null) {
                        }
                        if (data != null) {
                            // Only a success value of 0 counts as posted. The values 2030101 and
                            // 124 go to the relogin and phone-binding flows, and any other value
                            // shows the server's message.
                            if (data.success == 0) {
                                String content = "评论成功";
                                if (isPageFromTushuo()) {
                                     content = mActivity
                                            .getResources()
                                            .getString(
                                                    R.string.article_comment_comment_success);
                                }
                                if (isRequestUserInfo) {
                                    // The dialog is already gone; the toast, the broadcast and the
                                    // listener call wait for requestUserInfo's callback.
                                    requestUserInfo(data,content);
                                }else{
                                    makeTextShow(content);
                                    // 通知日常任务
                                    if (mActivity != null) {
                                        // setPackage limits the broadcast to this app's own
                                        // package, and the extra "from" is set to 3.
                                        Intent intent = new Intent("com.calbedor.plugin.usergrowth.usergrowthinit");
                                        intent.putExtra("from", 3);
                                        intent.setPackage(mActivity.getPackageName());
                                        mActivity.sendBroadcast(intent);
                                    }
                                    // The class-qualified call is needed because inside the
                                    // anonymous ResponseListener an unqualified onSuccess or
                                    // onFailure would resolve to the listener's own methods.
                                    CommentSendExpressionHelper.this.onSuccess(data);
                                }
                            } else if (data.success == 2030101) {
                                UserHelper.showRelogin();
                                CommentSendExpressionHelper.this.onFailure();
                            } else if (data.success == 124) {
                                UserHelper.invokeBindPhone();
                                CommentSendExpressionHelper.this.onFailure();
                            } else {
                                makeTextShow(data.message);
                                CommentSendExpressionHelper.this.onFailure();
                            }
                        }
                        // Logged after every response, including error codes and null data.
                        LogUtil.d(TAG, "send comment success !");
                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        CommentSendExpressionHelper.this.onFailure();
                        dismissProgressDialog();
                        // The four listed network error types share one generic network message;
                        // any other type shows the error's own errorMsg.
                        if (error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR
                                || error.errorType == EErrorType.NET_SERVER_ERROR
                                || error.errorType == EErrorType.NET_UNKNOWN_ERROR
                                || error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
                            makeTextShow("当前网络不可用,请检查网络设置");
                        } else {
                            makeTextShow(error.errorMsg);
                        }
                        LogUtil.d(TAG, "send comment fail : " + error);
                    }
                });
    }

    public boolean isPageFromTushuo() {
        return mPageFromTushuo;
    }

    public void setPageFromTushuo(boolean fromTushuo) {
        mPageFromTushuo = fromTushuo;
    }
    /**
     * Read by sendComment, so it must be assigned before that call.
     */
    public  boolean isForwordMove;
    public SmileyInput vCommentEditDrawer;//评论框
    /**
     * A user-info request needs both a nonzero user id and a non-empty token. A missing user, an
     * id of 0 or an empty token triggers relogin and a failure callback instead.
     */
    private void requestUserInfo(final PublishCommentResult result,final String content) {
        int userId = 0;
        String userToken = "";
        User user = UserHelper.getUser();
        if (user != null) {
            userId = user.getUserId();
        }
        if (user != null) {
            userToken = user.getUserToken();
        }

        if (userId != 0 && !TextUtils.isEmpty(userToken)) {
            mInfoServant = new UserInfoServant();
            mInfoServant.getUserInfo(userId, 0, userToken, 1, 4,
                    new ResponseListener<UserInfo>() {
                        @Override
                        public void onReceiveData(UserInfo info,
                                EDataFrom eDataFrom, Object o) {
                            // On this path the success toast and the broadcast appear only after
                            // the second request succeeds.
                            makeTextShow(content);
                            // 通知日常任务
                            if (mActivity != null) {
                                Intent intent = new Intent("com.calbedor.plugin.usergrowth.usergrowthinit");
                                intent.putExtra("from", 3);
                                intent.setPackage(mActivity.getPackageName());
                                mActivity.sendBroadcast(intent);
                            }
                            CommentSendExpressionHelper.this.onSuccess(result, info);
                        }

                        @Override
                        public void onFailure(AHError error, Object tag) {
                            super.onFailure(error, tag);
                            CommentSendExpressionHelper.this.onFailure();
                            dismissProgressDialog();
                            // Network error types are checked first; after them the errorcode
                            // values 2030101 and 124 reuse the relogin and phone-binding branches
                            // from the send path.
                            if (error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR
                                    || error.errorType == EErrorType.NET_SERVER_ERROR
                                    || error.errorType == EErrorType.NET_UNKNOWN_ERROR
                                    || error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
                                makeTextShow("当前网络不可用,请检查网络设置");
                            } else if (error.errorcode == 2030101) {
                                UserHelper.showRelogin();
                                CommentSendExpressionHelper.this.onFailure();
                            } else if (error.errorcode == 124) {
                                UserHelper.invokeBindPhone();
                                CommentSendExpressionHelper.this.onFailure();
                            } else {
                                makeTextShow(error.errorMsg);
                                CommentSendExpressionHelper.this.onFailure();
                            }
                            LogUtil.d(TAG, "get user info fail : " + error);
                        }
                    });
        } else {
            UserHelper.showRelogin();
            onFailure();
        }
    }

    /**
     * Call from the owner's teardown. Nulling mActivity and mListener turns later toasts and
     * listener callbacks into no-ops for responses that arrive afterwards.
     */
    public void release() {
        RequestUtil.releaseRequest(mUpCommentServant);
        RequestUtil.releaseRequest(mInfoServant);
        dismissProgressDialog();
        this.mActivity = null;
        this.mListener = null;
    }

    /**
     * Skipped once release has cleared mActivity.
     */
    private void makeTextShow(String msg) {
        if (mActivity != null)
            AHCustomToast.makeTextShow(mActivity,
                    Toast.LENGTH_SHORT, msg);
    }

    /**
     * These private relays check mListener, so callbacks after release are dropped silently.
     */
    private void onSuccess(PublishCommentResult result, UserInfo info) {
        if (mListener != null)
            mListener.onSuccess(result, info);
    }

    private void onSuccess(PublishCommentResult result) {
        if (mListener != null)
            mListener.onSuccess(result);
    }

    private void onFailure() {
        if (mListener != null)
            mListener.onFailure();
    }

    private void dismissProgressDialog() {
        if (vProgressDialog != null) {
            vProgressDialog.dismiss();
            vProgressDialog = null;
        }
    }
}
