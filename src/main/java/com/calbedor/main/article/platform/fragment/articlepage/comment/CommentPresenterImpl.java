/*
 * Drives the article comment screen. It pages comment lists from ICommentModel into an
 * ICommetView, and after a comment is published it fetches the poster's profile so the new comment
 * can be inserted into the list. Paging state lives in mLastId and mIsLoadMore, which only the
 * shared mListener updates. isDataLoading lets one list request run at a time. Every model
 * callback checks mICommetView for null first, so responses that arrive after onDestroy are
 * dropped.
 */
package com.calbedor.main.article.platform.fragment.articlepage.comment;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.main.article.activitys.ArticlePagerActivity;
import com.calbedor.main.article.bean.Comment;
import com.calbedor.main.article.bean.CommentResultBean;
import com.calbedor.main.article.bean.ListDataResult;
import com.calbedor.main.article.bean.VUserInfoEntity;
import com.calbedor.main.article.bean.owner.UserInfo;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.user.UserHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

public class CommentPresenterImpl implements ICommentPresenter {
    private final static String TAG = "CommentPresenterImpl";
    private ICommetView mICommetView;
    private ICommentModel mICommentModel;
    private Context mContext;
    /**
     * Paging cursor. "0" marks the first page; after each successful load it is replaced by the
     * server's pageid, so the next getCommentList call asks for the following page.
     */
    private String mLastId = "0";

    /**
     * The server's isloadmore flag from the latest page; when false, getCommentList stops
     * requesting further pages.
     */
    private boolean mIsLoadMore;
    /**
     * Picture URLs copied onto the comment inserted after publishing. Set them through the setters
     * before a publish call.
     */
    public String targetBigPicUrl = "";
    public String targetSmallPicUrl = "";

    /**
     * True after a list load succeeds and false after one fails; getCommentVisibility combines it
     * with isHaveComment.
     */
    private boolean isGetCommentStatus = false;
    /**
     * Cleared when a first page reports zero comments while the view's list is empty. Nothing in
     * this class sets it back to true.
     */
    private boolean isHaveComment = true;
    /**
     * Blocks overlapping getCommentList requests; it is cleared at the end of both mListener
     * callbacks.
     */
    private boolean isDataLoading = false;

    /**
     * One listener serves every list variant, so all four model calls update the same paging
     * state.
     */
    private ResponseListener<CommentResultBean> mListener = new ResponseListener<CommentResultBean>() {

        @Override
        public void onReceiveData(CommentResultBean dto, EDataFrom dataFrom, Object tag) {

            LogUtil.d(TAG, "Comment------onReceiveData:");
            isGetCommentStatus = true;

            if (mICommetView != null) {

                // A cursor still at "0" means this reply is the first page, which replaces the
                // list. Any later page is appended through onGetCommentLoadMore.
                if ("0".equals(mLastId)) {
                    // The empty view needs all three conditions: a non-empty count string, a count
                    // of zero, and no comments already shown. The page is still passed to
                    // onGetCommentSuccess afterwards.
                    if (!TextUtils.isEmpty(dto.getCommentCount()) && Integer.parseInt(dto.getCommentCount()) == 0 && mICommetView.isCommentEmpty()) {
                        isHaveComment = false;
                        mICommetView.onShowEmptyView(true);
                        mICommetView.onShowErrorView(false, false);
                    }

                    mICommetView.onGetCommentSuccess(dto);
                } else {
                    mICommetView.onGetCommentLoadMore(dto);
                }

                // The cursor and more-pages flag advance only after the view has taken the page,
                // so the branch above still sees the old cursor.
                mLastId = dto.getPageid();
                mIsLoadMore = dto.isIsloadmore();

                // An empty count becomes -1, which leaves the footer unchanged. Example: count
                // "35" with isloadmore true shows the footer; "35" with isloadmore false hides it;
                // "0" changes nothing. The count must be empty or an integer string, or parseInt
                // throws.
                int commentCount = TextUtils.isEmpty(dto.getCommentCount()) ? -1 : Integer.parseInt(dto.getCommentCount());
                if (commentCount > 0 && mIsLoadMore) {
                    mICommetView.onShowFootView(true);
                } else if (commentCount > 0 && !mIsLoadMore) {
                    mICommetView.onShowFootView(false);
                }
            }

            isDataLoading = false;
        }


        @Override
        public void onFailure(AHError error, Object tag) {
            super.onFailure(error, tag);


            LogUtil.d(TAG, "Comment------onFailure:" + error.errorMsg);

            isGetCommentStatus = false;

            if (mICommetView != null) {
                mICommetView.onGetCommentFail();
                // These four error types are handled as connectivity problems. With no comments
                // shown, the full error view replaces the list; otherwise a fixed network toast
                // appears, but only when the error layout is already visible.
                if (error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR
                        || error.errorType == EErrorType.NET_SERVER_ERROR
                        || error.errorType == EErrorType.NET_UNKNOWN_ERROR
                        || error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
                    if (mICommetView.isCommentEmpty()) {
                        mICommetView.onShowErrorView(true, true);
                    } else {
                        if (mICommetView.isErrorLayoutVisible()) {
                            mICommetView.onShowToast(0, "当前网络不可用,请检查网络设置");
                        }
                    }
                } else {
                    // Any other error shows the server's message and the error view while keeping
                    // the list visible (second argument false).
                    mICommetView.onShowToast(0, error.errorMsg);
                    mICommetView.onShowErrorView(true, false);
                }

                // The footer is hidden after every failure, so no loading indicator stays on
                // screen.
                mICommetView.onShowFootView(false);
            }

            isDataLoading = false;
        }
    };


