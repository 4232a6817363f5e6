/*
 * Places adverts into a list without altering the list's own data. fillAdvertData maps each advert
 * to a list position in a SparseArray and hands that map to the advert view. The wrapper then
 * reports each advert it inserts through onWrapped, which records it in the ad page-view stream.
 */
package com.calbedor.main.article.advert.facade;

import android.util.SparseArray;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;
import com.calbedor.main.article.adapter.PinnedHeaderWrapperAdapter;

import java.util.List;

/**
 * 在插入广告时不破坏原数据结构
 */
public class AdvertOriginalListFacade extends AdvertArticleListFacade
        implements PinnedHeaderWrapperAdapter.OnWrapListener<NewsAdvertEntity> {
    private SparseArray<NewsAdvertEntity> currentAdvertData = new SparseArray<NewsAdvertEntity>();

    public AdvertOriginalListFacade(AdvertArticleListFacade.AdvertView<SparseArray<NewsAdvertEntity>> advertView) {
        super(advertView);
    }

    @Override
    public void fillAdvertData(List<NewsAdvertEntity> infoAdvertList, boolean isAppend) {
        if (!infoAdvertList.isEmpty()) {

            SparseArray<NewsAdvertEntity> newAdvertMap = new SparseArray<>();
            // Appending clones the previous map so earlier positions survive. A fresh load starts
            // from an empty map and first clears the stream's ads. An empty advert list changes
            // nothing at all.
            if (isAppend && pShowAdvertMap.size() > 0) {
                newAdvertMap = pShowAdvertMap.clone();
            }
            if (!isAppend) {
                pADPVInfStream.clearAD();
            }
            for (int x = 0; x < infoAdvertList.size(); x++) {
                NewsAdvertEntity entity = infoAdvertList.get(x);
                // The list position is posIndex shifted by pInsertOffset, e.g. posIndex 3 with
                // offset 2 lands at key 5.
                int wantInsertPos = entity.posIndex + pInsertOffset;
                newAdvertMap.append(wantInsertPos, entity);
            }
            pAdvertView.showAdvert(newAdvertMap);
            pShowAdvertMap = newAdvertMap;
        }
    }

    @Override
    public void onWrapped(int key, NewsAdvertEntity entity) {
        if (currentAdvertData != null) {
            NewsAdvertEntity advertEntity = currentAdvertData.get(key);
            // The same entity is already recorded at this key, so the callback returns early and a
            // repeated wrap is recorded only once.
            if (advertEntity == entity) {
                return;
            }

            currentAdvertData.put(key, entity);
        }
        pADPVInfStream.putADEntity(key, entity);
    }
}
