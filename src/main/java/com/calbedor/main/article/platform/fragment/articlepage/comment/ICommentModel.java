/*
 * Contract for the comment data layer: four paged list fetches keyed by article id and a lastId
 * cursor, publishing a comment, and loading profiles. Results arrive asynchronously through the
 * given ResponseListener.
 */
package com.calbedor.main.article.platform.fragment.articlepage.comment;

import com.calbedor.main.article.bean.Comment;
import com.calbedor.main.article.bean.CommentResultBean;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.net.core.ResponseListener;

public interface ICommentModel {
    void getNewsCommtent(int newsId, String lastId, ResponseListener<CommentResultBean> listener);

    void getVideoCommtent(int newsId, String lastId, ResponseListener<CommentResultBean> listener);

    void getPersuaderCommtent(int newsId, String lastId, ResponseListener<CommentResultBean> listener);

    void getPlatFormComment(int newsId, String lastId, ResponseListener<CommentResultBean> listener);

    /**
     * The listener receives the published comment as a list; the presenter reads its first
     * resourceList item.
     */
    void publishComment(int appid, String newsid, String content, String targetId, ResponseListener<ListDataResult<Comment>> listener);

    void getUserInfo(int userId, String userToken, ResponseListener<UserInfo> listener);

    void getPlatVUserInfo(ResponseListener<VUserInfoEntity> responseListener);
}
