/*
 * Wraps another list adapter so that it can inject one creative advert item, handed to the base
 * class under key 0. Only one advert view is ever inflated, and it is reused. New data makes the
 * next getViewEx rebuild that view. Later calls only pass the cached advert entity back to an
 * expanding banner. The adapter joins the shared countdown observable when it is built and leaves
 * it in onDestroyView. Close events and countdown ticks both change the same cached entity that
 * the view shows.
 */
package com.calbedor.main.article.advert.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calbedor.advertlib.business.pv.ADPVOnToggle;
import com.calbedor.advertlib.business.request.bean.NewsCreativeAdvertEntity;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.bean.AdvertCreativeButtonEntity;
import com.calbedor.main.article.advert.bean.AdvertCreativeEntity;
import com.calbedor.main.article.advert.view.adv.AdvertExtendBannerLayout;
import com.calbedor.main.article.advert.view.adv.factory.AdvertCreativeLayoutFactory;
import com.calbedor.main.article.advert.view.adv.observer.CountdownTimeObservable;
import com.calbedor.main.article.advert.view.adv.observer.TimeObserver;
import com.calbedor.main.article.manager.DownLoadGifManager;
import com.calbedor.mainlib.common.adapter.WrapperAdapter;
import com.calbedor.mainlib.common.util.LogUtil;
import com.calbedor.mainlib.common.util.ResUtil;
import com.calbedor.mainlib.common.view.adv.AdvertLayout;
import com.calbedor.mainlib.common.view.adv.IF.OnCloseLinstener;

import java.util.ArrayList;

public class AdvertCreativeAdapter extends WrapperAdapter<NewsCreativeAdvertEntity> implements TimeObserver, OnCloseLinstener {
    private Context mContext;
    private AdvertLayout mAdvertLayout;
    /**
     * Set by setData and cleared after one successful fill, so the layout is rebuilt once per new
     * advert rather than on every getView.
     */
    private boolean mNeedRefreshLayout = false;
    private ADPVOnToggle mADPVCreative;
    /**
     * Converted form of the current advert, shared by getViewEx, onClose and update, so the closed
     * state and the countdown survive later view requests.
     */
    private AdvertCreativeEntity mCreativeAdvertEntity;
    /**
     * The single advert view, kept so that it can be returned even when the list offers no
     * recycled view.
     */
    private View mConvertView;
    public AdvertCreativeAdapter(BaseAdapter wrapperAdapter, Context context) {
        super(wrapperAdapter, context, true);
        mContext = context;
        // Registration with a process-wide singleton must be matched by onDestroyView, or the
        // observable keeps holding this adapter and its context.
        CountdownTimeObservable.getInstance().addObserver(this);
    }

    public void setData(NewsCreativeAdvertEntity advertCreativeEntity, ADPVOnToggle adpvCreative) {
        // A null advert is ignored, so the previous data and the refresh flag stay as they were.
        if (advertCreativeEntity != null)  {
            SparseArray<NewsCreativeAdvertEntity> advertCreativeMap = new SparseArray<NewsCreativeAdvertEntity>(1);
            advertCreativeMap.put(0, advertCreativeEntity);
            // Raised before the map reaches the base class, so the next getViewEx call does a full
            // fill instead of only reusing the cached entity.
            mNeedRefreshLayout = true;
            mADPVCreative = adpvCreative;
            super.setData(advertCreativeMap);
            preLoadGif(advertCreativeEntity);
        }
    }

    /**
     * Expects a non-null advert; setData only calls it with one. Only content type 101 with a
     * non-empty image path is queued, but the download manager is started in every case.
     */
    public void preLoadGif(NewsCreativeAdvertEntity advertCreativeEntity) {
        DownLoadGifManager downloadGifManager = DownLoadGifManager.getInstance();
        // 101: GIF content type
        if(101 ==advertCreativeEntity.contentsType){
            String contentsImgPath = advertCreativeEntity.contentsImgPath;
            if (!TextUtils.isEmpty(contentsImgPath)) {
                downloadGifManager.addTask(contentsImgPath);
            }
        }
        downloadGifManager.startDownLoad();
    }

