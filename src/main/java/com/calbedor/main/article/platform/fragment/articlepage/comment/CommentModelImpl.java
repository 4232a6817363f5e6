/*
 * Fetches paged article comments, publishes comments and loads user profiles. Each call hands its
 * request to a new servant object and relays the result or error to the caller's listener
 * unchanged. The four comment-list calls differ only in which servant method serves them. All of
 * them ask for PAGE_SIZE items and pass lastId through as the paging cursor. No state is kept
 * between calls, so the caller owns the cursor and picks which list variant to use.
 */
package com.calbedor.main.article.platform.fragment.articlepage.comment;

import com.calbedor.main.article.bean.Comment;
import com.calbedor.main.article.bean.CommentEntity;
import com.calbedor.main.article.bean.CommentResultBean;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.platform.servant.FetchVUserInfoServant;
import com.calbedor.main.article.platform.servant.PlatFormArticleCommentServant;
import com.calbedor.main.article.servant.ArticleCommentServant;
import com.calbedor.main.article.servant.MyInfoServant;
import com.calbedor.main.article.servant.UpCommentServant;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

public class CommentModelImpl implements ICommentModel {
    /**
     * Number of comments each of the four list calls requests per page. The presenter decides
     * whether another page exists from the server's isloadmore flag, not from this count.
     */
    public static final int PAGE_SIZE = 20;

    @Override
    public void getNewsCommtent(int newsId, String lastId, final ResponseListener<CommentResultBean> listener) {
        // A new servant is made per call, so concurrent requests share no servant state. lastId is
        // passed on as given; the presenter sends "0" for the first page.
        ArticleCommentServant servant = new ArticleCommentServant();
        // The trailing 0 is a fixed argument that all four list requests pass in the same
        // position.
        servant.getCommentList(newsId, lastId, PAGE_SIZE, 0, new ResponseListener<CommentResultBean>() {
            @Override
            public void onReceiveData(CommentResultBean data, EDataFrom dataFrom, Object tag) {
                listener.onReceiveData(data, dataFrom, tag);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                listener.onFailure(error, tag);
            }
        });
    }

    @Override
    public void getVideoCommtent(final int newsId, final String lastId, final ResponseListener<CommentResultBean> listener) {
        ArticleCommentServant servant = new ArticleCommentServant();
        // Same paging arguments as getNewsCommtent, but the list comes from the servant's
        // getVideoCommentList.
        servant.getVideoCommentList(newsId, lastId, PAGE_SIZE, 0, new ResponseListener<CommentResultBean>() {
            @Override
            public void onReceiveData(CommentResultBean data, EDataFrom dataFrom, Object tag) {
                listener.onReceiveData(data, dataFrom, tag);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                listener.onFailure(error, tag);
            }
        });

    }

    @Override
    public void getPersuaderCommtent(final int newsId, final String lastId, final ResponseListener<CommentResultBean> listener) {
        ArticleCommentServant servant = new ArticleCommentServant();
        // Same paging arguments again, served by getPersuaderCommentList.
        servant.getPersuaderCommentList(newsId, lastId, PAGE_SIZE, 0, new ResponseListener<CommentResultBean>() {
            @Override
            public void onReceiveData(CommentResultBean data, EDataFrom dataFrom, Object tag) {
                listener.onReceiveData(data, dataFrom, tag);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                listener.onFailure(error, tag);
            }
        });
    }

    @Override
    public void getPlatFormComment(final int newsId, final String lastId, final ResponseListener<CommentResultBean> listener) {
        // Platform articles use a separate servant class, PlatFormArticleCommentServant, with the
        // same paging arguments.
        PlatFormArticleCommentServant servant = new PlatFormArticleCommentServant();
        servant.getCommentList(newsId, lastId, PAGE_SIZE, 0, new ResponseListener<CommentResultBean>() {
            @Override
            public void onReceiveData(CommentResultBean data, EDataFrom dataFrom, Object tag) {
                listener.onReceiveData(data, dataFrom, tag);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                listener.onFailure(error, tag);
            }
        });
    }

    @Override
    public void publishComment(int appid, String newsid, final String content, final String targetId, final ResponseListener<ListDataResult<Comment>> listener) {
        UpCommentServant servant = new UpCommentServant();
        // The empty string fills the servant's sixth parameter. The servant reports a
        // ListDataResult from the bean.result package, not the bean-package type this interface
        // promises.
        servant.getUpCommentData(appid, newsid, content, targetId, "", new ResponseListener<com.calbedor.main.article.bean.result.ListDataResult<CommentEntity>>() {
            @Override
            public void onFailure(AHError error, Object tag) {
                // super.onFailure runs first, then the same error and tag are forwarded to the
                // caller.
                super.onFailure(error, tag);
                listener.onFailure(error, tag);
            }

            @Override
            public void onReceiveData(com.calbedor.main.article.bean.result.ListDataResult<CommentEntity> data, EDataFrom dataFrom, Object tag) {
                // A raw cast delivers the bean.result list as the bean-package
                // ListDataResult<Comment> the listener expects. The presenter then reads
                // resourceList from it.
                listener.onReceiveData((ListDataResult) data, dataFrom, tag);
            }
        });
    }

    @Override
    public void getUserInfo(int userId, String userToken, final ResponseListener<UserInfo> listener) {
        MyInfoServant servant = new MyInfoServant();
        // The user id and token come from the caller; the other three numbers are fixed values
        // passed on unchanged.
        servant.getUserInfo(userId, 0, userToken, 1, 4, new ResponseListener<UserInfo>() {
            @Override
            public void onReceiveData(UserInfo data, EDataFrom dataFrom, Object tag) {
                listener.onReceiveData(data, dataFrom, tag);
            }

            @Override
            public void onFailure(AHError error, Object tag) {
                super.onFailure(error, tag);
                listener.onFailure(error, tag);
            }
        });
    }

    @Override
    public void getPlatVUserInfo(final ResponseListener<VUserInfoEntity> responseListener) {

        FetchVUserInfoServant servant = new FetchVUserInfoServant();
        // No user id or token is passed here; the result and any error are forwarded as they are.
        servant.getVUser(new ResponseListener<VUserInfoEntity>() {
            @Override
            public void onReceiveData(VUserInfoEntity vUserInfoEntity, EDataFrom eDataFrom, Object o) {
                responseListener.onReceiveData(vUserInfoEntity, eDataFrom, o);
            }

            @Override
            public void onFailure(AHError ahError, Object o) {
                super.onFailure(ahError, o);
                responseListener.onFailure(ahError, o);
            }
        });
    }
}
