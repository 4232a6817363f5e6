/*
 * Holds back the advert request until the list UI is visible: loadAdvert forwards to the parent
 * only when visible and otherwise marks a pending load, which visible() replays once before
 * delegating to the parent. Nothing here clears the visible flag, so after the first visible()
 * every load goes straight through.
 */
package com.calbedor.main.article.advert.facade;

import android.util.SparseArray;

import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;

public class AdvertArticleListLazyLoadFacade extends AdvertArticleListFacade {

    private boolean pIsUIVisible;
    private boolean pNeedLazyLoad;
    private boolean pOnCreate = true;

    public AdvertArticleListLazyLoadFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView) {
        super(advertView);
    }

    @Override
    public void visible() {
        pIsUIVisible = true;

        if(pNeedLazyLoad){
            pNeedLazyLoad = false;
            loadAdvert();
        }

        super.visible();
    }

    @Override
    public void loadAdvert() {
        if(pIsUIVisible){
            super.loadAdvert();
        }

        if(pOnCreate && !pIsUIVisible){
            pNeedLazyLoad = true;
        }

    }


}