    /**
     * A single view type, matching getItemViewTypeEx, which returns 0 for every item.
     */
    public int getViewTypeCountEx() {
        return 1;
    }

    @Override
    public int getItemViewTypeEx(NewsCreativeAdvertEntity item) {
        return 0;
    }

    public void onDestroyView(){
        if(null != mAdvertLayout) {
            mAdvertLayout.onDestroyView();
        }
        // Stops countdown ticks from reaching this adapter once its view is gone.
        CountdownTimeObservable.getInstance().deleteObserver(this);
    }

    @Override
    public View getViewEx(NewsCreativeAdvertEntity item, View convertView, ViewGroup parent) {
        // The cached view is used whenever either view is missing, and it is inflated only the
        // first time. A recycled view offered while one is already cached is returned as it is.
        if(null == convertView || null == mConvertView){
            if(null == mConvertView) {
                mConvertView = LayoutInflater.from(mContext).inflate(R.layout.advert_creative_item, null);
                mAdvertLayout = (AdvertLayout) mConvertView.findViewById(R.id.advert_creative_item_view);
                mAdvertLayout.setShowBottomDiver(false);
                mAdvertLayout.setShowTopDiver(false);
                mAdvertLayout.setOnCloseLinstener(this);
            }
            convertView = mConvertView;
            // The class is stored as a marker, so the check below can tell this adapter's view
            // from a foreign recycled one.
            convertView.setTag(R.layout.advert_creative_item, AdvertLayout.class);
        }

        if (mNeedRefreshLayout) {
            if (convertView.getTag(R.layout.advert_creative_item) == (AdvertLayout.class)) {
                mNeedRefreshLayout = false;
                fillCommonAdvertData(mAdvertLayout, item);
            } else {
                LogUtil.e("ADPV", "AdvertCreativeAdapter, convertView is not a instance of AdvertLayout!!!!");
            }
        } else {
            // With no new data, only an expanding banner layout receives the cached entity again,
            // which keeps the closed state and countdown changes.
            if(mAdvertLayout != null
                    && mAdvertLayout.mCurrentAdvertLayout != null
                    && mAdvertLayout.mCurrentAdvertLayout instanceof AdvertExtendBannerLayout){
                AdvertExtendBannerLayout advertBaseLayout = (AdvertExtendBannerLayout) mAdvertLayout.mCurrentAdvertLayout;
                if(advertBaseLayout.mExpandableLayout != null){
                    if( item != null && item.isHaveAd && !item.isClosed ){
                        // Converted lazily if no fill has produced an entity yet.
                        if(mCreativeAdvertEntity == null) {
                            mCreativeAdvertEntity = convertToCreativeEntity(item);
                        }
                        advertBaseLayout.mExpandableLayout.setAdData(mCreativeAdvertEntity);
                    }
                }
            }
        }
        return convertView;
    }
    private void fillCommonAdvertData(AdvertLayout advertCreativeLayout, NewsCreativeAdvertEntity adEntity) {
        // For a missing, empty or closed advert the layout is emptied, and the cached entity is
        // left unchanged.
        if (adEntity != null && adEntity.isHaveAd && !adEntity.isClosed) {
            mCreativeAdvertEntity = convertToCreativeEntity(adEntity);
            advertCreativeLayout.setAdvertDataForCreateView(mCreativeAdvertEntity, new AdvertCreativeLayoutFactory());
            advertCreativeLayout.setDiverViewBg(ResUtil.getColor(mContext, "ahlib_color08"));
        } else {
            advertCreativeLayout.removeAllViews();
        }
    }

