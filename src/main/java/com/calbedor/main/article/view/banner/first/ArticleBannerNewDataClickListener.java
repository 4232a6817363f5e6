/*
 * Handles taps on card-based banner items, debouncing repeated taps and checking that the entity,
 * its CommonCardData, its cardinfo and a non-empty image list are all present. Navigation happens
 * only through a non-empty scheme opened with ACTION_VIEW, after which a PV type derived by
 * mediaTypeToPvTypeForBanner is reported. An item without a scheme does nothing and reports
 * nothing.
 */
package com.calbedor.main.article.view.banner.first;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.advertlib.business.view.common.viewpager.BaseBanner;
import com.calbedor.main.article.bean.entity.AbsCardEntity;
import com.calbedor.main.article.bean.entity.ArticleCardEntity;
import com.calbedor.main.article.bean.entity.card.CommonCardData;
import com.calbedor.main.article.bean.entity.card.property.view.ImageElement;
import com.calbedor.main.article.pvpoint.PVType;
import com.calbedor.main.article.util.ClickUtil;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.util.IntentHelper;

import java.util.List;

public class ArticleBannerNewDataClickListener implements BaseBanner.OnItemClickL{

    private Context context;
    private CommonBannerWrapper.BannerNewDataClickListener clickListener;

    public ArticleBannerNewDataClickListener(Context context){
        this.context = context;
    }

    public void setClickListener(CommonBannerWrapper.BannerNewDataClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClick(Object value, int position) {
        // Taps rejected as fast double clicks are dropped before any other check.
        if(ClickUtil.isFastDoubleClick()){
            return;
        }
        if(context==null){
            return;
        }

        ArticleCardEntity newsEntity = null;
        if (value instanceof ArticleCardEntity) {
            newsEntity = (ArticleCardEntity) value;
        }
        // newsEntity.data is cast to CommonCardData, so a card holding another data type throws
        // ClassCastException rather than being logged.
        if (newsEntity == null || newsEntity.data == null || ((CommonCardData) newsEntity.data).cardinfo == null) {
            LogUtil.e("ArticleBannerWrapper","OnItemClickL NewsEntity->null");
            return;
        }
        List<ImageElement> imgs = ((CommonCardData) newsEntity.data).cardinfo.img;
        // A card with a null or empty image list ignores the tap even when it has a scheme.
        if(imgs == null || imgs.size() <= 0) return;

        String schemeUrl = newsEntity.scheme;
        if (!TextUtils.isEmpty(schemeUrl)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(schemeUrl));
            IntentHelper.startActivity(context, intent);
            int pvtype = PVType.mediaTypeToPvTypeForBanner(((CommonCardData) newsEntity.data).mediatype);
            onBannerPvClick(pvtype, position, newsEntity);
        }
    }


    private void onBannerPvClick(int bannerPVType, int position, AbsCardEntity newsEntity){
        // Reports are dropped when no click listener has been set.
        if(clickListener != null){
            clickListener.onBannerPvClick(bannerPVType, position, newsEntity);
        }
    }
}
