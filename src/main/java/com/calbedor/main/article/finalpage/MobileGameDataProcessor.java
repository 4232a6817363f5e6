/*
 * Loads the mobile-game entry through MobileGameServant, keeps the returned entity, and later
 * opens that entity's scheme as a VIEW intent. invokeOperationPage reads the stored entity, so it
 * relies on requestOperationInfo having delivered onSuccess first.
 */
package com.calbedor.main.article.finalpage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.news.BaseNewsEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.net.URLDecoder;

public class MobileGameDataProcessor {

    private static final String TAG = MobileGameDataProcessor.class.getSimpleName();

    /**
     * 手游接口数据处理Servant
     */
    private MobileGameServant mMobileGameServant;

    /**
     * 手游入口入参
     */
    private BaseNewsEntity entity;

    /**
     * 上下文
     */
    private Context mContext;

    public MobileGameDataProcessor(Context context) {
        this.mContext = context;
    }

    /**
     * 请求手游相关数据
     */
    public void requestOperationInfo(final LoadMobileGameDataCallBack callBack) {
        // Each call creates a new servant and starts the request.
        mMobileGameServant = new MobileGameServant();
        mMobileGameServant.obtainMobileGameInfo();
        mMobileGameServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {

            @Override
            public void onResponse(int majorKey, Object data, EDataFrom fromType, Object Tag) {
                // Responses with null data or another majorKey are ignored, and neither callback
                // is invoked for them.
                if (data != null && majorKey == mMobileGameServant.getMojorKey()) {
                    entity = (BaseNewsEntity) data;
                    callBack.onSuccess(entity);
                }
            }

            @Override
            public void onFailed(int majorKey, AHError error, Object tag) {
                LogUtil.d(TAG, "请求信息失败");

                callBack.onFail();
            }
        });
    }

    /**
     * 跳细节页面
     */
    public void invokeOperationPage() {

        // An empty scheme means there is no page to open.
        if (TextUtils.isEmpty(entity.scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The decoded value is kept local, so entity.scheme stays as received.
        String scheme = getUrlDecode(entity.scheme);
        intent.setData(Uri.parse(scheme));
        IntentHelper.startActivity(mContext, intent);
    }

    private String getUrlDecode(String urlFrom) {

        String url = "";
        try {
            url = URLDecoder.decode(urlFrom, "UTF-8");
        } catch (Exception x) {
            x.printStackTrace();
        }
        return url;
    }

    /**
     * 手游入口数据接口
     */
    public interface LoadMobileGameDataCallBack {

        void onSuccess(BaseNewsEntity entity);

        void onFail();
    }

}