    /**
     * The model is created here rather than passed in, so this presenter always uses
     * CommentModelImpl.
     */
    public CommentPresenterImpl(Context context, ICommetView iCommetView) {
        this.mContext = context;
        this.mICommetView = iCommetView;
        mICommentModel = new CommentModelImpl();
    }

    @Override
    public void getCommentList(ArticlePagerActivity.PAGE_ATTRIBUTE articleType, int articleId) {
        // Ignores calls after onDestroy and while a list request is already running.
        if (mICommetView == null || isDataLoading) {
            return;
        }
        isDataLoading = true;
        // First page: the view shows its loading state. Later pages stop when the server reported
        // no more pages; otherwise the footer serves as the loading indicator.
        if ("0".equals(mLastId)) {
            mICommetView.onGetCommentPre();
        } else {
            if (!mIsLoadMore) {
                return;
            }
            mICommetView.onShowFootView(true);
        }

        // The article type chooses the model call, and the four platform types share
        // getPlatFormComment. A type not listed here sends no request.
        switch (articleType) {
            case COMMON:
                mICommentModel.getNewsCommtent(articleId, mLastId, mListener);
                break;

            case VIDEO:
                mICommentModel.getVideoCommtent(articleId, mLastId, mListener);
                break;

            case LOBBYISTS:
                mICommentModel.getPersuaderCommtent(articleId, mLastId, mListener);
                break;
            case P_LONG_ARTICLE:
            case P_SHORT_ARTICLE:
            case P_VIDEO:
            case P_AUDIO:
                mICommentModel.getPlatFormComment(articleId, mLastId, mListener);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dropping the view reference makes every pending callback skip its UI work.
        mICommetView = null;
    }

    @Override
    public void publishComment(int appid, String newsid, final String content, final String targetId) {
        // Publishes, then loads the poster's profile; the new comment is inserted only when both
        // succeed. A failed publish reports onPublishCommentFail, and a failed profile load
        // reports onGetUserInfoFail.
        mICommentModel.publishComment(appid, newsid, content, targetId, new ResponseListener<ListDataResult<Comment>>() {
            @Override
            public void onReceiveData(final ListDataResult<Comment> data, EDataFrom dataFrom, Object tag) {

                // With no logged-in user, the profile request goes out with user id 0 and an empty
                // token.
                int userid = 0;
                String userToken = "";
                if (UserHelper.getUser() != null) {
                    userid = UserHelper.getUser().getUserId();
                    userToken = UserHelper.getUser().getUserToken();
                }
                mICommentModel.getUserInfo(userid, userToken, new ResponseListener<UserInfo>() {
                    @Override
                    public void onReceiveData(UserInfo userInfo, EDataFrom dataFrom, Object tag) {
                        if (mICommetView != null) {
                            mICommetView.onGetUserInfoSuccess(userInfo);
                            resetResourceList(data, userInfo);
                        }

                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        if (mICommetView != null) {
                            mICommetView.onGetUserInfoFail(error);
                        }
                    }
                });
            }


            @Override
            public void onFailure(AHError error, Object tag) {
                if (mICommetView != null) {
                    mICommetView.onPublishCommentFail(error);
                }
            }
        });
    }

    @Override
    public void publishPlatComment(int appid, String newsid, final String content, final String targetId) {
        // Same flow as publishComment, plus one extra step for platform V users.
        mICommentModel.publishComment(appid, newsid, content, targetId, new ResponseListener<ListDataResult<Comment>>() {
            @Override
            public void onReceiveData(final ListDataResult<Comment> data, EDataFrom dataFrom, Object tag) {
                int userid = 0;
                String userToken = "";
                if (UserHelper.getUser() != null) {
                    userid = UserHelper.getUser().getUserId();
                    userToken = UserHelper.getUser().getUserToken();
                }
                mICommentModel.getUserInfo(userid, userToken, new ResponseListener<UserInfo>() {
                    @Override
                    public void onReceiveData(final UserInfo userInfo, EDataFrom dataFrom, Object tag) {
                        // Only a profile flagged isnewspfvuser triggers the V-user request. Its
                        // id, name and picture replace the profile's before insertion. Any other
                        // profile, including null, is used as it is.
                        if (userInfo != null && userInfo.isnewspfvuser) {
                            mICommentModel.getPlatVUserInfo(new ResponseListener<VUserInfoEntity>() {
                                @Override
                                public void onReceiveData(VUserInfoEntity vUserInfoEntity, EDataFrom eDataFrom, Object o) {
                                    if (userInfo != null) {
                                        userInfo.userid = vUserInfoEntity.getUserId();
                                        userInfo.name = vUserInfoEntity.getUserName();
                                        userInfo.maxpic = vUserInfoEntity.getUserPic();
                                    }
                                    if (mICommetView != null) {
                                        mICommetView.onGetUserInfoSuccess(userInfo);
                                        resetResourceList(data, userInfo);
                                    }
                                }

                                @Override
                                public void onFailure(AHError error, Object tag) {
                                    super.onFailure(error, tag);
                                    if (mICommetView != null) {
                                        mICommetView.onGetUserInfoFail(error);
                                    }
                                }
                            });
                        } else {
                            if (mICommetView != null) {
                                mICommetView.onGetUserInfoSuccess(userInfo);
                                resetResourceList(data, userInfo);
                            }
                        }

                    }

                    @Override
                    public void onFailure(AHError error, Object tag) {
                        super.onFailure(error, tag);
                        if (mICommetView != null) {
                            mICommetView.onGetUserInfoFail(error);
                        }
                    }
                });
            }


            @Override
            public void onFailure(AHError error, Object tag) {
                if (mICommetView != null) {
                    mICommetView.onPublishCommentFail(error);
                }
            }
        });
    }

    /**
     * Builds the list entry for a freshly published comment from the first item the publish call
     * returned and the poster's profile, then hands it to the view to insert. Callers run it only
     * while the view is attached, and resourceList must not be null. An empty list does nothing.
     * When userInfo is null, a bean with no fields set is still inserted.
     */
    public void resetResourceList(ListDataResult<Comment> listData, UserInfo userInfo) {
        if (listData.resourceList.size() != 0) {
            Comment data = listData.resourceList.get(0);
            // A missing isadd flag defaults to false, so it is never null even when userInfo is
            // absent.
            if (data.getIsadd() == null) {
                data.setIsadd(false);
            }
            CommentResultBean.CommentGroupBean.CommentBean bean = new CommentResultBean.CommentGroupBean.CommentBean();
            if (userInfo != null) {
                // The returned Comment is updated as well as the new bean, so both carry the
                // poster's details and the stored picture URLs.
                data.setUserId(userInfo.userid);
                data.setUsername(userInfo.name);
                data.setIsCarAuth(userInfo.iscarowner);
                data.setIsBusinessAuth(userInfo.isbusinessauth);
                data.setCarName(userInfo.mycarname);
                data.setUserHead(userInfo.maxpic);
                data.setBigPicUrl(targetBigPicUrl);
                data.setSmallPicUrl(targetSmallPicUrl);
                data.setIsadd(true);

                // The bean copies the comment's id, text, time and floor from the returned item,
                // and the V-user flag from the profile.
                bean.setUserId(data.getUserId());
                bean.setUsername(data.getUsername());
                bean.setIsCarAuth(userInfo.iscarowner);
                bean.setIsBusinessAuth(userInfo.isbusinessauth);
                bean.setCarName(userInfo.mycarname);
                bean.setUserHead(userInfo.maxpic);
                bean.setBigPicUrl(targetBigPicUrl);
                bean.setSmallPicUrl(targetSmallPicUrl);
                bean.setIsadd(true);
                bean.setId(data.getId());
                bean.setReplycontent(data.getReplycontent());
                bean.setSourcecontent(data.getSourcecontent());
                bean.setSourcename(data.getSourcename());
                bean.setReplytime(data.getReplytime());
                bean.setFloor(data.getFloor());
                bean.setPlatVUser(userInfo.isnewspfvuser);
            }
            mICommetView.insertSpecPositionData(bean);
        }
    }


    public void setTargetBigPicUrl(String targetBigPicUrl) {
        this.targetBigPicUrl = targetBigPicUrl;
    }

    public void setTargetSmallPicUrl(String targetSmallPicUrl) {
        this.targetSmallPicUrl = targetSmallPicUrl;
    }

    /**
     * True only when the latest list load succeeded and no first page has been found empty.
     */
    @Override
    public boolean getCommentVisibility() {
        return isGetCommentStatus && isHaveComment;
    }
}
