/*
 * Extends the auto show list model so that, on the all tab, each pull-to-refresh also fetches the
 * recommended-editor card and passes it to the presenter through onReceiveEditorData. At most one
 * editor request is kept at a time: starting a new one releases the previous servant first.
 */
package com.calbedor.main.article.fragment.autoshow;

import com.calbedor.main.article.bean.EditorRecommendEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.mvp.ArticleListContract;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

/**
 * Function:车展频道全部tab model impl
 */
public class AutoShowAllModelImpl extends AutoShowModelImpl {
    private AutoShowPresenterImpl presenter;
    private AutoShowAuthorServant autoShowAuthorServant;

    AutoShowAllModelImpl(AutoShowPresenterImpl presenter, String type, int channelId) {
        super(type, channelId);
        this.presenter = presenter;
    }

    /**
     * 获取列表，全部tab下同时获取推荐编辑
     *
     * @param isUserManual
     */
    @Override
    public void onPullToRefresh(boolean isUserManual, final ArticleListContract.Model.DataResponse<NewsDataResult> response) {
        // The base list refresh starts first; the editor request is added only when isAllTab is
        // true.
        super.onPullToRefresh(isUserManual, response);
        if (isAllTab()) {
            // 获取推荐编辑数据
            loadRecommendEditor();
        }
    }

    @Override
    public void release() {
        super.release();
        // Each refresh releases the previous editor request, so only the latest is left to
        // release here.
        RequestUtil.releaseRequest(autoShowAuthorServant);
    }

    /**
     * 获取推荐编辑信息
     */
    public void loadRecommendEditor() {
        // Without a presenter no request is made, since the result would have nowhere to go.
        if (null != presenter) {
            RequestUtil.releaseRequest(autoShowAuthorServant);
            autoShowAuthorServant = new AutoShowAuthorServant();
            ResponseListener<EditorRecommendEntity> responseListener
                    = new ResponseListener<EditorRecommendEntity>() {

                @Override
                public void onReceiveData(EditorRecommendEntity editorRecommendEntity,
                                          EDataFrom eDataFrom,
                                          Object tagInfo) {
                    // Only the parsed entity is forwarded; the data source and tag info are
                    // ignored.
                    presenter.onReceiveEditorData(editorRecommendEntity);
                }
            };

            autoShowAuthorServant.getEditorInfo(responseListener);
        }
    }

}
