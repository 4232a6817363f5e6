// Stand-in for the maker's mainlib ServantUtils: shows the common toast for a failed request.
package com.calbedor.mainlib.common.net;

import android.content.Context;
import android.widget.Toast;

import com.calbedor.net.error.AHError;
import com.calbedor.net.error.EErrorType;

public class ServantUtils {
    public static void commmonFailedTips(AHError error) {
        Context ctx;
        try {
            ctx = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return;
        }
        if (ctx == null || error == null) {
            return;
        }
        String text;
        if (error.errorType == EErrorType.NET_NATIVE_NETWORK_ERROR || error.errorType == EErrorType.NET_NATIVE_TIMEOUT_ERROR) {
            text = "网络异常，请检查网络";
        } else if (error.errorType == EErrorType.NET_SERVER_ERROR && error.errorMsg != null && error.errorMsg.length() > 0) {
            text = error.errorMsg;
        } else {
            text = "加载失败，请稍后重试";
        }
        Toast.makeText(ctx, text, Toast.LENGTH_SHORT).show();
    }
}
