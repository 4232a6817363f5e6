/*
 * Downloads a linked page resource, such as a script or stylesheet, as text. requestData hands the
 * URL and listener to the base class's getData, the checker rejects an empty body with code -1,
 * and parseData returns the text unchanged.
 */
package com.calbedor.main.article.web.preload.servant;

import android.text.TextUtils;

import com.calbedor.mainlib.common.net.BaseServant;
import com.calbedor.net.core.ResponseListener;
import com.calbedor.net.datachecker.CheckerResult;
import com.calbedor.net.datachecker.IDataChecker;

/**
 * 下载缓存js、css等文件
 */
public class WebResDataServant extends BaseServant<String> {

    /**
     * Uses the two-argument getData, so unlike the page servants no per-request queue or custom
     * headers are set here.
     */
    public void requestData(String url, ResponseListener<String> responseListener) {
        getData(url, responseListener);
    }
    @Override
    public IDataChecker getDataChecker() {
        IDataChecker mChecker = new IDataChecker() {
            @Override
            public CheckerResult checkData(String reslutData) {
                CheckerResult mResult = null;
                if (!TextUtils.isEmpty(reslutData)) {
                    mResult = new CheckerResult(true, 0, null);
                } else {
                    mResult = new CheckerResult(false, -1, "下载失败");
                }
                return mResult;
            }
        };
        return mChecker;
    }

    @Override
    public String parseData(String data) throws Exception {
        return data;
    }

    @Override
    public boolean isAntiHijackEnable() {
        return false;
    }
}
