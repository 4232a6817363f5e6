/*
 * Loads pages of auto-show news for one tab and passes results or failures back through the list
 * contract callback, tagged with an action code. A refresh starts from page id "0", and load-more
 * continues from the last id, plus backdata on the all tab, saved by the previous response. Tab
 * value "0" selects the all-tab request, and value "5" asks for 20 items per page instead of 30.
 */
package com.calbedor.main.article.fragment.autoshow;

import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.mvp.ArticleListContract;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;

public class AutoShowModelImpl implements ArticleListContract.Model<NewsDataResult> {

    /**
     * Filled from each all-tab response and sent back on the next load-more.
     */
    private String backData;
    /**
     * The last id from the latest response; starts at "0" and is replaced on each non-null result.
     */
    private String pageId = "0";
    private String value;
    private int autoShowId;

    AutoShowModelImpl(String value,int autoShowId) {
        this.value = value;
        this.autoShowId=autoShowId;
    }

    private AutoShowServant autoShowServant;
    private final ArrayList<AutoShowServant> pendingServants = new ArrayList<AutoShowServant>();

    @Override
    public void onPullToRefresh(boolean isUserManual, final DataResponse<NewsDataResult> response) {
        // Action 0 with page id "0" and empty backdata restarts the list from the first page.
        loadData(0, "0", "", response);
    }

    @Override
    public void onLoadMore(boolean isUserManual, final DataResponse<NewsDataResult> response) {
        // Action 2 continues from the state saved by the last response, so it relies on an earlier
        // load having finished.
        loadData(2, pageId, backData, response);
    }


    @Override
    public void release() {
        // Releases every request started since the last release, whether or not it has finished.
        for (AutoShowServant servant : pendingServants) {
            RequestUtil.releaseRequest(servant);
        }
        pendingServants.clear();
    }


    private void loadData(final int action, final String pageid, final String backdata, final DataResponse<NewsDataResult> response) {
        if (response != null) {
            // Each load makes a new servant, and every servant is kept so release() cancels all
            // requests.
            autoShowServant = new AutoShowServant();
            pendingServants.add(autoShowServant);
            int pageCount = 30;

            if ("5".equals(value)) {
                pageCount = 20;
            }

            autoShowServant.setPageCount(pageCount);
            ResponseListener<NewsDataResult> responseListener = new ResponseListener<NewsDataResult>() {
                @Override
                public void onReceiveData(NewsDataResult result, EDataFrom from, Object cacheAddTime) {
                    if (result != null) {
                        pageId = result.getLastId();
                        // Backdata is stored only for the all tab, the only request that sends it.
                        if (isAllTab()) {
                            backData = result.backdata;
                        }
                    }
                    // The result is forwarded even when null, with the action code telling the
                    // caller whether this was a refresh or load-more.
                    response.onResponse(action, result, from, cacheAddTime);
                }

                @Override
                public void onFailure(AHError ahError, Object dataFrom) {
                    super.onFailure(ahError, dataFrom);
                    response.onFailure(action, ahError, dataFrom);
                }
            };
            if (isAllTab()) {
                autoShowServant.obtainAutoShowAllTabData(autoShowId,pageid, backdata, responseListener);
            } else {
                autoShowServant.obtainAutoShowData(autoShowId,value, pageid, responseListener);
            }

        }
    }

    /**
     * The all tab is the one whose value is "0".
     */
    protected boolean isAllTab(){
        return "0".equals(value);
    }

}
