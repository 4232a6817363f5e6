// Stand-in for the Alipay share SDK api: no Alipay app on these machines; requests sent are kept, none is delivered.
package com.alipay.share.sdk.openapi;

public interface IAPApi {
    boolean isZFBAppInstalled();

    boolean sendReq(SendMessageToZFB.Req req);
}
