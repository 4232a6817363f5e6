/*
 * Loads comment-bar operation data through CommentBarOperationServant and hands it to a
 * LoadOperationDataCallBack, and opens an operation URL as an ACTION_VIEW intent after
 * URL-decoding it. Each requestOperationInfo call creates a new servant and replaces
 * mOperationServant, and the response handler compares against the servant held at that moment.
 */
package com.calbedor.main.article.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.main.article.bean.CommentOperationInfoEntity;
import com.calbedor.main.article.inteface.iterface.AbsBaseServant;
import com.calbedor.main.article.util.LogUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.net.core.EDataFrom;
import com.calbedor.net.error.AHError;

import java.net.URLDecoder;


public class OperationDataProcessor {

    private static final String TAG = OperationDataProcessor.class.getSimpleName();

    private CommentBarOperationServant mOperationServant;
    private Context mContext;
    private CommentOperationInfoEntity mOperationEntity;

    public OperationDataProcessor(Context context) {
        mContext = context;
    }

    public void requestOperationInfo(final LoadOperationDataCallBack callBack) {
        mOperationServant = new CommentBarOperationServant();
        mOperationServant.obtainCommentBarOperationInfo();
        mOperationServant.setNetResponseListener(new AbsBaseServant.NetResponseListener() {
            @Override
            public void onResponse(int majorKey, Object object, EDataFrom eDataFrom, Object tag) {
                // onSuccess fires only for a non-null result whose key matches the current
                // servant; any other response calls neither callback.
                if (object != null && majorKey == mOperationServant.getMojorKey()) {
                    mOperationEntity = (CommentOperationInfoEntity) object;
                    callBack.onSuccess(mOperationEntity);
                }
            }

            @Override
            public void onFailed(int majorKey, AHError ahError, Object tag) {
                LogUtil.d(TAG, "请求信息失败");
                callBack.onFail();
            }
        });
    }

    /**
     * A null or empty url is ignored and no activity is started.
     */
    public void invokeOperationPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(getUrlDecode(url)));
            IntentHelper.startActivity(mContext, intent);
        }
    }

    /**
     * Decodes percent-escapes as UTF-8, so "a%2Fb" becomes "a/b"; if decoding throws, the trace is
     * printed and "" is returned.
     */
    private String getUrlDecode(String urlFrom) {
        String url = "";
        try {
            url = URLDecoder.decode(urlFrom, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    public interface LoadOperationDataCallBack {
        void onSuccess(CommentOperationInfoEntity operationData);
        void onFail();
    }
}
