/*
 * Passes the first ad item of each result to the IAdvertSDKView given to the constructor, and only
 * when that item is non-null with a non-empty areaid. Nothing in this class reports a failure: a
 * null result, an empty list or an unusable first item produces no call at all.
 */
package com.calbedor.main.article.advert.model;

import android.text.TextUtils;

import com.calbedor.advertlib.common.sdk.model.AdvertCommonModel;
import com.calbedor.advertsdk.common.bean.AdvertItemBean;
import com.calbedor.advertsdk.common.bean.AdvertResultBean;

import java.util.List;

/*
 文章-视频尾帧，相关推荐
 * */
public class AdvertVideoDetailModel extends AdvertCommonModel {

    private IAdvertSDKView advertSDKView;

    public AdvertVideoDetailModel(IAdvertSDKView advertSDKView) {
        this.advertSDKView = advertSDKView;
    }

    @Override
    public void onReceiveData(AdvertResultBean advertResultBean, Object object) {
        final List<AdvertItemBean> listBean = advertResultBean == null ? null :advertResultBean.list;
        if (listBean != null && listBean.size() > 0){
            AdvertItemBean advertItemBean = listBean.get(0);
            if (advertItemBean != null && !TextUtils.isEmpty(advertItemBean.areaid)){
                if(advertSDKView != null){
                    advertSDKView.fillSDKVideoDetailAdUI(advertItemBean);
                }
            }
        }
    }

    /**
     * Receiver for the chosen item. If the constructor was given null, results are ignored.
     */
    public interface IAdvertSDKView{
        public void fillSDKVideoDetailAdUI(AdvertItemBean advertItemBean);
    }
}
