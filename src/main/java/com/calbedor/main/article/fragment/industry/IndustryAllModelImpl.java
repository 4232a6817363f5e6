/*
 * An industry list model that adds an editor-recommendation request on top of IndustryModelImpl.
 * Results go straight to the presenter passed in, and release also releases that request.
 */
package com.calbedor.main.article.fragment.industry;

import com.calbedor.main.article.bean.EditorRecommendEntity;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.mvp.ArticleListContract;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;

public class IndustryAllModelImpl extends IndustryModelImpl{
    /**
     * industryAuthorServant
     * 行业新闻-小编推荐， 请求接口
     */
    private IndustryAuthorServant industryAuthorServant;

    private IndustryPresenterImpl presenter;

    IndustryAllModelImpl(IndustryPresenterImpl presenter, String url, int autoShowId){
        // Only the url and autoShowId reach the superclass; the other constructor arguments are
        // given as null.
        super(null,url,autoShowId,null,null);
        this.presenter = presenter;
    }

    @Override
    public void onPullToRefresh(boolean isUserManual, ArticleListContract.Model.DataResponse<NewsDataResult> response) {
        super.onPullToRefresh(isUserManual, response);
    }

    @Override
    public void release() {
        super.release();
        // Releases the most recent recommendation request, the one held in industryAuthorServant.
        RequestUtil.releaseRequest(industryAuthorServant);
    }

    //请求小编推荐
    public void loadRecommendEditor(){
        // Without a presenter, no request is made.
        if(presenter != null){
            // Each call makes a new servant and overwrites the field, so release only reaches the
            // latest request.
            industryAuthorServant = new IndustryAuthorServant();
            ResponseListener<EditorRecommendEntity> listener = new ResponseListener<EditorRecommendEntity>() {
                @Override
                public void onReceiveData(EditorRecommendEntity data, EDataFrom eDataFrom, Object cache) {
                    // Passed on unchanged, with no check of the data source or return code.
                    presenter.onReceiveEditorData(data);
                }
            };
            industryAuthorServant.getEditorInfo(listener);
        }
    }


}