    /**
     * 把NewsCreativeAdvertEntity转为AdvertCreativeEntity
     */
    private AdvertCreativeEntity convertToCreativeEntity(NewsCreativeAdvertEntity adEntity) {
        AdvertCreativeEntity creativeAdvertEntity = new AdvertCreativeEntity();
        // The advert type is always 0 for items from this adapter.
        creativeAdvertEntity.setAdvertType(0);

        creativeAdvertEntity.setIshavead(adEntity.isHaveAd);
        // Without an ad, only the advert type and the has-ad flag are set.
        if (adEntity.isHaveAd) {
            creativeAdvertEntity.setBannerid(String.valueOf(adEntity.areaId));
            creativeAdvertEntity.setBannerpic(adEntity.coverImgPath);
            creativeAdvertEntity.setBannertype(adEntity.bannerType);
            ArrayList<AdvertCreativeButtonEntity> btnList = null;
            // A null button list stays null, while an empty one becomes an empty list.
            if (null != adEntity.buttonList) {
                btnList = new ArrayList<>();
                for (NewsCreativeAdvertEntity.NewsCreativeAdvertButtonEntity btnEntity : adEntity.buttonList) {
                    AdvertCreativeButtonEntity localBtnEntity = new AdvertCreativeButtonEntity();
                    localBtnEntity.setPic(btnEntity.buttonImgPath);
                    localBtnEntity.setUrl(btnEntity.buttonLandingUrl);
                    btnList.add(localBtnEntity);
                }
            }
            creativeAdvertEntity.setButtonlist(btnList);
            creativeAdvertEntity.setClickaction(adEntity.clickAction);

            creativeAdvertEntity.setClickvideo(adEntity.contentsUrl);
            creativeAdvertEntity.setCloseurl(adEntity.closeUrl);
            creativeAdvertEntity.setContents_thurl(adEntity.contentsThUrl);

            // The countdown starts from the auto-publish stamp, and update later overwrites it
            // with the seconds left.
            creativeAdvertEntity.setCountdowntime(adEntity.autoPubStamp);

            creativeAdvertEntity.setCover_thurl(adEntity.coverThUrl);
            creativeAdvertEntity.setCover_url(adEntity.coverUrl);
            creativeAdvertEntity.setThUrl(adEntity.thUrl);
            creativeAdvertEntity.setCountdowntitle(adEntity.title);

            creativeAdvertEntity.setId(adEntity.areaId);
            creativeAdvertEntity.setLandingurl(adEntity.landingUrl);
            creativeAdvertEntity.setPvid(adEntity.pvid);

            creativeAdvertEntity.setSubpagetype(adEntity.contentsType);

            creativeAdvertEntity.setSubpic(adEntity.contentsImgPath);
            creativeAdvertEntity.setTitle_end(adEntity.titleEnd);
            creativeAdvertEntity.setVideourl(adEntity.videoPath);
            creativeAdvertEntity.VId = adEntity.videoId;
            creativeAdvertEntity.setLandingurl(adEntity.landingUrl);
            creativeAdvertEntity.setId(adEntity.areaId);
        }
        return creativeAdvertEntity;
    }

    @Override
    public void onClose() {
        // mCreativeAdvertEntity must be non-null here; fillCommonAdvertData sets it just before
        // the layout gets its data.
        mCreativeAdvertEntity.setClosed(true);
        if(null != mADPVCreative){
            // Page-view tracking is ended first and then marked as having no content, so the
            // closed advert stops counting.
            mADPVCreative.forceEndPV();
            mADPVCreative.setHaveContent(false);
        }
    }

    @Override
    public void update(CountdownTimeObservable observable, long timeLeft) {
        if(mCreativeAdvertEntity != null) {
            // Milliseconds are cut to whole seconds by integer division and stored as text, for
            // example 65432 becomes "65".
            mCreativeAdvertEntity.setCountdowntime("" + (timeLeft / 1000));
        }
    }
}
