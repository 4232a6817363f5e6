/*
 * Callbacks the presenter uses to drive the comment screen: list results, loading, error, empty
 * and footer states, publish and profile outcomes, and toasts. Two queries, isCommentEmpty and
 * isErrorLayoutVisible, let the presenter choose how to report a failure.
 */
package com.calbedor.main.article.platform.fragment.articlepage.comment;

import com.calbedor.main.article.bean.CommentResultBean;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.net.error.AHError;

public interface ICommetView {

    void onGetCommentSuccess(CommentResultBean commentList);

    void onGetCommentLoadMore(CommentResultBean commentList);

    void onGetCommentFail();

    void onGetCommentPre();

    void onShowFootView(boolean isShow);

    void onShowErrorView(boolean isShow, boolean isListHide);

    void onShowEmptyView(boolean isShow);

    void onPublishCommentFail(AHError error);

    void onGetUserInfoSuccess(UserInfo userInfo);

    void onGetUserInfoFail(AHError error);

    void insertSpecPositionData(CommentResultBean.CommentGroupBean.CommentBean data);

    void onShowToast(int type, String msg);

    boolean isCommentEmpty();

    boolean isErrorLayoutVisible();
}
