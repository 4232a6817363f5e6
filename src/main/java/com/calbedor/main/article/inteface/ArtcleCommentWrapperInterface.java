/*
 * Callbacks that an article page with comments provides: a comment page view, browsing history,
 * reply count, and the result and status after posting. It also sets the reply target, supplies
 * share data and loads related recommended content.
 */
package com.calbedor.main.article.inteface;

import com.calbedor.main.article.bean.ShareInfoEntity;
import com.calbedor.mainlib.business.analysis.UmsParams;

public interface ArtcleCommentWrapperInterface {

    /**
     * 开始评论的pv
     */
    void beginCommentPV(String PAGE_TAG,UmsParams ex);


    /**
     * 插入浏览历史
     */
    void insertHistory();

    /**
     * 重新设置评论个数
     */
    void setReplyCount(String replyCount);

    /**
     * 提交成功后刷新
     * @param isRefreshAfterFailture  提交失败线上错误导致刷新整页
     * @param isNeededChangeEditHint 需要修改输入提示框的内容(回复某个人时)
     * @param replyAuthorName 评论人的名字
     */
    void postComment(int responseCode, boolean isRefreshAfterFailture, boolean isNeededChangeEditHint,String replyAuthorName,boolean isReplyPostReturn);
    /**
     * 显示评论的状态
     */
    void makeTextShow(int status, String errorMsg);
    /**
     *
     * @return 评论失败
     */
    boolean isErrorLayoutVisible();

    /**
     * 设置评论回复的作者
     */
    void setTargetInfor(String rootId, String authorId, int type);

    /**
     * Supplies the ShareInfoEntity for the current article.
     */
    ShareInfoEntity getShareInfor();

    /**
     * 加载更多专题
     */
    void loadRelatedRecommendContent();

}
