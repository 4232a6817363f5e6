// Stand-in for the Alipay share SDK web-page message body.
package com.alipay.share.sdk.openapi;

public class APWebPageObject {
    public String webpageUrl;
}
