/*
 * Routes advert responses through a ResponseSync gate so ads are shown only in step with the
 * article list's own request result. With sync enabled, ad data or ad failure and the list's
 * request state are each fed into ResponseSync, which acts once it knows the list outcome and
 * resets when both sides have reported. With sync disabled, the parent's handling is used and
 * notifyRequestState does nothing. Each createADPV overload that gets past its checks rebuilds
 * ResponseSync from the parent's page-view stream and view, so one of them must run before any
 * response or state arrives.
 */
package com.calbedor.main.article.advert.facade;

import android.util.SparseArray;

import com.calbedor.advertlib.business.pv.ADPVOnInfoStream;
import com.calbedor.advertlib.business.request.bean.NewsAdvertEntity;

import java.util.List;

public class AdvertArticleListSyncFacade extends AdvertArticleListFacade {

    private boolean pIsEnableSync = true;

    private ResponseSync pResponseSync;

    public AdvertArticleListSyncFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView) {
        super(advertView);
    }

    public AdvertArticleListSyncFacade(AdvertView<SparseArray<NewsAdvertEntity>> advertView,
                                       boolean lazyLoad) {
        super(advertView, lazyLoad);
    }


    @Override
    public void createADPV(String focusPosition, String statType) {
        super.createADPV(focusPosition, statType);
        pResponseSync = new ResponseSync(pADPVInfStream, pAdvertView);
    }

    /**
     * pvOffset shifts each position registered in the page-view stream, not the keys of the map
     * handed to the view.
     */
    public void createADPV(String focusPosition, String statType, int pvOffset) {
        super.createADPV(focusPosition, statType);
        pResponseSync = new ResponseSync(pADPVInfStream, pAdvertView, pvOffset);
    }

    @Override
    public void createADPV(String objType, String objId, String event, String statType) {
        // A null objType skips the parent call and leaves any earlier ResponseSync in place.
        if (objType == null){
            return;
        }
        super.createADPV(objType, objId, event, statType);
        pResponseSync = new ResponseSync(pADPVInfStream, pAdvertView);
    }

    @Override
    protected void processReceiveData(int index, List<NewsAdvertEntity> data) {
        if (pIsEnableSync) {
            // An empty list is still reported, so the list side is not left waiting and old ads are cleared.
            if (data != null){
                pResponseSync.setAdvertData(data);
            }
        } else {
            super.processReceiveData(index, data);
        }
    }

    @Override
    protected void processFailure() {
        if (pIsEnableSync) {
            // A failed advert request is passed on as null, which ResponseSync records as no ad
            // data, so the pair can still complete and reset.
            pResponseSync.setAdvertData(null);
        } else {
            super.processFailure();
        }
    }

    public void notifyRequestState(int requestState) {
        if (pIsEnableSync) {
            pResponseSync.notifyRequestState(requestState);
        }
    }

    public void setEnableSync(boolean enableSync) {
        pIsEnableSync = enableSync;
    }

    /**
     * Pairs two independent results, the list request state from notifyRequestState and the ad
     * data from setAdvertData, in either order, merging again on each arrival.
     */
    public static class ResponseSync {

        public static final int REQUEST_STATE_EXIST_DATA = 20;
        public static final int REQUEST_STATE_NO_DATA = 30;
        public static final int REQUEST_STATE_ERROR = 40;

        private static final int REQUEST_STATE_INIT = 10;

        private int requestState = REQUEST_STATE_INIT;
        private int requestAdvertState = REQUEST_STATE_INIT;
        /**
         * Tracks what the list last showed; an ERROR state refreshes ads only while this is still
         * EXIST_DATA, and ERROR itself never changes it.
         */
        private int currentUIState = REQUEST_STATE_EXIST_DATA;

        private AdvertView<SparseArray<NewsAdvertEntity>> mAdvertView;

        private List<NewsAdvertEntity> newsAdvertEntities;

        private ADPVOnInfoStream pADPVInfStream;

        private int pvOffset;

        public ResponseSync(ADPVOnInfoStream ADPVInfStream,
                            AdvertView<SparseArray<NewsAdvertEntity>> advertView) {
            pADPVInfStream = ADPVInfStream;
            mAdvertView = advertView;
        }

        public ResponseSync(ADPVOnInfoStream ADPVInfStream,
                            AdvertView<SparseArray<NewsAdvertEntity>> advertView, int pvOffset) {
            pADPVInfStream = ADPVInfStream;
            mAdvertView = advertView;
            this.pvOffset = pvOffset;
        }

        public void setAdvertData(List<NewsAdvertEntity> newsAdvertEntities) {
            if (newsAdvertEntities == null) {
                requestAdvertState = REQUEST_STATE_NO_DATA;
            } else {
                this.newsAdvertEntities = newsAdvertEntities;
                requestAdvertState = REQUEST_STATE_EXIST_DATA;
            }
            mergeRequest();
        }

        public void notifyRequestState(int requestState) {
            this.requestState = requestState;
            mergeRequest();
        }


        /**
         * Example: the list reports EXIST_DATA first, and nothing is shown because the ad state is
         * still INIT; when ads arrive the refresh runs, then both states return to INIT. If the
         * list reports NO_DATA, ads are cleared and the view gets null whatever the ad state.
         */
        public void mergeRequest() {
            if (requestState == REQUEST_STATE_NO_DATA) {
                pADPVInfStream.endCurrentPV();
                pADPVInfStream.clearAD();
                mAdvertView.showAdvert(null);
            }

            boolean refreshUi = false;

            if (requestState == REQUEST_STATE_EXIST_DATA) {
                refreshUi = true;
            } else if (requestState == REQUEST_STATE_ERROR && currentUIState == REQUEST_STATE_EXIST_DATA) {
                refreshUi = true;
            }

            if (refreshUi && requestAdvertState == REQUEST_STATE_EXIST_DATA) {
                pADPVInfStream.endCurrentPV();
                pADPVInfStream.clearAD();

                SparseArray<NewsAdvertEntity> enableAdvertMap = new SparseArray<NewsAdvertEntity>(1);
                for (NewsAdvertEntity newsAdvert : newsAdvertEntities) {

                    if (newsAdvert.isHaveAd){
                        // Map keys turn the 1-based posIndex into a 0-based key, and only entries
                        // with isHaveAd go in; every entry is still registered for page views at
                        // posIndex - 1 + pvOffset. For example, posIndex 3 with pvOffset 2 gives
                        // key 2 and page-view position 4.
                        enableAdvertMap.put(newsAdvert.posIndex - 1, newsAdvert);
                    }

                    pADPVInfStream.putADEntity(newsAdvert.posIndex - 1 + pvOffset,
                            newsAdvert);
                }
                mAdvertView.showAdvert(enableAdvertMap);
            }


            if (requestState == REQUEST_STATE_NO_DATA){
                currentUIState = REQUEST_STATE_NO_DATA;
            } else if (requestState == REQUEST_STATE_EXIST_DATA){
                currentUIState = REQUEST_STATE_EXIST_DATA;
            }


            // Reset happens only after both sides have reported, so a lone result waits for its
            // partner; the stored ad list itself is kept.
            if (requestState != REQUEST_STATE_INIT && requestAdvertState != REQUEST_STATE_INIT) {
                requestAdvertState = REQUEST_STATE_INIT;
                requestState = REQUEST_STATE_INIT;
            }
        }

    }

}
