/*
 * Supplies the tail-page advert as a custom page for AHPictureViewPage. The activity and the
 * advert bean are stored first, then getView inflates the layout and binds the advert. The
 * RecommendView lifecycle callbacks are empty here.
 */
package com.calbedor.main.article.picture;

import android.app.Activity;
import android.view.View;

import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.view.base.AdvertView;
import com.calbedor.main.article.R;
import com.calbedor.main.article.advert.holder.AdvertPicTailHolder;
import com.calbedor.mainlib.common.view.AHPictureViewPage;

/**
 * 描述 尾页互动广告位
 */
public class PicAdvertView extends AHPictureViewPage.CustomItemView implements PictureContract.RecommendView {
    private Activity mActivity;
    private View vRoot;
    public AdvertView vAdvertView;
    private AdvertItemBean mAdvertBean;

    @Override
    public View getView() {
        // The layout is inflated once and reused, but initView runs on every call, so the holder
        // and the data are set again each time.
        if (vRoot == null) {
            vRoot = View.inflate(mActivity, R.layout.picture_advert_layout, null);
        }
        initView(vRoot);
        return vRoot;
    }

    private void initView(View view){
        vAdvertView = view.findViewById(R.id.tail_advert);
        // Binding needs attach and updatePicUI to have run before getView; otherwise the advert
        // view is found but left unbound.
        if(mActivity != null && mAdvertBean != null && mAdvertBean.addata != null){
            AdvertPicTailHolder holder = new AdvertPicTailHolder(mActivity,0.5625F);
            vAdvertView.setViewHolder(holder);
            vAdvertView.bindData(mAdvertBean);
        }
    }

    @Override
    public void attach(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void init(int cardType, int newsId) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onDestroy() {
    }

    public void updatePicUI(AdvertItemBean advertItemBean){
        // Only stores the bean; it appears on the next getView.
        mAdvertBean = advertItemBean;
    }
}
