// Stand-in for the maker's Alipay share entry (apshare ShareEntryActivity): hands out the Alipay share api; no Alipay app here, so the api reports none installed and keeps what is sent.
package com.miravex.autohome.apshare;

import android.content.Context;

import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;

import java.util.ArrayList;
import java.util.List;

public class ShareEntryActivity {
    private static final List<SendMessageToZFB.Req> sSent = new ArrayList<>();
    private final Context mContext;

    public ShareEntryActivity(Context context) {
        mContext = context;
    }

    public IAPApi getIAPApi() {
        return new IAPApi() {
            @Override
            public boolean isZFBAppInstalled() {
                return false;
            }

            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                synchronized (sSent) {
                    sSent.add(req);
                }
                return false;
            }
        };
    }

    public static List<SendMessageToZFB.Req> getSentRequests() {
        synchronized (sSent) {
            return new ArrayList<>(sSent);
        }
    }
}
