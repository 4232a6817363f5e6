/*
 * Loads paged industry news for one tab value and feeds the results to ArticleListContract
 * callbacks. Refresh restarts paging from "0", while load-more continues from the last id, plus
 * backdata when the tab value is "0". Each load creates an IndustryServant and keeps it until
 * release, which releases every pending request. Successful refreshes that carry hot info also
 * fill the 24-hour ticker view passed in by the caller, and failures may hide that block.
 */
package com.calbedor.main.article.fragment.industry;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.calbedor.commonlib.view.imageview.AHPictureView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.bean.HotInfoEntity;
import com.calbedor.main.article.bean.TwentyFourItem;
import com.calbedor.main.article.bean.result.NewsDataResult;
import com.calbedor.main.article.fragment.mvp.ArticleListContract;
import com.calbedor.main.article.pvpoint.PVIndustryUtil;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.RequestUtil;
import com.calbedor.main.article.util.SchemaUtil;
import com.calbedor.main.article.view.AHTextSwitchView;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.error.AHError;

import java.util.ArrayList;

public class IndustryModelImpl implements ArticleListContract.Model<NewsDataResult> {
    private IndustryServant industryServant;
    /**
     * Grows by one servant per load and is emptied only by release.
     */
    private final ArrayList<IndustryServant> pendingServants = new ArrayList<IndustryServant>();
    private String value;
    /**
     * Paging cursor: starts at "0" and is replaced by each response's last id.
     */
    private String pageId = "0";
    /**
     * Extra paging data, stored only for the all tab.
     */
    private String backData;
    private int autoShowId;
    private AHTextSwitchView mTwoHourContent;
    private View mTwentyfour;
    private Context context;

    IndustryModelImpl(Context context,String value, int autoShowId, AHTextSwitchView mTwoHourContent, View mTwentyfour) {
        this.value = value;
        this.autoShowId = autoShowId;
        this.mTwoHourContent = mTwoHourContent;
        this.mTwentyfour = mTwentyfour;
        this.context = context;
    }

    @Override
    public void onPullToRefresh(boolean isUserManual, DataResponse<NewsDataResult> dataResponse) {
        // Action 0 means refresh and resets the cursor to "0" with empty backdata; the stored
        // cursor fields are overwritten when the response arrives.
        loadData(0, "0", "", dataResponse);
    }

    @Override
    public void onLoadMore(boolean isUserManual, DataResponse<NewsDataResult> dataResponse) {
        // Action 2 means load more and reuses the cursor and backdata from the previous response.
        loadData(2, pageId, backData, dataResponse);
    }

    @Override
    public void release() {
        for (IndustryServant servant : pendingServants) {
            RequestUtil.releaseRequest(servant);
        }
        pendingServants.clear();
    }

    private void loadData(final int action, String pageid, String backdata, final DataResponse<NewsDataResult> response) {
        // A null callback makes the call a no-op, so no request is issued.
        if (response != null) {
            // A new servant replaces the field on each load, and every servant is kept so release
            // reaches all requests.
            industryServant = new IndustryServant();
            pendingServants.add(industryServant);
            ResponseListener<NewsDataResult> responseListener = new ResponseListener<NewsDataResult>() {
                @Override
                public void onReceiveData(NewsDataResult newsDataResult, EDataFrom eDataFrom, Object o) {
                    if (newsDataResult != null) {
                        // The cursor is updated before forwarding, so a load-more started inside
                        // the callback already uses the new page id.
                        pageId = newsDataResult.getLastId();
                        if (isAllTab()) {
                            IndustryModelImpl.this.backData = newsDataResult.backdata;
                        }
                    }
                    response.onResponse(action, newsDataResult, eDataFrom, o);
                    // Only refreshes with a non-empty hot list touch the ticker; load-more never
                    // does.
                    if (action == 0) {
                        if (newsDataResult != null && newsDataResult.hotinfo != null && newsDataResult.hotinfo.datalist != null && newsDataResult.hotinfo.datalist.size() > 0) {
                            refresh24(newsDataResult.hotinfo);
                        }
                    }
                }

                @Override
                public void onFailure(AHError ahError, Object o) {
                    super.onFailure(ahError, o);
                    response.onFailure(action, ahError, o);
                    // The block is hidden on failure only when the ticker already holds items and
                    // the block is visible.
                    if (mTwentyfour != null && mTwoHourContent != null && mTwoHourContent.getItem() > 0 && mTwentyfour.getVisibility() == View.VISIBLE)
                        mTwentyfour.setVisibility(View.GONE);
                }
            };
            if (isAllTab()) {
                industryServant.obtainIndustryAllTabData(autoShowId, value, pageid, backdata, responseListener);
            } else {
                industryServant.obtainIndustryData(autoShowId, value, pageid, responseListener);
            }
        }
    }

    /**
     * The all tab is identified by the tab value "0" and uses its own request with backdata.
     */
    protected boolean isAllTab() {
        return "0".equals(value);
    }
    public void refresh24(HotInfoEntity hotInfoEntity){
        // With no ticker view or no hot items the block is hidden instead.
        if (mTwoHourContent != null && hotInfoEntity!=null && hotInfoEntity.datalist.size() > 0) {
            final ArrayList<TwentyFourItem> twoHourItems = hotInfoEntity.datalist;
            if (!TextUtils.isEmpty(hotInfoEntity.image)) {
                AHPictureView twentyfourIV = (AHPictureView) mTwentyfour.findViewById(R.id.base_operate_twentyfour_iv);
                twentyfourIV.setPictureUrl(hotInfoEntity.image);
            }
            mTwentyfour.setVisibility(View.VISIBLE);
            // 传入文字的资源

            ArrayList<String> array = new ArrayList<String>();

            for (int i = 0; i < twoHourItems.size(); i++) {

                array.add(twoHourItems.get(i).title);

            }
            // The 5000 ms pause per line is only set while the ticker is not scrolling.
            if(!mTwoHourContent.isScroll()) {
                mTwoHourContent.setTextStillTime(5000L);
            }
            // A single title stays still; two or more make the ticker rotate, for example three
            // titles start vertical scrolling.
            if(twoHourItems.size()<2){
                mTwoHourContent.stopVerticleScroll();
            }else{
                mTwoHourContent.startVerticleScroll();
            }
            mTwoHourContent.setResources(array);

            mTwoHourContent.setOnItemClickListener(new AHTextSwitchView.OnItemClickListener() {

                @Override
                public void onItemClick(int id) {
                    // Rapid repeat taps are ignored; a tap opens the item's scheme and records a
                    // click with its index and the tab value.
                    if(!ClickUtil.isFastDoubleClick()) {
                        SchemaUtil.startActivity(context, twoHourItems.get(id).scheme);
                        PVIndustryUtil.articleTradeHotPCLick(id, twoHourItems.get(id), value);
                    }
                }

            });
            mTwoHourContent.setOnPvShow(new AHTextSwitchView.OnOnPvShowListener() {

                @Override
                public void onOnPvShow(int id) {
                    // Each shown line records an exposure with its index and the tab value.
                    PVIndustryUtil.articleTradeHotPCShow(id, twoHourItems.get(id), value);
                }
            });
        }else{
            if(mTwentyfour!=null){
                mTwentyfour.setVisibility(View.GONE);
            }
        }
    }
}
